package sim;

import java.util.ArrayList;
import java.util.List;

/**
 * The waves in flight
 */
public final class Waves extends ArrayList<Wave> {
    private static final long serialVersionUID = 1L;

    public List<Wave> All() {
        return this;
    }

    /** The waves of the robot of that name */
    public List<Wave> ByName(String name) {
        List<Wave> waves = new ArrayList<>();
        for (Wave wave : this) {
            if (wave.Robot.Name.equals(name)) {
                waves.add(wave);
            }
        }
        return waves;
    }
}
