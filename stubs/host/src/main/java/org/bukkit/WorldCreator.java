// Stand-in for the Bukkit API's WorldCreator: loads a world folder, making it with a level.dat when missing.
package org.bukkit;

public class WorldCreator {
	private final String name;

	public WorldCreator(String name) {
		this.name = name;
	}

	public World createWorld() {
		return Bukkit.worlds.computeIfAbsent(name, World::new);
	}
}
