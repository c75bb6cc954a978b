/**
 * Contains internal classes for handling rigid body collision detection and event dispatching.
 */
@ParametersAreNonnullByDefault
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.rigidbody.collision;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.FieldsAreNonnullByDefault;
