package renbeVia;

import java.awt.Graphics2D;

class SensorGroup implements SensorCommon
{
	private SensorCommon[] sensors;
	
	/**
	 * Group of sensors that behaves as one, for a diagonal move covering several areas.
	 */
	public SensorGroup(SensorCommon... initSensors){
		sensors = initSensors;
	}
	
	@Override
	public void draw(Graphics2D graf) {
		for(SensorCommon sens: sensors)
			sens.draw(graf);
	}
	/**
	 * 
	 * @param testPoint
	 * @return TRUE if any sensor in group has point inside
	 */
	public Boolean is_in_sensor(PointCommon testPoint) {
		// Short-circuits on the first sensor that contains the point.
		for(SensorCommon sens: sensors)
			if(sens.is_in_sensor(testPoint))
				return true;
		return false;
	}
}
