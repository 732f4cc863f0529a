// Stand-in for the Bukkit API's BukkitScheduler: runs a plug-in's tasks on the server's ticks, 20 a second.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

	// Runs the task after delay ticks, then every period ticks, and returns the task's id.
	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
}
