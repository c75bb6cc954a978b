/*
 * A per-stack animator for items. Animations are grouped into AnimationLayers keyed by layer
 * number; play stops same-layer playing animations of lower or equal priority and then starts the
 * new one, and tick advances every playing animation. setHolder and register wrap the holder in a
 * new MobAnimator for each BaseAnimation, so animations registered before a holder is known get
 * one at setHolder. Instances live in ItemAnimatorManager's maps keyed by the stack's SkullAnimID
 * UUID, and the nested Events class drives their ticks from Forge server and client tick events.
 */
package org.mivira.skulllib.server.anim;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.network.packet.ItemAnimationSyncServerPacket;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ItemAnimator 
{
    private static final Logger log = LoggerFactory.getLogger(ItemAnimator.class);
    private final ItemStack stack;
    /**
     * Insertion order of this LinkedHashMap decides which layer wins in getByName when two layers
     * hold the same animation name.
     */
    private final Map<Integer, AnimationLayer> layers = new LinkedHashMap<>();
    private final String TAG_ID = "SkullAnimID";
    /**
     * Null until setHolder is called; while null, register attaches nothing, play sends no packet,
     * and ItemAnimatorManager.update evicts this animator.
     */
    private @Nullable LivingEntity holder;
    private ItemAnimContext context = ItemAnimContext.THIRD_PERSON;

    @Contract("_ -> this")
    public @NotNull ItemAnimator setHolder(@Nullable LivingEntity holder) 
    {
        this.holder = holder;
        if (this.holder != null) 
        {
            // getOrCreateAnimator calls setHolder on every lookup, so each call attaches a fresh
            // MobAnimator to every BaseAnimation, even when the holder is the same.
            this.layers.values().forEach(layer -> layer.anims.values().forEach(anim -> 
            {
                if (anim instanceof BaseAnimation base) 
                {
                    base.attachAnimator(new MobAnimator<>(this.holder));
                }
            }));
        }
        return this;
    }

    @Contract("_ -> this")
    public @NotNull ItemAnimator register(IAnimation @NotNull ... anims) 
    {
        for (IAnimation anim : anims) 
        {
            int layerId = anim.getLayer();
            AnimationLayer layer = layers.computeIfAbsent(layerId, AnimationLayer::new);
            // A second animation with the same name on the same layer overwrites the first.
            layer.anims.put(anim.getName(), anim);
            if (anim instanceof BaseAnimation base && holder != null) 
            {
                base.attachAnimator(new MobAnimator<>(holder));
            }
        }
        return this;
    }

    public @NotNull IAnimation getCurrent(int layer) 
    {
        // An unknown layer yields MobAnimator.EMPTY rather than null.
        return layers.containsKey(layer) ? layers.get(layer).getCurrent() : MobAnimator.EMPTY;
    }

    public void tick(int tickCount) 
    {
        // tickCount is passed unchanged to each playing animation; ItemAnimatorManager.update
        // passes the holder's f_19797_.
        layers.values().forEach(layer -> layer.anims.values().forEach(anim -> 
        {
            if (anim.isPlaying()) 
            {
                anim.tick(tickCount);
            }
        }));
    }

    public boolean play(@NotNull String name) 
    {
        boolean started = false;
        IAnimation anim = getByName(name);
        // Unknown names resolve to MobAnimator.EMPTY and are rejected here, as is an animation
        // that is already playing, so a repeated play("x") returns false without restarting it.
        if (anim == MobAnimator.EMPTY || !anim.canPlay() || anim.isPlaying()) 
        {
            return false;
        }
        AnimationLayer layer = layers.get(anim.getLayer());
        if (layer != null) 
        {
            // Example: if an animation of priority 2 is playing, a new one of priority 2 or 3
            // stops it, while one of priority 1 leaves it running and both play. The new animation
            // itself is not stopped, because it was checked as not playing above.
            layer.anims.values().stream()
                .filter(active -> active.isPlaying() && active.getPriority() <= anim.getPriority())
                .forEach(IAnimation::stop);
            // started only reports that start() was called; BaseItemAnimation.start, for instance,
            // returns early and plays nothing without an animator.
            anim.start();
            started = true;

            // This packet carries no next animation; BaseItemAnimation.start sends its own packet,
            // with nextAnimation, under the same side check.
            if (holder != null && holder.m_9236_().f_46443_) 
            {
                SkullLIB.NETWORK.sendToServer(
                    new ItemAnimationSyncServerPacket(
                        getOrGenerateId(), name, false, null
                    )
                );
            }
        }
        return started;
    }

    public @NotNull UUID getOrGenerateId() {
        // The existing ID is reused if present, otherwise a random one is chosen, and the tag is
        // written back either way; the key matches ItemAnimatorManager.getOrGenerateId, so both
        // agree on the stack's ID.
        UUID uuid = stack.m_41784_().m_128403_(TAG_ID)
            ? stack.m_41784_().m_128342_(TAG_ID)
            : UUID.randomUUID();
        stack.m_41784_().m_128362_(TAG_ID, uuid);
        return uuid;
    }

    public @NotNull IAnimation getByName(String name) 
    {
        // Layers are searched in insertion order, and the first one holding the name wins; if none
        // does, the result is MobAnimator.EMPTY.
        return layers.values().stream()
            .map(layer -> layer.anims.get(name))
            .filter(Objects::nonNull)
            .findFirst()
            .orElse(MobAnimator.EMPTY);
    }

    public ItemStack getStack() 
    { 
        return stack; 
    }

    public Map<Integer, AnimationLayer> getLayers() 
    { 
        return layers; 
    }

    public String getTAG_ID() 
    { 
        return TAG_ID; 
    }

    public @Nullable LivingEntity getHolder() 
    { 
        return holder; 
    }

    public ItemAnimator(ItemStack stack) 
    { 
        this.stack = stack; 
    }

    public ItemAnimContext getContext() 
    { 
        return context; 
    }

    public void setContext(ItemAnimContext context) 
    { 
        this.context = context; 
    }

    /**
     * Registered on the Forge event bus for mod id skulllib; each handler updates one side's map
     * once per tick.
     */
    @Mod.EventBusSubscriber(modid = "skulllib")
    private static final class Events 
    {
        private Events(ItemAnimator animator) 
        {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        @SubscribeEvent
        public static void onServerTick(TickEvent.@NotNull ServerTickEvent event) 
        {
            // Forge fires tick events in both START and END phases, so filtering on END runs the
            // update once per server tick.
            if (event.phase == TickEvent.Phase.END) 
            {
                ItemAnimatorManager.update(ItemAnimatorManager.SERVER_ANIMATORS, false);
            }
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.@NotNull ClientTickEvent event) 
        {
            if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().m_91104_()) return;
            // Passing true makes update evict any client-map animator whose holder reports the
            // other side.
            ItemAnimatorManager.update(ItemAnimatorManager.CLIENT_ANIMATORS, true);
        }
    }
}
