package sim;

import execution.IDrawable;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import math.Vect2d;

import robocode.Rules;

/**
 * The circle a bullet of a robot could be on: it grows from where the bullet left at the bullet's
 * speed.
 */
public class Wave implements IDrawable {
    public Bot Robot;
    public Point2D.Double Center;
    /** The wave's travel each turn */
    public Vect2d Bearing;
    /** The circle through the wave's front */
    public Ellipse2D.Double Ring;
    private double _speed;

    public Wave(double power, Point2D.Double center, String robot, Vect2d direction) {
        Robot = Data.Robots.Enemy(robot);
        Center = center;
        _speed = Rules.getBulletSpeed(power);
        Bearing = new Vect2d(direction);
        Bearing.setMagnitude(_speed);
        Ring = new Ellipse2D.Double(center.x, center.y, 0, 0);
    }

    /** Moves the front on by one turn */
    public void Update() {
        double radius = Ring.width / 2 + _speed;
        Ring.setFrame(Center.x - radius, Center.y - radius, 2 * radius, 2 * radius);
    }

    @Override
    public void Draw(Graphics2D g) {
        g.draw(Ring);
    }
}
