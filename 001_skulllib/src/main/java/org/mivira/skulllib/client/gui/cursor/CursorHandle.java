/*
 * Tracks whether one cursor setting is in effect. Each update recomputes this from the setting's
 * condition. Close removes the handle from Cursors and may restore the system cursor.
 */
package org.mivira.skulllib.client.gui.cursor;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@FieldsAreNonnullByDefault
@OnlyIn(Dist.CLIENT)
public final class CursorHandle implements AutoCloseable {
    private final Minecraft mc = Minecraft.m_91087_();
    private final CursorSettings settings;
    private boolean applied = false;

    /**
     * After this call, applied always equals what the condition returns now; each branch writes
     * only when the value changes.
     */
    public void update() {
        final boolean canApply = settings.getCondition().canApply(mc, mc.f_91080_);
        if (canApply && !applied) {
            applied = true;
        } else if (!canApply && applied) {
            applied = false;
        }
    }

    @Override
    public void close() {
        // Leaves Cursors' list, so no later update applies it again.
        Cursors.INSTANCE.getHandles().remove(this);
        if (applied && settings.isRestoreOnClose()) {
            Cursors.INSTANCE.restoreSystemCursor();
        }
        applied = false;
    }

    /**
     * Creating a handle here does not register it; only handles added to Cursors' list through
     * create are updated there.
     */
    public CursorHandle(final CursorSettings settings) {
        this.settings = settings;
    }

    public CursorSettings getSettings() {return settings;}

    public boolean isApplied() {return applied;}
}
