/*
 * Unchecked exception for raycast failures, with one static factory per case that formats a
 * readable message. The cases are a missing context, a bad vector, an out-of-range distance and a
 * zero-length ray. Being a RuntimeException, it propagates through the enum lambdas without throws
 * clauses.
 */
package org.mivira.skulllib.server.rigidbody.raycast;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class BodyRaycastException extends RuntimeException {

    public BodyRaycastException(@NotNull String message) {
        super(message);
    }

    @Contract("_, _ -> new")
    @NotNull
    public static BodyRaycastException missingCtx(@NotNull String type, @NotNull String ctxName) {
        // For example, missingCtx("HYBRID", "ClipContext"), as BodyRaycastType calls it, names
        // both the mode and the absent context.
        return new BodyRaycastException(String.format(
                "Failed to execute physics raycast: Type '%s' requires a non-null '%s' context, but it was missing.",
                type, ctxName
        ));
    }

    @Contract("_, _, _ -> new")
    @NotNull
    public static BodyRaycastException invalidVec(@NotNull String paramName, @NotNull Vec3 vec, @NotNull String reason) {
        // Prints the vector's three fields with two decimals each.
        return new BodyRaycastException(String.format(
                "Invalid vector passed for parameter '%s' [%.2f, %.2f, %.2f]: %s",
                paramName, vec.f_82479_, vec.f_82480_, vec.f_82481_, reason
        ));
    }

    @Contract("_, _ -> new")
    @NotNull
    public static BodyRaycastException invalidRayDist(double dist, double maxConfigured) {
        // For example, a length of 150.456 with a maximum of 128 prints "Length: 150.46 blocks"
        // and "128.00".
        return new BodyRaycastException(String.format(
                "Raycast distance is out of bounds! Length: %.2f blocks. Maximum allowed physics trace distance is %.2f.",
                dist, maxConfigured
        ));
    }

    @Contract(" -> new")
    @NotNull
    public static BodyRaycastException zeroLengthRay() {
        return new BodyRaycastException("Raycast execution failed: Start and End points are identical (Zero-length ray).");
    }
}
