/*
 * Ticks the server with the random check forced to succeed every minute. It checks that the
 * outbreak takes its area from an online player's biome, or from a fixed list of fallback areas
 * when no one is online.
 */
package net.rallalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.rallalin.config.OutbreakConfig;
import net.rallalin.outbreak.OutbreakPokemonPool;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Job 3: every randomOutbreakCheckMinutes a roll against randomOutbreakChance starts an outbreak.
 */
class RandomOutbreakTest {

    @BeforeEach
    void alwaysRollEveryMinute() {
        TestGame.init(false);
        // A chance of 1.0 with one-minute checks makes the roll certain at tick 1200.
        OutbreakConfig.randomOutbreakChance = 1.0;
        OutbreakConfig.randomOutbreakCheckMinutes = 1;
    }

    @Test
    void startsFromTheBiomeAroundARandomPlayer() {
        MinecraftServer server = TestGame.server();
        class_3222 player = TestGame.player(server);
        player.method_51469().setBiome("minecraft:desert");

        // Tick 1199 is still one short of the first check; one more tick starts the outbreak.
        TestGame.tick(server, 1199);
        assertFalse(RallaLin.OUTBREAK_MANAGER.isActive());
        TestGame.tick(server, 1);

        assertTrue(RallaLin.OUTBREAK_MANAGER.isActive());
        assertEquals("desert", RallaLin.OUTBREAK_MANAGER.getAreaName());
        // Desert species rate Rare; the rare chase rates Very Rare and the pseudo list Pseudo.
        assertNotEquals(OutbreakPokemonPool.SpeciesPower.COMMON, OutbreakPokemonPool.getPower(RallaLin.OUTBREAK_MANAGER.getSpecies()));
        assertNotEquals(OutbreakPokemonPool.SpeciesPower.UNCOMMON, OutbreakPokemonPool.getPower(RallaLin.OUTBREAK_MANAGER.getSpecies()));
    }

    @Test
    void startsInAFallbackAreaWithNobodyOnline() {
        MinecraftServer server = TestGame.server();
        RallaLin.OUTBREAK_MANAGER.stopOutbreak(server);
        // Emptying the player list forces the fallback path.
        server.method_3760().method_14571().clear();

        TestGame.tick(server, 1200);

        assertTrue(RallaLin.OUTBREAK_MANAGER.isActive());
        assertTrue(List.of("plains", "forest", "river", "mountains", "beach", "birch_forest", "swamp", "snowy_plains")
                .contains(RallaLin.OUTBREAK_MANAGER.getAreaName()));
    }
}
