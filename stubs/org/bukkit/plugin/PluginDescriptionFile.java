// Stand-in for the Bukkit API's PluginDescriptionFile: the name and version from plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public final class PluginDescriptionFile {

	private final Map<?, ?> yaml;

	public PluginDescriptionFile(Map<?, ?> yaml) {
		this.yaml = yaml;
	}

	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}
}
