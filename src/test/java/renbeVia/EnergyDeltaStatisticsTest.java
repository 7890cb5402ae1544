/*
 * Tests how EnergyDeltaStatistics sorts energy deltas into three distance bands, how a new
 * instance carries the averages of a previous one, and which band it picks as most effective. Each
 * instance uses borders 250 and 500 and is fed (delta, distance) pairs through
 * register_bullet_succes.
 */
package renbeVia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EnergyDeltaStatisticsTest {

	@Test
	void distance_on_a_border_falls_in_mid() {
		// Both borders count as mid, so 250 and 500 land there while 249.9 goes to pvp and 500.1
		// to far.
		EnergyDeltaStatistics stats = new EnergyDeltaStatistics(250, 500, null);
		stats.register_bullet_succes(1, 250);
		stats.register_bullet_succes(1, 500);
		stats.register_bullet_succes(2, 249.9);
		stats.register_bullet_succes(3, 500.1);
		assertEquals(1, stats.count_pvp);
		assertEquals(2, stats.count_mid);
		assertEquals(1, stats.count_far);
		assertEquals(3, stats.average_far());
	}

	@Test
	void next_round_starts_from_last_averages_at_weight_one_and_empty_bands_stay_empty() {
		EnergyDeltaStatistics last = new EnergyDeltaStatistics(250, 500, null);
		last.register_bullet_succes(4, 100);
		last.register_bullet_succes(2, 100);
		last.register_bullet_succes(-2, 600);
		// Built from last: pvp averaged (4 + 2) / 2 = 3 and restarts as 3 points at count 1, mid
		// stays 0/0 and far carries -2.
		EnergyDeltaStatistics next = new EnergyDeltaStatistics(250, 500, last);
		assertEquals(3, next.points_pvp);
		assertEquals(1, next.count_pvp);
		assertEquals(0, next.count_mid);
		assertEquals(0, next.points_mid);
		assertEquals(-2, next.points_far);
		next.register_bullet_succes(5, 100);
		// (3 + 5) / 2 = 4, so the carried average weighs as one measure.
		assertEquals(4, next.average_pvp());
	}

	/**
	 * Distances 100, 300 and 600 put exactly one measure in pvp, mid and far.
	 */
	static EnergyDeltaStatistics with_averages(double pvp, double mid, double far) {
		EnergyDeltaStatistics stats = new EnergyDeltaStatistics(250, 500, null);
		stats.register_bullet_succes(pvp, 100);
		stats.register_bullet_succes(mid, 300);
		stats.register_bullet_succes(far, 600);
		return stats;
	}

	@Test
	void most_effective_distance_gives_ties_away_from_middle() {
		// Ties with the middle go to the outer band, and when all three are equal far wins.
		assertEquals("middle", with_averages(1, 5, 2).get_most_effective_distance());
		assertEquals("pvp", with_averages(5, 5, 2).get_most_effective_distance());
		assertEquals("far", with_averages(2, 5, 5).get_most_effective_distance());
		assertEquals("far", with_averages(3, 3, 3).get_most_effective_distance());
		// Both measured bands are negative, so the untouched middle band comes out best.
		EnergyDeltaStatistics mid_empty = new EnergyDeltaStatistics(250, 500, null);
		mid_empty.register_bullet_succes(-1, 100);
		mid_empty.register_bullet_succes(-2, 600);
		assertEquals("middle", mid_empty.get_most_effective_distance());	//an empty band averages 0
	}
}
