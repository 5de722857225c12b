/*
 * Runs initialisation twice. The first run creates the config file with default values. The second
 * run uses a file filled with bad values and checks how each one is clamped, replaced or added
 * before the file is rewritten.
 */
package net.rallalin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Job 1: the config file is created with defaults, or loaded, clamped and rewritten.
 */
class InitTest {

    @Test
    void createsDefaultsThenClampsAndRewritesBadValues() throws Exception {
        // The first init finds no config file and writes the defaults checked below.
        TestGame.init(false);
        Path file = TestGame.GAME_DIR.resolve("config").resolve("rallalin.properties");

        Properties created = TestGame.read(file);
        assertEquals("20", created.getProperty("outbreakDurationMinutes"));
        assertEquals("0.15", created.getProperty("randomOutbreakChance"));
        assertEquals("true", created.getProperty("allowPseudoOutbreaks"));

        // These lines are deliberately bad: a chance above 1, a number that is not numeric, values
        // below their minimums, and a boolean given as "yes".
        Files.writeString(file, String.join("\n",
                "randomOutbreakChance=5",
                "randomOutbreakCheckMinutes=abc",
                "outbreakSpawnIntervalSeconds=1",
                "outbreakMinClumpSize=0",
                "outbreakMaxClumpSize=-3",
                "outbreakNearbyCheckRadius=48",
                "outbreakDespawnDistance=10",
                "allowPseudoOutbreaks=yes"));
        // Running onInitialize again loads these values and writes them back corrected.
        new RallaLin().onInitialize();

        Properties fixed = TestGame.read(file);
        // The corrections are: chance 5 becomes 1.0, "abc" becomes the default 10, interval 1
        // becomes 5, both clump sizes become 1, despawn distance 10 becomes 64, "yes" becomes
        // false, and the missing comboOddsBase is written as 4096.
        assertEquals("1.0", fixed.getProperty("randomOutbreakChance"));
        assertEquals("10", fixed.getProperty("randomOutbreakCheckMinutes"));
        assertEquals("5", fixed.getProperty("outbreakSpawnIntervalSeconds"));
        assertEquals("1", fixed.getProperty("outbreakMinClumpSize"));
        assertEquals("1", fixed.getProperty("outbreakMaxClumpSize"));
        assertEquals("64", fixed.getProperty("outbreakDespawnDistance"));
        assertEquals("false", fixed.getProperty("allowPseudoOutbreaks"));
        assertEquals("4096", fixed.getProperty("comboOddsBase"));
    }
}
