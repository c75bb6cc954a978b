// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeModifier, written for SkullLIB from the mod's calls.
// A change to an attribute's value, identified by its UUID: an amount and how it is applied.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID m_22209_() {
        return id;
    }

    public String m_22214_() {
        return name;
    }

    public Operation m_22217_() {
        return operation;
    }

    public double m_22218_() {
        return amount;
    }

    /** Modifiers are the same when their ids are. */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof AttributeModifier other && id.equals(other.id));
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}";
    }

    /**
     * ADDITION adds to the base; MULTIPLY_BASE adds base*amount; MULTIPLY_TOTAL multiplies the running total
     * by (1 + amount). They apply in this order.
     */
    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
