package com.solnezo.sunglass.photo.frames;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A box blur computed in Java, one pass along the rows and one along the columns. It returns a new
 * bitmap and leaves the input as it is.
 */
public class Blur {

	private static final int RADIUS = 4;

	public static Bitmap blur(Context context, Bitmap image) {
		int width = image.getWidth(), height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		pixels = pass(pass(pixels, width, height, true), width, height, false);
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int[] pass(int[] in, int width, int height, boolean alongRows) {
		int[] out = new int[in.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = -RADIUS; k <= RADIUS; k++) {
					int sx = alongRows ? x + k : x, sy = alongRows ? y : y + k;
					if (sx < 0 || sy < 0 || sx >= width || sy >= height) {
						continue;
					}
					int c = in[sy * width + sx];
					a += c >>> 24;
					r += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
					n++;
				}
				out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
		return out;
	}
}
