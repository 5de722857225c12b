/*
 * Declares the custom network payload "rallalin:history_sync", whose only content is one opaque
 * string that the codec writes and reads through the encoded accessor.
 */
package net.rallalin.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record HistorySyncPayload(String encoded) implements class_8710 {
    public static final class_8710.class_9154<HistorySyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("rallalin", "history_sync"));
    public static final class_9139<class_9129, HistorySyncPayload> CODEC = class_9139.method_56434(class_9135.field_48554, HistorySyncPayload::encoded, HistorySyncPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
