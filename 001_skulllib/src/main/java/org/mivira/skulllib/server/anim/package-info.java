/**
 * Methods in this package return non-null values unless annotated otherwise.
 */
@MethodsReturnNonnullByDefault
package org.mivira.skulllib.server.anim;

import net.minecraft.MethodsReturnNonnullByDefault;
