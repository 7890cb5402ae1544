/*
 * A mutable 2D point with distance, heading and containment tests and drawing, plus a protected
 * step that subclasses use to move it along a heading where 0 points up.
 */
package renbeVia;

import java.awt.Color;
import java.awt.Graphics2D;

import robocode.AdvancedRobot;

class PointCommon {

    private double x;
    private double y;

    public double get_x(){
        return x;
    }
    public double get_y(){
        return y;
    }

    protected void set_location(PointCommon sample_point) {
        this.x = sample_point.x;
        this.y = sample_point.y;
    }

    public PointCommon() { }

    public PointCommon(double x_koord, double y_koord){
        x = x_koord;
        y = y_koord;
    }

    public PointCommon(AdvancedRobot tank){
        this.x = tank.getX();
        this.y = tank.getY();
    }

    public PointCommon(PointCommon copy_from_me){
        this.x = copy_from_me.x;
        this.y = copy_from_me.y;
    }

    public String as_text(){
        return  String.format("%.2f : %.2f", this.x, this.y);
    }

    /**
     * Angle clockwise from up to the target. atan(dx/dy) covers targets above, and adding π
     * handles targets below, so results run from -π/2 to 3π/2: a target at dx=-1, dy=-1 gives
     * 5π/4, and dy=0 gives ±π/2 through the infinite quotient.
     */
    public double get_heading(PointCommon target) {
        double angle = Math.atan(
                (target.x - this.x) / (target.y - this.y)
        );
        if(target.y - this.y < 0) {
            angle += Math.PI;
        }
        return angle;
    }

    public double get_distance_to(PointCommon another_point) {
        return Math.sqrt(
                Math.pow(this.x - another_point.x, 2)
                        + Math.pow(this.y - another_point.y, 2));
    }

    public boolean is_in_circle(PointCommon center, double radiuss) {
        if(this.get_distance_to(center) < radiuss) {
            return true;
        }
        return false;
    }

    /**
     * Strict bounds, so points on an edge are outside.
     */
    public boolean is_in_square(PointCommon bottom_left, PointCommon top_right) {
        if(    this.y < top_right.y
                && this.y > bottom_left.y
                && this.x < top_right.x
                && this.x > bottom_left.x
                ) {
            return true;
        }

        return false;
    }

    /**
     * Shrinks the field by offset on every side, and offset 0 still excludes the edges themselves.
     */
    public boolean is_in_battle_field(AdvancedRobot tank, double offset) {
        return this.is_in_square(
                new PointCommon(
                        offset,
                        offset),
                new PointCommon(
                        tank.getBattleFieldWidth() - offset,
                        tank.getBattleFieldHeight() - offset));
    }

    public boolean is_in_battle_field(AdvancedRobot tank) {
        return this.is_in_battle_field(tank, 0);
    }

    /**
     * sin for x and cos for y make angles run clockwise from up, the same convention get_heading
     * returns.
     */
    protected void _move_to_direction(double distance, double angle) {
        //move point by given distance according to given direction. angle == 0 dir is up
        x = x + distance * Math.sin(angle);
        y = y + distance * Math.cos(angle);
    }

    public void draw_point(Graphics2D graf, Color fill_color, int radius) {
        graf.setColor(fill_color);

        // Offsets by radius so the oval is centred on the point.
        int diameter = 2 * radius;
        graf.fillOval(
                (int)this.x - radius,
                (int)this.y - radius,
                diameter,
                diameter);
    }
}
