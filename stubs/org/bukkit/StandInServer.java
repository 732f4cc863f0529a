// Stand-in for the Minecraft server, and the start of this project: it enables the plug-in that plugin.yml names, with
// plugins/<name> as its data folder, runs its tasks on ticks, 20 a second, and prints its broadcasts. Each console
// line is a command from one player, whose messages print too; "stop" disables the plug-in and ends.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, BukkitScheduler {

	private record Task(Runnable task, long start, long period) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private final Player player = message -> System.out.println("[to player] " + message);
	private final Map<?, ?> commands;
	public final JavaPlugin plugin;
	private long tick = 0;

	public StandInServer() throws ReflectiveOperationException {
		Map<?, ?> yaml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		PluginDescriptionFile description = new PluginDescriptionFile(yaml);
		commands = (Map<?, ?>) yaml.get("commands");
		plugin = (JavaPlugin) Class.forName((String) yaml.get("main")).getDeclaredConstructor().newInstance();
		Bukkit.setServer(this);
		plugin.init(this, description, new File("plugins", description.getName()));
		plugin.onEnable();
	}

	@Override
	public int broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
		return 1;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + delay, Math.max(1, period)));
		return tasks.size();
	}

	// Runs the tasks due at this tick, then moves on to the next.
	public void tick() {
		for (Task task : tasks) {
			if (tick >= task.start && (tick - task.start) % task.period == 0) {
				task.task.run();
			}
		}
		tick++;
	}

	// Takes a console line as the player's command; returns false once it is "stop".
	public boolean command(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("stop")) {
			plugin.onDisable();
			return false;
		}
		if (commands.containsKey(words[0])) {
			plugin.onCommand(player, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} else {
			System.out.println("Unknown command: " + words[0]);
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		while (true) {
			server.tick();
			while (console.ready()) {
				if (!server.command(console.readLine())) {
					return;
				}
			}
			Thread.sleep(50);
		}
	}
}
