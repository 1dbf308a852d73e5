// Stand-in for the Bukkit API's OfflinePlayer: a player who has joined the server.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();
}
