// Stand-in for the Bukkit API's UnknownDependencyException.
package org.bukkit.plugin;

public class UnknownDependencyException extends RuntimeException {
}
