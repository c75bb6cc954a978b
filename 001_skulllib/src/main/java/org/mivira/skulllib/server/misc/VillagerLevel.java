package org.mivira.skulllib.server.misc;

/**
 * Enum representing different levels of villagers.
 */
public enum VillagerLevel {

    /**
     * Level numbers 1 to 5 are the keys used to pick tier lists in the villager trade event.
     */
    NOVICE("Stone Badge", 1),
    APPRENTICE("Iron Badge", 2),
    JOURNEYMAN("Gold Badge", 3),
    EXPERT("Emerald Badge", 4),
    MASTER("Diamond Badge", 5);

    private final String badgeName;
    private final int level;

    VillagerLevel(final String badgeName, final int level) {
        this.badgeName = badgeName;
        this.level = level;
    }

    /**
     * Gets the name of the badge associated with this level.
     *
     * @return the badge name
     */
    public String getBadgeName() {
        return this.badgeName;
    }

    /**
     * Gets the numeric level.
     *
     * @return the level
     */
    public int getLevel() {
        return this.level;
    }
}
