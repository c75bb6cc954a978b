package org.mivira.skulllib.server.rigidbody.mass;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

public final class BlockPhysicsProperties
{
    
    /**
     * mass defaults to −1, which BlockMassManager.getMass treats as unset and replaces with a
     * provider or density value. Decoded masses go through BlockMass.of, so equal values share
     * cached instances. The friction and restitution multipliers default to 1. inertia_mode is
     * matched against the constant names ignoring case, e.g. "POINT_MASS" or "point_mass";
     * any other string gives a decode error.
     */
    public static final Codec<BlockPhysicsProperties> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.FLOAT.optionalFieldOf("mass", -1F)
                            .xmap(BlockMass::of, BlockMass::value)
                            .forGetter(BlockPhysicsProperties::mass),
                    Codec.FLOAT.optionalFieldOf("friction_multiplier", 1F)
                            .forGetter(BlockPhysicsProperties::frictionMultiplier),
                    Codec.FLOAT.optionalFieldOf("restitution_multiplier", 1F)
                            .forGetter(BlockPhysicsProperties::restitutionMultiplier),
                    Codec.STRING.optionalFieldOf("inertia_mode", BlockShapeMode.BOX_APPROXIMATION.name())
                            .flatXmap(BlockPhysicsProperties::parseInertiaMode, mode -> DataResult.success(mode.name()))
                            .forGetter(BlockPhysicsProperties::inertiaMode)
            ).apply(instance, BlockPhysicsProperties::new)
    );
    
    private final BlockMass mass;
    private final float frictionMultiplier;
    private final float restitutionMultiplier;
    private final BlockShapeMode inertiaMode;
    
    private static DataResult<BlockShapeMode> parseInertiaMode(String name)
    {
        try
        {
            return DataResult.success(BlockShapeMode.valueOf(name.toUpperCase(Locale.ROOT)));
        }
        catch (IllegalArgumentException e)
        {
            return DataResult.error(() -> "Unknown inertia_mode: " + name);
        }
    }
    
    /**
     * Public explicit constructor for initializing the POJO in question.
     * 
     * @param mass                  physical mass to associate with the block state
     * @param frictionMultiplier    friction multiplier
     * @param restitutionMultiplier restitution (COR) multiplier
     * @param inertiaMode           inertia calculation algorithm to use for this block state
     */
    public BlockPhysicsProperties(BlockMass mass, float frictionMultiplier, float restitutionMultiplier, BlockShapeMode inertiaMode )
    {
        this.mass                  = mass;
        this.frictionMultiplier    = frictionMultiplier;
        this.restitutionMultiplier = restitutionMultiplier;
        this.inertiaMode           = inertiaMode;
    }
    
    @Override
    public String toString()
    {
        return "BlockPhysicsProperties(mass=" + this.mass() + ", frictionMultiplier=" + this.frictionMultiplier() + ", restitutionMultiplier=" + this.restitutionMultiplier() + ", inertiaMode=" + this.inertiaMode() + ")";
    }
    
    public BlockMass mass()                  { return mass; }
    public float     frictionMultiplier()    { return frictionMultiplier; }
    public float     restitutionMultiplier() { return restitutionMultiplier; }
    public BlockShapeMode inertiaMode()      { return inertiaMode; }
}
