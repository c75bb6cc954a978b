@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.blockentity;

import net.minecraft.FieldsAreNonnullByDefault;
