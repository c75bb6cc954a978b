/*
 * A callback pair that receives a StepContext, with separate hooks for client-side and server-side
 * steps.
 */
package org.mivira.skulllib.server.anim;

import org.jetbrains.annotations.NotNull;

public interface ISyncedStepHandler 
{
    void onClientStep(@NotNull StepContext context);

    void onServerStep(@NotNull StepContext context);
}
