/*
 * Serves the minigames, spawn and hub commands, and only for senders that are players. Operators
 * who give arguments reach subcommands. start and stop force-start or clean up the sender's
 * current game. load reads a jar from the plugin's minigames data folder, then enables and
 * registers it if it is a MinigamePlugin. unload stops a registered minigame's games and deletes
 * their worlds, then unloads the minigame. In any other case /minigames opens the minigames
 * inventory, while spawn and hub take the player out of any game and teleport them to the lobby.
 */
package io.fendatix.mc;

import com.rylinaux.plugman.util.PluginUtil;

import io.fendatix.mgapi.Game;
import io.fendatix.mgapi.MinigamePlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.UnknownDependencyException;

public class MinigamesCmd implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player && label.equalsIgnoreCase("minigames")) {
			// A non-operator who gives arguments fails this test and falls through to the
			// inventory instead.
			if (args.length > 0 && sender.isOp()) {
				if (args[0].equalsIgnoreCase("start")) {
					Player p = (Player)sender;
		    		
		    		Game game = Fendatix.pl.getPlayerGame(p);
		    		
		    		if (game == null) {
		    			p.sendMessage(ChatColor.RED + "You aren't in game!");
		    		} else {
		    			p.sendMessage(ChatColor.GREEN + "Force starting...");
		    			game.forceStart();
		    		}
				} else if (args[0].equalsIgnoreCase("stop")) {
					Player p = (Player)sender;
		    		
		    		Game game = Fendatix.pl.getPlayerGame(p);
		    		
		    		if (game == null) {
		    			p.sendMessage(ChatColor.RED + "You aren't in game!");
		    		} else {
		    			p.sendMessage(ChatColor.GREEN + "Force stopping...");
		    			game.cleanup();
		    		}
				} else if (args[0].equalsIgnoreCase("load")) {
					// args[1] is a base name with ".jar" appended, so "load Foo" reads
					// minigames/Foo.jar inside the plugin's data folder.
					if (args.length < 2) {
						sender.sendMessage(ChatColor.RED + "Please specify the file name (excluding .jar).");
						return true;
					}
					
					File minigameDir = new File(Fendatix.pl.getDataFolder(), "minigames");
	                if (!minigameDir.exists()) {
	                	minigameDir.mkdir();
	                }
	                try {
	                	Plugin plug = Fendatix.pl.getPluginLoader().loadPlugin(new File(minigameDir, args[1] + ".jar"));
	                	// A jar that loads but isn't a MinigamePlugin is neither enabled nor
	                	// registered, and the sender gets no message.
	                	if (plug instanceof MinigamePlugin) {
	                		Bukkit.getLogger().log(Level.INFO, "Minigame loaded! [" + ((MinigamePlugin)plug).getName() + "]");
	                		Fendatix.pl.getPluginLoader().enablePlugin(plug);
	                		Fendatix.pl.addMinigame((MinigamePlugin)plug);
	                		
	                		sender.sendMessage(ChatColor.GREEN + "Minigame loaded! [" + ((MinigamePlugin)plug).getName() + "]");
	                	}
	                } catch (UnknownDependencyException | InvalidPluginException ex) {
	                	sender.sendMessage(ChatColor.RED + "An error occurred.");
	                }
				} else if (args[0].equalsIgnoreCase("unload")) {
					if (args.length < 2) {
						sender.sendMessage(ChatColor.RED + "Please specify the plugin name.");
						return true;
					}

					try {
						for (MinigamePlugin mp : Fendatix.pl.getMinigames()) {
							// The name match is case-sensitive, unlike the subcommand words, and
							// only the first match is handled because of the break.
							if (mp.getName().equals(args[1])) {
								List<Game> games = new ArrayList<>();
								// Copying the games first keeps the index valid if cleanup()
								// changes the manager's collection.
								games.addAll(mp.getGameManager().getGames());
								
								for (int i = 0; i < games.size(); i++) {
									mp.getWorldManager().deleteWorld(games.get(i).getWorld().getName());
						    		games.get(i).cleanup();
								}
								
								// The games are stopped before the plugin is unloaded. The text
								// returned by unload is logged, and the minigame is then dropped
								// from the registry.
								Bukkit.getLogger().log(Level.INFO, PluginUtil.unload(mp));
								Fendatix.pl.removeMinigame(mp);
								sender.sendMessage(ChatColor.GREEN + "Minigame unloaded!");
								break;
							}
						}
					} catch (Exception ex) {
						// Any failure during unload is printed to the console, and the sender sees
						// only a generic error.
						ex.printStackTrace();
						sender.sendMessage(ChatColor.RED + "An error occurred.");
					}
				}
	    		
	    		return true;
			}
			
			Fendatix.pl.openMinigamesInventory((Player)sender);
		} else if (sender instanceof Player && (label.equalsIgnoreCase("spawn") || label.equalsIgnoreCase("hub"))) {
			Player p = (Player)sender;
    		
    		Game game = Fendatix.pl.getPlayerGame(p);
    		
    		// The player leaves their game, if any, before the lobby teleport.
    		if (game != null) {
    			game.removePlayer(p);
    		}
    		
    		p.sendMessage(ChatColor.AQUA + "Teleporting...");
			Fendatix.pl.teleportToLobby(Arrays.asList(p));
		}
		return true;
	}
}
