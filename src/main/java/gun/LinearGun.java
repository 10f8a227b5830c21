package gun;

import execution.Painter;
import execution.Sequencer;

import java.awt.Color;
import java.awt.geom.Point2D;

import robocode.Rules;
import robocode.util.Utils;

import sim.Bot;
import sim.Data;
import sim.Stat;

/**
 * Aims where the target will be if it keeps its heading and velocity
 */
public class LinearGun implements IGun {
    /** Half a robot: how near the walls a robot's center can come */
    private static final double HALF_ROBOT = 18;
    private Sequencer _sequencer;
    private Painter _painter;

    public LinearGun(Sequencer sequencer, Painter painter) {
        _sequencer = sequencer;
        _painter = painter;
    }

    @Override
    public double GetDeltaBearing(Bot self, long time, Bot target, double bulletPower) {
        double bulletSpeed = Rules.getBulletSpeed(bulletPower);
        double heading = target.Get(Stat.HEADING);
        double velocity = target.Velocity.direction * target.Velocity.magnitude;
        Point2D.Double predicted = new Point2D.Double(target.Position.x, target.Position.y);
        // Steps on from the last scan until the bullet, leaving now, has flown as far as the target.
        for (long flight = target.LastUpdated - time; flight * bulletSpeed < self.Position.distance(predicted); flight++) {
            heading += HeadingChange(target);
            predicted.x = Math.max(HALF_ROBOT, Math.min(Data.Battle.Width - HALF_ROBOT, predicted.x + Math.sin(heading) * velocity));
            predicted.y = Math.max(HALF_ROBOT, Math.min(Data.Battle.Height - HALF_ROBOT, predicted.y + Math.cos(heading) * velocity));
        }
        double bearing = Math.atan2(predicted.x - self.Position.x, predicted.y - self.Position.y);
        return Utils.normalRelativeAngle(bearing - target.Get(Stat.ABSOLUTEBEARING));
    }

    /** How much the target turns each turn */
    protected double HeadingChange(Bot target) {
        return 0;
    }

    @Override
    public Color GetBulletColor() {
        return Color.ORANGE;
    }
}
