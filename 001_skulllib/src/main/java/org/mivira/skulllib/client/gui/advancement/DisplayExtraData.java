/*
 * Holds optional extra display data for an advancement entry: a static texture id and settings for
 * an animated texture. CODEC reads and writes the fields as a map, and STREAM_CODEC is built from
 * it for network use. Only decoding through CODEC creates the AnimatedTexture, and only when a
 * path is present. The fluent setters change one field each and never rebuild it, so code that
 * sets the animation fields by hand must also call animatedTexture itself.
 */
package org.mivira.skulllib.client.gui.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.io.AnimatedTexture;
import org.mivira.skulllib.io.ModResources;
import org.mivira.skulllib.io.codec.StreamCodec;

public final class DisplayExtraData {

    /**
     * Every key is optional, and a missing key falls back to the same value as the field
     * initialisers below. For example, {"path":"x"} decodes with frames 1, speed 1.0, ping_pong
     * false, start_offset 0 and mod_id "modid". The animated texture itself is not a key, because
     * it is derived on decode.
     */
    public static final Codec<DisplayExtraData> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    ResourceLocation.f_135803_
                            .optionalFieldOf("texture")
                            .forGetter(x -> Optional.ofNullable(x.texture)),

                    Codec.STRING
                            .optionalFieldOf("path")
                            .forGetter(x -> Optional.ofNullable(x.animPath)),

                    Codec.INT
                            .optionalFieldOf("frames", 1)
                            .forGetter(DisplayExtraData::animFrames),

                    Codec.FLOAT
                            .optionalFieldOf("speed", 1.0F)
                            .forGetter(DisplayExtraData::animSpeed),

                    Codec.BOOL
                            .optionalFieldOf("ping_pong", false)
                            .forGetter(DisplayExtraData::animPingPong),

                    Codec.INT
                            .optionalFieldOf("start_offset", 0)
                            .forGetter(DisplayExtraData::animStartOffset),

                    Codec.STRING
                            .optionalFieldOf("mod_id", "modid")
                            .forGetter(DisplayExtraData::animModId)
            )
            .apply(instance, (texture, path, frames, speed, pingPong, startOffset, modId) -> {
                // The instance is built by hand rather than through a constructor, so every field
                // assigned here must match a key in the group above.
                final DisplayExtraData data = new DisplayExtraData();

                data.texture = texture.orElse(null);
                data.animPath = path.orElse(null);
                data.animFrames = frames;
                data.animSpeed = speed;
                data.animPingPong = pingPong;
                data.animStartOffset = startOffset;
                data.animModId = modId;

                // An AnimatedTexture is created only when a path is given. It uses ModResources
                // for mod_id, so the default "modid" applies when that key is missing.
                if (data.animPath != null) {
                    data.animatedTexture = (new AnimatedTexture(new ModResources(modId), data.animPath, frames, speed, pingPong, startOffset));
                }

                return data;
            })
    );

    /**
     * Built from CODEC, so the network form works from the same field set and defaults.
     */
    public static final StreamCodec<FriendlyByteBuf, DisplayExtraData> STREAM_CODEC =
            StreamCodec.fromCodec(CODEC);

    /**
     * Null when the "texture" key is absent. It is independent of the animation fields.
     */
    @Nullable private ResourceLocation texture;
    /**
     * Not encoded by CODEC. It is set on decode from animPath and the other anim fields, or
     * through its setter.
     */
    @Nullable private AnimatedTexture animatedTexture;
    @Nullable private String animPath;
    private int animFrames = 1;
    private float animSpeed = 1.0F;
    private boolean animPingPong = false;
    private int animStartOffset = 0;
    /**
     * Used only as the ModResources argument when the animated texture is built.
     */
    private String animModId = "modid";

    @Nullable
    public ResourceLocation texture() { return texture; }
    @Nullable
    public AnimatedTexture animatedTexture() { return animatedTexture; }
    @Nullable
    public String animPath() { return animPath; }
    public int animFrames() { return animFrames; }
    public float animSpeed() { return animSpeed; }
    public boolean animPingPong() { return animPingPong; }
    public int animStartOffset() { return animStartOffset; }
    public String animModId() { return animModId; }

    /**
     * Each setter returns this so calls can be chained. None of them recreate animatedTexture.
     */
    public DisplayExtraData texture(@Nullable ResourceLocation texture) { this.texture = texture; return this; }
    public DisplayExtraData animatedTexture(@Nullable AnimatedTexture animatedTexture) { this.animatedTexture = animatedTexture; return this; }
    public DisplayExtraData animPath(@Nullable String animPath) { this.animPath = animPath; return this; }
    public DisplayExtraData animFrames(int animFrames) { this.animFrames = animFrames; return this; }
    public DisplayExtraData animSpeed(float animSpeed) { this.animSpeed = animSpeed; return this; }
    public DisplayExtraData animPingPong(boolean animPingPong) { this.animPingPong = animPingPong; return this; }
    public DisplayExtraData animStartOffset(int animStartOffset) { this.animStartOffset = animStartOffset; return this; }
    public DisplayExtraData animModId(String animModId) { this.animModId = animModId; return this; }

}
