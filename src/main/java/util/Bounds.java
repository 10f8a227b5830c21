/*
 * Models an axis-aligned rectangle stored as four edge segments plus a center and half extents.
 * Both constructors derive the edges through Init, and Move later rewrites those same segment
 * objects around a new center. The intersection and containment tests all work edge by edge in
 * top, right, bottom, left order, and both paint methods stroke the four edges.
 */
package util;

import execution.IDrawable;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import math.Maths;

public class Bounds implements IDrawable
{
	public enum Side
	{
		TOP,
		RIGHT,
		BOTTOM,
		LEFT
	}
	
	/**
	 * Holds the caller's point reference as passed, since it is assigned directly.
	 */
	private Point2D.Double _center;
	
	private Line2D.Double _top;
	private Line2D.Double _right;
	private Line2D.Double _bottom;
	private Line2D.Double _left;
	
	/**
	 * Set once by a constructor; Move reuses them, so the size never changes.
	 */
	private double _halfWidth;
	private double _halfHeight;
	
	public Bounds(Point2D.Double center, double width, double height)
	{
		_center = center;
		
		_halfHeight = height / 2d;
		_halfWidth = width / 2d;
		
		double left = center.getX() - _halfWidth;
		double right = center.getX() + _halfWidth;
		// Top is the larger y. For center (5,5), width 4 and height 2, this gives left 3, right 7,
		// top 6 and bottom 4.
		double top = center.getY() + _halfHeight;
		double bottom = center.getY() - _halfHeight;
		
		Init(top, right, bottom, left);
	}
	
	/**
	 * Puts the lower-left corner at the origin. For width 10 and height 4, the center is (5,2) and
	 * the edges span x 0..10 and y 0..4.
	 */
	public Bounds(double width, double height)
	{
		_halfHeight = height / 2d;
		_halfWidth = width / 2d;
		
		_center = new Point2D.Double(_halfWidth, _halfHeight);
		
		Init(height, width, 0, 0);
	}
	
	public void Move(Point2D.Double center)
	{
		_center = center;
		
		double left = _center.getX() - _halfWidth;
		double right = _center.getX() + _halfWidth;
		double top = _center.getY() + _halfHeight;
		double bottom = _center.getY() - _halfHeight;
		
		_top.setLine   (left,  top,    right, top   );
		// Edges run from the smaller to the larger coordinate, and ContainsPoint depends on that
		// order.
		_right.setLine (right, bottom, right, top   );
		_bottom.setLine(left,  bottom, right, bottom);
		_left.setLine  (left,  bottom, left,  top   );
	}
	
	private void Init(double top, double right, double bottom, double left)
	{	
		_top    = new Line2D.Double(left,  top,    right, top);
		_right  = new Line2D.Double(right, bottom, right, top);
		_bottom = new Line2D.Double(left,  bottom, right, bottom);
		_left   = new Line2D.Double(left,  bottom, left,  top);
	}
	
	public boolean IntersectsCircle(Ellipse2D.Double circle)
	{
		// The radius comes from the ellipse width alone.
		double radius = circle.getWidth() / 2d;
		double cX = circle.getCenterX();
		double cY = circle.getCenterY();
		
		if(Maths.CircleIntersectsLine(cX, cY, radius, _top))
			return true;
		
		if(Maths.CircleIntersectsLine(cX, cY, radius, _right))
			return true;
		
		if(Maths.CircleIntersectsLine(cX, cY, radius, _bottom))
			return true;
		
		if(Maths.CircleIntersectsLine(cX, cY, radius, _left))
			return true;
		
		return false;
	}
	
	/**
	 * Only the edges are tested, so a segment lying wholly inside the rectangle returns false.
	 */
	public boolean IntersectsLine(Line2D.Double line)
	{
		if(line.intersectsLine(_top))
			return true;
		
		if(line.intersectsLine(_right))
			return true;
		
		if(line.intersectsLine(_bottom))
			return true;
		
		if(line.intersectsLine(_left))
			return true;
		
		return false;
	}
	
	/**
	 * Returns the hit on the first edge in top, right, bottom, left order, not necessarily the
	 * nearest one, or null when no edge is hit.
	 */
	public Point2D.Double GetLineIntersectionSingle(Line2D.Double line)
	{
		Point2D.Double top = Maths.GetIntersectionPoint(line, _top);
		if(top != null)
			return top;
		
		Point2D.Double right = Maths.GetIntersectionPoint(line, _right);
		if(right != null)
			return right;
		
		Point2D.Double bottom = Maths.GetIntersectionPoint(line, _bottom);
		if(bottom != null)
			return bottom;
		
		Point2D.Double left = Maths.GetIntersectionPoint(line, _left);
		if(left != null)
			return left;
		
		return null;
	}
	
	public boolean ContainsPoint(Point2D.Double point)
	{
		// The test is inclusive on all sides, with its ranges read from edge endpoints.
		return point.getX() >=  _top.getX1() &&
		       point.getX() <=  _top.getX2() &&
		       point.getY() >= _left.getY1() &&
		       point.getY() <= _left.getY2();
	}
	
	public boolean InsideCircle(Ellipse2D.Double circle)
	{
		double radius = circle.getWidth() / 2d;
		double cX = circle.getCenterX();
		double cY = circle.getCenterY();
		
		// Returns false on the first edge the circle does not contain.
		if(!Maths.CircleContainsLine(cX, cY, radius, _top))
			return false;
		
		if(!Maths.CircleContainsLine(cX, cY, radius, _right))
			return false;
		
		if(!Maths.CircleContainsLine(cX, cY, radius, _bottom))
			return false;
		
		if(!Maths.CircleContainsLine(cX, cY, radius, _left))
			return false;
		
		return true;
	}
	
	public void OnPaint(Graphics2D g)
	{
		g.draw(_top);
		g.draw(_right);
		g.draw(_bottom);
		g.draw(_left);
	}

	@Override
	public void Draw(Graphics2D g)
	{
		g.draw(_top);
		g.draw(_right);
		g.draw(_bottom);
		g.draw(_left);
	}
}
