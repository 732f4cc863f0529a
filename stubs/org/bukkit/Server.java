// Stand-in for the Bukkit API's Server: what a plug-in asks of the server that loads it.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	int broadcastMessage(String message);

	BukkitScheduler getScheduler();
}
