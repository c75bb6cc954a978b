package org.mivira.skulllib.client.gui.screen.config;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.model.entity.test.EiEiEiModel;

/**
 * 生物模型注册表。
 *
 * <p>通过 {@link #register} 将生物的模型和贴图注册到此注册表中。
 * 通过 {@link #getModelFor(String)} 获取模型实例，
 * 通过 {@link #getTextureFor(String)} 获取贴图路径。
 *
 * <h3>注册示例</h3>
 * <pre>{@code
 * MobModels.register(
 *     "eieiei",
 *     EiEiEiModel.EIEIEI_MODEL,
 *     SkullLIB.RESOURCE.entity("eieiei")
 * );
 * }</pre>
 */
@OnlyIn(Dist.CLIENT)
public final class MobModels {

    /** 名称 → 模型实例的映射表。 */
    private static final Map<String, EntityModel<?>> MODEL_MAP = new HashMap<>();

    /** 名称 → 贴图路径的映射表。 */
    private static final Map<String, ResourceLocation> TEXTURE_MAP = new HashMap<>();

    static {
        // ---- 内置：EiEiEi ----
        register("eieiei", EiEiEiModel.EIEIEI_MODEL, SkullLIB.RESOURCE.entity("eieiei"));
    }

    /**
     * 注册一个生物模型及其默认贴图。
     *
     * @param entityName 生物名称（用于选择器中的标识）
     * @param model      生物模型实例
     * @param texture    默认贴图路径
     */
    public static void register(
            String entityName,
            @NotNull EntityModel<?> model,
            @NotNull ResourceLocation texture
    ) {
        // Both maps are written together, so every name has a model and a texture. A repeated name
        // replaces both.
        MODEL_MAP.put(entityName, model);
        TEXTURE_MAP.put(entityName, texture);
    }

    /**
     * 获取指定名称的生物模型。
     *
     * @param entityName 生物名称
     * @return 模型实例；找不到则回退到 EiEiEi
     */
    @NotNull
    public static EntityModel<?> getModelFor(String entityName) {
        // Unknown names, including null, fall back to the built-in EiEiEi model instead of
        // returning null.
        return MODEL_MAP.getOrDefault(entityName, EiEiEiModel.EIEIEI_MODEL);
    }

    /**
     * 获取指定名称的生物贴图路径。
     *
     * @param entityName 生物名称
     * @return 贴图路径；找不到则回退到 EiEiEi 的贴图
     */
    @NotNull
    public static ResourceLocation getTextureFor(String entityName) {
        // The fallback is built here rather than read from the map, so re-registering "eieiei"
        // does not change what unknown names get.
        return TEXTURE_MAP.getOrDefault(entityName, SkullLIB.RESOURCE.entity("eieiei"));
    }

    /**
     * This throws even when reached by reflection, because only the static members are meant to be
     * used.
     */
    private MobModels() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
