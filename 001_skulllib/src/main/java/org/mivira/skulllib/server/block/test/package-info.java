/**
 * Fields in this package default to non-null unless annotated otherwise.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.block.test;

import net.minecraft.FieldsAreNonnullByDefault;
