package gun;

import java.awt.Color;

import sim.Bot;

/**
 * Aims at a target: the gun's bearing to it less the target's absolute bearing
 */
public interface IGun {
    double GetDeltaBearing(Bot self, long time, Bot target, double bulletPower);

    Color GetBulletColor();
}
