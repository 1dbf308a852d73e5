// Stand-in for a Minecraft server. It lays out a server folder, runs the MongoDB stand-in on loopback, loads each
// folder holding level.dat as a world and each jar in plugins/ as a plug-in, then takes the console lines of
// shared/JOBS.md on its main thread, 20 ticks a second. Start it with: bash stubs/start
package host;

import de.bwaldvogel.mongo.MongoServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private static final CommandSender CONSOLE = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}

		public boolean isOp() {
			return true;
		}
	};
	private static MongoServer mongo;

	// Run in the server folder, with the project's root as the argument. MONGO_PORT sets the MongoDB port.
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true) {
			@Override
			public void println(String line) {
				super.println(line.replaceAll("\u00a7.", ""));
			}
		});
		start(new File(args[0]), new File("."), Integer.parseInt(System.getenv().getOrDefault("MONGO_PORT", "27017")));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long next = System.nanoTime();
		for (String line = lines.poll(); !"stop".equals(line); line = lines.poll()) {
			if (line != null) {
				line(line);
			}
			Bukkit.getScheduler().tick();
			next += 50_000_000;
			Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
		}
		stop();
		System.exit(0);
	}

	// Lays out the server folder from the built jars, then loads the worlds and the plug-ins. Without a MongoDB
	// port, no MongoDB runs and the plug-in's config.yml is left as it is.
	public static void start(File root, File dir, Integer mongoPort) throws Exception {
		File plugins = new File(dir, "plugins"), fendatix = new File(plugins, "Fendatix"), minigames = new File(fendatix, "minigames");
		minigames.mkdirs();
		copy(new File(root, "target/Fendatix.jar"), new File(plugins, "Fendatix.jar"));
		copy(new File(root, "stubs/multiverse/target/multiverse.jar"), new File(plugins, "Multiverse-Core.jar"));
		copy(new File(root, "stubs/mgapi/target/mgapi.jar"), new File(fendatix, "MinigamesAPI.jar"));
		copy(new File(root, "stubs/example/target/example.jar"), new File(minigames, "example.jar"));
		if (mongoPort != null) {
			mongo = new MongoServer(new MongoStandIn());
			mongo.bind("127.0.0.1", mongoPort);
			File file = new File(fendatix, "config.yml");
			FileConfiguration config = new FileConfiguration(file.exists() ? new FileInputStream(file) : null);
			config.set("MONGO_URL", "mongodb://127.0.0.1:" + mongo.getLocalAddress().getPort());
			config.save(file);
		}
		Bukkit.container = dir;
		Bukkit.worlds.clear();
		Bukkit.players.clear();
		Bukkit.pluginManager = new PluginManager();
		Bukkit.scheduler = new BukkitScheduler();
		File region = new File(dir, "arena/region/r.0.0.mca");
		region.getParentFile().mkdirs();
		region.createNewFile();
		for (String name : new String[] {"world", "spawn", "arena"}) {
			new WorldCreator(name).createWorld();
		}
		for (File folder : dir.listFiles()) {
			if (new File(folder, "level.dat").exists()) {
				new WorldCreator(folder.getName()).createWorld();
			}
		}
		File[] jars = plugins.listFiles((d, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		List<Plugin> loaded = new ArrayList<>();
		for (File jar : jars) {
			try {
				loaded.add(Bukkit.getPluginManager().loader.loadPlugin(jar));
			} catch (InvalidPluginException e) {
				e.printStackTrace();
			}
		}
		loaded.forEach(Bukkit.getPluginManager()::enablePlugin);
	}

	private static void copy(File from, File to) throws Exception {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	// Disables the plug-ins in load order and stops the MongoDB stand-in.
	public static void stop() {
		// Disables in load order, unlike Bukkit, which disables plug-ins in reverse load order.
		new ArrayList<>(Bukkit.getPluginManager().plugins).forEach(Bukkit.getPluginManager()::disablePlugin);
		if (mongo != null) {
			mongo.shutdownNow();
			mongo = null;
		}
	}

	// One console line; see shared/JOBS.md.
	public static void line(String line) {
		try {
			if (line.startsWith("/")) {
				command(CONSOLE, line.substring(1));
				return;
			}
			String[] words = line.split(" ", 3);
			String rest = words.length > 2 ? words[2] : "";
			if (words[0].equals("join")) {
				join(new Player(words[1], rest.equals("op")));
				return;
			}
			Player p = Bukkit.players.get(words[0]);
			if (p == null || words.length < 2) {
				System.out.println("Unknown player or line: " + line);
				return;
			}
			Inventory menu = p.getOpenInventory() == null ? null : p.getOpenInventory().getTopInventory();
			PlayerInventory inventory = p.getInventory();
			String tag = "[" + p.getName() + " " + words[1] + "] ";
			// The lines that fire one cancellable event and print whether it was cancelled
			Event event = switch (words[1]) {
				case "use" -> new PlayerInteractEvent(p);
				case "click" -> new InventoryClickEvent(menu, Integer.parseInt(rest));
				case "drop" -> new PlayerDropItemEvent(p);
				case "place" -> new BlockPlaceEvent(p);
				case "break" -> new BlockBreakEvent(p);
				case "hurt" -> new EntityDamageEvent(p);
				default -> null;
			};
			if (event != null) {
				System.out.println(tag + "cancelled: " + call(event).isCancelled());
				return;
			}
			switch (words[1]) {
				case "chat" -> {
					if (!call(new AsyncPlayerChatEvent(p, rest)).isCancelled()) {
						// Broadcasts "<name> message" from the typed text, ignoring any message,
						// format or recipients the listeners set, unlike a real server, which
						// formats the event's message with its format and sends it to its
						// recipients.
						Bukkit.broadcastMessage("<" + p.getName() + "> " + rest);
					}
				}
				case "tab" -> {
					String[] a = rest.substring(1).split(" ", -1);
					PluginCommand c = find(a[0]);
					List<String> list = c == null || c.getTabCompleter() == null ? List.of() : c.getTabCompleter().onTabComplete(p, c, a[0], Arrays.copyOfRange(a, 1, a.length));
					System.out.println(tag + String.join(", ", list));
				}
				case "hold" -> inventory.setHeldItemSlot(Integer.parseInt(rest));
				case "fall" -> {
					Location at = p.getLocation(), to = new Location(at.getWorld(), at.getX(), -1, at.getZ());
					p.teleport(to);
					// The move event fires after the teleport and its cancellation is ignored,
					// while on a real server a cancelled move puts the player back.
					call(new PlayerMoveEvent(p, to));
				}
				case "inv" -> {
					System.out.println(tag + (menu == null ? "no menu open" : menu.getTitle()));
					for (int i = 0; menu != null && i < menu.getSize(); i++) {
						if (menu.getItem(i) != null) {
							System.out.println("  " + i + ": " + menu.getItem(i));
						}
					}
				}
				case "info" -> {
					String hotbar = "";
					for (int i = 0; i < 9; i++) {
						hotbar += inventory.getItem(i) == null ? "" : " " + i + ": " + inventory.getItem(i) + ";";
					}
					System.out.println(tag + p.getLocation() + ", " + p.getGameMode() + ", hotbar" + hotbar + " held " + inventory.getHeldItemSlot());
				}
				default -> command(p, line.substring(words[0].length() + 2));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static void join(Player p) {
		p.teleport(Bukkit.getWorld("world").getSpawnLocation());
		Bukkit.players.put(p.getName(), p);
		call(new PlayerJoinEvent(p));
	}

	private static <T extends Event> T call(T event) {
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	private static PluginCommand find(String name) {
		for (Plugin plugin : Bukkit.getPluginManager().plugins) {
			PluginCommand command = ((JavaPlugin) plugin).getCommand(name);
			if (command != null) {
				return command;
			}
		}
		return null;
	}

	// Runs a typed command, "/name args…" without the slash; a command with no executor, or whose executor returns
	// false, answers with its usage.
	private static void command(CommandSender sender, String text) {
		String[] a = text.split(" ", -1);
		PluginCommand c = find(a[0]);
		if (c == null) {
			sender.sendMessage("Unknown command.");
		} else if (!c.getPlugin().isEnabled()) {
			sender.sendMessage("Cannot execute command '" + a[0] + "' in plugin " + c.getPlugin().getName() + " - plugin is disabled.");
		} else if (c.getExecutor() == null || !c.getExecutor().onCommand(sender, c, a[0], Arrays.copyOfRange(a, 1, a.length))) {
			sender.sendMessage("/" + a[0]);
		}
	}
}
