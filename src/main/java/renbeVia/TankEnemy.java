package renbeVia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Map;
import java.util.TreeMap;

import robocode.Rules;

/** Нужно отдельно и безобразно опрграммировать методы поиска координат и попадания в противника потому что видимые данные о противнике неватает
 *  то он появляется, то исчезает с радара, а его движением управляют рандом, стенки и все живецкие в этом мире боты
 */ 
class TankEnemy extends TankCommon
{
	/** Данные о координатах получаются с радара и AdvancedRobot из разных источников поэтому надо все это как то сшить А для этого создается
	объект в исходной точке от которого по настоящему вычисоются координаты противника */ 
	private RAFzilla zilla_tank;
	/** Точка, вычисляемая по пеленгу и дистанции с радара относительно нашего танка */ 
	private PointRelativelyLocated refreshed_location;
	
	/** Прямая движения противника; null, если он стоит */ 
	private LinearEquation move_equation;
	/** Последние увиденные с радара направление и скорость */ 
	private double last_heading_seen,last_speed_seen;
	public EnergyDeltaStatistics stat_per_distance;
	/** Число тиков с последнего обновления данных с радара */ 
	private int time_not_refresh;
	public int get_time_not_refresh(){return time_not_refresh;}

	/** История положений противника по времени */ 
	public Map<Long,PointCommon> movement_history=new TreeMap<Long,PointCommon>();
	private double distance2main;
	public double get_distance2main(){return distance2main;}
	
	public TankEnemy(RAFzilla tank,EnergyDeltaStatistics last_stats)
	{
		zilla_tank=tank;
		refreshed_location=new PointRelativelyLocated(zilla_tank);
		stat_per_distance=new EnergyDeltaStatistics(zilla_tank.BORDER_PVP_MID,zilla_tank.BORDER_MID_FAR,last_stats);
	}
	/** Получение параметров, видимых с радара а именно расстояние и угол на противника, и дополн. параметры: направление и скорость,
	а также время получения данных*/ 
	public void renew_movement_data(double bear,double distance,double naprav,double skor,Long time_captured)
	{
		refreshed_location.set_relative_location(distance, bear);
		refreshed_location.refresh_location();	
		// если данные обновлялись в прошлом тике, просто переносим положение
		if ( time_not_refresh == 0 )
			set_location(refreshed_location);
		/** Но если упустили цепь, то расчитывают скорости изменения, корректируют местоположение и
		добавляют запись движения в TreeMap*/ 
		if ( time_not_refresh != 0 && 0.1 < get_distance_to(refreshed_location) )
		{
			if ( naprav == 0.0 && skor == 0.0)// Если остановился, скорости изменения обнуляются
			{
				rotation_speed=0.0;
				acceleration=0.0;
			}
			else
			{
				// Rates are averaged over the ticks missed. The heading change is normalized first
				// so that a turn across ±π does not count as nearly a full circle.
				rotation_speed= MathMethods.normalize_rads(naprav-last_heading_seen)/ time_not_refresh;
				// For example, speed going from 2 to 8 over 3 unseen ticks gives an acceleration
				// of 2 per tick.
				acceleration=(skor-last_speed_seen)/ time_not_refresh;
				// Robocode brakes at most 2 per tick, so a sharper drop comes from a reversal or
				// collision and would spoil the prediction.
				if (acceleration < -Rules.DECELERATION)// слишком резкое торможение не учитываем
					acceleration=0.0;
			}
			set_location(refreshed_location);	
		}
		last_heading_seen=naprav;
		last_speed_seen=skor;
		heading=naprav;
		speed=skor;
		if (speed !=0.0)// у стоящего противника нет прямой движения
			move_equation=new LinearEquation(this,zilla_tank);
		else
			move_equation=null;
		// The key is the capture tick, so a point already predicted for that tick is overwritten
		// by the radar point.
		movement_history.put(time_captured,new PointCommon(this));
		time_not_refresh=0;
	}
	/** Двигает противника на тик и добавляет запись в историю движения */ 
	public void rotate_accelerate_move(Long time)
	{
		super.rotate_accelerate_move();
		movement_history.put(time,new PointCommon(this));
		if (move_equation==null && speed!=0.0)
			move_equation=new LinearEquation(this,zilla_tank);
		// The distance is refreshed only here. The gun's 125 threshold reads this value, not the
		// one from renew_movement_data.
		distance2main=get_distance_to(new PointCommon(zilla_tank));
		time_not_refresh++;
	}
	public void draw_point(Graphics2D graf)
	{
		super.draw_point(graf,Color.red,3);
		for( PointCommon old_location : movement_history.values() )
			old_location.draw_point(graf,Color.green,3);
		if (move_equation!=null)
			move_equation.draw(graf);
	}
	/** 
	0 - противник только что обновлён, радар не поворачивать;
	иначе знак задаёт направление поворота радара, а величина растёт со временем без обновления
	*/

	public int reason_rotate_radar_right( )
	{
		if (time_not_refresh==0)return 0;
		double angle=new PointCommon(zilla_tank).get_heading(this);
		angle=MathMethods.normalize_rads(angle-zilla_tank.getRadarHeadingRadians());
		angle=angle>0 ? 1 : -1;
		// For example, an enemy to the left after 3 ticks without refresh gives -15. The longer it
		// stays unseen, the stronger the radar turns.
		return (int)angle*time_not_refresh*5;
	}
	/** Возвращает угол поворота пушки в радианах с упреждением. */
	public double reason_rotate_gun_right(double power)
	{
		TankCommon myTank=zilla_tank.as_common_tank();
		TankCommon enemy=new TankCommon(this);
		// Our tank is moved one tick ahead, so the aim is taken from where the gun will be when it
		// can fire.
		myTank.rotate_accelerate_move();
		double angle;
		if (speed==0.0)
			angle=myTank.get_heading(enemy);
		else if (rotation_speed!=0.0 && 125<distance2main)
		{
			double framesWait=myTank.get_distance_to(enemy)/Rules.getBulletSpeed(power);
			for (int deep=0; deep < framesWait; deep++)
			{
				enemy.rotate_accelerate_move();
				if (!enemy.is_in_battle_field(zilla_tank))
				{
					// If the prediction leaves the field, the gun aims at the last known point
					// instead of a point beyond a wall.
					enemy=new TankCommon(this);// принудительное возвращение к последней точке противника.
					break;
				}
			}
			angle=myTank.get_heading(enemy);
		}
		else
		{
			enemy.calc_move();
			LinearEquation perpendikular=move_equation.create_perpendicular(myTank);
			PointCommon crossPoint=move_equation.get_point_lines_crosses(perpendikular);
			double s=enemy.get_distance_to(crossPoint);
			double d=myTank.get_distance_to(crossPoint);
			double bulletSpeed=Rules.getBulletSpeed(power);
			// The bullet travels along the hypotenuse: (b·t)² = d² + (s ∓ v·t)². Solving that
			// quadratic in t gives this root, with d the distance to the enemy's line and s the
			// distance along it.
			double above=Math.sqrt( bulletSpeed*bulletSpeed*d*d + bulletSpeed*bulletSpeed*s*s - d*d*speed*speed );
			// This stays positive because bullet speed (at least 11) is always above tank speed
			// (at most 8).
			double below=bulletSpeed*bulletSpeed - speed*speed;
			double absSpeed=Math.abs(speed); 
			if (enemy.is_getting_closer(crossPoint))
			{
					// The minus sign applies while the enemy moves toward the foot of the
					// perpendicular, and the plus sign once it has passed it.
					double timeCatchBefore=(above-absSpeed*s ) / below;
					enemy.move_x_times(timeCatchBefore);
			}
			else
			{
				double timeCatchAfter=(above+absSpeed*s ) / below;
				enemy.move_x_times(timeCatchAfter);
			}
			if (enemy.is_in_battle_field(zilla_tank))
			{
				angle =  myTank.get_heading(enemy);
			}
			else
				angle=myTank.get_heading(this);
		}
		
		// Our body turn is subtracted because the gun turns with the body during the same tick.
		return MathMethods.normalize_rads(angle-zilla_tank.getGunHeadingRadians()-myTank.rotation_speed);
	}
	
	public double reason_shot_with_power(double power)
	{
		return reason_shot_with_power(power,false);
	}
	
	/** Возвращает мощность выстрела, при которой пуля попадёт в противника, или 0, если стрелять не стоит.*/ 
	public double reason_shot_with_power(double power,boolean power_is_presize)
	{
		PointThatMoves bullet =new PointThatMoves(zilla_tank,Rules.getBulletSpeed(power),zilla_tank.getGunHeadingRadians());
		LinearEquation bullet_way=new LinearEquation(bullet,zilla_tank);
		if (!bullet.is_getting_closer(this))
		{
			// пуля удаляется от противника - не стреляем
		}
		// Если стоит, то всегда целимся туда, не мудрствуя поэтому, не зависимо от нашего движения.
		else if (speed==0.0 )
		{
			if (bullet_way.get_distance_from_line2point(this)<zilla_tank.getWidth()/2.0)
				return power;
		}
		else if(rotation_speed!=0.0)
		{
			
				/** Но когда крутиться, нужны несколько больше информации */ 
				PointCommon closestPoint=new PointCommon(this);
				/** Точка встпечи с пулей заменилась на растояние до линии пули у закрутившегося бота. */ 
				double closestDistance=1000000;
				// Simulation is cut at 70 ticks. Past that, a hit on a turning target is not
				// predicted.
				long limitTicks=70;
				TankCommon tcTank=new TankCommon(this);
				boolean goingTo=false;
				// Нужно имитировать его движение. Когда расстояние начнет расти, то можно начинать ахать.
			for (int deep=-1; deep < limitTicks; deep++)
			{
				tcTank.rotate_accelerate_move();
				if (!tcTank.is_in_battle_field(zilla_tank))
				{
					return 0.0;
				}
				double tempDistance=bullet_way.get_distance_from_line2point(tcTank);
				if (tempDistance<closestDistance)
				{
					// The first sample only sets the reference. goingTo means the distance really
					// shrank, so a later rise marks the closest pass.
					if(closestDistance!=1000000)
						goingTo=true;
					closestDistance=tempDistance;
					closestPoint=new PointCommon(tcTank);
				}
				else if (goingTo)
				{
					// A miss wider than a tank width means that pass cannot be hit.
					if (closestDistance>zilla_tank.getWidth())
						return 0.0;
					double bulletPower=0.0;
					if (power_is_presize)
					{
						PointThatMoves bullet_then=new PointThatMoves(bullet);
						bullet_then.move_x_times(deep);
						if (bullet_then.get_distance_to(closestPoint)<zilla_tank.getWidth()/2.0)
							return power;
					}
					else
						bulletPower=MathMethods.bullet_velocity2power( new PointCommon(zilla_tank).get_distance_to(closestPoint)/deep );
					if (bulletPower != 0.0)
						return bulletPower;
					goingTo=false;
				}
			}
			return 0.0;
		}
		else
		{
			PointCommon cross_point=bullet_way.get_point_lines_crosses(move_equation);
			if (Double.isNaN(cross_point.get_x()) && Double.isNaN(cross_point.get_y()))
				System.out.println("Rare place 1");
			else if ( cross_point.get_x()==Double.POSITIVE_INFINITY && cross_point.get_y()==Double.POSITIVE_INFINITY)
			{
				return power;
				// стоит в нашем же дуле и не знает, по паарлельные прямые.
			}
			
			else if ( cross_point.is_in_battle_field(zilla_tank) )
			{
				if ( is_getting_closer(cross_point) )
				{
					double enemy2cross=get_distance_to(cross_point);
					double frames2reach;
					if (acceleration==0.0)
					{
						frames2reach=Math.abs(enemy2cross/speed);
					}
					else if(acceleration*speed>0)
					{
						double roundedSpeed=Math.round(Math.abs(speed));
						// 36 = 1+2+…+8 is the distance covered accelerating from 0 to 8 at 1 per
						// tick. The part already covered is subtracted: at speed 3 that is 36 − 6
						// = 30.
						double accelerationDistance=36-(roundedSpeed+1)*roundedSpeed/2;
						double framesOnMaxSpeed=(enemy2cross-accelerationDistance)/Rules.MAX_VELOCITY;
						
						if (framesOnMaxSpeed<0)// до максимальной скорости разогнаться не успеет
						{
							// This solves the sum of rising speeds reaching enemy2cross before the
							// tank hits speed 8.
							frames2reach=Math.sqrt(2*enemy2cross+(roundedSpeed+1)*roundedSpeed+0.25)-roundedSpeed-0.5;
						}
						else
						{
							// The time at full speed plus the ticks spent accelerating: at speed
							// 3, that is 5 more ticks.
							frames2reach=framesOnMaxSpeed+ (Rules.MAX_VELOCITY-roundedSpeed) ;
						}
					}
					else
					{
						// A braking enemy covers only a few pixels before it stops, so farther
						// crossings are treated as unreachable.
						if (enemy2cross>6)
						{
							return 0.0;
						}
						else if (enemy2cross>4)
						{
							frames2reach=3.0;
						}
						else if (enemy2cross>2)
						{
							frames2reach=2.0;
						}
						else
						{
							frames2reach=1.0;
						}
					}
					if (power_is_presize)
					{
						bullet.move_x_times(frames2reach);
						if (bullet.get_distance_to(cross_point) < zilla_tank.getWidth()/2.0)
						{
							return power;
						}
					}
					else
					{
						return MathMethods.bullet_velocity2power( new PointCommon(zilla_tank).get_distance_to(cross_point)/frames2reach );
					}
				}
			}
			else
			{
				// The crossing is outside the field, so a hit counts only if the enemy is already
				// on the bullet line.
				if (bullet_way.get_distance_from_line2point(this)<zilla_tank.getWidth()/2.0)
				{
					if ( is_getting_closer(cross_point) )
					{
						return power;
					}
					else if (move_equation.get_distance_from_line2point(new PointCommon(zilla_tank))<zilla_tank.getWidth()/2.0)
					{
						System.out.println("Rare place 5");
						return power;
					}
				}
			}
		}
		return 0.0;
	}
}
