/*
 * Screen showing one config page at a time within a tree of pages, with a history stack for going
 * back. The constructor registers a root page, posts RegisterConfigPagesEvent so handlers can add
 * pages linked from their parents, then initialises root. Links call openPage to push a page; the
 * exit widget pops one. Rendering, scrolling, resizing and mouse input are forwarded to the
 * current page.
 */
package org.mivira.skulllib.client.gui.screen.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.event.RegisterConfigPagesEvent;
import org.mivira.skulllib.client.gui.screen.config.layout.VerticalListLayout;
import org.mivira.skulllib.client.gui.screen.config.page.PageContent;
import org.mivira.skulllib.client.gui.screen.config.page.PageLinkElement;
import org.mivira.skulllib.client.gui.screen.config.widget.ExitWidget;
import org.mivira.skulllib.math.geometry.Scale;

@OnlyIn(Dist.CLIENT)
public final class ConfigScreen extends Screen {

    /**
     * Panel texture that m_280273_ draws centred at 512×256 behind the current page.
     */
    static final ResourceLocation MENU = SkullLIB.RESOURCE.gui("slib_menu");

    // ==================== 字段 ====================

    private final Screen parent;
    /**
     * Always the last element of history; the constructor, openPage and the exit widget each set
     * both together.
     */
    private PageContent currentPage;
    private final List<PageContent> history = new ArrayList<>();
    private ExitWidget exit;

    /** 已注册的页面映射：页面ID → PageContent */
    private final Map<String, PageContent> pagesById = new HashMap<>();

    // ==================== 构造器 ====================

    public ConfigScreen(Screen parent) {
        super(Component.m_237113_("Config Menu"));
        // parent must be a CreateWorldScreen, since the event construction casts it; the exit
        // widget is also given it.
        this.parent = parent;

        // 根页面
        PageContent root = new PageContent(Title.literal("Root"));
        root.setLayout(new VerticalListLayout());
        // Root sits at the bottom of the stack and is never popped.
        this.history.add(root);
        this.currentPage = root;

        // 注册根页面
        this.registerPage("root", root, null);

        // 触发事件，让外部注册子页面并生成链接
        MinecraftForge.EVENT_BUS.post(
                new RegisterConfigPagesEvent(root, (CreateWorldScreen) parent, this)
        );

        // Runs only after the event has been posted, by which time handlers have added their links
        // to root.
        this.currentPage.init();
    }

    // ==================== 页面管理 ====================

    /**
     * 注册一个页面并自动在父页面中生成链接。
     *
     * @param id      页面的唯一标识
     * @param page    页面内容
     * @param parentId 父页面ID（如果为 null 或找不到则不生成链接）
     */
    public void registerPage(String id, @NotNull PageContent page, @Nullable String parentId) {
        this.pagesById.put(id, page);

        // A link is made only if the parent is already registered, so parents must come first; a
        // null or unknown parent, as with root itself, just stores the page. Re-registering an id
        // replaces the stored page but keeps any link already added.
        if (parentId != null && this.pagesById.containsKey(parentId)) {
            PageContent parentPage = this.pagesById.get(parentId);
            // Link id is parentId/id, such as root/slib_mob; activating it calls openPage with
            // this page.
            parentPage.addElement(new PageLinkElement(
                    parentId + "/" + id,
                    page.getTitle().asString(),
                    page,
                    this::openPage
            ));
        }
    }

    /**
     * 按ID获取已注册的页面。
     *
     * @param id 页面ID
     * @return PageContent 或 null
     */
    @NotNull
    public PageContent getPage(String id) {
        return this.pagesById.get(id);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.currentPage.init();

        // x = (width − 256) / 2 + 357 with integer division; on an 854×480 screen the widget sits
        // at (656, 118).
        exit = new ExitWidget(
            (this.f_96543_ - 256) / 2 + 256 - 20 + 121,
            (this.f_96544_ - 256) / 2 + 6,
            Scale.square(20),
            this.parent) {

            @Override
            public void m_5716_(double mx, double my) {
                // With only root left, parent is passed to m_91152_ instead of popping; otherwise
                // the top page is removed and the one beneath is re-initialised.
                if (ConfigScreen.this.history.size() <= 1) {
                    Minecraft.m_91087_().m_91152_(ConfigScreen.this.parent);
                } else {
                    ConfigScreen.this.history.remove(ConfigScreen.this.history.size() - 1);
                    ConfigScreen.this.currentPage = ConfigScreen.this.history.get(ConfigScreen.this.history.size() - 1);
                    ConfigScreen.this.currentPage.init();
                }
            }
        };

        this.m_142416_(exit);
    }

    /**
     * 打开指定页面，并将其压入历史栈。
     *
     * @param page 目标页面
     */
    public void openPage(@NotNull PageContent page) {
        this.currentPage = page;
        this.history.add(page);
        this.currentPage.init();
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draw order sets layering: background and panel first, then the screen's widgets, then
        // the page on top.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.currentPage.render(graphics, mouseX, mouseY, partialTick);
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        this.currentPage.scroll(mouseX, mouseY, delta);
        // Always reports the scroll as handled, whatever the page did.
        return true;
    }

    @Override
    public void m_6574_(@NotNull Minecraft mc, int width, int height) {
        super.m_6574_(mc, width, height);
        this.currentPage.resize(width, height);

        // Same formulas as in m_7856_; change both together.
        this.exit.m_252865_((width - 256) / 2 + 256 - 20 + 121);
        this.exit.m_253211_((height - 256) / 2 + 6);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The page sees the click before the screen's widgets; only super's result is returned.
        this.currentPage.click(mouseX, mouseY);
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        this.currentPage.drag(mouseX, mouseY, deltaX, deltaY);
        return super.m_7979_(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        this.currentPage.release(mouseX, mouseY);
        return super.m_6348_(mouseX, mouseY, button);
    }

    public void m_280273_(@NotNull GuiGraphics graphics) {
        this.m_280039_(graphics);
        // Centres the texture: on an 854×480 screen its top-left is (171, 112).
        graphics.m_280163_(
                MENU,
                (this.f_96543_ - 512) / 2, (this.f_96544_ - 256) / 2,
                0, 0, 512, 256, 512, 256
        );
    }

    /**
     * 获取当前页面。
     *
     * @return 当前页面内容实例
     */
    public PageContent getCurrentPage() {
        return this.currentPage;
    }
}
