package grav;

import execution.IDrawable;

import math.Vect2d;

/**
 * An element of the battlefield's gravity: its pull on our robot, and how it is drawn
 */
public interface IGravity extends IDrawable {
    Vect2d GetEffectiveGravity(long time);
}
