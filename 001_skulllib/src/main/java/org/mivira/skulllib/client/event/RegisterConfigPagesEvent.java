package org.mivira.skulllib.client.event;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Event;

import org.mivira.skulllib.client.gui.screen.config.ConfigScreen;
import org.mivira.skulllib.client.gui.screen.config.page.PageContent;

/**
 * Event fired when the {@link ConfigScreen} is about to display pages.
 * <p>
 * Allows other mods to register their own configuration pages.
 * </p>
 */
@OnlyIn(Dist.CLIENT)
public final class RegisterConfigPagesEvent extends Event {

    /** The root content where pages can be added */
    public final PageContent root;

    /** The parent screen (usually {@link CreateWorldScreen}) */
    public final CreateWorldScreen parent;

    /** The {@link ConfigScreen} being populated */
    public final ConfigScreen screen;

    /**
     * Constructs a new RegisterConfigPagesEvent.
     *
     * @param root the root page content
     * @param parent the parent {@link CreateWorldScreen}
     * @param screen the current {@link ConfigScreen}
     */
    public RegisterConfigPagesEvent(PageContent root, CreateWorldScreen parent, ConfigScreen screen) {
        // This event is not cancelable, so page registration can't be skipped by a listener. The
        // fields are stored as given, without null checks.
        this.root = root;
        this.parent = parent;
        this.screen = screen;
    }
}
