/*
 * Starts a Wooloo outbreak and ticks the server, then reads the host commands and tagged entities.
 * It checks spawn timing and position, the nearby cap, where spawns land relative to the player's
 * view, and the removal of outbreak Pokemon when no player is near.
 */
package net.rallalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.rallalin.config.OutbreakConfig;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Job 6: tagged clumps spawn near players in the outbreak area, up to the nearby cap, and are
 * removed when no player is near.
 */
class SpawningTest {
    private MinecraftServer server;
    private class_3222 player;

    @BeforeEach
    void startWoolooOutbreak() {
        TestGame.init(false);
        server = TestGame.server();
        player = TestGame.player(server);
        TestGame.type(player, "rallalin start wooloo plains");
    }

    @Test
    void clumpsSpawnTaggedNearThePlayerUpToTheCap() {
        // With a cap of 3, more spawning ticks cannot raise the tagged count above three.
        OutbreakConfig.outbreakMaxNearbyPokemon = 3;

        // No spawn command appears before tick 300; the 300th tick brings the first one.
        TestGame.tick(server, 299);
        assertTrue(server.hostCommands.isEmpty());
        TestGame.tick(server, 1);

        // Each spawn is two host commands. The first spawns the Pokemon at a position with y 64.
        // The second tags the nearest untagged Pokemon within 6 blocks.
        assertTrue(server.hostCommands.get(0).matches("execute positioned -?\\d+ 64 -?\\d+ run spawnpokemon wooloo level=\\d+( shiny)?"));
        assertTrue(server.hostCommands.get(1).endsWith("run tag @e[type=cobblemon:pokemon,distance=..6,sort=nearest,limit=1,tag=!cobbleoutbreak_spawn] add cobbleoutbreak_spawn"));
        assertTrue(tagged().size() >= 2);
        // Comparing the squared distance with 26 * 26 is the same as checking that the distance is
        // under 26 blocks.
        assertTrue(tagged().stream().allMatch(entity -> entity.method_5858(player) < 26 * 26));

        TestGame.tick(server, 900);
        assertEquals(3, tagged().size());
    }

    @Test
    void mostClumpsLandAtTheSidesOfThePlayersView() {
        // The player faces +z (yaw 0), so the left and right edges of its view lie along x.
        OutbreakConfig.outbreakMaxNearbyPokemon = 1000;
        // 300 * 20 ticks gives time for many spawns, enough for a majority test to be meaningful.
        TestGame.tick(server, 300 * 20);

        List<String> spawns = server.hostCommands.stream().filter(command -> command.contains("spawnpokemon")).toList();
        // Splitting "execute positioned X 64 Z run ..." puts x at index 2 and z at index 4. A
        // spawn counts as at the side when its x distance is larger than its z distance.
        long atTheSides = spawns.stream().map(command -> command.split(" "))
                .filter(words -> Math.abs(Integer.parseInt(words[2])) > Math.abs(Integer.parseInt(words[4])))
                .count();
        // Passes when more than half of the spawns land at the sides; the message shows the count
        // if it fails.
        assertTrue(atTheSides * 2 > spawns.size(), atTheSides + " of " + spawns.size());
    }

    @Test
    void farPokemonAreRemovedAndSpectatorsGetNone() {
        TestGame.type(player, "rallalin forcespawn");
        List<class_1297> spawned = tagged();
        assertTrue(spawned.size() >= 2);

        // Moving the player far away as a spectator leaves no eligible player near the outbreak
        // Pokemon, so the spawned ones go and no new spawn commands follow.
        player.setSpectator(true);
        player.setPosition(500, 64, 500);
        server.hostCommands.clear();
        TestGame.tick(server, 300);

        assertTrue(spawned.stream().allMatch(class_1297::method_31481));
        assertTrue(server.hostCommands.isEmpty());
    }

    /**
     * Outbreak Pokemon are recognised only by the cobbleoutbreak_spawn tag that the second host
     * command adds.
     */
    private List<class_1297> tagged() {
        return player.method_51469().method_27909().stream()
                .filter(entity -> entity.method_5752().contains("cobbleoutbreak_spawn"))
                .toList();
    }
}
