// Stand-in for the MinigamesAPI plug-in's main class; the API itself is MinigamePlugin, Game and GameStatus.
package io.fendatix.mgapi;

import org.bukkit.plugin.java.JavaPlugin;

public class MinigamesAPI extends JavaPlugin {
}
