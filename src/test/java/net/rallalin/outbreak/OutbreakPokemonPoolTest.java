/*
 * Calls OutbreakPokemonPool directly for species ratings, labels, colours and levels. For biome
 * pools it draws 3000 random species per biome and checks which marker species turn up, so a pool
 * is recognised by its single marker. The pseudo test changes the static OutbreakConfig flag and
 * sets it back at the end.
 */
package net.rallalin.outbreak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.rallalin.config.OutbreakConfig;

/**
 * A species rates by the strongest list it is in, and a biome id picks its pool by the first
 * substring that matches.
 */
class OutbreakPokemonPoolTest {
    /** One species that only this pool holds, by pool. */
    private static final List<String> MARKERS = List.of("pidgey", "caterpie", "magikarp", "cranidos", "cacnea", "delibird", "koffing", "corsola", "sableye");

    @Test
    void powerFollowsTheStrongestList() {
        assertEquals(OutbreakPokemonPool.SpeciesPower.PSEUDO, OutbreakPokemonPool.getPower("frigibax"));
        // Mixed capitals still match, so Jangmo-O rates as PSEUDO.
        assertEquals(OutbreakPokemonPool.SpeciesPower.PSEUDO, OutbreakPokemonPool.getPower("Jangmo-O"));
        assertEquals(OutbreakPokemonPool.SpeciesPower.VERY_RARE, OutbreakPokemonPool.getPower("eevee"));
        assertEquals(OutbreakPokemonPool.SpeciesPower.RARE, OutbreakPokemonPool.getPower("sandshrew"));
        assertEquals(OutbreakPokemonPool.SpeciesPower.UNCOMMON, OutbreakPokemonPool.getPower("psyduck"));
        assertEquals(OutbreakPokemonPool.SpeciesPower.COMMON, OutbreakPokemonPool.getPower("pidgey"));
        // A null species rates COMMON rather than failing.
        assertEquals(OutbreakPokemonPool.SpeciesPower.COMMON, OutbreakPokemonPool.getPower(null));
        assertEquals("Very Rare", OutbreakPokemonPool.getRarityLabel("ralts"));
        // dratini's colour is checked as the literal chat code §6.
        assertEquals("§6", OutbreakPokemonPool.getRarityChatColor("dratini"));
        int level = OutbreakPokemonPool.getRandomLevel("dratini");
        // The level is random, so only the inclusive 25 to 55 range is checked.
        assertTrue(level >= 25 && level <= 55);
    }

    @Test
    void biomesPickTheirPoolsInOrder() {
        assertPool("minecraft:plains", "pidgey");
        // The empty id falls back to the plains pool.
        assertPool("", "pidgey");
        assertPool("minecraft:dark_forest", "caterpie");
        assertPool("minecraft:frozen_river", "magikarp");
        // windswept_forest contains forest yet must draw cranidos and never caterpie, so the
        // windswept match has to come first.
        assertPool("minecraft:windswept_forest", "cranidos");
        assertPool("minecraft:badlands", "cacnea");
        assertPool("minecraft:snowy_slopes", "delibird");
        assertPool("minecraft:mangrove_swamp", "koffing");
        // snowy_beach shares snowy with snowy_slopes, yet must draw corsola and never delibird.
        assertPool("minecraft:snowy_beach", "corsola");
        assertPool("minecraft:deep_dark", "sableye");
    }

    @Test
    void withoutPseudoOutbreaksNoPseudoIsPicked() {
        OutbreakConfig.allowPseudoOutbreaks = false;
        // With pseudo outbreaks off, none of 3000 plains draws may rate PSEUDO.
        for (int i = 0; i < 3000; i++) {
            assertFalse(OutbreakPokemonPool.getPower(OutbreakPokemonPool.getRandomOutbreakSpeciesForBiome("plains")) == OutbreakPokemonPool.SpeciesPower.PSEUDO);
        }
        // OutbreakConfig.allowPseudoOutbreaks is static and shared with later tests in this JVM,
        // so it is set back here.
        OutbreakConfig.allowPseudoOutbreaks = true;
    }

    private static void assertPool(String biome, String marker) {
        Set<String> drawn = new HashSet<>();
        // The check is statistical: a marker never drawn in 3000 tries fails the test.
        for (int i = 0; i < 3000; i++) {
            drawn.add(OutbreakPokemonPool.getRandomOutbreakSpeciesForBiome(biome));
        }
        for (String other : MARKERS) {
            // Each marker must appear exactly when it is this biome's marker, so drawing another
            // pool's marker fails too; the failure message lists everything drawn.
            assertEquals(other.equals(marker), drawn.contains(other), biome + " drew " + drawn);
        }
    }
}
