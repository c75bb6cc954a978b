// Stand-in for Forge's net.minecraftforge.event.entity.SpawnPlacementRegisterEvent, written for SkullLIB from
// the mod's calls. Posted on the mod bus so mods set where their entity types may spawn naturally.
package net.minecraftforge.event.entity;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class SpawnPlacementRegisterEvent extends Event implements IModBusEvent {
    public enum Operation {
        /** Replaces any placement already set. */
        REPLACE,
        /** Either the old or the new predicate allows the spawn. */
        OR,
        /** Both predicates must allow the spawn. */
        AND
    }

    /** One entity type's placement. */
    public record Placement<T extends Entity>(SpawnPlacements.Type type, Heightmap.Types heightmap,
                                              SpawnPlacements.SpawnPredicate<T> predicate) {
    }

    private final Map<EntityType<?>, Placement<?>> placements;

    /** The host hands in the map where the game keeps spawn placements by entity type. */
    public SpawnPlacementRegisterEvent(Map<EntityType<?>, Placement<?>> placements) {
        this.placements = placements;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType,
                                            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate,
                                            Operation operation) {
        Placement<T> old = (Placement<T>) placements.get(entityType);
        SpawnPlacements.SpawnPredicate<T> combined = predicate;
        if (old != null && operation == Operation.OR) {
            combined = (type, level, reason, pos, random) -> old.predicate().m_217080_(type, level, reason, pos, random)
                    || predicate.m_217080_(type, level, reason, pos, random);
        } else if (old != null && operation == Operation.AND) {
            combined = (type, level, reason, pos, random) -> old.predicate().m_217080_(type, level, reason, pos, random)
                    && predicate.m_217080_(type, level, reason, pos, random);
        }
        placements.put(entityType, new Placement<>(placementType, heightmap, combined));
    }
}
