/*
 * A point with a speed and heading that can step itself forward and predict whether its next step
 * approaches a target.
 */
package renbeVia;

import robocode.AdvancedRobot;

class PointThatMoves extends PointCommon {

    protected double speed;
    protected double heading;

    public PointThatMoves(){

    }

    public PointThatMoves(double vector_x, double vector_y, double vector_speed, double vector_angle){
        super(vector_x, vector_y);
        this.speed = vector_speed;
        this.heading = vector_angle;
    }

    public PointThatMoves(AdvancedRobot tank, double vector_speed, double vector_angle){
        super(tank);
        this.speed = vector_speed;
        this.heading = vector_angle;
    }

    public PointThatMoves(PointThatMoves vector2copy) {
        super(vector2copy);
        this.speed = vector2copy.speed;
        this.heading = vector2copy.heading;
    }

    public void calc_move(){
        this._move_to_direction(this.speed, heading);
    }

    /**
     * Scales the step, so times_moved 2.5 with speed 8 moves 20 along the heading, and negative
     * values move backwards.
     */
    public void move_x_times(double times_moved){
        this._move_to_direction(this.speed * times_moved, heading);
    }

    /**
     * Steps a copy, leaving this point where it is. An equal distance after the step counts as not
     * closer.
     */
    public boolean is_getting_closer(PointCommon target) {
        double start_distance = this.get_distance_to(target);

        PointThatMoves you_point_copy = new PointThatMoves(this);
        you_point_copy.calc_move();

        double distance_after = you_point_copy.get_distance_to(target);

        if(distance_after < start_distance) {
            return true;
        }

        return false;
    }
}
