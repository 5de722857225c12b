/*
 * Sets 150 and -5 for two fresh UUIDs and expects 100 and 0 back.
 */
package net.rallalin.player;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Rare-sound volumes are clamped to 0-100 whatever sets them.
 */
class PlayerPreferencesTest {

    @Test
    void volumeIsClampedToAPercent() {
        PlayerPreferences preferences = new PlayerPreferences();
        UUID loud = UUID.randomUUID();
        UUID muted = UUID.randomUUID();

        preferences.setRareSoundVolumePercent(loud, 150);
        preferences.setRareSoundVolumePercent(muted, -5);

        assertEquals(100, preferences.getRareSoundVolumePercent(loud));
        assertEquals(0, preferences.getRareSoundVolumePercent(muted));
        // A UUID that was never set reads the default of 75.
        assertEquals(75, preferences.getRareSoundVolumePercent(UUID.randomUUID()));
    }
}
