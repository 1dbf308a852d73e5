// Stand-in for the Bukkit API's Sound.
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_BLOCK_BASS
}
