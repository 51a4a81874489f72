// Stand-in for the Paper API (org.bukkit.event.Event): what the host fires to listeners.
package org.bukkit.event;

public abstract class Event {}
