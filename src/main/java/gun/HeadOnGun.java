/*
 * Aims straight at the target: a delta of zero leaves the gun on the target's absolute bearing.
 */
package gun;

import java.awt.Color;

import sim.Bot;

/**
 * Aims straight at the target
 */
public class HeadOnGun implements IGun {
    @Override
    public double GetDeltaBearing(Bot self, long time, Bot target, double bulletPower) {
        return 0;
    }

    @Override
    public Color GetBulletColor() {
        return Color.WHITE;
    }
}
