package renbeVia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

import robocode.AdvancedRobot;

class LinearEquation {
    //equation is: A*x + B*y + C = 0;
    private double A;
    private double B;
    private double C;

    private PointCommon start;
    private AdvancedRobot your_tank;

    public LinearEquation(AdvancedRobot tank, PointCommon place, double koef_a, double koef_b, double koef_c) {
        your_tank = tank;
        start = new PointCommon(place);
        A = koef_a;
        B = koef_b;
        C = koef_c;
    }

    /**
     * The line runs through the bullet's current position and its position one tick later.
     */
    public LinearEquation(PointThatMoves bullet, AdvancedRobot tank) {
        your_tank = tank;
        start = new PointCommon(bullet);

        PointThatMoves frame = new PointThatMoves(bullet);
        frame.calc_move();

        double diff_x = frame.get_x() - start.get_x();
        double diff_y = frame.get_y() - start.get_y();

        // With zero speed no direction exists, so A, B and C stay 0 and draw returns early.
        if(diff_x == 0 && diff_y == 0) {
            return;
        }

        if (diff_x == 0) {
            // vertical line; A is -1 going up and 1 going down, for draw
            A = -Math.signum(diff_y);
            B = 0;
            C = -A * frame.get_x();
        } else if (diff_y == 0) {
            // horizontal line; B is 1 going right and -1 going left, for draw
            A = 0;
            B = Math.signum(diff_x);
            C = -B * frame.get_y();
        } else {
            // Divides (x - x0)/dx - (y - y0)/dy = 0 through; e.g. start (0,0), step (1,2) gives A
            // 1, B -0.5, C 0.
            A = 1 / diff_x;
            B = -1 / diff_y;
            C = start.get_y() / diff_y -  start.get_x() / diff_x;
        }
    }

    public void draw(Graphics2D graf) {
        // A degenerate line has no points to draw.
        if(B == 0 && A == 0){
            return;
        }

        PointCommon end;
        // Draws from the start to the edge it travels to: a horizontal line to the right or left edge,
        // another to the top or bottom edge depending on the sign of B, or of A for a vertical one.
        if(A == 0) {
            end = new PointCommon(B > 0 ? your_tank.getBattleFieldWidth() : 0, start.get_y());
        } else if(B < 0 || B == 0 && A < 0) {
            end = new PointCommon(
                    (B * your_tank.getBattleFieldHeight() + C) / -A,
                    your_tank.getBattleFieldHeight());
        } else {
            end = new PointCommon(
                    (B * 0 + C) / -A,
                    0);
        }

        graf.setColor(Color.orange);
        graf.drawLine(
                (int)start.get_x(),
                (int)start.get_y(),
                (int)end.get_x(),
                (int)end.get_y());
    }

    public double get_distance_from_line2point(PointCommon point) {
        // Point-to-line distance; a degenerate line divides 0 by 0 and yields NaN, which fails
        // every comparison.
        return Math.abs((A*point.get_x() + B*point.get_y() + C) / Math.sqrt(A*A + B*B));
    }

    public HashMap<Long, PointCommon> filter_points_in_distance(Map<Long, PointCommon> points_in, double distance2equation) {
        HashMap<Long, PointCommon> points_out = new HashMap<Long, PointCommon>();
        PointCommon cur_point;

        for(Map.Entry<Long, PointCommon> time_n_location : points_in.entrySet() ) {
            cur_point = time_n_location.getValue();

            // Keeps only points strictly closer than the limit, preserving their time keys.
            if(this.get_distance_from_line2point(cur_point) < distance2equation) {
                points_out.put( time_n_location.getKey(), cur_point);
            }
        }

        return points_out;
    }

    // Cramer's rule; coincident lines give infinity, parallel lines give NaN
    public PointCommon get_point_lines_crosses(LinearEquation another_line) {
        double determ = (this.A * another_line.B - another_line.A * this.B);
        double determ_x = ( another_line.C * this.B - this.C *another_line.B );
        double determ_y = ( another_line.A * this.C - this.A * another_line.C );

        if(determ != 0) {
            return new PointCommon( determ_x / determ, determ_y / determ );
        }

        if(determ_x == 0 && determ_y == 0) {
            return new PointCommon( Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY );
        }

        return new PointCommon( Double.NaN, Double.NaN );
    }

    public LinearEquation create_perpendicular(PointCommon start) {
        double koef_a = 0;
        double koef_b = 0;

        // Direction (1, -A/B) is perpendicular to the normal (A, B); the result passes through
        // start.
        if(B != 0) {
            koef_a = 1;
            koef_b = (-A) / (B) ;
        } else {//perpendicular to vertical line is horizontal line
            koef_a = (-B) / A;
            koef_b = 1;
        }

        double koef_c = -koef_a * start.get_x() - koef_b * start.get_y();

        return new LinearEquation(your_tank, start, koef_a, koef_b, koef_c);
    }
}
