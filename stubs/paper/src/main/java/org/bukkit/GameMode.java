// Stand-in for the Paper API (org.bukkit.GameMode): the four game modes.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
