/**
 * Marks fields in the scheduler package as non-null by default.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.core.scheduler;

import net.minecraft.FieldsAreNonnullByDefault;
