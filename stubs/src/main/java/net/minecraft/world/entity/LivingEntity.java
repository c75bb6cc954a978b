// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity, written for SkullLIB from the mod's calls.
// An entity that lives: health, attributes (with modifiers), effects that tick down, hands, body and head
// rotation, walk animation, and its ai step and travel. Damage, death and healing post Forge's living events;
// effects post Forge's effect events and bring their attribute modifiers while they last. Travel moves plainly
// along the input with the entity's speed (no gravity).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.common.collect.ImmutableList;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    /** The default attributes of a living entity whose type was given none through Forge's attribute event. */
    private static final AttributeSupplier LIVING_DEFAULTS = m_21183_().m_22265_();
    /** The same for mobs: they also have a follow range and attack knockback. */
    private static final AttributeSupplier MOB_DEFAULTS = m_21183_().m_22268_(Attributes.f_22277_, 16.0)
            .m_22266_(Attributes.f_22282_).m_22265_();

    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    /** Movement input: strafe and forward (and up, below). */
    public float f_20900_;
    public float f_20902_;
    /** Ticks left of the hurt flash. */
    public int f_20916_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private float health;
    private float absorption;
    private float speed;
    private float yya;
    /** Whether the entity wants to jump (there is no jump physics here). */
    private boolean jumping;
    private boolean dead;
    /** Ticks since death; a dead mob is removed after 20. */
    private int deathTime;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier given = DefaultAttributes.m_22297_(type);
        AttributeSupplier supplier = given != null ? given : this instanceof Mob ? MOB_DEFAULTS : LIVING_DEFAULTS;
        supplier.f_22241_.keySet().forEach(attribute -> attributes.put(attribute, supplier.m_22250_(changed -> {
        }, attribute)));
        this.health = m_21233_();
        this.f_20883_ = this.f_20885_ = m_146908_();
    }

    /** The attributes every living entity has. */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            health = tag.m_128457_("Health");
        }
        net.minecraft.nbt.ListTag effects = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance instance = MobEffectInstance.m_19560_(effects.m_128728_(i));
            if (instance != null) {
                activeEffects.put(instance.m_19544_(), instance);
            }
        }
    }

    @Override
    public void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        tag.m_128350_("Health", health);
        if (!activeEffects.isEmpty()) {
            net.minecraft.nbt.ListTag effects = new net.minecraft.nbt.ListTag();
            for (MobEffectInstance instance : activeEffects.values()) {
                effects.add(instance.m_19555_(new net.minecraft.nbt.CompoundTag()));
            }
            tag.m_128365_("ActiveEffects", effects);
        }
    }

    // ---- ticking

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_8107_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) {
            f_20916_--;
        }
        if (useItemRemaining > 0 && --useItemRemaining == 0) {
            m_5810_();
        }
        if (m_21224_() && ++deathTime >= 20 && !m_9236_().f_46443_ && !(this instanceof Player)) {
            m_146870_();
        }
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        tickEffects();
    }

    private void tickEffects() {
        for (MobEffectInstance instance : List.copyOf(activeEffects.values())) {
            if (!instance.m_19552_(this, () -> {
            }) && !m_9236_().f_46443_) {
                MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                activeEffects.remove(instance.m_19544_());
                instance.m_19544_().applyModifiers(this, instance.m_19564_(), false);
            }
        }
    }

    /** One tick of living: the server's AI (for mobs), then travel along the movement input. */
    public void m_8107_() {
        if (m_21515_()) {
            m_6140_();
        }
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        m_7023_(new Vec3(f_20900_, yya, f_20902_));
    }

    /** The server's AI step; nothing for a plain living entity. */
    protected void m_6140_() {
    }

    /** Whether this side runs the entity's AI: the server. */
    public boolean m_21515_() {
        return m_9236_() != null && !m_9236_().f_46443_;
    }

    /**
     * Moves along the input, turned to the facing, at the entity's speed; a player rider steers instead. The
     * motion then fades as on the ground (no gravity: nothing holds entities up here).
     */
    public void m_7023_(Vec3 input) {
        if (m_6688_() instanceof Player rider && m_6084_()) {
            Vec3 riddenInput = m_274312_(rider, input);
            m_274498_(rider, riddenInput);
            m_7910_(m_245547_(rider));
            input = riddenInput;
        }
        m_19920_(m_6113_(), input);
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82542_(0.546, 0.98, 0.546));
        m_267651_(this instanceof FlyingAnimal);
    }

    /** Turns a player rider's input into this entity's input; by default no input. */
    protected Vec3 m_274312_(Player rider, Vec3 input) {
        return Vec3.f_82478_;
    }

    /** A tick of being ridden by a player. */
    protected void m_274498_(Player rider, Vec3 input) {
    }

    /** The speed while ridden by a player. */
    protected float m_245547_(Player rider) {
        return m_6113_();
    }

    /** Updates the walk animation from the distance moved this tick (vertical counts when flying). */
    public void m_267651_(boolean includeHeight) {
        double dx = m_20185_() - f_19854_;
        double dy = includeHeight ? m_20186_() - f_19855_ : 0.0;
        double dz = m_20189_() - f_19856_;
        m_267689_((float) Math.sqrt(dx * dx + dy * dy + dz * dz));
    }

    protected void m_267689_(float distance) {
        f_267362_.m_267566_(Math.min(distance * 4.0F, 1.0F), 0.4F);
    }

    public float m_6113_() {
        return speed;
    }

    public void m_7910_(float speed) {
        this.speed = speed;
    }

    public void m_21564_(float forward) {
        f_20902_ = forward;
    }

    public void m_21567_(float up) {
        yya = up;
    }

    public void m_21570_(float strafe) {
        f_20900_ = strafe;
    }

    public void m_6862_(boolean jumping) {
        this.jumping = jumping;
    }

    @Override
    public float m_6080_() {
        return f_20885_;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        f_20885_ = yHeadRot;
    }

    @Override
    public void m_5618_(float yBodyRot) {
        f_20883_ = yBodyRot;
    }

    // ---- attributes and health

    /** The entity's instance of an attribute; null if its type lacks it. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.m_22135_();
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        AttributeInstance max = attributes.get(Attributes.f_22276_);
        return max == null ? 20.0F : (float) max.m_22135_();
    }

    /** Heals: posts LivingHealEvent first (cancel: no healing). */
    public void m_5634_(float amount) {
        if (m_21223_() > 0.0F && !MinecraftForge.EVENT_BUS.post(new LivingHealEvent(this))) {
            m_21153_(m_21223_() + amount);
        }
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    public float m_6103_() {
        return absorption;
    }

    public int m_21230_() {
        AttributeInstance armor = attributes.get(Attributes.f_22284_);
        return armor == null ? 0 : (int) Math.floor(armor.m_22135_());
    }

    public int m_21234_() {
        return 0;
    }

    public int m_21235_() {
        return 0;
    }

    /**
     * Takes damage: not on the client, not while recently hurt, not when dead. Posts LivingHurtEvent (cancel: no
     * damage), lowers the health (absorption first), and dies at zero.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_21224_() || f_19802_ > 10) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source))) {
            return false;
        }
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        m_21153_(health - (amount - absorbed));
        f_19802_ = 20;
        f_20916_ = 10;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
        }
        if (m_21224_()) {
            m_6667_(source);
        }
        return true;
    }

    /** Dies: posts LivingDeathEvent (cancel: lives on), then lies down dead. */
    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        m_20124_(Pose.DYING);
    }

    /** Fall damage: a point per block beyond three, times multiplier. */
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        if (damage > 0) {
            m_6469_(source, damage);
            return true;
        }
        return false;
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    public void m_6703_(LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = f_19797_;
    }

    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    public void m_21335_(Entity target) {
        lastHurtMob = target instanceof LivingEntity living ? living : null;
    }

    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof Player player && (player.m_5833_() || player.m_7500_()));
    }

    /** Whether nothing solid lies between the eyes and the other entity's eyes. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (from.m_82557_(to) > 128.0 * 128.0) {
            return false;
        }
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    public boolean m_6063_() {
        return false;
    }

    public boolean m_6040_() {
        return true;
    }

    /** The air gained in a tick of breathing. */
    protected int m_7305_(int air) {
        return Math.min(air + 4, m_6062_());
    }

    protected float m_6121_() {
        return 1.0F;
    }

    public float m_6100_() {
        float base = m_6162_() ? 1.5F : 1.0F;
        return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + base;
    }

    // ---- effects

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    /**
     * Adds an effect (with its attribute modifiers, taken off again when it expires), or merges it into the one
     * already there; posts MobEffectEvent.Added when it changes.
     */
    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().applyModifiers(this, instance.m_19564_(), true);
            MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, instance));
            return true;
        }
        if (old.m_19558_(instance)) {
            old.m_19544_().applyModifiers(this, old.m_19564_(), true);
            MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old));
            return true;
        }
        return false;
    }

    /**
     * Removes an effect before it ends (milk, /effect clear), with its attribute modifiers, unless the posted
     * MobEffectEvent.Remove is cancelled; answers whether one was removed.
     */
    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect, activeEffects.get(effect)))) {
            return false;
        }
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) {
            effect.applyModifiers(this, removed.m_19564_(), false);
        }
        return removed != null;
    }

    // ---- hands and items

    public ItemStack m_21120_(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public ItemStack m_21211_() {
        return useItem;
    }

    public int m_21212_() {
        return useItemRemaining;
    }

    public int m_21252_() {
        return m_6117_() ? 72000 - useItemRemaining : 0;
    }

    public InteractionHand m_7655_() {
        return usedHand;
    }

    /** Starts using the item in a hand (for as long as an item may be used). */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            useItem = stack;
            usedHand = hand;
            useItemRemaining = 72000;
        }
    }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    // ---- pose, size and state

    public boolean m_5803_() {
        return m_20089_() == Pose.SLEEPING;
    }

    public boolean m_21255_() {
        return false;
    }

    public boolean m_6162_() {
        return false;
    }

    /** The size factor: half for babies. */
    public float m_6134_() {
        return m_6162_() ? 0.5F : 1.0F;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return super.m_6972_(pose).m_20388_(m_6134_());
    }

    /** The poses a rider may take when getting off. */
    public ImmutableList<Pose> m_7431_() {
        return ImmutableList.of(Pose.STANDING);
    }

    /** The box of this entity in a pose, centred on the origin at its feet. */
    public AABB m_21270_(Pose pose) {
        EntityDimensions size = m_6972_(pose);
        return new AABB(-size.f_20377_ / 2.0F, 0.0, -size.f_20377_ / 2.0F, size.f_20377_ / 2.0F, size.f_20378_,
                size.f_20377_ / 2.0F);
    }
}
