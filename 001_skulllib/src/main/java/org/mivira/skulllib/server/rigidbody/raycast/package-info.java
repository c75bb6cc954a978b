/**
 * Makes every parameter in the package non-null by default unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package org.mivira.skulllib.server.rigidbody.raycast;

import javax.annotation.ParametersAreNonnullByDefault;
