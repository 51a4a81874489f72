package xyz.solvotor.invpro.data;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * One profile's saved state: the four inventory-like containers (main, armor,
 * offhand, ender chest) plus health, food, experience and game mode.
 */
public final class ProfileSnapshot {

    // Items are stored as Bukkit's serialized bytes and persisted as Base64 strings.
    // Empty slots are stored as null and written as empty strings.

    public static final int INVENTORY_SIZE = 36;
    /**
     * These sizes set both the capture/apply loop bounds and the length of each list written by
     * toMap, so changing one changes the saved file layout.
     */
    public static final int ARMOR_SIZE = 4;
    public static final int OFFHAND_SIZE = 1;
    public static final int ENDER_SIZE = 27;

    /** Stored item bytes for each slot. null = empty slot. */
    private byte[][] inventory = new byte[INVENTORY_SIZE][];
    private byte[][] armor = new byte[ARMOR_SIZE][];
    private byte[][] offhand = new byte[OFFHAND_SIZE][];
    private byte[][] enderChest = new byte[ENDER_SIZE][];

    /**
     * Defaults for a fresh snapshot; fromMap repeats the same literals for missing keys, so keep
     * the two in step.
     */
    private double health = 20.0;
    private int foodLevel = 20;
    private float saturation = 5.0f;
    private float exhaustion = 0.0f;
    private int xpLevel = 0;
    private float xpProgress = 0.0f;
    private int xpTotal = 0;
    private String gameMode = "SURVIVAL";

    private String name;

    public ProfileSnapshot(final String name) {
        // A null name becomes an empty string, so getName never returns null.
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name == null ? "" : name;
    }

    /**
     * Capture the inventory layout and vitals of {@code player} into this snapshot.
     * Empty or missing slots are stored as null.
     */
    public void captureFrom(Player player) {
        PlayerInventory inv = player.getInventory();

        // Main inventory (slots 0-35)
        ItemStack[] contents = inv.getStorageContents();
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            // If getStorageContents returns fewer than 36 entries, the rest are stored empty;
            // entries past 36 are dropped.
            inventory[i] = serializeStack(i < contents.length ? contents[i] : null);
        }

        // Armor (4 slots)
        ItemStack[] armorContents = inv.getArmorContents();
        for (int i = 0; i < ARMOR_SIZE; i++) {
            armor[i] = serializeStack(i < armorContents.length ? armorContents[i] : null);
        }

        // Offhand (1 slot)
        ItemStack offhandItem = inv.getItemInOffHand();
        offhand[0] = serializeStack(offhandItem.getType() == Material.AIR ? null : offhandItem);

        // Ender Chest (27 slots)
        ItemStack[] ecContents = player.getEnderChest().getContents();
        for (int i = 0; i < ENDER_SIZE; i++) {
            enderChest[i] = serializeStack(i < ecContents.length ? ecContents[i] : null);
        }

        // Vitals
        health = player.getHealth();
        foodLevel = player.getFoodLevel();
        saturation = player.getSaturation();
        exhaustion = player.getExhaustion();
        xpLevel = player.getLevel();
        xpProgress = player.getExp();
        xpTotal = player.getTotalExperience();
        // Stored as the enum name; applyTo parses it back with GameMode.valueOf.
        gameMode = player.getGameMode().name();
    }

    /**
     * Apply this snapshot's contents to {@code player}'s live inventory and vitals.
     * The player's current items/state are fully replaced.
     */
    public void applyTo(Player player) {
        PlayerInventory inv = player.getInventory();

        // Main inventory
        ItemStack[] contents = new ItemStack[INVENTORY_SIZE];
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            // Every slot is written, with null for empty, so setStorageContents also clears live
            // slots that are empty in the snapshot.
            contents[i] = deserializeStack(inventory[i]);
        }
        inv.setStorageContents(contents);

        // Armor
        ItemStack[] armorContents = new ItemStack[ARMOR_SIZE];
        for (int i = 0; i < ARMOR_SIZE; i++) {
            armorContents[i] = deserializeStack(armor[i]);
        }
        inv.setArmorContents(armorContents);

        // Offhand
        ItemStack offhandItem = deserializeStack(offhand[0]);
        // An empty snapshot offhand becomes an AIR stack, so the live offhand is cleared rather
        // than kept.
        inv.setItemInOffHand(offhandItem == null ? new ItemStack(Material.AIR) : offhandItem);

        // Ender Chest
        Inventory ec = player.getEnderChest();
        // Clear first because the loop below only writes non-empty slots; without it, items in
        // slots empty in the snapshot would stay.
        ec.clear();
        for (int i = 0; i < ENDER_SIZE; i++) {
            ItemStack stack = deserializeStack(enderChest[i]);
            if (stack != null) {
                ec.setItem(i, stack);
            }
        }

        // Vitals
        final double maxHealth;
        final AttributeInstance maxHealthAttr = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (maxHealthAttr != null) {
            maxHealth = maxHealthAttr.getValue();
        } else {
            maxHealth = 20.0;
        }
        // Health is clamped to 0.1..maxHealth, e.g. saved 30.0 with max 20.0 gives 20.0 and saved
        // 0 gives 0.1, so applying never sets zero health and never exceeds the current maximum.
        player.setHealth(Math.min(Math.max(0.1, health), maxHealth));
        player.setFoodLevel(foodLevel);
        player.setSaturation(saturation);
        player.setExhaustion(exhaustion);
        player.setLevel(xpLevel);
        player.setExp(xpProgress);
        player.setTotalExperience(xpTotal);

        try {
            // Upper-cased so lowercase names in the file still match the enum.
            player.setGameMode(GameMode.valueOf(gameMode.toUpperCase()));
        } catch (final IllegalArgumentException ignored) {
            // If the saved gamemode name is invalid, leave the player's current gamemode alone.
        }

        // Pushes the replaced contents to the client.
        player.updateInventory();
    }

    /** Serialize an ItemStack to a byte array, return null for null/air stacks. */
    private static byte[] serializeStack(ItemStack stack) {
        // Null and air both map to null, the single stored form of an empty slot.
        if (stack == null || stack.getType() == Material.AIR) {
            return null;
        }
        return stack.serializeAsBytes();
    }

    /**
     * Deserialize an ItemStack from a byte array, return null if the data is empty. Throws
     * IllegalStateException if the bytes can't be decoded.
     */
    static ItemStack deserializeStack(byte[] bytes) {
        // An empty byte array counts as an empty slot, like null.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            return ItemStack.deserializeBytes(bytes);
        } catch (final Exception ex) {
            // Undecodable bytes fail the whole apply, so the stored item is kept instead of being
            // replaced by an empty slot at the next capture.
            throw new IllegalStateException("A stored item could not be decoded", ex);
        }
    }

    // ---- persistence helpers ----

    public Map<String, Object> toMap() {
        // LinkedHashMap keeps the key order stable in the written YAML.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("inventory", encodeArray(inventory, INVENTORY_SIZE));
        map.put("armor", encodeArray(armor, ARMOR_SIZE));
        map.put("offhand", encodeArray(offhand, OFFHAND_SIZE));
        map.put("enderChest", encodeArray(enderChest, ENDER_SIZE));
        map.put("health", health);
        map.put("foodLevel", foodLevel);
        map.put("saturation", saturation);
        map.put("exhaustion", exhaustion);
        map.put("xpLevel", xpLevel);
        map.put("xpProgress", xpProgress);
        map.put("xpTotal", xpTotal);
        map.put("gameMode", gameMode);
        return map;
    }

    public static ProfileSnapshot fromMap(final String defaultName, final Map<?, ?> map) {
        final Object nameVal = map.get("name");
        // The stored name wins; defaultName is used only when the key is absent or null.
        ProfileSnapshot s = new ProfileSnapshot(nameVal != null ? nameVal.toString() : defaultName);
        // A value present but not a List throws ClassCastException; a missing list gives all-empty
        // slots.
        s.inventory = decodeArray((List<?>) map.get("inventory"), INVENTORY_SIZE);
        s.armor = decodeArray((List<?>) map.get("armor"), ARMOR_SIZE);
        s.offhand = decodeArray((List<?>) map.get("offhand"), OFFHAND_SIZE);
        s.enderChest = decodeArray((List<?>) map.get("enderChest"), ENDER_SIZE);
        s.health = map.containsKey("health") ? toDouble(map.get("health"), 20.0) : 20.0;
        s.foodLevel = map.containsKey("foodLevel") ? toInt(map.get("foodLevel"), 20) : 20;
        s.saturation = map.containsKey("saturation") ? toFloat(map.get("saturation"), 5.0f) : 5.0f;
        s.exhaustion = map.containsKey("exhaustion") ? toFloat(map.get("exhaustion"), 0.0f) : 0.0f;
        s.xpLevel = map.containsKey("xpLevel") ? toInt(map.get("xpLevel"), 0) : 0;
        s.xpProgress = map.containsKey("xpProgress") ? toFloat(map.get("xpProgress"), 0.0f) : 0.0f;
        s.xpTotal = map.containsKey("xpTotal") ? toInt(map.get("xpTotal"), 0) : 0;
        final Object gm = map.get("gameMode");
        s.gameMode = gm != null ? gm.toString() : "SURVIVAL";
        return s;
    }

    private static double toDouble(Object v, double def) {
        if (v == null) {
            return def;
        }
        try {
            // A non-Number value such as a String falls back to the default instead of being
            // parsed.
            return ((Number) v).doubleValue();
        } catch (final Exception ignored) {
            return def;
        }
    }

    private static float toFloat(Object v, float def) {
        if (v == null) {
            return def;
        }
        try {
            return ((Number) v).floatValue();
        } catch (final Exception ignored) {
            return def;
        }
    }

    private static int toInt(Object v, int def) {
        if (v == null) {
            return def;
        }
        try {
            // Truncates fractional numbers, e.g. 19.7 becomes 19.
            return ((Number) v).intValue();
        } catch (final Exception ignored) {
            return def;
        }
    }

    /** Encode a byte[][] to a List<String> (Base64 encoded), with nulls as empty strings. */
    private static List<String> encodeArray(byte[][] arr, int size) {
        List<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Always writes exactly size entries, using an empty string for an empty slot.
            list.add(arr[i] == null ? "" : Base64.getEncoder().encodeToString(arr[i]));
        }
        return list;
    }

    /** Decode a List<String> back to a byte[][]. */
    private static byte[][] decodeArray(List<?> list, int size) {
        // A shorter list leaves the remaining slots null, extra entries are ignored, and invalid
        // Base64 leaves that slot null.
        byte[][] arr = new byte[size][];
        if (list == null) {
            return arr;
        }
        for (int i = 0; i < size && i < list.size(); i++) {
            String s = list.get(i) == null ? "" : list.get(i).toString();
            if (!s.isEmpty()) {
                try {
                    arr[i] = Base64.getDecoder().decode(s);
                } catch (final Exception ignored) {
                    arr[i] = null;
                }
            }
        }
        return arr;
    }

    /** Returns a copy of the item in slot {@code i} of the profile's main inventory, or null if empty. */
    public ItemStack getInventorySlot(int i) {
        // Deserializes anew on each call, so edits to the returned stack do not reach the snapshot
        // until a setter is called; i must be 0-35.
        return deserializeStack(inventory[i]);
    }

    public ItemStack getArmorSlot(int i) {
        return deserializeStack(armor[i]);
    }

    public ItemStack getOffhandSlot() {
        return deserializeStack(offhand[0]);
    }

    public ItemStack getEnderSlot(int i) {
        return deserializeStack(enderChest[i]);
    }

    public void setInventorySlot(int i, ItemStack s) {
        // Serialized at once, so later changes to s are not reflected here.
        inventory[i] = serializeStack(s);
    }

    public void setArmorSlot(int i, ItemStack s) {
        armor[i] = serializeStack(s);
    }

    public void setOffhandSlot(ItemStack s) {
        offhand[0] = serializeStack(s);
    }

    public void setEnderSlot(int i, ItemStack s) {
        enderChest[i] = serializeStack(s);
    }
}
