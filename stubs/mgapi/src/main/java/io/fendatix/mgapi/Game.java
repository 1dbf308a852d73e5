// Stand-in for the MinigamesAPI's Game: one game of a minigame, played in a world of its own.
package io.fendatix.mgapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class Game {
	private final MinigamePlugin minigame;
	private final int id;
	private final World world;
	private final int maxPlayers;
	private final List<Player> players = new ArrayList<>();
	private GameStatus status = GameStatus.WAITING;

	public Game(MinigamePlugin minigame, int id, World world, int maxPlayers) {
		this.minigame = minigame;
		this.id = id;
		this.world = world;
		this.maxPlayers = maxPlayers;
	}

	public int getId() {
		return id;
	}

	public World getWorld() {
		return world;
	}

	public List<Player> getPlayers() {
		return players;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public GameStatus getStatus() {
		return status;
	}

	public void addPlayer(Player p) {
		players.add(p);
		p.teleport(world.getSpawnLocation());
		p.sendMessage("Joined " + minigame.getMinigameName() + " game #" + id);
	}

	public void removePlayer(Player p) {
		players.remove(p);
	}

	public void forceStart() {
		status = GameStatus.RUNNING;
		players.forEach(p -> p.sendMessage("Game #" + id + " started!"));
	}

	// Ends the game: its players leave it and the minigame drops it.
	public void cleanup() {
		players.clear();
		minigame.getGameManager().getGames().remove(this);
	}
}
