package org.mivira.skulllib;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.mivira.skulllib.server.anim.ISyncedStepHandler;
import org.mivira.skulllib.server.anim.StepContext;

/**
 * A living entity of the test mod that records the steps the mod's packets hand it.
 */
public class TestLiving extends LivingEntity implements ISyncedStepHandler {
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
}
