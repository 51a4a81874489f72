/*
 * Builds the /invpro command tree and routes each leaf to a handler that reads the calling source
 * and arguments, then hands the work to MenuOpeners, ProfileService or Msg. Under profile, a
 * player opens their own menu, switches to a slot or renames one; slots are typed as 1 to 32 and
 * passed on as zero-based indexes, and the configured profile limit is only checked later in
 * ProfileService. Every admin subcommand sits behind AdminManager.isAdmin and opens an editor for
 * another player's inventory or ender chest, opens the permission menu, or grants or revokes a
 * player's profile feature. Handlers return 1 when they act and 0 when nothing was done, except
 * setPerm, which returns how many players it changed.
 */
package xyz.solvotor.invpro.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2191;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

import xyz.solvotor.invpro.admin.AdminManager;
import xyz.solvotor.invpro.data.ProfileService;
import xyz.solvotor.invpro.menu.MenuOpeners;
import xyz.solvotor.invpro.util.Msg;

public final class InvProCommand {

    private InvProCommand() {}

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess) {
        dispatcher.register(class_2170.method_9247("invpro")

            .then(class_2170.method_9247("profile")
                .then(class_2170.method_9247("menu").executes(cmdContext -> openProfile(cmdContext)))
                .then(class_2170.method_9247("switch")
                    .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 32))
                        .executes(cmdContext -> switchProfile(cmdContext, IntegerArgumentType.getInteger(cmdContext, "slot") - 1)))
                )
                .then(class_2170.method_9247("rename")
                    .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 32))
                        .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                            .executes(cmdContext -> rename(
                                cmdContext,
                                IntegerArgumentType.getInteger(cmdContext, "slot") - 1,
                                StringArgumentType.getString(cmdContext, "name")
                            ))
                        )
                    )
                )
            )

            .then(class_2170.method_9247("admin")
                .requires(AdminManager::isAdmin)
                .then(class_2170.method_9247("view")
                    .then(class_2170.method_9244("player", class_2191.method_9329())
                        .suggests(playerSuggestions())
                        .executes(cmdContext -> openTarget(cmdContext, false))
                    )
                )
                .then(class_2170.method_9247("ender")
                    .then(class_2170.method_9244("player", class_2191.method_9329())
                        .suggests(playerSuggestions())
                        .executes(cmdContext -> openTarget(cmdContext, true))
                    )
                )
                .then(class_2170.method_9247("permissions")
                    .executes(cmdContext -> openPermissions(cmdContext)))
                .then(class_2170.method_9247("grant")
                    .then(class_2170.method_9244("player", class_2191.method_9329())
                        .suggests(playerSuggestions())
                        .executes(cmdContext -> setPerm(cmdContext, true))
                    )
                )
                .then(class_2170.method_9247("revoke")
                    .then(class_2170.method_9244("player", class_2191.method_9329())
                        .suggests(playerSuggestions())
                        .executes(cmdContext -> setPerm(cmdContext, false))
                    )
                )
            )
        );
    }

    private static SuggestionProvider<class_2168> playerSuggestions() {
        // Completion candidates are the profile names of the players in the server's player list
        // at the moment of the request.
        return (ctx, builder) -> class_2172.method_9265(
            ctx.getSource().method_9211().method_3760().method_14571()
                .stream().map(p -> p.method_7334().getName()).toList(),
            builder
        );
    }

    // ── Profile commands ──────────────────────────────────────────────────────

    private static int openProfile(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        MenuOpeners.openProfileManager(player);
        return 1;
    }

    private static int switchProfile(CommandContext<class_2168> ctx, int slot) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        class_2561 msg = ProfileService.switchTo(player, slot);
        ctx.getSource().method_45068(msg);
        return 1;
    }

    private static int rename(CommandContext<class_2168> ctx, int slot, String name) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        // Use the command-source's player for locale (owner renames their own profile).
        class_3222 localePlayer = ctx.getSource().method_9228() instanceof class_3222 p ? p : null;
        // The rename always targets the executing player's own UUID; it fails only for an index at
        // or above the configured profile count, and it is stored even when the feature is
        // disabled for that player.
        boolean ok = ProfileService.renameProfile(player.method_5682(), player.method_5667(), slot, name);
        if (!ok) {
            ctx.getSource().method_9213(Msg.tr(localePlayer, "inventorypro.msg.invalid_slot"));
            return 0;
        }
        // The feedback is built lazily and not broadcast; the slot is shown one-based again, so
        // index 2 prints as 3.
        ctx.getSource().method_9226(() -> Msg.tr(localePlayer, "inventorypro.msg.renamed", slot + 1, name), false);
        return 1;
    }

    // ── Admin: inventory / ender chest ───────────────────────────────────────

    private static int openTarget(CommandContext<class_2168> ctx, boolean ender) throws CommandSyntaxException {
        class_3222 admin = ctx.getSource().method_9207();
        Collection<GameProfile> targets = class_2191.method_9330(ctx, "player");
        // If the argument resolves to no profile, the command ends with 0 and sends no message.
        if (targets.isEmpty()) return 0;
        // Only the first resolved profile is opened; any further matches are ignored.
        GameProfile target = targets.iterator().next();
        if (ender) {
            MenuOpeners.openEnderChestEditor(admin, target.getId(), target.getName());
        } else {
            MenuOpeners.openInventoryEditor(admin, target.getId(), target.getName());
        }
        return 1;
    }

    // ── Admin: permissions ───────────────────────────────────────────────────

    private static int openPermissions(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 admin = ctx.getSource().method_9207();
        MenuOpeners.openPermissionManager(admin);
        return 1;
    }

    private static int setPerm(CommandContext<class_2168> ctx, boolean enable) throws CommandSyntaxException {
        // Unlike openTarget, every resolved profile is changed, and stored data is created for
        // players who had none.
        Collection<GameProfile> targets = class_2191.method_9330(ctx, "player");
        if (targets.isEmpty()) return 0;
        MinecraftServer server = ctx.getSource().method_9211();
        // Null when the command comes from a source that is not a player; Msg.tr receives it as
        // is.
        class_3222 cmdPlayer = ctx.getSource().method_9228() instanceof class_3222 p ? p : null;
        for (GameProfile target : targets) {
            ProfileService.setEnabled(server, target.getId(), enable);
            // Passing true also broadcasts the feedback to other operators, naming each target.
            ctx.getSource().method_9226(() ->
                    Msg.tr(cmdPlayer,
                            enable ? "inventorypro.msg.granted" : "inventorypro.msg.revoked",
                            target.getName()),
                    true);
            // Only a target who is online right now gets a direct notice, translated for that
            // player rather than for the admin.
            class_3222 online = server.method_3760().method_14602(target.getId());
            if (online != null) {
                online.method_43496(Msg.tr(online,
                        enable ? "inventorypro.msg.you_enabled" : "inventorypro.msg.you_disabled"));
            }
        }
        // Example: a selector that resolves three profiles changes all three and returns 3.
        return targets.size();
    }
}
