package renbeVia;

import robocode.Rules;

public class TankCommon extends PointThatMoves {	//just as point, but he has speed and acceleration
	protected double acceleration;	//positive if acceleration, negative - is decceleration
	protected double rotation_speed;	//heading change per frame, positive turns right
	
	public TankCommon() { }
	
	/**
	 * Logical processor of movement
	 */
	public TankCommon(double passed_x, double passed_y, double vector_speed, double vector_angle, double passed_acceleration, double passed_rotation_speed)
	{
		super(passed_x, passed_y, vector_speed, vector_angle);
		
		acceleration = passed_acceleration;
		rotation_speed = passed_rotation_speed;
	}
	
	/**
	 * Used to clone Tanks and work with them
	 * @param tank2copy
	 */
	public TankCommon(TankCommon tank2copy)
	{
		super(tank2copy);
		acceleration = tank2copy.acceleration;
		rotation_speed = tank2copy.rotation_speed;
	}
	
	//realizes robot ability - rotate while moving, and accelerate, which chages speed
	public void rotate_accelerate_move() {
        // Heading changes before speed so the move of this frame follows the new direction.
        if (rotation_speed != 0) {
            super.heading = super.heading + rotation_speed;	//robot rotates while moving during frame
        }
		double speed_before = super.speed;
		super.speed = super.speed + acceleration;
		// Speed is capped at 8 either way; further acceleration is dropped once the cap is hit.
		if(Math.abs(super.speed) > Rules.MAX_VELOCITY)
		{
			acceleration = 0;
			super.speed = (0<super.speed)?Rules.MAX_VELOCITY:-Rules.MAX_VELOCITY;
		}
		// Crossing zero: braking from speed s takes |s|/2 of the tick, and the (2-|s|)/2 left
		// accelerates in the new direction, e.g. from 1 to -1 gives -0.5.
		if(speed_before*super.speed<0)
		{
			double time_left2accelerate = ((Rules.DECELERATION-Math.abs(speed_before))/Rules.DECELERATION);
			double abs_speed2accelerate = (time_left2accelerate*Rules.ACCELERATION);
			super.speed = (0<super.speed)?abs_speed2accelerate:-abs_speed2accelerate;
		}
		super.calc_move();
	}
}
