/*
 * Registers the library's entity types under skulllib through a DeferredRegister. Each type uses
 * one EntityBuilder chain: a factory and mob category, a registry name and a size, then optionally
 * a renderer supplier and an attribute callback, and build() returns the RegistryObject. Every
 * callback sets the same attribute keys in the same order, and the types differ only in the first
 * and third values. SKULL_TYRANT and SKULLSAURUS set only the first three keys. RED_BALL and
 * FALLING_TREE set no attributes at all.
 */
package org.mivira.skulllib.core.init;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.mivira.skulllib.client.render.entity.test.BroomRenderer;
import org.mivira.skulllib.client.render.entity.test.RedBallRenderer;
import org.mivira.skulllib.client.render.entity.test.land.SkullBerserkerRenderer;
import org.mivira.skulllib.client.render.entity.test.land.SkullTyrantRenderer;
import org.mivira.skulllib.client.render.entity.test.land.SkullsaurusRenderer;
import org.mivira.skulllib.server.builder.EntityBuilder;
import org.mivira.skulllib.server.entity.content.misc.FallingTree;
import org.mivira.skulllib.server.entity.test.BadOmen;
import org.mivira.skulllib.server.entity.test.Broom;
import org.mivira.skulllib.server.entity.test.EiEiEi;
import org.mivira.skulllib.server.entity.test.air.Beholder;
import org.mivira.skulllib.server.entity.test.land.SkullBerserker;
import org.mivira.skulllib.server.entity.test.land.SkullTyrant;
import org.mivira.skulllib.server.entity.test.land.Skullsaurus;
import org.mivira.skulllib.server.entity.test.projectile.RedBall;
import org.mivira.skulllib.server.entity.test.water.SabertoothSalmon;

/*
 * All mod `EntityType`s.
 */
@SuppressWarnings("UnusedReturnValue")
public final class SLIBEntities {

    private SLIBEntities() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * This is created before BUILDER, which takes it in its constructor.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "skulllib");

    /**
     * Declared after ENTITY_TYPES because static fields initialize in text order. Swapping the two
     * would give the builder null.
     */
    private static final EntityBuilder BUILDER = new EntityBuilder(ENTITY_TYPES);

    /**
     * This is the only type whose first attribute value is 10 rather than 20.
     */
    public static final RegistryObject<EntityType<EiEiEi>> EIEIEI = BUILDER
            .of(EiEiEi::new, MobCategory.MONSTER)
            .name("eieiei")
            .size(0.8F, 1.1F)
            .attributes(builder -> {
                builder.m_22268_(Attributes.f_22276_, 10.0D);
                builder.m_22268_(Attributes.f_22277_, 48.0D);
                builder.m_22268_(Attributes.f_22279_, 0.5D);
                builder.m_22268_(Attributes.f_22281_, 1.0D);
                // This is a float literal. Passed where the other calls pass doubles, it widens to
                // 0.10000000149011612, not exactly 0.1.
                builder.m_22268_(Attributes.f_22282_, 0.1F);
            })
            .build();

    /**
     * It shares EIEIEI's attributes apart from the first value, 20.
     */
    public static final RegistryObject<EntityType<BadOmen>> BAD_OMEN = BUILDER
            .of(BadOmen::new, MobCategory.MONSTER)
            .name("bad_omen")
            .size(1.0F, 6.5F)
            .attributes(builder -> {
                builder.m_22268_(Attributes.f_22276_, 20.0D);
                builder.m_22268_(Attributes.f_22277_, 48.0D);
                builder.m_22268_(Attributes.f_22279_, 0.5D);
                builder.m_22268_(Attributes.f_22281_, 1.0D);
                builder.m_22268_(Attributes.f_22282_, 0.1F);
            })
            .build();

    /**
     * The renderer constructor sits inside an extra supplier, so the renderer class is resolved
     * only when that supplier is called.
     */
    public static final RegistryObject<EntityType<SkullTyrant>> SKULL_TYRANT = BUILDER
            .of(SkullTyrant::new, MobCategory.CREATURE)
            .name("skull_tyrant")
            .size(1.8F, 3.6F)
            .renderer(() -> SkullTyrantRenderer::new)
            .attributes(builder -> {
                // Only three attributes are set here. The last two keys that EIEIEI and BAD_OMEN
                // add are left unset.
                builder.m_22268_(Attributes.f_22276_, 20.0D);
                builder.m_22268_(Attributes.f_22277_, 48.0D);
                builder.m_22268_(Attributes.f_22279_, 0.5D);
            })
            .build();

    /**
     * Like SKULL_TYRANT, it sets only the first three attributes, with the same values.
     */
    public static final RegistryObject<EntityType<Skullsaurus>> SKULLSAURUS = BUILDER
            .of(Skullsaurus::new, MobCategory.CREATURE)
            .name("skullsaurus")
            .size(0.75F, 2.4F)
            .renderer(() -> SkullsaurusRenderer::new)
            .attributes(builder -> {
                builder.m_22268_(Attributes.f_22276_, 20.0D);
                builder.m_22268_(Attributes.f_22277_, 48.0D);
                builder.m_22268_(Attributes.f_22279_, 0.5D);
            })
            .build();

    /**
     * Referenced by SLIBBlocks.SLIB_EGG, so initializing SLIBBlocks also initializes this class.
     */
    public static final RegistryObject<EntityType<SkullBerserker>> SKULL_BERSERKER = BUILDER
            .of(SkullBerserker::new, MobCategory.CREATURE)
            .name("skull_berserker")
            .size(2.1F, 2.3F)
            .renderer(() -> SkullBerserkerRenderer::new)
            .attributes(builder -> {
                builder.m_22268_(Attributes.f_22276_, 20.0D);
                builder.m_22268_(Attributes.f_22277_, 48.0D);
                // 0.35F widens to 0.3499999940395355 as a double, a little below 0.35.
                builder.m_22268_(Attributes.f_22279_, 0.35F);
                builder.m_22268_(Attributes.f_22281_, 1.0D);
                builder.m_22268_(Attributes.f_22282_, 0.1F);
            })
            .build();

    public static final RegistryObject<EntityType<SabertoothSalmon>> SABERTOOTH_SALMON = BUILDER
            .of(SabertoothSalmon::new, MobCategory.WATER_CREATURE)
            .name("sabertooth_salmon")
            .size(1.0F, 1.0F)
            .attributes(builder -> {
                builder.m_22268_(Attributes.f_22276_, 20.0D);
                builder.m_22268_(Attributes.f_22277_, 48.0D);
                // This double literal equals 0.2F widened exactly, so it matches the float
                // literals used elsewhere.
                builder.m_22268_(Attributes.f_22279_, 0.20000000298023224D);
                builder.m_22268_(Attributes.f_22281_, 1.0D);
                builder.m_22268_(Attributes.f_22282_, 0.1F);
            })
            .build();

    /**
     * Uses the custom FLYING_CREATURE category, so initializing this field initializes
     * SLIBMobCategories first.
     */
    public static final RegistryObject<EntityType<Beholder>> BEHOLDER = BUILDER
            .of(Beholder::new, SLIBMobCategories.FLYING_CREATURE)
            .name("beholder")
            .size(1.0F, 1.0F)
            .attributes(builder -> {
                builder.m_22268_(Attributes.f_22276_, 20.0D);
                builder.m_22268_(Attributes.f_22277_, 48.0D);
                builder.m_22268_(Attributes.f_22279_, 0.5D);
                builder.m_22268_(Attributes.f_22281_, 1.0D);
                builder.m_22268_(Attributes.f_22282_, 0.1F);
            })
            .build();

    /*
     *  Projectiles
     */

    public static final RegistryObject<EntityType<RedBall>> RED_BALL = BUILDER
            .<RedBall>of((type, level) -> new RedBall(type, level), MobCategory.MISC)
            .name("red_ball")
            .size(0.4F, 0.4F)
            .renderer(() -> RedBallRenderer::new)
            .build();

    /*
     *  Content
     */

    public static final RegistryObject<EntityType<FallingTree>> FALLING_TREE = BUILDER
            .of(FallingTree::new, MobCategory.MISC)
            .name("falling_tree")
            .size(1.0F, 1.0F)
            .build();

    /**
     * It uses the same attribute values as SABERTOOTH_SALMON. Here the renderer is set before the
     * size.
     */
    public static final RegistryObject<EntityType<Broom>> BROOM = BUILDER
            .of(Broom::new, MobCategory.CREATURE)
            .name("broom")
            .renderer(() -> BroomRenderer::new)
            .size(1.0F, 1.0F)
            .attributes(builder -> {
                builder.m_22268_(Attributes.f_22276_, 20.0D);
                builder.m_22268_(Attributes.f_22277_, 48.0D);
                // It is the same widened 0.2F value as in SABERTOOTH_SALMON.
                builder.m_22268_(Attributes.f_22279_, 0.20000000298023224D);
                builder.m_22268_(Attributes.f_22281_, 1.0D);
                builder.m_22268_(Attributes.f_22282_, 0.1F);
            })
            .build();
}
