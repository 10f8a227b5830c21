package sim;

/**
 * The statistics kept for each robot. Angles in radians.
 */
public enum Stat {
    ABSOLUTEBEARING,
    DISTANCE,
    HEADING,
    HEADING_OMEGA,
    HEADING_ALPHA,
    GUN_HEADING,
    GUN_HEAT,
    ENERGY,
    DAMAGE_RECEIVED_THIS_TURN,
    ENERGY_RETURNED_THIS_TURN,
    SHOTS_FIRED,
    SHOTS_LANDED,
    SHOTS_PERCENT_LANDED
}
