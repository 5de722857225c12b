/*
 * Starts rare and common outbreaks by command and follows them from announcement to expiry. It
 * checks chat, notification payloads, sounds, discovered counts and history, for an ordinary
 * player and for a player who turned alerts and sound off.
 */
package net.rallalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.rallalin.config.OutbreakConfig;
import net.rallalin.network.RareOutbreakNotificationPayload;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Job 4: an outbreak's start (announcement, notification, rare sound, discovered count, history)
 * and its end when the countdown runs out.
 */
class LifecycleTest {

    @Test
    void startAnnouncesAndTheCountdownEndsIt() {
        TestGame.init(false);
        // A one-minute duration lets the countdown run out after 1200 ticks (60 seconds of 20
        // ticks).
        OutbreakConfig.outbreakDurationMinutes = 1;
        MinecraftServer server = TestGame.server();
        class_3222 player = TestGame.player(server);
        // This player is level 0; the alerts and sounds commands work without operator rights.
        class_3222 quiet = server.addPlayer("Quiet", 0);
        TestGame.type(quiet, "rallalin alerts off");
        TestGame.type(quiet, "rallalin sounds volume 0");
        quiet.chat.clear();

        TestGame.type(player, "rallalin start geodude mountains");

        // "(1:00)" is the time remaining from the one-minute duration.
        assertEquals("§d[Outbreak] §fA §bRare §fGeodude outbreak has appeared nearby in §eMountains§f! §7(1:00)", player.chat.get(0));
        assertTrue(quiet.chat.isEmpty());
        assertEquals(new RareOutbreakNotificationPayload("Rare Outbreak", "Geodude", "Mountains"), player.payloads.get(0));
        assertTrue(quiet.payloads.isEmpty());
        // 0.75 matches the default volume of 75 percent.
        assertEquals(List.of("standin:field_15195 volume=0.75 pitch=1.1"), player.sounds);
        assertTrue(quiet.sounds.isEmpty());
        // The quiet player gets no chat, payload or sound, but still counts the outbreak as
        // discovered.
        assertEquals(1, RallaLin.PLAYER_STATS_MANAGER.getStats(quiet).getOutbreaksDiscovered());
        assertEquals("Started", RallaLin.OUTBREAK_HISTORY_MANAGER.getEntries().get(0).type());

        TestGame.type(player, "rallalin forcespawn");
        assertTrue(player.method_51469().method_27909().stream().anyMatch(entity -> entity instanceof PokemonEntity));

        // Once 1200 ticks pass, the outbreak ends, its Pokemon are removed, and history records
        // the final progress of 0/60.
        TestGame.tick(server, 1200);

        assertFalse(RallaLin.OUTBREAK_MANAGER.isActive());
        assertEquals("Expired/Stopped", RallaLin.OUTBREAK_HISTORY_MANAGER.getEntries().get(0).type());
        assertEquals("Final progress 0/60", RallaLin.OUTBREAK_HISTORY_MANAGER.getEntries().get(0).detail());
        assertTrue(player.method_51469().method_27909().stream().noneMatch(entity -> entity instanceof PokemonEntity));
        assertEquals("§d[Outbreak] §fThe Geodude outbreak in Mountains has ended.", player.chat.get(player.chat.size() - 1));
    }

    /**
     * Unlike the rare Geodude above, a common species sends the "Outbreak Nearby" title and plays
     * no sound.
     */
    @Test
    void aCommonOutbreakSendsTheNearbyNotificationAndNoSound() {
        TestGame.init(false);
        MinecraftServer server = TestGame.server();
        class_3222 player = TestGame.player(server);

        TestGame.type(player, "rallalin start wooloo plains");

        RareOutbreakNotificationPayload payload = assertInstanceOf(RareOutbreakNotificationPayload.class, player.payloads.get(0));
        assertEquals("Outbreak Nearby", payload.title());
        assertTrue(player.sounds.isEmpty());
    }
}
