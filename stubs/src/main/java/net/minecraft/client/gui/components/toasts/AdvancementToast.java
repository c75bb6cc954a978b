// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.AdvancementToast, written for SkullLIB from the mod's calls.
// The toast shown when an advancement is made; it holds that advancement and draws nothing here.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.advancements.Advancement;

public class AdvancementToast {
    private final Advancement f_94795_;

    public AdvancementToast(Advancement advancement) {
        this.f_94795_ = advancement;
    }
}
