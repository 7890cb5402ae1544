/*
 * Integration tests that fight real battles on an 800x600 field against sample robots. start_host
 * fills a temporary working directory with the sample robots and the packaged robot jar, then adds
 * one listener that keeps the final sorted results, gathers RAFzilla's console output each turn
 * and notes the rounds in which it moved. fight resets that shared static state, runs a battle to
 * the end and returns RAFzilla's results. Because that state is shared, battles must run one at a
 * time.
 */
package renbeVia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * Battles in the real Robocode host (Debian's robocode.jar), fought by the robot jar that `mvn package` built.
 */
class RAFzillaBattleIT {
	/**
	 * Name and version as the repository reports them, used to find the robot in snapshots and
	 * results.
	 */
	static final String robot_name = "renbeVia.RAFzilla 1.0";

	static RobocodeEngine engine;
	/**
	 * Ordered by rank, so index 0 is the winner.
	 */
	static BattleResults[] sorted_results;
	static StringBuilder console = new StringBuilder();	//what RAFzilla printed, Robocode's SYSTEM lines included
	/**
	 * Zero-based rounds in which RAFzilla had a nonzero velocity at some turn end.
	 */
	static Set<Integer> rounds_moved = new HashSet<Integer>();

	@BeforeAll
	static void start_host(@TempDir Path working_dir) throws IOException {
		// The engine looks for robots under robots/ in its working directory, so the samples are
		// copied there from the host install.
		Path samples = Files.createDirectories(working_dir.resolve("robots/sample"));
		try (var files = Files.list(Path.of("/usr/share/games/robocode/robots/sample"))) {
			for (Path file : (Iterable<Path>) files::iterator)
				Files.copy(file, samples.resolve(file.getFileName()));
		}
		// The build must set robot.jar, or setup fails here.
		Path robot_jar = Path.of(System.getProperty("robot.jar"));
		Files.copy(robot_jar, working_dir.resolve("robots").resolve(robot_jar.getFileName()));

		engine = new RobocodeEngine(working_dir.toFile());
		engine.addBattleListener(new BattleAdaptor() {
			public void onBattleCompleted(BattleCompletedEvent e) {
				// Overwritten by every battle; fight reads it only after runBattle returns.
				sorted_results = e.getSortedResults();
			}
			public void onTurnEnded(TurnEndedEvent e) {
				for (IRobotSnapshot robot : e.getTurnSnapshot().getRobots())
					if (robot.getName().equals(robot_name)) {
						// Appended each turn so the whole battle's output piles up.
						console.append(robot.getOutputStreamSnapshot());
						// Moving forward or backward both count.
						if (robot.getVelocity() != 0)
							rounds_moved.add(e.getTurnSnapshot().getRound());
					}
			}
		});
	}

	@AfterAll
	static void close_host() {
		engine.close();
	}

	/** Runs the battle and returns RAFzilla's results; its handlers must throw nothing. */
	static BattleResults fight(int rounds, String enemies) {
		// The count check fails the test if any named robot was not found.
		RobotSpecification[] robots = engine.getLocalRepository(robot_name + "," + enemies);
		assertEquals(enemies.split(",").length + 1, robots.length, "robots found");
		// Cleared so checks see only this battle.
		console.setLength(0);
		rounds_moved.clear();
		// true makes the call wait for the battle to end, so sorted_results is set before the loop
		// reads it.
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), robots), true);
		// Fails on any SYSTEM line saying something occurred on a robot; (?s) lets .* cross line
		// breaks so the whole log is searched.
		assertFalse(console.toString().matches("(?s).*SYSTEM: .* occurred on .*"), console.toString());
		for (BattleResults result : sorted_results)
			if (result.getTeamLeaderName().equals(robot_name))
				return result;
		throw new AssertionError("RAFzilla has no results");
	}

	@Test
	void aims_fires_and_kills_sitting_duck_every_round() {
		BattleResults result = fight(3, "sample.SittingDuck");
		// First place in all three rounds.
		assertEquals(3, result.getFirsts());
		assertTrue(result.getBulletDamage() > 0);
	}

	@Test
	void beats_spin_bot_and_prints_statistics_per_distance() {
		BattleResults result = fight(3, "sample.SpinBot");
		assertEquals(robot_name, sorted_results[0].getTeamLeaderName());
		assertTrue(result.getBulletDamage() > 0);
		String stats = console.toString();
		for (String band : new String[] {"pvp", "mid", "far"})
			assertTrue(stats.contains(band + ": "), band + " line");
		// Needs at least one measure, written without a leading zero.
		assertTrue(stats.matches("(?s).*from [1-9][0-9]* measures.*"), "measures counted");
	}

	@Test
	void moves_every_round_of_a_melee_and_finishes_first() {
		fight(3, "sample.SpinBot,sample.Walls,sample.Crazy");
		// Each of the rounds 0 to 2 had at least one turn with movement.
		assertEquals(Set.of(0, 1, 2), rounds_moved);
		assertEquals(robot_name, sorted_results[0].getTeamLeaderName());
	}
}
