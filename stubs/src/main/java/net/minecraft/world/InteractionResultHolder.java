// Stand-in for Minecraft's net.minecraft.world.InteractionResultHolder, written for SkullLIB from the mod's calls.
// The outcome of using an item together with the stack that results.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    /** The item was used and consumed the action. */
    public static <T> InteractionResultHolder<T> m_19096_(T object) {
        return new InteractionResultHolder<>(InteractionResult.CONSUME, object);
    }
}
