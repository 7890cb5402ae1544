/*
 * Static angle and bullet-physics helpers.
 */
package renbeVia;

import robocode.Rules;

class MathMethods {

    /**
     * Wraps into [-π, π] by adding or subtracting 2π repeatedly, so 4 becomes about -2.28.
     */
    public static double normalize_rads(double angle) {
        while(angle < - Math.PI) {
            angle = angle + 2 * Math.PI;
        }

        while(angle > Math.PI) {
            angle = angle - 2 * Math.PI;
        }

        return angle;
    }

    public static double bullet_velocity2power(double velocity) {
        //speed = 20 - 3 * power
        //3 * power = 20 - speed
        //power = (20 - speed) / 3;

        double bulletPower = (20 - velocity) / 3;
        // Velocity 11 gives power 3, and any result outside Robocode's legal power range returns
        // 0.
        if (   Rules.MIN_BULLET_POWER <= bulletPower  && bulletPower <= Rules.MAX_BULLET_POWER ) {
            return bulletPower;
        } else {
            return 0;
        }
    }
}
