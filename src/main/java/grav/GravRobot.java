/*
 * Gravity source tied to one tracked robot: a point at the robot's position plus one WaveLine for
 * each enemy wave that robot fired, all held in the inherited collection. Each GetEffectiveGravity
 * call brings that collection up to date before the superclass sums it. The point follows the
 * robot, new waves gain lines, vanished waves lose theirs, and the point's strength and dropoff
 * are set from threat and enemy count. Once the robot is dead the point is removed, and wave lines
 * already added are left as they are.
 */
package grav;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import math.Vect2d;

import sim.Bot;
import sim.Data;
import sim.Wave;

/**
 * A point that exerts dynamic strength based on whether the representative robot
 * is a threat, and how many robots we're tracking.
 */
public class GravRobot extends GravityCollection {
    // the robot that represents this gravity point
    private Bot _robot;
    private GravPoint _robotPoint;
    private HashMap<Wave, WaveLine> _waves;
    /**
     * Base strength, reapplied on every call and negated while the robot is not a threat.
     */
    private final double _pointStrength = 2500;

    public GravRobot(Bot robot) {
        _robot = robot;
        _robotPoint = new GravPoint(_pointStrength, 1, new Point2D.Double());
        _waves = new HashMap<>();
        Add(_robotPoint);
    }

    @Override
    public Vect2d GetEffectiveGravity(long time) {
        if (!_robot.Alive) {
            Remove(_robotPoint);
        } else {
            _robotPoint.Location.setLocation(_robot.Position);

            List<Wave> enemyWaves = Data.EnemyWaves.ByName(_robot.Name);
            for (Wave wave : enemyWaves) {
                if (!_waves.containsKey(wave)) {
                    Vect2d initialDelta = new Vect2d(wave.Bearing);
                    initialDelta.setMagnitude(333.0);

                    Line2D.Double line = initialDelta.projectLine(wave.Center);
                    WaveLine gravLine = new WaveLine(line, 500, 1.5, wave.Bearing);
                    _waves.put(wave, gravLine);
                    Add(gravLine);
                }
            }

            // Keys are collected here and removed after the loop, because removing from _waves
            // while iterating its keySet would throw ConcurrentModificationException.
            ArrayList<Wave> removableWaves = new ArrayList<Wave>();
            for (Wave wave : _waves.keySet()) {
                if (!enemyWaves.contains(wave)) {
                    removableWaves.add(wave);
                    Remove(_waves.get(wave));
                } else {
                    WaveLine line = _waves.get(wave);
                    // A wave that is still listed has its line moved by the line's own Delta on
                    // every call.
                    line.Delta.moveLine(line.Line);
                }
            }

            for (Wave wave : removableWaves) {
                _waves.remove(wave);
            }

            int total = Data.Robots.Enemies().size();
            // Dropoff grows with the number of enemies. With 4 enemies it is 1 + 0.1 * 4 = 1.4.
            _robotPoint.DropoffFactor = 1 + .1 * total;
            _robotPoint.Strength = _pointStrength;

            if (!_robot.IsThreat()) {
                // if not a threat, we become a "safe point"
                _robotPoint.Strength = -_pointStrength;
                // A non-threat ends with strength -2500 and dropoff 0.
                _robotPoint.DropoffFactor = 0;
            }
        }

        return super.GetEffectiveGravity(time);
    }
}
