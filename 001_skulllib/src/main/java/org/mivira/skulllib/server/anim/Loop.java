/*
 * The two playback modes an animation reports through getLoop: ONCE and CYCLE.
 */
package org.mivira.skulllib.server.anim;

public enum Loop 
{ 
    ONCE, 
    CYCLE
}
