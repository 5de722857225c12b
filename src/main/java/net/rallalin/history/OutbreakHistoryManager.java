/*
 * Keeps a newest-first history of outbreak events, capped at 18 entries, in display-ready text.
 * Each record method builds a detail string and calls add. add turns null or empty values into
 * placeholders, reformats species and area, inserts at the front and drops the oldest entries past
 * the cap. saveToProperties and loadFromProperties store the list under history.N.* keys.
 * encodeForPayload flattens it into one string split by control characters.
 */
package net.rallalin.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import net.rallalin.outbreak.OutbreakPokemonPool;

public class OutbreakHistoryManager {
    /**
     * Limit enforced both by add and by loadFromProperties.
     */
    private static final int MAX_ENTRIES = 18;

    /**
     * Index 0 is always the most recent entry.
     */
    private final List<HistoryEntry> entries = new ArrayList<>();

    public void recordStarted(String species, String location) {
        // Rarity is looked up with the cleaned key (trimmed, lower-case, spaces and hyphens turned
        // into underscores). The raw species goes to add, which cleans it again and capitalizes it
        // for display.
        String safeSpecies = clean(species);
        add("Started", species, location, OutbreakPokemonPool.getRarityLabel(safeSpecies), "New outbreak appeared");
    }

    public void recordStarted(String species, String location, String rarityLabel, String timeText, int odds) {
        // Odds below 1 show as 1/1 through Math.max, and a null or empty timeText shows as "None".
        // Rarity comes from the caller here, not from the pool.
        add("Started", species, location, rarityLabel, "Appeared for " + safe(timeText) + " • Starting odds 1/" + Math.max(1, odds));
    }

    public void recordMilestone(String species, String location, int progress) {
        String safeSpecies = clean(species);
        // Progress is printed as given, without clamping, so 75 reads "75/60 reached".
        add("Milestone", species, location, OutbreakPokemonPool.getRarityLabel(safeSpecies), progress + "/60 reached");
    }

    public void recordMilestone(String species, String location, int progress, int odds, String rewardName) {
        String safeSpecies = clean(species);
        add("Milestone", species, location, OutbreakPokemonPool.getRarityLabel(safeSpecies), progress + "/60 reached • Odds 1/" + Math.max(1, odds) + " • " + safe(rewardName));
    }

    public void recordCompleted(String species, String location) {
        String safeSpecies = clean(species);
        add("Completed", species, location, OutbreakPokemonPool.getRarityLabel(safeSpecies), "Reached 60/60");
    }

    public void recordCompleted(String species, String location, String timeText, int odds) {
        String safeSpecies = clean(species);
        // With odds 512 and timeText "4m", the detail reads "Reached 60/60 • Final odds 1/512 • 4m
        // left".
        add("Completed", species, location, OutbreakPokemonPool.getRarityLabel(safeSpecies), "Reached 60/60 • Final odds 1/" + Math.max(1, odds) + " • " + safe(timeText) + " left");
    }

    public void recordEnded(String species, String location, int progress) {
        // Progress of 60 or more gives the status "Completed"; anything lower gives
        // "Expired/Stopped".
        recordEnded(species, location, progress, progress >= 60 ? "Completed" : "Expired/Stopped");
    }

    public void recordEnded(String species, String location, int progress, String status) {
        String safeSpecies = clean(species);
        // Clamped for display only, so 75 shows as 60/60 and -3 as 0/60.
        int safeProgress = Math.max(0, Math.min(60, progress));
        add(safe(status), species, location, OutbreakPokemonPool.getRarityLabel(safeSpecies), "Final progress " + safeProgress + "/60");
    }

    /**
     * For example, species "mr-mime" is cleaned to "mr_mime" and then capitalized to "Mr_mime",
     * and area "minecraft:dark_forest" becomes "Dark Forest".
     */
    private void add(String type, String species, String location, String rarity, String detail) {
        entries.add(0, new HistoryEntry(
                safe(type),
                capitalize(clean(species)),
                capitalizeArea(location),
                safe(rarity),
                safe(detail)
        ));

        // Trims from the tail, so the oldest entries drop off first.
        while (entries.size() > MAX_ENTRIES) {
            entries.remove(entries.size() - 1);
        }
    }

    public List<HistoryEntry> getEntries() {
        // The view is read-only but not a copy, so later record calls show through it.
        return Collections.unmodifiableList(entries);
    }

    public void clear() {
        entries.clear();
    }

    /**
     * Writes in list order, so history.0 is the newest and a reload keeps the same order.
     */
    public void saveToProperties(Properties properties) {
        properties.setProperty("history.count", Integer.toString(entries.size()));

        for (int index = 0; index < entries.size(); index++) {
            HistoryEntry entry = entries.get(index);
            String prefix = "history." + index + ".";

            properties.setProperty(prefix + "type", entry.type());
            properties.setProperty(prefix + "species", entry.species());
            properties.setProperty(prefix + "area", entry.area());
            properties.setProperty(prefix + "rarity", entry.rarity());
            properties.setProperty(prefix + "detail", entry.detail());
        }
    }

    /**
     * Values are stored as read, without running clean or capitalize again. Defaults fill missing
     * fields, and indexes at MAX_ENTRIES or beyond are ignored even if history.count is larger.
     */
    public void loadFromProperties(Properties properties) {
        entries.clear();

        int count = parseInt(properties.getProperty("history.count"), 0);

        for (int index = 0; index < count && index < MAX_ENTRIES; index++) {
            String prefix = "history." + index + ".";

            entries.add(new HistoryEntry(
                    properties.getProperty(prefix + "type", "Unknown"),
                    properties.getProperty(prefix + "species", "Unknown"),
                    properties.getProperty(prefix + "area", "Nearby"),
                    properties.getProperty(prefix + "rarity", "Unknown"),
                    properties.getProperty(prefix + "detail", "")
            ));
        }
    }

    public String encodeForPayload() {
        // An empty list encodes as an empty string, not as one empty entry.
        if (entries.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        // Entries are separated by the record separator, fields by the unit separator.
        for (HistoryEntry entry : entries) {
            // A separator goes only between entries, so N entries give N-1 record separators and
            // each entry carries exactly five fields.
            if (!builder.isEmpty()) {
                builder.append('\u001e');
            }

            builder.append(cleanPayload(entry.type()))
                    .append('\u001f')
                    .append(cleanPayload(entry.species()))
                    .append('\u001f')
                    .append(cleanPayload(entry.area()))
                    .append('\u001f')
                    .append(cleanPayload(entry.rarity()))
                    .append('\u001f')
                    .append(cleanPayload(entry.detail()));
        }

        return builder.toString();
    }

    private String cleanPayload(String value) {
        // Separator characters inside field text become spaces, so splitting on them always gives
        // five fields per entry. Null or empty fields become "None".
        return safe(value).replace("\u001e", " ").replace("\u001f", " ");
    }

    private String clean(String value) {
        if (value == null) {
            return "";
        }

        // For example, "  Tapu Koko " becomes "tapu_koko", which is the form the rarity lookup
        // receives.
        return value.trim().toLowerCase().replace(" ", "_").replace("-", "_");
    }

    private String safe(String value) {
        return value == null || value.isEmpty() ? "None" : value;
    }

    private String capitalize(String value) {
        if (value == null || value.isEmpty()) {
            return "Unknown";
        }

        // The first character is upper-cased and the rest lower-cased, so "PIKACHU" becomes
        // "Pikachu".
        return value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
    }

    private String capitalizeArea(String value) {
        if (value == null || value.isEmpty()) {
            return "Nearby";
        }

        String clean = value.replace("minecraft:", "").replace("_", " ");
        // Runs of spaces or underscores produce empty parts, which the loop skips, so
        // "dark__forest" still gives "Dark Forest".
        String[] parts = clean.split(" ");
        StringBuilder builder = new StringBuilder();

        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }

            if (!builder.isEmpty()) {
                builder.append(" ");
            }

            builder.append(part.substring(0, 1).toUpperCase());

            if (part.length() > 1) {
                builder.append(part.substring(1).toLowerCase());
            }
        }

        // Input made only of the prefix, spaces or underscores, such as "minecraft:", ends as
        // "Nearby".
        return builder.isEmpty() ? "Nearby" : builder.toString();
    }

    /**
     * Same fallback rules as DataManager.parseInt: null, non-numeric text or out-of-range numbers
     * give the fallback.
     */
    private int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception exception) {
            return fallback;
        }
    }

    /**
     * Field order matches the property key suffixes and the payload field order.
     */
    public record HistoryEntry(String type, String species, String area, String rarity, String detail) {
    }
}
