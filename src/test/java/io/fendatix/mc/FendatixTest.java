/*
 * Runs the built plug-in end to end: each test calls start to bring up a server in its own
 * temporary folder, types console lines through run, and then checks the captured output, the
 * plug-in's config.yml, files in the folder and the live game lists. Printed output collects in
 * one buffer that is never cleared, so run returns only the slice printed while its own lines ran,
 * and start returns the startup log. stop runs after each test, shuts the server down and restores
 * System.out, so one test's plug-ins, MongoDB and output don't carry into the next.
 */
package io.fendatix.mc;

import static org.junit.jupiter.api.Assertions.*;

import host.Server;
import io.fendatix.mc.Models.MinigameStats;
import io.fendatix.mc.Models.Player;
import io.fendatix.mgapi.Game;
import io.fendatix.mgapi.GameStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipFile;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in in the stand-in server, as bash stubs/start does, and types console lines (shared/JOBS.md).
 */
class FendatixTest {
	/**
	 * Name-based (MD5, version 3) UUID of "OfflinePlayer:Alex". The tests look Alex up by it in
	 * the player store and expect his roles under it in config.yml.
	 */
	static final String ALEX = UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes(StandardCharsets.UTF_8)).toString();
	/**
	 * JUnit injects a new empty folder for each test and uses it as the server folder, so worlds,
	 * jars and config.yml start fresh every time.
	 */
	@TempDir
	File dir;
	/**
	 * Receives everything printed once start redirects System.out; run measures its slices by the
	 * length already present.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Captured when the test instance is created, before any redirect, so stop can put the real
	 * stream back.
	 */
	final PrintStream console = System.out;

	// A null port starts no MongoDB and leaves MONGO_URL out of the config. Returns what the start printed.
	String start(Integer mongoPort) throws Exception {
		// Autoflush makes each println reach the buffer at once, so the slices that run takes are
		// complete.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// A fresh server would load the plug-in's classes anew
		Fendatix.players = null;
		// The working directory is the project root, which holds the built jars the server copies
		// in; a null port skips MongoDB.
		Server.start(new File("."), dir, mongoPort);
		return out.toString(StandardCharsets.UTF_8);
	}

	// Types each line, then lets a tick pass; "wait" lets a second pass. Returns what was printed meanwhile.
	String run(String... lines) {
		// Character length of everything printed before these lines; the result is the text after
		// this point.
		int from = out.toString(StandardCharsets.UTF_8).length();
		for (String line : lines) {
			// "wait" only advances time and is never typed to the server.
			if (!line.equals("wait")) {
				Server.line(line);
			}
			// One tick after each line lets tasks scheduled for the next tick run; "wait" gives 20
			// ticks, one second at 20 ticks a second. For example, run("a", "wait") types a, ticks
			// once, then ticks 20 more times.
			for (int i = line.equals("wait") ? 20 : 1; i > 0; i--) {
				Bukkit.getScheduler().tick();
			}
		}
		return out.toString(StandardCharsets.UTF_8).substring(from);
	}

	List<Game> games() {
		// The games of the first loaded minigame, which in these tests is the single Example
		// plug-in (Block Race).
		return Fendatix.pl.getMinigames().get(0).getGameManager().getGames();
	}

	String config() throws Exception {
		return Files.readString(dir.toPath().resolve("plugins/Fendatix/config.yml"));
	}

	@AfterEach
	void stop() throws Exception {
		Server.stop();
		System.setOut(console);
		// /zip writes world.zip under output/ in the working directory, not in the temporary
		// folder, so it must be removed here or it would remain for the next test.
		new File("output/world.zip").delete();
	}

	@Test
	void startLoadsTheApiAndMinigamesAndKeepsGoingWithoutMongo() throws Exception {
		// Without MongoDB the plug-in logs the failure but still finishes starting, and a player
		// can still join.
		String log = start(null);
		run("join Alex");
		assertTrue(log.contains("[SEVERE] [Fendatix] Failed to load MongoDB!"), log);
		assertTrue(log.contains("MinigamesAPI loaded!") && log.contains("Minigame loaded! [Example]") && log.contains("Fendatix Server Ready!"), log);
		// Since no port was given, MONGO_URL is never set from outside and the written config
		// keeps its default placeholder.
		assertTrue(config().contains("production: false") && config().contains("MONGO_URL: URL_HERE"), config());
		for (String name : List.of("minigames", "spawn", "hub", "clean", "roles", "zip")) {
			assertNotNull(Fendatix.pl.getCommand(name).getExecutor(), name);
		}
		// With no database, the player looked up carries no id.
		assertNull(Player.getPlayer(ALEX).getId());
	}

	@Test
	void withoutTheApiJarThePluginDisablesItself() throws Exception {
		start(0);
		run("/clean");
		// Imitates starting Fendatix again without the API: it unloads the plug-in, deletes the
		// API jar the server copied into its folder, then loads and enables the jar again.
		com.rylinaux.plugman.util.PluginUtil.unload(Fendatix.pl);
		new File(dir, "plugins/Fendatix/MinigamesAPI.jar").delete();
		Bukkit.getPluginManager().enablePlugin(Bukkit.getPluginManager().loader.loadPlugin(new File(dir, "plugins/Fendatix.jar")));
		String log = run("/clean");
		// The error is printed while the plug-in is being enabled, before the run below starts
		// recording, so the whole buffer is searched here.
		assertTrue(out.toString().contains("[SEVERE] [Fendatix] MinigamesAPI plugin not found! disabling..."));
		// A console command now reaches a plug-in that disabled itself.
		assertTrue(log.contains("plugin is disabled"), log);
	}

	@Test
	void everyMinigameKeepsAJoinableGame() throws Exception {
		start(0);
		run("join Alex op", "join Bob", "join Cid");
		// Right after startup one waiting game exists.
		assertEquals(1, games().size());
		// Joining through menu slot 0 doesn't add a game, even after a second.
		run("Alex /minigames", "Alex click 0", "wait");
		assertEquals(1, games().size());
		// A force start moves the game to RUNNING and a second, joinable game is added.
		run("Alex /minigames start", "wait");
		assertEquals(GameStatus.RUNNING, games().get(0).getStatus());
		assertEquals(2, games().size());
		// Bob and Cid both land in the second game and a third, empty game follows, giving players
		// per game in list order [1, 2, 0].
		run("Bob /minigames", "Bob click 0", "Cid /minigames", "Cid click 0", "wait");
		assertEquals(List.of(1, 2, 0), games().stream().map(g -> g.getPlayers().size()).toList());
	}

	@Test
	void theMenuShowsEachMinigameAndJoinsOnClick() throws Exception {
		start(0);
		String menu = run("join Alex", "Alex /minigames", "Alex inv");
		// Slot 0 shows Block Race with its wrapped description, its authors, one running game and
		// no players yet.
		assertTrue(menu.contains("Minigames") && menu.contains("0: DIAMOND_SWORD \u00a7fBlock Race |   | \u00a7fRace your friends across floating | \u00a7fislands and be the first to reach | \u00a7fthe golden block. |   | "
				+ "\u00a7dCreated by \u00a7fAlex, Sam | \u00a7dGames Running: \u00a7f1 | \u00a7dTotal Players: \u00a7f0 |   | \u00a7eClick to join!"), menu);
		// Slot 0 joins game #1; no click on the menu, including one on the empty slot 30, may come
		// back uncancelled.
		String click = run("Alex click 0", "Alex click 30");
		assertTrue(click.contains("Joined Block Race game #1") && !click.contains("cancelled: false"), click);
		assertEquals("Alex", games().get(0).getPlayers().get(0).getName());
	}

	@Test
	void theMenuPagesAfterFortyFiveMinigames() throws Exception {
		start(0);
		run("join Alex op");
		// Loading the example jar 45 more times gives 46 minigames. With 45 per page, page one
		// fills slots 0 to 44 and the 46th item opens page two: ceil(46 / 45) = 2 pages.
		for (int i = 0; i < 45; i++) {
			run("Alex /minigames load example");
		}
		String first = run("Alex /minigames", "Alex inv");
		// Page one has no Previous button at 45, the page counter at 49 and Next at 53.
		assertTrue(first.contains("44: DIAMOND_SWORD") && !first.contains("45: ") && first.contains("49: PAPER \u00a7ePage 1/2") && first.contains("53: YELLOW_WOOL \u00a7eNext Page"), first);
		String second = run("Alex click 53", "Alex inv");
		// Page two holds only the 46th minigame at slot 0, shows Previous at 45 and has no Next at
		// 53.
		assertTrue(second.contains("0: DIAMOND_SWORD") && !second.contains("1: ") && second.contains("45: YELLOW_WOOL \u00a7ePrevious Page") && !second.contains("53: "), second);
		assertTrue(run("Alex click 45", "Alex inv").contains("Page 1/2"));
	}

	@Test
	void operatorsForceStartAndStopTheirGame() throws Exception {
		start(0);
		// Outside a game both start and stop answer "You aren't in game!"; two occurrences split
		// the output into three parts.
		assertTrue(run("join Alex op", "Alex /minigames start", "Alex /minigames stop").split("You aren't in game!").length == 3);
		String log = run("Alex /minigames", "Alex click 0", "Alex /minigames start", "Alex /minigames stop");
		assertTrue(log.contains("Force starting...") && log.contains("Game #1 started!") && log.contains("Force stopping..."), log);
		// A force stop leaves the minigame with no games at this point.
		assertEquals(0, games().size());
	}

	@Test
	void operatorsLoadAndUnloadMinigames() throws Exception {
		start(0);
		run("join Alex op");
		assertTrue(run("Alex /minigames load").contains("Please specify the file name"));
		assertTrue(run("Alex /minigames load nosuchfile").contains("An error occurred."));
		assertTrue(run("Alex /minigames unload").contains("Please specify the plugin name."));
		// Unloading matches the minigame name exactly, so the lowercase "example" unloads nothing.
		assertFalse(run("Alex /minigames unload example").contains("unloaded"));
		assertTrue(run("Alex /minigames unload Example").contains("Minigame unloaded!"));
		assertTrue(Fendatix.pl.getMinigames().isEmpty());
		assertNull(Bukkit.getPluginManager().getPlugin("Example"));
		// Unloading also removes the game's world copy.
		assertFalse(new File(dir, "arena-1654-1").exists());
		// Loading takes the jar's file name, example.jar in the minigames folder.
		assertTrue(run("Alex /minigames load example").contains("Minigame loaded! [Example]"));
		assertEquals(1, Fendatix.pl.getMinigames().size());
	}

	@Test
	void spawnLeavesTheGameAndResetsThePlayerInTheLobby() throws Exception {
		start(0);
		// Alex joins a game and holds slot 3, so the check below shows that /spawn resets the held
		// slot as well as the location, mode and hotbar.
		run("join Alex", "Alex /minigames", "Alex click 0", "Alex hold 3");
		String info = run("Alex /spawn", "Alex info");
		assertTrue(info.contains("Teleporting...") && info.contains("[Alex info] spawn 0.5, 64.0, 0.5, SURVIVAL, hotbar 4: COMPASS"), info);
		assertTrue(games().get(0).getPlayers().isEmpty());
		// With no world called spawn, /hub sends Alex to world instead.
		Bukkit.worlds.remove("spawn");
		assertTrue(run("Alex /hub", "Alex info").contains("[Alex info] world 0.5"));
	}

	@Test
	void cleanDeletesGameWorldsAndStopsTheGames() throws Exception {
		start(0);
		// An extra world folder with a level.dat that /clean must delete along with the game copy
		// arena-1654-1, while keeping the master world arena.
		new File(dir, "old-1654").mkdir();
		new File(dir, "old-1654/level.dat").createNewFile();
		assertTrue(run("join Alex", "Alex /clean").contains("You don't have permission"));
		String log = run("/clean");
		assertTrue(log.contains("Deleted arena-1654-1") && log.contains("Deleted old-1654") && log.contains("Stopping game #1") && log.contains("Cleaning finished!"), log);
		assertFalse(new File(dir, "old-1654").exists() || new File(dir, "arena-1654-1").exists());
		assertTrue(new File(dir, "arena").exists());
		// A second later a new game is made; its id is 2 because Example's game counter carries on
		// from the first game.
		run("wait");
		assertEquals(2, games().get(0).getId());
	}

	@Test
	void rolesAreEditedListedAndCompleted() throws Exception {
		start(0);
		run("join Alex");
		assertTrue(run("/roles add Alex member").contains("Role added!"));
		assertTrue(run("/roles add Alex member").contains("already has that role"));
		// Roles can be set by UUID. Duplicates collapse and each unknown role is reported once:
		// member,guide,member,x,x sets member and guide and reports x.
		String set = run("/roles set " + ALEX + " member,guide,member,x,x");
		assertTrue(set.contains("Roles set!") && set.contains("Set Roles: member, guide") && set.contains("Invalid Roles: x\n"), set);
		assertTrue(run("/roles remove Alex participant").contains("doesn't have that role"));
		assertTrue(run("/roles remove Alex member").contains("Role removed!"));
		// After member is removed only guide remains, saved under Alex's UUID.
		assertTrue(config().contains(ALEX + ":\n  roles:\n  - guide\n"), config());
		assertTrue(run("/roles list Alex").contains(" - guide"));
		// A list with no valid role sets an empty role list.
		assertTrue(run("/roles set Alex nobody,x").contains("Set Roles: \n"));
		assertTrue(run("/roles list Alex").contains("User Roles: \u00a7cNone"));
		// Completion gives "set" for "s", the player Alex for "A" and "guide" for "g"; list takes
		// no role, so its fourth line is empty.
		assertEquals("[Alex tab] set\n[Alex tab] Alex\n[Alex tab] guide\n[Alex tab] \n", run("Alex tab /roles s", "Alex tab /roles add A", "Alex tab /roles add Alex g", "Alex tab /roles list Alex "));
	}

	@Test
	void rolesRejectBadInput() throws Exception {
		start(0);
		run("join Alex");
		assertTrue(run("Alex /roles list Alex").contains("You don't have permission"));
		assertTrue(run("/roles add Alex").contains("Please specify an action, a player UUID, and a role."));
		assertTrue(run("/roles give Alex member").contains("That isn't a valid action."));
		assertTrue(run("/roles add Nobody member").contains("That isn't a valid UUID."));
		// Role names must match exactly, so "Member" is rejected.
		assertTrue(run("/roles add Alex Member").contains("That isn't a valid role."));
		// None of the rejected commands wrote anything for Alex into config.yml.
		assertFalse(config().contains(ALEX));
	}

	@Test
	void zipPacksTheOnlyMinigamesMasterWorld() throws Exception {
		start(0);
		assertTrue(run("/zip").contains("Master world zipped! [Block Race"));
		try (ZipFile zip = new ZipFile("output/world.zip")) {
			// The zip holds exactly the master world's files: the level.dat and the region file
			// that start creates.
			assertEquals(List.of("level.dat", "region/r.0.0.mca"), zip.stream().map(e -> e.getName()).sorted().toList());
		}
		// A second /zip in a row fails.
		assertTrue(run("/zip").contains("Failed to pack world."));
		assertTrue(run("join Alex op", "Alex /minigames load example", "Alex /zip").contains("Only one minigame can be submitted."));
		// Two unloads remove both loaded copies of Example, leaving no minigames.
		assertTrue(run("Alex /minigames unload Example", "Alex /minigames unload Example", "Alex /zip").contains("You don't have any minigames loaded!"));
	}

	@Test
	void zipIsOffInProduction() throws Exception {
		new File(dir, "plugins/Fendatix").mkdirs();
		Files.writeString(dir.toPath().resolve("plugins/Fendatix/config.yml"), "production: true\n");
		start(0);
		// Only the command's usage line comes back, so /zip does nothing in production.
		assertEquals("[console] /zip\n", run("/zip"));
	}

	@Test
	void theLobbyProtectsItselfFromNonOperators() throws Exception {
		start(0);
		String alex = run("join Alex", "Alex drop", "Alex place", "Alex break", "Alex hurt", "Alex use");
		// A non-operator in the lobby has all five actions cancelled.
		assertEquals(5, alex.split("cancelled: true").length - 1, alex);
		String sam = run("join Sam op", "Sam drop", "Sam place", "Sam break", "Sam hurt", "Sam use");
		// For the operator Sam, four of the same five actions go through.
		assertEquals(4, sam.split("cancelled: false").length - 1, sam);
		// Using the item in hotbar slot 4 opens the Minigames menu.
		assertTrue(run("Alex hold 4", "Alex use", "Alex inv").contains("[Alex inv] \u00a7c\u00a7lMinigames"));
		// Falling below the lobby returns the player to the spawn point.
		assertTrue(run("Alex fall", "Alex info").contains("[Alex info] spawn 0.5, 64.0"));
		String game = run("Alex /minigames", "Alex click 0", "Alex drop", "Alex hurt", "Alex fall", "Alex info");
		// Inside a game, dropping and damage are allowed, and a fall leaves Alex at y -1 in the
		// game's world copy.
		assertTrue(game.contains("[Alex drop] cancelled: false") && game.contains("[Alex hurt] cancelled: false") && game.contains("-1654-1 0.5, -1.0"), game);
	}

	@Test
	void chatShowsRoleTagsAndColours() throws Exception {
		start(0);
		assertTrue(run("join Alex", "Alex chat hi").contains("[broadcast] \u00a78Alex:\u00a7f hi"));
		run("/roles set Alex member,guide");
		// With roles set, the role tags come before the name, and the name and message colours
		// change.
		assertTrue(run("Alex chat hi").contains("[broadcast] \u00a72\u00a7lGuide\u00a7r \u00a74\u00a7lMember\u00a7r \u00a7aAlex:\u00a7c hi"));
		run("/roles set Alex participant,fendatix");
		assertTrue(run("Alex chat hi").contains("[broadcast] \u00a78\u00a7l\u00a7k=\u00a7r \u00a76\u00a7lFendatix\u00a7r \u00a78\u00a7l\u00a7k=\u00a7r \u00a7eAlex:\u00a7c hi"));
		run("/roles set Alex participant");
		assertTrue(run("Alex chat hi").contains("[broadcast] \u00a7dAlex:\u00a7f hi"));
	}

	@Test
	void setupListsOwnedMinigamesWithoutBroadcasting() throws Exception {
		start(0);
		// A non-owner typing setup gets no list and nothing is broadcast, even when more words
		// follow it.
		assertEquals("", run("join Alex", "Alex chat setup", "Alex chat setup please"));
		assertTrue(run("join Sam", "Sam chat setup").contains("[Sam] Example [Block Race\u00a7f]"));
		// Both Sam and the operator Kim get the minigame list, with the minigame's display name in
		// brackets.
		assertTrue(run("join Kim op", "Kim chat setup").contains("[Kim] Example [Block Race\u00a7f]"));
	}

	@Test
	void playerStatsAreSavedAndReadBack() throws Exception {
		start(0);
		run("join Alex");
		Player player = Player.getPlayer(ALEX);
		assertEquals("Alex", player.getName());
		MinigameStats stats = new MinigameStats();
		stats.setMinigame("Example");
		stats.addToStat("wins", 2);
		// addToStat adds to the stored value, so 2 then 3 give 5.
		stats.addToStat("wins", 3);
		stats.setStat("kills", 7);
		// setStat replaces the value, so 7 then 4 leave 4.
		stats.setStat("kills", 4);
		player.getStats().add(stats);
		player.save();
		Player again = Player.getPlayer(ALEX);
		// Reading the player back finds the same stored record.
		assertEquals(player.getId(), again.getId());
		assertEquals(5, again.getStats().get(0).getStat("wins").getValue());
		assertEquals(4, again.getStats().get(0).getStat("kills").getValue());
		// A stat that was never set reads as null.
		assertNull(again.getStats().get(0).getStat("deaths"));
		// A player who isn't online is inserted under the uid it is looked up by.
		String offline = UUID.randomUUID().toString();
		assertEquals(offline, Player.getPlayer(offline).getUid());
	}

	@Test
	void stopCleansGamesAndUnloadsTheMinigamesAndTheApi() throws Exception {
		start(0);
		run("join Alex", "Alex /minigames", "Alex click 0");
		int from = out.size();
		// Stopped here so its output can be checked; the @AfterEach stop runs afterwards on the
		// stopped server.
		Server.stop();
		String log = out.toString(StandardCharsets.UTF_8).substring(from);
		// Stopping unloads Example and then the API, and the player still in a game hears a bass
		// note.
		assertTrue(log.contains("Example has been unloaded") && log.contains("MinigamesAPI has been unloaded") && log.contains("[Alex] (sound BLOCK_NOTE_BLOCK_BASS)") && log.contains("UNLOADED MINIGAMESAPI"), log);
		assertFalse(new File(dir, "arena-1654-1").exists());
		// The stop disables Fendatix and Multiverse-Core but leaves them registered.
		assertEquals(List.of("Fendatix", "Multiverse-Core"), Bukkit.getPluginManager().plugins.stream().map(p -> p.getName()).toList());
	}
}
