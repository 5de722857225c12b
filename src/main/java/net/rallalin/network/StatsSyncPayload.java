/*
 * Packs fourteen player statistics into a single string for the "rallalin:stats_sync" payload and
 * unpacks them again. The of factory cleans each value and joins them with a control-character
 * separator in a fixed order. The values method splits that string back into the same fourteen
 * positions, and it also maps the older 12- and 10-field layouts onto the current positions,
 * filling gaps with defaults.
 */
package net.rallalin.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record StatsSyncPayload(String encoded) implements class_8710 {
    public static final class_8710.class_9154<StatsSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("rallalin", "stats_sync"));
    public static final class_9139<class_9129, StatsSyncPayload> CODEC = class_9139.method_56434(class_9135.field_48554, StatsSyncPayload::encoded, StatsSyncPayload::new);

    /**
     * U+001F is the ASCII unit separator, a character that ordinary text values are unlikely to
     * contain; clean also strips it from each field.
     */
    private static final String SEP = "\u001F";

    /**
     * The argument order here is the index order that values returns: total caught is index 0 and
     * last shiny caught is index 13.
     */
    public static StatsSyncPayload of(
            String totalCobblemonCaught,
            String currentCombo,
            String highestCombo,
            String longestComboStreak,
            String outbreaksDiscovered,
            String outbreaksReached30,
            String outbreaksCompleted,
            String rewardsEarned,
            String shinySeen,
            String shinyCaught,
            String favoriteHunt,
            String lastCaught,
            String lastShinySeen,
            String lastShinyCaught
    ) {
        return new StatsSyncPayload(
                clean(totalCobblemonCaught) + SEP +
                        clean(currentCombo) + SEP +
                        clean(highestCombo) + SEP +
                        clean(longestComboStreak) + SEP +
                        clean(outbreaksDiscovered) + SEP +
                        clean(outbreaksReached30) + SEP +
                        clean(outbreaksCompleted) + SEP +
                        clean(rewardsEarned) + SEP +
                        clean(shinySeen) + SEP +
                        clean(shinyCaught) + SEP +
                        clean(favoriteHunt) + SEP +
                        clean(lastCaught) + SEP +
                        clean(lastShinySeen) + SEP +
                        clean(lastShinyCaught)
        );
    }

    public String[] values() {
        // The -1 limit keeps trailing empty fields, so a string with fourteen fields always splits
        // into exactly fourteen parts.
        String[] parts = encoded.split(SEP, -1);
        // These are the defaults for every position that the incoming string does not supply.
        String[] fallback = new String[] { "0", "None", "0", "0", "0", "0", "0", "0", "0", "0", "None", "None", "None", "None" };

        // Older 12-field layout: no longest streak or rewards earned.
        if (parts.length == 12) {
            // For the 12-field layout, the highest combo is also used as the longest streak,
            // rewards earned becomes "0", and old indexes 3 to 11 shift to new indexes 4 to 6 and
            // 8 to 13.
            fallback[0] = parts[0];
            fallback[1] = parts[1];
            fallback[2] = parts[2];
            fallback[3] = parts[2];
            fallback[4] = parts[3];
            fallback[5] = parts[4];
            fallback[6] = parts[5];
            fallback[7] = "0";
            fallback[8] = parts[6];
            fallback[9] = parts[7];
            fallback[10] = parts[8];
            fallback[11] = parts[9];
            fallback[12] = parts[10];
            fallback[13] = parts[11];
            return fallback;
        }

        // Older 10-field layout: additionally lacks shiny seen and last shiny seen.
        if (parts.length == 10) {
            // For the 10-field layout, old indexes 0 to 5 fill positions 0 to 6 (highest combo is
            // duplicated into 3). Shiny seen and rewards become "0", last shiny seen becomes
            // "None", and old 6 to 9 land at 9, 10, 11 and 13.
            fallback[0] = parts[0];
            fallback[1] = parts[1];
            fallback[2] = parts[2];
            fallback[3] = parts[2];
            fallback[4] = parts[3];
            fallback[5] = parts[4];
            fallback[6] = parts[5];
            fallback[7] = "0";
            fallback[8] = "0";
            fallback[9] = parts[6];
            fallback[10] = parts[7];
            fallback[11] = parts[8];
            fallback[12] = "None";
            fallback[13] = parts[9];
            return fallback;
        }

        // Any other length copies values by position. Shorter input keeps the defaults for the
        // missing tail, and extra fields past fourteen are ignored.
        for (int i = 0; i < parts.length && i < fallback.length; i++) fallback[i] = parts[i];
        return fallback;
    }

    private static String clean(String value) {
        if (value == null || value.isEmpty()) return "None";
        return value.replace(SEP, " ");
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
