/*
 * Holds one saved copy of a player's items and vitals and moves it in three directions.
 * captureFrom fills it from a live server player, and applyTo pushes it back onto one. save and
 * load turn it into a compound tag and back. The four item lists are created once per instance and
 * only ever have slots replaced, so their sizes stay 36, 4, 1 and 27, and the getters hand out
 * those same lists. saveItems and loadItems share one Slot/Item entry layout, so every item list
 * is stored sparsely and rebuilt slot by slot.
 */
package xyz.solvotor.invpro.data;

import net.minecraft.class_1661;
import net.minecraft.class_1730;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.class_7225;

/**
 * A snapshot of a player's state: inventory, armor, offhand, ender chest,
 * health, hunger, experience and game mode. Can be saved to and loaded from
 * NBT and applied to a live player.
 */
public final class ProfileSnapshot {
    /** Slot count for the main player inventory: 36 (9 hotbar + 27 main). */
    public static final int INVENTORY_SIZE = 36;
    /**
     * These sizes bound every copy loop here and in the menu code, so each must not exceed the
     * size of the player list it indexes.
     */
    public static final int ARMOR_SIZE = 4;
    public static final int OFFHAND_SIZE = 1;
    public static final int ENDER_SIZE = 27;

    /**
     * Never null: setName maps null to an empty string.
     */
    private String name = "";

    /**
     * Each list is final and starts filled with the empty stack, so a slot never captured or never
     * loaded reads as empty rather than null.
     */
    private final class_2371<class_1799> inventory = class_2371.method_10213(INVENTORY_SIZE, class_1799.field_8037);
    private final class_2371<class_1799> armor = class_2371.method_10213(ARMOR_SIZE, class_1799.field_8037);
    private final class_2371<class_1799> offhand = class_2371.method_10213(OFFHAND_SIZE, class_1799.field_8037);
    private final class_2371<class_1799> enderChest = class_2371.method_10213(ENDER_SIZE, class_1799.field_8037);

    /**
     * These defaults match the fallbacks load uses when Health, FoodLevel, Saturation or GameMode
     * is absent.
     */
    private float health = 20.0F;
    private int foodLevel = 20;
    private float saturation = 5.0F;
    private float exhaustion = 0.0F;
    private int experienceLevel = 0;
    private float experienceProgress = 0.0F;
    private int totalExperience = 0;
    /**
     * Kept in upper case by captureFrom; applyTo lowercases it before parsing, so a captured value
     * survives the round trip.
     */
    private String gameMode = "SURVIVAL";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    /**
     * Returns the list itself, so a caller that sets a slot changes this snapshot directly.
     */
    public class_2371<class_1799> getInventory() {
        return inventory;
    }

    public class_2371<class_1799> getArmor() {
        return armor;
    }

    public class_2371<class_1799> getOffhand() {
        return offhand;
    }

    public class_2371<class_1799> getEnderChest() {
        return enderChest;
    }

    public float getHealth() {
        return health;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getExhaustion() {
        return exhaustion;
    }

    public int getExperienceLevel() {
        return experienceLevel;
    }

    public float getExperienceProgress() {
        return experienceProgress;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public String getGameMode() {
        return gameMode;
    }

    /**
     * Reads the current state of the given player into this snapshot. Deep-copies
     * every stack so the snapshot is independent of the live inventory.
     */
    public void captureFrom(class_3222 player) {
        class_1661 inv = player.method_31548();

        // Reads indexes 0 to 35 of the player's main list in order, so snapshot slot i matches
        // player slot i.
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            inventory.set(i, inv.field_7547.get(i).method_7972());
        }
        for (int i = 0; i < ARMOR_SIZE; i++) {
            armor.set(i, inv.field_7548.get(i).method_7972());
        }
        for (int i = 0; i < OFFHAND_SIZE; i++) {
            offhand.set(i, inv.field_7544.get(i).method_7972());
        }

        class_1730 ec = player.method_7274();
        for (int i = 0; i < ENDER_SIZE; i++) {
            enderChest.set(i, ec.method_5438(i).method_7972());
        }

        // Food level, saturation and exhaustion all come from the same food object that applyTo
        // later writes to.
        health = player.method_6032();
        foodLevel = player.method_7344().method_7586();
        saturation = player.method_7344().method_7589();
        exhaustion = player.method_7344().method_35219();
        experienceLevel = player.field_7520;
        experienceProgress = player.field_7510;
        totalExperience = player.field_7495;
        gameMode = player.field_13974.method_14257().method_8381().toUpperCase();
    }

    /**
     * Applies this snapshot to the given player, replacing current inventory,
     * armor, offhand, ender chest and vitals. Deep-copies as well so edits made
     * to the player afterwards don't mutate this snapshot.
     */
    public void applyTo(class_3222 player) {
        class_1661 inv = player.method_31548();
        inv.method_5448();
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            inv.field_7547.set(i, inventory.get(i).method_7972());
        }
        for (int i = 0; i < ARMOR_SIZE; i++) {
            inv.field_7548.set(i, armor.get(i).method_7972());
        }
        for (int i = 0; i < OFFHAND_SIZE; i++) {
            inv.field_7544.set(i, offhand.get(i).method_7972());
        }

        class_1730 ec = player.method_7274();
        ec.method_5448();
        for (int i = 0; i < ENDER_SIZE; i++) {
            ec.method_5447(i, enderChest.get(i).method_7972());
        }

        // The stored health is raised to at least 0.1, so a saved 0.0 or a negative value is
        // applied as 0.1.
        player.method_6033(Math.max(0.1F, health));
        player.method_7344().method_7580(foodLevel);
        player.method_7344().method_7581(saturation);
        // Exhaustion is only raised here, by adding the difference to the current value.
        float currentExh = player.method_7344().method_35219();
        // Example: saved 2.5 with the player at 1.0 adds 1.5; with the player already at 3.0
        // nothing is added and 3.0 stays.
        if (exhaustion > currentExh) {
            player.method_7344().method_7583(exhaustion - currentExh);
        }
        // The three experience fields are assigned directly instead of through a method, so
        // nothing is derived from one another.
        player.field_7520 = experienceLevel;
        player.field_7510 = experienceProgress;
        player.field_7495 = totalExperience;

        try {
            // Example: "SURVIVAL" becomes "survival" before the lookup. A name the lookup does not
            // know yields the default passed as its second argument, and any exception leaves the
            // mode unchanged.
            class_1934 type = class_1934.method_8378(gameMode.toLowerCase(), class_1934.field_9215);
            player.method_7336(type);
        } catch (Exception ignored) {
            // Unknown game mode string; leave the player's mode as-is.
        }

        // These calls come only after every slot and vital has been written.
        player.field_7498.method_37420();
        player.method_7355();
        player.method_14217();
    }

    /**
     * Each item list becomes a sparse list tag, and each scalar is stored under its own fixed key.
     */
    public class_2487 save(class_7225.class_7874 lookup) {
        class_2487 tag = new class_2487();
        tag.method_10582("Name", name);
        tag.method_10566("Inventory", saveItems(inventory, lookup));
        tag.method_10566("Armor", saveItems(armor, lookup));
        tag.method_10566("Offhand", saveItems(offhand, lookup));
        tag.method_10566("EnderChest", saveItems(enderChest, lookup));
        tag.method_10548("Health", health);
        tag.method_10569("FoodLevel", foodLevel);
        tag.method_10548("Saturation", saturation);
        tag.method_10548("Exhaustion", exhaustion);
        tag.method_10569("XpLevel", experienceLevel);
        tag.method_10548("XpProgress", experienceProgress);
        tag.method_10569("XpTotal", totalExperience);
        tag.method_10582("GameMode", gameMode);
        return tag;
    }

    /**
     * Health, FoodLevel, Saturation and GameMode fall back to the field defaults when absent.
     * Name, Exhaustion and the three Xp keys are read without a presence check, so a missing key
     * yields whatever the tag getter returns.
     */
    public static ProfileSnapshot load(class_2487 tag, class_7225.class_7874 lookup) {
        ProfileSnapshot s = new ProfileSnapshot();
        s.name = tag.method_10558("Name");
        // 10 is the NBT type id for compound tags, so only compound entries are taken from each
        // list.
        loadItems(tag.method_10554("Inventory", 10), s.inventory, lookup);
        loadItems(tag.method_10554("Armor", 10), s.armor, lookup);
        loadItems(tag.method_10554("Offhand", 10), s.offhand, lookup);
        loadItems(tag.method_10554("EnderChest", 10), s.enderChest, lookup);
        s.health = tag.method_10545("Health") ? tag.method_10583("Health") : 20.0F;
        s.foodLevel = tag.method_10545("FoodLevel") ? tag.method_10550("FoodLevel") : 20;
        s.saturation = tag.method_10545("Saturation") ? tag.method_10583("Saturation") : 5.0F;
        s.exhaustion = tag.method_10583("Exhaustion");
        s.experienceLevel = tag.method_10550("XpLevel");
        s.experienceProgress = tag.method_10583("XpProgress");
        s.totalExperience = tag.method_10550("XpTotal");
        s.gameMode = tag.method_10545("GameMode") ? tag.method_10558("GameMode") : "SURVIVAL";
        return s;
    }

    /**
     * Empty stacks are skipped and each kept stack records its own index. Example: stacks only at
     * 0 and 35 give two entries, with Slot 0 and Slot 35.
     */
    private static class_2499 saveItems(class_2371<class_1799> items, class_7225.class_7874 lookup) {
        class_2499 list = new class_2499();
        for (int i = 0; i < items.size(); i++) {
            class_1799 stack = items.get(i);
            if (stack.method_7960()) {
                continue;
            }
            class_2487 entry = new class_2487();
            entry.method_10567("Slot", (byte) i);
            entry.method_10566("Item", stack.method_57358(lookup));
            list.add(entry);
        }
        return list;
    }

    private static void loadItems(class_2499 list, class_2371<class_1799> dest, class_7225.class_7874 lookup) {
        // Empty the destination so slots without a serialized stack stay empty.
        for (int i = 0; i < dest.size(); i++) {
            dest.set(i, class_1799.field_8037);
        }
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            // The mask turns the signed byte back into 0 to 255; a stored -1 reads as 255 and
            // fails the size check. When two entries share a slot, the later one wins.
            int slot = entry.method_10571("Slot") & 0xFF;
            if (slot < dest.size()) {
                class_1799 stack = class_1799.method_57359(lookup, entry.method_10562("Item"));
                dest.set(slot, stack);
            }
        }
    }
}
