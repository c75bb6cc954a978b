/*
 * Client-bound packet carrying an int and a map from field name to value, built by SyncManager
 * from changed @SyncField values. Map values go through writeAny and readAny. On receipt each
 * non-null value is set by reflection on the field of that name, searched from the entity's class
 * up through its superclasses.
 */
package org.mivira.skulllib.io.network.packet;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ClientPacketContext;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.Side;

@PacketSide(side = Side.CLIENT)
public final class EntityFieldSyncPacket extends AbstractNetworkPacket<EntityFieldSyncPacket> {

    private int entityId;
    private Map<String, Object> changes;

    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
        this.changes = buf.m_236841_(HashMap::new, b -> b.m_130277_(), b -> ((ExtendedFriendlyByteBuf) b).readAny());
    }

    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_236831_(changes,
            (b, key) -> b.m_130070_(key),
            (b, val) -> ((ExtendedFriendlyByteBuf) b).writeAny(val)
        );
    }

    @Override
    protected void executeClient(@NotNull ClientPacketContext ctx) {
        if (ctx.getLevel() == null) return;
        Entity entity = ctx.getLevel().m_6815_(entityId);
        if (entity != null) {
            changes.forEach((name, val) -> {
                // A null entry is skipped, leaving the client field as it was.
                if (val == null) return;
                Field field = findField(entity.getClass(), name);
                if (field != null) {
                    try {
                        field.setAccessible(true);
                        // Any failure, such as a value whose type doesn't fit the field, is
                        // swallowed and the remaining entries still apply.
                        field.set(entity, val);
                    } catch (Exception ignored) {}
                }
            });
        }
    }

    /**
     * The most derived class declaring the name wins, so a subclass field hides a same-named
     * superclass field; the result is null when no class below Object declares it.
     */
    @Nullable
    private Field findField(@NotNull Class<?> clazz, String name) {
        Field found = null;
        Class<?> current = clazz;
        while (current != null && current != Object.class && found == null) {
            try {
                found = current.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }
        return found;
    }

    public EntityFieldSyncPacket(int entityId, Map<String, Object> changes) {
        this.entityId = entityId;
        this.changes = changes;
    }

    public EntityFieldSyncPacket() {}

}
