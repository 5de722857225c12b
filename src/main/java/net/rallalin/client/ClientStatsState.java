/*
 * Holds the latest player statistics pushed by the server in StatsSyncPayload, as ready-to-display
 * strings. Every value reads "Loading..." until the first payload arrives. apply then copies
 * fourteen positional values into the fields, and the getters return them unchanged.
 */
package net.rallalin.client;

import net.rallalin.network.StatsSyncPayload;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ClientStatsState {

    /**
     * Each field keeps this placeholder until the first non-null payload is applied.
     */
    private static String totalCobblemonCaught = "Loading...";

    private static String currentCombo = "Loading...";
    private static String highestCombo = "Loading...";
    private static String longestComboStreak = "Loading...";

    private static String outbreaksDiscovered = "Loading...";
    private static String outbreaksReached30 = "Loading...";
    private static String outbreaksCompleted = "Loading...";
    private static String rewardsEarned = "Loading...";

    private static String shinySeen = "Loading...";
    private static String shinyCaught = "Loading...";

    private static String favoriteHunt = "Loading...";

    private static String lastCaught = "Loading...";
    private static String lastShinySeen = "Loading...";
    private static String lastShinyCaught = "Loading...";

    private ClientStatsState() {
    }

    /**
     * A null payload keeps the previous values. Positions are fixed and must match the sender's
     * order, so the array needs at least fourteen entries; a shorter one throws at the first
     * missing index after earlier fields are already overwritten.
     */
    public static void apply(StatsSyncPayload payload) {
        if (payload == null) {
            return;
        }

        String[] values = payload.values();

        // Index 0 is the total caught, 1–3 are combo figures, 4–7 are outbreak counts, 8–9 are
        // shiny counts, 10 is the favorite hunt and 11–13 are the latest catches.
        totalCobblemonCaught = values[0];

        currentCombo = values[1];
        highestCombo = values[2];
        longestComboStreak = values[3];

        outbreaksDiscovered = values[4];
        outbreaksReached30 = values[5];
        outbreaksCompleted = values[6];
        rewardsEarned = values[7];

        shinySeen = values[8];
        shinyCaught = values[9];

        favoriteHunt = values[10];

        lastCaught = values[11];
        lastShinySeen = values[12];
        lastShinyCaught = values[13];
    }

    public static String getTotalCobblemonCaught() { return totalCobblemonCaught; }

    public static String getCurrentCombo() { return currentCombo; }
    public static String getHighestCombo() { return highestCombo; }
    public static String getLongestComboStreak() { return longestComboStreak; }

    public static String getOutbreaksDiscovered() { return outbreaksDiscovered; }
    public static String getOutbreaksReached30() { return outbreaksReached30; }
    public static String getOutbreaksCompleted() { return outbreaksCompleted; }
    public static String getRewardsEarned() { return rewardsEarned; }

    public static String getShinySeen() { return shinySeen; }
    public static String getShinyCaught() { return shinyCaught; }
    /**
     * Returns the shiny caught count, the same value as getShinyCaught, not the seen count.
     */
    public static String getShinyEncounters() { return shinyCaught; }

    public static String getFavoriteHunt() { return favoriteHunt; }

    public static String getLastCaught() { return lastCaught; }
    public static String getLastShinySeen() { return lastShinySeen; }
    public static String getLastShinyCaught() { return lastShinyCaught; }
    /**
     * Returns the same value as getLastShinyCaught.
     */
    public static String getLastShiny() { return lastShinyCaught; }
}
