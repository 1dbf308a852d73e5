// Stand-in for Multiverse-Core, loaded as the plug-in "Multiverse-Core": a world manager over the stand-in
// server's worlds and the world folders on disk.
package com.onarandombox.MultiverseCore;

import com.onarandombox.MultiverseCore.api.MultiverseWorld;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class MultiverseCore extends JavaPlugin {
	private final WorldManager worldManager = new WorldManager();

	public WorldManager getMVWorldManager() {
		return worldManager;
	}

	public static class WorldManager {
		public MultiverseWorld getMVWorld(String name) {
			return Bukkit.getWorld(name) == null ? null : new MultiverseWorld(Bukkit.getWorld(name));
		}

		public Collection<MultiverseWorld> getMVWorlds() {
			return Bukkit.getWorlds().stream().map(MultiverseWorld::new).toList();
		}

		// World folders on disk that are not loaded.
		public Collection<String> getUnloadedWorlds() {
			return Arrays.stream(Bukkit.getWorldContainer().listFiles()).filter(f -> new File(f, "level.dat").exists() && Bukkit.getWorld(f.getName()) == null).map(File::getName).toList();
		}

		// Unloads the world and deletes its folder; answers whether a world folder was deleted.
		public boolean deleteWorld(String name, boolean removeFromConfig, boolean deleteWorldFolder) {
			Bukkit.unloadWorld(name, false);
			File folder = new File(Bukkit.getWorldContainer(), name);
			if (!new File(folder, "level.dat").exists()) {
				return false;
			}
			try (Stream<Path> files = Files.walk(folder.toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return !folder.exists();
		}
	}
}
