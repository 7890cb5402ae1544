/*
 * Unit tests for the geometry helpers: angle normalising, bullet speed to power, crossing and
 * perpendicular LinearEquations, distance from a line, and one tick of TankCommon and
 * PointThatMoves motion. Lines come from a moving point's position and heading. Headings run
 * clockwise from +y, so 0 points up and π/2 points right.
 */
package renbeVia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GeometryTest {
	/**
	 * Absolute tolerance for doubles; results that must be exact, such as normalize_rads(PI), are
	 * compared without it.
	 */
	static final double EPS = 1e-9;

	/** The line a point moving from (x, y) with the heading follows. */
	static LinearEquation line(double x, double y, double heading) {
		// Heading 0 gives a vertical line through x, heading π/2 a horizontal one through y.
		return new LinearEquation(new PointThatMoves(x, y, 10, heading), null);
	}

	static void assert_point(double x, double y, PointCommon point) {
		assertEquals(x, point.get_x(), EPS);
		assertEquals(y, point.get_y(), EPS);
	}

	@Test
	void normalize_rads_brings_angles_into_minus_pi_to_pi() {
		assertEquals(-Math.PI / 2, MathMethods.normalize_rads(3 * Math.PI / 2), EPS);
		assertEquals(Math.PI / 2, MathMethods.normalize_rads(-7 * Math.PI / 2), EPS);
		// π is kept rather than turned into -π, so the range includes π.
		assertEquals(Math.PI, MathMethods.normalize_rads(Math.PI));
	}

	@Test
	void bullet_velocity2power_gives_zero_outside_legal_powers() {
		// Matches speed = 20 - 3 * power: 11 gives 3 and 14 gives 2, while 10 and 19.9 would need
		// powers above 3 or below 0.1, which come back as 0.
		assertEquals(3, MathMethods.bullet_velocity2power(11), EPS);
		assertEquals(2, MathMethods.bullet_velocity2power(14), EPS);
		assertEquals(0, MathMethods.bullet_velocity2power(10));
		assertEquals(0, MathMethods.bullet_velocity2power(19.9));
	}

	@Test
	void lines_cross_where_they_meet_parallel_give_nan_and_coincident_infinity() {
		LinearEquation vertical = line(100, 0, 0);
		LinearEquation horizontal = line(0, 50, Math.PI / 2);
		LinearEquation sloped = line(0, 0, Math.PI / 4);
		// x = 100 meets y = 50 at (100, 50), and y = x meets x = 100 at (100, 100).
		assert_point(100, 50, vertical.get_point_lines_crosses(horizontal));
		assert_point(100, 100, sloped.get_point_lines_crosses(vertical));
		// Heading π is also vertical, here x = 200, so the lines are parallel and the crossing is
		// NaN; the same line x = 100 built from another point is coincident and gives +∞.
		assert_point(Double.NaN, Double.NaN, vertical.get_point_lines_crosses(line(200, 0, Math.PI)));
		assert_point(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, vertical.get_point_lines_crosses(line(100, 300, 0)));
	}

	@Test
	void perpendicular_passes_through_the_given_point() {
		// The perpendicular to x = 100 through (0, 70) is y = 70; the one to y = x through (0, 2)
		// is y = 2 - x and meets it at (1, 1).
		assert_point(100, 70, line(100, 0, 0).create_perpendicular(new PointCommon(0, 70)).get_point_lines_crosses(line(100, 0, 0)));
		LinearEquation sloped = line(0, 0, Math.PI / 4);
		assert_point(1, 1, sloped.create_perpendicular(new PointCommon(0, 2)).get_point_lines_crosses(sloped));
	}

	@Test
	void points_near_the_line_are_kept_with_their_times() {
		LinearEquation sloped = line(0, 0, Math.PI / 4);
		// |0 - 2| / √2 = √2.
		assertEquals(Math.sqrt(2), sloped.get_distance_from_line2point(new PointCommon(0, 2)), EPS);
		Map<Long, PointCommon> points = Map.of(1L, new PointCommon(101, 100), 2L, new PointCommon(110, 95), 3L, new PointCommon(299, 300));
		// Distances to y = x are |x - y| / √2: about 0.71, 10.6 and 0.71, so a limit of 2 keeps
		// keys 1 and 3 with their times.
		assertEquals(Set.of(1L, 3L), sloped.filter_points_in_distance(points, 2).keySet());
	}

	@Test
	void tank_speed_is_capped_at_8_and_turns_before_moving() {
		// Starting up at speed 7.5 with acceleration 1 and a quarter turn per tick, the tank turns
		// right before moving and 8.5 is capped to 8, ending at (8, 0).
		TankCommon tank = new TankCommon(0, 0, 7.5, 0, 1, Math.PI / 2);
		tank.rotate_accelerate_move();
		assert_point(8, 0, tank);
		tank.rotate_accelerate_move();
		assertEquals(8, tank.speed);
		assert_point(8, -8, tank);
	}

	@Test
	void tank_braking_through_zero_spends_rest_of_tick_accelerating_back() {
		// Speed 1 braking at 2 reaches zero after half a tick, and the remaining half brings it to
		// -0.5; the position moves by that final speed.
		TankCommon tank = new TankCommon(0, 0, 1, 0, -2, 0);
		tank.rotate_accelerate_move();
		assertEquals(-0.5, tank.speed, EPS);
		assert_point(0, -0.5, tank);
	}

	@Test
	void moving_point_tells_if_it_gets_closer_without_moving() {
		// Moving up at 5, a point above is approached and one below is not.
		PointThatMoves point = new PointThatMoves(0, 0, 5, 0);
		assertTrue(point.is_getting_closer(new PointCommon(0, 100)));
		assertFalse(point.is_getting_closer(new PointCommon(0, -100)));
		assert_point(0, 0, point);
	}

	@Test
	void heading_is_clockwise_from_up_in_all_quadrants() {
		PointCommon origin = new PointCommon(0, 0);
		// The lower-left quadrant comes back as 5π/4 rather than -3π/4 while the upper-left gives
		// -π/4, so callers must not expect one normalised range.
		assertEquals(Math.PI / 4, origin.get_heading(new PointCommon(1, 1)), EPS);
		assertEquals(3 * Math.PI / 4, origin.get_heading(new PointCommon(1, -1)), EPS);
		assertEquals(5 * Math.PI / 4, origin.get_heading(new PointCommon(-1, -1)), EPS);
		assertEquals(-Math.PI / 4, origin.get_heading(new PointCommon(-1, 1)), EPS);
	}
}
