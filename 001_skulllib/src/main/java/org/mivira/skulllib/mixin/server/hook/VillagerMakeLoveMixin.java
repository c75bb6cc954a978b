/*
 * Replaces the breed step of VillagerMakeLove so a Forge event can veto or swap the baby. The
 * injection runs at the head and always sets a return value, which cancels the original body. The
 * result is an empty Optional when m_142606_ yields no child, when the event is canceled, or when
 * the event leaves a null child.
 */
package org.mivira.skulllib.mixin.server.hook;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.VillagerMakeLove;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.event.VillagerSpawnBabyEvent;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(VillagerMakeLove.class)
public class VillagerMakeLoveMixin {
	@Inject(method = "breed", at = @At("HEAD"), cancellable = true)
	private void onBreed(@NotNull ServerLevel pLevel, @NotNull Villager pAnimal, @NotNull Villager pMate,
			@NotNull CallbackInfoReturnable<Optional<Villager>> cir) {
		Optional<Villager> optional = Optional.empty();
		Villager villager = pAnimal.m_142606_(pLevel, pMate);
		if (villager != null) {
			// Both parents get 6000 through m_146762_ and the child gets -24000, all before the
			// event is posted.
			pAnimal.m_146762_(6000);
			pMate.m_146762_(6000);
			villager.m_146762_(-24000);
			villager.m_7678_(pAnimal.m_20185_(), pAnimal.m_20186_(), pAnimal.m_20189_(), 0.0F, 0.0F);
			final BabyEntitySpawnEvent event = new VillagerSpawnBabyEvent(pAnimal, pMate, villager);
			MinecraftForge.EVENT_BUS.post(event);
			if (!event.isCanceled()) {
				// Listeners may replace the child, so it is read back from the event and checked
				// for null again.
				villager = (Villager) event.getChild();
				if (villager != null) {
					pLevel.m_47205_(villager);
					optional = Optional.of(villager);
				}
			}
		}
		cir.setReturnValue(optional);
	}
}
