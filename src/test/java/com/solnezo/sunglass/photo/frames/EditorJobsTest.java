/*
 * Drives the app through Robolectric as a user would: a photo is written to a file or to the
 * camera's output Uri, StartAct is clicked and handed the pick or shot result, and the Intent it
 * starts is used to build LoveFrameAct. The static helpers are also used by EffectsTest.
 * shownAfter polls the main looper until effectedview shows a new bitmap, since the picture does
 * not appear at once. Each test then checks one editor job: sizing, touch, pickers, frames, save,
 * share, back and recreation.
 */
package com.solnezo.sunglass.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Each job of the editor, run from the launcher screen the way Android starts the app. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

	/**
	 * Builds a mutable ARGB_8888 bitmap filled with one colour, so any pixel checked later should
	 * equal color.
	 */
	static Bitmap photo(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** Writes the photo where a gallery or camera app would have put it. */
	static void write(Uri uri, Bitmap photo) throws IOException {
		// PNG at quality 100 is lossless, so the editor decodes exactly these pixels; closing the
		// stream completes the bytes before anything reads them.
		try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static ActivityController<LoveFrameAct> openFromGallery(Bitmap photo) throws IOException {
		// A name from elapsedRealtimeNanos gives each call its own file in the cache dir.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), SystemClock.elapsedRealtimeNanos() + ".png");
		Uri picked = Uri.fromFile(file);
		write(picked, photo);
		// setupActivity takes StartAct through create, start and resume, so its buttons have
		// listeners before the click.
		StartAct start = Robolectric.setupActivity(StartAct.class);
		start.findViewById(R.id.gallery).performClick();
		IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// Feeds the pick's own Intent back with RESULT_OK and the file Uri as data; StartAct
		// stores it in Constant and starts the editor.
		shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, Constant.getGalleryUri());
		return openEditor(start, "getgallery");
	}

	static ActivityController<LoveFrameAct> openEditor(StartAct start, String source) {
		// Takes the editor Intent that StartAct queued from onActivityResult; its extra must name
		// the source, getgallery or getcamera.
		Intent editor = shadowOf(start).getNextStartedActivity();
		assertEquals(LoveFrameAct.class.getName(), editor.getComponent().getClassName());
		assertEquals(source, editor.getStringExtra("STRING_CAM"));
		// The editor is built from that very Intent, so it gets the extra as Android would deliver
		// it; setup brings it to resumed.
		ActivityController<LoveFrameAct> controller = Robolectric.buildActivity(LoveFrameAct.class, editor).setup();
		// Passing null accepts any bitmap, so this waits for the first photo before the caller
		// checks it.
		shownAfter(controller.get(), null);
		return controller;
	}

	/** Waits, as the screen would, until effectedview shows a picture other than the given one. */
	static Bitmap shownAfter(LoveFrameAct editor, Bitmap old) {
		ImageView view = editor.findViewById(R.id.effectedview);
		// At most 300 rounds of 100 ms of looper time, 30 s in all; the 10 ms real sleep in each
		// round lets other threads run and post their result.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The comparison is by identity: a new Bitmap object counts as new even with equal
			// pixels, and with old null any drawable passes.
			if (view.getDrawable() != null && shown(editor) != old) {
				// Lets Picasso's fade-in end.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return shown(editor);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("effectedview shows no new picture");
	}

	static Bitmap shown(Activity editor) {
		// The cast throws if the drawable is not a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.effectedview)).getDrawable()).getBitmap();
	}

	@Test
	public void galleryPhotoOpensInEditorNoBiggerThan403() throws IOException {
		Bitmap shown = shown(openFromGallery(photo(800, 600, Color.RED)).get());
		// 800 by 600 must shrink to fit 403 on both sides with its 4:3 ratio kept, for example 403
		// by 302.
		assertTrue(shown.getWidth() <= 403 && shown.getHeight() <= 403);
		assertEquals(800f / 600, (float) shown.getWidth() / shown.getHeight(), 0.01f);
		assertEquals(Color.RED, shown.getPixel(10, 10));
	}

	@Test
	public void cameraShotOpensInEditorAtItsOwnSize() throws IOException {
		StartAct start = Robolectric.setupActivity(StartAct.class);
		start.findViewById(R.id.camera).performClick();
		IntentForResult shot = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(output, photo(300, 200, Color.BLUE));
		// The result data is null because StartAct takes the camera Uri from its own field.
		shadowOf(start).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertEquals(output, Constant.getCameraUri());
		Bitmap shown = shown(openEditor(start, "getcamera").get());
		// Unlike a gallery photo, the 300 by 200 shot is expected at its own size.
		assertEquals(300, shown.getWidth());
		assertEquals(200, shown.getHeight());
		assertEquals(Color.BLUE, shown.getPixel(10, 10));
	}

	@Test
	public void cancelledPickOrShotOpensNothing() {
		StartAct start = Robolectric.setupActivity(StartAct.class);
		for (int button : new int[] { R.id.gallery, R.id.camera }) {
			start.findViewById(button).performClick();
			IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
			// Clears the queue so the assertNull below sees only what the cancelled result starts.
			shadowOf(start).clearNextStartedActivities();
			shadowOf(start).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
			assertNull(shadowOf(start).getNextStartedActivity());
		}
	}

	@Test
	public void editorWithoutExtraOpensWithNoPhoto() {
		// Built without an Intent from StartAct, so there is no STRING_CAM extra and effectedview
		// must stay empty.
		LoveFrameAct editor = Robolectric.buildActivity(LoveFrameAct.class).setup().get();
		assertNull(((ImageView) editor.findViewById(R.id.effectedview)).getDrawable());
	}

	@Test
	public void dragMovesAndPinchScalesThePhoto() throws IOException {
		View photo = openFromGallery(photo(100, 100, Color.GREEN)).get().findViewById(R.id.effectedview);
		long t = SystemClock.uptimeMillis();
		// Traced through the touch listener: down at (10, 10) and a move to (60, 30) add 50 and
		// 20, times scale 1, to the translation.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 30, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 30, 0));
		assertEquals(50f, photo.getTranslationX(), 0.01f);
		assertEquals(20f, photo.getTranslationY(), 0.01f);

		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The second pointer, index 1, goes down 30 px to the right, so the listener records span
		// 30 times scale 1 and start scale 1. Moving it to 60 px gives 1 times 60 over 30, scale
		// 2.
		photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 30));
		photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 60));
		assertEquals(2f, photo.getScaleX(), 0.01f);
		assertEquals(2f, photo.getScaleY(), 0.01f);
		// A two-finger move only scales, so the translation from the drag stays 50.
		assertEquals(50f, photo.getTranslationX(), 0.01f);
	}

	/** The first finger at (10, 10), the second the given distance to its right. */
	private static MotionEvent twoFingers(int action, float distance) {
		// The first PointerProperties keeps the default id 0; the second gets id 1 so the two
		// fingers are distinct.
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = coords[0].y = coords[1].y = 10;
		coords[1].x = 10 + distance;
		long t = SystemClock.uptimeMillis();
		// The arguments after coords are meta state 0, button state 0, precision 1 on x and y, and
		// zero device id, edge flags, source and flags.
		return MotionEvent.obtain(t, t, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pickersToggleAndOpeningOneHidesTheOther() throws IOException {
		LoveFrameAct editor = openFromGallery(photo(100, 100, Color.GREEN)).get();
		View frames = editor.findViewById(R.id.loveframes), effects = editor.findViewById(R.id.effects);
		// frameaction toggles loveframes. effectaction must hide it while showing effects, and a
		// second press of either button hides its own picker.
		editor.findViewById(R.id.frameaction).performClick();
		assertEquals(View.VISIBLE, frames.getVisibility());
		editor.findViewById(R.id.effectaction).performClick();
		assertEquals(View.GONE, frames.getVisibility());
		assertEquals(View.VISIBLE, effects.getVisibility());
		editor.findViewById(R.id.effectaction).performClick();
		assertEquals(View.GONE, effects.getVisibility());
		editor.findViewById(R.id.frameaction).performClick();
		editor.findViewById(R.id.frameaction).performClick();
		assertEquals(View.GONE, frames.getVisibility());
	}

	@Test
	public void freeAndAdGatedFramesApplyAtOnceWithNoAdLoaded() throws IOException {
		LoveFrameAct editor = openFromGallery(photo(100, 100, Color.GREEN)).get();
		Gallery frames = editor.findViewById(R.id.loveframes);
		// Positions 0 and 4 must show frame1 and frame5. InterstitialAd.isLoaded returns false, so
		// the ad-gated frame must apply at once as well.
		int[] frameOf = { R.mipmap.frame1, R.mipmap.frame5 };
		int[] position = { 0, 4 };
		for (int i = 0; i < 2; i++) {
			editor.findViewById(R.id.frameaction).performClick();
			frames.performItemClick(null, position[i], position[i]);
			// The frame is read from the background of the frames view and compared pixel by pixel
			// with the decoded resource.
			Bitmap shown = ((BitmapDrawable) editor.findViewById(R.id.frames).getBackground()).getBitmap();
			assertTrue(shown.sameAs(BitmapFactory.decodeResource(editor.getResources(), frameOf[i])));
			assertEquals(View.GONE, frames.getVisibility());
		}
	}

	@Test
	public void saveWritesTheLayoutAsPngAndTellsTheScanner() throws IOException {
		LoveFrameAct editor = openFromGallery(photo(100, 100, Color.GREEN)).get();
		View layout = editor.findViewById(R.id.tosave);
		editor.findViewById(R.id.saveact).performClick();
		// The save folder is Sunglass Frames under external storage, and exactly one
		// Image-digits.png must be there afterwards.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Sunglass Frames").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Image-\\d+\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		// The PNG must match the size of the tosave layout, so the layout is drawn and not just
		// the photo.
		assertEquals(layout.getWidth(), png.getWidth());
		assertEquals(layout.getHeight(), png.getHeight());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The first broadcast must ask the media scanner to scan that exact file Uri.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
		assertEquals(Uri.fromFile(saved[0]), broadcasts.get(0).getData());
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveKeepsEveryEarlierImage() throws IOException {
		LoveFrameAct editor = openFromGallery(photo(100, 100, Color.GREEN)).get();
		File folder = new File(Environment.getExternalStorageDirectory(), "Sunglass Frames");
		// mkdirs returns true only if the folder was absent, so the 10000 files below are the only
		// ones there.
		assertTrue(folder.mkdirs());
		for (int n = 0; n < 10000; n++) {
			assertTrue(new File(folder, "Image-" + n + ".png").createNewFile());
		}
		editor.findViewById(R.id.saveact).performClick();
		// 10001 entries means the save chose a name that Image-0 to Image-9999 did not already
		// use, so no earlier image was overwritten.
		assertEquals(10001, folder.list().length);
	}

	@Test
	public void saveThatCannotWriteSaysNotSaved() throws IOException {
		LoveFrameAct editor = openFromGallery(photo(100, 100, Color.GREEN)).get();
		// A plain file where the folder should be: no image can be written.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Sunglass Frames").createNewFile());
		// With a plain file at the folder's path, the save must fail, show Image not saved and
		// send no scanner broadcast.
		editor.findViewById(R.id.saveact).performClick();
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void shareSendsTheLayoutAsPngStream() throws IOException {
		LoveFrameAct editor = openFromGallery(photo(100, 100, Color.GREEN)).get();
		editor.findViewById(R.id.shareact).performClick();
		Intent sent = shadowOf(editor).getNextStartedActivity();
		// Sharing must send ACTION_SEND with type image/png and a content Uri, not a file Uri, as
		// EXTRA_STREAM.
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/png", sent.getType());
		Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
	}

	@Test
	public void backKeyFinishesTheEditor() throws IOException {
		LoveFrameAct editor = openFromGallery(photo(100, 100, Color.GREEN)).get();
		// Both down and up are sent, as a real key press does, before the editor is checked for
		// finishing.
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void recreatedEditorLoadsTheSamePhotoAgain() throws IOException {
		ActivityController<LoveFrameAct> controller = openFromGallery(photo(100, 100, Color.GREEN));
		LoveFrameAct before = controller.get();
		// recreate destroys this instance and builds a new one, which must load the photo again
		// rather than keep the old view.
		controller.recreate();
		assertFalse(before == controller.get());
		assertEquals(Color.GREEN, shownAfter(controller.get(), null).getPixel(10, 10));
	}
}
