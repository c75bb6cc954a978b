package org.mivira.skulllib.math.geometry;

import lombok.Value;

/**
 * Immutable integer 2D position, for example a point on the screen.
 */
@Value
public class Position {
    int x;
    int y;
}
