/*
 * Opens RallaLinScreen and drives it the way a player would. Each click is a press, a release and
 * a client tick at fixed coordinates, after which the tests check synced client state, chat lines,
 * preferences, the config file or the drawn strings. Each test clears the open screen and gets a
 * fresh world. The coordinates assume the 854 × 480 layout, so moving a button breaks these tests.
 */
package net.rallalin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.rallalin.RallaLin;
import net.rallalin.TestGame;
import net.rallalin.client.gui.RallaLinScreen;
import net.rallalin.config.OutbreakConfig;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Jobs 11 to 14: the menu key, and the menu's pages clicked as a player would (854 × 480 window).
 */
class MenuTest {
    private MinecraftServer server;
    private class_3222 player;
    private class_310 client;

    @BeforeEach
    void joinWorld() {
        TestGame.init(true);
        server = TestGame.server();
        player = TestGame.player(server);
        client = class_310.method_1551();
        // The class_310 instance is shared across the JVM, so a screen left open by an earlier
        // test is closed first.
        client.method_1507(null);
    }

    @Test
    void theMenuKeyOpensTheMenu() throws Exception {
        // Finds the binding whose key code is K among the Fabric helper's bindings; orElseThrow
        // fails the test if none uses K.
        class_304 key = KeyBindingHelper.BINDINGS.stream().filter(binding -> binding.getCode() == GLFW.GLFW_KEY_K).findFirst().orElseThrow();
        // The bundled English lang file must translate both the key's name and its category.
        Map<?, ?> lang = new Gson().fromJson(new InputStreamReader(getClass().getResourceAsStream("/assets/rallalin/lang/en_us.json")), Map.class);
        assertTrue(lang.containsKey(key.getTranslationKey()));
        assertTrue(lang.containsKey(key.getCategory()));

        key.press();
        // The press is acted on in the client tick; only after that must field_1755 hold a
        // RallaLinScreen.
        client.tick();

        assertInstanceOf(RallaLinScreen.class, client.field_1755);
    }

    @Test
    void statsPageShowsTheSyncedStats() {
        TestGame.capture(player, "wooloo", false);
        TestGame.capture(player, "wooloo", true);
        openMenu();

        // On the main page, (300, 195) opens the stats page, which shows what the server synced
        // into ClientStatsState.
        click(300, 195);

        assertEquals("2", ClientStatsState.getTotalCobblemonCaught());
        assertEquals("Wooloo x2", ClientStatsState.getCurrentCombo());
        List<String> page = screen();
        assertTrue(page.containsAll(List.of("Player Stats", "Total Caught", "Wooloo x2", "Shinies Caught", "wooloo")), page.toString());
    }

    @Test
    void historyPageShowsTheSyncedRows() {
        TestGame.type(player, "rallalin start wooloo plains");
        // Stopping adds an Expired/Stopped row, which is listed above Started because the newest
        // comes first.
        TestGame.type(player, "rallalin stop");
        openMenu();

        // On the main page, (500, 195) opens the history page.
        click(500, 195);

        assertEquals("Expired/Stopped", ClientHistoryState.getRows().get(0).type());
        List<String> page = screen();
        assertTrue(page.containsAll(List.of("Expired/Stopped: Wooloo  Common", "Plains - Final progress 0/60", "Started: Wooloo  Common")), page.toString());
    }

    @Test
    void mainAndSettingsButtonsRunTheirCommands() {
        openMenu();
        click(300, 140);
        // With no outbreak running, (300, 140) on the main page answers in chat that none is
        // active.
        assertEquals("No outbreak is active.", player.chat.get(player.chat.size() - 1));

        // (300, 250) opens the settings page, where (300, 140) moves the HUD mode on by exactly
        // one next() step.
        click(300, 250);
        OutbreakHudClientState.HudMode before = OutbreakHudClientState.getHudMode();
        click(300, 140);
        assertEquals(before.next(), OutbreakHudClientState.getHudMode());

        // (300, 165) turns alerts off, so starting an outbreak afterwards adds nothing to chat.
        click(300, 165);
        assertFalse(RallaLin.PLAYER_PREFERENCES.areAlertsEnabled(player));
        player.chat.clear();
        TestGame.type(player, "rallalin start wooloo plains");
        assertTrue(player.chat.isEmpty());

        // One click on the volume control at (427, 190) sets 50%. The preview is then the only
        // sound recorded, at volume 0.5 (50/100) and pitch 1.2.
        click(427, 190);
        assertEquals(50, RallaLin.PLAYER_PREFERENCES.getRareSoundVolumePercent(player));
        assertEquals(List.of("standin:field_15015 volume=0.5 pitch=1.2"), client.field_1724.sounds);
        assertTrue(screen().contains("Rare Sound: 50%"));
    }

    @Test
    void adminToolsAreForOperatorsAndRunTheirCommands() throws Exception {
        // At level 0 the Admin Tools entry is not drawn, and clicking where it would be, at (500,
        // 250), opens nothing.
        player.setPermissionLevel(0);
        openMenu();
        assertFalse(screen().contains("Admin Tools"));
        click(500, 250);
        assertFalse(screen().contains("Operator Debug and Config"));

        // Level 2 is enough for the same click to open the operator page.
        player.setPermissionLevel(2);
        openMenu();
        click(500, 250);
        assertTrue(screen().contains("Operator Debug and Config"));

        // (300, 285) sets the duration to 30 minutes, which is stored in the static config,
        // written to GAME_DIR/config/rallalin.properties and shown as 30m.
        click(300, 285);
        assertEquals(30, OutbreakConfig.outbreakDurationMinutes);
        assertEquals("30", TestGame.read(TestGame.GAME_DIR.resolve("config").resolve("rallalin.properties")).getProperty("outbreakDurationMinutes"));
        assertTrue(screen().contains("30m"));

        // Rows at y 140, 165 and 190 start an outbreak, stop it, and run a test catch that leaves
        // a combo of 1; (300, 405) leaves the page.
        click(300, 140);
        assertTrue(RallaLin.OUTBREAK_MANAGER.isActive());
        click(300, 165);
        assertFalse(RallaLin.OUTBREAK_MANAGER.isActive());
        click(300, 190);
        assertEquals(1, RallaLin.CATCH_COMBO_MANAGER.getCombo(player).getCount());
        click(300, 405);
        assertFalse(screen().contains("Operator Debug and Config"));
    }

    private void openMenu() {
        // Sets the screen directly, without the key.
        client.method_1507(new RallaLinScreen());
    }

    private void click(int x, int y) {
        // Press and release happen at the same point with button 0, and several checks read state
        // only after the tick that follows.
        client.field_1755.method_25402(x, y, 0);
        client.field_1755.method_25406(x, y, 0);
        client.tick();
    }

    private List<String> screen() {
        // Passes true here, where HudTest passes false, and returns the strings of that single
        // frame.
        return client.render(-1, -1, true).strings;
    }
}
