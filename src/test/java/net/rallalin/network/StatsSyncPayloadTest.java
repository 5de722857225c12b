/*
 * Checks StatsSyncPayload in both directions. of() turns empty or null values into None and
 * replaces the field separator inside a value. The string constructor expands 12-, 10- and 2-field
 * lines into the 14 slots, filling the rest with defaults.
 */
package net.rallalin.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/**
 * The stats payload reads the current 14-field layout and the older 12- and 10-field ones.
 */
class StatsSyncPayloadTest {

    @Test
    void valuesReadEachLayoutIntoTheFourteenSlots() {
        assertArrayEquals(
                new String[]{"1", "None", "3", "4", "5", "6", "7", "8", "9", "10", "fa v", "last", "None", "shiny"},
                StatsSyncPayload.of("1", "", "3", "4", "5", "6", "7", "8", "9", "10", "fa\u001fv", "last", null, "shiny").values());

        // For a 12-field line, slot 4 repeats the third value, slot 8 is 0, and the remaining
        // values shift along in order.
        assertArrayEquals(
                new String[]{"1", "c", "3", "3", "d", "r", "k", "0", "s", "y", "fav", "last", "seen", "caught"},
                new StatsSyncPayload(String.join("\u001f", "1", "c", "3", "d", "r", "k", "s", "y", "fav", "last", "seen", "caught")).values());

        // A 10-field line also gets 0 in the ninth slot and None in the thirteenth.
        assertArrayEquals(
                new String[]{"1", "c", "3", "3", "d", "r", "k", "0", "0", "y", "fav", "last", "None", "caught"},
                new StatsSyncPayload(String.join("\u001f", "1", "c", "3", "d", "r", "k", "y", "fav", "last", "caught")).values());

        // With only two fields, the numeric slots default to 0 and the text slots to None.
        assertArrayEquals(
                new String[]{"1", "c", "0", "0", "0", "0", "0", "0", "0", "0", "None", "None", "None", "None"},
                new StatsSyncPayload("1\u001fc").values());
    }
}
