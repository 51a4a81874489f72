// Stand-in for Minecraft's PacketCodec (class_9139): writes a value to a buffer and reads it back;
// built from an encoder and decoder, a fixed value, or a record's fields in order.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, V> class_9139<B, V> method_56437(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            public V decode(B buf) { return decoder.apply(buf); }
            public void encode(B buf, V value) { encoder.accept(buf, value); }
        };
    }

    static <B, V> class_9139<B, V> method_56431(V value) {
        return method_56437((buf, v) -> {}, buf -> value);
    }

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> get1,
            Function<T1, C> make) {
        return method_56437((buf, c) -> codec1.encode(buf, get1.apply(c)), buf -> make.apply(codec1.decode(buf)));
    }

    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> get1,
            class_9139<? super B, T2> codec2, Function<C, T2> get2, BiFunction<T1, T2, C> make) {
        return method_56437((buf, c) -> {
            codec1.encode(buf, get1.apply(c));
            codec2.encode(buf, get2.apply(c));
        }, buf -> {
            T1 first = codec1.decode(buf);
            return make.apply(first, codec2.decode(buf));
        });
    }
}
