// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute, written for SkullLIB from the mod's calls.
// A kind of entity attribute (health, speed...): its translation key, default value and allowed range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double minValue;
    private final double maxValue;

    public Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double m_22082_() {
        return defaultValue;
    }

    /** The value clamped into the attribute's range. */
    public double m_6740_(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    public String toString() {
        return "Attribute[" + descriptionId + "]";
    }
}
