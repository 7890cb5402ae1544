package renbeVia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.StatusEvent;

public class RAFzilla extends AdvancedRobot {

	
	final int FULL_POWER_RADIUS = 150; //if less - strike immidiately
	final int PVP_RADIUS = 200;
	final int MIDDLE_RADIUS = 400;
	
	final int FAR_PSEUDO_RADIUS = 600;
	
	//Radiuss used to always have distance to enemies
	final int BORDER_PVP_MID = 250;
	/**
	 * Midpoint between the middle and far radii: 400 + (600-400)/2 = 500.
	 */
	final int BORDER_MID_FAR = MIDDLE_RADIUS + (FAR_PSEUDO_RADIUS - MIDDLE_RADIUS)/2;

	
	
	
	/**
	 * Starts above any realistic enemy count so the first status tick never clears the enemy list.
	 */
	private int last_get_others = 20;
	
	
	private int my_fault_hits_count = 0;	//how many turns in a row this robot rammed another one
	private boolean does_fault_hit_this_frame;	//set when this robot rams another one during the frame
	private int turn_right_if_hits = 1;	//turn direction to move, when got hits (-1 left, 1 right, in %10)
	private int lucky_bullet_hits = 0;	//how much bullets this robot hit by luck - just for stats

	//saves point, where this robot was every frame
	//[time_stamp:PointCommon(location)]
	public Map<Long, PointCommon> movement_history = new TreeMap<Long, PointCommon>();
	//saves data about succeseful and failed aims, basing on distances
	static Map<String, EnergyDeltaStatistics> history_of_stat_per_distance = new HashMap<String, EnergyDeltaStatistics>();
	//info about all positions of enemies
	public Map<String, TankEnemy> enemy_list = new HashMap<String, TankEnemy>();
	private ArrayList<HistoryBullet> moving_bullet_pool = new ArrayList<HistoryBullet>();
	
	private PointSuggest2Move[] move_variants;
	private int going_forward = 0;
	private int going_turn_right = 0; 
	
	public TankCommon as_common_tank() //because TankCommon differfs from AdvancedRobot
	{
		
		// Same sign of commanded direction and velocity means accelerating at 1 per tick; opposite
		// sign means braking at 2.
		double acceleration = (going_forward>0)== (0.0<getVelocity())? Rules.ACCELERATION:Rules.DECELERATION;
		// From standstill the robot can only accelerate at 1, whichever way it is commanded.
		if(getVelocity() == 0 && going_forward != 0)
			acceleration=Rules.ACCELERATION;
		acceleration = (going_forward>0)?acceleration:-acceleration;
		// Turn rate shrinks as speed grows, so the per-tick rotation is taken from the current
		// absolute velocity.
		return new TankCommon(getX(), getY(), getVelocity(), getHeadingRadians(), acceleration, going_turn_right*Rules.getTurnRateRadians(Math.abs(getVelocity())));
	}
	
	public void onPaint(Graphics2D frameGraf)
	{
		for(PointSuggest2Move point:move_variants)
			point.draw_point(frameGraf);
		for(Map.Entry<String, TankEnemy> enemy:enemy_list.entrySet())
			enemy.getValue().draw_point(frameGraf);
	
		for(PointCommon old_location:movement_history.values())
			old_location.draw_point(frameGraf, Color.orange, 3);
		
		int temp_rad;
		
		
		frameGraf.setColor(Color.cyan);
		temp_rad = MIDDLE_RADIUS;
		frameGraf.drawOval((int)(getX()-temp_rad), (int)(getY()-temp_rad), temp_rad*2, temp_rad*2);

		frameGraf.setColor(Color.cyan);
		temp_rad = BORDER_PVP_MID;
		frameGraf.drawOval((int)(getX()-temp_rad), (int)(getY()-temp_rad), temp_rad*2, temp_rad*2);
		
		frameGraf.setColor(Color.cyan);
		temp_rad = BORDER_MID_FAR;
		frameGraf.drawOval((int)(getX()-temp_rad), (int)(getY()-temp_rad), temp_rad*2, temp_rad*2);
	}

	
	public void onStatus(StatusEvent e) {
		// Built lazily on the first status event because getWidth() and the robot position are
		// only available once the battle runs.
		if(move_variants == null)	//means, started, and need to init movement approach points + assosiate sensors to detect colisions
		{
			// Front and back circles sit one robot width ahead or behind; side circles are
			// smaller, half width plus 2.
			SensorCirkle frontSensor = new SensorCirkle(this, 0, getWidth(), getWidth()+2);
			SensorCirkle leftSensor = new SensorCirkle(this, -Math.PI/2, getWidth(), getWidth()/2+2);
			SensorCirkle backSensor = new SensorCirkle(this, 0, -getWidth(), getWidth()+2);
			SensorCirkle rightSensor = new SensorCirkle(this, Math.PI/2, getWidth(), getWidth()/2+2);
			
			//init all posible approach points + sensors around center point to collision detect
			move_variants = new PointSuggest2Move[] {
					new PointSuggest2Move(this, 100, Math.PI/4, new SensorGroup(rightSensor, 
							new SensorCirkle(this, Math.PI/4, getWidth()*1.41421, getWidth()/2+2), frontSensor)),	//angle 45 right
					new PointSuggest2Move(this, 100, 0, frontSensor),	//angle 0
					new PointSuggest2Move(this, 100, -Math.PI/4, new SensorGroup(frontSensor, 
							new SensorCirkle(this, -Math.PI/4, getWidth()*1.41421,getWidth()/2+2), leftSensor)),
					new PointSuggest2Move(this, -100, Math.PI/4, new SensorGroup(leftSensor, 
							new SensorCirkle(this, Math.PI/4, getWidth()*(-1.41421), getWidth()/2+2), backSensor)),	//angle 45 right
					new PointSuggest2Move(this, -100, 0, backSensor),	//angle 0
					new PointSuggest2Move(this, -100, -Math.PI/4, new SensorGroup(backSensor, 
							new SensorCirkle(this, -Math.PI/4, getWidth()*(-1.41421), getWidth()/2+2), rightSensor)),
			};
		}
		
		movement_history.put(e.getTime(), new PointCommon(getX(), getY())); //keep history of own positions, to find the distance an enemy shot me from
		// More known enemies than were alive last tick means entries from a previous round
		// survived, so the list is rebuilt from scans.
		if(last_get_others < enemy_list.size())
		{
			out.println("Clear list of all robots.");
			enemy_list.clear();
		}
		last_get_others = getOthers();
		
		
		int maxWarn = 0;
		int rotateRight = 0;
		for(Map.Entry<String, TankEnemy> enemy:enemy_list.entrySet())
		{
			enemy.getValue().rotate_accelerate_move(e.getTime());
			if(enemy.getValue().get_time_not_refresh() > maxWarn)
				maxWarn = enemy.getValue().get_time_not_refresh();
			rotateRight += enemy.getValue().reason_rotate_radar_right();
		}
		//check for missing enemies and reset radar
		if(enemy_list.size() < getOthers() || maxWarn > 10)
			setTurnRadarRight(45);
		else
			if(rotateRight > 0)
				setTurnRadarRight(45);
			else
				setTurnRadarLeft(45);

		
		

		
		// Counts consecutive ticks with a ramming collision; a single clean tick resets it.
		if(!does_fault_hit_this_frame)
			my_fault_hits_count = 0;
		else
			my_fault_hits_count++;
		does_fault_hit_this_frame = false;
		
		
// 		This is usual Bot movement
		double maxReason = -1e12;
		int turnType = 0;
		going_turn_right = 0; going_forward = 0;
		//searches for best turn variant
		for(int i=0; i < move_variants.length; i++)
		{
			move_variants[i].refresh_reason();
			if(move_variants[i].get_reason() > maxReason)
			{
				maxReason = move_variants[i].get_reason();
				turnType = i;
			}
		}
		// After 5 ramming ticks, every third further tick flips the escape turn direction, so a
		// stuck robot tries both sides.
		if(5 < my_fault_hits_count && my_fault_hits_count %3 == 0)
		{
			turn_right_if_hits = -turn_right_if_hits;
		}
		// A best score below -1000 means every approach point is blocked; stop and turn in place
		// instead.
		if(move_variants[turnType].get_reason() < -1000 || my_fault_hits_count > 3)
		{
			setStop();
			setTurnRight(turn_right_if_hits*10);
			going_turn_right = turn_right_if_hits; going_forward = 0;		
		}
		else
		{
			move_variants[turnType].set_choosen(true);
			//checks direction and turn type to apply movement accordignly
			switch(turnType)
			{
				case 0: going_turn_right = 1; going_forward = 1; break;
				case 1: going_turn_right = 0; going_forward = 1; break;
				case 2: going_turn_right = -1; going_forward = 1; break;
				case 3: going_turn_right = 1; going_forward = -1; break;
				case 4: going_turn_right = 0; going_forward = -1; break;
				case 5: going_turn_right = -1; going_forward = -1; break;
			}
			setTurnRightRadians(going_turn_right*Rules.MAX_TURN_RATE_RADIANS);
			
			
			setAhead(going_forward*100);
		}
		
		//Fire Power Calculator
		double shotPow = 1;
		if(getEnergy() >= 10)
		{
			//searches for nearest enemy to rotate gun towards him
			double rot = 1e9;
			double tempRot = 0;
			double minRast = 1e9;
			double minRastRot = 1e9;	//research rot angle for closest opponent
			
			//find opponent nearest to me
			for(Map.Entry<String, TankEnemy> enemy:enemy_list.entrySet())
			{
				if(minRast > enemy.getValue().get_distance2main())
					minRast = enemy.getValue().get_distance2main();
			}
			//calculate shot power approporate to closest distance
			if(minRast < FULL_POWER_RADIUS)
				shotPow = Rules.MAX_BULLET_POWER;
			else
			{
				final double FAR_AWAY_SHOT_POW = 0.3;
				final int FAR_AWAY_DISTANCE = 700;
				// Linear fall from power 3 at 150 to 0.3 at 700; for example at 425 it gives 3 -
				// 2.7*275/550 = 1.65, clamped to at least 0.1.
				shotPow = Rules.MAX_BULLET_POWER + (FAR_AWAY_SHOT_POW-Rules.MAX_BULLET_POWER)/(FAR_AWAY_DISTANCE - FULL_POWER_RADIUS)*(minRast-FULL_POWER_RADIUS);
				if(shotPow < Rules.MIN_BULLET_POWER)
					shotPow = Rules.MIN_BULLET_POWER;
			}
			
			for(Map.Entry<String, TankEnemy> enemy:enemy_list.entrySet())
				if(enemy.getValue().get_distance2main() < minRast*2)	//do not check other Rots, if we make big turn for rot
		        {
							tempRot = enemy.getValue().reason_rotate_gun_right(shotPow);
							if(enemy.getValue().get_distance2main() == minRast)	//rememner rot for closest enemy
							{
								// PI/9 is 20 degrees; if the nearest enemy is within it, aim there
								// immediately and stop searching.
								if(Math.abs(tempRot) < Math.PI/9)	//rotate towards closest, if he is close to it
								{
									rot = tempRot;
									break;
								}
								else
									minRastRot = tempRot;
							}
							if(Math.abs(rot)>Math.abs(tempRot))
								rot = tempRot;
		        }
			//if need too much to rotate, fall back to the closest enemy
			if(Math.abs(rot) > Math.PI/9)
				rot = minRastRot;
			setTurnGunRightRadians(rot);	//const is PI/9 (20 degrees)
		}
		
		
		//if gun is ready to fire
		if(getEnergy() >= 15 && getGunHeat() == 0)
		{
			String enemy_target = "";
			double distance = 1000000.0;
			double current = -100;
			
			for(Map.Entry<String, TankEnemy> enemy:enemy_list.entrySet())
	        {
				{
					double distance2current = enemy.getValue().get_distance2main();
					double tempPower = 0;
					// Within FULL_POWER_RADIUS, try the close-range estimate first and fall back to
					// the normal one when it returns 0.
					if(distance2current < FULL_POWER_RADIUS)
						tempPower = enemy.getValue().reason_shot_with_power(shotPow, true);
					if(tempPower==0)
						tempPower = enemy.getValue().reason_shot_with_power(shotPow);
				

					//pick the target whose suggested power is closest to shotPow
					if((Rules.MIN_BULLET_POWER <= tempPower) && (tempPower <= Rules.MAX_BULLET_POWER) && (Math.abs(current-shotPow) > Math.abs(tempPower-shotPow)))
					{
						enemy_target = enemy.getKey();
						current = tempPower;
						distance = distance2current;
					}
				}
	        }
			{
				// -100 marks that no enemy offered a power in the legal 0.1..3 range, so nothing
				// is fired.
				if(current == -100)
				{
					
				}
				else
				{
					if(current < 0.75)
						setBulletColor(Color.red);
					else if(current < 1.25)
						setBulletColor(Color.yellow);
					else if(current < 2.25)
						setBulletColor(Color.blue);
					else if(current < 3)
						setBulletColor(Color.black);
					// The record pairs the fired bullet with its target and distance so hit/miss
					// events can update per-distance statistics.
					moving_bullet_pool.add(new HistoryBullet(enemy_target,distance, setFireBullet(current)));	//setFireBullet return bulllet fired or null
				}
			}
		}
		
		
		if(getEnergy()<15)
		{
			setBodyColor(Color.red);
			setGunColor(Color.red);
			setRadarColor(Color.white);
		}
		else
			if(getOthers() == 1)
			{
				setBodyColor(new Color(0xFFD700));
				setGunColor(new Color(0xC0C0C0));
				setRadarColor(new Color(0xC0C0C0));
			}
	}

    public void run() {
    	setColors(new Color(60, 53, 49),new Color(228, 81, 63),Color.red,Color.red,Color.yellow);      
    	while(true) 
    		execute();
    	
    }

    public void onRobotDeath(RobotDeathEvent e) {
    	if(enemy_list.containsKey(e.getName()))
    	{
    		// Saved before removal so the last surviving enemy's statistics are kept in the static
    		// map across rounds.
    		save_all_stats();	//do it only if last bot killed
    		enemy_list.remove(e.getName());
    	}
    }
    
	
	public void onHitRobot(HitRobotEvent e) {
		String enemy_hit_name = e.getName(); 
		if(e.isMyFault())
			does_fault_hit_this_frame = true;
		if(!enemy_list.containsKey(enemy_hit_name))
			enemy_list.put(enemy_hit_name,  new TankEnemy(this, history_of_stat_per_distance.get(enemy_hit_name)));
		
		
		// No scan data on a collision, so distance is taken as one robot width and heading and
		// speed as 0.
		enemy_list.get(enemy_hit_name).renew_movement_data(e.getBearingRadians(), getWidth(), 0, 0, e.getTime());	//distance assume as width of robot to be there
	}
	
	public void onScannedRobot(ScannedRobotEvent e) {
		String enemy_scanned_name = e.getName();
		if(!enemy_list.containsKey(enemy_scanned_name))
		{
			enemy_list.put(enemy_scanned_name, new TankEnemy(this, history_of_stat_per_distance.get(enemy_scanned_name)));
		}
			
		enemy_list.get(enemy_scanned_name).renew_movement_data(e.getBearingRadians(), e.getDistance(), e.getHeadingRadians(), e.getVelocity(), e.getTime());
	}
	
	
	
	
	HistoryBullet extract_history_bullet(Bullet bullet2find)
	{
		
		HistoryBullet history_rec = null;
		for(HistoryBullet cur_history_rec:moving_bullet_pool)
		{
			if(cur_history_rec.linked_bullet.equals(bullet2find))
			{
				history_rec = cur_history_rec;
				break;
			}
		}
		
		// When no record matches, remove(null) leaves the list unchanged and null is returned.
		moving_bullet_pool.remove(history_rec);
		
		return history_rec;
	}
	
	void register_bullet_succes(String enemy_name, double points, double distance)
	{
		// Statistics are only gathered in one-on-one, where the shooter of each bullet is
		// unambiguous.
		if(getOthers()==1)
		{
			TankEnemy cur_enemy = enemy_list.get(enemy_name);
			if(cur_enemy != null)
				cur_enemy.stat_per_distance.register_bullet_succes(points, distance);
		}
	}
	
	public void onHitByBullet(HitByBulletEvent e) {
		
		if(getOthers()==1)
		{
			//determine angle enemy shoot me from
			double opposite_radians = MathMethods.normalize_rads(e.getHeadingRadians()+Math.PI);
			PointThatMoves bullet = new PointThatMoves(e.getBullet().getX(), e.getBullet().getY(), e.getVelocity(), opposite_radians);
			LinearEquation bullet_way = new LinearEquation(bullet, this);
			
			
			TankEnemy enemy_shot_me = enemy_list.get(e.getName());
			if(enemy_shot_me != null)
			{
				Long cur_time = e.getTime();
				// First pass keeps only enemy positions lying within 0.1 of the bullet line.
				HashMap<Long, PointCommon> points_can_shoot_from = bullet_way.filter_points_in_distance(enemy_shot_me.movement_history, 0.1);
				
				PointCommon point_shoot_from = null;
				Long time_shoot_from = -1L;
				for (Map.Entry<Long, PointCommon> time_n_location : points_can_shoot_from.entrySet())
				{
					PointThatMoves temp_bullet = new PointThatMoves(bullet);
					Long candidate_shoot_at = time_n_location.getKey();
					PointCommon candidate_shoot_from = time_n_location.getValue();
					// Steps the bullet back by the ticks elapsed since that position was recorded,
					// to see if it lands there.
					temp_bullet.move_x_times( cur_time - candidate_shoot_at);
					if(temp_bullet.get_distance_to(candidate_shoot_from) < 0.1)	//tune in close to 0
					{
						point_shoot_from = candidate_shoot_from;
						time_shoot_from = candidate_shoot_at;
						break;
					}
				}
				//no exact match: take the location with the smallest error in a wider band
				if(point_shoot_from == null)	//NOT found exclusive
				{
					double cur_location_error;
					double smallest_error = 1e6;
					// Widens the band to 50 and keeps the position with the smallest back-tracking
					// error.
					points_can_shoot_from = bullet_way.filter_points_in_distance(enemy_shot_me.movement_history, 50);
					for (Map.Entry<Long, PointCommon> time_n_location : points_can_shoot_from.entrySet())
					{
						PointThatMoves temp_bullet = new PointThatMoves(bullet);
						Long candidate_shoot_at = time_n_location.getKey();
						PointCommon candidate_shoot_from = time_n_location.getValue();
						temp_bullet.move_x_times( cur_time - candidate_shoot_at);
						cur_location_error = temp_bullet.get_distance_to(candidate_shoot_from);
						if(cur_location_error < smallest_error)	//tune in close to 0
						{
							point_shoot_from = candidate_shoot_from;
							time_shoot_from = candidate_shoot_at;
							smallest_error = cur_location_error;
						}
					}
				}
				
				// Distance between the enemy and this robot at the estimated firing tick, taken
				// from both movement histories; with no position within 50 nothing is scored.
				if(point_shoot_from != null)
				{
					double shot_distance = point_shoot_from.get_distance_to(movement_history.get(time_shoot_from));
					
					register_bullet_succes(e.getName(), -Rules.getBulletDamage(e.getPower()), shot_distance);
				}
			}
		}
	}
	
	public void onBulletHit(BulletHitEvent event) {
		HistoryBullet history_rec = extract_history_bullet(event.getBullet());
		
		// A hit on a different robot than the intended target counts only as a lucky hit.
		if(history_rec.enemy_target.equals(event.getName()))
		{
			register_bullet_succes(history_rec.enemy_target, Rules.getBulletHitBonus(history_rec.linked_bullet.getPower()), history_rec.distance);	//add bonus, because we hit
		}
		else
			lucky_bullet_hits++;	//just for stats
	}
	
	public void onBulletHitBullet(BulletHitBulletEvent event) {
		extract_history_bullet(event.getBullet());
		
		lucky_bullet_hits++;	//just for stats
	}

	
	public void onBulletMissed(BulletMissedEvent event) {
		HistoryBullet history_rec = extract_history_bullet(event.getBullet());
		
		// A miss is scored negatively by the bullet's power.
		register_bullet_succes(history_rec.enemy_target, -history_rec.linked_bullet.getPower(), history_rec.distance);
	}
	
	void save_all_stats()
	{
		if(enemy_list.size() == 1)	//only the stats of the last remaining enemy are kept
		{
			// Exactly one entry exists here, so index 0 is that enemy's name.
			String last_enemy_name = (String) enemy_list.keySet().toArray()[0];
			history_of_stat_per_distance.put(last_enemy_name, enemy_list.get(last_enemy_name).stat_per_distance);
			enemy_list.get(last_enemy_name).stat_per_distance.print_stat();
		}
	}
	
    public void onDeath(DeathEvent e) {
    	save_all_stats();
    }
	


}
