/**
 * Marks method parameters in this package as non-null by default.
 */
@ParametersAreNonnullByDefault
package org.mivira.skulllib.server.entity;

import javax.annotation.ParametersAreNonnullByDefault;
