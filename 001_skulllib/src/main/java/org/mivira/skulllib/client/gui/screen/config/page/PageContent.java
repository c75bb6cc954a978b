/*
 * Holds a page's title, its elements in insertion order and lookup maps by id and by label, and
 * forwards rendering and mouse events to an optional Layout. When no layout is set, init, render
 * and each input method do nothing. open runs the onOpen hook before init, and close runs only the
 * onClose hook.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.screen.config.Title;
import org.mivira.skulllib.client.gui.screen.config.layout.Layout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public class PageContent {
    private static final Logger log = LoggerFactory.getLogger(PageContent.class);

    private final Title title;
    private final List<PageElement> elements = new ArrayList<>();
    private @Nullable Layout layout;
    /**
     * Keyed by record equality, so a lookup needs both the number and the path that
     * ElementId.create produced.
     */
    private final Map<ElementId, PageElement> elementById = new HashMap<>();
    /**
     * Adding a second element with an equal label replaces the earlier map entry, while the list
     * keeps both.
     */
    private final Map<String, PageElement> elementByLabel = new HashMap<>();

    private Runnable onOpen;
    private Runnable onClose;

    public PageContent(Title title) {
        this.title = title;
    }

    public void addElement(@NotNull PageElement e) {
        elements.add(e);
        elementById.put(e.getId(), e);
        // The label is captured once here. For a BooleanConfigElement labelled "Sound" that was
        // off, the key stays "Sound: OFF" after it is toggled.
        elementByLabel.put(e.getLabel(), e);
    }

    public @NotNull PageElement getElement(@NotNull ElementId id) {
        return elementById.get(id);
    }

    public @NotNull PageElement getElementByLabel(@NotNull String label) {
        return elementByLabel.get(label);
    }

    /**
     * Returns a new list in insertion order on each call; subtypes match too, so PageElement.class
     * returns every element.
     */
    public <T extends PageElement> List<T> getElementsOfType(Class<T> type) {
        List<T> result = new ArrayList<>();

        for (PageElement e : elements) {
            if (type.isInstance(e)) {
                result.add(type.cast(e));
            }
        }

        return result;
    }

    public void open() {
        if(onOpen != null) onOpen.run();
        // The hook runs first, so anything onOpen changes is in place before the layout
        // initialises.
        init();
    }

    public void close() {
        if(onClose != null) onClose.run();
    }

    public void init() {
        if (layout != null) layout.init(this);
    }

    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (layout != null) layout.onRender(graphics, mouseX, mouseY, partialTick);
    }

    public void click(double mouseX, double mouseY) {
        if (layout != null) layout.onClick(mouseX, mouseY);
    }

    public void scroll(double mouseX, double mouseY, double delta) {
        if (layout != null) layout.onScroll(mouseX, mouseY, delta);
    }

    public void resize(int screenWidth, int screenHeight) {
        if (layout != null) layout.onResize(screenWidth, screenHeight);
    }

    public void drag(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (layout != null) layout.onDrag(mouseX, mouseY, deltaX, deltaY);
    }

    public void release(double mouseX, double mouseY) {
        if (layout != null) layout.onRelease(mouseX, mouseY);
    }

    public Title getTitle() {
        return title;
    }

    public List<PageElement> getElements() {
        // Returns the live list, not a copy; ReloadElement walks it on each click.
        return elements;
    }

    public void setLayout(@Nullable Layout layout) {
        this.layout = layout;
    }

    public @Nullable Layout getLayout() {
        return layout;
    }

    public void setOnOpen(Runnable onOpen) {
        this.onOpen = onOpen;
    }

    public void setOnClose(Runnable onClose) {
        this.onClose = onClose;
    }
}
