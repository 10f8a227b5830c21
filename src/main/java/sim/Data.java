package sim;

/**
 * What the robot knows of the battle. Static, so it lasts the whole battle.
 */
public final class Data {
    public static Battle Battle = new Battle();
    public static Robots Robots = new Robots();
    /** Waves of our bullets */
    public static Waves MyWaves = new Waves();
    /** Waves of the enemies' bullets */
    public static Waves EnemyWaves = new Waves();
}
