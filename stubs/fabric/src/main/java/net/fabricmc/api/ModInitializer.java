// Stand-in for Fabric's ModInitializer: the main entry point named in fabric.mod.json.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
