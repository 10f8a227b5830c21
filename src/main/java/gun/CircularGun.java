package gun;

import execution.Painter;
import execution.Sequencer;

import java.awt.Color;

import sim.Bot;
import sim.Stat;

/**
 * Aims where the target will be if it also keeps turning at its rate
 */
public class CircularGun extends LinearGun {
    public CircularGun(Sequencer sequencer, Painter painter) {
        super(sequencer, painter);
    }

    @Override
    protected double HeadingChange(Bot target) {
        return target.Get(Stat.HEADING_OMEGA);
    }

    @Override
    public Color GetBulletColor() {
        return Color.RED;
    }
}
