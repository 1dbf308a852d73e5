package io.fendatix.mc.Models;

import java.io.Serializable;

/**
 * One named value of a player's stats in a minigame.
 */
public class Stat implements Serializable {
	String name;

	int value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
