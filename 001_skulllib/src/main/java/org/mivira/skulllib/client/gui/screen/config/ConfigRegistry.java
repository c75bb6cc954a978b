/*
 * Client-side registry of config pages keyed by id, each with an optional parent id, plus the
 * Forge handler that builds screen pages from them. Callers register plain or entity pages on
 * INSTANCE, and getChildren filters them by parent in registration order. When a config screen
 * posts RegisterConfigPagesEvent, the handler adds the built-in pages, then passes each entry to
 * that screen as a list page or a natural-spawn page. The one map is shared by registration,
 * queries and the handler, and outlives any screen.
 */
package org.mivira.skulllib.client.gui.screen.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.event.RegisterConfigPagesEvent;
import org.mivira.skulllib.client.gui.screen.config.layout.Layout;
import org.mivira.skulllib.client.gui.screen.config.layout.NaturalSpawnLayout;
import org.mivira.skulllib.client.gui.screen.config.layout.VerticalListLayout;
import org.mivira.skulllib.client.gui.screen.config.page.NaturalSpawnPage;
import org.mivira.skulllib.client.gui.screen.config.page.PageContent;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.mixin.accessor.CreateWorldScreenAccessor;

/**
 * 配置模块的全局注册表单例。
 *
 * <h3>使用方式</h3>
 * <pre>{@code
 * // 在客户端初始化时
 * ConfigRegistry.INSTANCE.registerPage("slib_mob", "SkullLIB", null);
 * ConfigRegistry.INSTANCE.registerPage("slib_mob_eieiei", "eieiei", "slib_mob");
 *
 * // 通过 getChildren(null) 获取顶层页面
 * List<PageData> rootPages = ConfigRegistry.INSTANCE.getChildren(null);
 * }</pre>
 *
 * @see PageData
 */
@OnlyIn(Dist.CLIENT)
public class ConfigRegistry {

    /** 全局单例。 */
    public static final ConfigRegistry INSTANCE = new ConfigRegistry();

    /** 页面注册表：页面ID → 页面数据。 */
    private final Map<String, PageData> pages = new LinkedHashMap<>();

    private ConfigRegistry() {
    }

    // ==================== 页面描述 ====================

    /**
     * 页面数据——描述一个已注册页面的全部元信息。
     */
    public static class PageData {
        private final String id;
        private final String title;
        @Nullable
        private final String parentId;
        /** 实体页面：模型实例 */
        @Nullable
        private final EntityModel<?> model;
        /** 实体页面：贴图 */
        @Nullable
        private final ResourceLocation texture;
        /** 实体页面：布局 */
        @Nullable
        private final Layout layout;
        /** 实体页面：额外数据工厂 */
        @Nullable
        private final Supplier<?> extraData;

        /**
         * Lombok generates builder() from this constructor; a field not set on the builder is
         * passed as null, which is how registerPage yields a page with no layout.
         */
        @lombok.Builder
        public PageData(
                String id,
                String title,
                @Nullable String parentId,
                @Nullable EntityModel<?> model,
                @Nullable ResourceLocation texture,
                @Nullable Layout layout,
                @Nullable Supplier<?> extraData
        ) {
            this.id = id;
            this.title = title;
            this.parentId = parentId;
            this.model = model;
            this.texture = texture;
            this.layout = layout;
            this.extraData = extraData;
        }

        public String id() {
            return id;
        }

        public String title() {
            return title;
        }

        @Nullable
        public String parentId() {
            return parentId;
        }

        @Nullable
        public EntityModel<?> model() {
            return model;
        }

        @Nullable
        public ResourceLocation texture() {
            return texture;
        }

        @Nullable
        public Layout layout() {
            return layout;
        }

        @Nullable
        public Supplier<?> extraData() {
            return extraData;
        }
    }

    // ==================== 注册方法 ====================

    /**
     * 注册一个纯 UI 页面。
     */
    public void registerPage(
            String id,
            String title,
            @Nullable String parentId
    ) {
        // put replaces an existing page with the same id, and a LinkedHashMap keeps the first
        // insertion position, so re-registering does not move the page in iteration order.
        pages.put(id, PageData.builder()
                .id(id)
                .title(title)
                .parentId(parentId)
                .build());
    }

    /**
     * 注册一个实体预览页面。
     */
    public void registerEntityPage(
            String id,
            String title,
            @Nullable String parentId,
            EntityModel<?> model,
            ResourceLocation texture,
            Layout layout,
            Supplier<?> extraData
    ) {
        // The non-null layout is what later makes this an entity page; a null layout here would
        // make it a plain list page.
        pages.put(id, PageData.builder()
                .id(id)
                .title(title)
                .parentId(parentId)
                .model(model)
                .texture(texture)
                .layout(layout)
                .extraData(extraData)
                .build());
    }

    // ==================== 查询方法 ====================

    /**
     * 获取指定父页面下的所有子页面数据。
     *
     * <p>传入 {@code null} 获取顶层页面。</p>
     *
     * @param parentId 父页面ID，{@code null} 表示顶层
     * @return 子页面数据列表（按注册顺序）
     */
    public List<PageData> getChildren(@Nullable String parentId) {
        List<PageData> result = new ArrayList<>();
        for (PageData data : pages.values()) {
            // Objects.equals treats two nulls as equal, so a null parentId selects top-level
            // pages; with slib_mob (parent null) and an entity page under it, getChildren(null)
            // returns only slib_mob.
            if (Objects.equals(data.parentId(), parentId)) {
                result.add(data);
            }
        }
        return result;
    }

    /**
     * 获取所有已注册页面。
     *
     * @return 页面ID → 数据 的映射
     */
    public Map<String, PageData> getPages() {
        // The backing map itself is returned, so changes made through it alter what getChildren
        // and the handler see.
        return pages;
    }

    // ==================== 配置界面 ====================

    /**
     * Fills each new world-creation config screen with the registered pages, in registration
     * order, so a parent comes before its children and gets their links. Pages without a parent
     * are linked from the root; entity pages are natural-spawn pages of the entity named by their
     * id, whose extra data supplies the biome registry.
     */
    @OnlyIn(Dist.CLIENT)
    @Mod.EventBusSubscriber(modid = SkullLIB.ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    private static final class Events {
        /**
         * Runs on every posted event; the built-in pages are re-registered each time, replacing
         * the entries under the same ids, so the supplier captures the newest event's parent
         * screen.
         */
        @SubscribeEvent
        @SuppressWarnings("unchecked")
        public static void onRegisterConfigPages(RegisterConfigPagesEvent event) {
            // The built-in mob, registered as in the example above; its biomes are those of the
            // world being created.
            INSTANCE.registerPage("slib_mob", "SkullLIB", null);
            // The page id is the entity's registry id; the supplier reads the registry from the
            // parent screen's UI state through the accessor each time it is called, not now.
            INSTANCE.registerEntityPage(SLIBEntities.EIEIEI.getId().toString(), "EiEiEi", "slib_mob",
                    MobModels.getModelFor("eieiei"), MobModels.getTextureFor("eieiei"), new NaturalSpawnLayout(),
                    () -> ((CreateWorldScreenAccessor) event.parent).getUiState().m_267573_().m_246505_().m_175515_(Registries.f_256952_));

            // Order matters because ConfigScreen.registerPage links a page only if its parent id
            // is already on the screen; a child iterated before its parent gets no link.
            for (PageData data : INSTANCE.pages.values()) {
                PageContent page;
                if (data.layout() == null) {
                    page = new PageContent(Title.literal(data.title()));
                    page.setLayout(new VerticalListLayout());
                } else {
                    // The cast is unchecked, so a supplier of another type fails only when its
                    // result is used as a biome registry.
                    page = new NaturalSpawnPage(data.id(), Component.m_237113_(data.title()),
                            (Supplier<Registry<Biome>>) data.extraData(), data.model(), data.texture(), data.layout());
                }
                // Top-level pages go under the screen's root page, so slib_mob gets the link
                // root/slib_mob and its child the link slib_mob/ followed by its id.
                event.screen.registerPage(data.id(), page, data.parentId() == null ? "root" : data.parentId());
            }
        }
    }
}
