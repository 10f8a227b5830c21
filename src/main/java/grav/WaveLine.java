package grav;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import math.Vect2d;

import sim.Data;

/**
 * Pushes our robot away from the point of a segment nearest to it. Delta is the segment's travel
 * each turn.
 */
public class WaveLine extends GravPoint {
    public Line2D.Double Line;
    public Vect2d Delta;

    public WaveLine(Line2D.Double line, double strength, double dropoff, Vect2d delta) {
        super(strength, dropoff, new Point2D.Double());
        Line = line;
        Delta = delta;
    }

    @Override
    public Vect2d GetEffectiveGravity(long time) {
        Point2D.Double self = Data.Robots.Self.Position;
        double dx = Line.x2 - Line.x1;
        double dy = Line.y2 - Line.y1;
        // share of the segment's length at which the nearest point lies
        double along = ((self.x - Line.x1) * dx + (self.y - Line.y1) * dy) / (dx * dx + dy * dy);
        along = Math.max(0, Math.min(1, along));
        Location.setLocation(Line.x1 + along * dx, Line.y1 + along * dy);
        return super.GetEffectiveGravity(time);
    }

    @Override
    public void Draw(Graphics2D g) {
        g.draw(Line);
    }
}
