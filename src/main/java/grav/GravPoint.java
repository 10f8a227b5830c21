/*
 * Gives a point's push on our robot as a vector, read from Data's current position each time it is
 * asked.
 */
package grav;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import math.Vect2d;

import sim.Data;

/**
 * Pushes our robot away from a point, or pulls it for a negative strength, with the magnitude
 * Strength / distance^DropoffFactor
 */
public class GravPoint implements IGravity {
    public double Strength;
    public double DropoffFactor;
    public Point2D.Double Location;

    public GravPoint(double strength, double dropoff, Point2D.Double location) {
        Strength = strength;
        DropoffFactor = dropoff;
        Location = location;
    }

    @Override
    public Vect2d GetEffectiveGravity(long time) {
        Point2D.Double self = Data.Robots.Self.Position;
        Vect2d push = new Vect2d(self.x - Location.x, self.y - Location.y);
        // The push runs from the point to us. Example: strength 1000, dropoff 2, distance 10 gives
        // magnitude 1000 / 10² = 10; a negative strength turns it into a pull.
        push.setMagnitude(Strength / Math.pow(self.distance(Location), DropoffFactor));
        return push;
    }

    @Override
    public void Draw(Graphics2D g) {
        // An 8-wide circle centered on the point.
        g.draw(new Ellipse2D.Double(Location.x - 4, Location.y - 4, 8, 8));
    }
}
