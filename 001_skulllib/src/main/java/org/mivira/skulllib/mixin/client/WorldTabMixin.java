/*
 * Puts a button on the game tab of the create-world screen that opens ConfigScreen. The hook runs
 * at the end of the tab's constructor and builds the button. When the button is clicked, it passes
 * the create-world screen that is then showing to ConfigScreen. The button is then placed into the
 * tab's grid at row 4, column 0.
 */
package org.mivira.skulllib.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.screen.config.ConfigScreen;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Mixin(targets = "net.minecraft.client.gui.screens.worldselection.CreateWorldScreen$GameTab")
public abstract class WorldTabMixin extends GridLayoutTab {
    
    /**
     * Mixin merges field initialisers into the target constructor, so the Minecraft instance is
     * captured once per tab when the tab is built.
     */
    @Unique
    private final Minecraft slib$minecraft = Minecraft.m_91087_();
    
    public WorldTabMixin(@NotNull Component component) {
        super(component);
    }
    
    /**
     * Injected at TAIL so the button is added after the rest of the constructor body has run.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void addConfigButton(CallbackInfo ci) {
        // Create config button
        Button configButton = Button.m_253074_(
                Component.m_237115_("gui.skulllib.config_button"),
                button -> {
                    // The current screen is read when the button is clicked, not when the tab is
                    // built. If some other screen is showing at that point, the click does
                    // nothing.
                    Screen currentScreen = this.slib$minecraft.f_91080_;
                    if (currentScreen instanceof CreateWorldScreen screen) {
                        // The create-world screen is passed into ConfigScreen's constructor.
                        this.slib$minecraft.m_91152_(new ConfigScreen(screen));
                    }
                }
        ).m_252780_(210).m_253136_();
        
        // Add button to the tab's grid at row 4, column 0
        f_267367_.m_264075_(
                configButton,
                4, 0,
                f_267367_.m_264626_().m_264356_()
        );
    }
}
