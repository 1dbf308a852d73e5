// Stand-in for the Bukkit API's World: a folder holding level.dat in the world container, with its spawn point.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class World {
	private final String name;
	private final Location spawn = new Location(this, 0.5, 64, 0.5);

	World(String name) {
		this.name = name;
		File levelDat = new File(Bukkit.getWorldContainer(), name + "/level.dat");
		try {
			if (!levelDat.exists()) {
				levelDat.getParentFile().mkdirs();
				Files.writeString(levelDat.toPath(), name);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return spawn;
	}
}
