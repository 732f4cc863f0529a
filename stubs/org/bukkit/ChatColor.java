// Stand-in for the Bukkit API's ChatColor: the colours this project uses, each printing as its "§" code.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), GREEN('a'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
