package org.mivira.skulllib.server.entity.ai.pathing.water.core;

/**
 * The tuning half of aquatic steering: groups the swimming numbers a species varies
 * between tiers so each is named and edited in one place rather than scattered as magic
 * literals.
 *
 * <p>Each constant is a grouped set of numbers that merely describe a species. These are
 * the profiles shipped here, not a closed enumeration of fish.
 */
public record SwimProfile(
        Steering steering,
        Stall stall,
        Drag drag,
        BodyFollow body,
        Size size,
        Behaviour behaviour
) {
    /** How fast the heading may turn and how soon motion commits to a new state. */
    public record Steering(float maxYawRate, float maxPitchRate,
                           float acceleration, float deceleration,
                           float lookSmoothRate) {}

    /** When a leg counts as failed. */
    public record Stall(int stallTicks, float progressEpsilon) {}

    /**
     * Drag, split so a swimmer can glide forward at a different rate than it sheds
     * sideways slip.
     */
    public record Drag(float forward, float lateral) {}

    /**
     * How the body follows its heading: a lag band, a displacement cap and a cruise speed.
     */
    public record BodyFollow(float lagMin, float lagMax, float maxGap, float cruiseSpeed) {}

    /**
     * Body size, expressed as a <i>ratio</i> rather than an absolute length.
     *
     * <p>The unit is the mob's hitbox width, so the absolute body length is derived from
     * the mob's actual size.
     *
     * @param lengthRatio body length as a multiple of the hitbox width. Must be positive.
     */
    public record Size(float lengthRatio) {
        public Size {
            // The negated test also rejects NaN, which would pass a plain "lengthRatio <= 0"
            // check.
            if (!(lengthRatio > 0f)) {
                throw new IllegalArgumentException("lengthRatio must be positive, was " + lengthRatio);
            }
        }

        /**
         * The body length this size implies for a mob of the given hitbox width.
         */
        public double bodyLength(double hitboxWidth) {
            // For example, a ratio of 3.5 on a hitbox 1.2 wide gives a body 4.2 long.
            return lengthRatio * hitboxWidth;
        }
    }

    /**
     * The behavioural traits that distinguish species.
     *
     * <p>{@link #depth} is where in the open water column the species roams, {@link #strike}
     * how it attacks, and {@link #dashSpeed} its burst speed multiplier.
     *
     * @param restlessness must be in {@code [0, 1]}
     * @param dashSpeed    must be at least 1
     */
    public record Behaviour(float restlessness, DepthBand depth, StrikeStyle strike, float dashSpeed) {
        public Behaviour {
            // Written negated so that NaN fails the range check as well.
            if (!(restlessness >= 0f && restlessness <= 1f)) {
                throw new IllegalArgumentException("restlessness must be in [0, 1], was " + restlessness);
            }
            // A multiplier of at least 1 means a dash is never slower than normal speed; NaN is
            // rejected too.
            if (!(dashSpeed >= 1f)) {
                throw new IllegalArgumentException("dashSpeed must be at least 1, was " + dashSpeed);
            }
            // A null depth band would make the switch in WanderPlanner.targetY throw, so both
            // enums are required up front.
            if (depth == null || strike == null) throw new IllegalArgumentException("depth and strike are required");
        }
    }

    /** Which band of the entity's water column it prefers to roam. */
    public enum DepthBand { SURFACE, MID, FLOOR }

    /** How a species strikes: swims past its victim or latches on. */
    public enum StrikeStyle { PASS, LATCH }

    /**
     * Small fish: twitchy and fast, with the quickest turning and acceleration.
     */
    public static final SwimProfile SMALL = new SwimProfile(
            new Steering(30f, 20f, 0.08f, 0.15f, 8f),
            new Stall(20, 0.05f),
            new Drag(0.9f, 0.9f),
            new BodyFollow(0.12f, 0.5f, 50f, 0.18f),
            new Size(2.0f),
            new Behaviour(0.3f, DepthBand.MID, StrikeStyle.LATCH, 1.3f)
    );

    /** Medium roving fish. */
    public static final SwimProfile MEDIUM = new SwimProfile(
            // Heavier body that gets up to speed slowly and commits to a heading.
            new Steering(20f, 8f, 0.06f, 0.08f, 5f),
            new Stall(20, 0.05f),
            new Drag(0.9f, 0.7f),
            new BodyFollow(0.05f, 0.12f, 45f, 0.15f),
            // length ≈ 2× hitbox
            new Size(2.0f),
            new Behaviour(0.5f, DepthBand.MID, StrikeStyle.PASS, 1.4f)
    );

    /** Large fish and predators. */
    public static final SwimProfile LARGE = new SwimProfile(
            // Heaviest: slowest to get moving, commits to a heading, never twitches.
            new Steering(14f, 8f, 0.05f, 0.06f, 3f),
            new Stall(30, 0.05f),
            new Drag(0.9f, 0.9f),
            new BodyFollow(0.06f, 0.26f, 35f, 0.12f),
            // length ≈ 3.5× hitbox: a long predator.
            new Size(3.5f),
            // Lunges past its victim rather than latching on.
            new Behaviour(0.8f, DepthBand.MID, StrikeStyle.PASS, 1.5f)
    );
}
