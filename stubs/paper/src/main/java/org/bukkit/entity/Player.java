// Stand-in for the Paper API (org.bukkit.entity.Player): a player on the stand-in server, with
// inventory, ender chest, vitals, the open view and the messages received.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public final class Player implements HumanEntity, OfflinePlayer, CommandSender, InventoryHolder {
    private final Server server;
    private final UUID uuid;
    private final String name;
    private boolean op;
    /** Host side: nodes the console granted (true) or took away (false). */
    public final Map<String, Boolean> permissions = new HashMap<>();
    /** Host side: every message received, as plain text. */
    public final List<String> messages = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Inventory enderChest = new Inventory(this, 27, Component.text("Ender Chest"));
    private final Inventory crafting = new Inventory(this, 5, Component.text("Crafting"));
    private Inventory openTop;
    private boolean online;
    private double health = 20;
    private int foodLevel = 20, level, totalExperience;
    private float saturation = 5, exhaustion, exp;
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(Server server, UUID uuid, String name, boolean op) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
        this.op = op;
    }

    @Override public UUID getUniqueId() { return uuid; }
    @Override public String getName() { return name; }
    @Override public Player getPlayer() { return online ? this : null; }
    public void setOp(boolean op) { this.op = op; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }

    @Override public void sendMessage(String message) { receive(message); }
    @Override public void sendMessage(Component message) { receive(Server.plain(message)); }

    private void receive(String text) {
        messages.add(text);
        System.out.println("[to " + name + "] " + text);
    }

    /** An op has every node; anyone else what the console granted or took, else the plugin.yml default. */
    @Override
    public boolean hasPermission(String node) {
        // An op passes every check here, even for a node that plugin.yml defaults to false, which
        // the server gives an op only when it is granted.
        if (op) return true;
        Boolean set = permissions.get(node);
        return set != null ? set : server.defaultPermission(node);
    }

    @Override public PlayerInventory getInventory() { return inventory; }
    public Inventory getEnderChest() { return enderChest; }
    /**
     * Does nothing here; on the server it resends the whole inventory to the client.
     */
    public void updateInventory() {}

    /** Host side: the top inventory of the open view, or null. */
    public Inventory openTop() { return openTop; }

    /** The open view; with none open, its top is the player's own crafting grid. */
    public InventoryView getOpenInventory() { return new InventoryView(openTop != null ? openTop : crafting); }

    public void openInventory(Inventory inventory) {
        if (openTop != null) closeInventory();
        openTop = inventory;
    }

    public void closeInventory() {
        Inventory top = openTop;
        if (top == null) return;
        openTop = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(this, top));
    }

    /**
     * Every attribute reads a fixed 20 here, whatever is asked, where the server gives the
     * player's current value.
     */
    public AttributeInstance getAttribute(Attribute attribute) { return new AttributeInstance(20.0); }

    public double getHealth() { return health; }
    /**
     * No range check here; the server throws when health is below zero or above the maximum.
     */
    public void setHealth(double health) { this.health = health; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public float getSaturation() { return saturation; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
    public float getExhaustion() { return exhaustion; }
    public void setExhaustion(float exhaustion) { this.exhaustion = exhaustion; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public float getExp() { return exp; }
    public void setExp(float exp) { this.exp = exp; }
    public int getTotalExperience() { return totalExperience; }
    public void setTotalExperience(int totalExperience) { this.totalExperience = totalExperience; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
}
