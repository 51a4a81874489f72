// Stand-in for Minecraft's PacketCodecs (class_9135): codecs for a byte, an int, a boolean and a string
// of bounded length.
package net.minecraft;

public final class class_9135 {
    private class_9135() {}

    public static final class_9139<class_9129, Byte> field_48548 = class_9139.method_56437((buf, v) -> buf.writeByte(v), class_9129::readByte);
    public static final class_9139<class_9129, Integer> field_48550 = class_9139.method_56437(class_9129::writeInt, class_9129::readInt);
    public static final class_9139<class_9129, Boolean> field_48547 = class_9139.method_56437(class_9129::method_52964, class_9129::readBoolean);

    public static class_9139<class_9129, String> method_56364(int maxLength) {
        return class_9139.method_56437((buf, s) -> buf.writeString(s, maxLength), buf -> buf.readString(maxLength));
    }
}
