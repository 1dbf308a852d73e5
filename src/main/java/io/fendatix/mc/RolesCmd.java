/*
 * Serves an operator-only roles command that edits a per-player role list stored in the plugin
 * config under "<uuid>.roles", and supplies tab completion for it. The target can be a UUID or an
 * offline player's exact name, which is replaced by that player's UUID before validation. add and
 * remove change a single role. set replaces the list with the valid, de-duplicated roles from a
 * comma-separated argument, and list prints the list. Every change is saved to the config file at
 * once.
 */
package io.fendatix.mc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class RolesCmd implements TabExecutor {
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (label.equalsIgnoreCase("roles")) {
			if (sender.isOp()) {
				// Three arguments are needed, except for list, which accepts exactly two: "list
				// Steve" passes, while "add Steve" is rejected.
				if (args.length < 3 && !(args.length == 2 && args[0].equalsIgnoreCase("list"))) {
					sender.sendMessage(ChatColor.RED + "Please specify an action, a player UUID, and a role.");
					sender.sendMessage(ChatColor.YELLOW + " - Actions: add, set, remove, list");
					sender.sendMessage(ChatColor.YELLOW + " - Roles: participant, member, guide, fendatix");
					sender.sendMessage(ChatColor.YELLOW + "To specify multiple roles when using the \"set\" command, seperate them with commas.");
					sender.sendMessage(ChatColor.YELLOW + " - Example: /roles set UUID_HERE member,participant");
					return true;
				}
				
				String action = args[0];
				
				// Actions are compared case-insensitively, but roles are compared
				// case-sensitively.
				if (!action.equalsIgnoreCase("add") && !action.equalsIgnoreCase("set") && !action.equalsIgnoreCase("remove") && !action.equalsIgnoreCase("list")) {
					sender.sendMessage(ChatColor.RED + "That isn't a valid action.");
					sender.sendMessage(ChatColor.YELLOW + " - Actions: add, set, remove, list");
					return true;
				}
				
				String uuid = args[1];
				
				try {
					// Every offline player is scanned, and if several names equal the argument the
					// last one wins. If no name matches, the argument itself must parse as a UUID.
					for (OfflinePlayer op : Bukkit.getOfflinePlayers()) {
						if (op.getName() != null && op.getName().equals(uuid)) {
							uuid = op.getUniqueId().toString();
						}
					}
					// The parsed value is discarded; the call only rejects malformed text by
					// throwing IllegalArgumentException.
					UUID.fromString(uuid);
				} catch (IllegalArgumentException ex) {
					sender.sendMessage(ChatColor.RED + "That isn't a valid UUID.");
					return true;
				}
				
				// The role stays empty for list, which never reads args[2].
				String role = "";
				if (!action.equalsIgnoreCase("list")) {
					role = args[2];
					
					// set skips this check because its argument may be a comma list, and each
					// entry is validated below.
					if (!role.equals("member") && !role.equals("guide") && !role.equals("fendatix") && !role.equals("participant") && !action.equalsIgnoreCase("set")) {
						sender.sendMessage(ChatColor.RED + "That isn't a valid role.");
						sender.sendMessage(ChatColor.YELLOW + " - Roles: participant, member, guide, fendatix");
						return true;
					}
				}
				// Bukkit returns an empty list when the path is missing, so new players start with
				// no roles.
				List<String> roles = Fendatix.pl.getConfig().getStringList(uuid + ".roles");
				
				if (action.equalsIgnoreCase("add")) {
					if (roles.contains(role)) {
						sender.sendMessage(ChatColor.RED + "The specified player already has that role.");
						return true;
					}
					
					roles.add(role);
					Fendatix.pl.getConfig().set(uuid + ".roles", roles);
					Fendatix.pl.saveConfig();
					sender.sendMessage(ChatColor.GREEN + "Role added!");
				} else if (action.equalsIgnoreCase("set")) {
					// For example, "member,bogus,member,bogus" yields added [member] and invalid
					// [bogus], since duplicates are dropped from both lists.
					String[] toAdd = role.split(",");
					
					List<String> added = new ArrayList<>();
					List<String> invalid = new ArrayList<>();
					
					for (String s : toAdd) {
						if (!added.contains(s)) {
							if (s.equals("member") || s.equals("guide") || s.equals("fendatix") || s.equals("participant")) {
								added.add(s);
							} else {
								if (!invalid.contains(s)) {
									invalid.add(s);
								}
							}
						}
					}
					
					String addedText = "";
					String invalidText = "";
					
					// The loop runs to the larger of the two sizes and joins each list with ", ",
					// so [member, guide] becomes "member, guide".
					for (int i = 0; i < ((added.size() > invalid.size()) ? added.size() : invalid.size()); i++) {
						if (i < added.size()) {
							addedText += added.get(i);
							
							if (i + 1 < added.size()) {
								addedText += ", ";
							}
						}
						
						if (i < invalid.size()) {
							invalidText += invalid.get(i);
							
							if (i + 1 < invalid.size()) {
								invalidText += ", ";
							}
						}
					}
					
					// The valid roles replace the whole stored list, so "set X bogus" stores an
					// empty list.
					Fendatix.pl.getConfig().set(uuid + ".roles", added);
					Fendatix.pl.saveConfig();
					sender.sendMessage(ChatColor.GREEN + "Roles set!");
					sender.sendMessage(ChatColor.DARK_GREEN + " - Set Roles: " + addedText);
					if (invalidText.length() > 0) {
						sender.sendMessage(ChatColor.RED + " - Invalid Roles: " + invalidText);
					}
					return true;
				} else if (action.equalsIgnoreCase("remove")) {
					if (!roles.contains(role)) {
						sender.sendMessage(ChatColor.RED + "The specified player doesn't have that role.");
						return true;
					}
					
					// List.remove(Object) removes only the first equal entry.
					roles.remove(role);
					Fendatix.pl.getConfig().set(uuid + ".roles", roles);
					Fendatix.pl.saveConfig();
					sender.sendMessage(ChatColor.GREEN + "Role removed!");
				} else if (action.equalsIgnoreCase("list")) {
					sender.sendMessage(" ");
					// When the list is empty, the header shows "None" in red and no entries
					// follow.
					sender.sendMessage(ChatColor.GOLD + " User Roles: " + (roles.size() == 0 ? ChatColor.RED + "None" : ""));
					
					if (roles.size() > 0) {
						sender.sendMessage(" ");
						for (String s : roles) {
							sender.sendMessage(ChatColor.YELLOW + " - " + s);
						}
					}
					
					sender.sendMessage(" ");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
			}
		}
		return true;
	}
	
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 1) {
			// Suggestions are filtered by a case-sensitive prefix of what has been typed.
			return Arrays.asList("add", "set", "remove", "list").stream().filter(x -> x.startsWith(args[0])).toList();
		} else if (args.length == 2) {
			// The second argument suggests offline player names rather than UUIDs; unnamed players
			// are skipped.
			return Arrays.asList(Bukkit.getOfflinePlayers()).stream().filter(x -> x.getName() != null && x.getName().startsWith(args[1])).map(x -> x.getName()).toList();
		} else if (args.length == 3) {
			// list takes no role, so nothing is suggested for it.
			if (args[0].equalsIgnoreCase("list")) {
				return new ArrayList<>();
			}
			
			return Arrays.asList("member", "participant", "guide", "fendatix").stream().filter(x -> x.startsWith(args[2])).toList();
		}
		return new ArrayList<>();
	}
}
