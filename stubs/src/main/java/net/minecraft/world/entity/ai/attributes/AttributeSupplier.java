// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier, written for SkullLIB from the mod's calls.
// The default attribute instances of an entity type; Builder collects them.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import com.google.common.collect.ImmutableMap;

public class AttributeSupplier {
    /** The default instances by attribute. */
    public final Map<Attribute, AttributeInstance> f_22241_;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.f_22241_ = ImmutableMap.copyOf(instances);
    }

    private AttributeInstance instance(Attribute attribute) {
        AttributeInstance instance = f_22241_.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance;
    }

    /** A fresh instance for an entity, copied from the default; null if the type lacks the attribute. */
    public AttributeInstance m_22250_(java.util.function.Consumer<AttributeInstance> onDirty, Attribute attribute) {
        AttributeInstance def = f_22241_.get(attribute);
        if (def == null) {
            return null;
        }
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.m_22102_(def);
        return instance;
    }

    public static Builder m_22244_() {
        return new Builder();
    }

    public static class Builder {
        /** The instances collected so far. */
        public final Map<Attribute, AttributeInstance> f_22262_ = new HashMap<>();
        /** Set once built; default instances may not change after that. */
        public boolean f_22263_;

        public Builder() {
        }

        /** Starts from copies of base's instances, which this builder may change until it is built. */
        public Builder(AttributeSupplier base) {
            base.f_22241_.forEach((attribute, instance) -> create(attribute).m_22102_(instance));
        }

        private AttributeInstance create(Attribute attribute) {
            AttributeInstance instance = new AttributeInstance(attribute, changed -> {
                if (f_22263_) {
                    throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute);
                }
            });
            f_22262_.put(attribute, instance);
            return instance;
        }

        public Builder m_22266_(Attribute attribute) {
            create(attribute);
            return this;
        }

        public Builder m_22268_(Attribute attribute, double value) {
            create(attribute).m_22100_(value);
            return this;
        }

        /** Whether the builder has the attribute yet (Forge). */
        public boolean hasAttribute(Attribute attribute) {
            return f_22262_.containsKey(attribute);
        }

        public AttributeSupplier m_22265_() {
            f_22263_ = true;
            return new AttributeSupplier(f_22262_);
        }
    }
}
