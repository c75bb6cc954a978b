/*
 * A minimal living entity that tests use as an outside mod would write one. It keeps every
 * server-side StepContext in arrival order in serverSteps and ignores client steps. Its type is
 * built once in a static field, and the nested Registration subscriber on the mod event bus
 * registers it under skulllib_test:test_living.
 */
package org.mivira.skulllib;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.mivira.skulllib.server.anim.ISyncedStepHandler;
import org.mivira.skulllib.server.anim.StepContext;

/**
 * A living entity of another mod, as the library's API expects one: it records the steps the
 * step packet hands it. Its type is registered with the game's entity types.
 */
public class TestLiving extends LivingEntity implements ISyncedStepHandler {
	/**
	 * A single EntityType object serves both as the registered type and as the factory tests
	 * create entities with.
	 */
	public static final EntityType<TestLiving> TYPE = EntityType.Builder.m_20704_(TestLiving::new, MobCategory.MISC).m_20712_("test_living");

	/**
	 * Public and mutable so that tests can read, in order, each context the server step passed in.
	 */
	public final List<StepContext> serverSteps = new ArrayList<>();

	public TestLiving(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
	}

	@Override
	public void onClientStep(StepContext context) {
	}

	@Override
	public void onServerStep(StepContext context) {
		serverSteps.add(context);
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	public void m_7378_(CompoundTag tag) {
	}

	@Override
	public void m_7380_(CompoundTag tag) {
	}

	@Mod.EventBusSubscriber(modid = SkullLIB.ID, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Registration {
		@SubscribeEvent
		public static void onRegister(RegisterEvent event) {
			// RegisterEvent fires once for each registry, so the type is registered only when the
			// entity-type registry comes up.
			if (event.getRegistryKey().equals(ForgeRegistries.ENTITY_TYPES.getRegistryKey())) {
				event.getForgeRegistry().register(new ResourceLocation("skulllib_test", "test_living"), TYPE);
			}
		}
	}
}
