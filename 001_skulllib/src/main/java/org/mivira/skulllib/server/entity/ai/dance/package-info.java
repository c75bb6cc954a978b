/**
 * Fields in this package default to non-null.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.entity.ai.dance;

import net.minecraft.FieldsAreNonnullByDefault;
