// Stand-in for the Bukkit API's Player: a player, who can send commands.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
}
