package math;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * A vector on the battlefield: x grows east, y north.
 */
public class Vect2d
{
	public double x;
	public double y;
	
	public Vect2d(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
	
	public Vect2d(Vect2d other)
	{
		this(other.x, other.y);
	}
	
	/**
	 * The unit vector of a Robocode heading: radians, 0 north, clockwise.
	 */
	public static Vect2d fromHeading(double heading)
	{
		return new Vect2d(Math.sin(heading), Math.cos(heading));
	}
	
	public void add(Vect2d other)
	{
		x += other.x;
		y += other.y;
	}
	
	public void multiply(double factor)
	{
		x *= factor;
		y *= factor;
	}
	
	/**
	 * Keeps the direction; a negative magnitude reverses it.
	 */
	public void setMagnitude(double magnitude)
	{
		multiply(magnitude / Math.hypot(x, y));
	}
	
	/**
	 * The segment from the point along this vector.
	 */
	public Line2D.Double projectLine(Point2D.Double start)
	{
		return new Line2D.Double(start.x, start.y, start.x + x, start.y + y);
	}
	
	/**
	 * Moves both ends of the segment by this vector.
	 */
	public void moveLine(Line2D.Double line)
	{
		line.setLine(line.x1 + x, line.y1 + y, line.x2 + x, line.y2 + y);
	}
	
	public void movePoint(Point2D.Double point)
	{
		point.setLocation(point.x + x, point.y + y);
	}
}
