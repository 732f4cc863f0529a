/*
 * Rotates through the lines of a text file, broadcasting one line to all players on a repeating
 * timer. It also provides a command that shows the plugin version and can preview the next line to
 * its sender. onEnable writes the default config and messages files when they are missing, turns
 * the configured hours, minutes and seconds into a tick period, and schedules broadcastMessage.
 * broadcastMessage and sendPreview share the static currentLine index. Each reads the line at that
 * index, turns & codes into § codes and $n into newlines in both the line and the prefix, sends
 * the result, then advances or wraps the index using a fresh line count of the file.
 */
package com.dravabex.autobroadcaster;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class AutoCaster extends JavaPlugin {

	public static AutoCaster plugin;
	/**
	 * Zero-based index of the next message line. It is static, so the timer and the preview
	 * command move through one shared rotation; both run on the main server thread, so their
	 * updates never overlap.
	 */
	public static int currentLine = 0;
	/**
	 * Holds the id the scheduler returns for the repeating broadcast task.
	 */
	public static int tid = 0;
	public static int running = 1;

	@Override
	public void onEnable() {

		// Runs only when config.yml is missing, so an existing file is left as it is.
		if(!new File(getDataFolder(), "config.yml").exists()) {
			this.saveDefaultConfig();
			this.saveConfig();
		}

		File t = new File(getDataFolder(), "messages.txt");
		if (!t.exists()) {
			// Copies the bundled messages.txt into the data folder; the false flag keeps an
			// existing copy from being replaced.
			this.saveResource("messages.txt", false);
		}
		int hours = getConfig().getInt("timehour") * 60 * 60;
		int mins = getConfig().getInt("timemin") * 60;
		int sec = getConfig().getInt("timesec");
		// Period in seconds; for timehour 0, timemin 5 and timesec 30 it is 0 + 300 + 30 = 330.
		final int interval = hours + mins + sec;
		// A delay of 0 sends the first broadcast at once, then one every interval * 20 ticks,
		// since the server runs 20 ticks a second; 330 seconds gives 6600 ticks.
		tid = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				try {
					// This path is resolved against the server's working directory rather than
					// built from getDataFolder.
					broadcastMessage("plugins/AutoBroadcaster/messages.txt");
				} catch (IOException e) { 
					e.printStackTrace();
				}
			}
		}, 0L, interval * 20); 
		Logger logger = getLogger(); 
		// Metrics start only when this flag is true; a connection failure is logged and does not
		// stop the plugin from enabling.
		if (getConfig().getBoolean("Metrics.Enabled")) {
			try {
				Metrics metrics = new Metrics(this);
				metrics.start();
				logger.info(" Metrics has connected. Thank you!"); 
			} catch(IOException e) {
				logger.info(" Metrics failed to connect :<");

			}
		} else {
			logger.info("Mertics support disabled");
		}
		PluginDescriptionFile pdFile = this.getDescription();
		logger.info(" has been enabled and is running V" + pdFile.getVersion()); 
	} 

	@Override
	public void onDisable() {
		Logger logger = getLogger();
		logger.info(" has been disabled!"); 

	}

	/**
	 * Sends the next message to the given sender only. It also advances the shared index, so a
	 * preview uses up the message the timer would have sent next.
	 */
	public void sendPreview(String fileName, CommandSender sender) throws IOException {
		String prefix = getConfig().getString("prefix");
		FileInputStream fs = new FileInputStream(fileName);
		BufferedReader br = new BufferedReader(new InputStreamReader(fs));
		// Skips currentLine lines so the next readLine returns the line at that zero-based index;
		// the file is reopened and rescanned on every call.
		for(int i=0; i< currentLine; i++) {
			br.readLine();
		}
		String line = br.readLine();
		// Null means the index is past the end, for example after lines were removed from the
		// file. The index resets and nothing is sent this time, so the first line goes out on the
		// next call.
		if (line == null) {
			br.close();
			currentLine = 0;
			return;
		}

		// Each & code becomes the matching § colour or format code. The patterns hold no regex
		// metacharacters, so replaceAll acts as a plain replace; "&aHi" becomes "§aHi".
		line = line.replaceAll("&0", "§0");
		line = line.replaceAll("&1", "§1");
		line = line.replaceAll("&2", "§2");
		line = line.replaceAll("&3", "§3");
		line = line.replaceAll("&4", "§4");
		line = line.replaceAll("&5", "§5");
		line = line.replaceAll("&6", "§6");
		line = line.replaceAll("&7", "§7");
		line = line.replaceAll("&8", "§8");
		line = line.replaceAll("&9", "§9");
		line = line.replaceAll("&a", "§a");
		line = line.replaceAll("&b", "§b");
		line = line.replaceAll("&c", "§c");
		line = line.replaceAll("&d", "§d");
		line = line.replaceAll("&e", "§e");
		line = line.replaceAll("&f", "§f");
		line = line.replaceAll("&k", "§k"); 
		line = line.replaceAll("&l", "§l");
		line = line.replaceAll("&m", "§m");
		line = line.replaceAll("&n", "§n");
		line = line.replaceAll("&o", "§o");
		line = line.replaceAll("&r", "§r");

		// The $ is escaped because it is a regex anchor; "Hi$nthere" becomes "Hi" and "there" on
		// two lines.
		line = line.replaceAll("\\$n", "\n");

		// The config must define prefix, since getString gives null for an absent key with no
		// default, and these calls dereference it.
		prefix = prefix.replaceAll("&0", "§0");
		prefix = prefix.replaceAll("&1", "§1");
		prefix = prefix.replaceAll("&2", "§2");
		prefix = prefix.replaceAll("&3", "§3");
		prefix = prefix.replaceAll("&4", "§4");
		prefix = prefix.replaceAll("&5", "§5");
		prefix = prefix.replaceAll("&6", "§6");
		prefix = prefix.replaceAll("&7", "§7");
		prefix = prefix.replaceAll("&8", "§8");
		prefix = prefix.replaceAll("&9", "§9");
		prefix = prefix.replaceAll("&a", "§a");
		prefix = prefix.replaceAll("&b", "§b");
		prefix = prefix.replaceAll("&c", "§c");
		prefix = prefix.replaceAll("&d", "§d");
		prefix = prefix.replaceAll("&e", "§e");
		prefix = prefix.replaceAll("&f", "§f");
		prefix = prefix.replaceAll("&k", "§k");
		prefix = prefix.replaceAll("&l", "§l");
		prefix = prefix.replaceAll("&m", "§m");
		prefix = prefix.replaceAll("&n", "§n");
		prefix = prefix.replaceAll("&o", "§o");
		prefix = prefix.replaceAll("&r", "§r");

		prefix = prefix.replaceAll("\\$n", "\n");


		br.close();
		// Prefix and line are joined by one space.
		sender.sendMessage(prefix + " " + line);
		// Counts the lines by skipping to the end of the file. The count is taken after
		// sending, so it always reflects the file's current contents.
		LineNumberReader lnr = new LineNumberReader(new FileReader(new File(fileName)));
		lnr.skip(Long.MAX_VALUE);
		int lastLine = lnr.getLineNumber(); 
		lnr.close();
		// Wraps the index to 0 once the line just sent is the last one. For a file "a\nb" (or "a\nb\n"),
		// lastLine is 2, so messages go 0, 1, 0, 1.
		if(((currentLine + 1) == lastLine)) {
			currentLine = 0;
		} else {
			currentLine++;
		}
	}

	/**
	 * Called by the repeating task. It follows the same steps as sendPreview but sends to every
	 * online player through the server. Both methods advance the same currentLine, so their skip,
	 * reset and wrap rules must stay identical for the rotation to stay in order.
	 */
	public void broadcastMessage(String fileName) throws IOException {
		String prefix = getConfig().getString("prefix");
		FileInputStream fs = new FileInputStream(fileName);
		BufferedReader br = new BufferedReader(new InputStreamReader(fs));
		for(int i=0; i< currentLine; i++) {
			br.readLine();
		}
		String line = br.readLine();
		if (line == null) {
			br.close();
			currentLine = 0;
			return;
		}

		line = line.replaceAll("&0", "§0");
		line = line.replaceAll("&1", "§1");
		line = line.replaceAll("&2", "§2");
		line = line.replaceAll("&3", "§3");
		line = line.replaceAll("&4", "§4");
		line = line.replaceAll("&5", "§5");
		line = line.replaceAll("&6", "§6");
		line = line.replaceAll("&7", "§7");
		line = line.replaceAll("&8", "§8");
		line = line.replaceAll("&9", "§9");
		line = line.replaceAll("&a", "§a");
		line = line.replaceAll("&b", "§b");
		line = line.replaceAll("&c", "§c");
		line = line.replaceAll("&d", "§d");
		line = line.replaceAll("&e", "§e");
		line = line.replaceAll("&f", "§f");
		line = line.replaceAll("&k", "§k"); 
		line = line.replaceAll("&l", "§l");
		line = line.replaceAll("&m", "§m");
		line = line.replaceAll("&n", "§n");
		line = line.replaceAll("&o", "§o");
		line = line.replaceAll("&r", "§r");

		line = line.replaceAll("\\$n", "\n");

		prefix = prefix.replaceAll("&0", "§0");
		prefix = prefix.replaceAll("&1", "§1");
		prefix = prefix.replaceAll("&2", "§2");
		prefix = prefix.replaceAll("&3", "§3");
		prefix = prefix.replaceAll("&4", "§4");
		prefix = prefix.replaceAll("&5", "§5");
		prefix = prefix.replaceAll("&6", "§6");
		prefix = prefix.replaceAll("&7", "§7");
		prefix = prefix.replaceAll("&8", "§8");
		prefix = prefix.replaceAll("&9", "§9");
		prefix = prefix.replaceAll("&a", "§a");
		prefix = prefix.replaceAll("&b", "§b");
		prefix = prefix.replaceAll("&c", "§c");
		prefix = prefix.replaceAll("&d", "§d");
		prefix = prefix.replaceAll("&e", "§e");
		prefix = prefix.replaceAll("&f", "§f");
		prefix = prefix.replaceAll("&k", "§k");
		prefix = prefix.replaceAll("&l", "§l");
		prefix = prefix.replaceAll("&m", "§m");
		prefix = prefix.replaceAll("&n", "§n");
		prefix = prefix.replaceAll("&o", "§o");
		prefix = prefix.replaceAll("&r", "§r");
		
		prefix = prefix.replaceAll("\\$n", "\n");


		br.close();
		getServer().broadcastMessage(prefix + " " + line);
		LineNumberReader lnr = new LineNumberReader(new FileReader(new File(fileName)));
		lnr.skip(Long.MAX_VALUE);
		int lastLine = lnr.getLineNumber(); 
		lnr.close();
		// With a one-line file, lastLine is 1 and the index stays at 0, so the same message
		// repeats.
		if(((currentLine + 1) == lastLine)) {
			currentLine = 0;
		} else {
			currentLine++;
		}
	}

	/**
	 * Acts only when the command name is abc. The version line is always sent first, and preview
	 * also uses up the next message. Returning true on every path means Bukkit never prints the
	 * command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
		if (cmd.getName().equalsIgnoreCase("abc")) {
			PluginDescriptionFile pdfFile = this.getDescription();
			sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + "AutoCaster" + ChatColor.GRAY + "] " + ChatColor.WHITE + "V " + pdfFile.getVersion());
			if (args.length > 0 && args[0].equalsIgnoreCase("preview")) {
				try {
					sendPreview("plugins/AutoBroadcaster/messages.txt", sender);
				} catch (IOException e) {
					// IO failures, such as a missing messages file, are only printed to the
					// console; the sender gets just the version line.
					e.printStackTrace();
				}
			}
		} 
		return true;
	}

}
