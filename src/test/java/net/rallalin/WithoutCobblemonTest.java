/*
 * Sets standin.cobblemon to false and then checks three things: a capture during an outbreak
 * leaves no combo, forcespawn only answers with a chat error, and testcatch still counts toward
 * progress.
 */
package net.rallalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Without Cobblemon the capture hook is not registered and nothing spawns; commands still work.
 */
class WithoutCobblemonTest {

    @Test
    void capturesAreIgnoredAndNothingSpawns() {
        // Set before TestGame.init, which is the first call this test makes in its JVM.
        System.setProperty("standin.cobblemon", "false");
        TestGame.init(false);
        MinecraftServer server = TestGame.server();
        class_3222 player = TestGame.player(server);

        TestGame.type(player, "rallalin start wooloo plains");
        TestGame.capture(player, "wooloo", false);
        assertNull(RallaLin.CATCH_COMBO_MANAGER.getCombo(player));

        // Even after 300 ticks of a running outbreak, forcespawn issues no host command.
        TestGame.tick(server, 300);
        TestGame.type(player, "rallalin forcespawn");
        assertTrue(server.hostCommands.isEmpty());
        assertTrue(player.chat.contains("§cCobblemon is not loaded."));

        TestGame.type(player, "rallalin testcatch wooloo");
        assertEquals(1, RallaLin.OUTBREAK_MANAGER.getOutbreakProgress());
    }
}
