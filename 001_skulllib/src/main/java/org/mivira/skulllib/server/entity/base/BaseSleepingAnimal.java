/*
 * Adds two boolean entity tags, Sleep and Rest, to those registered by BaseAnimal and exposes them
 * through isSleep and isRest, with m_5803_ reporting the Sleep value. The constructor installs
 * SleepingLookControl and SleepingMoveControl bound to this entity. m_8119_ drives an optional
 * SleepController after the inherited per-tick work. Both sleep and sleepAnims start null, so a
 * subclass must assign a controller before any sleep update runs.
 */
package org.mivira.skulllib.server.entity.base;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.server.entity.ai.sleep.SleepAnims;
import org.mivira.skulllib.server.entity.ai.sleep.SleepController;
import org.mivira.skulllib.server.entity.ai.sleep.SleepingLookControl;
import org.mivira.skulllib.server.entity.ai.sleep.SleepingMoveControl;
import org.mivira.skulllib.server.tag.EntityTag;
import org.mivira.skulllib.server.tag.TagBuilder;
import org.mivira.skulllib.server.tag.TagType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseSleepingAnimal<T extends BaseSleepingAnimal<T>> extends BaseAnimal<T> {
    private static final Logger log = LoggerFactory.getLogger(BaseSleepingAnimal.class);
    //LOAD TAGS
    public static final EntityTag<Boolean> SLEEP = new EntityTag<>(BaseSleepingAnimal.class, "Sleep", TagType.BOOLEAN);
    public static final EntityTag<Boolean> REST = new EntityTag<>(BaseSleepingAnimal.class, "Rest", TagType.BOOLEAN);

    @Nullable
    public SleepAnims sleepAnims = null;

    @Nullable
    public SleepController<T> sleep = null;

    protected BaseSleepingAnimal(@NotNull EntityType<? extends BaseAnimal<T>> type, @NotNull Level level) {
        super(type, level);
        this.f_21365_ = new SleepingLookControl<>(this);
        this.f_21342_ = new SleepingMoveControl<>(this);
    }

    @Override
    public void addTags(@NotNull TagBuilder tags) {
        super.addTags(tags);
        // Chained after super.addTags so the inherited tags are registered first, then SLEEP and
        // REST.
        tags.add(SLEEP).add(REST);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Required because sleep starts null and nothing here assigns it; without a controller
        // this override only runs the superclass step.
        if (this.sleep != null) {
            this.sleep.update();
        }
    }

    public boolean isRest() {
        return REST.get(this);
    }

    public boolean isSleep() {
        return SLEEP.get(this);
    }

    @Override
    public boolean m_5803_() {
        return isSleep();
    }


    /**
     * Whether sleep animations are playing; always {@code false} here.
     */
    public boolean isSleepAnimsPlay() {
        return false;
    }


}
