package net.rallalin.shiny;

import net.rallalin.config.OutbreakConfig;

/**
 * Calculates shiny odds for outbreak spawns.
 *
 * Odds are expressed as a denominator: a smaller denominator means
 * shinies are more likely.
 */
public class ShinyOddsCalculator {

    public static final int BASE_SHINY_DENOMINATOR = 4096;

    /**
     * Gets the shiny denominator that a catch combo provides.
     *
     * @param combo current catch streak
     * @return combo denominator from config
     */
    public static int getComboShinyDenominator(int combo) {
        // Tiers are checked from the highest down, so the first match is the best tier reached.
        // For example, combo 25 gets comboOdds20, and zero or negative combos get comboOddsBase.
        if (combo >= 50) {
            return OutbreakConfig.comboOdds50;
        }

        if (combo >= 30) {
            return OutbreakConfig.comboOdds30;
        }

        if (combo >= 20) {
            return OutbreakConfig.comboOdds20;
        }

        if (combo >= 10) {
            return OutbreakConfig.comboOdds10;
        }

        if (combo >= 5) {
            return OutbreakConfig.comboOdds5;
        }

        return OutbreakConfig.comboOddsBase;
    }

    /**
     * Picks the final denominator for an outbreak spawn.
     *
     * Rules:
     * - The combo denominator is used by default.
     * - A matching outbreak uses its own denominator if that is easier.
     * - Hard cap prevents shinies from becoming too common.
     *
     * @param comboDenominator denominator from player combo
     * @param outbreakDenominator denominator from outbreak
     * @param matchingOutbreak whether this species belongs to the active outbreak
     * @return final shiny denominator
     */
    public static int getFinalDenominator(
            int comboDenominator,
            int outbreakDenominator,
            boolean matchingOutbreak
    ) {
        int denominator = comboDenominator;

        // Example: combo 1024, outbreak 256 and hard cap 512 give 256 from min, and the cap raises
        // that to 512. When the species does not match, the outbreak value is ignored.
        if (matchingOutbreak) {
            denominator = Math.min(denominator, outbreakDenominator);
        }

        /*
         * Smaller denominator means easier odds.
         * The hard-cap odds are the easiest allowed odds.
         */
        denominator = Math.max(denominator, OutbreakConfig.hardCapOdds);

        return denominator;
    }

    /**
     * Converts combo count into a readable odds tier.
     */
    public static String describeComboTier(int combo) {
        // Thresholds must stay in step with getComboShinyDenominator so the label matches the odds
        // actually used.
        if (combo >= 50) return "50+ combo";
        if (combo >= 30) return "30+ combo";
        if (combo >= 20) return "20+ combo";
        if (combo >= 10) return "10+ combo";
        if (combo >= 5) return "5+ combo";

        return "base odds";
    }
}
