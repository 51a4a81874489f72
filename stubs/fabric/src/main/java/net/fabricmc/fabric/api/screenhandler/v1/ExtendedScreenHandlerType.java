// Stand-in for Fabric API's ExtendedScreenHandlerType: a menu type whose client side is built from
// opening data carried as bytes through the type's codec.
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_3917;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class ExtendedScreenHandlerType<T extends class_1703, D> extends class_3917<T> {
    @FunctionalInterface
    public interface ExtendedFactory<T extends class_1703, D> {
        T create(int syncId, class_1661 inventory, D data);
    }

    private final ExtendedFactory<T, D> factory;
    private final class_9139<? super class_9129, D> codec;

    public ExtendedScreenHandlerType(ExtendedFactory<T, D> factory, class_9139<? super class_9129, D> codec) {
        this.factory = factory;
        this.codec = codec;
    }

    /** The server side: the opening data as bytes. */
    @SuppressWarnings("unchecked")
    public byte[] encode(Object data) {
        class_9129 buf = new class_9129();
        codec.encode(buf, (D) data);
        return buf.toByteArray();
    }

    /** The client side: the menu built from the decoded opening data. */
    public T create(int syncId, class_1661 inventory, byte[] data) {
        return factory.create(syncId, inventory, codec.decode(new class_9129(data)));
    }
}
