/*
 * Every SCAN_INTERVAL_TICKS calls to tick, scans the entities around each player yielded by
 * server.method_3760().method_14571() for shiny Cobblemon Pokémon. Each newly seen one is recorded
 * in RallaLin.PLAYER_STATS_MANAGER, and DataManager.save is called if anything was recorded.
 * Entities are recognized and inspected only through reflection on method and field names. Each
 * lookup falls back to the next, and failures count as "not a match" or "unknown". A per-player
 * set of entity UUIDs keeps the same entity from being counted twice for that player.
 */
package net.rallalin.stats;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.rallalin.RallaLin;
import net.rallalin.data.DataManager;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class ShinySeenTracker {
    /**
     * Counted in calls to tick: with 100, the first scan runs on the 100th call and then every 100
     * calls after.
     */
    private static final int SCAN_INTERVAL_TICKS = 100;
    private static final double SCAN_RADIUS = 64.0D;

    private int timer = 0;
    /**
     * Reset at the start of each scan and set when any sighting is recorded, so one save covers
     * all of that scan's new sightings.
     */
    private boolean dirty = false;
    /**
     * Maps a player UUID to the entity UUIDs already recorded for that player; it lives only in
     * this object, so a new tracker starts empty.
     */
    private final Map<UUID, Set<UUID>> seenEntityIdsByPlayer = new HashMap<>();

    public void tick(MinecraftServer server) {
        if (server == null) return;

        timer++;

        if (timer < SCAN_INTERVAL_TICKS) return;

        timer = 0;
        dirty = false;

        for (class_3222 player : server.method_3760().method_14571()) {
            if (player == null || player.method_7325()) continue;

            scanPlayer(player);
        }

        if (dirty) {
            DataManager.save();
        }
    }

    private void scanPlayer(class_3222 player) {
        class_3218 world = player.method_51469();
        class_238 box = player.method_5829().method_1014(SCAN_RADIUS);

        for (class_1297 entity : world.method_8333(player, box, candidate -> candidate != null && !candidate.method_31481())) {
            if (!looksLikeCobblemonEntity(entity)) continue;
            if (!isShiny(entity)) continue;

            UUID entityUuid = entity.method_5667();
            Set<UUID> seen = seenEntityIdsByPlayer.computeIfAbsent(player.method_5667(), uuid -> new HashSet<>());

            // Each entity is recorded at most once per player while its UUID stays in the set,
            // even across later scans.
            if (seen.contains(entityUuid)) continue;

            seen.add(entityUuid);

            String species = getSpecies(entity);

            RallaLin.PLAYER_STATS_MANAGER.recordShinySeen(player, species);

            dirty = true;

            RallaLin.LOGGER.debug("Recorded shiny seen for {}: {}.", player.method_5477().getString(), species);

            // Keep the per-player set bounded, remembering only the latest entity.
            if (seen.size() > 750) {
                // Clearing means entities seen before the cap was passed can be recorded again on
                // a later scan.
                seen.clear();
                seen.add(entityUuid);
            }
        }
    }

    private boolean looksLikeCobblemonEntity(class_1297 entity) {
        try {
            // Looks up the entity type's registry id; any exception here falls through to the
            // class-name test.
            class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());

            if (id != null && id.toString().equals("cobblemon:pokemon")) {
                return true;
            }
        } catch (Exception ignored) {
        }

        // Fallback test: a class name containing both "cobblemon" and "pokemon",
        // case-insensitively.
        String className = entity.getClass().getName().toLowerCase();
        return className.contains("cobblemon") && className.contains("pokemon");
    }

    private boolean isShiny(class_1297 entity) {
        Object pokemon = getPokemonObject(entity);

        if (pokemon == null) return false;

        // Tries getShiny, then isShiny, then shiny; the first one that returns a Boolean decides,
        // and if none does, the entity counts as not shiny.
        Boolean shiny = tryBooleanMethod(pokemon, "getShiny");

        if (shiny != null) return shiny;

        shiny = tryBooleanMethod(pokemon, "isShiny");
        if (shiny != null) return shiny;

        shiny = tryBooleanMethod(pokemon, "shiny");

        return shiny != null && shiny;
    }

    private String getSpecies(class_1297 entity) {
        Object pokemon = getPokemonObject(entity);

        if (pokemon == null) return "unknown";

        try {
            // Prefers the species object's getName(), else its toString(), trimmed and lowercased;
            // recordShinySeen normalizes the result further.
            Object species = pokemon.getClass().getMethod("getSpecies").invoke(pokemon);

            if (species == null) return "unknown";

            try {
                Object name = species.getClass().getMethod("getName").invoke(species);

                if (name != null) {
                    return name.toString().trim().toLowerCase();
                }
            } catch (Exception ignored) {
            }

            return species.toString().trim().toLowerCase();
        } catch (Exception ignored) {
            return "unknown";
        }
    }

    private Object getPokemonObject(class_1297 entity) {
        // Tries a public getPokemon(), then a public pokemon() method, then a field named pokemon
        // declared on the entity's own class; getDeclaredField does not search superclasses.
        Object pokemon = tryObjectMethod(entity, "getPokemon");

        if (pokemon != null) return pokemon;

        pokemon = tryObjectMethod(entity, "pokemon");

        if (pokemon != null) return pokemon;

        try {
            Field field = entity.getClass().getDeclaredField("pokemon");
            field.setAccessible(true);
            return field.get(entity);
        } catch (Exception ignored) {
            return null;
        }
    }

    private Object tryObjectMethod(Object target, String methodName) {
        try {
            // getMethod finds only public no-argument methods, inherited ones included; any lookup
            // or invocation failure yields null, as does a null result.
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception ignored) {
            return null;
        }
    }

    private Boolean tryBooleanMethod(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            Object result = method.invoke(target);

            // A non-Boolean result is treated the same as a missing method.
            if (result instanceof Boolean value) {
                return value;
            }

            return null;
        } catch (Exception ignored) {
            return null;
        }
    }
}
