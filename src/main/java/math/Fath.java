package math;

/**
 * Math functions for the robot's geometry.
 */
public final class Fath
{
	public static double asin(double value)
	{
		return Math.asin(value);
	}
}
