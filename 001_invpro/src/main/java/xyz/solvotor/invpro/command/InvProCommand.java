/*
 * Routes /invpro commands sent by players: the first argument picks the profile or admin branch
 * and the second picks the action, and each branch has its own gate (the invpro.use permission or
 * the plugin's isAdmin check). Profile actions take one-based slot numbers from the user and pass
 * zero-based indices to ProfileService, which switches, renames and enables. Admin view and ender
 * pass an online target's UUID to the GuiFactory editors. Tab completion applies the same gates,
 * so a player is offered only the branches and actions they can run, and onCommand returns true on
 * every path.
 */
package xyz.solvotor.invpro.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import xyz.solvotor.invpro.InventoryProPlugin;
import xyz.solvotor.invpro.data.ProfileService;
import xyz.solvotor.invpro.gui.GuiFactory;

/**
 * Single command router: /invpro <subcommand> [args]
 *
 * Profile access is DENY-BY-DEFAULT. Admins grant it per player.
 */
public final class InvProCommand implements CommandExecutor, TabCompleter {

    /**
     * Used for config-based admin checks and storage lookups, and passed on to GuiFactory and
     * ProfileService.
     */
    private final InventoryProPlugin plugin;

    public InvProCommand(InventoryProPlugin plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders, such as the console, are refused before any argument is read.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be run by a player.");
            return true;
        }

        if (args.length == 0) { sendUsage(player); return true; }

        // The subcommand is lower-cased, so "PROFILE" and "profile" both reach handleProfile; an
        // unknown word only shows usage.
        switch (args[0].toLowerCase()) {
            case "profile" -> handleProfile(player, args);
            case "admin"   -> handleAdmin(player, args);
            default        -> sendUsage(player);
        }
        return true;
    }

    // ── /invpro profile ───────────────────────────────────────────────────

    private void handleProfile(Player player, String[] args) {
        // invpro.use gates only the command; switchTo separately checks the per-player enabled
        // flag that admins set.
        if (!player.hasPermission("invpro.use")) {
            player.sendMessage(Component.text("You do not have permission to use this.", NamedTextColor.RED));
            return;
        }
        if (args.length < 2) { sendUsage(player); return; }

        switch (args[1].toLowerCase()) {
            case "menu" -> GuiFactory.openProfileMenu(plugin, player);
            case "switch" -> {
                if (args.length < 3) {
                    player.sendMessage(Component.text("Usage: /invpro profile switch <slot>", NamedTextColor.RED));
                    return;
                }
                // parseSlot gives -1 for text that is not a number, so this check rejects it. A
                // typed 0 passes here and becomes index -1, which switchTo rejects as out of
                // range. A typed "3" becomes index 2.
                int slot = parseSlot(args[2]);
                if (slot < 0) {
                    player.sendMessage(Component.text("Invalid slot number.", NamedTextColor.RED));
                    return;
                }
                // switchTo returns the message to show for success and for every refusal, so it is
                // always sent.
                String msg = ProfileService.switchTo(plugin, player, slot - 1);
                player.sendMessage(Component.text(msg, NamedTextColor.YELLOW));
            }
            case "rename" -> {
                if (args.length < 4) {
                    player.sendMessage(Component.text("Usage: /invpro profile rename <slot> <name>", NamedTextColor.RED));
                    return;
                }
                int slot = parseSlot(args[2]);
                if (slot < 0) {
                    player.sendMessage(Component.text("Invalid slot number.", NamedTextColor.RED));
                    return;
                }
                // Every word after the slot becomes the name, joined by single spaces: "rename 2
                // Mining Kit" gives "Mining Kit".
                String name = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
                boolean ok = ProfileService.renameProfile(plugin, player.getUniqueId(), slot - 1, name);
                // renameProfile fails only when the index is outside 0..maxProfiles-1, which
                // covers a typed 0 and any slot above the configured maximum.
                if (!ok) {
                    player.sendMessage(Component.text("Invalid profile slot.", NamedTextColor.RED));
                    return;
                }
                // The message echoes the one-based slot the user typed, not the index.
                player.sendMessage(Component.text("Profile #" + slot + " renamed to \"" + name + "\".", NamedTextColor.GREEN));
            }
            default -> sendUsage(player);
        }
    }

    // ── /invpro admin ─────────────────────────────────────────────────────

    private void handleAdmin(Player player, String[] args) {
        // isAdmin is the only gate for every admin action, grant and revoke included.
        if (!plugin.isAdmin(player)) {
            player.sendMessage(Component.text("You do not have permission to use this.", NamedTextColor.RED));
            return;
        }
        if (args.length < 2) { sendAdminUsage(player); return; }

        switch (args[1].toLowerCase()) {
            case "view" -> {
                if (args.length < 3) {
                    player.sendMessage(Component.text("Usage: /invpro admin view <player>", NamedTextColor.RED));
                    return;
                }
                // view and ender need the target to be online, because resolvePlayer looks only at
                // players on the server, by exact name.
                Player target = resolvePlayer(player, args[2]);
                if (target == null) return;
                GuiFactory.openInventoryEditor(plugin, player, target.getUniqueId(), target.getName());
            }
            case "ender" -> {
                if (args.length < 3) {
                    player.sendMessage(Component.text("Usage: /invpro admin ender <player>", NamedTextColor.RED));
                    return;
                }
                Player target = resolvePlayer(player, args[2]);
                if (target == null) return;
                GuiFactory.openEnderEditor(plugin, player, target.getUniqueId(), target.getName());
            }
            case "permissions" -> GuiFactory.openPermissionMenu(plugin, player);
            case "grant" -> {
                if (args.length < 3) {
                    player.sendMessage(Component.text("Usage: /invpro admin grant <player>", NamedTextColor.RED));
                    return;
                }
                setPermission(player, args[2], true);
            }
            case "revoke" -> {
                if (args.length < 3) {
                    player.sendMessage(Component.text("Usage: /invpro admin revoke <player>", NamedTextColor.RED));
                    return;
                }
                setPermission(player, args[2], false);
            }
            default -> sendAdminUsage(player);
        }
    }

    /**
     * Grant and revoke also accept offline players. The lookup tries an online player by exact
     * name first, then the server's cache of offline players, so a name not found either way is
     * reported as unknown and nothing is stored.
     */
    private void setPermission(Player admin, String targetName, boolean enabled) {
        OfflinePlayer targetOffline = Bukkit.getPlayerExact(targetName);
        if (targetOffline == null) targetOffline = Bukkit.getOfflinePlayerIfCached(targetName);
        if (targetOffline == null) {
            admin.sendMessage(Component.text("Unknown player: " + targetName, NamedTextColor.RED));
            return;
        }
        // setEnabled creates the entry if needed and marks storage dirty, so the next periodic or
        // shutdown save writes the change.
        ProfileService.setEnabled(plugin, targetOffline.getUniqueId(), enabled);

        // If the target is online, notify them.
        Player online = targetOffline.getPlayer();
        // getPlayer returns null for an offline target, who then gets no message.
        if (online != null) {
            online.sendMessage(enabled
                ? Component.text("An admin has enabled the profile system for you. Open /invpro profile menu.", NamedTextColor.GREEN)
                : Component.text("An admin has disabled the profile system for you.", NamedTextColor.RED));
        }
        // A cached offline player can have a null name, so the name the admin typed is shown
        // instead.
        String shownName = targetOffline.getName() != null ? targetOffline.getName() : targetName;
        admin.sendMessage(Component.text(
            (enabled ? "Granted profile access to " : "Revoked profile access from ") + shownName + ".",
            NamedTextColor.GREEN));
    }

    /**
     * Reports the failure itself, so callers only need to return on null.
     */
    private Player resolvePlayer(Player sender, String name) {
        Player target = Bukkit.getPlayerExact(name);
        if (target == null) sender.sendMessage(Component.text("Unknown player: " + name, NamedTextColor.RED));
        return target;
    }

    /**
     * Any text that is not an integer maps to -1. Negative numbers that are typed stay negative
     * and are also caught by the callers' slot < 0 check, while 0 gets through that check.
     */
    private int parseSlot(String s) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return -1; }
    }

    private void sendUsage(Player p) {
        p.sendMessage(Component.text("/invpro profile menu|switch|rename", NamedTextColor.YELLOW));
    }

    private void sendAdminUsage(Player p) {
        p.sendMessage(Component.text("/invpro admin view|ender|permissions|grant|revoke", NamedTextColor.YELLOW));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Non-players get no suggestions, in line with onCommand refusing them.
        if (!(sender instanceof Player player)) return List.of();
        // args.length is the position of the word being completed, so at 1 the subcommand is still
        // being typed in args[0].
        if (args.length == 1) {
            List<String> subs = new ArrayList<>();
            if (player.hasPermission("invpro.use")) subs.add("profile");
            if (plugin.isAdmin(player)) subs.add("admin");
            return filter(subs, args[0]);
        }
        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("profile") && player.hasPermission("invpro.use"))
                return filter(List.of("menu", "switch", "rename"), args[1]);
            if (args[0].equalsIgnoreCase("admin") && plugin.isAdmin(player))
                return filter(List.of("view", "ender", "permissions", "grant", "revoke"), args[1]);
        }
        if (args.length == 3) {
            if (args[0].equalsIgnoreCase("profile") && player.hasPermission("invpro.use")
                    && (args[1].equalsIgnoreCase("switch") || args[1].equalsIgnoreCase("rename"))) {
                // Offers one-based slots 1..maxProfiles, for example 1, 2, 3 when the maximum is
                // 3, matching what switch and rename expect.
                int max = plugin.getProfileStorage().maxProfiles();
                List<String> slots = new ArrayList<>();
                for (int i = 1; i <= max; i++) slots.add(String.valueOf(i));
                return filter(slots, args[2]);
            }
            // permissions takes no player, so only view, ender, grant and revoke get name
            // suggestions. These come from online players only, even though grant and revoke also
            // accept cached offline names.
            if (args[0].equalsIgnoreCase("admin") && plugin.isAdmin(player)
                    && List.of("view", "ender", "grant", "revoke").contains(args[1].toLowerCase()))
                return filter(Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName).collect(Collectors.toList()), args[2]);
        }
        // Later arguments, such as the words of a rename, get no suggestions.
        return List.of();
    }

    /**
     * Matches prefixes without regard to case; an empty prefix keeps every option.
     */
    private List<String> filter(List<String> options, String prefix) {
        return options.stream()
            .filter(s -> s.toLowerCase().startsWith(prefix.toLowerCase()))
            .collect(Collectors.toList());
    }
}
