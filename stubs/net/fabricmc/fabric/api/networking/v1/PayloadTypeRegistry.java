// Stand-in for Fabric API's payload type registry: keeps each payload id's codec.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();

    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        // Re-registering an id replaces its codec; Fabric API throws IllegalArgumentException
        // instead.
        codecs.put(id.id(), codec);
    }

    @SuppressWarnings("unchecked")
    class_9139<B, class_8710> codec(class_8710.class_9154<?> id) {
        return (class_9139<B, class_8710>) codecs.get(id.id());
    }
}
