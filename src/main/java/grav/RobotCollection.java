package grav;

import java.util.HashSet;

import math.Vect2d;

import sim.Bot;
import sim.Data;

/**
 * One GravRobot for each enemy, added as the enemy first appears
 */
public class RobotCollection extends GravityCollection {
    private HashSet<Bot> _robots = new HashSet<>();

    @Override
    public Vect2d GetEffectiveGravity(long time) {
        for (Bot enemy : Data.Robots.Enemies()) {
            if (_robots.add(enemy)) {
                Add(new GravRobot(enemy));
            }
        }
        return super.GetEffectiveGravity(time);
    }
}
