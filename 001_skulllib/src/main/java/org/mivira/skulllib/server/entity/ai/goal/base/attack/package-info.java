/**
 * Declares fields throughout this package non-null by default.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.entity.ai.goal.base.attack;

import net.minecraft.FieldsAreNonnullByDefault;
