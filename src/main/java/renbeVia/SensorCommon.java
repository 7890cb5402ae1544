/*
 * Sensor contract: test whether a point lies inside, and draw it.
 */
package renbeVia;

import java.awt.Graphics2D;

public interface SensorCommon {
	public Boolean is_in_sensor(PointCommon testPoint); 
	public void draw(Graphics2D graf); 
}
