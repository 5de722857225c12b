/*
 * Caches on the client the outbreak history rows sent in HistorySyncPayload. apply discards the
 * old rows and rebuilds them by splitting the encoded string into entries, then each entry into
 * fields. getRows exposes the result read-only.
 */
package net.rallalin.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.rallalin.network.HistorySyncPayload;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ClientHistoryState {

    /**
     * ASCII record and unit separator control characters delimit entries and fields.
     */
    private static final String ENTRY_SEP = "\u001E";
    private static final String FIELD_SEP = "\u001F";

    private static final List<HistoryRow> rows = new ArrayList<>();

    private ClientHistoryState() {
    }

    public static void apply(HistorySyncPayload payload) {
        // Clearing first means an empty or null payload leaves an empty table.
        rows.clear();

        String encoded = payload.encoded();
        if (encoded == null || encoded.isEmpty()) {
            return;
        }

        String[] entries = encoded.split(ENTRY_SEP, -1);
        for (String entry : entries) {
            String[] fields = entry.split(FIELD_SEP, -1);
            if (fields.length >= 5) {
                rows.add(new HistoryRow(fields[0], fields[1], fields[2], fields[3], fields[4]));
            }
        }
    }

    public static List<HistoryRow> getRows() {
        // This is a live view, not a copy, so a later apply shows through it.
        return Collections.unmodifiableList(rows);
    }

    @Environment(EnvType.CLIENT)
    public record HistoryRow(String type, String species, String area, String rarity, String detail) {
    }
}
