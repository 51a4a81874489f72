// Stand-in for the Paper API (org.bukkit.entity.HumanEntity): who clicks in or closes a view.
package org.bukkit.entity;

public interface HumanEntity {}
