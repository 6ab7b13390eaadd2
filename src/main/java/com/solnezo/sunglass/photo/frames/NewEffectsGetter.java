package com.solnezo.sunglass.photo.frames;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The pixel effects the editor applies by name. Each returns a new bitmap of the input's size and
 * leaves the input as it is. A name it does not know gives the picture unchanged.
 */
public class NewEffectsGetter {

	static final int SHADE = Color.rgb(150, 140, 190);
	static final int TINT = Color.rgb(255, 160, 60);

	public Bitmap ApplyEffect(Bitmap src, String name) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] result = new int[pixels.length];
		Random random = new Random();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * width + x;
				int color = pixels[i];
				int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
				int gray = (r * 30 + g * 59 + b * 11) / 100;
				switch (name) {
				case "shadding":
					r = r * Color.red(SHADE) / 255;
					g = g * Color.green(SHADE) / 255;
					b = b * Color.blue(SHADE) / 255;
					break;
				case "tint":
					r = (r + Color.red(TINT)) / 2;
					g = (g + Color.green(TINT)) / 2;
					b = (b + Color.blue(TINT)) / 2;
					break;
				case "mirror":
					color = pixels[i + width - 1 - 2 * x];
					r = Color.red(color);
					g = Color.green(color);
					b = Color.blue(color);
					break;
				case "bright":
					r = Math.min(255, r + 60);
					g = Math.min(255, g + 60);
					b = Math.min(255, b + 60);
					break;
				case "colordepth":
					// Four levels per channel.
					r = r / 64 * 64;
					g = g / 64 * 64;
					b = b / 64 * 64;
					break;
				case "filtercolor":
					// A yellow filter: blue does not pass.
					b = 0;
					break;
				case "flea":
					if (random.nextInt(20) == 0) {
						r = random.nextInt(256);
						g = random.nextInt(256);
						b = random.nextInt(256);
					}
					break;
				case "grayscale":
					r = g = b = gray;
					break;
				case "invert":
					r = 255 - r;
					g = 255 - g;
					b = 255 - b;
					break;
				case "sepia":
					r = Math.min(255, gray + 40);
					g = Math.min(255, gray + 20);
					b = Math.max(0, gray - 20);
					break;
				}
				result[i] = Color.argb(Color.alpha(color), r, g, b);
			}
		}
		return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
	}
}
