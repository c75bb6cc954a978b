/*
 * Base class for tamable animals that keeps most per-animal state in the EntityTag fields below,
 * registered through addTags, plus a synced OrderList under ORDERS. Each tick, m_8119_ advances
 * stamina and the controlled-tick counter. On the server it also fills hunger once, ticks the
 * hunger controller, and mirrors isRunning into RUN together with a speed modifier. It then counts
 * gestation down to HAS_EGGS, ticks the roar controller and, on the client, eases the tail. When
 * hasInventory is true, a SimpleContainer is created whose slot 0 is the saddle slot. The
 * container reports changes back to this animal, which refreshes SADDLED, and it is exposed as the
 * item-handler capability. The age getter and setter are backed by AGE, which drives the baby
 * state, size and growth stages.
 */
package org.mivira.skulllib.server.entity.base;

import com.google.common.collect.UnmodifiableIterator;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerListener;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.model.Tail;
import org.mivira.skulllib.core.init.SLIBData;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.entity.EntityUtils;
import org.mivira.skulllib.server.entity.ai.data.Gender;
import org.mivira.skulllib.server.entity.ai.data.IOrderable;
import org.mivira.skulllib.server.entity.ai.data.OrderList;
import org.mivira.skulllib.server.entity.ai.data.Stamina;
import org.mivira.skulllib.server.entity.ai.hunger.HungerController;
import org.mivira.skulllib.server.entity.ai.hunger.IEatable;
import org.mivira.skulllib.server.entity.ai.hunger.IHungerAnimal;
import org.mivira.skulllib.server.entity.ai.hunger.diet.MobDiet;
import org.mivira.skulllib.server.entity.ai.roar.IRoarable;
import org.mivira.skulllib.server.entity.ai.roar.RoarController;
import org.mivira.skulllib.server.entity.ai.rotation.SmoothBodyRotationControl;
import org.mivira.skulllib.server.entity.growth.GrowthStage;
import org.mivira.skulllib.server.entity.growth.GrowthStages;
import org.mivira.skulllib.server.tag.EntityTag;
import org.mivira.skulllib.server.tag.ITagProvider;
import org.mivira.skulllib.server.tag.TagBuilder;
import org.mivira.skulllib.server.tag.TagType;

public abstract class BaseAnimal<T extends BaseAnimal<T>> extends TamableAnimal implements IAnimateable<T>, ITagProvider, IEatable, IHungerAnimal<T>, IRoarable, IOrderable, ContainerListener {
    public static final EntityTag<Gender> GENDER = new EntityTag<>(BaseAnimal.class, "Gender", Gender.GENDER_TAG);
    /**
     * Stored under the key "PoseTicks", not "Stamina".
     */
    public static final EntityTag<Float> STAMINA = new EntityTag<>(BaseAnimal.class, "PoseTicks", TagType.FLOAT);
    public static final EntityTag<Boolean> HAS_EGGS = new EntityTag<>(BaseAnimal.class, "HasEggs", TagType.BOOLEAN);
    public static final EntityTag<Boolean> ROAR = new EntityTag<>(BaseAnimal.class, "Roar", TagType.BOOLEAN);
    public static final EntityTag<Integer> GESTATION_TICKS = new EntityTag<>(BaseAnimal.class, "GestationTicks", TagType.INTEGER);
    public static final EntityTag<Integer> HUNGER = new EntityTag<>(BaseAnimal.class, "Hunger", TagType.INTEGER);
    public static final EntityTag<Boolean> HUNGER_FILLED = new EntityTag<>(BaseAnimal.class, "HungerFilled", TagType.BOOLEAN);
    public static final EntityTag<Integer> STARVATION_TICKS = new EntityTag<>(BaseAnimal.class, "StarvationTicks", TagType.INTEGER);
    /**
     * setSaveToNBT(false) leaves AGE and RUN out of the tag-based save; RUN is recomputed from
     * isRunning on every server tick.
     */
    public static final EntityTag<Integer> AGE = new EntityTag<Integer>(BaseAnimal.class, "Age", TagType.INTEGER).setSaveToNBT(false);
    public static final EntityTag<Boolean> RUN = new EntityTag<Boolean>(BaseAnimal.class, "Run", TagType.BOOLEAN).setSaveToNBT(false);
    public static final EntityTag<Boolean> SADDLED = new EntityTag<>(BaseAnimal.class, "Saddled", TagType.BOOLEAN);
    public static final EntityTag<ItemStack> LAST_EATEN = new EntityTag<>(BaseAnimal.class, "LastEaten", TagType.ITEM_STACK);
    public static final EntityTag<Long> LAST_BREED_TICK = new EntityTag<>(BaseAnimal.class, "LastBreedTick", TagType.LONG);


    /**
     * Registered in m_8097_ with an OrderList that addOrders fills, and read and replaced through
     * getOrders and setOrders.
     */
    public static final EntityDataAccessor<OrderList> ORDERS =
        SynchedEntityData.m_135353_(BaseAnimal.class, SLIBData.ORDER_LIST.get());
    /**
     * A name-based UUID from a fixed string, so every animal and every load gets the same id; the
     * modifier is removed later by this id.
     */
    protected static final UUID RUN_SPEED_MODIFIER = UUID.nameUUIDFromBytes("run-speed-modifier".getBytes(StandardCharsets.UTF_8));

    /**
     * Built in the constructor from getRunSpeed, so changing getRunSpeed later does not affect an
     * existing animal.
     */
    protected final AttributeModifier runModifier;
    /**
     * Records whether the run modifier is applied, so the server tick adds or removes it only when
     * RUN changes rather than every tick.
     */
    protected boolean hasSpeedUp = false;

    @Nullable
    public MobAnimator<T> animator = null;
    public RoarController<T> roar;
    public MobDiet diet;

    @Nullable
    public HungerController<T> hunger = null;


    @Nullable
    public ItemEntity targetItem = null;

    @Nullable
    public BaseAnimal<?> partner = null;

    @OnlyIn(Dist.CLIENT)
    public Tail tail;

    public boolean isSprintingToOwner;
    /**
     * Null unless hasInventory is true; replaced wholesale by initializeAnimalInventory.
     */
    public SimpleContainer animalInventory;

    /**
     * Wraps the current animalInventory. It is replaced on every rebuild and set to null by
     * invalidateCaps.
     */
    @Nullable
    protected LazyOptional<?> itemHandler = null;
    public final Stamina<T> stamina;
    /**
     * Counts consecutive ticks in which m_146895_ is non-null; it resets to 0 on the first tick
     * without one.
     */
    public int tickControlled;


    /**
     * createStamina, hasInventory, getDiet and getRunSpeed are called here, before a subclass
     * constructor body runs, so overrides must not depend on subclass fields. The tail is created
     * only when the level's f_46443_ is set, which is why the tick reads it only on that side.
     */
    public BaseAnimal(@NotNull EntityType<? extends TamableAnimal> type, @NotNull Level level) {
        super(type, level);

        runModifier = new AttributeModifier(RUN_SPEED_MODIFIER, "skulllib:running", getRunSpeed(), AttributeModifier.Operation.ADDITION);

        this.f_21344_.m_7008_(true);
        this.diet = getDiet();
        if (level.f_46443_) {
            this.tail = new Tail(this);
        }

        this.stamina = createStamina();

        if (hasInventory()) {
            this.initializeAnimalInventory();
        }
    }

    @NotNull
    @Override
    public MobAnimator<T> getAnimator() {
        // Created on first call rather than in the constructor, so the (T) cast happens only once
        // the object is fully built.
        if (this.animator == null) {
            // This is a T: every BaseAnimal<T> subclass passes itself as T.
            //noinspection unchecked
            this.animator = new MobAnimator<>((T) this);
        }

        return this.animator;
    }

    @Override
    public void initAnimations() {}

    @Override
    protected void m_8097_() {
        super.m_8097_();

        // A fresh OrderList per animal, so subclasses add their defaults through addOrders instead
        // of sharing one instance.
        OrderList orderList = new OrderList();
        this.addOrders(orderList);

        this.f_19804_.m_135372_(ORDERS, orderList);
    }

    @NotNull
    @Override
    public OrderList getOrders() {
        return f_19804_.m_135370_(ORDERS);
    }

    @Override
    public void setOrders(@NotNull OrderList entries) {
        this.f_19804_.m_135381_(ORDERS, entries);
    }

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);

        // Orders are written before the inventory; m_7378_ reads them back in the same order.
        writeOrder(tag);

        if (this.hasInventory() && this.animalInventory != null) {
            // One compound per non-empty slot, each carrying its index; empty slots are omitted,
            // and loading leaves them empty in the rebuilt container.
            ListTag items = new ListTag();

            for (int i = 0; i < this.animalInventory.m_6643_(); ++i) {
                ItemStack stack = this.animalInventory.m_8020_(i);

                if (!stack.m_41619_()) {
                    CompoundTag slotTag = new CompoundTag();
                    // The index is stored as a byte and masked with 255 on load. For example, slot
                    // 200 is written as -56 and read back as -56 & 255 = 200, so indices 0–255
                    // survive the round trip.
                    slotTag.m_128344_("Slot", (byte)i);
                    stack.m_41739_(slotTag);
                    items.add(slotTag);
                }
            }

            tag.m_128365_("Items", items);
        }
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);

        readOrder(tag);

        // Both branches rebuild the container through initializeAnimalInventory before placing the
        // saved stacks, so the size always follows getInventorySize and any items already held are
        // first copied across.
        if (hasInventory()) {
            if (this.animalInventory != null) {
                ListTag items = tag.m_128437_("Items", 10);
                this.initializeAnimalInventory();

                for (int i = 0; i < items.size(); ++i) {
                    CompoundTag slotTag = items.m_128728_(i);
                    int slot = slotTag.m_128445_("Slot") & 255;
                    this.animalInventory.m_6836_(slot, ItemStack.m_41712_(slotTag));
                }
            }
            else {
                ListTag items = tag.m_128437_("Items", 10);
                this.initializeAnimalInventory();

                for (int i = 0; i < items.size(); ++i) {
                    CompoundTag slotTag = items.m_128728_(i);
                    int slot = slotTag.m_128445_("Slot") & 255;

                    this.initializeAnimalInventory();
                    this.animalInventory.m_6836_(slot, ItemStack.m_41712_(slotTag));
                }
            }

            // Refreshes SADDLED from the loaded slot 0.
            this.updateContainerEquipment();
        }
    }

    @NotNull
    @Override
    protected BodyRotationControl m_7560_() {
        return new SmoothBodyRotationControl<>(this);
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    protected boolean isRunning() {
        return false;
    }

    /**
     * Added (ADDITION) to the movement speed attribute while running. It is read once, in the
     * constructor.
     */
    public float getRunSpeed() {
        return 0.2f;
    }

    @Override
    public void addTags(@NotNull TagBuilder builder) {
        builder.add(RUN).add(GENDER).add(STAMINA).add(HAS_EGGS).add(ROAR).add(GESTATION_TICKS).add(HUNGER).add(HUNGER_FILLED).add(STARVATION_TICKS).add(AGE).add(SADDLED).add(LAST_EATEN).add(LAST_BREED_TICK);
    }

    @Override
    public void m_5757_(@NotNull Container pInvBasic) {
        boolean wasSaddled = SADDLED.get(this);

        this.updateContainerEquipment();

        if (f_19797_ > 20 && !wasSaddled && SADDLED.get(this)) {
            this.m_5496_(SoundEvents.f_244204_, 0.5F, 1.0F);
        }
    }

    /**
     * Returns false by default. It is checked in the constructor, on save and on load; with false,
     * animalInventory stays null and slot access falls through to the inherited behaviour.
     */
    public boolean hasInventory() {
        return false;
    }

    /**
     * Slot 0 is the saddle slot used by m_141942_ and updateContainerEquipment, so a size below 1
     * leaves no saddle slot.
     */
    public int getInventorySize() {
        return 8;
    }

    public void initializeAnimalInventory() {
        // The old container is kept so its items can be copied across and its listener detached.
        SimpleContainer prevInventory = this.animalInventory;
        this.animalInventory = new SimpleContainer(getInventorySize()) {
            public boolean m_6542_(@NotNull Player pPlayer) {
                // m_6542_ is overridden to depend on this animal being m_6084_ and not f_19817_.
                return BaseAnimal.this.m_6084_() && !BaseAnimal.this.f_19817_;
            }
        };

        if (prevInventory != null) {
            // Detaching first stops the old container from calling m_5757_ on this animal after
            // the swap.
            prevInventory.m_19181_(this);
            // Only the overlapping slots are copied. For example, going from 8 slots to 5 copies
            // slots 0–4; the stacks in 5–7 are not carried into the new container.
            int i = Math.min(prevInventory.m_6643_(), this.animalInventory.m_6643_());

            for (int j = 0; j < i; ++j) {
                ItemStack stack = prevInventory.m_8020_(j);

                if (!stack.m_41619_()) {
                    this.animalInventory.m_6836_(j, stack.m_41777_());
                }
            }
        }

        // The listener must be registered before updateContainerEquipment, which dereferences the
        // new container.
        this.animalInventory.m_19164_(this);
        this.updateContainerEquipment();
        // The capability wraps whichever container was just built; the old handler is invalidated
        // after the swap, so a holder that looks it up again gets the new one.
        LazyOptional<?> oldHandler = this.itemHandler;
        this.itemHandler = LazyOptional.of(() -> new InvWrapper(this.animalInventory));
        if (oldHandler != null) {
            oldHandler.invalidate();
        }
    }



    @Override
    @NotNull
    public SlotAccess m_141942_(int slot) {
        // Without an inventory, every slot index goes to the inherited handling.
        if (this.animalInventory == null) {
            return super.m_141942_(slot);
        }

        int size = this.animalInventory.m_6643_();

        // Slot 0 accepts an empty stack, which clears it, or a stack whose item matches
        // getSaddleItem; any other stack is refused and false is returned.
        if (slot == 0) {
            return new SlotAccess() {
                @NotNull
                @Override
                public ItemStack m_142196_() {
                    return BaseAnimal.this.animalInventory.m_8020_(0);
                }

                @SuppressWarnings("SimplifiableIfStatement")
                @Override
                public boolean m_142104_(@NotNull ItemStack stack) {
                    if (!stack.m_41619_() && !stack.m_150930_(BaseAnimal.this.getSaddleItem().m_41720_())) {
                        return false;
                    }
                    else {
                        BaseAnimal.this.animalInventory.m_6836_(0, stack);
                        return true;
                    }
                }
            };
        }
        else {
            // With the default size of 8, slots 1–7 map straight to the container, while 8 or any
            // negative index goes to super.
            if (slot >= 0 && slot < size) {
                return SlotAccess.m_147292_(this.animalInventory, slot);
            }
            else {
                return super.m_141942_(slot);
            }
        }
    }

    @Override
    public void m_6667_(@NotNull DamageSource pSource) {
        super.m_6667_(pSource);

        // Only on the side where f_46443_ is false, after the inherited handling, each non-empty
        // stack is passed to m_5552_ with an offset of 0.
        if (!m_9236_().f_46443_ && animalInventory != null) {
            for (int i = 0; i < animalInventory.m_6643_(); ++i) {
                ItemStack stack = this.animalInventory.m_8020_(i);

                if (!stack.m_41619_()) {
                    this.m_5552_(stack, 0.0F);
                }
            }
        }
    }

    public boolean isSaddleable() {
        // Alive and not m_6162_.
        return this.m_6084_() && !this.m_6162_();
    }

    @NotNull
    public ItemStack getSaddleItem() {
        return ItemStack.f_41583_;
    }

    /**
     * Requires animalInventory to be non-null, since slot 0 is read without a check. In the shown
     * code it is called only after a container exists. SADDLED is written only where f_46443_ is
     * false.
     */
    public void updateContainerEquipment() {
        if (!m_9236_().f_46443_) {
            SADDLED.set(this, !this.animalInventory.m_8020_(0).m_41619_());
        }
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @org.jetbrains.annotations.Nullable Direction facing) {
        // The item handler is offered only while the animal is m_6084_ and a handler exists;
        // otherwise the inherited lookup answers.
        if (this.m_6084_() && capability == ForgeCapabilities.ITEM_HANDLER && itemHandler != null) {
            return itemHandler.cast();
        }

        return super.getCapability(capability, facing);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();

        if (itemHandler != null) {
            LazyOptional<?> oldHandler = itemHandler;
            // The field is cleared before the old handler is invalidated, so getCapability no
            // longer hands out the invalidated handler.
            itemHandler = null;
            oldHandler.invalidate();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (stamina != null) {
            stamina.update();
        }

        if (m_146895_() != null) {
            tickControlled++;
        }
        else {
            tickControlled = 0;
        }

        if (!m_9236_().f_46443_) {
            if (hunger != null) {
                // HUNGER_FILLED limits this to the first server tick with a hunger controller;
                // m_6518_ sets both hunger and the flag itself, so spawned animals skip it.
                if (!HUNGER_FILLED.get(this)) {
                    setHunger(hunger.maxHunger);
                    HUNGER_FILLED.set(this, true);
                }

                hunger.update();
            }

            this.RUN.set(this, isRunning());

            AttributeInstance movementSpeedInstance = this.m_21051_(Attributes.f_22279_);

            if (movementSpeedInstance != null) {
                // Applies the modifier only on the change from not running to running. The
                // m_22109_ check avoids adding it a second time if it is already present.
                if (this.RUN.get(this) && !hasSpeedUp) {
                    hasSpeedUp = true;
                    this.m_6858_(true);

                    if (!movementSpeedInstance.m_22109_(runModifier)) {
                        movementSpeedInstance.m_22118_(runModifier);
                    }
                }
                else if (!this.RUN.get(this) && hasSpeedUp) {
                    // On the change back, the modifier is removed by its UUID rather than by the
                    // instance.
                    hasSpeedUp = false;
                    this.m_6858_(false);

                    movementSpeedInstance.m_22120_(RUN_SPEED_MODIFIER);
                }
            }
        }

        // This runs on both sides. A value of 1 becomes 0 and sets HAS_EGGS. After that the block
        // no longer runs, because the value is no longer above 0.
        if (this.GESTATION_TICKS.get(this) > 0) {
            int gestationTicks = this.GESTATION_TICKS.get(this) - 1;
            this.GESTATION_TICKS.set(this, gestationTicks);

            if (gestationTicks <= 0) {
                this.HAS_EGGS.set(this, true);
            }
        }

        if (roar != null) {
            roar.tick();
        }

        // Tail.update exists only on the client, so only the client's copy of the mob eases its tail.
        if (m_9236_().f_46443_) {
            this.tail.update(0.15f);
        }
    }

    /**
     * Walks down from the animal's block, summing each block's fluid height. It stops with false
     * at the first block where m_76178_ is true or below m_141937_, and with true once the sum
     * reaches required. For example, with required 1.5 and two blocks of height 0.9, the sums are
     * 0.9 and then 1.8, giving true. With a dry starting block the result is false even when
     * required is 0.
     */
    protected boolean isFluidDeepEnoughToSwim(float required) {
        float i = 0;

        Level world = m_9236_();
        BlockPos.MutableBlockPos blockpos = new BlockPos.MutableBlockPos().m_122190_(m_20183_());

        while (blockpos.m_123342_() >= world.m_141937_()) {
            FluidState fluidState = world.m_6425_(blockpos);

            if (fluidState.m_76178_()) {
                return false;
            }

            float j = fluidState.m_76155_(world, blockpos);
            i += j;

            if (i >= required) {
                return true;
            }

            blockpos.m_122173_(Direction.DOWN);
        }

        return false;
    }

    @Override
    protected void m_267689_(float pPartialTick) {
        // Only when the pose is STANDING does f scale with the partial tick, capped at 1. A
        // partial tick of 0.1 gives 0.6, 0.5 gives 1, and any other pose gives 0.
        float f = this.m_20089_() == Pose.STANDING ? Math.min(pPartialTick * 6.0F, 1.0F) : 0.0F;
        this.f_267362_.m_267566_(f, 0.2F);
    }

    @Override
    @Nullable
    public AgeableMob m_142606_(@NotNull ServerLevel world, @NotNull AgeableMob entity) {
        // Creates a new entity of this animal's own type, ignoring the other parent. It returns
        // null if that entity is not a BaseAnimal.
        if (m_6095_().m_20615_(world) instanceof BaseAnimal<?> baby) {
            return baby;
        }

        return null;
    }

    @Nullable
    public Stamina<T> createStamina() {
        return null;
    }

    /**
     * Checked in m_6518_ before the roll that can make a freshly spawned animal m_6162_.
     */
    public boolean canBeBaby() {
        return true;
    }


    @Override
    public boolean m_5957_() {
        // Also rejects m_6162_ animals, those with a non-zero-or-positive age counter, those with
        // eggs and those still gestating.
        if (super.m_5957_() && !m_6162_() && m_146764_() <= 0 && !HAS_EGGS.get(this) && GESTATION_TICKS.get(this) <= 0) {
            long minBreed = getMinBreedInterval();

                // For example, with minBreed 6000 and LAST_BREED_TICK 1000, game time 5000 gives
                // 4000 < 6000, so the answer is false; at 7000 breeding is allowed. An interval of
                // 0 or below disables the check.
                if (minBreed > 0 && (m_9236_().m_46467_() - LAST_BREED_TICK.get(this)) < minBreed){
                    return false;
                }

            return true;
        }

        return false;
    }

    public long getMinBreedInterval() {
        return 0;
    }

    @Override
    public int m_146764_() {
        return AGE.get(this);
    }

    @Override
    public void m_146762_(int age) {
        int prev = m_146764_();
        AGE.set(this, age);

        // m_6863_ and m_6210_ are called only when the sign crosses zero. For example, going from
        // -1 to 0 calls them with false, while going from -100 to -50 changes only AGE.
        if (prev < 0 && age >= 0 || prev >= 0 && age < 0) {
            this.m_6863_(age < 0);
            this.m_6210_();
        }
    }

    protected float getBabyMinScale() {
        return 0.35f;
    }

    protected float getBabyMaxScale() {
        return 1;
    }

    public float getAgeScale() {
        // For example, an age of -12000 gives lerp 0.5 and a scale of 0.35 + 0.5 × 0.65 = 0.675.
        // An age of 0 gives the maximum, and -24000 or below gives the minimum. Because of
        // Math.abs, +6000 gives the same scale as -6000.
        float lerp = 1 - Math.abs(m_146764_()) / 24000f;
        lerp = Mth.m_14036_(lerp, 0, 1);

        return getBabyMinScale() + lerp * (getBabyMaxScale() - getBabyMinScale());
    }

    /**
     * The baby, juvenile and adult stages this animal grows through, read from its age counter.
     * Null by default: the animal then grows by age alone.
     */
    protected @Nullable GrowthStages getGrowthStages() {
        return null;
    }

    public boolean hasGrowthStages() {
        return getGrowthStages() != null;
    }

    /**
     * Without growth stages, a baby (m_6162_) reports BABY and every other animal ADULT.
     */
    public @NotNull GrowthStage getGrowthStage() {
        GrowthStages stages = getGrowthStages();
        if (stages != null) {
            return stages.stageFor(m_146764_());
        }
        return m_6162_() ? GrowthStage.BABY : GrowthStage.ADULT;
    }

    @Override
    public boolean isRoar() {
        return ROAR.get(this);
    }

    @Override
    public void setRoar(boolean roar) {
        ROAR.set(this, roar);
    }

    public boolean canBeTamed() {
        return false;
    }

    public boolean m_6898_(@NotNull ItemStack pStack) {
        // Uses the diet set in the constructor from getDiet, so a null diet would fail here.
        return diet.is(pStack.m_41720_());
    }

    @Nullable
    @Override
    public ItemEntity getTargetItem() {
        return targetItem;
    }

    @Override
    public void setTargetItem(@Nullable ItemEntity item) {
        targetItem = item;
    }

    @Override
    public int getHunger() {
        return HUNGER.get(this);
    }

    @Override
    public void setHunger(int hunger) {
        HUNGER.set(this, hunger);
    }

    @Override
    public int getStarvationTicks() {
        return STARVATION_TICKS.get(this);
    }

    @Override
    public void setStarvationTicks(int starvationTicks) {
        STARVATION_TICKS.set(this, starvationTicks);
    }


    @Override
    public void m_7350_(@NotNull EntityDataAccessor<?> key) {
        // A change to AGE's synced value refreshes m_6210_ before the inherited handling, so size
        // follows age wherever the data arrives.
        if (AGE.getDataAccessor().equals(key)) {
            m_6210_();
        }

        super.m_7350_(key);
    }

    @Override
    @NotNull
    public SpawnGroupData m_6518_(@NotNull ServerLevelAccessor worldIn, @NotNull DifficultyInstance difficultyIn, @NotNull MobSpawnType reason, @org.jetbrains.annotations.Nullable SpawnGroupData spawnDataIn, @org.jetbrains.annotations.Nullable CompoundTag dataTag) {
        // canBeBaby gates the m_188503_(5) roll entirely.
        if (canBeBaby() && f_19796_.m_188503_(5) == 1) {
            this.m_6863_(true);
        }

        if (hunger != null) {
            // Sets hunger to full together with the flag, so the first tick does not fill it
            // again.
            setHunger(hunger.maxHunger);
            HUNGER_FILLED.set(this, true);
        }

        GENDER.set(this, Gender.getRandom(f_19796_));

        return super.m_6518_(worldIn, difficultyIn, reason, spawnDataIn, dataTag);
    }

    @NotNull
    @Override
    public Vec3 m_7688_(@NotNull LivingEntity entity) {
        // Only a horizontal facing is tried. For each pose the rider supports, in order, every
        // DismountHelper offset is tested, and the first spot with an acceptable floor where the
        // rider's box for that pose fits wins. That pose is then applied to the rider. Otherwise
        // the inherited position is used.
        Direction direction = this.m_6374_();

        if (direction.m_122434_().m_122479_()) {
            int[][] offsets = DismountHelper.m_38467_(direction);
            UnmodifiableIterator<Pose> unmodIterator = entity.m_7431_().iterator();

            while (unmodIterator.hasNext()) {
                Pose pose = unmodIterator.next();
                int[][] offsetArray = offsets;
                int count = offsets.length;

                for (int index = 0; index < count; ++index) {
                    int[] offset = offsetArray[index];
                    BlockPos targetPos = this.m_20183_().m_7918_(offset[0], 0, offset[1]);
                    double floorHeight = this.m_9236_().m_45573_(targetPos);

                    if (DismountHelper.m_38439_(floorHeight)) {
                        Vec3 dismountPos = Vec3.m_82514_(targetPos, floorHeight);

                        if (DismountHelper.m_38456_(this.m_9236_(), entity, entity.m_21270_(pose).m_82383_(dismountPos))) {
                            entity.m_20124_(pose);
                            return dismountPos;
                        }
                    }
                }
            }
        }

        return super.m_7688_(entity);
    }

    @Override
    public boolean m_5843_() {
        // Requires EntityUtils.isMoving on top of the inherited condition.
        return super.m_5843_() && EntityUtils.isMoving(this);
    }

    public void setPartner(@Nullable BaseAnimal<?> partner) {
        this.partner = partner;
    }

    @Nullable
    public BaseAnimal<?> getPartner() {
        return partner;
    }
}
