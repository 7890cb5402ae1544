package renbeVia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import robocode.Bullet;
import robocode.HitByBulletEvent;

class ShotRulesTest {
	/** RAFzilla as the host shows it in a tick of a one-on-one: at (400, 300) on 800x600, body and gun up. */
	static class RAFzillaAtOneTick extends RAFzilla {
		/**
		 * Fixed answers stand in for the host, so handlers run without a battle.
		 */
		public double getX() { return 400; }
		public double getY() { return 300; }
		public double getHeadingRadians() { return 0; }
		public double getGunHeadingRadians() { return 0; }
		public double getBattleFieldWidth() { return 800; }
		public double getBattleFieldHeight() { return 600; }
		public double getWidth() { return 36; }
		public int getOthers() { return 1; }
	}

	/** An enemy seen at (x, y) with the heading and speed. */
	static TankEnemy enemy_at(RAFzilla zilla, double x, double y, double heading, double speed) {
		TankEnemy enemy = new TankEnemy(zilla, null);
		// atan2(dx, dy) measures clockwise from up, matching the headings; the measure is stamped
		// at time 0.
		enemy.renew_movement_data(Math.atan2(x - zilla.getX(), y - zilla.getY()), Math.hypot(x - zilla.getX(), y - zilla.getY()), heading, speed, 0L);
		return enemy;
	}

	@Test
	void hit_from_a_line_far_from_every_known_enemy_position_is_not_scored() {
		RAFzilla zilla = new RAFzillaAtOneTick();
		// Our one known position at time 0 lets the shot line be traced back.
		zilla.movement_history.put(0L, new PointCommon(400, 300));
		zilla.enemy_list.put("sample.Walls", enemy_at(zilla, 600, 500, 0, 0));
		// fired straight down at us along x = 400, 200 away from the one position known
		zilla.onHitByBullet(new HitByBulletEvent(0, new Bullet(Math.PI, 400, 300, 1, "sample.Walls", "renbeVia.RAFzilla", false, 1)));
		EnergyDeltaStatistics stats = zilla.enemy_list.get("sample.Walls").stat_per_distance;
		// No band received the hit.
		assertEquals(0, stats.count_pvp + stats.count_mid + stats.count_far);
	}

	@Test
	void power_for_an_accelerating_enemy_counts_the_ticks_it_takes_to_reach_the_bullet_line() {
		RAFzilla zilla = new RAFzillaAtOneTick();
		TankEnemy enemy = enemy_at(zilla, 366, 420, Math.PI / 2, 1);
		enemy.acceleration = 1;
		// at speeds 2, 3, 4, ... it covers the 34 to the crossing (400, 420) in sqrt(2*34 + 1.5²) - 1.5 ticks
		double ticks = Math.sqrt(70.25) - 1.5;
		// The bullet covers the 120 from (400, 300) to (400, 420) in about 6.88 ticks: about 17.4
		// per tick, power about 0.85.
		assertEquals(MathMethods.bullet_velocity2power(120 / ticks), enemy.reason_shot_with_power(1), 1e-9);
	}
}
