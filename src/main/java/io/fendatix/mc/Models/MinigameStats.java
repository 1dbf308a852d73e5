/*
 * Holds one minigame's counters as a list of Stat entries with a name and a value, mapped to a
 * database document by the BSON annotations. addToStat and setStat both append an entry when the
 * name is missing, so a name appears once while entries are added only through them. getStat
 * returns null for an unknown name.
 */
package io.fendatix.mc.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bson.codecs.pojo.annotations.BsonId;
import org.bson.codecs.pojo.annotations.BsonProperty;
import org.bson.types.ObjectId;

public class MinigameStats implements Serializable {
	String minigame;

	List<Stat> stats = new ArrayList<>();

	/**
	 * Stored as the document's _id field.
	 */
	@BsonProperty("_id")
	@BsonId
	ObjectId id;

	public String getMinigame() {
		return minigame;
	}

	public void setMinigame(String minigame) {
		this.minigame = minigame;
	}

	public List<Stat> getStats() {
		return stats;
	}

	public void setStats(List<Stat> stats) {
		this.stats = stats;
	}

	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
	}

	/**
	 * Adds amount to the first Stat with this name, e.g. a value of 3 plus 2 gives 5; a missing
	 * name starts at amount.
	 */
	public void addToStat(String name, int amount) {
		for (int i = 0; i < this.stats.size(); i++) {
			if (this.stats.get(i).name.equals(name)) {
				Stat stat = this.stats.get(i);
				stat.value += amount;
				// Writes back the same object that was already changed in place.
				this.stats.set(i, stat);
				return;
			}
		}
		Stat stat = new Stat();
		stat.name = name;
		stat.value = amount;
		this.stats.add(stat);
	}

	/**
	 * Same scan as addToStat, but replaces the value instead of adding to it.
	 */
	public void setStat(String name, int amount) {
		for (int i = 0; i < this.stats.size(); i++) {
			if (this.stats.get(i).name.equals(name)) {
				Stat stat = this.stats.get(i);
				stat.value = amount;
				this.stats.set(i, stat);
				return;
			}
		}
		Stat stat = new Stat();
		stat.name = name;
		stat.value = amount;
		this.stats.add(stat);
	}

	public Stat getStat(String name) {
		for (int i = 0; i < this.stats.size(); i++) {
			if (this.stats.get(i).name.equals(name)) {
				return this.stats.get(i);
			}
		}
		return null;
	}
}
