// Stand-in for the Paper server's console as a command sender: every permission, replies printed.
package org.bukkit.standin;

import net.kyori.adventure.text.Component;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public final class ConsoleSender implements CommandSender {
    @Override public void sendMessage(String message) { System.out.println("[to console] " + message); }
    @Override public void sendMessage(Component message) { sendMessage(Server.plain(message)); }
    @Override public boolean hasPermission(String node) { return true; }
}
