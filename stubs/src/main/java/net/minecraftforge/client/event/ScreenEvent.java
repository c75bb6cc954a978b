// Stand-in for Forge's net.minecraftforge.client.event.ScreenEvent, written for SkullLIB from the mod's calls.
// Forge-bus events about a GUI screen.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    /** The screen the event is about. */
    public Screen getScreen() {
        return screen;
    }

    /** Fired around the drawing of a screen, with its GUI graphics. */
    public abstract static class Render extends ScreenEvent {
        private final GuiGraphics guiGraphics;

        protected Render(Screen screen, GuiGraphics guiGraphics) {
            super(screen);
            this.guiGraphics = guiGraphics;
        }

        public GuiGraphics getGuiGraphics() {
            return guiGraphics;
        }

        /** Fired after a screen is drawn. */
        public static class Post extends Render {
            public Post(Screen screen, GuiGraphics guiGraphics) {
                super(screen, guiGraphics);
            }
        }
    }

    /** Fired around a screen's initialisation, with the widgets and listeners it holds. */
    public abstract static class Init extends ScreenEvent {
        private final java.util.List<net.minecraft.client.gui.components.events.GuiEventListener> listeners;

        protected Init(Screen screen, java.util.List<net.minecraft.client.gui.components.events.GuiEventListener> listeners) {
            super(screen);
            this.listeners = listeners;
        }

        /** The screen's listeners (its widgets and lists). */
        public java.util.List<net.minecraft.client.gui.components.events.GuiEventListener> getListenersList() {
            return listeners;
        }

        /** Fired after a screen is initialised. */
        public static class Post extends Init {
            public Post(Screen screen, java.util.List<net.minecraft.client.gui.components.events.GuiEventListener> listeners) {
                super(screen, listeners);
            }
        }
    }
}
