/**
 * Makes every parameter in this package non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package org.mivira.skulllib.server.entity.ai.goal.base.pack;

import javax.annotation.ParametersAreNonnullByDefault;
