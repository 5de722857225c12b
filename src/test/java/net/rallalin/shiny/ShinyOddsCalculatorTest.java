/*
 * Calls ShinyOddsCalculator directly, checking each combo tier's denominator and label and how
 * getFinalDenominator merges combo and outbreak odds under the cap.
 */
package net.rallalin.shiny;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Combo tiers pick the odds, a matching outbreak may improve them, and the hard cap bounds both.
 */
class ShinyOddsCalculatorTest {

    @Test
    void comboTiersStartAtTheirThresholds() {
        assertEquals(4096, ShinyOddsCalculator.getComboShinyDenominator(0));
        // Counts 0 and 9 both give 4096, while describeComboTier already says 5+ from 5 on.
        assertEquals(4096, ShinyOddsCalculator.getComboShinyDenominator(9));
        assertEquals(2048, ShinyOddsCalculator.getComboShinyDenominator(20));
        assertEquals(2048, ShinyOddsCalculator.getComboShinyDenominator(29));
        // 1365 matches 4096 / 3 rounded down.
        assertEquals(1365, ShinyOddsCalculator.getComboShinyDenominator(30));
        assertEquals(1024, ShinyOddsCalculator.getComboShinyDenominator(50));
        assertEquals("base odds", ShinyOddsCalculator.describeComboTier(4));
        assertEquals("5+ combo", ShinyOddsCalculator.describeComboTier(5));
        // 49 is still labelled as the 30+ tier.
        assertEquals("30+ combo", ShinyOddsCalculator.describeComboTier(49));
    }

    @Test
    void aMatchingOutbreakTakesTheEasierOddsWithinTheHardCap() {
        // With a matching outbreak the smaller denominator wins, 2048 over 4096; without a match
        // the combo value stays.
        assertEquals(2048, ShinyOddsCalculator.getFinalDenominator(4096, 2048, true));
        assertEquals(4096, ShinyOddsCalculator.getFinalDenominator(4096, 2048, false));
        assertEquals(1024, ShinyOddsCalculator.getFinalDenominator(1024, 2048, true));
        // 683 is a floor: 256 would give easier odds, and even 100 without a match is raised to
        // 683.
        assertEquals(683, ShinyOddsCalculator.getFinalDenominator(1024, 256, true));
        assertEquals(683, ShinyOddsCalculator.getFinalDenominator(100, 4096, false));
    }
}
