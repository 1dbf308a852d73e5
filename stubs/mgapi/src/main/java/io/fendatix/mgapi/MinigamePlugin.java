// Stand-in for the MinigamesAPI's MinigamePlugin: the base of a minigame plug-in, with its games and the manager
// of their worlds.
package io.fendatix.mgapi;

import com.onarandombox.MultiverseCore.MultiverseCore;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class MinigamePlugin extends JavaPlugin {
	private final GameManager gameManager = new GameManager();
	private final WorldManager worldManager = new WorldManager();

	public abstract String getMinigameName();

	public abstract String getMinigameDescription();

	public abstract Material getMinigameMaterial();

	public abstract String getAuthors();

	public abstract List<String> getOwnerUUIDs();

	public abstract void createGame();

	public abstract void openInventory(Player p);

	public GameManager getGameManager() {
		return gameManager;
	}

	public WorldManager getWorldManager() {
		return worldManager;
	}

	public static class GameManager {
		private final List<Game> games = new ArrayList<>();

		public List<Game> getGames() {
			return games;
		}
	}

	// Game worlds are Multiverse worlds.
	public static class WorldManager {
		public boolean deleteWorld(String name) {
			return ((MultiverseCore) Bukkit.getPluginManager().getPlugin("Multiverse-Core")).getMVWorldManager().deleteWorld(name, true, true);
		}
	}
}
