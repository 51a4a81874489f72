/*
 * Server-side set of UUIDs registered through add and cleared through remove, which hasMod
 * consults. It is static, so one set is shared by the whole server process.
 */
package xyz.solvotor.invpro.tracker;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * サーバー側でクライアントModの有無を判定するためのレジストリ。
 * Mod導入済みのプレイヤーの UUID を追跡セットで保持する。
 */
public final class ClientModTracker {

    /**
     * A concurrent key set, so add, remove and hasMod may run on different threads without extra
     * locking.
     */
    private static final Set<UUID> TRACKED = ConcurrentHashMap.newKeySet();

    private ClientModTracker() {}

    public static void add(UUID uuid) {
        TRACKED.add(uuid);
    }

    public static void remove(UUID uuid) {
        TRACKED.remove(uuid);
    }

    public static boolean hasMod(class_3222 player) {
        // サーバーホスト自身（シングルプレイ/LAN）はMod導入済みとみなす
        MinecraftServer server = player.method_5682();
        if (server != null && server.method_19466(player.method_7334())) {
            return true;
        }
        // Anyone other than the host counts as having the mod only while their UUID has been added
        // and not yet removed.
        return TRACKED.contains(player.method_5667());
    }
}
