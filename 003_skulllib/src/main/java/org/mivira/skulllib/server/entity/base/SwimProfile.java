package org.mivira.skulllib.server.entity.base;

/**
 * Centralized tuning values for underwater movement, look and animation alignment.
 */
public record SwimProfile(
    float maxYawRate,          // degrees per tick
    float maxPitchRate,        // degrees per tick
    float acceleration,        // horizontal accel in blocks/tick^2
    float deceleration,        // horizontal decel in blocks/tick^2
    float lookSmoothRate       // LookControl turn rate (deg/tick)
) {

    /**
     * In WaterMoveControl the per-tick yaw limit is 0.5 to 1.5 times maxYawRate, depending on
     * speed. SMALL therefore turns 15 to 45 degrees per tick. The idle pitch easing uses 0.3 and
     * 0.5 of maxPitchRate.
     */
    public static final SwimProfile SMALL = new SwimProfile(
        30.0F,  // quick agile turns
        20.0F,  // ability to snap up
        0.08F,  // zippy acceleration
        0.15F,  // sharp braking
        8.0F    // look tracking speed
    );

    public static final SwimProfile MEDIUM = new SwimProfile(
        20.0F,  // decent turn rate
        8.0F,   // moderate pitch
        0.06F,  // decent acceleration
        0.08F,  // moderate braking
        5.0F    // look tracking
    );

    public static final SwimProfile LARGE = new SwimProfile(
        14.0F,  // wide turns
        8.0F,   // moderate pitch
        0.05F,  // slower acceleration
        0.06F,  // gradual braking
        3.0F    // slower look tracking
    );
}
