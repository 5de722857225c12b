/*
 * Tracks one running catch combo per player UUID, tied to a single species. Catching the same
 * species again raises the count, while catching another species starts a fresh count at one.
 * Species names are trimmed and lowercased before comparison, and saved combos can be restored
 * through loadCombo.
 */
package net.rallalin.combo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

public class CatchComboManager {
    private final Map<UUID, ComboData> combos = new HashMap<>();

    public int addCatch(class_3222 player, String species) {
        UUID uuid = player.method_5667();
        String cleanSpecies = cleanSpecies(species);

        ComboData data = combos.get(uuid);

        // Example: catches of 'a', 'A ', 'b' return 1, 2, 1. 'A ' cleans to 'a', and 'b' replaces
        // the entry.
        if (data == null || !data.species.equals(cleanSpecies)) {
            data = new ComboData(cleanSpecies, 0);
            combos.put(uuid, data);
        }

        data.count++;
        return data.count;
    }

    public void resetCombo(class_3222 player) {
        combos.remove(player.method_5667());
    }

    public ComboData getCombo(class_3222 player) {
        return combos.get(player.method_5667());
    }

    public ComboData getCombo(UUID uuid) {
        return combos.get(uuid);
    }

    /**
     * Returns the live map, so changes made through it change this manager's state.
     */
    public Map<UUID, ComboData> getAllCombos() {
        return combos;
    }

    public void clearAllCombos() {
        combos.clear();
    }

    public void loadCombo(UUID uuid, String species, int count) {
        // Entries with no UUID, no species or a count of zero or below are ignored. A valid entry
        // replaces any current combo for that UUID.
        if (uuid == null || species == null || species.isEmpty() || count <= 0) {
            return;
        }

        combos.put(uuid, new ComboData(cleanSpecies(species), count));
    }

    private String cleanSpecies(String species) {
        if (species == null) {
            return "";
        }

        return species.trim().toLowerCase();
    }

    public static class ComboData {
        private final String species;
        private int count;

        public ComboData(String species, int count) {
            this.species = species;
            this.count = count;
        }

        public String getSpecies() {
            return species;
        }

        public int getCount() {
            return count;
        }
    }
}
