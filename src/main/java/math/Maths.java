package math;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Tests between circles and segments.
 */
public final class Maths
{
	/**
	 * True when the circle's edge crosses or touches the segment: its nearest point lies within
	 * the radius and its farthest end does not. A segment wholly inside the circle does not count.
	 */
	public static boolean CircleIntersectsLine(double cX, double cY, double radius, Line2D.Double line)
	{
		double nearest = line.ptSegDist(cX, cY);
		double farthest = Math.max(Point2D.distance(cX, cY, line.x1, line.y1), Point2D.distance(cX, cY, line.x2, line.y2));
		return nearest <= radius && farthest >= radius;
	}
	
	/**
	 * True when both ends of the segment lie within the circle.
	 */
	public static boolean CircleContainsLine(double cX, double cY, double radius, Line2D.Double line)
	{
		return Point2D.distance(cX, cY, line.x1, line.y1) <= radius &&
		       Point2D.distance(cX, cY, line.x2, line.y2) <= radius;
	}
	
	/**
	 * Where the two segments cross, or null when they don't, or lie along one line.
	 */
	public static Point2D.Double GetIntersectionPoint(Line2D.Double a, Line2D.Double b)
	{
		double dxA = a.x2 - a.x1;
		double dyA = a.y2 - a.y1;
		double dxB = b.x2 - b.x1;
		double dyB = b.y2 - b.y1;
		double denominator = dxA * dyB - dyA * dxB;
		if(denominator == 0 || !a.intersectsLine(b))
			return null;
		
		double t = ((b.x1 - a.x1) * dyB - (b.y1 - a.y1) * dxB) / denominator;
		return new Point2D.Double(a.x1 + t * dxA, a.y1 + t * dyA);
	}
}
