/*
 * Declares the skulllib entity types in a Forge DeferredRegister, building each through one shared
 * EntityBuilder chain: factory and MobCategory, then name, size, an optional renderer supplier,
 * optional attribute values, and build, which returns the RegistryObject. All fields are static
 * initializers, so they run top to bottom when the class loads. Of the nine types, four give a
 * renderer (SKULL_TYRANT, SKULLSAURUS, SKULL_BERSERKER, RED_BALL) and two give no attributes
 * (RED_BALL, FALLING_TREE).
 */
package org.mivira.skulllib.core.init;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.mivira.skulllib.client.render.entity.test.RedBallRenderer;
import org.mivira.skulllib.client.render.entity.test.land.SkullBerserkerRenderer;
import org.mivira.skulllib.client.render.entity.test.land.SkullTyrantRenderer;
import org.mivira.skulllib.client.render.entity.test.land.SkullsaurusRenderer;
import org.mivira.skulllib.server.builder.EntityBuilder;
import org.mivira.skulllib.server.entity.content.misc.FallingTree;
import org.mivira.skulllib.server.entity.test.BadOmen;
import org.mivira.skulllib.server.entity.test.EiEiEi;
import org.mivira.skulllib.server.entity.test.air.Beholder;
import org.mivira.skulllib.server.entity.test.land.SkullBerserker;
import org.mivira.skulllib.server.entity.test.land.SkullTyrant;
import org.mivira.skulllib.server.entity.test.land.Skullsaurus;
import org.mivira.skulllib.server.entity.test.projectile.RedBall;
import org.mivira.skulllib.server.entity.test.water.SabertoothSalmon;

@SuppressWarnings("UnusedReturnValue")
public final class SLIBEntities {
    /**
     * Throwing here keeps the class a holder of static fields only; even a reflective call to this
     * constructor fails.
     */
    private SLIBEntities() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * The namespace is fixed to skulllib for every type this register holds.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "skulllib");

    /**
     * Must stay above the entity fields: their initializers use BUILDER by simple name, and a
     * forward reference to it would not compile.
     */
    private static final EntityBuilder BUILDER = new EntityBuilder(ENTITY_TYPES);


    /**
     * No renderer supplier is given for this type, as with BAD_OMEN, SABERTOOTH_SALMON, BEHOLDER
     * and FALLING_TREE.
     */
    public static final RegistryObject<EntityType<EiEiEi>> EIEIEI = BUILDER.of(
                EiEiEi::new,
                MobCategory.MONSTER
            ).name("eieiei")
            .size(0.8F, 1.1F)
            .attributes(attributes -> {
                attributes.m_22268_(Attributes.f_22276_, 10.0D);
                attributes.m_22268_(Attributes.f_22277_, 48.0D);
                attributes.m_22268_(Attributes.f_22279_, 0.5D);
                attributes.m_22268_(Attributes.f_22281_, 1.0D);
                // 0.1F is a float widened to double, so the stored value is about 0.10000000149
                // rather than exactly 0.1; the same holds for each F literal in these blocks.
                attributes.m_22268_(Attributes.f_22282_, 0.1F);
            })
            .build();

    /**
     * Same attribute set as EIEIEI except f_22276_, which is 20 rather than 10, with a size of
     * 1.0F by 6.5F.
     */
    public static final RegistryObject<EntityType<BadOmen>> BAD_OMEN = BUILDER.of(
                BadOmen::new,
                MobCategory.MONSTER
            ).name("bad_omen")
            .size(1.0F, 6.5F)
            .attributes(attributes -> {
                attributes.m_22268_(Attributes.f_22276_, 20.0D);
                attributes.m_22268_(Attributes.f_22277_, 48.0D);
                attributes.m_22268_(Attributes.f_22279_, 0.5D);
                attributes.m_22268_(Attributes.f_22281_, 1.0D);
                attributes.m_22268_(Attributes.f_22282_, 0.1F);
            })
            .build();

    /**
     * The renderer is passed as a supplier of a constructor reference, so SkullTyrantRenderer::new
     * is obtained only when the builder calls that supplier.
     */
    public static final RegistryObject<EntityType<SkullTyrant>> SKULL_TYRANT = BUILDER.of(
                SkullTyrant::new,
                MobCategory.CREATURE
            ).name("skull_tyrant")
            .size(1.8F, 3.6F)
            .renderer(() -> SkullTyrantRenderer::new)
            .attributes(attributes -> {
                // Only three attributes are set here; f_22281_ and f_22282_, which several other
                // types set, are left out.
                attributes.m_22268_(Attributes.f_22276_, 20.0D);
                attributes.m_22268_(Attributes.f_22277_, 48.0D);
                attributes.m_22268_(Attributes.f_22279_, 0.5D);
            })
            .build();

    public static final RegistryObject<EntityType<Skullsaurus>> SKULLSAURUS = BUILDER.of(
                Skullsaurus::new,
                MobCategory.CREATURE
            ).name("skullsaurus")
            .size(0.75F, 2.4F)
            .renderer(() -> SkullsaurusRenderer::new)
            .attributes(attributes -> {
                attributes.m_22268_(Attributes.f_22276_, 20.0D);
                attributes.m_22268_(Attributes.f_22277_, 48.0D);
                attributes.m_22268_(Attributes.f_22279_, 0.5D);
            })
            .build();

    /**
     * SkullBerserkerRenderer draws this type and lets player riders follow its model's top part.
     */
    public static final RegistryObject<EntityType<SkullBerserker>> SKULL_BERSERKER = BUILDER.of(
                    SkullBerserker::new,
                    MobCategory.CREATURE
            ).name("skull_berserker")
            .size(2.1F, 2.3F)
            .renderer(() -> SkullBerserkerRenderer::new)
            .attributes(attributes -> {
                attributes.m_22268_(Attributes.f_22276_, 20.0D);
                attributes.m_22268_(Attributes.f_22277_, 48.0D);
                // 0.35F widens to about 0.34999999404 as a double.
                attributes.m_22268_(Attributes.f_22279_, 0.35F);
                attributes.m_22268_(Attributes.f_22281_, 1.0D);
                attributes.m_22268_(Attributes.f_22282_, 0.1F);
            })
            .build();

    /**
     * WATER_CREATURE is the only water category among these types.
     */
    public static final RegistryObject<EntityType<SabertoothSalmon>> SABERTOOTH_SALMON = BUILDER.of(
                    SabertoothSalmon::new,
                    MobCategory.WATER_CREATURE
            ).name("sabertooth_salmon")
            .size(1.0F, 1.0F)
            .attributes(attributes -> {
                attributes.m_22268_(Attributes.f_22276_, 20.0D);
                attributes.m_22268_(Attributes.f_22277_, 48.0D);
                // 0.2F widens to about 0.20000000298 as a double.
                attributes.m_22268_(Attributes.f_22279_, 0.2F);
                attributes.m_22268_(Attributes.f_22281_, 1.0D);
                attributes.m_22268_(Attributes.f_22282_, 0.1F);
            })
            .build();

    /**
     * The category comes from SLIBMobCategories rather than from vanilla MobCategory.
     */
    public static final RegistryObject<EntityType<Beholder>> BEHOLDER = BUILDER.of(
                    Beholder::new,
                    SLIBMobCategories.FLYING_CREATURE
            ).name("beholder")
            .size(1.0F, 1.0F)
            .attributes(attributes -> {
                attributes.m_22268_(Attributes.f_22276_, 20.0D);
                attributes.m_22268_(Attributes.f_22277_, 48.0D);
                attributes.m_22268_(Attributes.f_22279_, 0.5D);
                attributes.m_22268_(Attributes.f_22281_, 1.0D);
                attributes.m_22268_(Attributes.f_22282_, 0.1F);
            })
            .build();

    /**
     * The factory is a lambda rather than a constructor reference, and no attribute block follows,
     * so this type gets no attribute values.
     */
    public static final RegistryObject<EntityType<RedBall>> RED_BALL = BUILDER.of(
                    (type, level) -> new RedBall(type, level),
                    MobCategory.MISC
            ).name("red_ball")
            .size(0.4F, 0.4F)
            .renderer(() -> RedBallRenderer::new)
            .build();

    /**
     * FALLING_TREE sets only name and size, with neither a renderer nor attributes.
     */
    public static final RegistryObject<EntityType<FallingTree>> FALLING_TREE = BUILDER.of(
                    FallingTree::new,
                    MobCategory.MISC
            ).name("falling_tree")
            .size(1.0F, 1.0F)
            .build();

}
