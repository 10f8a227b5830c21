package gun;

import execution.Painter;
import execution.Sequencer;

import sim.Bot;
import sim.Data;
import sim.Stat;

/**
 * holds some number of guns, picks a target, and selects a gun and bullet power to use against it
 */
public class GunSelector {
    private IGun[] _guns;

    public GunSelector(Sequencer sequencer, Painter debug) {
        // GetGun picks by index: 0 head-on, 1 linear, 2 circular.
        _guns = new IGun[3];
        _guns[0] = new HeadOnGun();
        _guns[1] = new LinearGun(sequencer, debug);
        _guns[2] = new CircularGun(sequencer, debug);
    }

    public Bot GetTarget() {
        // Returns the first living enemy in Enemies order, or null when none is alive.
        for (Bot enemy : Data.Robots.Enemies()) {
            if (enemy.Alive) {
                return enemy;
            }
        }
        return null;
    }

    /**
     * bases the power on the hit rate and distance, raised for an approaching target
     * 
     * @return power to fire
     */
    public double GetBulletPower(Bot target) {
        double hitRate = target.Get(Stat.SHOTS_PERCENT_LANDED);
        double distance = target.Get(Stat.DISTANCE);
        // The distance term is 1 up to 250 units and 250/distance beyond that, e.g. 0.5 at 500.
        double baseDamage = 1 + hitRate + Math.min(250, distance) / distance;

        if (target.ApproachVelocity.direction > 0) {
            // opponent is approaching, hit harder the faster it advances
            baseDamage = Math.max(baseDamage, 3 * Math.min(4, target.ApproachVelocity.magnitude) / 4);
        }

        return baseDamage;
    }

    public IGun GetGun(Bot self, long time, Bot target, double bulletPower) {
        // target is not moving sideways, aim straight at it
        if (target.LateralAcceleration.magnitude < .01 && target.LateralVelocity.magnitude < .01) {
            return _guns[0];
        }

        // A steady turn rate while moving selects the circular gun. Anything else selects the
        // linear one.
        if (Math.abs(target.Get(Stat.HEADING_OMEGA)) > 0 && Math.abs(target.Get(Stat.HEADING_ALPHA)) < .01
                && target.Velocity.magnitude > 0) {
            // moving while turning at a steady rate
            return _guns[2];
        } else {
            // otherwise assume straight-line movement
            return _guns[1];
        }

    }
}
