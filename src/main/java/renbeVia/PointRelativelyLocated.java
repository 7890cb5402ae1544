/*
 * A point defined by a distance and angle relative to a RAFzilla tank, placed in the field only
 * when refresh_location runs.
 */
package renbeVia;

// new point composed from another existing
class PointRelativelyLocated extends PointCommon {
    protected RAFzilla zilla_tank;

    private double distance;
    public double get_distance(){
        return distance;
    }

    private double heading;

    protected void set_relative_location(double distance, double angle) {
        this.distance = distance;
        this.heading = angle;
    }

    public PointRelativelyLocated(RAFzilla tank) {
        this.zilla_tank = tank;
    }

    public PointRelativelyLocated(RAFzilla tank, double relative_distance, double retative_angle) {
        this.zilla_tank = tank;
        this.distance = relative_distance;
        this.heading = retative_angle;
    }

    /**
     * Recomputes from the tank's current position and heading, so call it after the tank moves or
     * turns. The stored angle is added to the tank's heading.
     */
    public void refresh_location() {
        PointCommon binded_point = new PointCommon(this.zilla_tank);

        this.set_location(binded_point);

        this._move_to_direction(
                this.distance,
                this.heading + this.zilla_tank.getHeadingRadians());
    }
}
