/*
 * Steers the robot along the summed gravity. On each Update the gravity collection is evaluated
 * for the message time, the resulting vector is applied to the robot's position to get a target
 * point, and that point becomes turn and move orders on the sequencer. The collection is rebuilt
 * at each RoundStarted from a battlefield collection and a robot collection, so Update needs a
 * round to have started first or _gravity is null. The paint toggles register or unregister the
 * current collection with the painter.
 */
package grav;

import execution.INotifiable;
import execution.Message;
import execution.MessageRouter;
import execution.Painter;
import execution.Sequencer;

import java.awt.geom.Point2D;

import math.Vect2d;

import robocode.util.Utils;

import sim.Bot;
import sim.Data;
import sim.Stat;

/**
 * Moves the robot along the effective gravity of the battlefield and the robots
 */
public class GravityListener implements INotifiable {
    private GravityCollection _gravity;
    private Sequencer _sequencer;
    private Painter _painter;

    public GravityListener(Sequencer sequencer, Painter painter) {
        _sequencer = sequencer;
        _painter = painter;
    }

    @Override
    public void Initialize(MessageRouter router) {
        router.Subscribe(Message.Kind.Update, message -> Update(message));
        router.Subscribe(Message.Kind.RoundStarted, message -> OnRoundStarted(message));

        router.Subscribe(Message.Kind.PaintEnabled, message -> OnPaintEnabled(message));
        router.Subscribe(Message.Kind.PaintDisabled, message -> OnPaintDisabled(message));
    }

    final void Update(Message message) {
        Bot robot = Data.Robots.Self;
        Vect2d vector = _gravity.GetEffectiveGravity(message.time);

        Point2D.Double location = new Point2D.Double();
        location.setLocation(robot.Position);
        vector.movePoint(location);

        goTo(location, robot, message.time);
    }

    final void OnPaintEnabled(Message message) {
        // Registers the collection that is current now; a collection built by a later RoundStarted
        // is not registered by this call.
        _painter.Register(_gravity);
    }

    final void OnPaintDisabled(Message message) {
        _painter.UnRegister(_gravity);
    }

    final void OnRoundStarted(Message message) {
        // A fresh collection each round drops every point and wave line from the previous round.
        _gravity = new GravityCollection();
        _gravity.Add(new BattlefieldCollection());
        _gravity.Add(new RobotCollection());
    }

    private void goTo(Point2D.Double point, Bot robot, long time) {
        double x = point.getX() - robot.Position.getX();
        double y = point.getY() - robot.Position.getY();
    
        // The arguments are (x, y) rather than (y, x), giving an angle measured clockwise from
        // north to match the robot heading. A target due east, with x = 10 and y = 0, gives pi/2.
        double angleToTarget = Math.atan2(x, y);
        double targetAngle = Utils.normalRelativeAngle(angleToTarget - robot.Get(Stat.HEADING));
        double distance = Math.hypot(x, y);
    
        // atan(tan(a)) folds the relative angle into (-pi/2, pi/2). For example 3pi/4, a target
        // behind and to the right, becomes -pi/4, so the robot turns at most a quarter turn and
        // then backs toward the target instead of turning around.
        double turnAngle = Math.atan(Math.tan(targetAngle));

        _sequencer.turn.set(turnAngle);
        // If folding left the angle as it was, up to rounding, the target lies ahead and the robot
        // drives forward. Otherwise it reverses the same distance.
        if (Utils.isNear(targetAngle, turnAngle)) {
            _sequencer.move.set(distance);
        } else {
            _sequencer.move.set(-distance);
        }
    }
}
