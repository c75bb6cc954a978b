// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect, written for SkullLIB from the mod's calls.
// A status effect type with its category, colour and attribute modifiers (on the entity while it lasts); its
// id comes from the Forge registry. Subclasses act on the entity in applyEffectTick on the ticks
// isDurationEffectTick picks.
package net.minecraft.world.effect;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** Acts on the entity once; nothing for a plain effect. */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** Whether applyEffectTick runs this tick; never for a plain effect. */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    /** The items that cure the effect (Forge); no curing items are modelled here. */
    public List<ItemStack> getCurativeItems() {
        return List.of();
    }

    /** The translation key, effect.namespace.path, from the registry id. */
    public String m_19481_() {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    @Override
    public String toString() {
        return "MobEffect[" + ForgeRegistries.MOB_EFFECTS.getKey(this) + "]";
    }

    private final java.util.Map<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> attributeModifiers = new java.util.LinkedHashMap<>();

    /** Adds an attribute modifier that the effect brings; returns this effect. */
    public MobEffect m_19472_(net.minecraft.world.entity.ai.attributes.Attribute attribute, String uuid, double amount,
                              net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                java.util.UUID.fromString(uuid), m_19481_(), amount, operation));
        return this;
    }

    /**
     * For the host: puts the effect's attribute modifiers on an entity (add), each amount times the amplifier + 1,
     * or takes them off.
     */
    public void applyModifiers(LivingEntity entity, int amplifier, boolean add) {
        attributeModifiers.forEach((attribute, modifier) -> {
            net.minecraft.world.entity.ai.attributes.AttributeInstance instance = entity.m_21051_(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.m_22209_());
                if (add) {
                    instance.m_22118_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(modifier.m_22209_(),
                            modifier.m_22214_(), modifier.m_22218_() * (amplifier + 1), modifier.m_22217_()));
                }
            }
        });
    }
}
