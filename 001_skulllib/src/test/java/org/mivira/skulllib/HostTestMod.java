package org.mivira.skulllib;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.mivira.skulllib.core.init.SLIBData;
import org.mivira.skulllib.core.init.SLIBGameEvents;
import org.mivira.skulllib.core.init.SLIBParticles;

/**
 * The mod class the stand-in host loads in tests while SkullLIB itself does not compile against
 * the stand-in yet. It has SkullLIB's id, so the host registers the mod's event subscribers; it
 * attaches those of SkullLIB's registers that compile, and registers the test entity types the
 * way a mod does.
 */
@Mod("skulllib")
public final class HostTestMod {
	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "skulllib_test");
	public static final RegistryObject<EntityType<TestLiving>> TEST_LIVING = ENTITY_TYPES.register("test_living",
			() -> new EntityType<>(TestLiving::new, MobCategory.MISC));

	public HostTestMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		SLIBData.DATA.register(bus);
		SLIBGameEvents.GAME_EVENTS.register(bus);
		SLIBParticles.PARTICLES.register(bus);
		ENTITY_TYPES.register(bus);
	}
}
