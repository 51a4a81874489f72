/*
 * Reads and writes a player's saved .dat NBT file directly, converting between that NBT and item
 * lists. read returns the whole root tag. readInventory and readEnderChest fill lists the caller
 * supplies from the "Inventory" and "EnderItems" lists. writeInventory and writeEnderChest replace
 * only those keys, so passing one root from read through them to write keeps every other saved
 * field. resolveUuid and resolveName map between names and UUIDs.
 */
package xyz.solvotor.invpro.util;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import xyz.solvotor.invpro.InventoryProMod;
import xyz.solvotor.invpro.data.ProfileSnapshot;

/**
 * オフラインプレイヤー(=サーバーに読み込まれていない player) の .dat を直接読み書きする小物。
 */
public final class OfflinePlayerData {

    private OfflinePlayerData() {}

    /** サーバーの playerdata/ ディレクトリ。 */
    public static Path playerDataDir(MinecraftServer server) {
        return server.method_27050(class_5218.field_24182);
    }

    public static File playerFile(MinecraftServer server, UUID uuid) {
        return playerDataDir(server).resolve(uuid.toString() + ".dat").toFile();
    }

    /**
     * 対象 UUID のプレイヤーデータを NBT として読み込む。
     * ファイルが無い、または読み込みに失敗したら null を返す。
     */
    public static class_2487 read(MinecraftServer server, UUID uuid) {
        File file = playerFile(server, uuid);
        // A missing file, or a directory at that path, gives null without logging; only a failed
        // read is logged.
        if (!file.isFile()) return null;
        try {
            return class_2507.method_30613(file.toPath(), class_2505.method_53898());
        } catch (IOException e) {
            InventoryProMod.LOGGER.error("Failed to read offline player data for {}", uuid, e);
            return null;
        }
    }

    /**
     * NBT を .dat に書き込む。
     * 一時ファイルへ書き出した後、既存ファイルを .dat_old に退避して入れ替える。
     *
     * @return 成功したら true
     */
    public static boolean write(MinecraftServer server, UUID uuid, class_2487 tag) {
        File file = playerFile(server, uuid);
        File tmp = null;
        try {
            // The temporary file is created beside the target, so the later swap stays within one
            // directory.
            tmp = File.createTempFile(uuid.toString() + "-", ".dat", file.getParentFile());
            class_2507.method_30614(tag, tmp.toPath());
            File backup = new File(file.getParentFile(), uuid + ".dat_old");
            // The swap runs only after the new data is fully written, so a failure while writing
            // leaves the existing .dat untouched.
            class_156.method_30626(file.toPath(), tmp.toPath(), backup.toPath());
            return true;
        } catch (IOException e) {
            InventoryProMod.LOGGER.error("Failed to write offline player data for {}", uuid, e);
            if (tmp != null && tmp.exists()) {
                //noinspection ResultOfMethodCallIgnored -- best-effort cleanup
                tmp.delete();
            }
            return false;
        }
    }

    /** 名前から UUID を解決（オンライン→ユーザーキャッシュの順）。 */
    public static Optional<UUID> resolveUuid(MinecraftServer server, String name) {
        // An online player takes priority over the cache; a null cache or an unknown name yields
        // an empty Optional.
        class_3222 online = server.method_3760().method_14566(name);
        if (online != null) return Optional.of(online.method_5667());
        Optional<GameProfile> profile = server.method_3793() == null
            ? Optional.empty()
            : server.method_3793().method_14515(name);
        return profile.map(GameProfile::getId);
    }

    /** NBT から Inventory リスト（main:0-35 / armor:100- / offhand:150-）を読み、main / armor / offhand にセット。 */
    public static void readInventory(
        class_2487 root,
        class_7225.class_7874 lookup,
        class_2371<class_1799> main,
        class_2371<class_1799> armor,
        class_2371<class_1799> offhand
    ) {
        // Every slot is cleared first, so slots with no entry in the NBT end up empty instead of
        // keeping what the lists held before.
        for (int i = 0; i < main.size(); i++) main.set(i, class_1799.field_8037);
        for (int i = 0; i < armor.size(); i++) armor.set(i, class_1799.field_8037);
        for (int i = 0; i < offhand.size(); i++) offhand.set(i, class_1799.field_8037);

        class_2499 inv = root.method_10554("Inventory", 10);
        for (int i = 0; i < inv.size(); i++) {
            class_2487 entry = inv.method_10602(i);
            // Slot is stored as a signed byte, so masking restores 0 to 255. Offhand slot 150 is
            // stored as -106 and would otherwise fail every range test below.
            int slot = entry.method_10571("Slot") & 0xFF;
            class_1799 stack = class_1799.method_57359(lookup, entry);
            // Main slots are bounded by ProfileSnapshot.INVENTORY_SIZE rather than main.size(),
            // armor starts at 100 and offhand at 150, and any other slot is dropped. Example: Slot
            // 102 goes to armor index 2 when armor has at least three entries.
            if (slot < ProfileSnapshot.INVENTORY_SIZE) {
                main.set(slot, stack);
            } else if (slot >= 100 && slot - 100 < armor.size()) {
                armor.set(slot - 100, stack);
            } else if (slot >= 150 && slot - 150 < offhand.size()) {
                offhand.set(slot - 150, stack);
            }
        }
    }

    public static void writeInventory(
        class_2487 root,
        class_7225.class_7874 lookup,
        class_2371<class_1799> main,
        class_2371<class_1799> armor,
        class_2371<class_1799> offhand
    ) {
        // A fresh list is built on each call and stored under Inventory, replacing the old list
        // while leaving the other keys of root alone.
        class_2499 list = new class_2499();
        for (int i = 0; i < main.size(); i++) {
            class_1799 s = main.get(i);
            // Empty stacks are skipped, and readInventory clears slots that have no entry, so an
            // omitted slot and an empty slot read back the same.
            if (s.method_7960()) continue;
            class_2487 entry = new class_2487();
            // The cast keeps indexes up to 255 recoverable by readInventory's masking; the offsets
            // 100 and 150 below are written the same way.
            entry.method_10567("Slot", (byte) i);
            // The stack's fields go into the same compound that already holds Slot, which is the
            // layout readInventory decodes.
            s.method_57376(lookup, entry);
            list.add(entry);
        }
        for (int i = 0; i < armor.size(); i++) {
            class_1799 s = armor.get(i);
            if (s.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.method_10567("Slot", (byte) (100 + i));
            s.method_57376(lookup, entry);
            list.add(entry);
        }
        for (int i = 0; i < offhand.size(); i++) {
            class_1799 s = offhand.get(i);
            if (s.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.method_10567("Slot", (byte) (150 + i));
            s.method_57376(lookup, entry);
            list.add(entry);
        }
        root.method_10566("Inventory", list);
    }

    public static void readEnderChest(
        class_2487 root,
        class_7225.class_7874 lookup,
        class_2371<class_1799> dest
    ) {
        // Reading follows readInventory: every slot is cleared, the signed Slot byte is masked,
        // and entries at or beyond dest.size() are dropped.
        for (int i = 0; i < dest.size(); i++) dest.set(i, class_1799.field_8037);
        class_2499 list = root.method_10554("EnderItems", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            int slot = entry.method_10571("Slot") & 0xFF;
            class_1799 stack = class_1799.method_57359(lookup, entry);
            if (slot < dest.size()) dest.set(slot, stack);
        }
    }

    public static void writeEnderChest(
        class_2487 root,
        class_7225.class_7874 lookup,
        class_2371<class_1799> src
    ) {
        // Mirrors readEnderChest: empty stacks are skipped and only the EnderItems key of root is
        // replaced.
        class_2499 list = new class_2499();
        for (int i = 0; i < src.size(); i++) {
            class_1799 s = src.get(i);
            if (s.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.method_10567("Slot", (byte) i);
            s.method_57376(lookup, entry);
            list.add(entry);
        }
        root.method_10566("EnderItems", list);
    }

    /** UUID→名前を解決（オンライン→ユーザーキャッシュの順）。 */
    public static Optional<String> resolveName(MinecraftServer server, UUID uuid) {
        // Uses the same order as resolveUuid; an absent cache or an unknown UUID yields an empty
        // Optional.
        class_3222 online = server.method_3760().method_14602(uuid);
        if (online != null) return Optional.of(online.method_7334().getName());
        if (server.method_3793() == null) return Optional.empty();
        return server.method_3793().method_14512(uuid).map(GameProfile::getName);
    }
}
