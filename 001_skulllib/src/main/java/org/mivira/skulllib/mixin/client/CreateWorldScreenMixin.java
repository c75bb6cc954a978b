/*
 * Once a new world's directory exists, copies each value pending in the config GUI into the
 * matching node of the SLIBConfig tree, then saves that config under the path the storage access
 * returns for LevelResource.f_78182_. Each key is walked from the root group one segment at a
 * time, and only keys ending on a ValueNode are written. The single save follows all the writes.
 */
package org.mivira.skulllib.mixin.client;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.screen.config.GuiConfigUIState;
import org.mivira.skulllib.client.gui.screen.config.TempValue;
import org.mivira.skulllib.io.config.ConfigGroup;
import org.mivira.skulllib.io.config.ConfigNode;
import org.mivira.skulllib.io.config.SLIBConfig;
import org.mivira.skulllib.io.config.ValueNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@OnlyIn(Dist.CLIENT)
@Mixin(CreateWorldScreen.class)
public class CreateWorldScreenMixin {
    @Inject(method = "createNewWorldDirectory", at = @At("RETURN"))
    private void onCreateNewWorldDirectory(
            @NotNull CallbackInfoReturnable<Optional<LevelStorageSource.LevelStorageAccess>> cir) {
        // An empty Optional from the vanilla method means nothing is written or saved.
        cir.getReturnValue().ifPresent(access -> {
            Path worldDir = access.m_78283_(LevelResource.f_78182_);
            ConfigGroup root = SLIBConfig.CONFIG.getRoot();
            for (Map.Entry<String, TempValue<?>> e : GuiConfigUIState.all().entrySet()) {
                // Keys are paths below the root, such as natural_spawn/<entity>/enable.
                ConfigNode node = root;
                // Once a segment lands on a node that is not a group, node turns null and stays
                // null. So natural_spawn/zombie/enable/x ends as null even when enable exists.
                for (String name : e.getKey().split("/")) node = node instanceof ConfigGroup group ? group.get(name) : null;
                if (node instanceof ValueNode<?> valueNode) {
                    // cast erasure - set(Object) is fine
                    //noinspection unchecked,rawtypes
                    ((ValueNode) valueNode).set(e.getValue().getValue());
                }
            }
            SLIBConfig.CONFIG.save(worldDir);
        });
    }
}
