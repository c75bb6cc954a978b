/**
 * Marks fields in this package as non-null by default.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.entity.ai.goal.base.breed;

import net.minecraft.FieldsAreNonnullByDefault;
