/*
 * Enumerates shake generators: each constant holds a Func that ShakeInstance.update calls once per
 * tick to get the next target offset, and a null result counts as no movement. m_7912_ returns the
 * lowercase constant name, such as "random", which ShakeData.toString prints.
 */
package org.mivira.skulllib.client.camera;

import java.util.Locale;
import java.util.Random;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.IExtensibleEnum;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum ShakeType implements StringRepresentable, IExtensibleEnum {
    /**
     * Random shake function using Random to generate a new vector on each call with decreasing its length based on
     * age of shake.
     */
    RANDOM(
            new Func() {
                // One Random is shared by every shake of this type.
                private final Random rand = new Random();

                @Override
                public @NotNull Vec3 apply(@NotNull ShakeInstance data) {
                    ShakeData shake = data.getData();

                    int ticks = shake.getTicks();
                    if (ticks <= 0)
                        return Vec3.f_82478_;

                    int age = data.getAge();
                    // This guard makes a shake return Vec3.f_82478_ on its last update, when age
                    // has reached ticks, before it ends.
                    if (age >= ticks)
                        return Vec3.f_82478_;

                    float intensity = shake.getIntensity();
                    // Example: ticks 20, age 5 and intensity 2 give a decay of 0.75, so each axis
                    // falls in [-1.5, 1.5).
                    double decay = 1.0 - ((double) age / ticks);

                    double x = (rand.nextDouble() * 2 - 1) * intensity * decay;
                    double y = (rand.nextDouble() * 2 - 1) * intensity * decay;
                    double z = (rand.nextDouble() * 2 - 1) * intensity * decay;

                    return new Vec3(x, y, z);
                }
            }
    );

    private final Func func;

    ShakeType(@NotNull Func func) {
        this.func = func;
    }

    @Override
    public @NotNull String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }

    public Func getFunc() {
        return this.func;
    }

    @SuppressWarnings("unused")
    public static @NotNull ShakeType create(String name, @NotNull Func func) {
        // Calling create directly always throws IllegalStateException.
        throw new IllegalStateException("Enum not extended: " + name);
    }

    @FunctionalInterface
    public interface Func {
        @Nullable Vec3 apply(@NotNull ShakeInstance data);
    }
}
