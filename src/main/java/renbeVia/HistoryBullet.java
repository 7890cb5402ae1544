/*
 * Pairs a Robocode Bullet with a target enemy name and a distance, all set by the constructor and
 * publicly readable.
 */
package renbeVia;

import robocode.Bullet;

public class HistoryBullet {
    public String enemy_target;
    public double distance;
    public Bullet linked_bullet;

    public HistoryBullet(String enemy_target, double distance, Bullet bullet) {
        this.enemy_target = enemy_target;
        this.distance = distance;
        this.linked_bullet = bullet;
    }
}
