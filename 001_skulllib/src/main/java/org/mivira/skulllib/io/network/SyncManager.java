/*
 * Forge events drive the class: each living tick runs tick, which scans the entity's class for
 * marked fields once, compares each field with the last value recorded and sends the changed ones
 * through the NetworkCreator bound to the mod id of the entity's type. When a player starts
 * tracking an entity, sendLast gives that player everything recorded so far. When the entity
 * leaves a level, its record is dropped.
 */
package org.mivira.skulllib.io.network;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;
import org.mivira.skulllib.io.network.packet.EntityFieldSyncPacket;

// Sends changed @SyncField values of server entities to tracking clients
public final class SyncManager {
    
    private static final Logger log = LogManager.getLogger(SyncManager.class);
    
    @Mod.EventBusSubscriber(modid = "skulllib")
    public static final class Events {
        
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.@NotNull LivingTickEvent event) {
            INSTANCE.tick(event.getEntity());
        }
        
        @SubscribeEvent
        public static void onEntityLeaveLevel(@NotNull EntityLeaveLevelEvent event) {
            // Without this, lastValues keeps an entry for every entity that ever synced.
            INSTANCE.removeEntity(event.getEntity().m_19879_());
        }
        
        @SubscribeEvent
        public static void onStartTracking(PlayerEvent.@NotNull StartTracking event) {
            INSTANCE.sendLast(event.getTarget(), event.getEntity());
        }
        
        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
    
    public static boolean DEBUG = false;
    
    static SyncManager INSTANCE = new SyncManager();
    
    
    /**
     * Marked fields per class, inherited ones included; empty lists are cached too, so a class
     * without marks is scanned only once.
     */
    private final Map<Class<?>, List<Field>> syncCache = new ConcurrentHashMap<>();
    private final Map<Integer, Map<String, Object>> lastValues = new ConcurrentHashMap<>();
    
    
    private final Map<String, NetworkCreator> modNetworks = new ConcurrentHashMap<>();
    
    public void bind(@NotNull String modId, @NotNull NetworkCreator network) {
        modNetworks.put(modId, network);
    }
    
    public void tick(@NotNull Entity entity) {
        if (entity.m_9236_().f_46443_) return;
        
        String modId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).m_135827_();
        NetworkCreator network = modNetworks.get(modId);
        if (network == null) return;
        
        List<Field> fields = syncCache.computeIfAbsent(entity.getClass(), this::scanClass);
        if (fields.isEmpty()) return;
        
        // The interval of the first annotated field applies to the whole entity
        int interval = fields.get(0).getAnnotation(SyncField.class).interval();
        // With interval 5, checks run only when f_19797_ is a multiple of 5. An interval of 0 or
        // below becomes 1, so the check runs on every call and never divides by zero.
        if (entity.f_19797_ % Math.max(1, interval) != 0) return;
        
        Map<String, Object> lastMap = lastValues.computeIfAbsent(entity.m_19879_(), id -> new HashMap<>());
        Map<String, Object> changes = new HashMap<>();
        
        for (Field f : fields) {
            try {
                Object current = f.get(entity);
                Object last = lastMap.get(f.getName());
                // ItemStacks compare with m_41728_ and all other values with Objects.equals; a
                // field with no recorded value counts as changed unless it is null too.
                boolean same = current instanceof ItemStack s && last instanceof ItemStack l
                        ? ItemStack.m_41728_(s, l) : Objects.equals(current, last);
                if (!same) {
                    // Storing a snapshot copy means a Vector3f edited in place still compares
                    // unequal next time; the packet itself carries the live value.
                    lastMap.put(f.getName(), snapshot(current));
                    changes.put(f.getName(), current);
                }
            } catch (Exception e) {
                // A failing field is logged and skipped; other fields in the same pass still sync.
                log.error("[SkullLIB] Sync Error: field '{}' on entity {}", f.getName(), entity.m_19879_(), e);
            }
        }
        
        if (!changes.isEmpty()) {
            network.sendToTracking(entity.m_20183_(), (ServerLevel) entity.m_9236_(), new EntityFieldSyncPacket(entity.m_19879_(), changes));
        }
    }
    
    /**
     * Walks from the class up to, but not including, Object, so subclass fields come first and
     * index 0, whose interval tick uses, belongs to the most derived class with a mark.
     */
    private @NotNull List<Field> scanClass(@NotNull Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        Class<?> current = clazz;
        while (current != null && current != Object.class) {
            for (Field f : current.getDeclaredFields()) {
                if (f.isAnnotationPresent(SyncField.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            current = current.getSuperclass();
        }
        if (list.isEmpty()) {
            log.warn("[SkullLIB] No @SyncField found in class '{}'", clazz.getSimpleName());
        }
        return list;
    }
    
    // A new tracker gets the values already sent, since tick sends only the ones that change
    public void sendLast(@NotNull Entity entity, @NotNull Player player) {
        Map<String, Object> lastMap = lastValues.get(entity.m_19879_());
        NetworkCreator network = modNetworks.get(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).m_135827_());
        if (lastMap != null && network != null) {
            // Sends a copy of the record so the packet holds no reference to the map tick keeps
            // changing; an entity never checked gets nothing.
            network.sendToClient(player, new EntityFieldSyncPacket(entity.m_19879_(), new HashMap<>(lastMap)));
        }
    }
    
    public void removeEntity(int id) {
        lastValues.remove(id);
    }
    
    /**
     * Values of other types are stored by reference, so a mutable object changed in place equals
     * its own record and is not resent.
     */
    private static Object snapshot(Object value) {
        if (value instanceof Vector3f v) return new Vector3f(v);
        if (value instanceof ItemStack s) return s.m_41777_();
        return value;
    }
    
    private SyncManager() {}
}
