/*
 * Declares the custom network payload "rallalin:rare_outbreak_notification", which carries a title
 * and two text lines, one string each. The server sends it to show an outbreak alert.
 */
package net.rallalin.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RareOutbreakNotificationPayload(String title, String lineOne, String lineTwo) implements class_8710 {
    public static final class_8710.class_9154<RareOutbreakNotificationPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("rallalin", "rare_outbreak_notification"));
    /**
     * The codec writes the fields in the order title, lineOne, lineTwo and reads them back in that
     * order, so reordering these pairs changes the wire format on both sides.
     */
    public static final class_9139<class_9129, RareOutbreakNotificationPayload> CODEC = class_9139.method_56436(
            class_9135.field_48554, RareOutbreakNotificationPayload::title,
            class_9135.field_48554, RareOutbreakNotificationPayload::lineOne,
            class_9135.field_48554, RareOutbreakNotificationPayload::lineTwo,
            RareOutbreakNotificationPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
