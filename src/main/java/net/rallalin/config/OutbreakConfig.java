/*
 * Holds the mod's outbreak, shiny-odds, spawning and cleanup settings as public static fields,
 * stored in a properties file in the Fabric config directory. load reads the file and keeps the
 * current value for any key that is missing or fails to parse. It then clamps values with
 * fixBadValues and writes the file back, so new keys and corrected values appear in it. When the
 * file does not exist, load writes the current values instead. save clamps first as well, so every
 * value written passes the same checks, and read and write errors are logged rather than thrown.
 */
package net.rallalin.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.rallalin.RallaLin;
import net.fabricmc.loader.api.FabricLoader;

public class OutbreakConfig {
    private static final String FILE_NAME = "rallalin.properties";

    /**
     * Defaults exist as constants only for the six settings that resetToDefaults restores. The
     * other fields carry their starting values inline.
     */
    public static final int DEFAULT_RANDOM_OUTBREAK_CHECK_MINUTES = 10;
    public static final double DEFAULT_RANDOM_OUTBREAK_CHANCE = 0.15;
    public static final int DEFAULT_OUTBREAK_DURATION_MINUTES = 20;
    public static final int DEFAULT_OUTBREAK_SPAWN_INTERVAL_SECONDS = 15;
    public static final boolean DEFAULT_ALLOW_PSEUDO_OUTBREAKS = true;
    public static final boolean DEFAULT_OUTBREAK_REWARDS_ENABLED = true;

    public static int randomOutbreakCheckMinutes = DEFAULT_RANDOM_OUTBREAK_CHECK_MINUTES;
    public static double randomOutbreakChance = DEFAULT_RANDOM_OUTBREAK_CHANCE;
    public static int outbreakDurationMinutes = DEFAULT_OUTBREAK_DURATION_MINUTES;

    /**
     * fixBadValues only forces each odds setting to be at least 1. No order between the odds
     * values is enforced.
     */
    public static int comboOddsBase = 4096;
    public static int comboOdds5 = 4096;
    public static int comboOdds10 = 4096;
    public static int comboOdds20 = 2048;
    public static int comboOdds30 = 1365;
    public static int comboOdds50 = 1024;

    public static int outbreakOddsFresh = 2048;
    public static int outbreakOdds30 = 1365;
    public static int outbreakOdds60 = 1024;
    public static int hardCapOdds = 683;

    public static int outbreakSpawnIntervalSeconds = DEFAULT_OUTBREAK_SPAWN_INTERVAL_SECONDS;
    /**
     * After clamping, the minimum clump size is at least 1, and the maximum is never below the
     * minimum.
     */
    public static int outbreakMinClumpSize = 2;
    public static int outbreakMaxClumpSize = 5;

    /**
     * After clamping, the minimum radius is at least 4, and the maximum is raised to the minimum
     * when lower.
     */
    public static int outbreakMinSpawnRadius = 8;
    public static int outbreakMaxSpawnRadius = 20;

    public static int outbreakMaxNearbyPokemon = 16;
    /**
     * The despawn distance is kept at least 16 above this radius, so a radius of 48 allows a
     * despawn distance no lower than 64.
     */
    public static int outbreakNearbyCheckRadius = 48;
    public static int outbreakDespawnDistance = 96;

    public static boolean allowPseudoOutbreaks = DEFAULT_ALLOW_PSEUDO_OUTBREAKS;
    public static boolean outbreakRewardsEnabled = DEFAULT_OUTBREAK_REWARDS_ENABLED;

    public static void load() {
        Path file = getConfigFile();

        // A missing file is created from the current field values, which are the starting values
        // unless something set them earlier.
        if (!Files.exists(file)) {
            save();
            RallaLin.LOGGER.info("Created Cobble Outbreaks config.");
            return;
        }

        try {
            Properties properties = new Properties();

            // The stream is closed before any field is assigned, so an IOException here leaves
            // every field unchanged.
            try (InputStream inputStream = Files.newInputStream(file)) {
                properties.load(inputStream);
            }

            // Each field's current value is its fallback, so a missing or unparseable key keeps
            // what was already in memory instead of resetting it.
            randomOutbreakCheckMinutes = getInt(properties, "randomOutbreakCheckMinutes", randomOutbreakCheckMinutes);
            randomOutbreakChance = getDouble(properties, "randomOutbreakChance", randomOutbreakChance);
            outbreakDurationMinutes = getInt(properties, "outbreakDurationMinutes", outbreakDurationMinutes);

            comboOddsBase = getInt(properties, "comboOddsBase", comboOddsBase);
            comboOdds5 = getInt(properties, "comboOdds5", comboOdds5);
            comboOdds10 = getInt(properties, "comboOdds10", comboOdds10);
            comboOdds20 = getInt(properties, "comboOdds20", comboOdds20);
            comboOdds30 = getInt(properties, "comboOdds30", comboOdds30);
            comboOdds50 = getInt(properties, "comboOdds50", comboOdds50);

            outbreakOddsFresh = getInt(properties, "outbreakOddsFresh", outbreakOddsFresh);
            outbreakOdds30 = getInt(properties, "outbreakOdds30", outbreakOdds30);
            outbreakOdds60 = getInt(properties, "outbreakOdds60", outbreakOdds60);
            hardCapOdds = getInt(properties, "hardCapOdds", hardCapOdds);

            outbreakSpawnIntervalSeconds = getInt(properties, "outbreakSpawnIntervalSeconds", outbreakSpawnIntervalSeconds);
            outbreakMinClumpSize = getInt(properties, "outbreakMinClumpSize", outbreakMinClumpSize);
            outbreakMaxClumpSize = getInt(properties, "outbreakMaxClumpSize", outbreakMaxClumpSize);

            outbreakMinSpawnRadius = getInt(properties, "outbreakMinSpawnRadius", outbreakMinSpawnRadius);
            outbreakMaxSpawnRadius = getInt(properties, "outbreakMaxSpawnRadius", outbreakMaxSpawnRadius);

            outbreakMaxNearbyPokemon = getInt(properties, "outbreakMaxNearbyPokemon", outbreakMaxNearbyPokemon);
            outbreakNearbyCheckRadius = getInt(properties, "outbreakNearbyCheckRadius", outbreakNearbyCheckRadius);
            outbreakDespawnDistance = getInt(properties, "outbreakDespawnDistance", outbreakDespawnDistance);

            allowPseudoOutbreaks = getBoolean(properties, "allowPseudoOutbreaks", allowPseudoOutbreaks);
            outbreakRewardsEnabled = getBoolean(properties, "outbreakRewardsEnabled", outbreakRewardsEnabled);

            // Clamping before the save means a bad value is also replaced on disk. For example,
            // randomOutbreakChance 1.5 is written back as 1.0.
            fixBadValues();
            save();

            RallaLin.LOGGER.info("Loaded Cobble Outbreaks config.");
        } catch (IOException e) {
            RallaLin.LOGGER.error("Failed to load Cobble Outbreaks config.", e);
        }
    }

    /**
     * Only the six settings with DEFAULT_ constants are reset, and odds, clump, radius and cleanup
     * values keep their current values. The result is written to the file straight away.
     */
    public static void resetToDefaults() {
        randomOutbreakCheckMinutes = DEFAULT_RANDOM_OUTBREAK_CHECK_MINUTES;
        randomOutbreakChance = DEFAULT_RANDOM_OUTBREAK_CHANCE;
        outbreakDurationMinutes = DEFAULT_OUTBREAK_DURATION_MINUTES;

        outbreakSpawnIntervalSeconds = DEFAULT_OUTBREAK_SPAWN_INTERVAL_SECONDS;
        allowPseudoOutbreaks = DEFAULT_ALLOW_PSEUDO_OUTBREAKS;
        outbreakRewardsEnabled = DEFAULT_OUTBREAK_REWARDS_ENABLED;

        save();
    }

    public static void save() {
        try {
            // Values set directly on the fields are corrected here before writing, and the fields
            // themselves keep the corrected values.
            fixBadValues();

            Properties properties = new Properties();

            properties.setProperty("randomOutbreakCheckMinutes", Integer.toString(randomOutbreakCheckMinutes));
            properties.setProperty("randomOutbreakChance", Double.toString(randomOutbreakChance));
            properties.setProperty("outbreakDurationMinutes", Integer.toString(outbreakDurationMinutes));

            properties.setProperty("comboOddsBase", Integer.toString(comboOddsBase));
            properties.setProperty("comboOdds5", Integer.toString(comboOdds5));
            properties.setProperty("comboOdds10", Integer.toString(comboOdds10));
            properties.setProperty("comboOdds20", Integer.toString(comboOdds20));
            properties.setProperty("comboOdds30", Integer.toString(comboOdds30));
            properties.setProperty("comboOdds50", Integer.toString(comboOdds50));

            properties.setProperty("outbreakOddsFresh", Integer.toString(outbreakOddsFresh));
            properties.setProperty("outbreakOdds30", Integer.toString(outbreakOdds30));
            properties.setProperty("outbreakOdds60", Integer.toString(outbreakOdds60));
            properties.setProperty("hardCapOdds", Integer.toString(hardCapOdds));

            properties.setProperty("outbreakSpawnIntervalSeconds", Integer.toString(outbreakSpawnIntervalSeconds));
            properties.setProperty("outbreakMinClumpSize", Integer.toString(outbreakMinClumpSize));
            properties.setProperty("outbreakMaxClumpSize", Integer.toString(outbreakMaxClumpSize));

            properties.setProperty("outbreakMinSpawnRadius", Integer.toString(outbreakMinSpawnRadius));
            properties.setProperty("outbreakMaxSpawnRadius", Integer.toString(outbreakMaxSpawnRadius));

            properties.setProperty("outbreakMaxNearbyPokemon", Integer.toString(outbreakMaxNearbyPokemon));
            properties.setProperty("outbreakNearbyCheckRadius", Integer.toString(outbreakNearbyCheckRadius));
            properties.setProperty("outbreakDespawnDistance", Integer.toString(outbreakDespawnDistance));

            properties.setProperty("allowPseudoOutbreaks", Boolean.toString(allowPseudoOutbreaks));
            properties.setProperty("outbreakRewardsEnabled", Boolean.toString(outbreakRewardsEnabled));

            Path file = getConfigFile();
            // Creates the config directory if needed so the first write can succeed.
            Files.createDirectories(file.getParent());

            try (OutputStream outputStream = Files.newOutputStream(file)) {
                properties.store(outputStream, "Cobble Outbreaks config");
            }
        } catch (IOException e) {
            RallaLin.LOGGER.error("Failed to save Cobble Outbreaks config.", e);
        }
    }

    /**
     * Clamps every setting into its allowed range. Each maximum is clamped after its minimum, and
     * the despawn distance after the check radius. So a minimum clump of 0 becomes 1, and a
     * maximum of 0 then becomes 1 as well.
     */
    private static void fixBadValues() {
        randomOutbreakCheckMinutes = Math.max(1, randomOutbreakCheckMinutes);
        randomOutbreakChance = Math.max(0.0, Math.min(1.0, randomOutbreakChance));
        outbreakDurationMinutes = Math.max(1, outbreakDurationMinutes);

        comboOddsBase = Math.max(1, comboOddsBase);
        comboOdds5 = Math.max(1, comboOdds5);
        comboOdds10 = Math.max(1, comboOdds10);
        comboOdds20 = Math.max(1, comboOdds20);
        comboOdds30 = Math.max(1, comboOdds30);
        comboOdds50 = Math.max(1, comboOdds50);

        outbreakOddsFresh = Math.max(1, outbreakOddsFresh);
        outbreakOdds30 = Math.max(1, outbreakOdds30);
        outbreakOdds60 = Math.max(1, outbreakOdds60);
        hardCapOdds = Math.max(1, hardCapOdds);

        outbreakSpawnIntervalSeconds = Math.max(5, outbreakSpawnIntervalSeconds);
        outbreakMinClumpSize = Math.max(1, outbreakMinClumpSize);
        outbreakMaxClumpSize = Math.max(outbreakMinClumpSize, outbreakMaxClumpSize);

        outbreakMinSpawnRadius = Math.max(4, outbreakMinSpawnRadius);
        outbreakMaxSpawnRadius = Math.max(outbreakMinSpawnRadius, outbreakMaxSpawnRadius);

        outbreakMaxNearbyPokemon = Math.max(1, outbreakMaxNearbyPokemon);
        // Example: a check radius of 10 becomes 16, so the despawn distance must then be at least
        // 32.
        outbreakNearbyCheckRadius = Math.max(16, outbreakNearbyCheckRadius);
        outbreakDespawnDistance = Math.max(outbreakNearbyCheckRadius + 16, outbreakDespawnDistance);
    }

    private static int getInt(Properties properties, String key, int fallback) {
        try {
            // The fallback also serves as the default text for a missing key. Text such as 'abc'
            // or '1.5' fails to parse and returns the fallback.
            return Integer.parseInt(properties.getProperty(key, Integer.toString(fallback)));
        } catch (Exception e) {
            return fallback;
        }
    }

    private static double getDouble(Properties properties, String key, double fallback) {
        try {
            return Double.parseDouble(properties.getProperty(key, Double.toString(fallback)));
        } catch (Exception e) {
            return fallback;
        }
    }

    private static boolean getBoolean(Properties properties, String key, boolean fallback) {
        try {
            // Boolean.parseBoolean does not throw. Only 'true', in any case, gives true, so a
            // value like 'yes' reads as false rather than as the fallback.
            return Boolean.parseBoolean(properties.getProperty(key, Boolean.toString(fallback)));
        } catch (Exception e) {
            return fallback;
        }
    }

    private static Path getConfigFile() {
        // Both load and save use this one path, rallalin.properties inside the Fabric config
        // directory.
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }
}
