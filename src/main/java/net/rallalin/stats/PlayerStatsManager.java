/*
 * Keeps per-player catch, combo, outbreak, reward and shiny counters in memory, keyed by UUID, and
 * flattens them to and from a Properties object. Each record method fetches the player's
 * PlayerStats through getStats, which creates the entry on first use. It then updates the fields
 * directly, which the outer class can do because PlayerStats is nested. saveToProperties writes
 * stats.count followed by stats.<i>.* keys. loadFromProperties clears everything before reading
 * the same layout back, so a load fully replaces the current state.
 */
package net.rallalin.stats;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import net.minecraft.class_3222;

public class PlayerStatsManager {
    /**
     * Holds one PlayerStats per player UUID; in this class entries are added only by getStats and
     * loadFromProperties, and removed all at once by clearAll.
     */
    private final Map<UUID, PlayerStats> statsByPlayer = new HashMap<>();

    public PlayerStats getStats(UUID playerUuid) {
        // Creates and stores an empty PlayerStats on first lookup, so merely reading a player's
        // stats adds that player to the next save.
        return statsByPlayer.computeIfAbsent(playerUuid, uuid -> new PlayerStats());
    }

    public PlayerStats getStats(class_3222 player) {
        // Delegates with the UUID that method_5667 returns, so both overloads share one entry per
        // player.
        return getStats(player.method_5667());
    }

    public Map<UUID, PlayerStats> getAllStats() {
        // Returns the backing map itself rather than a copy, so changes made through it change
        // what this manager later saves.
        return statsByPlayer;
    }

    public void clearAll() {
        statsByPlayer.clear();
    }

    public void recordCatch(class_3222 player, String species, int currentCombo) {
        if (player == null) return;

        PlayerStats stats = getStats(player);
        // The total counts every call with a non-null player, including calls whose species is
        // null or empty and so skip the species bookkeeping below.
        stats.totalCobblemonCaught++;

        // Both combo fields keep the largest currentCombo ever passed: with a prior value of 5 and
        // currentCombo 3, they stay 5.
        stats.highestCombo = Math.max(stats.highestCombo, currentCombo);
        stats.longestComboStreak = Math.max(stats.longestComboStreak, currentCombo);

        if (species == null || species.isEmpty()) {
            return;
        }

        // Normalizing first means "Mr Mime" and "mr-mime" share one count under mr_mime.
        String normalizedSpecies = normalizeSpecies(species);
        stats.lastCaughtSpecies = normalizedSpecies;
        stats.speciesCatchCounts.merge(normalizedSpecies, 1, Integer::sum);

        int speciesCount = stats.speciesCatchCounts.getOrDefault(normalizedSpecies, 0);

        // Strictly greater means a tie keeps the earlier favorite: with pikachu at 3, eevee
        // reaching 3 leaves pikachu, and eevee reaching 4 takes over.
        if (speciesCount > stats.favoriteHuntCount) {
            stats.favoriteHunt = normalizedSpecies;
            stats.favoriteHuntCount = speciesCount;
        }
    }

    public void recordOutbreakDiscovered(class_3222 player) {
        if (player == null) return;

        getStats(player).outbreaksDiscovered++;
    }

    public void recordOutbreakMilestone(class_3222 player, int milestone) {
        if (player == null) return;

        PlayerStats stats = getStats(player);

        // Only 30 and 60 are counted; any other milestone value still creates the player's entry
        // through getStats but changes no field.
        if (milestone == 30) {
            stats.outbreaksReached30++;
        }

        if (milestone == 60) {
            stats.outbreaksCompleted++;
        }
    }

    public void recordRewardEarned(class_3222 player) {
        if (player == null) return;

        getStats(player).rewardsEarned++;
    }

    public void recordShinySeen(class_3222 player, String species) {
        if (player == null) return;

        PlayerStats stats = getStats(player);
        stats.shinySeen++;

        if (species != null && !species.isEmpty()) {
            stats.lastShinySeenSpecies = normalizeSpecies(species);
        }
    }

    public void recordShinyCaught(class_3222 player, String species) {
        if (player == null) return;

        PlayerStats stats = getStats(player);
        stats.shinyCaught++;

        if (species != null && !species.isEmpty()) {
            stats.lastShinyCaughtSpecies = normalizeSpecies(species);
        }
    }

    public void recordShinyEncounter(class_3222 player, String species) {
        // Counts as a shiny catch, not a sighting, so it updates shinyCaught and
        // lastShinyCaughtSpecies.
        recordShinyCaught(player, species);
    }

    public void saveToProperties(Properties properties) {
        // Layout is stats.count, then keyed fields under stats.0. through stats.(count-1).;
        // indices follow HashMap iteration order, so a player's index can differ between saves.
        properties.setProperty("stats.count", Integer.toString(statsByPlayer.size()));

        int index = 0;
        for (Map.Entry<UUID, PlayerStats> entry : statsByPlayer.entrySet()) {
            UUID uuid = entry.getKey();
            PlayerStats stats = entry.getValue();
            String prefix = "stats." + index + ".";

            properties.setProperty(prefix + "uuid", uuid.toString());

            properties.setProperty(prefix + "totalCobblemonCaught", Integer.toString(stats.totalCobblemonCaught));
            properties.setProperty(prefix + "highestCombo", Integer.toString(stats.highestCombo));
            properties.setProperty(prefix + "longestComboStreak", Integer.toString(stats.longestComboStreak));
            properties.setProperty(prefix + "outbreaksDiscovered", Integer.toString(stats.outbreaksDiscovered));
            properties.setProperty(prefix + "outbreaksReached30", Integer.toString(stats.outbreaksReached30));
            properties.setProperty(prefix + "outbreaksCompleted", Integer.toString(stats.outbreaksCompleted));
            properties.setProperty(prefix + "rewardsEarned", Integer.toString(stats.rewardsEarned));

            properties.setProperty(prefix + "shinySeen", Integer.toString(stats.shinySeen));
            properties.setProperty(prefix + "shinyCaught", Integer.toString(stats.shinyCaught));

            properties.setProperty(prefix + "lastCaughtSpecies", stats.lastCaughtSpecies);
            properties.setProperty(prefix + "lastShinySeenSpecies", stats.lastShinySeenSpecies);
            properties.setProperty(prefix + "lastShinyCaughtSpecies", stats.lastShinyCaughtSpecies);
            properties.setProperty(prefix + "favoriteHunt", stats.favoriteHunt);
            properties.setProperty(prefix + "favoriteHuntCount", Integer.toString(stats.favoriteHuntCount));

            // Species pairs get their own counter and contiguous indices under the player's
            // prefix, mirroring the outer layout.
            properties.setProperty(prefix + "species.count", Integer.toString(stats.speciesCatchCounts.size()));

            int speciesIndex = 0;
            for (Map.Entry<String, Integer> speciesEntry : stats.speciesCatchCounts.entrySet()) {
                properties.setProperty(prefix + "species." + speciesIndex + ".name", speciesEntry.getKey());
                properties.setProperty(prefix + "species." + speciesIndex + ".count", Integer.toString(speciesEntry.getValue()));
                speciesIndex++;
            }

            index++;
        }
    }

    public void loadFromProperties(Properties properties) {
        // Clearing first makes the load replace, not merge with, whatever is in memory.
        clearAll();

        // A missing or non-numeric stats.count parses to 0, so nothing is loaded.
        int count = parseInt(properties.getProperty("stats.count"), 0);

        for (int index = 0; index < count; index++) {
            String prefix = "stats." + index + ".";
            String uuidText = properties.getProperty(prefix + "uuid", "");

            // An empty or unparsable uuid makes UUID.fromString throw; the catch then drops only
            // that player, and the loop moves on to the next index.
            try {
                UUID uuid = UUID.fromString(uuidText);
                PlayerStats stats = new PlayerStats();

                stats.totalCobblemonCaught = parseInt(properties.getProperty(prefix + "totalCobblemonCaught"), 0);
                stats.highestCombo = parseInt(properties.getProperty(prefix + "highestCombo"), 0);
                // When longestComboStreak is absent or unparsable, it takes the highestCombo value
                // read just above.
                stats.longestComboStreak = parseInt(properties.getProperty(prefix + "longestComboStreak"), stats.highestCombo);

                stats.outbreaksDiscovered = parseInt(properties.getProperty(prefix + "outbreaksDiscovered"), 0);
                stats.outbreaksReached30 = parseInt(properties.getProperty(prefix + "outbreaksReached30"), 0);
                stats.outbreaksCompleted = parseInt(properties.getProperty(prefix + "outbreaksCompleted"), 0);
                stats.rewardsEarned = parseInt(properties.getProperty(prefix + "rewardsEarned"), 0);

                // shinyEncounters and lastShinySpecies are read only as fallbacks: shinyCaught and
                // lastShinyCaughtSpecies use them when their own keys are missing, or, for the
                // count, unparsable.
                int oldShinyEncounters = parseInt(properties.getProperty(prefix + "shinyEncounters"), 0);

                stats.shinySeen = parseInt(properties.getProperty(prefix + "shinySeen"), 0);
                stats.shinyCaught = parseInt(properties.getProperty(prefix + "shinyCaught"), oldShinyEncounters);

                stats.lastCaughtSpecies = properties.getProperty(prefix + "lastCaughtSpecies", "None");

                String oldLastShiny = properties.getProperty(prefix + "lastShinySpecies", "None");

                stats.lastShinySeenSpecies = properties.getProperty(prefix + "lastShinySeenSpecies", "None");
                stats.lastShinyCaughtSpecies = properties.getProperty(prefix + "lastShinyCaughtSpecies", oldLastShiny);

                stats.favoriteHunt = properties.getProperty(prefix + "favoriteHunt", "None");
                stats.favoriteHuntCount = parseInt(properties.getProperty(prefix + "favoriteHuntCount"), 0);

                int speciesCount = parseInt(properties.getProperty(prefix + "species.count"), 0);

                for (int speciesIndex = 0; speciesIndex < speciesCount; speciesIndex++) {
                    String species = properties.getProperty(prefix + "species." + speciesIndex + ".name", "");
                    int speciesCatchCount = parseInt(properties.getProperty(prefix + "species." + speciesIndex + ".count"), 0);

                    // Entries with an empty name or a count of 0 or below are dropped; names are
                    // stored as read, without normalizeSpecies.
                    if (!species.isEmpty() && speciesCatchCount > 0) {
                        stats.speciesCatchCounts.put(species, speciesCatchCount);
                    }
                }

                statsByPlayer.put(uuid, stats);
            } catch (Exception ignored) {
            }
        }
    }

    private String normalizeSpecies(String species) {
        // Trims, lowercases, then turns spaces and hyphens into underscores, so " Ho-Oh " becomes
        // "ho_oh".
        return species.trim().toLowerCase().replace(" ", "_").replace("-", "_");
    }

    private int parseInt(String text, int fallback) {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
            // and each of those returns fallback; "12" gives 12, while "abc" gives the fallback.
            return Integer.parseInt(text);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Mutable counters for one player. The fields are private with getters only, so only code
     * inside PlayerStatsManager can write them.
     */
    public static class PlayerStats {
        private int totalCobblemonCaught = 0;
        private int highestCombo = 0;
        private int longestComboStreak = 0;

        private int outbreaksDiscovered = 0;
        private int outbreaksReached30 = 0;
        private int outbreaksCompleted = 0;
        private int rewardsEarned = 0;

        private int shinySeen = 0;
        private int shinyCaught = 0;

        /**
         * Species strings hold the label "None" until a value is recorded or loaded.
         */
        private String lastCaughtSpecies = "None";
        private String lastShinySeenSpecies = "None";
        private String lastShinyCaughtSpecies = "None";
        private String favoriteHunt = "None";
        private int favoriteHuntCount = 0;
        /**
         * Maps each normalized species name to its catch count; recordCatch updates favoriteHunt
         * and favoriteHuntCount from it as counts grow.
         */
        private final Map<String, Integer> speciesCatchCounts = new HashMap<>();

        public int getTotalCobblemonCaught() {
            return totalCobblemonCaught;
        }

        public int getHighestCombo() {
            return highestCombo;
        }

        public int getLongestComboStreak() {
            return longestComboStreak;
        }

        public int getOutbreaksDiscovered() {
            return outbreaksDiscovered;
        }

        public int getOutbreaksReached30() {
            return outbreaksReached30;
        }

        public int getOutbreaksCompleted() {
            return outbreaksCompleted;
        }

        public int getRewardsEarned() {
            return rewardsEarned;
        }

        public int getShinySeen() {
            return shinySeen;
        }

        public int getShinyCaught() {
            return shinyCaught;
        }

        /**
         * Returns the same value as getShinyCaught.
         */
        public int getShinyEncounters() {
            return shinyCaught;
        }

        public String getLastCaughtSpecies() {
            return lastCaughtSpecies;
        }

        public String getLastShinySeenSpecies() {
            return lastShinySeenSpecies;
        }

        public String getLastShinyCaughtSpecies() {
            return lastShinyCaughtSpecies;
        }

        /**
         * Returns the same value as getLastShinyCaughtSpecies.
         */
        public String getLastShinySpecies() {
            return lastShinyCaughtSpecies;
        }

        public String getFavoriteHunt() {
            return favoriteHunt;
        }

        public int getFavoriteHuntCount() {
            return favoriteHuntCount;
        }
    }
}
