// Stand-in for Minecraft's PlayerEntity (class_1657), server or client side: profile, inventory, ender chest, health (max 20),
// hunger, the three experience fields, the world it is in and its own inventory menu.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class class_1657 {
    public static final float MAX_HEALTH = 20.0F;

    private final GameProfile profile;
    private final World world;
    private final class_1661 inventory = new class_1661(this);
    private final class_1730 enderChest = new class_1730();
    private final Hunger hunger = new Hunger();
    private float health = MAX_HEALTH;
    public int field_7520;
    public float field_7510;
    public int field_7495;
    public final class_1703 field_7498 = new class_1703(null, 0) {
        public class_1799 method_7601(class_1657 player, int index) { return class_1799.field_8037; }
        public boolean method_7597(class_1657 player) { return true; }
    };

    public class_1657(GameProfile profile, World world) {
        this.profile = profile;
        this.world = world;
    }

    public UUID method_5667() { return profile.getId(); }
    public GameProfile method_7334() { return profile; }
    public World method_37908() { return world; }
    public class_1661 method_31548() { return inventory; }
    public class_1730 method_7274() { return enderChest; }
    public Hunger method_7344() { return hunger; }
    public float method_6032() { return health; }
    public void method_6033(float value) { health = Math.max(0.0F, Math.min(MAX_HEALTH, value)); }

    /** Sends the abilities to the client; syncing does nothing in the stand-in. */
    public void method_7355() {}

    /** Food level, saturation and exhaustion (which adds up to at most 40). */
    public static final class Hunger {
        private int foodLevel = 20;
        private float saturation = 5.0F;
        private float exhaustion;

        public int method_7586() { return foodLevel; }
        public float method_7589() { return saturation; }
        public float method_35219() { return exhaustion; }
        public void method_7580(int food) { foodLevel = food; }
        public void method_7581(float value) { saturation = value; }
        public void method_7583(float amount) { exhaustion = Math.min(exhaustion + amount, 40.0F); }
    }
}
