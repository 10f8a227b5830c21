package sim;

/**
 * The battle's rules and state
 */
public final class Battle {
    public enum BattleType {
        FreeForAll,
        Team
    }

    public BattleType Type = BattleType.FreeForAll;
    public long Time;
    public double GunCoolingRate;
    /** Robocode starts every gun of every round at this heat */
    public double InitialGunHeat = 3.0;
    public double Width;
    public double Height;
}
