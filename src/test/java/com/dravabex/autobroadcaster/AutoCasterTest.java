/*
 * Tests the AutoCaster plug-in end to end by starting a StandInServer, running its ticks and
 * commands, and comparing what lands on System.out, which setUp captures in a buffer. Each step
 * reads and clears that buffer, so each assertion sees only the output since the last step.
 */
package com.dravabex.autobroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.StandInServer;
import org.bukkit.command.Command;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AutoCasterTest {

	private static final String VERSION = "[to player] §7[§aAutoCaster§7] §fV 1.0\n";
	private final File dataFolder = new File("plugins/AutoBroadcaster");
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void setUp() {
		// The line counter is static, so it must be reset or one test's broadcasts would shift the
		// next test's starting message.
		AutoCaster.currentLine = 0;
		System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
		// Creating the folder first keeps listFiles from returning null when no earlier run left
		// it behind.
		dataFolder.mkdirs();
		for (File file : dataFolder.listFiles()) {
			file.delete();
		}
		dataFolder.delete();
	}

	// Starts the server with a one-second interval and these messages.
	private void start(String messages) throws Exception {
		dataFolder.mkdirs();
		Files.writeString(new File(dataFolder, "config.yml").toPath(),
				"timehour: 0\ntimemin: 0\ntimesec: 1\nprefix: '&6[News]'\n");
		Files.writeString(new File(dataFolder, "messages.txt").toPath(), messages);
		server = new StandInServer();
		// Clears the enable messages so the first tick's output stands alone.
		shown();
	}

	private String shown() {
		String text = console.toString(StandardCharsets.UTF_8);
		console.reset();
		return text;
	}

	private String tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
		return shown();
	}

	private String command(String line) {
		server.command(line);
		return shown();
	}

	@Test
	void enableWritesTheDefaultsAndBroadcastsAtOnce() throws Exception {
		server = new StandInServer();
		assertTrue(shown().contains("[AutoBroadcaster]  has been enabled and is running V1.0"));
		assertTrue(new File(dataFolder, "config.yml").exists() && new File(dataFolder, "messages.txt").exists());
		assertEquals("[broadcast] §6[§eBroadcast§6] §aWelcome to the server!\n", tick(1));
	}

	@Test
	void timerSendsTheMessagesInTurnOnTheInterval() throws Exception {
		start("&aone$n&ltwo\nthree\n");
		// With a one-second interval and a first run at once, every 20 ticks hold exactly one
		// broadcast: ticks 0 to 19 run only tick 0.
		assertEquals("[broadcast] §6[News] §aone\n§ltwo\n", tick(20));
		assertEquals("[broadcast] §6[News] three\n", tick(20));
		assertEquals("[broadcast] §6[News] §aone\n§ltwo\n", tick(20));
		Files.writeString(new File(dataFolder, "messages.txt").toPath(), "four\n");
		tick(20);
		assertEquals("[broadcast] §6[News] four\n", tick(20));
	}

	@Test
	void abcShowsTheVersionToTheSender() throws Exception {
		start("one\n");
		assertEquals(VERSION, command("abc"));
		// The sender prints without the "[to player] " prefix, which is 12 characters, hence the
		// substring below.
		server.plugin.onCommand(System.out::println, new Command("abc"), "abc", new String[] {"preview"});
		assertEquals(VERSION.substring(12) + "§6[News] one\n", shown());
	}

	@Test
	void previewShowsTheNextMessageToTheSenderAlone() throws Exception {
		start("one\ntwo\nthree");
		tick(1);
		assertEquals(VERSION + "[to player] §6[News] two\n", command("abc preview"));
		assertEquals(VERSION, command("abc previw"));
		// Ticks 1 to 20 broadcast "three", so the preview moved past "two".
		assertEquals("[broadcast] §6[News] three\n", tick(20));
	}

	@Test
	void timerSendsNothingWithoutMessagesAndTheServerGoesOn() throws Exception {
		start("one\n");
		new File(dataFolder, "messages.txt").delete();
		// 41 ticks cover three due runs, at ticks 0, 20 and 40.
		assertEquals("", tick(41));
		assertEquals(VERSION, command("abc"));
	}
}
