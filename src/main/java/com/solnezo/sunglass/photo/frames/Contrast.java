/*
 * Scales each pixel's red, green and blue distance from mid grey by one factor taken from value,
 * keeps alpha, and clamps the result to 0..255. createContrast reads all pixels, runs stretch on
 * each channel and builds a new ARGB_8888 bitmap.
 */
package com.solnezo.sunglass.photo.frames;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Raises contrast around mid grey. It returns a new bitmap and leaves the input as it is.
 */
public class Contrast {

	public static Bitmap createContrast(Bitmap src, int value) {
		// Value 15 gives 1.15 squared, 1.3225; value 0 gives 1, which leaves every channel as it
		// was.
		double contrast = Math.pow((100 + value) / 100.0, 2);
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			pixels[i] = Color.argb(Color.alpha(c), stretch(Color.red(c), contrast),
					stretch(Color.green(c), contrast), stretch(Color.blue(c), contrast));
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int stretch(int channel, double contrast) {
		// The result is truncated toward zero before clamping, so value -100, factor 0, sends
		// every channel to 127.
		int value = (int) (((channel / 255.0 - 0.5) * contrast + 0.5) * 255.0);
		return Math.max(0, Math.min(255, value));
	}
}
