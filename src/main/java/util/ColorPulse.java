package util;

import java.awt.Color;

/**
 * A green whose brightness rises and falls with the turn.
 */
public class ColorPulse
{
	/** Turns of one pulse */
	private static final int PERIOD = 16;
	
	public Color GetColor(long time)
	{
		double brightness = 0.6 + 0.4 * Math.cos(2 * Math.PI * time / PERIOD);
		return Color.getHSBColor(1f / 3f, 1f, (float) brightness);
	}
}
