package util;

import java.awt.Color;

public class ColorX extends Color{
	private static final long serialVersionUID = 5119489392438941187L;

	public enum Level
	{
		Crucial,
		Important,
		Informational,
		Fluff
	}
	
	/**
	 * Needs at least four values, each within 0..1, or the Color constructor throws.
	 */
	public ColorX(float[] RGBA){
		super(RGBA[0], RGBA[1], RGBA[2], RGBA[3]);
	}
	
	public ColorX(Color color){
		this(getComponents(color));
	}

	/**
	 * Returns a copy of the given color with the given opacity.
	 */
	public static ColorX withOpacity(Color toSet, float opacity)
	{
		return new ColorX(toSet).withOpacity(opacity);
	}
	
	public ColorX atLevel(Level level) {
		return withOpacity(getLevelOpacity(level));
	}

	/**
	 * Returns a copy of this color with the given opacity.
	 */
	public ColorX withOpacity(float opacity)
	{
		float[] RGBA = getComponents(this);
		RGBA[3] = opacity;
		return new ColorX(RGBA);
	}
	
	
	/**
	 * Naive implementation: RGB weighted by each color's alpha, alpha set to the avg of two.
	 */
	public static ColorX blend(Color colorA, Color colorB) {
		return new ColorX(colorA).blend(colorB);
	}


	/**
	 * Naive implementation: RGB weighted by each color's alpha, alpha set to the avg of two.
	 */
	public ColorX blend(Color colorB) {
		float[] RGBA_A = getComponents(this);
		float[] RGBA_B = getComponents(colorB);
		// Red at alpha 1 blended with blue at alpha 0 gives pure red at alpha 0.5.
		float totalAlpha = RGBA_A[3] + RGBA_B[3];
		// Both alphas 0 would divide by zero; instead the result is black at alpha 0.
		float ratioA = (totalAlpha == 0f) ? 0f : RGBA_A[3] / totalAlpha;
		float ratioB = (totalAlpha == 0f) ? 0f : RGBA_B[3] / totalAlpha;
		
		RGBA_A[0] = RGBA_A[0] * ratioA + RGBA_B[0] * ratioB;
		RGBA_A[1] = RGBA_A[1] * ratioA + RGBA_B[1] * ratioB;
		RGBA_A[2] = RGBA_A[2] * ratioA + RGBA_B[2] * ratioB;
		RGBA_A[3] = (RGBA_A[3] + RGBA_B[3]) / 2f;
		return new ColorX(RGBA_A);
	}
	
	private static float[] getComponents(Color source){
		float[] RGBA;
		RGBA = new float[4];
		source.getRGBComponents(RGBA);
		return RGBA;
	}
	
	private float getLevelOpacity(Level level){
		float opacity;
		// A null level throws NullPointerException. Default is reached only by a Level constant
		// not listed here.
		switch(level) {
		case Crucial: {
			opacity = 1f;
			break;
		}
		case Important: {
			opacity = 0.75f;
			break;
		}
		case Informational: {
			opacity = 0.50f;
			break;
		}
		case Fluff: {
			opacity = 0.33f;
			break;
		}
		default:{
			opacity = 0.10f;
			break;
		}
		}
		return opacity;
	}
}
