package math;

/**
 * One value as a magnitude and a direction, the sign: -1, 0 or 1.
 */
public class Vect1d
{
	public double magnitude;
	public double direction;
	
	public Vect1d(double value)
	{
		magnitude = Math.abs(value);
		direction = Math.signum(value);
	}
}
