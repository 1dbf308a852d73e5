// Stand-in for PlugMan's PluginUtil: unloads a plug-in from the stand-in server.
package com.rylinaux.plugman.util;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginUtil {
	public static String unload(Plugin plugin) {
		Bukkit.getPluginManager().disablePlugin(plugin);
		Bukkit.getPluginManager().plugins.remove(plugin);
		return plugin.getName() + " has been unloaded and disabled.";
	}
}
