/*
 * Circular collision sensor centred at a point placed relative to the tank; both draw and
 * is_in_sensor call refresh_location before reading that centre.
 */
package renbeVia;

import java.awt.Color;
import java.awt.Graphics2D;

class SensorCirkle extends PointRelativelyLocated implements SensorCommon {
	private double radiuss;
	
	public SensorCirkle(RAFzilla tank, double angle, double distance, double cirk_radiuss) {
		// The superclass takes distance before angle, the reverse of this constructor's
		// parameters.
		super(tank, distance, angle);
		radiuss = cirk_radiuss;
	}

	@Override
	public void draw(Graphics2D graf) {
		refresh_location();
		
		graf.setColor(Color.blue);
		graf.drawOval((int)(get_x()-radiuss), (int)(get_y()-radiuss), (int)radiuss*2, (int)radiuss*2);
	}
	
	public Boolean is_in_sensor(PointCommon test_point)
	{
		refresh_location();
		return test_point.is_in_circle(this, radiuss);
	}
}
