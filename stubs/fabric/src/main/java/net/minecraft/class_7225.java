// Stand-in for Minecraft's RegistryWrapper (class_7225); class_7874 is the registry lookup handed to
// NBT encoding, a plain object here.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
