package gun;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

import math.Vect1d;

import robocode.Rules;

import sim.Bot;
import sim.Data;
import sim.Stat;

/** Bullets fired where the guns aim meet a target whose path is known */
class GunPredictionTest {
    /** Whether a bullet of this power, fired on the gun's aim now, meets the target as it keeps turning by omega */
    static boolean hits(IGun gun, double omega) {
        Data.Battle.Width = 800;
        Data.Battle.Height = 600;
        Bot self = new Bot("self");
        self.Position = new Point2D.Double(400, 100);
        Bot target = new Bot("target");
        target.Position = new Point2D.Double(200, 400);
        target.Velocity = new Vect1d(8);
        target.Set(Stat.HEADING, Math.PI / 2);
        target.Set(Stat.HEADING_OMEGA, omega);
        target.Set(Stat.ABSOLUTEBEARING, Math.atan2(-200, 300));
        target.LastUpdated = 30;
        // The target moves on five turns before the gun aims.
        double x = 200, y = 400, heading = Math.PI / 2;
        for (int turn = 1; turn <= 5; turn++) {
            heading += omega;
            x += 8 * Math.sin(heading);
            y += 8 * Math.cos(heading);
        }
        double aim = target.Get(Stat.ABSOLUTEBEARING) + gun.GetDeltaBearing(self, 35, target, 2);
        for (int turn = 1; turn < 60; turn++) {
            heading += omega;
            x += 8 * Math.sin(heading);
            y += 8 * Math.cos(heading);
            double flown = turn * Rules.getBulletSpeed(2);
            if (Math.abs(400 + flown * Math.sin(aim) - x) < 18 && Math.abs(100 + flown * Math.cos(aim) - y) < 18) {
                return true;
            }
        }
        return false;
    }

    @Test
    void linearGunHitsATargetGoingStraight() {
        assertTrue(hits(new LinearGun(null, null), 0));
        assertFalse(hits(new HeadOnGun(), 0));
    }

    @Test
    void circularGunHitsATargetGoingRound() {
        assertTrue(hits(new CircularGun(null, null), 0.1));
        assertFalse(hits(new LinearGun(null, null), 0.1));
    }
}
