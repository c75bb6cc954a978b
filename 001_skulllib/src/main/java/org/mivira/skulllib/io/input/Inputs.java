/*
 * Keeps one KeyState per Key on the client, fed by Forge key and mouse events. Once per END player
 * tick it advances every state and, if the local player's m_20159_ is true, forwards each matching
 * key and mode pair. Each pair goes to the server and to the Inputable returned by m_20201_.
 * Shared state is the singleton map plus the wasPassenger flag. Order within a tick: advance the
 * states, clear them on the first riding tick, dispatch, then clear them again.
 */
package org.mivira.skulllib.io.input;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.network.packet.PlayerInputPacket;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instance-based class to track key states for client-side inputs.
 */
@OnlyIn(Dist.CLIENT)
public final class Inputs {

    public static final Inputs INSTANCE = new Inputs();
    /**
     * The constructor fills this EnumMap with one KeyState per Key, so get never returns null for
     * a Key.
     */
    private final Map<Key, KeyState> keyStates = new EnumMap<>(Key.class);

    public static final boolean DEBUG = true;

    private Inputs() {
        Arrays.stream(Key.values())
                .forEach(key -> this.keyStates.put(key, new KeyState()));
    }

    /**
     * Called from the key and mouse events below; the no-argument update() is called once per END
     * player tick.
     */
    public void update(@NotNull Key key, boolean isPressed) {
        this.keyStates.get(key).setPressed(isPressed);
    }

    public void update() {
        this.keyStates.values().forEach(KeyState::tick);
    }

    public void clear() {
        this.keyStates.values().forEach(KeyState::clear);
    }

    /**
     * Delegates to the mode's Matcher; for example, is(k, NONE) is true whenever the state for k
     * is not pressed.
     */
    public boolean is(@NotNull Key key, @NotNull InputType type) {
        return type.matches(this.keyStates.get(key));
    }

    public Map<Key, KeyState> getKeyStates() {
        return keyStates;
    }

    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    private static final class Events {

        private static final Logger log = LoggerFactory.getLogger(Events.class);
        static final Minecraft mc = Minecraft.m_91087_();
        /**
         * Holds the previous tick's m_20159_ result, so the tick where it turns from false to true
         * can be detected.
         */
        static boolean wasPassenger = false;

        @SubscribeEvent
        public static void onInputKey(InputEvent.@NotNull Key event) {
            // Key events are ignored while there is no player or level, or while m_91104_ returns
            // true.
            if (mc.f_91074_ == null || mc.m_91104_() || mc.f_91073_ == null) {
                return;
            }
            // A code that Key.fromKeyCode does not map comes back as null and is dropped.
            Key key = Key.fromKeyCode(event.getKey());
            if (key != null) {
                // action 0 is a release
                INSTANCE.update(key, event.getAction() != 0);
            }
        }

        @SubscribeEvent
        public static void onMouseButton(InputEvent.@NotNull MouseButton event) {
            if (mc.f_91074_ == null || mc.m_91104_() || mc.f_91073_ == null) {
                return;
            }
            // Button numbers go through the same fromKeyCode lookup as key codes; an unmapped
            // button gives null and is ignored.
            Key key = Key.fromKeyCode(event.getButton());
            if (key != null) {
                INSTANCE.update(key, event.getAction() != 0);
            }
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.@NotNull PlayerTickEvent event) {
            Player player = mc.f_91074_;
            // Ticks of any player other than the local one are skipped, as is everything while
            // there is no level or m_91104_ is true.
            if (player == null || event.player != player || mc.m_91104_() || mc.f_91073_ == null) {
                return;
            }
            // Only the END phase runs, so the work happens once per tick.
            if (event.phase == TickEvent.Phase.END) {
                ProfilerFiller profiler = mc.m_91307_();
                Inputs.INSTANCE.update();
                boolean isPassenger = player.m_20159_();
                // On the first tick that m_20159_ is true, every state is cleared, so key states
                // carried over from before are not dispatched.
                if (isPassenger && !wasPassenger) {
                    Inputs.INSTANCE.clear();
                }
                wasPassenger = isPassenger;
                profiler.m_6180_("handleRiderInput");
                // Each Key is tested against the four modes other than NONE; each match is sent to
                // the server as a PlayerInputPacket and then passed to handleInput.
                if (isPassenger && player.m_20201_() instanceof Inputable inputable) {
                    for (Key key : Key.values()) {
                        for (InputType type : InputType.values()) {
                            if (type == InputType.NONE) {
                                continue;
                            }
                            if (Inputs.INSTANCE.is(key, type)) {
                                SkullLIB.NETWORK.sendToServer(new PlayerInputPacket(key, type));
                                inputable.handleInput(key, type);
                            }
                        }
                    }
                }
                profiler.m_7238_();
                // Cleared after every END tick whether riding or not, so the next tick starts from
                // cleared states plus any key events received in between.
                Inputs.INSTANCE.clear();
            }
        }

        private Events(Inputs inputs) {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

    }

}
