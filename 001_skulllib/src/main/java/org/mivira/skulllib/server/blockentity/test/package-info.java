/**
 * Makes fields in this test package non-null by default.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.blockentity.test;

import net.minecraft.FieldsAreNonnullByDefault;
