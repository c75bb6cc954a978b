/**
 * Marks fields in this package as non-null by default.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.rigidbody.u441onstraint;

import net.minecraft.FieldsAreNonnullByDefault;
