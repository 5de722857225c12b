/*
 * Records twenty completed outbreaks and checks the 18 kept: their order, the title-cased species
 * and area names, and the final progress text. A save followed by a load with history.count raised
 * to 25 must still give back equal entries.
 */
package net.rallalin.history;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The history keeps the 18 newest entries, newest first, through a save and load.
 */
class OutbreakHistoryManagerTest {

    @Test
    void keepsTheNewestEighteenNewestFirst() {
        OutbreakHistoryManager history = new OutbreakHistoryManager();
        for (int i = 1; i <= 20; i++) {
            // Progress 75 is recorded, yet the detail reads 60/60.
            history.recordEnded("species" + i, "minecraft:dark_forest", 75);
        }

        assertEquals(18, history.getEntries().size());
        assertEquals("Species20", history.getEntries().get(0).species());
        // Species1 and Species2 were pushed out, so Species3 is the oldest one kept.
        assertEquals("Species3", history.getEntries().get(17).species());
        assertEquals("Completed", history.getEntries().get(0).type());
        assertEquals("Dark Forest", history.getEntries().get(0).area());
        assertEquals("Final progress 60/60", history.getEntries().get(0).detail());

        Properties properties = new Properties();
        history.saveToProperties(properties);
        properties.setProperty("history.count", "25");
        OutbreakHistoryManager loaded = new OutbreakHistoryManager();
        loaded.loadFromProperties(properties);
        assertEquals(history.getEntries(), loaded.getEntries());
    }
}
