/*
 * Checks the pixel effects both through the editor and directly. A tapped effect must show a
 * progress dialog and then replace the shown photo, and each named effect in NewEffectsGetter must
 * give a fixed colour for a known pixel. Blur and Contrast must change the expected pixels while
 * leaving their inputs unchanged. EditorJobsTest's helpers open the editor and wait for each new
 * picture.
 */
package com.solnezo.sunglass.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Gallery;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	/**
	 * In the two-pixel source LEFT sits at x 0 and RIGHT at x 1, so mirroring the 2-wide row swaps
	 * them.
	 */
	private static final int LEFT = Color.rgb(200, 100, 50), RIGHT = Color.rgb(10, 20, 30);

	private static Bitmap twoPixels() {
		Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(0, 0, LEFT);
		bitmap.setPixel(1, 0, RIGHT);
		return bitmap;
	}

	@Test
	public void tappedEffectReplacesThePhotoAndEffectsStack() throws IOException {
		LoveFrameAct editor = EditorJobsTest.openFromGallery(EditorJobsTest.photo(40, 40, LEFT)).get();
		Gallery effects = editor.findViewById(R.id.effects);
		editor.findViewById(R.id.effectaction).performClick();
		// The list's order decides the effect: position 5 must give a grey picture and position 12
		// an inverted one.
		effects.performItemClick(null, 5, 5);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Applying Effects..", shadowOf(progress).getMessage());
		// Passing the current bitmap makes shownAfter wait for a different one.
		int gray = EditorJobsTest.shownAfter(editor, EditorJobsTest.shown(editor)).getPixel(20, 20);
		assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
		// The dialog must be dismissed once the new picture shows.
		assertFalse(progress.isShowing());

		editor.findViewById(R.id.effectaction).performClick();
		effects.performItemClick(null, 12, 12);
		int inverted = EditorJobsTest.shownAfter(editor, EditorJobsTest.shown(editor)).getPixel(20, 20);
		assertEquals(255 - Color.red(gray), Color.red(inverted));
	}

	@Test
	public void eachNamedEffectChangesPixelsAsItsNameSays() {
		Bitmap src = twoPixels();
		// Worked for LEFT (200, 100, 50): shadding gives 200 times 150 / 255 = 117, tint (200 +
		// 255) / 2 = 227, colordepth 200 / 64 times 64 = 192, and grayscale (6000 + 5900 + 550) /
		// 100 = 124. original and emboss are names the switch does not know, so they give LEFT
		// back.
		Object[][] expected = { { "original", LEFT }, { "shadding", Color.rgb(117, 54, 37) },
				{ "tint", Color.rgb(227, 130, 55) }, { "mirror", RIGHT }, { "bright", Color.rgb(255, 160, 110) },
				{ "colordepth", Color.rgb(192, 64, 0) }, { "filtercolor", Color.rgb(200, 100, 0) },
				{ "grayscale", Color.rgb(124, 124, 124) }, { "invert", Color.rgb(55, 155, 205) },
				{ "sepia", Color.rgb(164, 144, 104) }, { "emboss", LEFT } };
		NewEffectsGetter effects = new NewEffectsGetter();
		for (Object[] effect : expected) {
			Bitmap result = effects.ApplyEffect(src, (String) effect[0]);
			assertNotSame(src, result);
			assertEquals((String) effect[0], (int) effect[1], result.getPixel(0, 0));
		}
		// The source must be unchanged after every effect has run.
		assertTrue(src.sameAs(twoPixels()));

		Bitmap plain = EditorJobsTest.photo(20, 20, LEFT);
		int[] pixels = new int[400];
		effects.ApplyEffect(plain, "flea").getPixels(pixels, 0, 20, 0, 0, 20, 20);
		int specks = 0;
		for (int pixel : pixels) {
			specks += pixel == LEFT ? 0 : 1;
		}
		// Each pixel turns random with a chance of 1 in 20, about 20 of 400, and the wide bounds
		// allow for chance.
		assertTrue(specks > 0 && specks < 100);
	}

	@Test
	public void blurSpreadsAnEdgeAndContrastStretchesAroundMidGrey() {
		Bitmap edge = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		edge.eraseColor(Color.BLACK);
		// One white pixel in black: the row pass gives 255 / 9 = 28 at x 6 to 14 of row 10, and
		// the column pass gives 28 / 9 = 3 within rows 6 to 14. So (10, 10) drops to 3, (12, 13)
		// rises to 3 and (0, 0) stays black.
		edge.setPixel(10, 10, Color.WHITE);
		Bitmap blurred = Blur.blur(null, edge);
		assertEquals(Color.WHITE, edge.getPixel(10, 10));
		assertTrue(Color.red(blurred.getPixel(10, 10)) < 255 && Color.red(blurred.getPixel(12, 13)) > 0);
		assertEquals(Color.BLACK, blurred.getPixel(0, 0));

		Bitmap grey = EditorJobsTest.photo(1, 1, Color.rgb(50, 128, 250));
		// Value 15 gives a factor of 1.3225: red 50 falls to 25, green 128 stays 128, and blue 250
		// reaches 289 and is clamped to 255.
		int stretched = Contrast.createContrast(grey, 15).getPixel(0, 0);
		assertTrue(Color.red(stretched) < 50);
		assertEquals(128, Color.green(stretched));
		assertEquals(255, Color.blue(stretched));
		assertEquals(Color.rgb(50, 128, 250), grey.getPixel(0, 0));
	}
}
