// Stand-in for the Paper API (org.bukkit.inventory.ItemStack): a material, an amount and a meta.
// The byte form holds all three; names and lore go through Adventure's JSON serializer.
package org.bukkit.inventory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemStack implements Cloneable {
    private static final GsonComponentSerializer JSON = GsonComponentSerializer.gson();

    private final Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    /** A copy: changes reach the stack through setItemMeta. */
    public ItemMeta getItemMeta() { return meta.copy(); }

    /**
     * Returns nothing here, where the server's setItemMeta returns whether the meta applied; and
     * every stack, AIR too, keeps a meta here, unlike the server, which gives AIR none.
     */
    public void setItemMeta(ItemMeta meta) { this.meta = meta == null ? new ItemMeta() : meta.copy(); }

    @Override
    public ItemStack clone() {
        ItemStack c = new ItemStack(type, amount);
        c.meta = meta.copy();
        return c;
    }

    /**
     * The bytes follow this stub's own layout, not the server's item data, so neither can read
     * what the other wrote.
     */
    public byte[] serializeAsBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeUTF(type.name());
            out.writeInt(amount);
            Component name = meta.displayName();
            out.writeUTF(name == null ? "" : JSON.serialize(name));
            List<Component> lore = meta.lore();
            out.writeInt(lore == null ? -1 : lore.size());
            if (lore != null) for (Component line : lore) out.writeUTF(JSON.serialize(line));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    public static ItemStack deserializeBytes(byte[] data) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            ItemStack s = new ItemStack(Material.valueOf(in.readUTF()), in.readInt());
            String name = in.readUTF();
            if (!name.isEmpty()) s.meta.displayName(JSON.deserialize(name));
            int lines = in.readInt();
            if (lines >= 0) {
                List<Component> lore = new ArrayList<>();
                for (int i = 0; i < lines; i++) lore.add(JSON.deserialize(in.readUTF()));
                s.meta.lore(lore);
            }
            return s;
        } catch (IOException e) {
            throw new IllegalArgumentException("Not an item: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack s && s.type == type && s.amount == amount && s.meta.equals(meta);
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount, meta); }

    @Override
    public String toString() { return type + " x" + amount; }
}
