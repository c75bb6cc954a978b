package org.mivira.skulllib.client.gui.screen.config.layout;

import com.mojang.blaze3d.platform.Window;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.screen.config.page.PageContent;
import org.mivira.skulllib.client.gui.screen.config.page.PageElement;
import org.mivira.skulllib.client.gui.screen.config.widget.SliderWidget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base implementation of {@link Layout} providing common utilities
 * for managing GUI elements such as widgets, scrolling, dragging, and state management.
 *
 * <p>Subclasses should implement {@link #renderElements(GuiGraphics, int, int, float, List, List)}
 * to define the specific rendering behavior of their layout.</p>
 */
@OnlyIn(Dist.CLIENT)
public abstract class AbstractLayout implements Layout
{
    /**
     * Shared by all subclasses, since it is static; subclasses that need their own logger declare
     * one.
     */
    private static final Logger log = LoggerFactory.getLogger(AbstractLayout.class);

    /**
     * Shared by every layout instance. When false, init, push and pop write no log lines.
     */
    public static boolean DEBUG = false;

    /** Stack for saving and restoring layout states (e.g., for nested groups). */
    protected final Deque<LayoutState> stateStack = new ArrayDeque<>();

    /** The current active layout state (elements, groups, and scroll/drag values). */
    protected LayoutState state = new LayoutState();

    /** The page this layout is currently managing. */
    protected PageContent page;

    /** List of widgets currently managed by this layout. */
    protected final List<WidgetData> widgets = new ArrayList<>();

    /** Minecraft client instance. */
    protected final Minecraft mc = Minecraft.m_91087_();

    /** Active Minecraft window. */
    protected final Window window = mc.m_91268_();

    @Override
    public void init(@NotNull PageContent page)
    {
        this.page = page;
        // A fresh state drops any scroll, drag and group values left from a previous page.
        this.state = new LayoutState();

        // Initialize state with page elements and empty groups
        this.state.elements = new ArrayList<>(page.getElements());
        this.state.groups = new ArrayList<>();

        // Runs after the state is filled, so subclasses already see the page's elements during
        // onInit.
        onInit(page);

        if (DEBUG)
            log.info("Initializing layout for page '{}'", page.getTitle());
    }

    /**
     * Hook for subclasses to perform custom initialization after the page is assigned.
     *
     * @param page the current page content
     */
    protected void onInit(@NotNull PageContent page) {}

    // -------------------------------------------------------------------------
    // STATE MANAGEMENT
    // -------------------------------------------------------------------------

    @Override
    public void push(String name)
    {
        // Saves a copy, so changes made after the push leave the saved state as it was; pop hands
        // that copy back unchanged.
        stateStack.push(state.copy());

        if (DEBUG)
            log.debug("Pushing layout state '{}', current elements: {}", name, state.elements.size());
    }

    @Override
    public void pop()
    {
        // Popping an empty stack is a no-op, so the current state is kept rather than an exception
        // being thrown.
        if (!stateStack.isEmpty())
        {
            if (DEBUG)
                log.debug("Popping layout state, restoring previous state with {} elements", stateStack.peek().elements.size());

            state = stateStack.pop();
        } else
        {
            if (DEBUG)
                log.warn("Attempted to pop layout state but stack is empty");
        }
    }

    // -------------------------------------------------------------------------
    // HELPERS
    // -------------------------------------------------------------------------

    /**
     * Returns the horizontal center of the current screen.
     *
     * @return screen center X coordinate
     */
    protected int getCenterX()
    {
        // Integer division rounds down on odd widths, e.g. 855 gives 427.
        return window.m_85445_() / 2;
    }

    /**
     * Returns the vertical center of the current screen.
     *
     * @return screen center Y coordinate
     */
    protected int getCenterY()
    {
        return window.m_85446_() / 2;
    }

    /**
     * Positions a widget around a given center coordinate.
     *
     * @param data the widget data
     * @param centerX reference X position (usually screen or group center)
     * @param centerY reference Y position
     */
    protected void applyWidgetPosition(@NotNull WidgetData data, int centerX, int centerY)
    {
        // The offset moves the widget's center away from the reference point. Example: centerX
        // 427, width 240, x -110 gives 427 - 120 - 110 = 197.
        int x = centerX - data.width / 2 + data.x;
        int y = centerY - data.height / 2 + data.y;

        data.widget.m_252865_(x);
        data.widget.m_253211_(y);
        data.widget.m_93674_(data.width);
        data.widget.setHeight(data.height);
    }

    /**
     * Builds actual Minecraft widgets from page elements.
     */
    protected void buildWidgetsFromElements()
    {
        // Rebuilding from scratch keeps the widget list free of entries from a previous build.
        widgets.clear();

        for (PageElement el : state.elements)
        {
            AbstractWidget widget = el.createWidget();
            // Elements without a widget are skipped, so the widget list can be shorter than the
            // element list and indexes need not match.
            if (widget == null)
                continue;

            // Starts from the widget's own size with zero offsets, so every widget begins centered
            // on the screen until setWidgetPosition moves it.
            WidgetData data = new WidgetData(el, widget, widget.m_5711_(), widget.m_93694_());
            widgets.add(data);

            applyWidgetPosition(data, getCenterX(), getCenterY());
        }
    }

    /**
     * Sets the position and size of a specific widget linked to a page element.
     *
     * @param element the page element
     * @param xOffset relative X offset
     * @param yOffset relative Y offset
     * @param width width
     * @param height height
     */
    protected void setWidgetPosition(PageElement element, int xOffset, int yOffset, int width, int height)
    {
        for (WidgetData data : widgets)
        {
            // Matches by identity and updates only the first match. An element with no built
            // widget is silently ignored.
            if (data.element == element)
            {
                data.x = xOffset;
                data.y = yOffset;
                data.width = width;
                data.height = height;

                applyWidgetPosition(data, getCenterX(), getCenterY());
                return;
            }
        }
    }

    // -------------------------------------------------------------------------
    // INTERACTION HANDLING
    // -------------------------------------------------------------------------

    @Override
    public void onScroll(double mouseX, double mouseY, double delta)
    {
        // Accumulates without bounds, and every widget receives the scroll wherever the mouse is.
        state.scrollY += (float) delta;

        for (WidgetData data : widgets)
            data.widget.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void onDrag(double mouseX, double mouseY, double deltaX, double deltaY)
    {
        // The drag offset accumulates in the state, while only slider widgets receive the drag
        // itself.
        state.x += (float) deltaX;
        state.y += (float) deltaY;

        for (WidgetData data : widgets)
        {
            if (data.widget instanceof SliderWidget slider)
                slider.m_7212_(mouseX, mouseY, deltaX, deltaY);
        }
    }

    @Override
    public void onRelease(double mouseX, double mouseY)
    {
        for (WidgetData data : widgets)
            data.widget.m_7691_(mouseX, mouseY);
    }

    @Override
    public void onClick(double mouseX, double mouseY)
    {
        // Trigger group click actions
        state.groups.forEach(group -> group.click(mouseX, mouseY));

        // Trigger widget clicks based on mouse position (absolute coordinates)
        for (WidgetData data : widgets)
            data.widget.m_5716_(mouseX, mouseY);
    }

    /**
     * Uses the given size rather than the window, and keeps each widget's stored offset and size,
     * so manual placements survive a resize.
     */
    @Override
    public void onResize(int screenWidth, int screenHeight)
    {
        // Realign all widgets dynamically when the window is resized
        for (WidgetData data : widgets)
            applyWidgetPosition(data, screenWidth / 2, screenHeight / 2);
    }

    // -------------------------------------------------------------------------
    // RENDERING
    // -------------------------------------------------------------------------

    @Override
    public void onRender(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        renderElements(graphics, mouseX, mouseY, partialTick, state.elements, state.groups);
    }

    /**
     * Renders the layout content.
     *
     * @param graphics the Minecraft GUI graphics context
     * @param mouseX current mouse X coordinate
     * @param mouseY current mouse Y coordinate
     * @param partialTick partial tick for smooth animations
     * @param elements list of page elements
     * @param groups list of layout groups (if any)
     */
    protected abstract void renderElements(
            @NotNull GuiGraphics graphics,
            int mouseX,
            int mouseY,
            float partialTick,
            @NotNull List<PageElement> elements,
            @NotNull List<LayoutState.Group> groups
    );

    // -------------------------------------------------------------------------
    // INNER CLASSES
    // -------------------------------------------------------------------------

    /**
     * Represents a saved layout state, including elements, groups, and scroll/drag offsets.
     * Can be serialized using {@link Codec}.
     */
    @OnlyIn(Dist.CLIENT)
    protected static class LayoutState
    {
        /**
         * Elements are not part of the encoding, so a decoded state always starts with an empty
         * element list. Missing numeric fields default to 0 and missing groups to an empty list.
         */
        public static final Codec<LayoutState> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.FLOAT.fieldOf("x").orElse(0f).forGetter(s -> s.x),
                        Codec.FLOAT.fieldOf("y").orElse(0f).forGetter(s -> s.y),
                        Codec.FLOAT.fieldOf("scrollY").orElse(0f).forGetter(s -> s.scrollY),
                        Group.CODEC.listOf().fieldOf("groups").orElse(new ArrayList<>()).forGetter(s -> s.groups)
                ).apply(instance, (x, y, scroll, groups) -> new LayoutState(x, y, scroll, groups)));

        public List<PageElement> elements = new ArrayList<>();
        public List<Group> groups = new ArrayList<>();

        public float x = 0, y = 0;
        public float scrollY = 0;

        public LayoutState(float x, float y, float scrollY, List<Group> groups)
        {
            this.x = x;
            this.y = y;
            this.scrollY = scrollY;
            this.groups = groups;
            this.elements = new ArrayList<>();
        }

        public LayoutState() {}

        /**
         * Creates a deep copy of this state.
         *
         * @return a copied {@link LayoutState}
         */
        @NotNull
        LayoutState copy()
        {
            // Groups get their own copies, but the element lists are new lists holding the same
            // element objects.
            LayoutState s = new LayoutState();
            s.x = this.x;
            s.y = this.y;
            s.scrollY = this.scrollY;
            for (Group g : this.groups)
                s.groups.add(g.copy());
            s.elements = new ArrayList<>(this.elements);
            return s;
        }

        /**
         * Represents a named group of elements within the layout.
         */
        @OnlyIn(Dist.CLIENT)
        public static class Group
        {
            /**
             * Only the name and local offsets are encoded. Name is required, and a decoded group
             * has no elements.
             */
            public static final Codec<Group> CODEC = RecordCodecBuilder.create(instance ->
                    instance.group(
                            Codec.STRING.fieldOf("name").forGetter(g -> g.name),
                            Codec.FLOAT.fieldOf("localX").orElse(0f).forGetter(g -> g.localX),
                            Codec.FLOAT.fieldOf("localY").orElse(0f).forGetter(g -> g.localY)
                    ).apply(instance, (name, localX, localY) ->
                    {
                        Group g = new Group(name, localX, localY);
                        g.localX = localX;
                        g.localY = localY;
                        return g;
                    }));

            public String name;
            public List<PageElement> elements = new ArrayList<>();
            public float localX, localY;

            /**
             * The caller's list is copied into the group's own list, so later changes to either
             * list stay separate.
             */
            public Group(String name, @NotNull List<PageElement> elements)
            {
                this.name = name;
                this.elements.addAll(elements);
            }

            public Group(String name, float localX, float localY)
            {
                this.name = name;
                this.localX = localX;
                this.localY = localY;
                this.elements = new ArrayList<>();
            }

            /**
             * The coordinates are not used, and every element is clicked once per call, in list
             * order.
             */
            public void click(double mouseX, double mouseY)
            {
                // Every element of the group receives the click
                elements.forEach(PageElement::onClick);
            }

            @NotNull
            public Group copy()
            {
                Group g = new Group(this.name, new ArrayList<>(this.elements));
                g.localX = this.localX;
                g.localY = this.localY;
                return g;
            }
        }
    }

    /**
     * Internal wrapper class grouping a page element with its corresponding widget and layout data.
     */
    @OnlyIn(Dist.CLIENT)
    protected static class WidgetData
    {
        public final PageElement element;
        public final AbstractWidget widget;
        /**
         * Width, height, x and y are written by setWidgetPosition and read by applyWidgetPosition.
         * x and y are offsets from the reference center, not screen coordinates.
         */
        public int width;
        public int height;
        public int x, y;

        public WidgetData(@NotNull PageElement element, @NotNull AbstractWidget widget, int width, int height)
        {
            this.element = element;
            this.widget = widget;
            this.width = width;
            this.height = height;
        }
    }
}
