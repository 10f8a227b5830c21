package sim;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Ourselves, and every other robot seen, in first-seen order
 */
public final class Robots {
    public Bot Self;
    private LinkedHashMap<String, Bot> _robots = new LinkedHashMap<>();
    private HashSet<String> _allies = new HashSet<>();

    /** The robot of that name, added on first sight */
    public Bot Enemy(String name) {
        return _robots.computeIfAbsent(name, Bot::new);
    }

    /** The robots seen that are not allies, in first-seen order */
    public List<Bot> Enemies() {
        ArrayList<Bot> enemies = new ArrayList<>();
        for (Bot robot : _robots.values()) {
            if (!_allies.contains(robot.Name)) {
                enemies.add(robot);
            }
        }
        return enemies;
    }

    public void Ally(String name) {
        _allies.add(name);
    }
}
