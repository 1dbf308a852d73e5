/*
 * Maps a Minecraft player to a document in the "players" collection, looked up by the uid string
 * rather than by _id. getPlayer reads that document or, when none exists, inserts a new one and
 * reads it back. save writes name and stats back through the same uid filter. Both use Fendatix.db
 * with Fendatix.pojoRegistry. When Fendatix.players is null, getPlayer returns an in-memory Player
 * that is never stored.
 */
package io.fendatix.mc.Models;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Updates;

import io.fendatix.mc.Fendatix;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bson.codecs.pojo.annotations.BsonId;
import org.bson.codecs.pojo.annotations.BsonProperty;
import org.bson.conversions.Bson;
import org.bson.types.ObjectId;
import org.bukkit.Bukkit;

public class Player {
    String uid;
    String name;
    List<MinigameStats> stats;

    @BsonProperty("_id")
    @BsonId
    ObjectId id;

    /**
     * Empty no-argument constructor, giving the POJO codec an instance to fill when decoding.
     */
    public Player() {

    }

    public Player(org.bukkit.entity.Player p) {
        // With no online player, uid and name become the literal string "null", not a null
        // reference.
        if (p == null) {
            this.uid = "null";
            this.name = "null";
        } else {
            this.uid = p.getUniqueId().toString();
            this.name = p.getName();
        }

        this.stats = new ArrayList<MinigameStats>();
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public List<MinigameStats> getStats() {
        return stats;
    }

    public ObjectId getId() {
        return id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStats(List<MinigameStats> stats) {
        this.stats = stats;
    }

    public void setId(ObjectId id) {
        this.id = id;
    }

    /**
     * Writes only name and stats, and does nothing while Fendatix.players is null.
     */
    public void save() {
        if (Fendatix.players == null) return;

        MongoCollection<Player> collection = Fendatix.db.getCollection("players", Player.class).withCodecRegistry(Fendatix.pojoRegistry);

        List<Bson> updates = new ArrayList<Bson>();

        updates.add(Updates.set("name", this.name));

        // Replaces the whole stored stats list with this one.
        updates.add(Updates.set("stats", this.stats));

        // Matches on uid, not _id; updateOne changes at most one document.
        collection.updateOne(Filters.eq("uid", this.uid), updates);
    }

    public static Player getPlayer(String uid) {
        // UUID.fromString throws on a malformed uid before any lookup happens.
        if (Fendatix.players == null)
            return new Player(Bukkit.getPlayer(UUID.fromString(uid)));

        MongoCollection<Player> collection = Fendatix.db.getCollection("players", Player.class).withCodecRegistry(Fendatix.pojoRegistry);

        Player p =  collection.find(Filters.eq("uid", uid)).first();

        if (p != null) {
            return p;
        } else {
            Player np = new Player(Bukkit.getPlayer(UUID.fromString(uid)));
            // A player who isn't online gives "null" as uid, so the document keeps the uid it is looked up by.
            np.setUid(uid);
            collection.insertOne(np);
            // Returns the stored document as read back, not np itself.
            return collection.find(Filters.eq("uid", uid)).first();
        }
    }
}
