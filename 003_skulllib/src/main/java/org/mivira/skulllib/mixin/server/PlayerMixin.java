/*
 * Mixes into Player so that every player is also an INetworkEntity. It adds no fields or methods;
 * the constructor exists only to satisfy the LivingEntity superclass.
 */
package org.mivira.skulllib.mixin.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.INetworkEntity;
import org.spongepowered.asm.mixin.Mixin;

@Mixin({Player.class})
public abstract class PlayerMixin extends LivingEntity implements INetworkEntity {

    public PlayerMixin(@NotNull EntityType<? extends LivingEntity> type, @NotNull Level level) {
        super(type, level);
    }
}
