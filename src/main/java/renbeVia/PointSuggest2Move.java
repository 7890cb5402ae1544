/*
 * A candidate destination at a fixed offset from the tank, scored by refresh_reason, which must
 * run before get_reason or drawing reflects the current turn. The score combines field-margin,
 * corner and enemy-sensor penalties, a bonus for keeping direction, and either a preferred
 * one-on-one distance or distance from all enemies.
 */
package renbeVia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Map;

class PointSuggest2Move extends PointRelativelyLocated {
    private SensorCommon block_sensor;

    private double reason;
    public double get_reason(){
        return this.reason;
    }

    private boolean choosen = false;

    public void set_choosen(boolean choosen) {
        this.choosen = choosen;
    }

    public PointSuggest2Move(RAFzilla tank, double moveFwd, double turnRght, SensorCommon stopSensor) {
        super(tank, moveFwd, turnRght);
        this.block_sensor = stopSensor;
    }

    public void draw_point(Graphics2D graf) {
        // A chosen point is green regardless of score. Otherwise red marks scores below -1000,
        // where the large penalties land.
        if (choosen) {
            graf.setColor(Color.green);
        } else if(reason < -1000) {// we always want to be inside batlefield!
            graf.setColor(Color.red);
        } else {
            graf.setColor(Color.yellow);
        }

        graf.fillOval(
                (int)this.get_x() - 5,
                (int)this.get_y() - 5,
                10,
                10);
        this.block_sensor.draw(graf);
    }

    public void refresh_reason() {
        // Clears the chosen flag on each rescoring, so a caller must mark the winner again
        // afterwards.
        choosen = false;

        this.refresh_location();

        //return bad reason if the point is too close to the border
        if(this.is_in_battle_field(zilla_tank,
                zilla_tank.getHeight() < zilla_tank.getWidth()
                        ? zilla_tank.getWidth()
                        : zilla_tank.getHeight())
                ) {
            // The margin is the larger of the tank's width and height, on each side of the field.
            reason = 0;
        } else {
            reason=-1000000;
        }

        //prefer keeping the current moving direction
        if(zilla_tank.getVelocity() != 0
                && (get_distance() > 0) == (zilla_tank.getVelocity() > 0))
        {
            // The bonus needs the sign of the point's distance to match the sign of the velocity,
            // and it is never given while the tank is stopped.
            reason += 130;
        }

        //avoid corners
        double cornerPower = 300;
        // Penalizes the rounded-off corner areas: inside a 300-wide corner square but outside the
        // circle of radius 300 centred on that square's inner corner.
        if( (this.is_in_square(
                new PointCommon(0, 0),
                new PointCommon(cornerPower, cornerPower))
                && !this.is_in_circle( new PointCommon(cornerPower, cornerPower), cornerPower))
                 || (this.is_in_square(
                new PointCommon(0, zilla_tank.getBattleFieldHeight() - cornerPower),
                new PointCommon(cornerPower, zilla_tank.getBattleFieldHeight()))
                && !this.is_in_circle( new PointCommon(cornerPower, zilla_tank.getBattleFieldHeight() - cornerPower), cornerPower))
                 || (this.is_in_square(
                new PointCommon(zilla_tank.getBattleFieldWidth() - cornerPower, 0),
                new PointCommon(zilla_tank.getBattleFieldWidth(), cornerPower))
                && !this.is_in_circle( new PointCommon(zilla_tank.getBattleFieldWidth() - cornerPower, cornerPower), cornerPower))
                 || (this.is_in_square(
                new PointCommon(zilla_tank.getBattleFieldWidth() - cornerPower, zilla_tank.getBattleFieldHeight() - cornerPower),
                new PointCommon(zilla_tank.getBattleFieldWidth(), zilla_tank.getBattleFieldHeight()))
                && !this.is_in_circle( new PointCommon(zilla_tank.getBattleFieldWidth() - cornerPower, zilla_tank.getBattleFieldHeight() - cornerPower), cornerPower))
           ) {
            reason -= 100000;
        }

        //avoid points whose sensor touches an enemy
        for (Map.Entry<String, TankEnemy> enemy : zilla_tank.enemy_list.entrySet()) {
            if (block_sensor.is_in_sensor(enemy.getValue())) {
                reason -= 10000;
            }
        }

        // Used only when the one-on-one branch sets it. The score then loses the gap to the
        // opponent, for example 50 for radius 300 at distance 350.
        int choosen_radiuss = 10000;
        TankEnemy opponent = null;
        boolean pvp_really_choosen = false;

        // The distance preference applies only with one opponent left, one tracked enemy and at
        // least 15 energy. A far result falls through to the spreading score.
        if(    zilla_tank.getOthers()==1
            && 15 <= zilla_tank.getEnergy()
            && zilla_tank.enemy_list.size() == 1)
        {
            opponent = (TankEnemy)zilla_tank.enemy_list.values().toArray()[0];

            String distance = opponent.stat_per_distance.get_most_effective_distance();

            if(distance == "pvp"){
                pvp_really_choosen = true;
                choosen_radiuss = zilla_tank.PVP_RADIUS;
            } else if(distance == "middle") {
               pvp_really_choosen = true;
               choosen_radiuss = zilla_tank.MIDDLE_RADIUS;
            }
        }

        if( !pvp_really_choosen ) {
            double farFromOthersPoints = 0;
            double tempDistance = 0;

            for (Map.Entry<String, TankEnemy> enemy : zilla_tank.enemy_list.entrySet()) {
                tempDistance = this.get_distance_to(enemy.getValue());
                // Enemies nearer than 100 cost 5 per unit inside that range. Farther ones add
                // their distance, averaged over all enemies, so enemies at 60 and 400 give -200 +
                // 400/2 = 0.
                if ((tempDistance) < 100) {
                    reason -= 5 * (100 - (tempDistance));
                } else {
                    farFromOthersPoints += (tempDistance);
                }
            }

            reason += farFromOthersPoints / zilla_tank.enemy_list.size();
        } else {
            //make difference from radiuss
            reason-=Math.abs(choosen_radiuss - this.get_distance_to(opponent));
        }
    }
}
