/**
 * Marks every parameter in the input package as non-null unless it is annotated otherwise.
 */
@ParametersAreNonnullByDefault
package org.mivira.skulllib.io.input;

import javax.annotation.ParametersAreNonnullByDefault;
