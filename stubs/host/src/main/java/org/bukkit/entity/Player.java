// Stand-in for the Bukkit API's Player: a player of the stand-in server, driven from its console. It keeps what
// the console shows (place, game mode, hotbar, open menu); the other settings only matter to a game client.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

/**
 * A class here, whereas Bukkit's Player is an interface.
 */
public class Player implements Entity, CommandSender, OfflinePlayer {
	private final String name;
	private final boolean op;
	private final UUID id;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private InventoryView view;

	// Host side: an offline-mode player, whose UUID comes from the name.
	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
		this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return id;
	}

	public boolean isOp() {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location to) {
		location = to;
		return true;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public InventoryView getOpenInventory() {
		return view;
	}

	public InventoryView openInventory(Inventory inventory) {
		return view = new InventoryView(inventory);
	}

	/**
	 * Sends a chat line naming the sound instead of playing it; the entity, volume and pitch are
	 * ignored.
	 */
	public void playSound(Entity entity, Sound sound, float volume, float pitch) {
		sendMessage("(sound " + sound + ")");
	}

	public Spigot spigot() {
		return new Spigot();
	}

	/**
	 * This method and each setter below have empty bodies, so none of the state they set in Bukkit
	 * changes here.
	 */
	public void showPlayer(Plugin plugin, Player player) {
	}

	public void updateInventory() {
	}

	public void setTotalExperience(int exp) {
	}

	public void setExp(float exp) {
	}

	public void setLevel(int level) {
	}

	public void setHealth(double health) {
	}

	public void setHealthScaled(boolean scale) {
	}

	public void setSaturation(float value) {
	}

	public void setInvulnerable(boolean flag) {
	}

	public void setInvisible(boolean invisible) {
	}

	public void setFallDistance(float distance) {
	}

	public void setVelocity(Vector velocity) {
	}

	public void setFlying(boolean value) {
	}

	public void setFoodLevel(int value) {
	}

	public void setFireTicks(int ticks) {
	}

	public void setVisualFire(boolean fire) {
	}

	public void setArrowsInBody(int count) {
	}

	public void setBedSpawnLocation(Location location, boolean force) {
	}

	public void setCustomName(String name) {
	}

	public void setGlowing(boolean flag) {
	}

	public void setSilent(boolean flag) {
	}

	public void setCanPickupItems(boolean pickup) {
	}

	// Nobody hides players on the stand-in server.
	public static class Spigot {
		public Set<Player> getHiddenPlayers() {
			return Set.of();
		}
	}
}
