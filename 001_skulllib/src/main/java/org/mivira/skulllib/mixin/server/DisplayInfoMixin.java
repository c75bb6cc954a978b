/*
 * Adds an extra data object to every advancement DisplayInfo so that its icon can carry a texture
 * or an animation, not only an item. During JSON loading, the icon object is patched before the
 * vanilla parse, and its texture or animation block is copied into the extra data afterwards. On
 * the network, the extra data is written after the vanilla fields and read back after the vanilla
 * read, so both hooks must keep the same order and codec.
 */
package org.mivira.skulllib.mixin.server;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.advancement.DisplayExtraData;
import org.mivira.skulllib.client.gui.advancement.DisplayInfoExtension;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DisplayInfo.class)
public final class DisplayInfoMixin implements DisplayInfoExtension {
    /**
     * Each DisplayInfo instance gets its own empty DisplayExtraData. Because the field is final,
     * the loading hooks fill it through its setters rather than replacing it.
     */
    @Unique
    private final DisplayExtraData extraData = new DisplayExtraData();

    @Override
    public @NotNull DisplayExtraData getExtraData() {
        return this.extraData;
    }

    // Icons that only define a texture or animation get a placeholder item so the vanilla parser accepts them
    @Inject(method = "fromJson", at = @At("HEAD"))
    private static void onFromJsonHead(@NotNull JsonObject json, @NotNull CallbackInfoReturnable<DisplayInfo> cir) {
        if (json.has("icon") && json.get("icon").isJsonObject()) {
            JsonObject iconObj = json.getAsJsonObject("icon");
            // The patch writes into the caller's JsonObject, so the added item entry stays visible
            // to anything that reads the same JSON later. An icon that already names an item is
            // left untouched.
            if ((iconObj.has("texture") || iconObj.has("animation")) && !iconObj.has("item"))
                iconObj.addProperty("item", "minecraft:air");
        }
    }

    @Inject(method = "fromJson", at = @At("RETURN"))
    private static void onFromJsonReturn(@NotNull JsonObject json, @NotNull CallbackInfoReturnable<DisplayInfo> cir) {
        DisplayInfo info = cir.getReturnValue();
        if (info == null) return;

        if (json.has("icon") && json.get("icon").isJsonObject()) {
            JsonObject iconObj = json.getAsJsonObject("icon");

            // A plain string texture takes precedence: when an icon has both texture and
            // animation, only the texture is read and the animation block is ignored.
            if (iconObj.has("texture") && iconObj.get("texture").isJsonPrimitive()) {
                ((DisplayInfoExtension) info).getExtraData()
                        .texture(new ResourceLocation(iconObj.get("texture").getAsString()));

            } else if (iconObj.has("animation") && iconObj.get("animation").isJsonObject()) {
                // result() drops decoding failures, which leaves the extra data at its defaults.
                // On success, every decoded field is copied onto this instance's own extra data
                // object.
                DisplayExtraData.CODEC
                        .parse(JsonOps.INSTANCE, iconObj.getAsJsonObject("animation"))
                        .result()
                        .ifPresent(data -> ((DisplayInfoExtension) (Object) info).getExtraData()
                                .texture(data.texture())
                                .animPath(data.animPath())
                                .animFrames(data.animFrames())
                                .animSpeed(data.animSpeed())
                                .animPingPong(data.animPingPong())
                                .animStartOffset(data.animStartOffset())
                                .animModId(data.animModId())
                                .animatedTexture(data.animatedTexture())
                        );
            }
        }
    }

    @Inject(method = "serializeToNetwork", at = @At("TAIL"))
    private void onSerializeToNetwork(@NotNull FriendlyByteBuf buffer, @NotNull CallbackInfo ci) {
        // Injected at TAIL so that the extra data follows every vanilla field in the buffer,
        // matching onFromNetwork, which decodes it only after the vanilla read returns.
        DisplayExtraData.STREAM_CODEC.encode(buffer, this.getExtraData());
    }

    @Inject(method = "fromNetwork", at = @At("RETURN"))
    private static void onFromNetwork(@NotNull FriendlyByteBuf buffer, @NotNull CallbackInfoReturnable<DisplayInfo> cir) {
        DisplayInfo info = cir.getReturnValue();
        if (info != null) {
            // This runs after fromNetwork has consumed the vanilla fields, so the buffer sits at
            // the bytes written by onSerializeToNetwork.
            DisplayExtraData decoded = DisplayExtraData.STREAM_CODEC.decode(buffer);

            ((DisplayInfoExtension) (Object) info).getExtraData()
                    .texture(decoded.texture())
                    .animPath(decoded.animPath())
                    .animFrames(decoded.animFrames())
                    .animSpeed(decoded.animSpeed())
                    .animPingPong(decoded.animPingPong())
                    .animStartOffset(decoded.animStartOffset())
                    .animModId(decoded.animModId())
                    .animatedTexture(decoded.animatedTexture());
        }
    }
}
