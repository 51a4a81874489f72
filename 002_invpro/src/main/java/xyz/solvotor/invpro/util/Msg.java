/*
 * Builds chat text for each recipient. Clients that have the mod get a translatable component
 * keyed by the message key. Everyone else gets one literal line joining the Japanese and English
 * texts with " / ", and fmt fills in the %-style arguments for each table.
 */
package xyz.solvotor.invpro.util;

import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import xyz.solvotor.invpro.tracker.ClientModTracker;

/**
 * サーバー → チャット通知の翻訳ヘルパー。
 * 受信プレイヤーごとに「Mod導入済みか」を ClientModTracker で判定し、
 * - 導入済み: 翻訳キー（クライアント側の言語ファイルで表示される）
 * - 未導入/バニラ/null: 日本語 / 英語 のバイリンガル文
 * を返す。
 */
public final class Msg {

    private Msg() {}

    /**
     * Fallback texts keyed by the same keys the modded client translates. Map.ofEntries makes the
     * table immutable and fails at class load on a duplicate key.
     */
    private static final Map<String, String> JP = Map.ofEntries(
        Map.entry("inventorypro.msg.server_only",       "サーバー上でのみ実行できます。"),
        Map.entry("inventorypro.msg.invalid_slot",      "無効なプロフィールスロットです。"),
        Map.entry("inventorypro.msg.profile_disabled",  "プロフィール機能が無効です。管理者に有効化を依頼してください。"),
        Map.entry("inventorypro.msg.already_on_slot",   "既にプロフィール#%dを使用中です。"),
        Map.entry("inventorypro.msg.switched",          "プロフィール#%dを保存し、プロフィール#%d(%s)に切り替えました。"),
        Map.entry("inventorypro.msg.renamed",           "プロフィール#%dの名前を「%s」に変更しました。"),
        Map.entry("inventorypro.msg.no_permission",     "この操作を行う権限がありません。"),
        Map.entry("inventorypro.msg.granted",           "%s にプロフィール機能を有効化しました。"),
        Map.entry("inventorypro.msg.revoked",           "%s のプロフィール機能を無効化しました。"),
        Map.entry("inventorypro.msg.you_enabled",       "管理者がプロフィール機能を有効化しました。/invpro profile menu で開けます。"),
        Map.entry("inventorypro.msg.you_disabled",      "管理者がプロフィール機能を無効化しました。"),
        Map.entry("inventorypro.msg.unknown_player",    "不明なプレイヤー: %s")
    );

    /**
     * Must keep the same keys and placeholder order as JP, since tr formats both tables with one
     * argument array. For example, switched takes the old slot, the new slot and then the name.
     */
    private static final Map<String, String> EN = Map.ofEntries(
        Map.entry("inventorypro.msg.server_only",       "This action can only be performed on a server."),
        Map.entry("inventorypro.msg.invalid_slot",      "Invalid profile slot."),
        Map.entry("inventorypro.msg.profile_disabled",  "You do not have profile access. Ask an admin to enable it."),
        Map.entry("inventorypro.msg.already_on_slot",   "You are already on profile #%d."),
        Map.entry("inventorypro.msg.switched",          "Saved profile #%d and switched to profile #%d (%s)."),
        Map.entry("inventorypro.msg.renamed",           "Profile #%d renamed to \"%s\"."),
        Map.entry("inventorypro.msg.no_permission",     "You do not have permission to use this."),
        Map.entry("inventorypro.msg.granted",           "Granted profile access to %s."),
        Map.entry("inventorypro.msg.revoked",           "Revoked profile access from %s."),
        Map.entry("inventorypro.msg.you_enabled",       "An admin has enabled the profile system for you. Open /invpro profile menu."),
        Map.entry("inventorypro.msg.you_disabled",      "An admin has disabled the profile system for you."),
        Map.entry("inventorypro.msg.unknown_player",    "Unknown player: %s")
    );

    /**
     * 受信プレイヤーに合わせたテキストを返す。
     *
     * - recipient が Mod導入済みの場合は翻訳キーのテキスト。
     * - recipient == null または Mod未導入の場合は「日本語 / 英語」の1行バイリンガル。
     */
    public static class_2561 tr(class_3222 recipient, String key, Object... args) {
        if (recipient != null && ClientModTracker.hasMod(recipient)) {
            return class_2561.method_43469(key, args);
        }
        // Example: already_on_slot with argument 3 yields "既にプロフィール#3を使用中です。 / You are already on
        // profile #3."
        return class_2561.method_43470(fmt(JP, key, args) + " / " + fmt(EN, key, args));
    }

    private static String fmt(Map<String, String> table, String key, Object... args) {
        // An unknown key falls back to the key string itself, so both halves show the key rather
        // than nothing.
        String pattern = table.getOrDefault(key, key);
        try {
            // With no arguments the pattern is returned as is, so its % signs are not interpreted.
            // A format failure, such as a string passed for %d, returns the raw pattern instead of
            // throwing.
            return args.length == 0 ? pattern : String.format(pattern, args);
        } catch (Exception e) {
            return pattern;
        }
    }
}
