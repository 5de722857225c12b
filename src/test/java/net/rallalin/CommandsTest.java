/*
 * Types /rallalin commands as a player through the server's command manager, and checks chat
 * replies, sync payloads, permission refusals, dispatcher errors, and the saved data and config
 * files. Each test starts from a fresh init with no active outbreak and an empty chat log, so chat
 * indexes count only the test's own commands.
 */
package net.rallalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.rallalin.config.OutbreakConfig;
import net.rallalin.network.HistorySyncPayload;
import net.rallalin.network.StatsSyncPayload;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Job 8: the /rallalin commands, typed by the player through the server's command manager.
 */
class CommandsTest {
    private MinecraftServer server;
    private class_3222 player;

    @BeforeEach
    void startWorld() {
        TestGame.init(false);
        server = TestGame.server();
        player = TestGame.player(server);
        // Stopping here means a test that expects no active outbreak does not depend on what init
        // left running.
        RallaLin.OUTBREAK_MANAGER.stopOutbreak(server);
        player.chat.clear();
    }

    @Test
    void infoCommandsAnswerInChat() {
        // The greedy area argument accepts a multi-word area. The info line below still reports
        // Plains.
        TestGame.type(player, "rallalin start wooloo near the plains");
        player.chat.clear();

        TestGame.type(player, "rallalin info");
        TestGame.type(player, "rallalin nearby");
        TestGame.type(player, "rallalin biome");

        // Chat lines follow the order in which the commands were typed: info, then nearby, then
        // biome.
        assertEquals("Wooloo outbreak in Plains | Rarity: Common | Progress: 0/60 | Odds: 1/2048 | Time left: 20:00", player.chat.get(0));
        assertEquals("You are inside the outbreak area.", player.chat.get(1));
        assertEquals("Current biome: plains", player.chat.get(2));
    }

    @Test
    void syncCommandsSendPayloadsAndNoChat() {
        // The test catch comes before the Eevee start, so the combo is Wooloo x1 and the last
        // caught species is wooloo. The Eevee start supplies the newest history entry.
        TestGame.type(player, "rallalin testcatch wooloo");
        TestGame.type(player, "rallalin start eevee forest");
        player.chat.clear();

        TestGame.type(player, "rallalin statssync");
        TestGame.type(player, "rallalin historysync");

        assertTrue(player.chat.isEmpty());
        // The two sync commands send the last two payloads, in order. Stats index 0 is the total
        // caught, 1 the combo label and 11 the last caught species.
        String[] stats = assertInstanceOf(StatsSyncPayload.class, player.payloads.get(player.payloads.size() - 2)).values();
        assertEquals("1", stats[0]);
        assertEquals("Wooloo x1", stats[1]);
        assertEquals("wooloo", stats[11]);
        String history = assertInstanceOf(HistorySyncPayload.class, player.payloads.get(player.payloads.size() - 1)).encoded();
        assertTrue(history.startsWith("Started\u001fEevee\u001fForest\u001fVery Rare"));
    }

    @Test
    void operatorCommandsAreRefusedBelowLevelTwo() {
        TestGame.type(player, "rallalin start wooloo plains");
        // The permission level is dropped after the start, so both operator commands below are
        // refused with the dispatcher's error. The outbreak stays active and the duration keeps
        // its default of 20.
        player.setPermissionLevel(0);

        TestGame.type(player, "rallalin stop");
        TestGame.type(player, "rallalin guiconfig duration 45");

        assertTrue(RallaLin.OUTBREAK_MANAGER.isActive());
        assertEquals(20, OutbreakConfig.outbreakDurationMinutes);
        assertEquals(2, player.chat.stream().filter(line -> line.startsWith("§cUnknown or incomplete command")).count());

        player.setPermissionLevel(2);
        // At level 2 the first stop ends the outbreak without a reply, and the second finds
        // nothing running and says so.
        TestGame.type(player, "rallalin stop");
        TestGame.type(player, "rallalin stop");
        assertFalse(RallaLin.OUTBREAK_MANAGER.isActive());
        assertEquals("No outbreak is active.", player.chat.get(player.chat.size() - 1));
    }

    @Test
    void malformedArgumentsGetTheDispatcherError() {
        // These three commands fail in three ways: a non-integer, a value above the range, and a
        // missing area argument. In each case the dispatcher answers before any executes body
        // runs.
        TestGame.type(player, "rallalin sounds volume loud");
        TestGame.type(player, "rallalin sounds volume 101");
        TestGame.type(player, "rallalin start wooloo");

        assertEquals("§cExpected integer, found 'loud'", player.chat.get(0));
        assertEquals("§cInteger must be between 0 and 100, found 101", player.chat.get(1));
        assertEquals("§cUnknown or incomplete command", player.chat.get(2));
        // 75 is the volume left untouched after both volume commands were rejected.
        assertEquals(75, RallaLin.PLAYER_PREFERENCES.getRareSoundVolumePercent(player));
        assertFalse(RallaLin.OUTBREAK_MANAGER.isActive());
    }

    @Test
    void playerPreferencesAndCombosAreSetAndSaved() throws Exception {
        // Every one of these commands saves the data file, so the file read below shows the final
        // state of all four changes.
        TestGame.type(player, "rallalin alerts off");
        TestGame.type(player, "rallalin sounds volume 30");
        TestGame.type(player, "rallalin testcatch wooloo");
        TestGame.type(player, "rallalin resetcombo");

        assertFalse(RallaLin.PLAYER_PREFERENCES.areAlertsEnabled(player));
        assertEquals(30, RallaLin.PLAYER_PREFERENCES.getRareSoundVolumePercent(player));
        assertEquals(null, RallaLin.CATCH_COMBO_MANAGER.getCombo(player));
        Properties saved = TestGame.read(TestGame.dataFile(server));
        assertEquals("false", saved.getProperty("alert.0.enabled"));
        assertEquals("30", saved.getProperty("rare_sound_volume.0.percent"));
        assertEquals("0", saved.getProperty("combos.count"));
        assertEquals("1", saved.getProperty("stats.0.totalCobblemonCaught"));
    }

    @Test
    void guiConfigIsSilentAndSavedToTheConfigFile() throws Exception {
        Path file = TestGame.GAME_DIR.resolve("config").resolve("rallalin.properties");

        // Each guiconfig command writes the config file through saveConfig and leaves chat empty.
        TestGame.type(player, "rallalin guiconfig pseudo off");
        TestGame.type(player, "rallalin guiconfig rewards off");
        TestGame.type(player, "rallalin guiconfig duration 45");
        TestGame.type(player, "rallalin guiconfig spawninterval 30");
        TestGame.type(player, "rallalin guiconfig chancepercent 35");

        assertTrue(player.chat.isEmpty());
        Properties saved = TestGame.read(file);
        assertEquals("false", saved.getProperty("allowPseudoOutbreaks"));
        assertEquals("false", saved.getProperty("outbreakRewardsEnabled"));
        assertEquals("45", saved.getProperty("outbreakDurationMinutes"));
        assertEquals("30", saved.getProperty("outbreakSpawnIntervalSeconds"));
        // The chance percent 35 is stored as the fraction 0.35.
        assertEquals("0.35", saved.getProperty("randomOutbreakChance"));

        // Only the in-memory value is changed here, so the reload should bring back the file's 45.
        OutbreakConfig.outbreakDurationMinutes = 5;
        TestGame.type(player, "rallalin guiconfig reload");
        assertEquals(45, OutbreakConfig.outbreakDurationMinutes);

        // After resetdefaults the file shows the default duration of 20 and the pseudo-outbreak
        // flag is true again.
        TestGame.type(player, "rallalin guiconfig resetdefaults");
        assertEquals("20", TestGame.read(file).getProperty("outbreakDurationMinutes"));
        assertTrue(OutbreakConfig.allowPseudoOutbreaks);
        assertTrue(player.chat.isEmpty());
    }

    @Test
    void randomStartsNearThePlayerOrFromTheConsole() {
        // For a player source, the random outbreak takes the area from the player's biome.
        player.method_51469().setBiome("minecraft:desert");
        TestGame.type(player, "rallalin random");
        assertEquals("desert", RallaLin.OUTBREAK_MANAGER.getAreaName());

        RallaLin.OUTBREAK_MANAGER.stopOutbreak(server);
        // This source has no player, so startRandom takes the branch that starts an outbreak
        // without a player.
        server.method_3734().method_44252(new class_2168(server, null, 4, false), "rallalin random");
        assertTrue(RallaLin.OUTBREAK_MANAGER.isActive());
    }

    @Test
    void forceSpawnAndTestCatchAdvanceTheOutbreak() {
        TestGame.type(player, "rallalin start wooloo plains");
        TestGame.type(player, "rallalin forcespawn");
        TestGame.type(player, "rallalin testcatch Wooloo");

        // forcespawn shows up as a spawnpokemon host command. The test catch typed as "Wooloo"
        // still advances progress and produces the capitalised combo message.
        assertTrue(server.hostCommands.stream().anyMatch(command -> command.contains("run spawnpokemon wooloo level=")));
        assertEquals(1, RallaLin.OUTBREAK_MANAGER.getOutbreakProgress());
        assertEquals("§d[Combo] §fWooloo Catch Combo: 1", player.chat.get(player.chat.size() - 1));
    }
}
