// Stand-in for Minecraft's PacketCodecs (class_9135): the string codec.
package net.minecraft;

public final class class_9135 {
    /**
     * No length limit here, unlike Minecraft's string codec, which rejects strings over its
     * maximum.
     */
    public static final class_9139<class_9129, String> field_48554 = new class_9139<>() {
        public String decode(class_9129 buf) {
            return buf.readString();
        }

        public void encode(class_9129 buf, String value) {
            buf.writeString(value);
        }
    };

    private class_9135() {
    }
}
