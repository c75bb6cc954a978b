package org.mivira.skulllib.server.blockentity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.block.burrow.IBurrowBlockEntity;
import org.mivira.skulllib.server.entity.ai.sleep.SleepPeriod;
import org.mivira.skulllib.server.entity.burrow.IBurrowingAnimal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract burrow block entity implementing the {@link IBurrowBlockEntity} contract.
 *
 * <p>Maintains a server-side list of stored entity NBT data, tracks resident metadata (species ID, resident count,
 * ownerless-since timestamp), enforces per-species capacity limits, and runs maintenance on each tick to expire
 * ownerless burrow blocks and release entities when their sleep period ends.
 *
 * <p>Subclasses bind to a concrete entity type {@code T} and a Forge registry block entity type.
 *
 * @param <T> the entity type stored in this burrow
 */
public abstract class AbstractBurrowBlockEntity<T extends Entity> extends BlockEntity implements IBurrowBlockEntity<T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractBurrowBlockEntity.class);

    /**
     * Debug flag.
     */
    public static final boolean DEBUG = false;

    /**
     * Ticks after the last resident leaves before an ownerless burrow block removes itself.
     */
    static final long OWNERLESS_EXPIRE_TICKS = 216_000L;

    /**
     * The list of serialized entity NBT data currently stored in this burrow.
     */
    protected final List<CompoundTag> storedEntities = new ArrayList<>();

    /**
     * The species registry ID of the creature currently occupying this burrow; {@code null} when empty or
     * ownerless.
     */
    @Nullable
    protected String speciesId = null;

    /**
     * Number of entities recorded as residing in this burrow.
     */
    protected int residentCount = 0;

    /**
     * Game tick at which the last known resident departed; {@code -1} when residents are still present.
     */
    protected long ownerlessSince = -1L;

    /**
     * Sleep period used to decide when stored entities should exit. {@code null} means no sleep period enforcement.
     */
    @Nullable
    protected SleepPeriod sleepPeriod = null;

    /**
     * Maximum number of entities this burrow can hold. Taken from the first resident's
     * {@link IBurrowingAnimal#getBurrowCapacity()} when it is an {@link IBurrowingAnimal}.
     */
    protected int maxCapacity = 5;

    /**
     * Creates a new {@link AbstractBurrowBlockEntity} with the given type, position, and block state.
     *
     * @param type  the registered {@link BlockEntityType} for this block entity
     * @param pos   the block position
     * @param state the current block state
     */
    public AbstractBurrowBlockEntity(@NotNull final BlockEntityType<?> type, @NotNull final BlockPos pos,
                                     @NotNull final BlockState state) {
        super(type, pos, state);
    }

    @Override
    public boolean canStoreEntity(@Nullable final T entity) {
        // Storing is refused for a null entity, when f_58857_ is null, or when f_46443_ is set.
        if (entity == null || this.f_58857_ == null || this.f_58857_.f_46443_) {
            return false;
        }

        // Check capacity
        if (getStoredCount() >= maxCapacity) {
            return false;
        }

        // Check species match — empty burrows accept any species; occupied burrows
        // only accept the same species
        if (speciesId != null) {
            // String.valueOf turns a null registry key into the text "null" instead of throwing.
            // addResident builds speciesId the same way, so both sides compare alike.
            final String entitySpecies =
                    String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()));
            return entitySpecies.equals(speciesId);
        }

        return true;
    }

    /**
     * Called by {@link #storeEntity(Entity)} after it attempts to store an entity, whether the store
     * attempt is successful or not. Useful for updating flags.
     * @param entity the entity (nullable) that was used for performing storage
     * @param didStore true if the entity was stored; false if the attempt failed
     */
    protected void onTryStore(@Nullable final T entity, final boolean didStore) {}

    /**
     * Returns the sound played when an entity is stored. Subclasses can override to customize.
     *
     * @return the store sound
     */
    @NotNull
    protected SoundEvent getStoreSound() {
        return SoundEvents.f_271165_;
    }

    @Override
    public boolean storeEntity(@Nullable final T entity) {
        boolean didStore = false;
        if (entity != null && this.f_58857_ != null && !this.f_58857_.f_46443_ && canStoreEntity(entity)) {
            // The tag is filled before the entity is passed to m_146870_, so the stored copy holds
            // its state at capture time.
            final CompoundTag tag = new CompoundTag();
            if (entity.m_20223_(tag)) {
                storedEntities.add(tag);
                entity.m_146870_();
                this.m_6596_();

                didStore = true;
                onEntityStored(entity);

                playStoreSound(this.f_58857_, this.f_58858_, getStoreSound());
            }
        }

        // This runs for every attempt, including a null entity or a refusal, so subclasses also
        // see failed attempts.
        onTryStore(entity, didStore);
        return didStore;
    }

    @Override
    public void tick(@NotNull final Level level, @NotNull final BlockPos pos, @NotNull final BlockState state) {
        // Release entities when their sleep period ends (wake the animal)
        if (!storedEntities.isEmpty() && sleepPeriod != null && !sleepPeriod.shouldSleep(level)) {
            // This only happens while a sleep period is set. With a null period, stored entities
            // stay until released another way.
            releaseAll(pos);
        }

        // Auto-expire ownerless burrow blocks after OWNERLESS_EXPIRE_TICKS
        if (residentCount == 0 && ownerlessSince >= 0L && level.m_46467_() - ownerlessSince > OWNERLESS_EXPIRE_TICKS) {
            // An ownerlessSince of -1 halts the countdown. The comparison is strict: with
            // ownerlessSince at 1,000, removal first happens once m_46467_ returns 217,001.
            level.m_46961_(pos, false);
        }
    }

    @Override
    public void releaseAll(@NotNull final BlockPos spawnPos) {
        if (this.f_58857_ == null) return;

        // The loop runs over a copy, so onEntityReleased overrides that change storedEntities
        // cannot break the iteration.
        final List<CompoundTag> ourEntities = new ArrayList<>(storedEntities);

        for (CompoundTag tag : ourEntities) {
            EntityType.m_20642_(tag, this.f_58857_).ifPresent(entity -> {
                // The entity spawns at the block's center: pos (10, 64, -3) gives (10.5, 64.5,
                // -2.5).
                entity.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.5, spawnPos.m_123343_() + 0.5,
                        entity.m_146908_(), entity.m_146909_());
                this.f_58857_.m_7967_(entity);
                // Only T entities are stored (storeEntity), so what comes back is a T.
                onEntityReleased((T) entity);
            });
        }

        // Every tag is dropped here, including any from which m_20642_ produced no entity.
        storedEntities.clear();
        this.m_6596_();
    }

    @Override
    public void releaseRandom(@NotNull final BlockPos spawnPos) {
        // The empty check is required, because with size 0 the remove below would throw.
        if (this.f_58857_ == null || storedEntities.isEmpty()) return;

        // Pick random
        int index = (int) (Math.random() * storedEntities.size());
        // Math.random() is below 1, so the index stays within 0..size-1. For example, size 3 and
        // 0.99 give 2.
        CompoundTag tag = storedEntities.remove(index);

        EntityType.m_20642_(tag, this.f_58857_).ifPresent(entity -> {
            entity.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.5, spawnPos.m_123343_() + 0.5,
                    entity.m_146908_(), entity.m_146909_());
            this.f_58857_.m_7967_(entity);
            onEntityReleased((T) entity);
        });

        this.m_6596_();
    }

    @NotNull
    @Override
    public List<Class<? extends T>> getStoredEntityClasses() {
        if (this.f_58857_ == null) return Collections.emptyList();

        // An entity is built from each tag only to read its class. Tags that yield none are
        // skipped, so the list can be shorter than getStoredCount().
        final List<Class<? extends T>> classes = new ArrayList<>();
        for (CompoundTag tag : storedEntities) {
            EntityType.m_20642_(tag, this.f_58857_).ifPresent(entity -> {
                classes.add((Class<? extends T>) entity.getClass());
            });
        }
        return classes;
    }

    /**
     * Called after a single entity has been released back into the world.
     * Subclasses can override for custom behavior.
     *
     * @param entity the released entity instance
     */
    protected void onEntityReleased(@NotNull final T entity) {}

    /**
     * Called after an entity has been successfully stored in this burrow.
     * Subclasses can override for custom behavior.
     *
     * @param entity the stored entity instance
     */
    protected void onEntityStored(@NotNull final T entity) {}

    /**
     * Returns the number of entities currently held in this burrow.
     *
     * @return the stored entity count
     */
    @Override
    public int getStoredCount() {
        return storedEntities.size();
    }

    /**
     * Records a resident entering this burrow.
     * On the first resident, captures their {@link IBurrowingAnimal#getBurrowCapacity()} and
     * {@link IBurrowingAnimal#getBurrowSleepPeriod()} as the burrow's limits.
     *
     * @param resident the entity that entered the burrow
     */
    public void addResident(@NotNull final Entity resident) {
        // Only the first resident after the species lock is cleared sets the species, capacity and
        // sleep period. Later residents only raise the count.
        if (this.speciesId == null) {
            this.speciesId = String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(resident.m_6095_()));
            // A resident that is not an IBurrowingAnimal keeps the current maxCapacity and
            // sleepPeriod, which start at 5 and null.
            if (resident instanceof IBurrowingAnimal ba) {
                this.maxCapacity = ba.getBurrowCapacity();
                this.sleepPeriod = ba.getBurrowSleepPeriod();
            }
        }
        this.residentCount++;
        // Any resident entering stops the ownerless expiry countdown.
        this.ownerlessSince = -1L;
        this.m_6596_();
    }

    /**
     * Records a resident leaving this burrow.
     *
     * @param entityUUID the UUID of the entity that left
     */
    public void removeResident(@NotNull final UUID entityUUID) {
        // The count never drops below zero, so extra removals leave it at zero.
        if (this.residentCount > 0) this.residentCount--;
        // The countdown starts only when f_58857_ is present. maxCapacity and sleepPeriod are left
        // as they were for the next species.
        if (this.residentCount == 0 && this.f_58857_ != null) {
            this.ownerlessSince = this.f_58857_.m_46467_();
            // Clear species lock so a different species can use this burrow
            this.speciesId = null;
        }
        this.m_6596_();
    }

    /**
     * Returns whether any resident entities are currently recorded for this burrow.
     *
     * @return {@code true} if there is at least one known resident
     */
    public boolean hasResidents() {
        return this.residentCount > 0;
    }

    /**
     * Returns the number of entities that have recorded themselves as residing in this burrow.
     *
     * @return the resident count
     */
    public int getResidentCount() {
        return this.residentCount;
    }

    /**
     * Returns the species registry ID of the entity type that owns this
     * burrow, or {@code null} if no entity has claimed it yet.
     *
     * @return the species identifier, or {@code null}
     */
    @Nullable
    public String getSpeciesId() {
        return this.speciesId;
    }

    /**
     * Returns the maximum number of entities this burrow can hold.
     *
     * @return the max capacity
     */
    public int getMaxCapacity() {
        return this.maxCapacity;
    }

    @Override
    public void m_142466_(@NotNull final CompoundTag tag) {
        super.m_142466_(tag);

        // The list is cleared first so that loading into a live instance replaces entries instead
        // of appending them.
        storedEntities.clear();

        if (tag.m_128425_("StoredEntities", 9)) {
            final ListTag listTag = tag.m_128437_("StoredEntities", 10);
            for (int i = 0; i < listTag.size(); i++) {
                storedEntities.add(listTag.m_128728_(i));
            }
        }

        // Base data
        this.speciesId = tag.m_128441_("SpeciesId") ? tag.m_128461_("SpeciesId") : null;
        this.residentCount = tag.m_128451_("ResidentCount");
        this.ownerlessSince = tag.m_128454_("OwnerlessSince");
        // Falls back to 5, the field's initial value, when the key is absent.
        this.maxCapacity = tag.m_128441_("MaxCapacity") ? tag.m_128451_("MaxCapacity") : 5;

        // Load sleep period
        if (tag.m_128441_("SleepPeriod")) {
            try {
                // The value is saved by enum name in m_183515_. Renaming a SleepPeriod constant
                // makes older saved data load as null.
                this.sleepPeriod = SleepPeriod.valueOf(tag.m_128461_("SleepPeriod"));
            } catch (IllegalArgumentException e) {
                this.sleepPeriod = null;
            }
        }
    }

    @Override
    public void m_183515_(@NotNull final CompoundTag tag) {
        super.m_183515_(tag);

        final ListTag listTag = new ListTag();
        listTag.addAll(storedEntities);
        tag.m_128365_("StoredEntities", listTag);

        // Base data
        if (this.speciesId != null) {
            // The key is omitted when speciesId is null, so the presence check on load restores
            // null.
            tag.m_128359_("SpeciesId", this.speciesId);
        }
        tag.m_128405_("ResidentCount", this.residentCount);
        tag.m_128356_("OwnerlessSince", this.ownerlessSince);
        tag.m_128405_("MaxCapacity", this.maxCapacity);

        // Save sleep period
        if (this.sleepPeriod != null) {
            // The name written here must match a constant for SleepPeriod.valueOf to read it back.
            tag.m_128359_("SleepPeriod", this.sleepPeriod.name());
        }
    }
}
