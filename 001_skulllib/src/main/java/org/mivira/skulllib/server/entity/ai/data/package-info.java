/**
 * Package-level annotation: fields here default to non-null.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.entity.ai.data;

import net.minecraft.FieldsAreNonnullByDefault;
