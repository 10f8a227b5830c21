/*
 * Holds everything tracked about one robot: its position, hit box, motion vectors and a Stat-keyed
 * table of current values, each Stat paired with a ten-slot history. The constructor seeds every
 * Stat, so Get, Add and the Hist methods always find an entry. Listeners read and write these
 * values each turn through Get, Set and Add.
 */
package sim;

import java.awt.geom.Point2D;
import java.util.EnumSet;
import java.util.HashMap;

import lombok.val;

import math.Vect1d;

import util.Bounds;
import util.CircularArray;

public final class Bot {
    public String Name;
    public long LastUpdated;
    public boolean Alive = true;
    private HashMap<Stat, Double> _stats;
    private HashMap<Stat, CircularArray> _history;
    public Point2D.Double Position;
    public Bounds HitBox;
    public Vect1d Velocity;
    public Vect1d Acceleration;
    public Vect1d Jerk;
    public Vect1d LateralVelocity;
    public Vect1d LateralAcceleration;
    public Vect1d ApproachVelocity;
    public Vect1d ApproachAcceleration;

    public Bot(String name) {
        Name = name;
        Position = new Point2D.Double(0, 0);
        HitBox = new Bounds(36.0, 36.0);
        Velocity = new Vect1d(0);
        Acceleration = new Vect1d(0);
        Jerk = new Vect1d(0);
        LateralVelocity = new Vect1d(0);
        LateralAcceleration = new Vect1d(0);
        ApproachVelocity = new Vect1d(0);
        ApproachAcceleration = new Vect1d(0);
        _stats = new HashMap<>();
        _history = new HashMap<>();
        // Seeding every Stat with 0.0 keeps Add safe, because Get returns a boxed Double and
        // unboxing a missing entry would throw.
        for (val k : EnumSet.allOf(Stat.class)) {
            _stats.put(k, 0.0);
            _history.put(k, new CircularArray(10));
        }
        // Gun heat left over at creation: with initial heat 3.0, cooling 0.1 and time 10, this
        // gives 3.0 - 1.0 = 2.0, and a later start is floored at 0 instead of going negative.
        val initialGunHeat = Math.max(0, Data.Battle.InitialGunHeat - (Data.Battle.GunCoolingRate * Data.Battle.Time));
        Set(Stat.GUN_HEAT, initialGunHeat);
    }

    public Double Get(Stat stat) {
        return _stats.get(stat);
    }

    public void Set(Stat stat, double value) {
        _stats.put(stat, value);
    }

    public void Add(Stat stat, double value) {
        Set(stat, Get(stat) + value);
    }

    public void HistAdd(Stat stat, double value) {
        _history.get(stat).Add(value);
    }

    public double HistGet(Stat stat) {
        return _history.get(stat).Latest();
    }

    public double HistGetPrevious(Stat stat) {
        return _history.get(stat).Previous();
    }

    public double HistGetAvg(Stat stat) {
        double sum = 0;
        double[] items = _history.get(stat).All();
        // Mean of whatever All returns; for example, 2, 4 and 6 give 12 / 3 = 4.
        for (double item : items)  {
            sum += item;
        }
        return sum / items.length;
    }

    public double MaximumEscapeAngle(double bulletVelocity) {
        // The lateral speed is signed by multiplying direction and magnitude, so the angle comes
        // out signed as well.
        val lateralVelocity = LateralVelocity.direction * LateralVelocity.magnitude;
        // For example, lateral 8 against a bullet speed of 11 gives asin(0.727), about 0.814 rad;
        // a ratio above 1 in size makes Math.asin return NaN.
        return Math.asin(lateralVelocity / bulletVelocity);
    }

    public boolean IsThreat() {
        return true;
    }
}
