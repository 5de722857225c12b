// Stand-in for Minecraft's PacketCodec (class_9139): writes a value to a buffer and reads it back.
// method_56434 and method_56436 build codecs of records of one and three fields.
package net.minecraft;

import java.util.function.Function;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec, Function<C, T1> from, Function<T1, C> to) {
        return new class_9139<>() {
            public C decode(B buf) {
                return to.apply(codec.decode(buf));
            }

            public void encode(B buf, C value) {
                codec.encode(buf, from.apply(value));
            }
        };
    }

    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(
            class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3,
            Function3<T1, T2, T3, C> to) {
        return new class_9139<>() {
            public C decode(B buf) {
                return to.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf));
            }

            public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
                codec3.encode(buf, from3.apply(value));
            }
        };
    }

    /**
     * Minecraft's codecs use DataFixerUpper's Function3; this stub declares its own.
     */
    interface Function3<T1, T2, T3, R> {
        R apply(T1 first, T2 second, T3 third);
    }
}
