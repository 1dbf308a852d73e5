/*
 * Runs a Bukkit plugin that acts as a minigame hub: on enable it connects to MongoDB, loads
 * MinigamesAPI.jar from its data folder, then loads every jar in the minigames subfolder that
 * turns out to be a MinigamePlugin and keeps those in a shared list. A repeating task refreshes
 * open ClickableInventory menus and asks each minigame to create a game when it has no joinable
 * one. That list feeds the menu built by openMinigamesInventory, the lookup in getPlayerGame and
 * the setup listing in chat. Event handlers protect the world named spawn from non-operators,
 * return joining or falling players to the lobby and format chat with role tags read from the
 * config.
 */
package io.fendatix.mc;

import com.mongodb.ConnectionString;
import com.mongodb.MongoClientSettings;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.onarandombox.MultiverseCore.MultiverseCore;
import com.rylinaux.plugman.util.PluginUtil;

import io.fendatix.mc.Items.MinigameItem;
import io.fendatix.mc.Models.Player;
import io.fendatix.mc.Util.Click;
import io.fendatix.mc.Util.ClickableInventory;
import io.fendatix.mc.Util.PagedInventory;
import io.fendatix.mgapi.Game;
import io.fendatix.mgapi.GameStatus;
import io.fendatix.mgapi.MinigamePlugin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.WordUtils;
import org.bson.codecs.configuration.CodecProvider;
import org.bson.codecs.configuration.CodecRegistries;
import org.bson.codecs.configuration.CodecRegistry;
import org.bson.codecs.pojo.PojoCodecProvider;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.UnknownDependencyException;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

/**
 * Serves as both the plugin entry point and its own event listener, registered near the end of
 * onEnable.
 */
public class Fendatix extends JavaPlugin implements Listener {
	// Main plugin instance
	public static Fendatix pl;
	// Bukkit plugin manager
	public static PluginManager pm;
	// MongoDB client and database access
	public static MongoClient client;
	public static MongoDatabase db;
	/**
	 * Combines the driver's default codecs with an automatic POJO provider so collections can be
	 * typed to classes such as Player.
	 */
	public static CodecRegistry pojoRegistry;
	// Collections
	public static MongoCollection<Player> players;
	// Minigame API plugin instance
	private Plugin mgapi;
	// List of loaded minigames
	private List<MinigamePlugin> minigames;
	// Whether a new game is currently being created
	private boolean creating;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onEnable() {
		// pl and pm are set first so command classes and other code can reach the plugin through
		// the static field.
		pl = this;
		pm = Bukkit.getPluginManager();
		
		this.creating = false;
		
		// Created before any early return so onDisable can still iterate it after a failed start.
		this.minigames = new ArrayList<MinigamePlugin>();
				
		// minigames, spawn and hub share one executor class, each with its own instance.
		getCommand("minigames").setExecutor(new MinigamesCmd());
		getCommand("spawn").setExecutor(new MinigamesCmd());
		getCommand("hub").setExecutor(new MinigamesCmd());
		getCommand("clean").setExecutor(new CleanCmd());		
		getCommand("roles").setExecutor(new RolesCmd());
		// roles uses one instance as executor and a separate one as tab completer.
		getCommand("roles").setTabCompleter(new RolesCmd());
		
		// Writes a default of false on first run; the zip command is only wired up while
		// production is false.
		if (!getConfig().contains("production")) {
			getConfig().set("production", false);
			saveConfig();
		}
		
		if (!getConfig().getBoolean("production", false)) {
			getCommand("zip").setExecutor(new ZipCmd());
		}
		
		// Adds the MONGO_URL key on first run so it appears in the config file for editing.
		if (!getConfig().contains("MONGO_URL")) {
			getConfig().set("MONGO_URL", "URL_HERE");
			saveConfig();
		}
		
		// Any failure here, including a malformed connection string, is only logged; startup
		// continues and the static fields after the failing step stay null.
		try {	
			getLogger().log(Level.INFO, "Loading MongoDB...");
			CodecProvider pojoCodecProvider = PojoCodecProvider.builder().automatic(true).build();
			pojoRegistry = CodecRegistries.fromRegistries(MongoClientSettings.getDefaultCodecRegistry(), CodecRegistries.fromProviders(pojoCodecProvider));
			// Zero idle time and zero connect timeout are passed to the driver, which treats zero
			// as no limit.
			MongoClientSettings settings = MongoClientSettings.builder().applyConnectionString(new ConnectionString(getConfig().getString("MONGO_URL", null)))
					.applyToConnectionPoolSettings(x -> x.maxConnectionIdleTime(0, TimeUnit.SECONDS)).applyToSocketSettings(x -> x.connectTimeout(0, TimeUnit.SECONDS))
					.codecRegistry(pojoRegistry).build();
			client = MongoClients.create(settings);
			// The database name is fixed; the players collection decodes documents straight into
			// Player through the POJO registry.
			db = client.getDatabase("fendatix").withCodecRegistry(pojoRegistry);
			players = db.getCollection("players", Player.class);
		} catch (Exception ex) {
			getLogger().log(Level.SEVERE, "Failed to load MongoDB! Check your connection string in the configuration file.");
		}
		
		File apiJar = new File(getDataFolder(), "MinigamesAPI.jar");
		// Without the API jar the plugin disables itself and returns before any minigame, task or
		// listener is set up.
		if (!apiJar.exists()) {
			getLogger().log(Level.SEVERE, "MinigamesAPI plugin not found! disabling...");
			pm.disablePlugin(this);
			return;
		} else {
			getLogger().log(Level.INFO, "Trying to load MinigamesAPI.jar...");
			try {
				mgapi = getPluginLoader().loadPlugin(apiJar);
				getPluginLoader().enablePlugin(this.mgapi);
				getLogger().log(Level.INFO, "MinigamesAPI loaded!");
				Bukkit.broadcastMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "LOADED MINIGAMESAPI");
			} catch (UnknownDependencyException | InvalidPluginException ee) {
				ee.printStackTrace();
				getLogger().log(Level.SEVERE, "Failed to load MinigamesAPI! disabling...");
				pm.disablePlugin(this);
				return;
			}
		}
		
		File minigameDir = new File(getDataFolder(), "minigames");
		if (!minigameDir.exists()) {
			minigameDir.mkdir();
		}
		// Only names ending in .jar are listed; a jar whose plugin is not a MinigamePlugin is
		// loaded but never enabled or added, and a failing jar is logged and skipped so the rest
		// still load.
		String[] files = minigameDir.list((dir, name) -> name.endsWith(".jar"));
		for (int i = 0; i < files.length; i++) {
			getLogger().log(Level.INFO, "Trying to load " + files[i]);
			try {
				Plugin plug = getPluginLoader().loadPlugin(new File(minigameDir, files[i]));
				if (plug instanceof MinigamePlugin) {
					getLogger().log(Level.INFO, "Minigame loaded! [" + ((MinigamePlugin) plug).getName() + "]");
					getPluginLoader().enablePlugin(plug);
					this.minigames.add((MinigamePlugin) plug);
				}
			} catch (InvalidPluginException | UnknownDependencyException e) {
				e.printStackTrace();
			}
		}
		
		// Runs on the main thread every 20 ticks, about once a second, starting at once.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				for (org.bukkit.entity.Player p : Bukkit.getOnlinePlayers()) {
					if (p.getOpenInventory() != null) {
						if (p.getOpenInventory().getTopInventory() instanceof ClickableInventory) {
							ClickableInventory ci = (ClickableInventory) p.getOpenInventory().getTopInventory();
							ci.refresh();
						}
					}
				}
				
				for (MinigamePlugin mg : minigames) {
					// A game counts as joinable only with a free slot and status WAITING or
					// STARTING, so a WAITING game holding 8 of 8 players does not count.
					List<Game> validGames = mg.getGameManager().getGames().stream().filter(x -> {
						return x.getPlayers().size() < x.getMaxPlayers() && (x.getStatus().equals(GameStatus.WAITING) || x.getStatus().equals(GameStatus.STARTING));
					}).toList();
					
					// Other code can set creating through setCreating, which makes this loop skip
					// creation while it is true; a minigame left without a joinable game is
					// retried on the next run.
					if (validGames.size() == 0 && !Fendatix.this.creating) {
						Fendatix.this.creating = true;
						try {
							// Exceptions are logged and caught so the flag is always reset and the
							// remaining minigames are still checked.
							mg.createGame();
						} catch (Exception e) {
							getLogger().log(Level.SEVERE, "Failed to create a game! [" + mg.getName() + "]", e);
						}
						Fendatix.this.creating = false;
					}
				}
			}
		}, 0L, 20L);
		
		// Registered last, so handlers only run once every minigame has been loaded.
		pm.registerEvents(this, this);
		
		getLogger().log(Level.INFO, "Fendatix Server Ready!");
	}
	
	@Override
	public void onDisable() {
		if (client != null) {
			client.close();
		}
		
		try {
			// Games are copied into a new list so the loop does not walk the manager's own list
			// while each game is cleaned up.
			minigames.forEach(x -> {
				List<Game> games = new ArrayList<Game>();
				games.addAll(x.getGameManager().getGames());
				
				for (int i = 0; i < games.size(); i++) {
					// The game's world is deleted through the minigame's world manager before the
					// game is cleaned up; the minigame is then unloaded with PlugMan and its
					// result message logged.
					x.getWorldManager().deleteWorld(games.get(i).getWorld().getName());
					games.get(i).cleanup();
				}
				
				getLogger().log(Level.INFO, PluginUtil.unload(x));
			});
			
			// The API is unloaded only after all minigames.
			getLogger().log(Level.INFO, PluginUtil.unload(mgapi));
			
			Bukkit.getOnlinePlayers().forEach(x -> {
				x.playSound(x, Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 1f);
			});
			
			Bukkit.broadcastMessage(ChatColor.RED + "" + ChatColor.BOLD + "UNLOADED MINIGAMESAPI");
		} catch (Exception ex) {
			// An exception stops the remaining teardown but is caught so task cancellation below
			// still runs.
			ex.printStackTrace();
		}
		
		Bukkit.getScheduler().cancelTasks(this);
	}
	
	// Zips the files of a directory into a new zip file
    public static void pack(String sourceDirPath, String zipFilePath) throws IOException {
        // createFile throws if the zip already exists, so an earlier output has to be removed
        // first.
        Path zipFile = Files.createFile(Paths.get(zipFilePath));
        Path sourceDir = Paths.get(sourceDirPath);
        try (ZipOutputStream zs = new ZipOutputStream(Files.newOutputStream(zipFile)); Stream<Path> walk = Files.walk(sourceDir)) {
            walk
              .filter(path -> !Files.isDirectory(path))
              .forEach(file -> {
                  // Entry names are relative to the source directory, e.g. source/region/r.0.0.mca
                  // becomes region/r.0.0.mca; directories get no entries of their own.
                  ZipEntry zipEntry = new ZipEntry(sourceDir.relativize(file).toString());
                  try {
                      zs.putNextEntry(zipEntry);
                      Files.copy(file, zs);
                      zs.closeEntry();
                } catch (IOException e) {
                    // A file that fails to copy is reported and the walk continues with the next
                    // one.
                    System.err.println(e);
                }
            });
        }
    }
    
    public void setCreating(boolean state) {
    	// Lets other code mark a creation in progress so the repeating task skips calling
    	// createGame.
    	this.creating = state;
    }
	
	public List<MinigamePlugin> getMinigames() {
		// Returns the live list, so callers see and affect later additions and removals.
		return this.minigames;
	}
	
	public void addMinigame(MinigamePlugin mp) {
		this.minigames.add(mp);
	}
	
	public void removeMinigame(MinigamePlugin mp) {
		this.minigames.remove(mp);
	}
	
	// Get the game this player is in
	// Returns: Their game object or null if not in any
	public Game getPlayerGame(org.bukkit.entity.Player p) {
		// First match wins: minigames in load order, then games in the manager's order.
		for (MinigamePlugin mp : this.minigames) {
			for (Game game : mp.getGameManager().getGames()) {
				if (game.getPlayers().contains(p)) {
					return game;
				}
			}
		}
		return null;
	}
	
	// Open the minigames inventory to this player
	public void openMinigamesInventory(org.bukkit.entity.Player p) {
		List<Click> items = new ArrayList<Click>();
		
		// One clickable icon per minigame, in list order.
		for (int i = 0; i < this.minigames.size(); i++) {
			MinigamePlugin mp = this.minigames.get(i);
			
			ItemStack is = new ItemStack(mp.getMinigameMaterial(), 1);
			ItemMeta im = is.getItemMeta();
			im.setDisplayName(ChatColor.WHITE + mp.getMinigameName());
			// WordUtils.wrap inserts the platform line separator at 35 columns, so splitting on it
			// yields one lore line per wrapped line.
			String[] lines = WordUtils.wrap(mp.getMinigameDescription(), 35).split(System.lineSeparator());
			for (int y = 0; y < lines.length; y++) {
				lines[y] = ChatColor.WHITE + lines[y];
			}
			// Players are summed over all games of this minigame, e.g. games with 3 and 5 players
			// show 8.
			int players = 0;
			for (int y = 0; y < mp.getGameManager().getGames().size(); y++) {
				players += mp.getGameManager().getGames().get(y).getPlayers().size();
			}
			List<String> lore = new ArrayList<String>();
			lore.add(" ");
			lore.addAll(Arrays.asList(lines));
			lore.add(" ");
			lore.add(ChatColor.LIGHT_PURPLE + "Created by " + ChatColor.WHITE + mp.getAuthors());
			lore.add(ChatColor.LIGHT_PURPLE + "Games Running: " + ChatColor.WHITE + mp.getGameManager().getGames().size());
			lore.add(ChatColor.LIGHT_PURPLE + "Total Players: " + ChatColor.WHITE + players);
			lore.add(" ");
			lore.add(ChatColor.YELLOW + "Click to join!");
			
			// Passing every ItemFlag hides all attribute and enchantment details so only the
			// custom lore shows.
			im.addItemFlags(ItemFlag.values());
			im.setLore(lore);
			is.setItemMeta(im);
			
			Click click = new Click(is) {
				@Override
				public void run(InventoryClickEvent e) {
					// Clicking hands over to the minigame's own menu for this player.
					mp.openInventory(p);
				}
			};
			
			items.add(click);
		}
		
		PagedInventory pi = new PagedInventory(49, 0, 44, 45, 53, Material.YELLOW_WOOL, Material.YELLOW_WOOL, 6, ChatColor.RED + "" + ChatColor.BOLD + "Minigames");
		pi.setItems(items);
		p.openInventory(pi);
	}
	
	// Teleport players to lobby
	public void teleportToLobby(List<org.bukkit.entity.Player> players) {
		// Falls back from the world spawn to world; if neither exists a message goes to everyone
		// and this player is skipped while the others are still handled.
		players.forEach(x -> {
			String name = "spawn";
			World bw = Bukkit.getWorld(name);
			
			if (bw == null) {
				name = "world";
				bw = Bukkit.getWorld(name);
				if (bw == null) {
					Bukkit.broadcastMessage("Where's the lobby? [checked \"spawn\" and \"world\"]");
					return;
				}
			}
			
			Location loc = Bukkit.getWorld(name).getSpawnLocation();
			MultiverseCore core = (MultiverseCore)Bukkit.getPluginManager().getPlugin("Multiverse-Core");
			if (core != null) {
				// When Multiverse-Core is installed its spawn for the world replaces the vanilla
				// one.
				loc = core.getMVWorldManager().getMVWorld(name).getSpawnLocation();
			}
			
			// Resets the player to a fresh lobby state: no experience, empty inventory, full
			// health and food, invulnerable, survival mode and no visual effects.
			x.teleport(loc);
			x.setTotalExperience(0);
			x.setExp(0);
			x.setLevel(0);
			x.getInventory().clear();
			x.updateInventory();
			x.setHealth(20);
			x.setHealthScaled(false);
			x.setSaturation(20);
			x.setInvulnerable(true);
			x.setInvisible(false);
			x.setFallDistance(0);
			x.setVelocity(new Vector(0,0,0));
			x.setFlying(false);
			x.setFoodLevel(20);
			x.setFireTicks(0);
			x.setVisualFire(false);
			x.setArrowsInBody(0);
			// Forced so respawns return to the lobby even without a bed.
			x.setBedSpawnLocation(loc, true);
			x.setCustomName(null);
			x.setGameMode(GameMode.SURVIVAL);
			x.setGlowing(false);
			x.setSilent(false);
			
			// Only operators can pick up items
			if (x.isOp()) {
				x.setCanPickupItems(true);
			} else {
				x.setCanPickupItems(false);
			}
			
			// Make all hidden players visible again
			for (org.bukkit.entity.Player ply : x.spigot().getHiddenPlayers()) {
				x.showPlayer(this, ply);
			}
			
			// The menu item goes in hotbar slot 4, the middle of the nine, after the inventory was
			// cleared above.
			x.getInventory().setItem(4, MinigameItem.getItem());
			x.updateInventory();
		});
	}
	
	// Get the role tag
	public String getRoleTag(String role) {
		if (role.equals("participant")) {
			return ChatColor.translateAlternateColorCodes('&', "&5&lParticipant&r");
		} else if (role.equals("member")) {
			return ChatColor.translateAlternateColorCodes('&', "&4&lMember&r");
		} else if (role.equals("guide")) {
			return ChatColor.translateAlternateColorCodes('&', "&2&lGuide&r");
		} else if (role.equals("fendatix")) {
			// The &k code renders the surrounding = characters as scrambled text.
			return ChatColor.translateAlternateColorCodes('&', "&8&l&k=&r &6&lFendatix&r &8&l&k=&r");
		}
		// Unknown roles get an empty tag.
		return "";
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Every join sends the player to the lobby and resets them.
		this.teleportToLobby(Arrays.asList(e.getPlayer()));
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		if (e.getTo().getWorld().getName().equals("spawn")) {
			// Catches players who fall below y 0 in the spawn world.
			if (e.getTo().getY() < 0) {
				this.teleportToLobby(Arrays.asList(e.getPlayer()));
			}
		}
	}
	
	/**
	 * HIGHEST priority runs these handlers after lower priorities, so their cancellation overrides
	 * earlier decisions.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onDrop(PlayerDropItemEvent e) {
		if (!e.getPlayer().isOp()) {
			if (e.getPlayer().getWorld().getName().equals("spawn")) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlace(BlockPlaceEvent e) {
		if (e.getPlayer().getWorld().getName().equals("spawn")) {
			if (!e.getPlayer().isOp()) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBreak(BlockBreakEvent e) {
		if (e.getPlayer().getWorld().getName().equals("spawn")) {
			if (!e.getPlayer().isOp()) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onInteract(PlayerInteractEvent e) {
		if (e.getPlayer().getWorld().getName().equals("spawn")) {
			if (!e.getPlayer().isOp()) {
				e.setCancelled(true);
			}
		}
		
		// The menu check runs in every world and for operators too, independent of the
		// cancellation above.
		if (MinigameItem.isItem(e.getPlayer().getInventory().getItemInMainHand())) {
			this.openMinigamesInventory(e.getPlayer());
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onDamage(EntityDamageEvent e) {
		// Blocks all damage to any entity in spawn, operators included.
		if (e.getEntity().getWorld().getName().equals("spawn")) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		// Only custom menus receive clicks; getInventory gives the top inventory of the view.
		if (e.getInventory() instanceof ClickableInventory) {
			((ClickableInventory)e.getInventory()).onClick(e);
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onChat(AsyncPlayerChatEvent e) {
		// Skips messages another handler already cancelled; this handler cancels every message
		// itself and rebroadcasts formatted chat.
		if (e.isCancelled()) {
			return;
		}
		
		// Any message starting with setup is swallowed; only the exact word lists minigames the
		// player owns by UUID, or all for operators, and nothing is sent if none match.
		if (e.getMessage().startsWith("setup")) {
			e.setCancelled(true);
			if (e.getMessage().equals("setup")) {
				List<MinigamePlugin> pls = this.minigames.stream().filter(x -> x.getOwnerUUIDs().contains(e.getPlayer().getUniqueId().toString()) || e.getPlayer().isOp()).toList();
				if (pls.size() > 0) {
					e.getPlayer().sendMessage(" ");
					e.getPlayer().sendMessage(ChatColor.YELLOW + "Available minigames you can setup:");
					e.getPlayer().sendMessage(" ");
					pls.forEach(x -> {
						e.getPlayer().sendMessage(x.getName() + " [" + x.getMinigameName() + ChatColor.WHITE + "]");
					});
					e.getPlayer().sendMessage(" ");
				}
			}
		} else {
			e.setCancelled(true);
			String msg = "";
			String name = e.getPlayer().getName();
			// Roles come from the config path <uuid>.roles; a missing path yields an empty list,
			// giving no tags and a dark gray name.
			List<String> roles = getConfig().getStringList(e.getPlayer().getUniqueId().toString() + ".roles");
			
			// Tags always appear in the order fendatix, guide, member. Participant gets no tag,
			// only a name color.
			if (roles.contains("fendatix")) {
				msg += getRoleTag("fendatix") + " ";
			}
			if (roles.contains("guide")) {
				msg += getRoleTag("guide") + " ";
			}
			if (roles.contains("member")) {
				msg += getRoleTag("member") + " ";
			}
			
			// Name color follows the highest role only, e.g. roles member and guide give a green
			// name, tags Guide then Member, and red message text.
			if (roles.contains("fendatix")) {
				name = ChatColor.YELLOW + name;
			} else if (roles.contains("guide")) {
				name = ChatColor.GREEN + name;
			} else if (roles.contains("member")) {
				name = ChatColor.RED + name;
			} else if (roles.contains("participant")) {
				name = ChatColor.LIGHT_PURPLE + name;
			} else {
				name = ChatColor.DARK_GRAY + name;
			}
			
			// The line ends with the name, a colon and the message, in red for fendatix or guide
			// and white otherwise.
			msg += name + ":" + ((roles.contains("fendatix") || roles.contains("guide")) ? ChatColor.RED : ChatColor.WHITE) + " " + e.getMessage();
			
			Bukkit.broadcastMessage(msg);
		}
	}
}
