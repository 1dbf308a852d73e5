// Stand-in for a minigame built on the MinigamesAPI. Its name, description, material, authors, owners, player
// limit and master world come from its config.yml; each game plays in a copy of the master world.
package example;

import io.fendatix.mgapi.Game;
import io.fendatix.mgapi.GameStatus;
import io.fendatix.mgapi.MinigamePlugin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;

public class Example extends MinigamePlugin {
	// Shared by every copy of this minigame that is loaded, so that their game worlds never meet.
	private static int games;

	public String getMinigameName() {
		return getConfig().getString("name");
	}

	public String getMinigameDescription() {
		return getConfig().getString("description");
	}

	public Material getMinigameMaterial() {
		return Material.valueOf(getConfig().getString("material"));
	}

	public String getAuthors() {
		return getConfig().getString("authors");
	}

	public List<String> getOwnerUUIDs() {
		return getConfig().getStringList("owners");
	}

	public void createGame() {
		int id = ++games;
		Path master = new File(Bukkit.getWorldContainer(), getConfig().getString("master")).toPath();
		Path world = master.resolveSibling(master.getFileName() + "-1654-" + id);
		try (Stream<Path> files = Files.walk(master)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, world.resolve(master.relativize(file)));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		getGameManager().getGames().add(new Game(this, id, new WorldCreator(world.getFileName().toString()).createWorld(), getConfig().getInt("max-players")));
	}

	// Puts the player into the first game with a free slot that has not started.
	public void openInventory(Player p) {
		for (Game game : getGameManager().getGames()) {
			if (game.getPlayers().size() < game.getMaxPlayers() && game.getStatus() == GameStatus.WAITING) {
				game.addPlayer(p);
				return;
			}
		}
		p.sendMessage("No game to join yet.");
	}
}
