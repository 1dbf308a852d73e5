/*
 * Handles the operator-only clean command in two stages. First it deletes every Multiverse world,
 * loaded or unloaded, whose name contains a fixed marker substring. Then it stops every game of
 * every registered minigame plugin by deleting the game's world and calling its cleanup. The main
 * plugin's creating flag is set to true before either stage and back to false at the end. Each
 * world deletion reports success or failure to the sender.
 */
package io.fendatix.mc;

import com.onarandombox.MultiverseCore.MultiverseCore;
import com.onarandombox.MultiverseCore.api.MultiverseWorld;

import io.fendatix.mgapi.Game;
import io.fendatix.mgapi.MinigamePlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CleanCmd implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (label.equalsIgnoreCase("clean")) {
			if (!sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
				return true;
			}
			
			// Multiverse-Core is looked up by name on each call. A null result means it isn't
			// enabled, so the command returns before changing anything.
			MultiverseCore mv = (MultiverseCore)Bukkit.getPluginManager().getPlugin("Multiverse-Core");
			if (mv == null) {
				sender.sendMessage(ChatColor.RED + "Multiverse-Core isn't enabled!");
				return true;
			}
			
			Fendatix.pl.setCreating(true);
			
			Collection<MultiverseWorld> worlds = mv.getMVWorldManager().getMVWorlds();
			for (MultiverseWorld world : worlds) {
				if (world.getName().contains("-1654")) {
					if (mv.getMVWorldManager().deleteWorld(world.getName(), true, true)) {
						sender.sendMessage(ChatColor.GREEN + "Deleted " + world.getName());
					} else {
						sender.sendMessage(ChatColor.RED + "Failed to delete " + world.getName() + " (check console)");
					}
				}
			}
			
			// This second pass matches unloaded worlds by their plain name strings and deletes
			// them the same way as the loaded ones.
			for (String world : mv.getMVWorldManager().getUnloadedWorlds()) {
				if (world.contains("-1654")) {
					if (mv.getMVWorldManager().deleteWorld(world, true, true)) {
						sender.sendMessage(ChatColor.GREEN + "Deleted " + world);
					} else {
						sender.sendMessage(ChatColor.RED + "Failed to delete " + world + " (check console)");
					}
				}
			}
			
			for (MinigamePlugin mp : Fendatix.pl.getMinigames()) {
				// The games are copied into a new list, so the loop's index stays valid even if
				// cleanup() changes the manager's own collection.
				List<Game> games = new ArrayList<>();
				games.addAll(mp.getGameManager().getGames());
				
				for (int i = 0; i < games.size(); i++) {
					sender.sendMessage(ChatColor.GREEN + "Stopping game #" + games.get(i).getId());
					// The world is deleted through the minigame's own world manager before the
					// game's cleanup runs.
					mp.getWorldManager().deleteWorld(games.get(i).getWorld().getName());
		    		games.get(i).cleanup();
				}
			}
			
			sender.sendMessage(ChatColor.GREEN + "Cleaning finished!");
			
			Fendatix.pl.setCreating(false);
			
			return true;
		}
		return true;
	}
}
