// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext, written for SkullLIB from the mod's calls.
// Who asks for a collision shape; the mod only asks for the context of no entity.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /** The context of no entity. */
    CollisionContext EMPTY = new CollisionContext() {
    };

    static CollisionContext m_82749_() {
        return EMPTY;
    }
}
