// Stand-in for the Bukkit API's InvalidPluginException: a plug-in jar that is missing or cannot be loaded.
package org.bukkit.plugin;

public class InvalidPluginException extends Exception {
	public InvalidPluginException(Throwable cause) {
		super(cause);
	}
}
