package sim;

import execution.INotifiable;
import execution.Message;
import execution.MessageRouter;

import java.awt.geom.Point2D;

import lombok.val;

import math.Vect1d;

import robocode.Rules;
import robocode.util.Utils;

/**
 * Updates an enemy from each scan of it, ours or a teammate's, and reports the bullets it fires
 * from its energy drops.
 */
public class ScanListener implements INotifiable {
    @Override
    public void Initialize(MessageRouter router) {
        router.Subscribe(Message.Kind.RoundStarted, message -> OnRoundStarted(message));
        router.Subscribe(Message.Kind.ScannedEnemy, message -> OnScannedEnemy(message));
        router.Subscribe(Message.Kind.FiredAtEnemy, message -> FiredAtEnemy(message));
    }

    final void OnRoundStarted(Message message) {
        // Every robot starts a round alive.
        for (val bot : Data.Robots.Enemies()) {
            bot.Alive = true;
        }
    }

    final void OnScannedEnemy(Message message) {
        val bot = Data.Robots.Enemy(message.subject);
        val self = Data.Robots.Self.Position;
        val x = (double) message.get("X");
        val y = (double) message.get("Y");
        val heading = (double) message.get("Heading");
        val velocity = (double) message.get("Velocity");
        val energy = (double) message.get("Energy");
        // Turns since the last scan; at least one, as time starts anew each round.
        val turns = Math.max(1, message.time - bot.LastUpdated);

        bot.Position = new Point2D.Double(x, y);
        bot.HitBox.Move(bot.Position);
        val bearing = Math.atan2(x - self.x, y - self.y);
        bot.Set(Stat.ABSOLUTEBEARING, bearing);
        bot.Set(Stat.DISTANCE, self.distance(x, y));

        val omega = Utils.normalRelativeAngle(heading - bot.Get(Stat.HEADING)) / turns;
        bot.Set(Stat.HEADING_ALPHA, (omega - bot.Get(Stat.HEADING_OMEGA)) / turns);
        bot.Set(Stat.HEADING_OMEGA, omega);
        bot.Set(Stat.HEADING, heading);

        // Lateral is clockwise around us, approach is towards us.
        val lateral = velocity * Math.sin(heading - bearing);
        val previousLateral = bot.LateralVelocity.direction * bot.LateralVelocity.magnitude;
        bot.Velocity = new Vect1d(velocity);
        bot.LateralAcceleration = new Vect1d((lateral - previousLateral) / turns);
        bot.LateralVelocity = new Vect1d(lateral);
        bot.ApproachVelocity = new Vect1d(-velocity * Math.cos(heading - bearing));

        // The energy lost beyond our bullets' damage, and not made up by its own bullets' hits.
        val drop = bot.Get(Stat.ENERGY) - energy - bot.Get(Stat.DAMAGE_RECEIVED_THIS_TURN)
                + bot.Get(Stat.ENERGY_RETURNED_THIS_TURN);
        if (drop >= Rules.MIN_BULLET_POWER - 1e-9 && drop <= Rules.MAX_BULLET_POWER + 1e-9) {
            bot.Set(Stat.GUN_HEAT, Rules.getGunHeat(drop));
            message.respondWith(Message.Kind.EnemyBulletFired)
                    .at(message.time)
                    .about(bot)
                    .with("X", x)
                    .with("Y", y)
                    .with("Energy", drop)
                    .send();
        }
        bot.Set(Stat.ENERGY, energy);
        bot.LastUpdated = message.time;
        bot.Alive = true;
    }

    final void FiredAtEnemy(Message message) {
        val bot = Data.Robots.Enemy(message.subject);
        bot.Add(Stat.SHOTS_FIRED, 1);
        bot.Set(Stat.SHOTS_PERCENT_LANDED, Math.min(1, bot.Get(Stat.SHOTS_LANDED) / bot.Get(Stat.SHOTS_FIRED)));
    }
}
