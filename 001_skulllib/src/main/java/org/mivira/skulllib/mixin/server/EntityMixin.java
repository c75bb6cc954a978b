/*
 * Gives each entity an extra CompoundTag, kept in f_19804_ under SLIB_ENTITY_DATA. That tag is
 * saved and loaded under the key "SLIBEntityData", and it is passed to
 * SkullLIB.NETWORK.sendToTracking after being marked dirty. Entities that implement ITagProvider
 * also get their EntityTag list run at construction, save and load. Forge events are posted around
 * tick, before move (cancellable) and when dynamic game event listeners are updated. Methods
 * prefixed slib$ are matched to IEntityData by name, with the prefix removed.
 */
package org.mivira.skulllib.mixin.server;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.network.packet.CompoundTagSyncPacket;
import org.mivira.skulllib.server.event.EntityMoveEvent;
import org.mivira.skulllib.server.event.EntityTickEvent;
import org.mivira.skulllib.server.event.RegisterGameEventListenerEvent;
import org.mivira.skulllib.server.event.TickPhase;
import org.mivira.skulllib.server.tag.EntityTag;
import org.mivira.skulllib.server.tag.ExtendedCompoundTag;
import org.mivira.skulllib.server.tag.IEntityData;
import org.mivira.skulllib.server.tag.ITagProvider;
import org.mivira.skulllib.server.tag.TagBuilder;
import org.spongepowered.asm.mixin.Implements;
import org.spongepowered.asm.mixin.Interface;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/// A Entity-Mixin to introduce NBT data Saving and Loading for
/// Arbitrary data amounts and implementation by taking advantage
/// of existing methods impls.
/// Also supports [IEntityData]
@Implements(@Interface(iface = IEntityData.class, prefix = "slib$"))
@Mixin(Entity.class)
public abstract class EntityMixin {
    /**
     * A single accessor shared by all entities; it keys the CompoundTag slot in f_19804_ that the
     * other members here read or write.
     */
    @Unique private static final EntityDataAccessor<CompoundTag> SLIB_ENTITY_DATA = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135042_);
    @Shadow private Level f_19853_;

    @Shadow public abstract Level m_9236_();

    @Shadow public abstract AABB m_20191_();

    /**
     * Set by slib$modifyDirty or slib$setDirty and cleared once the sync packet is sent at the end
     * of tick; it is not written to NBT.
     */
    @Unique private boolean slib$isDirty = false;

    @Inject(method = "<init>", at = @At("TAIL"))
    public void onInit(@NotNull EntityType<?> entityType, @NotNull Level level, @NotNull CallbackInfo ci) {
        // The slot has to exist before slib$getModEntityData or the save code reads it, so it gets
        // an empty tag at the end of construction; every tag's define then runs, with no
        // isSaveToNBT filter.
        dm$self().f_19804_.m_135372_(SLIB_ENTITY_DATA, new CompoundTag());
        getTags(t -> t.define(dm$self()), false);
    }

    @Inject(method = "saveWithoutId", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;addAdditionalSaveData(Lnet/minecraft/nbt/CompoundTag;)V", shift = At.Shift.AFTER))
    public void onSaveWithoutId(@NotNull CompoundTag pCompound, @NotNull CallbackInfoReturnable<CompoundTag> cir) {
        // Runs after addAdditionalSaveData; stores the wrapped data under SLIBEntityData, then
        // lets only the tags with isSaveToNBT write into the same compound.
        pCompound.m_128365_("SLIBEntityData", slib$getModEntityData());
        getTags(t -> t.write(dm$self(), pCompound), true);
    }

    @Inject(method = "load", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;readAdditionalSaveData(Lnet/minecraft/nbt/CompoundTag;)V", shift = At.Shift.AFTER))
    public void onLoad(@NotNull CompoundTag pCompound, @NotNull CallbackInfo ci) {
        // The stored compound is applied only when the m_128441_ check on SLIBEntityData passes;
        // otherwise the slot keeps its current value.
        if (pCompound.m_128441_("SLIBEntityData")) {
            dm$self().f_19804_.m_135381_(SLIB_ENTITY_DATA, pCompound.m_128469_("SLIBEntityData"));
        }
        getTags(t -> t.read(dm$self(), pCompound), true);
    }

    @Inject(method = "updateDynamicGameEventListener", at = @At("TAIL"))
    public void onUpdateDynamicGameEventListener(@NotNull BiConsumer<DynamicGameEventListener<?>,ServerLevel> listenerConsumer, @NotNull CallbackInfo ci) {
        // The ServerLevel cast is only reached when f_46443_ is false; listenerConsumer is handed
        // to the event unchanged.
        if (!f_19853_.f_46443_) MinecraftForge.EVENT_BUS.post(new RegisterGameEventListenerEvent(dm$self(), (ServerLevel) f_19853_, listenerConsumer));
    }

    @Inject(method = "tick", at = @At(value = "HEAD"))
    public void onTickPre(@NotNull CallbackInfo ci) {
        MinecraftForge.EVENT_BUS.post(new EntityTickEvent(dm$self(), TickPhase.PRE));
    }

    @Inject(method = "tick", at = @At(value = "TAIL"))
    public void onTickPost(@NotNull CallbackInfo ci) {
        Entity self = dm$self();
        // Dirty data is sent at most once per tick, after the entity's own tick. The flag is
        // cleared only when this branch runs, so changes made while f_46443_ is true stay flagged.
        if (!self.m_9236_().f_46443_ && slib$isDirty) {
            SkullLIB.NETWORK.sendToTracking(self, new CompoundTagSyncPacket(self.m_19879_(), slib$getModEntityData()));
            slib$clearDirty();
        }

        MinecraftForge.EVENT_BUS.post(new EntityTickEvent(dm$self(), TickPhase.POST));
    }

    @Inject(method = "move", at = @At("HEAD"), cancellable = true)
    private void onMove(@NotNull MoverType type, @NotNull Vec3 pos, @NotNull CallbackInfo ci) {
        // post returns true when a handler cancels the event, and then the whole move is skipped.
        if (MinecraftForge.EVENT_BUS.post(new EntityMoveEvent(dm$self(), pos))) {
            ci.cancel();
        }
    }

    public void slib$setDirty() {
        slib$isDirty = true;
    }

    public boolean slib$isDirty() {
        return slib$isDirty;
    }

    public void slib$clearDirty() {
        slib$isDirty = false;
    }

    public void slib$modifyDirty(@NotNull Consumer<ExtendedCompoundTag> consumer) {
        // Reads the stored tag and hands it to the consumer wrapped in ExtendedCompoundTag. It
        // then stores tag again with m_135381_ and marks the entity dirty, so the next tick end
        // sends it.
        CompoundTag tag = dm$self().f_19804_.m_135370_(SLIB_ENTITY_DATA);
        ExtendedCompoundTag cTag = ExtendedCompoundTag.wrap(tag);

        consumer.accept(cTag);

        dm$self().f_19804_.m_135381_(SLIB_ENTITY_DATA, tag);

        slib$setDirty();
    }

    @Unique
    private void getTags(@NotNull Consumer<EntityTag<?>> consumer, boolean withSaveToNBTCheck) {
        // Does nothing unless the entity implements ITagProvider. The tag list is rebuilt from a
        // new TagBuilder on every call, and withSaveToNBTCheck skips tags whose isSaveToNBT is
        // false.
        if (this instanceof ITagProvider tagProvider) {
            var builder = new TagBuilder();
            tagProvider.addTags(builder);
            var tags = builder.build();
            for (EntityTag<?> tag : tags) {
                if (withSaveToNBTCheck && !tag.isSaveToNBT()) continue;
                consumer.accept(tag);
            }
        }
    }

    public @NotNull ExtendedCompoundTag slib$getModEntityData() {
        return ExtendedCompoundTag.wrap(dm$self().f_19804_.m_135370_(SLIB_ENTITY_DATA));
    }

    @Contract(pure = true)
    @Unique
    private @NotNull Entity dm$self() {
        // The cast goes through Object because the mixin class is not declared as an Entity; at
        // runtime this is the target entity.
        return (Entity) (Object) this;
    }
}
