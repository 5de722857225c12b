/*
 * Runs one world through a stop and then a fresh MinecraftServer on the same folder, and checks
 * outbreak, stats, combo, preferences and history. A second test pins the first autosave to tick
 * 1200 exactly.
 */
package net.rallalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.rallalin.stats.PlayerStatsManager;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Job 2: world data is saved at server stopping and every 1200 ticks, and loaded at server start.
 */
class WorldDataTest {

    @Test
    void dataSurvivesARestartOfTheSameWorld() {
        TestGame.init(false);
        // A fixed folder name instead of server(), so the second server can reopen the same world.
        Path world = TestGame.GAME_DIR.resolve("kept");
        MinecraftServer first = TestGame.server(world);
        class_3222 player = TestGame.player(first);
        TestGame.type(player, "rallalin start wooloo plains");
        TestGame.capture(player, "wooloo", false);
        // Two wooloo captures, one of them shiny, give the expected total of 2, shiny count of 1,
        // combo of 2 and outbreak progress of 2 after reload.
        TestGame.capture(player, "wooloo", true);
        TestGame.type(player, "rallalin alerts off");
        TestGame.type(player, "rallalin sounds volume 40");
        first.stop();
        // RallaLin.OUTBREAK_MANAGER is static and would keep the outbreak in memory, so it is
        // cleared here; the isActive check after restart can then only pass from saved data.
        RallaLin.OUTBREAK_MANAGER.stopOutbreak(null);

        // Built directly rather than through TestGame.server, so no player is added; stats, combo
        // and preferences are looked up by the first player's UUID.
        MinecraftServer second = new MinecraftServer(world);
        second.start();

        assertTrue(RallaLin.OUTBREAK_MANAGER.isActive());
        assertEquals("wooloo", RallaLin.OUTBREAK_MANAGER.getSpecies());
        assertEquals(2, RallaLin.OUTBREAK_MANAGER.getOutbreakProgress());
        PlayerStatsManager.PlayerStats stats = RallaLin.PLAYER_STATS_MANAGER.getStats(player.method_5667());
        assertEquals(2, stats.getTotalCobblemonCaught());
        assertEquals(1, stats.getShinyCaught());
        assertEquals(2, RallaLin.CATCH_COMBO_MANAGER.getCombo(player.method_5667()).getCount());
        assertFalse(RallaLin.PLAYER_PREFERENCES.areAlertsEnabled(player.method_5667()));
        assertEquals(40, RallaLin.PLAYER_PREFERENCES.getRareSoundVolumePercent(player.method_5667()));
        assertEquals("Started", RallaLin.OUTBREAK_HISTORY_MANAGER.getEntries().get(0).type());
    }

    @Test
    void dataIsWrittenEvery1200Ticks() {
        TestGame.init(false);
        MinecraftServer server = TestGame.server();
        Path file = TestGame.dataFile(server);

        // After 1199 ticks the file is still absent, and one more tick makes it appear, so the
        // first write happens on tick 1200 of a fresh world.
        TestGame.tick(server, 1199);
        assertFalse(Files.exists(file));
        TestGame.tick(server, 1);
        assertTrue(Files.exists(file));
    }
}
