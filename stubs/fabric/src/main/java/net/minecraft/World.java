// Stand-in for Minecraft's World (a plain name: the mod never names it): whether it is a client's.
package net.minecraft;

public class World {
    public final boolean field_9236;

    public World(boolean isClient) { this.field_9236 = isClient; }
}
