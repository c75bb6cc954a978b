package org.mivira.skulllib.client;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;

/**
 * Counts up ticks while in a world.
 */
@FieldsAreNonnullByDefault
@OnlyIn(Dist.CLIENT)
public final class GameTimeTicker
{
	/**
	 * The instance of this {@link GameTimeTicker}.
	 */
	public static final GameTimeTicker INSTANCE = new GameTimeTicker();

	/**
	 * The ticks in game.
	 */
	private int inGameTicks = 0;

	/**
	 * Gets the ticks in game.
	 */
	public int getInGameTicks()
	{
		// Never reset, so it keeps counting across worlds. At 20 ticks a second an int wraps after
		// about 1,242 days.
		return this.inGameTicks;
	}

	/**
	 * The events of this {@link GameTimeTicker}.
	 *
	 * @see #Events(GameTimeTicker)
	 */
	@Mod.EventBusSubscriber(modid = SkullLIB.ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
	private static final class Events
	{
		/**
		 * The instance of the local {@link Minecraft}.
		 */
		static final Minecraft mc = Minecraft.m_91087_();

		/**
		 * The instance of the outer {@link GameTimeTicker}.
		 */
		final GameTimeTicker owner;

		/**
		 * The default tick receiver.
		 */
		@SubscribeEvent
		public static void onClientTick(TickEvent.@NotNull ClientTickEvent event)
		{
			// Counting only in the END phase makes each client tick add one, not two.
			if(event.phase == TickEvent.Phase.END && mc.f_91073_ != null && !mc.m_91104_())
			{
				// The handler is static, so it updates the shared INSTANCE rather than any owner
				// field.
				INSTANCE.inGameTicks++;
			}
		}

		/**
		 * The events constructor.
		 */
		private Events(GameTimeTicker owner)
		{
			this.owner = owner;
			throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
		}
	}
}
