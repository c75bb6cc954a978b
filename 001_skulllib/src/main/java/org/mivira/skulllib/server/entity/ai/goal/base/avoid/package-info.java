/**
 * Applies FieldsAreNonnullByDefault so fields in this package default to non-null.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.entity.ai.goal.base.avoid;

import net.minecraft.FieldsAreNonnullByDefault;
