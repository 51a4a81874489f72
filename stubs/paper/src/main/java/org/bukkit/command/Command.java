// Stand-in for the Paper API (org.bukkit.command.Command): a command declared in plugin.yml, with the
// executor and tab completer the plugin sets.
package org.bukkit.command;

import java.util.List;

public final class Command {
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter completer) { this.tabCompleter = completer; }

    /** Host side: runs the executor; false when none is set or it returns false. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    /** Host side: the completer's suggestions, or none. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> out = tabCompleter == null ? null : tabCompleter.onTabComplete(sender, this, alias, args);
        return out == null ? List.of() : out;
    }
}
