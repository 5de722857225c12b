package net.rallalin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-only HUD preferences.
 *
 * This class does not change any server gameplay logic.
 */
@Environment(EnvType.CLIENT)
public final class OutbreakHudClientState {
    // The client's preferred HUD layout for combo + active outbreak.
    private static HudMode hudMode = HudMode.FULL;

    // Client-side preference for outbreak alerts; enabled by default.
    private static boolean alertsEnabled = true;

    // Client-side volume preference for the rare outbreak sound, in percent (0-100).
    private static int rareSoundVolumePercent = 75;

    private OutbreakHudClientState() {}

    public static HudMode getHudMode() {
        return hudMode;
    }

    public static void setHudMode(HudMode mode) {
        // A null mode falls back to FULL, the same as the default, so getHudMode never returns
        // null.
        hudMode = mode == null ? HudMode.FULL : mode;
    }

    /**
     * Cycles OFF, then COMPACT, then FULL, then back to OFF.
     */
    public static void cycleHudMode() {
        hudMode = hudMode.next();
    }

    public static boolean areAlertsEnabled() {
        return alertsEnabled;
    }

    public static void setAlertsEnabled(boolean enabled) {
        alertsEnabled = enabled;
    }

    public static void toggleAlerts() {
        alertsEnabled = !alertsEnabled;
    }

    public static int getRareSoundVolumePercent() {
        return rareSoundVolumePercent;
    }

    public static void setRareSoundVolumePercent(int percent) {
        // Out-of-range input is clamped rather than rejected: 150 stores 100 and -5 stores 0.
        rareSoundVolumePercent = Math.max(0, Math.min(100, percent));
    }

    /**
     * Maps the percent to 0.0-1.0, e.g. the default 75 gives 0.75.
     */
    public static float getRareSoundVolumeFloat() {
        return rareSoundVolumePercent / 100.0f;
    }

    @Environment(EnvType.CLIENT)
    public enum HudMode {
        OFF("Off"),
        COMPACT("Compact"),
        FULL("Full");

        private final String label;

        HudMode(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /**
         * A new constant needs its own case here, since this switch expression must cover every
         * value to compile.
         */
        public HudMode next() {
            return switch (this) {
                case OFF -> COMPACT;
                case COMPACT -> FULL;
                case FULL -> OFF;
            };
        }
    }
}
