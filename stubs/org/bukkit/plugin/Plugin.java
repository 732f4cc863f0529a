// Stand-in for the Bukkit API's Plugin: a plug-in, as the scheduler and the metrics client take it.
package org.bukkit.plugin;

public interface Plugin {
}
