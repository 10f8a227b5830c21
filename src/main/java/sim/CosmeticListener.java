/*
 * Drives the robot's colours and a victory line from router events. A round start sets fixed scan,
 * gun and radar colours and creates a new ColorPulse. Each Update then sets the body colour from
 * that pulse at the message time, so Update needs a round start to have run first. A win queues a
 * flashing scan sequence and prints a random line.
 */
package sim;

import execution.INotifiable;
import execution.Message;
import execution.MessageRouter;
import execution.Sequencer;

import java.awt.Color;
import java.util.Random;

import util.ColorPulse;
import util.FluentQueue;

public class CosmeticListener implements INotifiable {
    private Sequencer _sequencer;
    private ColorPulse _bodyColor;

    public CosmeticListener(Sequencer sequencer) {
        _sequencer = sequencer;
    }

    @Override
    public void Initialize(MessageRouter router) {
        router.Subscribe(Message.Kind.Update, message -> Update(message));
        router.Subscribe(Message.Kind.Win, message -> OnWin(message));
        router.Subscribe(Message.Kind.RoundStarted, message -> OnRoundStarted(message));
    }

    final void Update(Message message) {
        _sequencer.bodyColor.set(_bodyColor.GetColor(message.time));
    }

    final void OnWin(Message message) {
        FluentQueue<Color> scans =
                _sequencer.scanColor.set(Color.WHITE);
        for (int i = 0; i < 10; ++i) {
            scans.then(Color.WHITE)
                    .then(Color.GREEN)
                    .then(Color.BLACK)
                    .then(Color.GREEN);
        }
        // Invalidate the current scan value.
        _sequencer.scan.set(Double.POSITIVE_INFINITY);
        String[] smack = {
                "Success is the sole judge of right and wrong.",
                "Fall down, go boom.",
                "Target unsalvageable.",
                "Target eliminated.",
                "Sit. Good Boy."
        };
        // Each of the five lines is equally likely.
        System.out.println(smack[new Random().nextInt(smack.length)]);
    }

    final void OnRoundStarted(Message message) {
        _sequencer.scanColor.set(Color.GRAY);
        _sequencer.gunColor.set(Color.DARK_GRAY);
        _sequencer.radarColor.set(Color.BLACK);
        _bodyColor = new ColorPulse();
    }
}
