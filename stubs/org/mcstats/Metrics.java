// Stand-in for the MCStats metrics client: the statistics service cannot be reached from here, so it sends nothing.
package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

	public Metrics(Plugin plugin) throws IOException {
	}

	public boolean start() {
		return false;
	}
}
