/*
 * Holds both the description and the running state of one player animation: timing, priority,
 * layer, playback flags, a bone mask and listeners. PlayerAnimAction.PLAY resets tick, playing and
 * paused, then calls start, the start listeners and play in that order, while stop only marks the
 * instance removed. The bone mask decides for each bone name whether the animation applies.
 * createStreamCodec sends the playback state so a receiver can rebuild an instance through a
 * subclass decoder. Instances order by priority, but equality and hashing use only their player.
 */
package org.mivira.skulllib.server.anim.player;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.io.codec.StreamCodec;

@Getter
@EqualsAndHashCode(of = "player")
public abstract class BasePlayerAnim implements IPlayerAnim, IPlayerAnimInstance, IBoneMaskable, Comparable<BasePlayerAnim> {

    /**
     * Shared by every instance. Each construction takes the next value, starting at 0, as its
     * numericId.
     */
    public static final AtomicInteger ANIM_COUNTER = new AtomicInteger(0);

    public final Player player;
    public final int duration;
    public final int priority;
    public PlayerAnimLayer layer;
    public boolean allowInterrupt = true;
    public final int blendIn;
    public final int blendOut;
    public boolean noBlend;
    public int tick;
    @Setter
    public boolean playing;
    public PlayerAnimListenerList listeners = new PlayerAnimListenerList();
    public final RandomSource random = RandomSource.m_216327_();
    /**
     * Random per-instance UUID drawn from this instance's own random source. It is not what
     * getUUID returns, since getUUID gives the player's UUID, and toString prints the player's
     * one.
     */
    public UUID uuid = Mth.m_216261_(this.random);
    public final int numericId = BasePlayerAnim.ANIM_COUNTER.getAndIncrement();
    public boolean firstTick = true;
    public boolean removed = false;
    @Setter
    public float speed = 1F;
    @Setter
    public boolean synced = true;

    @Setter
    public boolean dirty = true;

    @Setter
    public boolean reversed = false;

    @Setter
    public boolean paused = false;

    @Setter
    @Nullable
    public Predicate<PlayerAnimContext> canPlay = null;

    @Setter
    public boolean autoRemove = true;

    @Setter
    public PlayerAnimEasingType easingType = PlayerAnimEasingType.LINEAR;

    public Set<String> boneMask = new HashSet<>();
    @Setter
    public PlayerAnimMaskMode maskMode = PlayerAnimMaskMode.INCLUDE;

    @Setter
    public boolean overridePoses = false;
    public float weight = 1F;

    public boolean disableMovement = false;
    @Setter
    public PlayerAnimLoopMode loopMode = PlayerAnimLoopMode.ONCE;

    public BasePlayerAnim(Player player, int duration, int priority, int blendIn, int blendOut) {
        this.player = player;
        this.duration = duration;
        this.priority = priority;
        this.blendIn = blendIn;
        this.blendOut = blendOut;
    }

    // UUID of the owning player
    @Contract(pure = true)
    public @NotNull UUID getUUID() {
        return this.player.m_20148_();
    }

    @Override
    public @NotNull IPlayerAnim getAnim() {
        return this;
    }

    @Override
    public void start(final @NotNull PlayerAnimContext ctx) {
        // Set back to true on every start and cleared by the next tick, so tick code can detect
        // its first run after a (re)start.
        this.firstTick = true;
    }

    @Override
    public void tick(final @NotNull PlayerAnimContext ctx) {
        this.firstTick = false;
    }

    @Override
    public void stop(final @NotNull PlayerAnimContext ctx) {
        // Only marks the instance removed; taking it out of the animator's active map is done by
        // the PlayerAnimAction executors.
        this.removed = true;
    }

    /**
     * Empty hook for subclasses; PLAY calls it last, after start and the start listeners.
     */
    @Override
    public void play(final @NotNull PlayerAnimContext ctx) {
    }

    @Override
    public boolean evaluateBone(final @NotNull String boneName) {
        // With an empty mask, INCLUDE accepts every bone and any other mode rejects every bone.
        // Otherwise INCLUDE accepts only listed bones and other modes accept only unlisted ones.
        // For example, with mask {"head"}, INCLUDE gives head true and body false, and EXCLUDE
        // gives the reverse.
        return boneMask.isEmpty()
                ? maskMode == PlayerAnimMaskMode.INCLUDE
                : (maskMode == PlayerAnimMaskMode.INCLUDE) == boneMask.contains(boneName);
    }

    /**
     * Returns this for chaining; adding a bone already in the set changes nothing.
     */
    public @NotNull BasePlayerAnim addBoneToMask(final @NotNull PlayerModelPart part) {
        this.boneMask.add(part.getBoneName());
        return this;
    }

    public void removeBone(final @NotNull PlayerModelPart part) {
        this.boneMask.remove(part.getBoneName());
    }

    public boolean evaluateBone(final @NotNull PlayerModelPart part) {
        return this.evaluateBone(part.getBoneName());
    }

    @Override
    public int getTick() {
        return this.tick;
    }

    @Override
    public int getDuration() {
        return this.duration;
    }

    @Override
    public int compareTo(@NotNull BasePlayerAnim other) {
        // Ascending by priority, so a lower number sorts first. PLAY lets a new animation replace
        // an uninterruptible one only when this returns 0 or less.
        return Integer.compare(this.priority, other.priority);
    }

    @Contract("_, _ -> new")
    public static <T extends BasePlayerAnim> @NotNull StreamCodec<FriendlyByteBuf, T> createStreamCodec(int defaultDuration, @NotNull BiFunction<Player, FriendlyByteBuf, T> decoder) {
        // The writer and reader must handle the fields in exactly the same order and types. A
        // field added on one side must be added at the same position on the other.
        return StreamCodec.of((buf, val) -> {
            buf.writeInt(val.duration);
            buf.writeInt(val.priority);
            // A boolean flag comes before the optional layer; without a layer only false is
            // written.
            if (val.layer != null) {
                buf.writeBoolean(true);
                buf.m_130085_(val.layer.getId());
                buf.writeInt(val.layer.getPriority());
            } else buf.writeBoolean(false);
            buf.writeInt(val.tick);
            buf.writeBoolean(val.playing);
            buf.writeBoolean(val.dirty);
            buf.writeBoolean(val.autoRemove);
            buf.m_130068_(val.easingType);
            buf.writeBoolean(val.paused);
            buf.m_130068_(val.loopMode);
            buf.writeFloat(val.speed);
            buf.writeBoolean(val.reversed);
            // The count goes first so the reader knows how many strings follow.
            buf.writeInt(val.boneMask.size());
            for (String bone : val.boneMask)
                buf.m_130070_(bone);
        }, buf -> {
            // duration and priority are skipped
            buf.readInt();
            buf.readInt();
            // When the flag is false the decoded layer is PlayerAnimLayer.NONE, so a null layer on
            // the sending side arrives as NONE.
            PlayerAnimLayer layer = PlayerAnimLayer.NONE;
            if (buf.readBoolean())
                layer = new PlayerAnimLayer(buf.m_130281_(), buf.readInt());
            int tick = buf.readInt();
            boolean playing = buf.readBoolean();
            boolean dirty = buf.readBoolean();
            boolean autoRemove = buf.readBoolean();
            PlayerAnimEasingType easingType = buf.m_130066_(PlayerAnimEasingType.class);
            boolean paused = buf.readBoolean();
            PlayerAnimLoopMode loopMode = buf.m_130066_(PlayerAnimLoopMode.class);
            float speed = buf.readFloat();
            boolean reversed = buf.readBoolean();
            int boneCount = buf.readInt();
            Set<String> boneMask = new HashSet<>();
            for (int i = 0; i < boneCount; i++)
                boneMask.add(buf.m_130277_());
            // The subclass decoder runs only after every base field has been read, so it starts
            // reading where the bone names end. The decoded base state is then copied over its
            // result.
            T anim = decoder.apply(null, buf);
            anim.layer = layer;
            anim.tick = tick;
            anim.playing = playing;
            anim.dirty = dirty;
            anim.autoRemove = autoRemove;
            anim.easingType = easingType;
            anim.paused = paused;
            anim.loopMode = loopMode;
            anim.speed = speed;
            anim.reversed = reversed;
            // addAll merges into whatever set the decoded instance already holds rather than
            // replacing it.
            anim.boneMask.addAll(boneMask);
            return anim;
        });
    }

    @Override
    public String toString() {
        // Prints the owning player's UUID, not the uuid field, through the Lombok-generated
        // getters.
        return "BasePlayerAnim(duration=" + this.getDuration() + ", priority=" + this.getPriority() + ", layer=" + this.getLayer()
                + ", allowInterrupt=" + this.isAllowInterrupt() + ", blendIn=" + this.getBlendIn() + ", blendOut=" + this.getBlendOut()
                + ", tick=" + this.getTick() + ", playing=" + this.isPlaying() + ", uuid=" + this.getUUID() + ", numericId="
                + this.getNumericId() + ", firstTick=" + this.isFirstTick() + ", removed=" + this.isRemoved() + ", speed=" + this.getSpeed()
                + ", canPlay=" + this.getCanPlay() + ", boneMask=" + this.getBoneMask() + ", maskMode=" + this.getMaskMode()
                + ", overridePoses=" + this.isOverridePoses() + ", disableMovement=" + this.isDisableMovement() + ", loopMode="
                + this.getLoopMode() + ")";
    }
}
