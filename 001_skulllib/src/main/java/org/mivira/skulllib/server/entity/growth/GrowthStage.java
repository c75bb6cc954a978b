/*
 * Three stages a growing entity passes through, from BABY to ADULT.
 */
package org.mivira.skulllib.server.entity.growth;

public enum GrowthStage {
    BABY,
    JUVENILE,
    ADULT
}
