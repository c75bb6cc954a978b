// Stand-in for Minecraft's net.minecraft.world.entity.Mob, written for SkullLIB from the mod's calls.
// A living entity driven by AI: goal and target selectors, navigation, move/look/jump/body controls, sensing,
// its target, and spawning. The server's AI step ticks the selectors (a full update every other tick, the
// every-tick goals in between), then navigation and the controls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_;
    public final GoalSelector f_21346_;
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected PathNavigation f_21344_;
    /** The experience dropped on death. */
    protected int f_21364_;
    private final JumpControl jumpControl;
    private final BodyRotationControl bodyRotationControl;
    private final Sensing sensing;
    /** Path costs by cell kind (kept; the stand-in's paths are straight lines). */
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);
    private LivingEntity target;
    private boolean aggressive;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector(() -> null);
        this.f_21346_ = new GoalSelector(() -> null);
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.bodyRotationControl = m_7560_();
        this.f_21344_ = m_6037_(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) {
            m_8099_();
        }
    }

    /** Adds the mob's goals; called once from the constructor on the server. */
    protected void m_8099_() {
    }

    protected BodyRotationControl m_7560_() {
        return new BodyRotationControl(this);
    }

    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    @Override
    protected void m_6140_() {
        if (noAi) {
            return;
        }
        sensing.m_26789_();
        if ((f_19797_ + m_19879_()) % 2 == 0) {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
        } else {
            f_21346_.m_186081_(false);
            f_21345_.m_186081_(false);
        }
        f_21344_.m_7638_();
        m_8022_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        jumpControl.m_8124_();
    }

    /** The mob's own server AI, after the goals and navigation. */
    protected void m_8022_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        bodyRotationControl.m_8121_();
    }

    /** Sets the speed, which for a mob is also its forward input. */
    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        m_21564_(speed);
    }

    public LookControl m_21563_() {
        return f_21365_;
    }

    public MoveControl m_21566_() {
        return f_21342_;
    }

    public JumpControl m_21569_() {
        return jumpControl;
    }

    public PathNavigation m_21573_() {
        return f_21344_;
    }

    public Sensing m_21574_() {
        return sensing;
    }

    public int m_8085_() {
        return 75;
    }

    public int m_8132_() {
        return 40;
    }

    public void m_21441_(BlockPathTypes type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public boolean m_5912_() {
        return aggressive;
    }

    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public boolean m_21525_() {
        return noAi;
    }

    @Override
    public boolean m_21515_() {
        return super.m_21515_() && !noAi;
    }

    /** Hits the target with the mob's attack damage. */
    public boolean m_7327_(Entity target) {
        float damage = m_21051_(Attributes.f_22281_) == null ? 2.0F : (float) m_21133_(Attributes.f_22281_);
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt) {
            m_21335_(target);
        }
        return hurt;
    }

    /** A player's interaction with the mob itself; nothing happens for a plain mob. */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean m_6573_(Player player) {
        return false;
    }

    /** Whether the mob's spawn spot is free; nothing blocks it here. */
    public boolean m_6914_(LevelReader level) {
        return true;
    }

    /** Prepares a freshly spawned mob; keeps the group data it was given. */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData spawnData, CompoundTag dataTag) {
        return spawnData;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (noAi) {
            tag.m_128379_("NoAI", true);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        noAi = tag.m_128471_("NoAI");
    }

    /** The cost the mob pays for a kind of cell: its own setting, else the kind's cost; negative means never. */
    public float m_21439_(BlockPathTypes type) {
        Float malus = pathfindingMalus.get(type);
        return malus != null ? malus : type.m_77124_();
    }

    /** Whether the mob stays when far from players (never despawns); not by default. */
    public boolean m_8023_() {
        return false;
    }
}
