/*
 * Keeps two wave lists for the round, our waves in MyWaves and enemy waves in EnemyWaves. Firing
 * messages add waves, PreUpdate advances each wave and drops it once its ring has passed the
 * relevant hit box, and BulletCollision drops the enemy wave that owned the bullet. Update cools
 * enemy gun heat and reports when it reaches zero. A round start empties both lists.
 */
package sim;

import execution.IDrawable;
import execution.INotifiable;
import execution.Message;
import execution.MessageRouter;
import execution.Painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import lombok.val;

import math.Vect2d;

import robocode.Bullet;

import util.ColorX;

public class WaveListener implements INotifiable, IDrawable {
    private Painter _painter;

    public WaveListener(Painter painter) {
        _painter = painter;
    }

    public void Initialize(MessageRouter router) {
        router.Subscribe(Message.Kind.PreUpdate, message -> PreUpdate(message));
        router.Subscribe(Message.Kind.Update, message -> Update(message));
        router.Subscribe(Message.Kind.PaintEnabled, message -> OnPaintEnabled(message));
        router.Subscribe(Message.Kind.PaintDisabled, message -> OnPaintDisabled(message));
        router.Subscribe(Message.Kind.EnemyBulletFired, message -> EnemyBulletFired(message));
        router.Subscribe(Message.Kind.FiredAtEnemy, message -> FiredAtEnemy(message));
        router.Subscribe(Message.Kind.BulletCollision, message -> BulletCollision(message));
        router.Subscribe(Message.Kind.RoundStarted, message -> OnRoundStarted(message));
    }

    final void OnRoundStarted(Message message) {
        Data.MyWaves.clear();
        Data.EnemyWaves.clear();
    }

    final void FiredAtEnemy(Message message) {
        // The message carries the Bullet and the firing point X, Y; the wave uses the bullet's
        // power and heads along the enemy's stored absolute bearing.
        val bullet = (Bullet) message.get("Bullet");
        val energy = bullet.getPower();
        val x = (double) message.get("X");
        val y = (double) message.get("Y");
        val location = new Point2D.Double(x, y);
        val enemy = Data.Robots.Enemy(message.subject);
        val heading = enemy.Get(Stat.ABSOLUTEBEARING);
        val direction = Vect2d.fromHeading(heading);
        Data.MyWaves.add(new Wave(energy, location, message.subject, direction));
    }

    final void EnemyBulletFired(Message message) {
        val x = (double) message.get("X");
        val y = (double) message.get("Y");
        val enemyPosition = new Point2D.Double(x, y);
        // The wave's strength comes from the Energy value in the message rather than from a Bullet
        // object.
        val deltaE = (double) message.get("Energy");
        val enemy = Data.Robots.Enemy(message.subject);
        val heading = enemy.Get(Stat.ABSOLUTEBEARING);
        val direction = Vect2d.fromHeading(heading);
        direction.multiply(-1); // This is an enemy wave. The direction is _towards_ the origin instead of _away_ from.
        Data.EnemyWaves.add(new Wave(deltaE, enemyPosition, message.subject, direction));
    }

    final void Update(Message message) {
        // Reduce all bot gun heats by the gun cooling rate.
        // If the heat reached 0, report it.
        for (val enemy : Data.Robots.Enemies()) {
            if (!enemy.Alive) { continue; }
            // With heat 0.25 and cooling 0.1 the values run 0.15, 0.05 and then max(0, -0.05) = 0;
            // once at 0 it stays there, so GunHeatZero is sent every turn until GUN_HEAT is set
            // again.
            val heat = Math.max(0, enemy.Get(Stat.GUN_HEAT) - Data.Battle.GunCoolingRate);
            enemy.Set(Stat.GUN_HEAT, heat);
            if (heat == 0) {
                message.respondWith(Message.Kind.GunHeatZero)
                        .at(message.time)
                        .about(enemy)
                        .send();
            }
        }
    }

    final void PreUpdate(Message message) {
        val bot = Data.Robots.Self;
        // Finished waves are gathered here and removed only after each loop finishes walking
        // All().
        ArrayList<Wave> removable = new ArrayList<>();
        for (val wave : Data.MyWaves.All()) {
            wave.Update();
            // The crossing test comes first: while the ring cuts the target's hit box the wave
            // reports WaveIntersected and stays. Only when the box no longer crosses the ring but
            // InsideCircle holds does the wave report WaveCompleted and get removed.
            if (wave.Robot.HitBox.IntersectsCircle(wave.Ring)) {
                message.respondWith(Message.Kind.WaveIntersected)
                        .at(message.time)
                        .about(wave.Robot)
                        .send();
            } else if (wave.Robot.HitBox.InsideCircle(wave.Ring)) {
                message.respondWith(Message.Kind.WaveCompleted)
                        .at(message.time)
                        .about(wave.Robot)
                        .send();
                removable.add(wave);
            }
        }
        Data.MyWaves.removeAll(removable);
        // The list is cleared so our removed waves are not passed again to EnemyWaves.removeAll.
        removable.clear();
        for (val wave : Data.EnemyWaves.All()) {
            wave.Update();
            // Enemy waves are checked against our own hit box under the same condition, but they
            // are only dropped and send no message.
            if (!bot.HitBox.IntersectsCircle(wave.Ring) && bot.HitBox.InsideCircle(wave.Ring)) {
                removable.add(wave);
            }
        }
        Data.EnemyWaves.removeAll(removable);
    }

    final void BulletCollision(Message message) {
        // The enemy's bullet belonged to its wave whose front lies nearest the bullet.
        val bullet = (Bullet) message.get("Bullet");
        Wave nearest = null;
        double nearestGap = Double.POSITIVE_INFINITY;
        for (val wave : Data.EnemyWaves.ByName(bullet.getName())) {
            // The gap is the distance from the wave centre minus half the ring width; for example,
            // a bullet 100 from the centre with a ring width of 196 gives a gap of 2.
            val gap = Math.abs(wave.Center.distance(bullet.getX(), bullet.getY()) - wave.Ring.width / 2);
            if (gap < nearestGap) {
                nearestGap = gap;
                nearest = wave;
            }
        }
        // If ByName yields no waves, nearest is still null when passed to remove.
        Data.EnemyWaves.remove(nearest);
    }

    final void OnPaintEnabled(Message message) {
        _painter.Register(this);
    }

    final void OnPaintDisabled(Message message) {
        _painter.UnRegister(this);
    }

    public void Draw(Graphics2D g) {
        // Our waves are drawn in cyan at 60% opacity and enemy waves in solid magenta.
        g.setColor(ColorX.withOpacity(Color.CYAN, 0.6f));
        for (val wave : Data.MyWaves.All()) {
            wave.Draw(g);
        }
        g.setColor(Color.MAGENTA);
        for (val wave : Data.EnemyWaves.All()) {
            wave.Draw(g);
        }
    }
}
