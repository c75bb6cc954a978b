package org.mivira.skulllib.client.camera;

/**
 * Only read when the shake has an origin. Without one, both values behave alike.
 */
public enum ShakePositioning {
    SIMPLE, /* No attenuation by camera direction */
    ADVANCED /* Attenuates the shake by the angle between the camera look direction and the direction to the origin */
}
