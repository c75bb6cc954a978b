package org.mivira.skulllib.core.init;

import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.server.damage.DamageTypeRef;

/**
 * Stores static references to damage types.
 */
public interface SLIBDamageTypes {
    /**
     * Interface fields are implicitly public, static and final, so this is a shared constant.
     */
    DamageTypeRef BLEEDING = new DamageTypeRef(SkullLIB.RESOURCE, "bleeding");
}
