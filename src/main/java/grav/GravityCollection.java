/*
 * Sums the pushes of its elements, which can themselves be collections, and draws them all in the
 * order added.
 */
package grav;

import java.awt.Graphics2D;
import java.util.ArrayList;

import math.Vect2d;

/**
 * Gravity elements acting together: the pull is their sum
 */
public class GravityCollection implements IGravity {
    private ArrayList<IGravity> _elements = new ArrayList<>();

    public void Add(IGravity element) {
        _elements.add(element);
    }

    public void Remove(IGravity element) {
        _elements.remove(element);
    }

    @Override
    public Vect2d GetEffectiveGravity(long time) {
        // Starts from zero, so an empty collection exerts no pull; each element gets the same
        // time.
        Vect2d sum = new Vect2d(0, 0);
        for (IGravity element : _elements) {
            sum.add(element.GetEffectiveGravity(time));
        }
        return sum;
    }

    @Override
    public void Draw(Graphics2D g) {
        for (IGravity element : _elements) {
            element.Draw(g);
        }
    }
}
