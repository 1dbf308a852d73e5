// Stand-in for the Bukkit API's Bukkit class. Its state is the stand-in server's, which host.Server fills.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	// Host side: the world container, the loaded worlds, the players who joined, the plug-ins and the tasks.
	public static File container;
	public static final Map<String, World> worlds = new LinkedHashMap<>();
	public static final Map<String, Player> players = new LinkedHashMap<>();
	public static PluginManager pluginManager;
	public static BukkitScheduler scheduler;

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	public static Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public static OfflinePlayer[] getOfflinePlayers() {
		return players.values().toArray(new OfflinePlayer[0]);
	}

	public static Player getPlayer(UUID id) {
		return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
	}

	public static World getWorld(String name) {
		return worlds.get(name);
	}

	public static List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	public static File getWorldContainer() {
		return container;
	}

	/**
	 * Ignores save and only drops the name from the world map; Bukkit saves the world to disk
	 * first when save is true.
	 */
	public static boolean unloadWorld(String name, boolean save) {
		return worlds.remove(name) != null;
	}

	/**
	 * Prints once to standard output instead of sending the message to each online player.
	 */
	public static int broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
		return players.size();
	}

	public static Logger getLogger() {
		return logger("Server");
	}

	// Host side: a logger that prints "[LEVEL] [name] message".
	public static Logger logger(String name) {
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return logger;
	}
}
