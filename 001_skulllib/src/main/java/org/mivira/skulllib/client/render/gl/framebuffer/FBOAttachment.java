/*
 * Describes one framebuffer texture attachment: GL internal format, pixel format and type,
 * attachment index, RGBA clear colour, filters, wraps and a callback that allocates texture
 * storage. Instances come from the Lombok builder, from CODEC, or from a Layout preset through of,
 * which also installs a working allocator; otherwise the default allocator throws. apply sets
 * sampling parameters on an existing texture. Layout bundles common format triples with an
 * attachment kind, and Type gives those kinds serialized names.
 */
package org.mivira.skulllib.client.render.gl.framebuffer;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.ToString;
import net.minecraft.util.StringRepresentable;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL45;
import org.mivira.skulllib.client.render.gl.texture.TextureFilter;
import org.mivira.skulllib.client.render.gl.texture.TextureWrap;

@OnlyIn(Dist.CLIENT)
@Getter
@Builder(toBuilder = true)
@ToString
public class FBOAttachment {
	/**
	 * Only the format triple, index and clear colour are serialized, so decoded attachments keep
	 * the default NEAREST filters, CLAMP_TO_EDGE wraps and the throwing allocator; a missing index
	 * becomes 0 and a missing clear_color transparent black.
	 */
	public static final Codec<FBOAttachment> CODEC = RecordCodecBuilder.create(instance -> instance
			.group(
					Codec.INT.fieldOf("internal_format").forGetter(FBOAttachment::getInternalFormat),
					Codec.INT.fieldOf("format").forGetter(FBOAttachment::getFormat),
					Codec.INT.fieldOf("type").forGetter(FBOAttachment::getType),
					Codec.INT.fieldOf("index").orElse(0).forGetter(FBOAttachment::getIndex),
					Codec.FLOAT.listOf().fieldOf("clear_color").orElse(List.of(0f, 0f, 0f, 0f)).xmap(list -> {
						// The first four list entries become R, G, B and A; any further entries
						// are ignored.
						float[] arr = new float[4];
						for (int i = 0; i < 4; i++)
							arr[i] = list.get(i);

						return arr;
					}, colors -> {
						// Encoding writes every array element, so the list length follows the
						// array length.
						List<Float> list = new ArrayList<>();
						for (float f : colors)
							list.add(f);

						return list;
					}).forGetter(FBOAttachment::getClearColor)
			).apply(instance, (internalFormat, format, type, index, clearColor) -> FBOAttachment
					.builder()
					.internalFormat(internalFormat)
					.format(format)
					.type(type)
					.index(index)
					.clearColor(clearColor)
					.build()));

	private final int internalFormat;
	private final int format;
	private final int type;
	@Builder.Default
	private final int index = 0;
	@Builder.Default
	private final float[] clearColor = { 0f, 0f, 0f, 0f }; // RGBA
	@Builder.Default
	private final TextureFilter minFilter = TextureFilter.NEAREST;
	@Builder.Default
	private final TextureFilter magFilter = TextureFilter.NEAREST;
	@Builder.Default
	private final TextureWrap uWrap = TextureWrap.CLAMP_TO_EDGE;
	@Builder.Default
	private final TextureWrap vWrap = TextureWrap.CLAMP_TO_EDGE;
	@Builder.Default
	private final BiConsumer<Integer, Integer> textureAllocator = (id, packedSize) -> {
		throw new IllegalStateException("Allocator not initialized with instance context");
	};

	@NotNull
	public static FBOAttachment of(@NotNull Layout layout, int index) {
		return layout
				.toBuilder(index)
				.textureAllocator((id, packedSize) -> {
					// packedSize holds the width in the high 16 bits and the height in the low 16 bits
					int w = packedSize >> 16, h = packedSize & 0xFFFF;
					// For example, packedSize 0x07800438 unpacks to w 1920 and h 1080.
					GL45.glTextureStorage2D(id, 1, layout.getInternalFormat(), w, h);
				})
				.build();
	}

	/**
	 * Sets only sampling state, mapping uWrap to S and vWrap to T; the id is unboxed for each
	 * call, so a null id throws.
	 */
	public void apply(@NotNull Integer textureId) {
		GL45.glTextureParameteri(textureId, GL45.GL_TEXTURE_MIN_FILTER, minFilter.getGlEnum());
		GL45.glTextureParameteri(textureId, GL45.GL_TEXTURE_MAG_FILTER, magFilter.getGlEnum());
		GL45.glTextureParameteri(textureId, GL45.GL_TEXTURE_WRAP_S, uWrap.getGlEnum());
		GL45.glTextureParameteri(textureId, GL45.GL_TEXTURE_WRAP_T, vWrap.getGlEnum());
	}

	@AllArgsConstructor
	public enum Layout implements StringRepresentable {
		RGBA32F(GL45.GL_RGBA32F, GL45.GL_RGBA, GL45.GL_FLOAT, Type.COLOR),
		RGBA16F(GL45.GL_RGBA16F, GL45.GL_RGBA, GL45.GL_FLOAT, Type.COLOR),
		RGBA8(GL45.GL_RGBA8, GL45.GL_RGBA, GL45.GL_UNSIGNED_BYTE, Type.COLOR),
		R16F(GL45.GL_R16F, GL45.GL_RED, GL45.GL_FLOAT, Type.SCALAR),
		R8(GL45.GL_R8, GL45.GL_RED, GL45.GL_UNSIGNED_BYTE, Type.SCALAR),
		R32I(GL45.GL_R32I, GL45.GL_RED_INTEGER, GL45.GL_INT, Type.INTEGER),
		DEPTH32F(GL45.GL_DEPTH_COMPONENT32F, GL45.GL_DEPTH_COMPONENT, GL45.GL_FLOAT, Type.DEPTH_STENCIL),
		D24S8(GL45.GL_DEPTH24_STENCIL8, GL45.GL_DEPTH_STENCIL, GL45.GL_UNSIGNED_INT_24_8, Type.DEPTH_STENCIL);

		/**
		 * Cached because values() returns a fresh array on every call.
		 */
		private static final Layout[] VALUES = values();
		/**
		 * Keys are the lowercase constant names, so "rgba16f" maps to RGBA16F.
		 */
		private static final Map<String, Layout> BY_NAME = Arrays
				.stream(VALUES)
				.collect(Collectors.toUnmodifiableMap(Layout::m_7912_, layout -> layout));
		public static final StringRepresentable.EnumCodec<Layout> CODEC = StringRepresentable.m_216439_(() -> VALUES);

		@Getter
		private final int internalFormat, format, type;
		@Getter
		private final Type attachmentType;

		@NotNull
		public String m_7912_() {
			return name().toLowerCase();
		}

		@NotNull
		public static FBOAttachment.Layout byName(String name) {
			return BY_NAME.get(name);
		}

		/**
		 * Returns the builder unbuilt, so callers can still set filters, wraps, clear colour or an
		 * allocator; attachmentType is not carried over.
		 */
		public @NotNull FBOAttachmentBuilder toBuilder(int index) {
			return FBOAttachment
					.builder()
					.internalFormat(internalFormat)
					.format(format)
					.type(type)
					.index(index);
		}
	}

	@OnlyIn(Dist.CLIENT)
	@AllArgsConstructor
	public enum Type implements StringRepresentable {
		COLOR("color"),
		SCALAR("scalar"),
		INTEGER("integer"),
		DEPTH_STENCIL("depth_stencil");

		private static final Type[] VALUES = values();
		public static final StringRepresentable.EnumCodec<Type> CODEC = StringRepresentable.m_216439_(() -> VALUES);

		private final String name;

		@Contract(pure = true)
		@NotNull
		@Override
		public String m_7912_() {
			return name;
		}
	}

}
