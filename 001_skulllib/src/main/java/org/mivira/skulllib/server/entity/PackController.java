/*
 * Groups same-class mobs into packs. Each pack has one leader, whose controller holds the member
 * list, and followers that point to the leader and store its UUID in leaderTag. Controllers change
 * each other's leader and members fields directly. update reconnects a follower to its saved
 * leader. Every 20 ticks it runs updatePackLogic, which prunes members, merges packs, recruits
 * members or looks for a leader. disband pauses all of this for a set number of ticks. toState and
 * STATE_CODEC store the settings, the leader UUID, the wander target and the disband countdown,
 * but not the member list.
 */
package org.mivira.skulllib.server.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.MethodsReturnNonnullByDefault;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.tag.EntityTag;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class that manages logic for herding behaviors in entities.
 */
public class PackController<T extends Mob & IPackAnimal> {

    private static final Logger log = LoggerFactory.getLogger(PackController.class);
    public static final boolean DEBUG = true;
    /**
     * leader_uuid and wander_target are optional fields, so when they are absent they decode as
     * empty Optionals.
     */
    public static final Codec<State> STATE_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("max_size").forGetter(State::maxSize),
            Codec.INT.fieldOf("radius").forGetter(State::radius),
            UUIDUtil.f_235867_.optionalFieldOf("leader_uuid").forGetter(State::leaderUuid),
            Vec3.f_231074_.optionalFieldOf("wander_target").forGetter(State::wanderTarget),
            Codec.INT.fieldOf("disband_ticks").forGetter(State::disbandTicks)
    ).apply(instance, State::new));

    private final T mob;
    /**
     * This limit counts the leader, which is why members.size() + 1 is compared against it.
     */
    private final int maxPackSize;
    private final int searchRadius;
    /**
     * Followers keep the leader's UUID here so that update can relink them after the leader
     * reference is lost.
     */
    private final EntityTag<Optional<UUID>> leaderTag;
    /**
     * A null value means this mob counts as a leader, even when it is alone.
     */
    private T leader;
    /**
     * This list is only filled on a leader. Other controllers add to it and remove from it
     * directly.
     */
    private final List<T> members = new ArrayList<>();
    private int tickTimer = 0;
    /**
     * While this is above zero, updatePackLogic is skipped and hasLeader returns false.
     */
    private int disbandTicks = 0;

    @Nullable
    private Vec3 wanderTarget = null;

    public void update() {
        final ProfilerFiller profiler = this.mob.m_9236_().m_46473_();
        profiler.m_6180_("mobPack");

        // Pack logic runs only when the level's f_46443_ flag is false, but the profiler section
        // is pushed and popped either way.
        if (!this.mob.m_9236_().f_46443_) {
            // The decrement comes first and the clamp second, so a countdown of 0 goes to -1 and
            // back to 0, and it never goes negative.
            this.disbandTicks = Math.max(--this.disbandTicks, 0);

            if (this.leader == null) {
                final Optional<UUID> savedUUID = this.leaderTag.get(this.mob);

                if (savedUUID.isPresent()) {
                    final Entity found = ((ServerLevel)this.mob.m_9236_()).m_8791_(savedUUID.get());

                    if (found instanceof Mob && found instanceof IPackAnimal) {
                        @SuppressWarnings("unchecked")
                        final T foundLeader = (T)found;

                        if (foundLeader.m_6084_()) {
                            this.leader = foundLeader;

                            @SuppressWarnings("unchecked")
                            final PackController<T> leaderCont = (PackController<T>)this.leader.getPackController();

                            // This check stops a reconnect from listing the same mob twice.
                            if (!leaderCont.members.contains(this.mob)) {
                                leaderCont.members.add(this.mob);

                                log.info("[Pack] {} reconnected to saved leader {}", this.mob.m_7755_().getString(), this.leader.m_7755_().getString());
                            }
                        }
                    }
                }
            }

            // Spread pack updates across ticks using the entity id
            if (++this.tickTimer % 20 == (this.mob.m_19879_() % 20) && this.disbandTicks <= 0) this.updatePackLogic();
        }

        profiler.m_7238_();
    }

    private void updatePackLogic() {
        // Dropping a dead or removed leader first means the checks below see this mob as
        // leaderless.
        if (this.leader != null && (!this.leader.m_6084_() || this.leader.m_213877_())) {
            this.leavePack();

            log.debug("[Pack] {} lost its leader (dead or removed)", this.mob.m_7755_().getString());
        }

        if (this.isTrueLeader()) {
            // This prunes entries that another leader's addMember has taken over, because
            // addMember never removes them from their old leader's list.
            this.members.removeIf(m -> !m.m_6084_() || m.m_213877_() || m.getPackController().getLeader() != this.mob);

            this.handlePackMerging();

            // The +1 counts the leader. A max of 5 with 3 members gives 4 < 5, so recruiting goes
            // ahead.
            if ((this.members.size() + 1) < this.maxPackSize) this.findAndRecruitMembers();
        } else if (!this.hasLeader()) this.findLeader();
    }

    private void handlePackMerging() {
        final List<T> nearbyMates = this.getNearbyMates().toList();

        for (final T mate : nearbyMates) {
            @SuppressWarnings("unchecked")
            final PackController<T> matePack = (PackController<T>)mate.getPackController();

            if (!matePack.isTrueLeader()) continue;

            final double myScore = this.mob.getLeadershipScore();
            final double mateScore = mate.getLeadershipScore();

            // Equal scores are settled by UUID order, so of two equal leaders only one sees the
            // other as stronger.
            final boolean mateIsStronger = (mateScore > myScore) ||
                    ((mateScore == myScore) && (mate.m_20148_().compareTo(this.mob.m_20148_()) > 0));

            // For example, pack sizes of 3 and 2 merge under a max of 5, because 3 + 2 = 5 is not
            // above 5.
            if (mateIsStronger && (matePack.getPackSize() + this.getPackSize()) <= matePack.maxPackSize) {
                log.info("[Pack] Pack of leader {} (size {}) absorbed by leader {} (new size {})",
                        this.mob.m_7755_().getString(), this.getPackSize(),
                        mate.m_7755_().getString(), matePack.getPackSize() + this.getPackSize());

                matePack.addMember(this.mob);

                for (final T myMember : new ArrayList<>(this.members)) matePack.addMember(myMember);

                this.members.clear();
                // Only the first qualifying absorption happens in each call.
                return;
            }
        }
    }

    /**
     * The tag and the leader link are updated even when the member is already listed. The Join
     * event and the log entry happen only on the first add.
     */
    public void addMember(@NotNull T newMember) {
        @SuppressWarnings("unchecked")
        final PackController<T> memberController = (PackController<T>)newMember.getPackController();

        this.leaderTag.set(newMember, Optional.of(this.mob.m_20148_()));
        memberController.leader = this.mob;

        if (!this.members.contains(newMember)) {
            this.members.add(newMember);

            MinecraftForge.EVENT_BUS.post(new PackEvent.Join<>(newMember, this.mob));

            log.info("[Pack] {} joined the pack of leader {}", newMember.m_7755_().getString(), this.mob.m_7755_().getString());
        }
    }

    public void leavePack() {
        if (this.hasLeader()) {
            final T oldLeader = this.leader;

            @SuppressWarnings("unchecked")
            final PackController<T> leaderPack = (PackController<T>)oldLeader.getPackController();

            // During a disband, hasLeader is false, so this removal is skipped. The leader's later
            // pruning clears the stale entry instead.
            leaderPack.members.remove(this.mob);

            log.info("[Pack] {} left the pack of {}", this.mob.m_7755_().getString(), oldLeader.m_7755_().getString());
        }

        this.leader = null;
        this.leaderTag.set(this.mob, Optional.empty());
    }

    public void disband(int ticks) {
        // A canceled Disband event leaves this mob's pack state unchanged.
        if (MinecraftForge.EVENT_BUS.post(new PackEvent.Disband<>(this.mob, ticks))) return;

        log.info("[Pack] Pack of {} dispersed for {} ticks", this.mob.m_7755_().getString(), ticks);

        if (this.isTrueLeader()) {
            for (final T member : new ArrayList<>(this.members)) {
                @SuppressWarnings("unchecked")
                final PackController<T> memberPack = (PackController<T>)member.getPackController();

                memberPack.disband(ticks);
            }

            // Members whose own Disband event was canceled still point to this mob, so they stay
            // in the list.
            this.members.removeIf(m -> m.getPackController().getLeader() != this.mob);
        }

        this.leader = null;
        this.leaderTag.set(this.mob, Optional.empty());
        this.disbandTicks = ticks;
    }

    private void findLeader() {
        final List<T> nearbyMates = this.getNearbyMates().toList();

        for (final T mate : nearbyMates) {
            @SuppressWarnings("unchecked")
            final PackController<T> matePack = (PackController<T>)mate.getPackController();

            if (matePack.isTrueLeader() && matePack.getPackSize() < matePack.maxPackSize) {
                matePack.addMember(this.mob);

                return;
            } else if (!matePack.hasLeader() && matePack.members.isEmpty() && matePack.disbandTicks <= 0 && this.mob.m_20148_().compareTo(mate.m_20148_()) > 0) {
                this.addMember(mate);

                return;
            }
        }
    }

    private void findAndRecruitMembers() {
        final List<T> nearbyMates = this.getNearbyMates().toList();

        for (final T mate : nearbyMates) {
            @SuppressWarnings("unchecked")
            final PackController<T> matePack = (PackController<T>)mate.getPackController();

            // The size check is repeated for each mate because addMember grows members during the
            // loop.
            if (!matePack.hasLeader() && !matePack.isTrueLeader() && matePack.disbandTicks <= 0 && (this.members.size() + 1) < this.maxPackSize) this.addMember(mate);
        }
    }

    public boolean isLeader() { return this.leader == null; }
    public boolean isTrueLeader() { return this.isLeader() && !this.members.isEmpty(); }
    /**
     * This returns false while a disband countdown is running, even if a leader reference is still
     * set.
     */
    public boolean hasLeader() { return this.disbandTicks <= 0 && this.leader != null && this.leader.m_6084_(); }

    /**
     * For example, a leader with 2 members reports 3, each of its followers also reports 3, and a
     * lone mob reports 1.
     */
    public int getPackSize() {
        return this.isTrueLeader() ? this.members.size() + 1 : (
                this.hasLeader() ? this.leader.getPackController().getPackSize() :
                1
        );
    }

    public void clearWanderTarget() { this.wanderTarget = null; }

    @NotNull
    private Stream<T> getNearbyMates() {
        @SuppressWarnings("unchecked")
        final Class<T> cls = (Class<T>)this.mob.getClass();

        return this.mob.m_9236_().m_6443_(
                cls,
                this.mob.m_20191_().m_82400_(this.searchRadius),
                e -> e != this.mob && e.m_6084_()
        ).stream();
    }

    @NotNull
    public State toState() {
        return new State(
                this.maxPackSize,
                this.searchRadius,
                Optional.ofNullable(this.leader).map(Entity::m_20148_),
                Optional.ofNullable(this.wanderTarget),
                this.disbandTicks
        );
    }

    public PackController(T mob, int maxPackSize, int searchRadius, EntityTag<Optional<UUID>> leaderTag) {
        this.mob = mob;
        this.maxPackSize = maxPackSize;
        this.searchRadius = searchRadius;
        this.leaderTag = leaderTag;
    }

    public T getLeader() { return this.leader; }
    public List<T> getMembers() { return this.members; }

    @Nullable
    public Vec3 getWanderTarget() { return this.wanderTarget; }

    public PackController<T> setWanderTarget(@Nullable Vec3 wanderTarget) {
        this.wanderTarget = wanderTarget;
        return this;
    }

    public record State(
            int maxSize,
            int radius,
            @MethodsReturnNonnullByDefault Optional<UUID> leaderUuid,
            @NotNull Optional<Vec3> wanderTarget,
            int disbandTicks
    ) {

        @NotNull
        public Optional<Vec3> wanderTarget() { return this.wanderTarget; }
    }
}
