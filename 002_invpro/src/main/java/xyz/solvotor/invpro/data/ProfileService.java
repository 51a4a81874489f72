/*
 * Gives callers the operations on stored profile data: turning the feature on or off per player,
 * reading slot and name information, renaming, switching profiles and saving the active one. Each
 * call fetches PlayerProfileData from the server and marks it changed after a write. The read
 * helpers never create an entry and fall back to slot 0 or a default name, while the write paths
 * go through getOrCreate.
 */
package xyz.solvotor.invpro.data;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import xyz.solvotor.invpro.config.InventoryProConfig;
import xyz.solvotor.invpro.util.Msg;

public final class ProfileService {

    private ProfileService() {}

    // ── Config helpers ────────────────────────────────────────────────────────

    public static int maxProfiles() {
        return InventoryProConfig.getMaxProfiles();
    }

    // ── Enable / disable ──────────────────────────────────────────────────────

    public static boolean isEnabled(MinecraftServer server, UUID uuid) {
        PlayerProfileEntry e = PlayerProfileData.get(server).get(uuid);
        // A player with no stored data counts as disabled.
        return e != null && e.isEnabled();
    }

    public static void setEnabled(MinecraftServer server, UUID uuid, boolean value) {
        PlayerProfileData data = PlayerProfileData.get(server);
        PlayerProfileEntry e = data.getOrCreate(uuid);
        e.setEnabled(value);
        data.markChanged();
    }

    // ── Slot info ─────────────────────────────────────────────────────────────

    public static int getActiveSlot(MinecraftServer server, UUID uuid) {
        PlayerProfileEntry e = PlayerProfileData.get(server).get(uuid);
        return e == null ? 0 : e.getActiveSlot();
    }

    public static String getProfileName(MinecraftServer server, UUID uuid, int slot) {
        PlayerProfileEntry e = PlayerProfileData.get(server).get(uuid);
        // A missing entry, an index outside the stored list, or a null or blank name all give the
        // one-based default; slot 2 returns Profile 3.
        if (e == null || slot < 0 || slot >= e.getProfiles().size()) return "Profile " + (slot + 1);
        String n = e.getProfiles().get(slot).getName();
        return (n == null || n.isBlank()) ? "Profile " + (slot + 1) : n;
    }

    public static boolean renameProfile(MinecraftServer server, UUID uuid, int slot, String newName) {
        // The check uses the configured limit, and the feature does not have to be enabled to
        // rename.
        if (slot < 0 || slot >= maxProfiles()) return false;
        PlayerProfileData data = PlayerProfileData.get(server);
        PlayerProfileEntry e = data.getOrCreate(uuid);
        // A null name is stored as empty, which getProfileName reports as the default name.
        e.ensureSlot(slot).setName(newName == null ? "" : newName);
        data.markChanged();
        return true;
    }

    // ── Switch ────────────────────────────────────────────────────────────────

    public static class_2561 switchTo(class_3222 player, int targetSlot) {
        MinecraftServer server = player.method_5682();
        if (server == null) return Msg.tr(player, "inventorypro.msg.server_only");
        if (targetSlot < 0 || targetSlot >= maxProfiles()) {
            return Msg.tr(player, "inventorypro.msg.invalid_slot");
        }

        PlayerProfileData data = PlayerProfileData.get(server);
        // The entry is created and the record marked changed even when the switch is then refused
        // as disabled.
        PlayerProfileEntry e = data.getOrCreate(player.method_5667());

        if (!e.isEnabled()) return Msg.tr(player, "inventorypro.msg.profile_disabled");

        int oldSlot = e.getActiveSlot();
        if (oldSlot == targetSlot) {
            return Msg.tr(player, "inventorypro.msg.already_on_slot", targetSlot + 1);
        }

        // Capturing the old slot before applying the target keeps the current state; example:
        // going from 0 to 2 saves into slot 0, creates slots 1 and 2 if missing, then applies slot
        // 2.
        e.ensureSlot(oldSlot).captureFrom(player);

        ProfileSnapshot newSnap = e.ensureSlot(targetSlot);
        newSnap.applyTo(player);
        // The target already passed the limit check, so the clamp leaves it unchanged.
        e.setActiveSlot(targetSlot);

        data.markChanged();
        return Msg.tr(
            player,
            "inventorypro.msg.switched",
            oldSlot + 1,
            targetSlot + 1,
            newSnap.getName().isBlank() ? "Profile " + (targetSlot + 1) : newSnap.getName()
        );
    }

    // ── Persist active profile ────────────────────────────────────────────────

    public static void saveActive(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        PlayerProfileData data = PlayerProfileData.get(server);
        PlayerProfileEntry e = data.get(player.method_5667());
        // No entry is created here; players without data or with the feature off are skipped.
        if (e == null || !e.isEnabled()) return;
        e.ensureSlot(e.getActiveSlot()).captureFrom(player);
        data.markChanged();
    }
}
