/*
 * Saves the mod's world state to one Java properties file and reads it back. save() has the
 * outbreak, player-stats and history managers held on RallaLin write their entries, adds catch
 * combos and per-player preferences itself, then writes everything in one store call. load()
 * clears runtime data, reads the file and hands the same Properties object back in the same order.
 * The file's location depends on the server passed to setServer: with a server it sits under that
 * world, and with none both methods use the Fabric config directory. Each per-player map is
 * written as a count key plus index-numbered keys starting at 0.
 */
package net.rallalin.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import net.rallalin.RallaLin;
import net.rallalin.combo.CatchComboManager;
import net.rallalin.player.PlayerPreferences;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class DataManager {
    /**
     * File name used in both locations that getDataFile can return.
     */
    private static final String FILE_NAME = "rallalin_data.properties";

    /**
     * Server whose directory decides where the file lives. It is null until setServer and again
     * after clearServer, and while null getDataFile falls back to the config directory.
     */
    private static MinecraftServer currentServer;

    private DataManager() {
    }

    public static void setServer(MinecraftServer server) {
        currentServer = server;
    }

    public static void clearServer() {
        currentServer = null;
    }

    /**
     * Every section is collected into memory before the file is opened. Only IOException is
     * caught: a failure to create directories or write is logged and swallowed, so callers get no
     * signal that the save failed.
     */
    public static void save() {
        try {
            Properties properties = new Properties();

            RallaLin.OUTBREAK_MANAGER.saveToProperties(properties);
            RallaLin.PLAYER_STATS_MANAGER.saveToProperties(properties);
            RallaLin.OUTBREAK_HISTORY_MANAGER.saveToProperties(properties);
            saveCombos(properties);
            savePlayerPreferences(properties);

            Path path = getDataFile();
            // The data folder may not exist yet for a new world or config directory.
            // createDirectories does nothing if it already exists.
            Files.createDirectories(path.getParent());

            // newOutputStream with no options creates or truncates the file, so each save replaces
            // it whole and drops keys left by an earlier, larger save.
            try (OutputStream outputStream = Files.newOutputStream(path)) {
                properties.store(outputStream, "Cobble Outbreaks saved data");
            }

            RallaLin.LOGGER.debug("Saved Cobble Outbreaks world data to {}.", path);
        } catch (IOException exception) {
            RallaLin.LOGGER.error("Failed to save Cobble Outbreaks data.", exception);
        }
    }

    /**
     * Runtime data is cleared before the existence check, so a world without a file starts with
     * empty stats, combos, preferences and history instead of keeping the previous world's.
     */
    public static void load() {
        Path path = getDataFile();

        clearRuntimeDataBeforeLoad();

        if (!Files.exists(path)) {
            RallaLin.LOGGER.info(
                    "No Cobble Outbreaks world data file found at {}. Starting fresh for this world.",
                    path
            );
            return;
        }

        try {
            Properties properties = new Properties();

            try (InputStream inputStream = Files.newInputStream(path)) {
                properties.load(inputStream);
            }

            // Sections are read in the same order save() wrote them.
            RallaLin.OUTBREAK_MANAGER.loadFromProperties(properties);
            RallaLin.PLAYER_STATS_MANAGER.loadFromProperties(properties);
            RallaLin.OUTBREAK_HISTORY_MANAGER.loadFromProperties(properties);
            loadCombos(properties);
            loadPlayerPreferences(properties);

            RallaLin.LOGGER.info("Loaded Cobble Outbreaks world data from {}.", path);
        } catch (IOException exception) {
            // A read failure is logged after the clear, so stats, combos, preferences and history
            // stay empty for this world.
            RallaLin.LOGGER.error("Failed to load Cobble Outbreaks data.", exception);
        }
    }

    private static void clearRuntimeDataBeforeLoad() {
        RallaLin.PLAYER_STATS_MANAGER.clearAll();
        RallaLin.CATCH_COMBO_MANAGER.clearAllCombos();
        RallaLin.PLAYER_PREFERENCES.clearAll();
        RallaLin.OUTBREAK_HISTORY_MANAGER.clear();
    }

    /**
     * Writes combos.count, then combo.N.uuid, combo.N.species and combo.N.count for N from 0 in
     * the map's iteration order. Only the contiguous numbering matters to loadCombos; for example,
     * two players give combos.count=2 plus combo.0.* and combo.1.* keys.
     */
    private static void saveCombos(Properties properties) {
        Map<UUID, CatchComboManager.ComboData> combos = RallaLin.CATCH_COMBO_MANAGER.getAllCombos();

        properties.setProperty("combos.count", Integer.toString(combos.size()));

        int index = 0;

        for (Map.Entry<UUID, CatchComboManager.ComboData> entry : combos.entrySet()) {
            UUID playerId = entry.getKey();
            CatchComboManager.ComboData comboData = entry.getValue();

            properties.setProperty("combo." + index + ".uuid", playerId.toString());
            properties.setProperty("combo." + index + ".species", comboData.getSpecies());
            properties.setProperty("combo." + index + ".count", Integer.toString(comboData.getCount()));

            index++;
        }
    }

    /**
     * A missing or non-numeric count falls back to 0, so "abc" gives that player a combo count of
     * 0. A missing species becomes an empty string.
     */
    private static void loadCombos(Properties properties) {
        // Clearing here as well keeps this method correct when it runs without
        // clearRuntimeDataBeforeLoad first.
        RallaLin.CATCH_COMBO_MANAGER.clearAllCombos();

        int count = parseInt(properties.getProperty("combos.count"), 0);

        for (int index = 0; index < count; index++) {
            String uuidValue = properties.getProperty("combo." + index + ".uuid", "");
            String species = properties.getProperty("combo." + index + ".species", "");
            int comboCount = parseInt(properties.getProperty("combo." + index + ".count"), 0);

            // The catch also covers anything loadCombo throws, so one bad entry, such as an
            // unparseable UUID, is skipped and the remaining indexes still load.
            try {
                UUID playerId = UUID.fromString(uuidValue);
                RallaLin.CATCH_COMBO_MANAGER.loadCombo(playerId, species, comboCount);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Four independent sections, each with its own key prefix and count key.
     */
    private static void savePlayerPreferences(Properties properties) {
        saveAlertPreferences(properties);
        saveHudEnabledPreferences(properties);
        saveHudModePreferences(properties);
        saveRareSoundVolumes(properties);
    }

    private static void loadPlayerPreferences(Properties properties) {
        // Cleared first, so only players listed in the file end up with stored preferences.
        RallaLin.PLAYER_PREFERENCES.clearAll();
        loadAlertPreferences(properties);
        loadHudEnabledPreferences(properties);
        loadHudModePreferences(properties);
        loadRareSoundVolumes(properties);
    }

    /**
     * Layout is alerts.count plus alert.N.uuid and alert.N.enabled.
     */
    private static void saveAlertPreferences(Properties properties) {
        Map<UUID, Boolean> alertPreferences = RallaLin.PLAYER_PREFERENCES.getAllAlertPreferences();

        properties.setProperty("alerts.count", Integer.toString(alertPreferences.size()));

        int index = 0;

        for (Map.Entry<UUID, Boolean> entry : alertPreferences.entrySet()) {
            properties.setProperty("alert." + index + ".uuid", entry.getKey().toString());
            properties.setProperty("alert." + index + ".enabled", Boolean.toString(entry.getValue()));
            index++;
        }
    }

    private static void loadAlertPreferences(Properties properties) {
        int count = parseInt(properties.getProperty("alerts.count"), 0);

        for (int index = 0; index < count; index++) {
            String uuidValue = properties.getProperty("alert." + index + ".uuid", "");
            // A missing value defaults to "true". parseBoolean returns true only for a
            // case-insensitive "true", so a stored "yes" turns alerts off.
            boolean enabled = Boolean.parseBoolean(properties.getProperty("alert." + index + ".enabled", "true"));

            try {
                UUID playerId = UUID.fromString(uuidValue);
                RallaLin.PLAYER_PREFERENCES.setAlertsEnabled(playerId, enabled);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same count-plus-index layout under hud.enabled. The count key cannot clash with the entry
     * keys because every entry key includes an index.
     */
    private static void saveHudEnabledPreferences(Properties properties) {
        Map<UUID, Boolean> hudPreferences = RallaLin.PLAYER_PREFERENCES.getAllHudEnabledPreferences();

        properties.setProperty("hud.enabled.count", Integer.toString(hudPreferences.size()));

        int index = 0;

        for (Map.Entry<UUID, Boolean> entry : hudPreferences.entrySet()) {
            properties.setProperty("hud.enabled." + index + ".uuid", entry.getKey().toString());
            properties.setProperty("hud.enabled." + index + ".value", Boolean.toString(entry.getValue()));
            index++;
        }
    }

    private static void loadHudEnabledPreferences(Properties properties) {
        int count = parseInt(properties.getProperty("hud.enabled.count"), 0);

        for (int index = 0; index < count; index++) {
            String uuidValue = properties.getProperty("hud.enabled." + index + ".uuid", "");
            // A missing value defaults to enabled.
            boolean enabled = Boolean.parseBoolean(properties.getProperty("hud.enabled." + index + ".value", "true"));

            try {
                UUID playerId = UUID.fromString(uuidValue);
                RallaLin.PLAYER_PREFERENCES.setHudEnabled(playerId, enabled);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Modes are stored by enum constant name, so renaming a constant affects reading files saved
     * earlier.
     */
    private static void saveHudModePreferences(Properties properties) {
        Map<UUID, PlayerPreferences.HudMode> hudModes = RallaLin.PLAYER_PREFERENCES.getAllHudModePreferences();

        properties.setProperty("hud.mode.count", Integer.toString(hudModes.size()));

        int index = 0;

        for (Map.Entry<UUID, PlayerPreferences.HudMode> entry : hudModes.entrySet()) {
            properties.setProperty("hud.mode." + index + ".uuid", entry.getKey().toString());
            properties.setProperty("hud.mode." + index + ".value", entry.getValue().name());
            index++;
        }
    }

    private static void loadHudModePreferences(Properties properties) {
        int count = parseInt(properties.getProperty("hud.mode.count", "0"), 0);

        for (int index = 0; index < count; index++) {
            String uuidValue = properties.getProperty("hud.mode." + index + ".uuid", "");
            // valueOf needs an exact, case-sensitive match, so "full" or a removed constant throws
            // and that player's entry is skipped by the catch.
            String modeValue = properties.getProperty("hud.mode." + index + ".value", "FULL");

            try {
                UUID playerId = UUID.fromString(uuidValue);
                PlayerPreferences.HudMode hudMode = PlayerPreferences.HudMode.valueOf(modeValue);
                RallaLin.PLAYER_PREFERENCES.setHudMode(playerId, hudMode);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Volumes are stored as whole-number percents under rare_sound_volume.N.percent.
     */
    private static void saveRareSoundVolumes(Properties properties) {
        Map<UUID, Integer> volumes = RallaLin.PLAYER_PREFERENCES.getAllRareSoundVolumes();

        properties.setProperty("rare_sound_volume.count", Integer.toString(volumes.size()));

        int index = 0;

        for (Map.Entry<UUID, Integer> entry : volumes.entrySet()) {
            properties.setProperty("rare_sound_volume." + index + ".uuid", entry.getKey().toString());
            properties.setProperty("rare_sound_volume." + index + ".percent", Integer.toString(entry.getValue()));
            index++;
        }
    }

    private static void loadRareSoundVolumes(Properties properties) {
        int count = parseInt(properties.getProperty("rare_sound_volume.count", "0"), 0);

        for (int index = 0; index < count; index++) {
            String uuidValue = properties.getProperty("rare_sound_volume." + index + ".uuid", "");
            // A missing or non-numeric percent becomes 75. Other values are passed on unchanged at
            // this point, so 250 stays 250.
            int percent = parseInt(properties.getProperty("rare_sound_volume." + index + ".percent", "75"), 75);

            try {
                UUID playerId = UUID.fromString(uuidValue);
                RallaLin.PLAYER_PREFERENCES.setRareSoundVolumePercent(playerId, percent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the fallback for null, non-numeric text and numbers outside int range; for example,
     * "3000000000" gives the fallback. Catching Exception covers the NumberFormatException that
     * parseInt throws for null.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception exception) {
            return fallback;
        }
    }

    /**
     * Worked out again on every call, so save and load follow the latest setServer or clearServer.
     */
    private static Path getDataFile() {
        if (currentServer != null) {
            // With a server, the file is data/rallalin_data.properties under the path returned by
            // method_27050(class_5218.field_24188).
            return currentServer.method_27050(class_5218.field_24188)
                    .resolve("data")
                    .resolve(FILE_NAME);
        }

        // Without a server, the file sits directly in the Fabric config directory.
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }
}
