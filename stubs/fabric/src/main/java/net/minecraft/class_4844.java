// Stand-in for Minecraft's Uuids (class_4844): the UUID codec, as its two halves.
package net.minecraft;

import java.util.UUID;

public final class class_4844 {
    private class_4844() {}

    public static final class_9139<class_9129, UUID> field_48453 = class_9139.method_56437(
            (buf, id) -> buf.method_52974(id.getMostSignificantBits()).method_52974(id.getLeastSignificantBits()),
            buf -> new UUID(buf.readLong(), buf.readLong()));
}
