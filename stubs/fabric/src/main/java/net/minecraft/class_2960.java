// Stand-in for Minecraft's Identifier (class_2960): a namespace and a path, shown as "namespace:path".
// As in 1.21, it is made through method_60655; its constructor is private.
package net.minecraft;

public final class class_2960 {
    private final String id;

    private class_2960(String namespace, String path) { this.id = namespace + ":" + path; }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2960 other && id.equals(other.id); }

    @Override
    public int hashCode() { return id.hashCode(); }

    @Override
    public String toString() { return id; }
}
