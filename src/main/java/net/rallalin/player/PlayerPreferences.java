/*
 * Keeps per-player display and alert preferences in memory, keyed by UUID, with an overload for
 * each accessor that takes a player object and delegates using the UUID from method_5667. A player
 * with no stored entry gets a default: alerts and HUD on, FULL HUD mode and a rare-sound volume of
 * 75 percent. Setters normalise input, since a null mode becomes FULL and volumes are clamped to
 * 0..100. The bulk getters expose the live maps, and clearAll reverts every player to the
 * defaults.
 */
package net.rallalin.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

public class PlayerPreferences {
    /**
     * A missing key means the player never chose, so the getters return the default instead of
     * null.
     */
    private final Map<UUID, Boolean> alertsEnabled = new HashMap<>();
    private final Map<UUID, Boolean> hudEnabled = new HashMap<>();
    private final Map<UUID, HudMode> hudModes = new HashMap<>();
    private final Map<UUID, Integer> rareSoundVolumes = new HashMap<>();

    public enum HudMode {
        FULL,
        COMPACT
    }

    public boolean areAlertsEnabled(class_3222 player) {
        return areAlertsEnabled(player.method_5667());
    }

    public boolean areAlertsEnabled(UUID uuid) {
        return alertsEnabled.getOrDefault(uuid, true);
    }

    public void setAlertsEnabled(class_3222 player, boolean enabled) {
        setAlertsEnabled(player.method_5667(), enabled);
    }

    public void setAlertsEnabled(UUID uuid, boolean enabled) {
        alertsEnabled.put(uuid, enabled);
    }

    public boolean isHudEnabled(class_3222 player) {
        return isHudEnabled(player.method_5667());
    }

    public boolean isHudEnabled(UUID uuid) {
        return hudEnabled.getOrDefault(uuid, true);
    }

    public void setHudEnabled(class_3222 player, boolean enabled) {
        setHudEnabled(player.method_5667(), enabled);
    }

    public void setHudEnabled(UUID uuid, boolean enabled) {
        hudEnabled.put(uuid, enabled);
    }

    public HudMode getHudMode(class_3222 player) {
        return getHudMode(player.method_5667());
    }

    public HudMode getHudMode(UUID uuid) {
        return hudModes.getOrDefault(uuid, HudMode.FULL);
    }

    public void setHudMode(class_3222 player, HudMode mode) {
        setHudMode(player.method_5667(), mode);
    }

    public void setHudMode(UUID uuid, HudMode mode) {
        // Storing FULL in place of null keeps getHudMode from ever returning null.
        hudModes.put(uuid, mode == null ? HudMode.FULL : mode);
    }

    public int getRareSoundVolumePercent(class_3222 player) {
        return getRareSoundVolumePercent(player.method_5667());
    }

    public int getRareSoundVolumePercent(UUID uuid) {
        // 75 is returned whenever no volume has been stored for this UUID.
        return rareSoundVolumes.getOrDefault(uuid, 75);
    }

    public void setRareSoundVolumePercent(class_3222 player, int percent) {
        setRareSoundVolumePercent(player.method_5667(), percent);
    }

    public void setRareSoundVolumePercent(UUID uuid, int percent) {
        // Out-of-range input is clamped, not rejected: 150 is stored as 100 and -5 as 0.
        rareSoundVolumes.put(uuid, clampPercent(percent));
    }

    public float getRareSoundVolumeFloat(class_3222 player) {
        // Turns the percent into a 0.0..1.0 fraction, so the default of 75 gives 0.75.
        return getRareSoundVolumePercent(player) / 100.0F;
    }

    /**
     * Returns the backing map itself, so changes made through it alter the stored preferences
     * directly.
     */
    public Map<UUID, Boolean> getAllAlertPreferences() {
        return alertsEnabled;
    }

    public Map<UUID, Boolean> getAllHudEnabledPreferences() {
        return hudEnabled;
    }

    public Map<UUID, HudMode> getAllHudModePreferences() {
        return hudModes;
    }

    public Map<UUID, Integer> getAllRareSoundVolumes() {
        return rareSoundVolumes;
    }

    /**
     * Getters fall back to defaults on missing keys, so clearing resets every player to those
     * defaults.
     */
    public void clearAll() {
        alertsEnabled.clear();
        hudEnabled.clear();
        hudModes.clear();
        rareSoundVolumes.clear();
    }

    private int clampPercent(int percent) {
        return Math.max(0, Math.min(100, percent));
    }
}
