// Stand-in for the Bukkit API's Vector: a velocity, which the stand-in server has no physics for.
package org.bukkit.util;

public class Vector {
	public Vector(double x, double y, double z) {
	}
}
