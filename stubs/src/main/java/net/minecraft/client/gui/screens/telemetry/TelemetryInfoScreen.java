// Stand-in for Minecraft's net.minecraft.client.gui.screens.telemetry.TelemetryInfoScreen, written for SkullLIB from the mod's calls.
// The telemetry information. The mod only tells screens apart by class; it shows nothing here.
package net.minecraft.client.gui.screens.telemetry;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TelemetryInfoScreen extends Screen {
    public TelemetryInfoScreen(Component title) {
        super(title);
    }
}
