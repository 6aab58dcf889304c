package com.mivonia.am.pub.main.colors;

public class ColorValues {
	public static int opaqueChannelA = 255;

	public static int opaqueChannelB = 255;

	public static int transparentA = 0;

	public static int zeroChannelD = 0;

	public static int zeroChannelE = 0;

	/**
	 * Black with alpha 0xDD (221 of 255, about 87% opaque).
	 */
	public static int dimGrayArgb = 0xDD000000;

	public static int opaqueG = 255;

	public static int opaqueH = 255;

	public static int opaqueI = 255;

	/**
	 * White with alpha 0xDD (221 of 255).
	 */
	public static int dimBlackArgb = 0xDDFFFFFF;


}
