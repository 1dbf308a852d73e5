/*
 * Handles the zip command for operators: it requires exactly one loaded minigame, reads a folder
 * name from that minigame's config key master, and packs that folder from the server's world
 * container into output/world.zip under the working directory through Fendatix.pack.
 */
package io.fendatix.mc;

import io.fendatix.mgapi.MinigamePlugin;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ZipCmd implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Non-operators get no reply, and true is always returned so no usage text is shown.
		if (sender.isOp()) {
			File minigameDir = new File(Fendatix.pl.getDataFolder(), "minigames");
			if (!minigameDir.exists()) {
				minigameDir.mkdir();
			}
			List<MinigamePlugin> mgs = Fendatix.pl.getMinigames();
			if (mgs.size() == 0) {
				sender.sendMessage(ChatColor.RED + "You don't have any minigames loaded!");
				return true;
			}
			if (mgs.size() > 1) {
				sender.sendMessage(ChatColor.RED + "Only one minigame can be submitted. Remove any other minigame files in the <SERVER_ROOT>/plugins/Fendatix/minigames folder.");
				return true;
			}
			File dir = new File(".", "output");
			if (!dir.exists()) {
				dir.mkdir();
			}
			try {
				// Fails with the error message if output/world.zip already exists, since pack
				// creates the file anew.
				Fendatix.pack(new File(Bukkit.getWorldContainer(), mgs.get(0).getConfig().getString("master")).getAbsolutePath(), dir.getAbsolutePath() + "/world.zip");
				sender.sendMessage(ChatColor.GREEN + "Master world zipped! [" + mgs.get(0).getMinigameName() + ChatColor.GREEN + "]");
			} catch (IOException e) {						
				sender.sendMessage(ChatColor.RED + "Failed to pack world.");
				e.printStackTrace();
				return true;
			}
		}
		return true;
	}
}
