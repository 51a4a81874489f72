// Stand-in for Fabric's ClientModInitializer: the client entry point named in fabric.mod.json.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
