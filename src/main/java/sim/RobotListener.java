/*
 * Does per-turn housekeeping on enemies and draws hit boxes while painting is on. Before each
 * update, every living enemy has its per-turn aggregates zeroed and is checked for staleness, and
 * LostTrackOfEnemy is sent when it has gone unseen too long. The paint messages add or remove this
 * listener as a drawable.
 */
package sim;

import execution.IDrawable;
import execution.INotifiable;
import execution.Message;
import execution.MessageRouter;
import execution.Painter;

import java.awt.Color;
import java.awt.Graphics2D;

import lombok.val;

public class RobotListener implements INotifiable, IDrawable {
    private Painter _painter;

    public RobotListener(Painter painter) {
        _painter = painter;
    }

    @Override
    public void Initialize(MessageRouter router) {
        router.Subscribe(Message.Kind.PaintEnabled, message -> OnPaintEnabled(message));
        router.Subscribe(Message.Kind.PaintDisabled, message -> OnPaintDisabled(message));
        router.Subscribe(Message.Kind.PreUpdate, message -> PreUpdate(message));
    }

    final void PreUpdate(Message message) {
        for (val bot : Data.Robots.Enemies()) {
            if (!bot.Alive) { continue; }
            // Reset the statistics that record *aggregates* for *this turn only*.
            bot.Set(Stat.DAMAGE_RECEIVED_THIS_TURN, 0);
            bot.Set(Stat.ENERGY_RETURNED_THIS_TURN, 0);
            // If more than 10 turns have passed since we last saw this bot,
            // report that we have lost track of it.
            if (message.time - bot.LastUpdated > 10.0) {
                message.respondWith(Message.Kind.LostTrackOfEnemy)
                        .at(message.time)
                        .about(bot)
                        .send();
            }
        }
    }

    final void OnPaintEnabled(Message message) {
        // Draw is only called while registered, so hit boxes appear only between these two
        // messages.
        _painter.Register(this);
    }

    final void OnPaintDisabled(Message message) {
        _painter.UnRegister(this);
    }

    public void Draw(Graphics2D g) {
        g.setColor(Color.MAGENTA);
        // There is no Alive check here, so dead enemies' boxes are still drawn in magenta, and our
        // own box is then drawn in cyan.
        for (val robot : Data.Robots.Enemies()) {
            robot.HitBox.Draw(g);
        }
        g.setColor(Color.CYAN);
        Data.Robots.Self.HitBox.Draw(g);
    }
}
