/*
 * Drives a joined client through rendered HUD frames and checks the strings drawn in the last one,
 * for the combo and outbreak cards and for the notification box. Each test resets to FULL mode,
 * since the HUD mode is static client state that tests in the same JVM share.
 */
package net.rallalin.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.rallalin.RallaLin;
import net.rallalin.TestGame;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Jobs 9 and 10: the HUD cards and the notification overlay, read from the strings drawn in a frame.
 */
class HudTest {
    private MinecraftServer server;
    private class_3222 player;
    private class_310 client;

    @BeforeEach
    void joinWorld() {
        TestGame.init(true);
        server = TestGame.server();
        player = TestGame.player(server);
        client = class_310.method_1551();
        OutbreakHudClientState.setHudMode(OutbreakHudClientState.HudMode.FULL);
    }

    @Test
    void comboAndOutbreakCardsFollowTheBiomeAndHudMode() {
        TestGame.type(player, "rallalin start wooloo plains");
        for (int i = 0; i < 4; i++) {
            TestGame.capture(player, "wooloo", false);
        }
        // Four captures draw no combo card, and the fifth draws one, so the card shows from a
        // count of 5.
        assertFalse(frames(1).contains("Combo  Wooloo x4"));

        TestGame.capture(player, "wooloo", false);
        List<String> full = frames(1);
        // In the outbreak's own biome, combo 5 shows 1/2048 on both cards, together with the boost
        // line.
        assertTrue(full.containsAll(List.of("Combo  Wooloo x5", "Starter-tier  •  Odds 1/2048", "+ Outbreak boost active",
                "Outbreak: Wooloo • Common", "Plains • 20:00", "5/60  •  Odds 1/2048")), full.toString());

        player.method_51469().setBiome("minecraft:desert");
        // Thirteen frames are rendered after the biome change. In desert the outbreak lines and
        // the boost line are gone, while the combo card stays.
        List<String> away = frames(13);
        assertTrue(away.contains("Combo  Wooloo x5"));
        assertFalse(away.contains("+ Outbreak boost active"));
        assertFalse(away.contains("Outbreak: Wooloo • Common"));

        OutbreakHudClientState.setHudMode(OutbreakHudClientState.HudMode.COMPACT);
        // COMPACT outside the outbreak biome shows the unboosted 1/4096.
        assertTrue(frames(1).containsAll(List.of("Combo  Wooloo x5", "Odds 1/4096")));

        OutbreakHudClientState.cycleHudMode();
        OutbreakHudClientState.cycleHudMode();
        // Two cycles from COMPACT reach a mode that draws nothing at all.
        assertTrue(frames(13).isEmpty());
    }

    @Test
    void notificationsShowAFadingBox() {
        TestGame.type(player, "rallalin start geodude mountains");
        assertFalse(frames(1).contains("Rare Outbreak"));

        // The alert box is not drawn on the frame right after the command; it appears only after a
        // client tick.
        client.tick();
        assertTrue(frames(1).containsAll(List.of("Rare Outbreak", "Geodude • Mountains")));
        // After 220 more frames the box has faded out completely.
        assertTrue(frames(220).isEmpty());
        // The outbreak manager is static, so an outbreak left running would be seen by later tests
        // in this JVM.
        RallaLin.OUTBREAK_MANAGER.stopOutbreak(server);
    }

    /** Renders that many HUD frames and returns the strings drawn in the last one. */
    private List<String> frames(int count) {
        List<String> strings = List.of();
        for (int i = 0; i < count; i++) {
            // Only the final frame's strings are kept, and a count of zero returns an empty list.
            strings = client.render(-1, -1, false).strings;
        }
        return strings;
    }
}
