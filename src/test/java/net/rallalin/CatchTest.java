/*
 * Drives catches through TestGame.capture during a Wooloo outbreak started by command. It then
 * checks combo counts, player stats, milestone rewards, notification payloads and outbreak
 * history. Before each test the game is re-initialised, rewards are forced on and the start-up
 * payloads are cleared, so payload indexes count only what the catches send.
 */
package net.rallalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.rallalin.config.OutbreakConfig;
import net.rallalin.network.RareOutbreakNotificationPayload;
import net.rallalin.stats.PlayerStatsManager;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Job 5: each Cobblemon capture updates the combo, stats and outbreak progress, with milestones
 * and rewards at 30 and 60.
 */
class CatchTest {
    private MinecraftServer server;
    private class_3222 player;

    @BeforeEach
    void startWoolooOutbreak() {
        TestGame.init(false);
        // This is set after init, so the reward assertions do not depend on the value in the
        // config file.
        OutbreakConfig.outbreakRewardsEnabled = true;
        server = TestGame.server();
        player = TestGame.player(server);
        TestGame.type(player, "rallalin start wooloo plains");
        // Without this clear, payload 0 would be the outbreak start notification instead of the
        // first milestone notification.
        player.payloads.clear();
    }

    @Test
    void milestonesAt30And60GiveRewardsStatsNotificationsAndHistory() {
        // Thirty catches reach the first milestone: one reward of "poke_ball x3", a milestone
        // notification, a Milestone history entry and a shiny denominator of 1365.
        captureWooloo(30);

        PlayerStatsManager.PlayerStats stats = RallaLin.PLAYER_STATS_MANAGER.getStats(player);
        assertEquals(30, RallaLin.OUTBREAK_MANAGER.getOutbreakProgress());
        assertEquals(List.of("cobblemon:poke_ball x3"), player.given);
        assertEquals(1, stats.getOutbreaksReached30());
        assertEquals(1, stats.getRewardsEarned());
        assertEquals(new RareOutbreakNotificationPayload("Outbreak Milestone", "30/60 Wooloo caught", "Reward earned • Shiny odds improved"), player.payloads.get(0));
        assertEquals("Milestone", RallaLin.OUTBREAK_HISTORY_MANAGER.getEntries().get(0).type());
        assertEquals(1365, RallaLin.OUTBREAK_MANAGER.getOutbreakShinyDenominator());

        // Thirty more catches bring progress to 60. That adds the second reward, "poke_ball x4",
        // and the "Outbreak Complete" notification, and history entry 0 now reads Completed.
        captureWooloo(30);

        assertEquals(60, RallaLin.OUTBREAK_MANAGER.getOutbreakProgress());
        assertEquals(List.of("cobblemon:poke_ball x3", "cobblemon:poke_ball x4"), player.given);
        assertEquals(1, stats.getOutbreaksCompleted());
        assertEquals(2, stats.getRewardsEarned());
        assertEquals("Outbreak Complete", ((RareOutbreakNotificationPayload) player.payloads.get(1)).title());
        assertEquals("Completed", RallaLin.OUTBREAK_HISTORY_MANAGER.getEntries().get(0).type());
        // Sixty unbroken Wooloo catches make the highest combo 60. The 50-catch combo message
        // appears during the second batch.
        assertEquals(60, stats.getHighestCombo());
        assertEquals("wooloo", stats.getFavoriteHunt());
        assertTrue(player.chat.contains("§6[Combo] §fMilestone reached: 50 catches! Maximum combo odds reached."));
    }

    @Test
    void shinyCatchOfAnotherSpeciesCountsAndRestartsTheCombo() {
        // Five catches reach the first combo milestone. Because Wooloo is also the outbreak
        // species, the outbreak-bonus line appears as well.
        captureWooloo(5);
        assertTrue(player.chat.contains("§6[Combo] §fMilestone reached: 5 catches! Shiny odds improved."));
        assertTrue(player.chat.contains("§d[Outbreak] §fOutbreak bonus is also active for this species."));

        // A shiny catch of a different species restarts the combo at 1 and counts as both seen and
        // caught. It raises the total to 6 but leaves outbreak progress at 5, and the species is
        // stored lower-cased as "ralts".
        TestGame.capture(player, "Ralts", true);

        PlayerStatsManager.PlayerStats stats = RallaLin.PLAYER_STATS_MANAGER.getStats(player);
        assertEquals(1, RallaLin.CATCH_COMBO_MANAGER.getCombo(player).getCount());
        assertEquals(1, stats.getShinyCaught());
        assertEquals(1, stats.getShinySeen());
        assertEquals("ralts", stats.getLastShinyCaughtSpecies());
        assertEquals(6, stats.getTotalCobblemonCaught());
        assertEquals(5, RallaLin.OUTBREAK_MANAGER.getOutbreakProgress());
        assertTrue(player.chat.contains("§b[Shiny] §fShiny Ralts recorded in your stats!"));
    }

    @Test
    void rewardsOffGivesNothing() {
        // Rewards are turned off through the same guiconfig command the menu sends. After that,
        // neither direct gifts nor server host commands appear.
        TestGame.type(player, "rallalin guiconfig rewards off");

        captureWooloo(30);

        assertTrue(player.given.isEmpty());
        assertTrue(server.hostCommands.isEmpty());
    }

    /**
     * Captures go one at a time, so each one passes through combo, stats and outbreak progress in
     * turn.
     */
    private void captureWooloo(int count) {
        for (int i = 0; i < count; i++) {
            TestGame.capture(player, "wooloo", false);
        }
    }
}
