/*
 * Places shiny and non-shiny Pokemon near a player, ticks the server, and checks that the periodic
 * scan counts only shinies in range, and each one only once.
 */
package net.rallalin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.rallalin.stats.PlayerStatsManager;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Job 7: every 100 ticks each shiny Cobblemon within 64 blocks of a player counts once.
 */
class ShinySeenTest {

    @Test
    void eachNearbyShinyCountsOnce() {
        TestGame.init(false);
        MinecraftServer server = TestGame.server();
        class_3222 player = TestGame.player(server);
        // Of the three, only ralts is both shiny and inside 64 blocks. Wooloo is not shiny, and
        // zorua's 90 is beyond that reach.
        TestGame.pokemon(player, "ralts", 20, 10, true);
        TestGame.pokemon(player, "wooloo", 5, 5, false);
        TestGame.pokemon(player, "zorua", 90, 0, true);
        PlayerStatsManager.PlayerStats stats = RallaLin.PLAYER_STATS_MANAGER.getStats(player);

        // Nothing is counted before tick 100; the scan at tick 100 counts ralts.
        TestGame.tick(server, 99);
        assertEquals(0, stats.getShinySeen());
        TestGame.tick(server, 1);
        assertEquals(1, stats.getShinySeen());
        assertEquals("ralts", stats.getLastShinySeenSpecies());

        // The next scan sees the same ralts again and does not count it a second time.
        TestGame.tick(server, 100);
        assertEquals(1, stats.getShinySeen());
    }
}
