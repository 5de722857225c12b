package net.rallalin.spawn;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.rallalin.RallaLin;
import net.rallalin.combo.CatchComboManager;
import net.rallalin.config.OutbreakConfig;
import net.rallalin.outbreak.OutbreakPokemonPool;
import net.rallalin.shiny.ShinyOddsCalculator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Per-tick driver: spawns tagged clumps near players while an outbreak is active, and removes
 * tagged Pokémon when they are far from players or the outbreak has ended. Timers live on the
 * instance.
 */
public class OutbreakSpawner {

    private static final Random RANDOM = new Random();
    /**
     * This tag is the only marker for outbreak spawns. Counting, the nearby cap and both cleanups
     * rely on it, so renaming it leaves already-tagged entities unmanaged.
     */
    private static final String OUTBREAK_TAG = "cobbleoutbreak_spawn";
    private static final class_2960 COBBLEMON_POKEMON_ID = class_2960.method_60655("cobblemon", "pokemon");

    /*
     * Despawn checks run every 5 seconds and only inspect entities that are already loaded.
     */
    private static final int CLEANUP_INTERVAL_TICKS = 20 * 5;

    private int spawnTimer = 0;
    private int cleanupTimer = 0;

    /**
     * Called every server tick by RallaLin.
     */
    public void tick(MinecraftServer server) {
        // The cleanup timer runs even with no outbreak, but the cleanup returns early while
        // inactive.
        cleanupTimer++;
        if (cleanupTimer >= CLEANUP_INTERVAL_TICKS) {
            cleanupTimer = 0;
            cleanupOutbreakPokemonTooFarFromPlayers(server);
        }

        if (!RallaLin.OUTBREAK_MANAGER.isActive()) {
            // Reset so that a new outbreak waits a full interval before its first clump.
            spawnTimer = 0;
            return;
        }

        spawnTimer++;

        // Seconds to ticks at 20 per second, so 30 s is 600 ticks. A value of 0 or less lets every
        // tick through, because spawnTimer is at least 1 here.
        int intervalTicks = OutbreakConfig.outbreakSpawnIntervalSeconds * 20;

        if (spawnTimer < intervalTicks) {
            return;
        }

        // Reset happens before the Cobblemon check, so without Cobblemon the interval keeps
        // cycling with no spawns.
        spawnTimer = 0;

        if (!FabricLoader.getInstance().isModLoaded("cobblemon")) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            if (player == null || player.method_7325()) {
                continue;
            }

            if (!isPlayerInOutbreakArea(player)) {
                continue;
            }

            int nearby = countNearbyOutbreakPokemon(player);

            /*
             * The nearby cap blocks automatic clump spawning.
             * It does not delete outbreak Pokémon; it only prevents adding more
             * when the cap is already reached within the check radius of the player.
             */
            if (nearby >= OutbreakConfig.outbreakMaxNearbyPokemon) {
                RallaLin.LOGGER.debug(
                        "Skipping outbreak clump near {} because nearby cap is reached: {}/{}.",
                        player.method_5477().getString(),
                        nearby,
                        OutbreakConfig.outbreakMaxNearbyPokemon
                );
                continue;
            }

            // The nearby count is passed on so the clump size is trimmed to the room left under
            // the cap.
            spawnClumpNearPlayer(player, false, nearby);
        }
    }

    /**
     * Debug command support.
     */
    public void forceSpawn(class_3222 player) {
        if (!RallaLin.OUTBREAK_MANAGER.isActive()) {
            player.method_7353(class_2561.method_43470("§cNo outbreak is active."), false);
            return;
        }

        if (!FabricLoader.getInstance().isModLoaded("cobblemon")) {
            player.method_7353(class_2561.method_43470("§cCobblemon is not loaded."), false);
            return;
        }

        int nearby = countNearbyOutbreakPokemon(player);

        // Forced spawns still respect the cap and return without any message when it is reached.
        if (nearby >= OutbreakConfig.outbreakMaxNearbyPokemon) {
            return;
        }

        spawnClumpNearPlayer(player, true, nearby);
    }

    /**
     * Removes all tagged outbreak-spawned Pokémon.
     */
    public void cleanupAllOutbreakPokemon(MinecraftServer server) {
        if (server == null) {
            return;
        }

        int removed = 0;

        for (class_3218 world : server.method_3738()) {
            // A copy, because discarding an entity changes the world's live entity index.
            List<class_1297> entities = new ArrayList<>();
            world.method_27909().forEach(entities::add);

            for (class_1297 entity : entities) {
                if (!isTaggedOutbreakPokemon(entity)) {
                    continue;
                }

                entity.method_31472();
                removed++;
            }
        }

        if (removed > 0) {
            RallaLin.LOGGER.info("Cleaned up {} outbreak-spawned Cobblemon.", removed);
        }
    }

    /**
     * Spawns a small clump of Pokémon near the player.
     */
    private void spawnClumpNearPlayer(
            class_3222 player,
            boolean forced,
            int alreadyNearby
    ) {
        String species = RallaLin.OUTBREAK_MANAGER.getSpecies();

        if (species == null || species.isEmpty()) {
            return;
        }

        int min = OutbreakConfig.outbreakMinClumpSize;
        int max = OutbreakConfig.outbreakMaxClumpSize;

        // Requires max >= min, since nextInt needs a positive bound. Min 2 and max 4 pick 2 to 4.
        int wantedAmount = min + RANDOM.nextInt(max - min + 1);
        int remainingAllowed = OutbreakConfig.outbreakMaxNearbyPokemon - alreadyNearby;

        // Example: cap 10 with 7 nearby and 5 wanted gives 3, and a full cap gives 0.
        int amount = Math.min(wantedAmount, remainingAllowed);

        if (amount <= 0) {
            return;
        }

        int spawned = 0;

        for (int i = 0; i < amount; i++) {
            // True only means commands were sent; it does not mean the entity exists or was
            // tagged, so spawned counts attempts.
            if (trySpawnOne(player, species, forced)) {
                spawned++;
            }
        }

        if (spawned > 0) {
            RallaLin.LOGGER.info(
                    "Spawned silent outbreak clump: {} {} near {}. Nearby cap: {}/{}.",
                    spawned,
                    species,
                    player.method_5477().getString(),
                    alreadyNearby + spawned,
                    OutbreakConfig.outbreakMaxNearbyPokemon
            );
        }
    }

    /**
     * Attempts to spawn one Pokémon and tag it.
     */
    private boolean trySpawnOne(
            class_3222 player,
            String species,
            boolean forced
    ) {
        class_3218 world = player.method_51469();

        // Up to 24 random positions are tried. The shiny roll happens only after a position is
        // found, so rejected positions use no rolls.
        for (int attempt = 0; attempt < 24; attempt++) {
            class_2338 spawnPos = findSpawnPos(world, player, forced);

            if (spawnPos == null) {
                continue;
            }

            boolean shiny = rollShiny(player, species);

            runCobblemonSpawnCommand(player, spawnPos, species, shiny);
            // Tagging must follow the spawn immediately so that the nearest untagged Pokémon is
            // most likely the new one.
            tagNearestSpawnedPokemon(player, spawnPos);

            return true;
        }

        return false;
    }

    /**
     * Rolls outbreak shiny odds.
     *
     * Rules:
     * - The player's catch combo for this species picks the combo odds.
     * - Matching outbreak shiny tuning can improve the odds.
     * - If both apply, the EASIER odds are used, limited by the configured hard cap.
     *
     * Remember: smaller denominator = easier/more likely shiny.
     */
    private boolean rollShiny(
            class_3222 player,
            String species
    ) {
        /*
         * If there is no combo data or the combo tracks another species,
         * a combo count of 0 is used.
         */
        int combo = 0;

        CatchComboManager.ComboData data = RallaLin.CATCH_COMBO_MANAGER.getCombo(player);

        // The combo counts only when its tracked species equals this one, ignoring case.
        if (data != null && data.getSpecies().equalsIgnoreCase(species)) {
            combo = data.getCount();
        }

        int comboDenominator = ShinyOddsCalculator.getComboShinyDenominator(combo);

        boolean matchingOutbreak = RallaLin.OUTBREAK_MANAGER.isOutbreakSpecies(species);

        // A non-matching species passes the base 4096, which getFinalDenominator ignores when
        // matchingOutbreak is false.
        int outbreakDenominator =
                matchingOutbreak
                        ? RallaLin.OUTBREAK_MANAGER.getOutbreakShinyDenominator()
                        : ShinyOddsCalculator.BASE_SHINY_DENOMINATOR;

        int finalDenominator = ShinyOddsCalculator.getFinalDenominator(
                comboDenominator,
                outbreakDenominator,
                matchingOutbreak
        );

        /*
         * Final safety clamp: nextInt needs a positive bound, even with a broken config.
         */
        finalDenominator = Math.max(1, finalDenominator);

        // Chance is 1/finalDenominator, so a bound of 512 succeeds only when 0 is drawn, 1 in 512.
        boolean shiny = RANDOM.nextInt(finalDenominator) == 0;

        if (shiny) {
            RallaLin.LOGGER.info(
                    "Outbreak shiny roll succeeded for {} near {} with odds 1/{}.",
                    species,
                    player.method_5477().getString(),
                    finalDenominator
            );
        }

        return shiny;
    }
    /**
     * Finds somewhere near the given player.
     *
     * The maximum distance is controlled by:
     * outbreakMaxSpawnRadius
     *
     * The minimum distance is controlled by:
     * outbreakMinSpawnRadius
     */
    private class_2338 findSpawnPos(
            class_3218 world,
            class_3222 player,
            boolean forced
    ) {
        class_2338 playerPos = player.method_24515();

        // The radius is at least 4 and max is at least min+1, so the range is never empty. Config
        // 2 and 3 gives 4 to 5.
        int minRadius = Math.max(4, OutbreakConfig.outbreakMinSpawnRadius);
        int maxRadius = Math.max(minRadius + 1, OutbreakConfig.outbreakMaxSpawnRadius);

        int radius = minRadius + RANDOM.nextInt((maxRadius - minRadius) + 1);
        double angle = pickEdgeOfViewAngle(player, forced);

        // Scatter of -3 to 3 on each axis can move the spot about 4 blocks off the chosen radius,
        // even inside minRadius.
        int scatterX = RANDOM.nextInt(7) - 3;
        int scatterZ = RANDOM.nextInt(7) - 3;

        int x = playerPos.method_10263() + (int) Math.round(Math.cos(angle) * radius) + scatterX;
        int z = playerPos.method_10260() + (int) Math.round(Math.sin(angle) * radius) + scatterZ;

        int y = world.method_8624(class_2902.class_2903.field_13203, x, z);

        // y is the heightmap top of the column; the block below is treated as the ground.
        class_2338 groundPos = new class_2338(x, y - 1, z);
        class_2338 spawnPos = new class_2338(x, y, z);

        if (!world.method_8621().method_11952(spawnPos)) {
            return null;
        }

        // Forced spawns skip these open-space checks. The ground and fluid checks below apply to
        // both kinds.
        if (!forced) {
            if (!world.method_8311(spawnPos.method_10084())) {
                return null;
            }

            if (!world.method_8320(spawnPos).method_26215()) {
                return null;
            }

            if (!world.method_8320(spawnPos.method_10084()).method_26215()) {
                return null;
            }
        }

        class_2680 groundState = world.method_8320(groundPos);

        if (groundState.method_26215()) {
            return null;
        }

        if (!groundState.method_26227().method_15769()) {
            return null;
        }

        if (!world.method_8320(spawnPos).method_26227().method_15769()) {
            return null;
        }

        // Forced spawns also skip the solid-top and slope checks.
        if (!forced) {
            if (!groundState.method_26212(world, groundPos)) {
                return null;
            }

            if (isTooSteep(world, x, y, z)) {
                return null;
            }
        }

        return spawnPos;
    }

    /**
     * Chooses which direction from the player a spawn happens.
     *
     * Forced spawns and a quarter of normal spawns use a fully random direction;
     * the rest land near the left or right edge of the player's view.
     */
    private double pickEdgeOfViewAngle(class_3222 player, boolean forced) {
        // Forced spawns and 25% of normal ones use any direction.
        if (forced || RANDOM.nextDouble() < 0.25) {
            return RANDOM.nextDouble() * Math.PI * 2.0;
        }

        // Yaw 0 faces +z, which is 90 degrees in the cos/sin convention used for x/z below.
        double facingRadians = Math.toRadians(player.method_36454() + 90.0);
        double side = RANDOM.nextBoolean() ? 1.0 : -1.0;

        /*
         * Roughly 65-115 degrees from where the player is facing.
         * This places spawns on the left/right edge of the player's view
         * rather than directly in front, behind, or on top of them.
         */
        double sideOffset = Math.toRadians(65.0 + (RANDOM.nextDouble() * 50.0)) * side;

        /*
         * Small jitter so the "edge of view" does not feel mechanically exact.
         */
        double jitter = Math.toRadians((RANDOM.nextDouble() - 0.5) * 20.0);

        // The total offset from the yaw angle is 55 to 125 degrees to one side: 65 to 115 plus or
        // minus 10 of jitter.
        return facingRadians + sideOffset + jitter;
    }

    /**
     * Samples heights 2 blocks away in four directions. Any difference over 3 rejects the spot; at
     * y 64, a north height of 68 is too steep.
     */
    private boolean isTooSteep(class_3218 world, int x, int y, int z) {
        int maxDifference = 3;

        int north = world.method_8624(class_2902.class_2903.field_13203, x, z - 2);
        int south = world.method_8624(class_2902.class_2903.field_13203, x, z + 2);
        int east = world.method_8624(class_2902.class_2903.field_13203, x + 2, z);
        int west = world.method_8624(class_2902.class_2903.field_13203, x - 2, z);

        return Math.abs(north - y) > maxDifference
                || Math.abs(south - y) > maxDifference
                || Math.abs(east - y) > maxDifference
                || Math.abs(west - y) > maxDifference;
    }

    /**
     * Runs Cobblemon's spawnpokemon command at the target block position.
     */
    private void runCobblemonSpawnCommand(
            class_3222 player,
            class_2338 pos,
            String species,
            boolean shiny
    ) {
        MinecraftServer server = player.method_5682();

        if (server == null) {
            return;
        }

        String cleanSpecies = cleanSpecies(species);
        int level = OutbreakPokemonPool.getRandomLevel(cleanSpecies);

        // Species is cleaned before the lookup and the command, so "Mr Mime" becomes "mr_mime".
        // Coordinates are whole block positions.
        String command = "execute positioned "
                + pos.method_10263()
                + " "
                + pos.method_10264()
                + " "
                + pos.method_10260()
                + " run spawnpokemon "
                + cleanSpecies
                + " level="
                + level;

        if (shiny) {
            command += " shiny";
        }

        server.method_3734().method_44252(
                player.method_5671().method_9206(4).method_9217(),
                command
        );
    }
    /**
     * Adds a custom tag to the Pokémon that was most likely just spawned.
     *
     * This tags the nearest untagged Cobblemon within 6 blocks, which is not
     * guaranteed to be the one the spawn command created.
     */
    private void tagNearestSpawnedPokemon(class_3222 player, class_2338 pos) {
        MinecraftServer server = player.method_5682();

        if (server == null) {
            return;
        }

        // Targets only the nearest untagged cobblemon:pokemon within 6 blocks, at most one per
        // run. If none is found, the spawn is never tagged and escapes the cap and cleanup.
        String command = "execute positioned "
                + pos.method_10263()
                + " "
                + pos.method_10264()
                + " "
                + pos.method_10260()
                + " run tag @e[type=cobblemon:pokemon,distance=..6,sort=nearest,limit=1,tag=!"
                + OUTBREAK_TAG
                + "] add "
                + OUTBREAK_TAG;

        server.method_3734().method_44252(
                player.method_5671().method_9206(4).method_9217(),
                command
        );
    }

    /**
     * Counts tagged outbreak Pokémon near a player.
     */
    private int countNearbyOutbreakPokemon(class_3222 player) {
        class_3218 world = player.method_51469();

        int radius = OutbreakConfig.outbreakNearbyCheckRadius;
        // The box is a cube of side 2×radius centred on the player, not a sphere. Radius 32 gives
        // a 64-block cube.
        class_238 box = class_238.method_30048(player.method_19538(), radius * 2.0, radius * 2.0, radius * 2.0);

        int count = 0;

        for (class_1297 entity : world.method_8335(null, box)) {
            if (isTaggedOutbreakPokemon(entity)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Despawns tagged outbreak Pokémon once every non-spectator player in that
     * entity's world is farther than outbreakDespawnDistance blocks away.
     */
    private void cleanupOutbreakPokemonTooFarFromPlayers(MinecraftServer server) {
        if (server == null) {
            return;
        }

        /*
         * Distance-based cleanup only runs while an outbreak is active.
         */
        if (!RallaLin.OUTBREAK_MANAGER.isActive()) {
            return;
        }

        if (!FabricLoader.getInstance().isModLoaded("cobblemon")) {
            return;
        }

        for (class_3218 world : server.method_3738()) {
            // A copy, because discarding an entity changes the world's live entity index.
            List<class_1297> entities = new ArrayList<>();
            world.method_27909().forEach(entities::add);

            for (class_1297 entity : entities) {
                if (!isTaggedOutbreakPokemon(entity)) {
                    continue;
                }

                /*
                 * If the outbreak ends while this loop is running,
                 * remove the remaining tagged Pokémon regardless of distance.
                 */
                if (!RallaLin.OUTBREAK_MANAGER.isActive()) {
                    entity.method_31472();
                    continue;
                }

                // Players in other dimensions never keep an entity alive.
                if (!hasNearbyPlayerInSameWorld(world, entity)) {
                    entity.method_31472();
                }
            }
        }
    }

    /**
     * Checks whether a non-spectator player in the same dimension is within
     * outbreakDespawnDistance blocks of the given Cobblemon entity.
     */
    private boolean hasNearbyPlayerInSameWorld(class_3218 world, class_1297 entity) {
        // Squared to match the squared distance from method_5858. A distance of 64 compares
        // against 4096.
        double maxDistanceSquared = OutbreakConfig.outbreakDespawnDistance * OutbreakConfig.outbreakDespawnDistance;

        for (class_3222 player : world.method_18456()) {
            if (player == null || player.method_7325()) {
                continue;
            }

            if (player.method_5858(entity) <= maxDistanceSquared) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only touch Pokémon that were marked by this mod.
     */
    private boolean isTaggedOutbreakPokemon(class_1297 entity) {
        if (entity == null) {
            return false;
        }

        class_2960 entityId = class_7923.field_41177.method_10221(entity.method_5864());

        // Both the entity type and the tag must match. The tag on any other entity type is
        // ignored.
        return COBBLEMON_POKEMON_ID.equals(entityId)
                && entity.method_5752().contains(OUTBREAK_TAG);
    }

    private boolean isPlayerInOutbreakArea(class_3222 player) {
        String areaName = RallaLin.OUTBREAK_MANAGER.getAreaName();

        if (areaName == null || areaName.isEmpty()) {
            // No area name means players anywhere qualify.
            return true;
        }

        String cleanArea = cleanAreaName(areaName);

        if (cleanArea.isEmpty() || cleanArea.equals("nearby")) {
            return true;
        }

        class_6880<class_1959> biomeEntry =
                player.method_51469().method_23753(player.method_24515());

        String biomeText = biomeEntry.method_40230()
                .map(key -> key.method_29177().toString())
                .orElse("");

        String cleanBiome = cleanAreaName(biomeText);

        // Substring matching works both ways after cleaning. "Near the Plains" becomes "plains",
        // which matches "minecraft:snowy_plains" cleaned to "snowyplains". A biome with no key
        // cleans to "", which every area contains.
        return cleanBiome.contains(cleanArea) || cleanArea.contains(cleanBiome);
    }

    private String cleanSpecies(String text) {
        if (text == null) {
            return "";
        }

        return text.trim()
                .toLowerCase()
                .replace(" ", "_")
                .replace("-", "_");
    }

    private String cleanAreaName(String text) {
        if (text == null) {
            return "";
        }

        // Order matters: "near the " must go before "near " and "the ". For example, "Near the
        // Dark-Forest" becomes "darkforest".
        return text.toLowerCase()
                .replace("minecraft:", "")
                .replace("near the ", "")
                .replace("near ", "")
                .replace("the ", "")
                .replace("_", "")
                .replace(" ", "")
                .replace("-", "")
                .trim();
    }
}
