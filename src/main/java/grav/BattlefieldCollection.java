/*
 * Surrounds the battlefield, as sized in Data when built, with four fixed wall segments whose
 * pushes grow steeply near the edges.
 */
package grav;

import java.awt.geom.Line2D;

import math.Vect2d;

import sim.Data;

/**
 * The battlefield's walls, each pushing our robot back in
 */
public class BattlefieldCollection extends GravityCollection {
    /**
     * With a dropoff of 2, a wall 100 away pushes with 50000 / 100² = 5, and one 10 away with 500.
     */
    private final double _wallStrength = 50000;
    private final double _wallDropoff = 2;

    public BattlefieldCollection() {
        double width = Data.Battle.Width;
        double height = Data.Battle.Height;
        AddWall(new Line2D.Double(0, 0, width, 0));
        AddWall(new Line2D.Double(width, 0, width, height));
        AddWall(new Line2D.Double(0, height, width, height));
        AddWall(new Line2D.Double(0, 0, 0, height));
    }

    private void AddWall(Line2D.Double wall) {
        // A zero delta, as the walls never move.
        Add(new WaveLine(wall, _wallStrength, _wallDropoff, new Vect2d(0, 0)));
    }
}
