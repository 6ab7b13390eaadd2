package com.solnezo.sunglass.photo.frames;

import android.net.Uri;

/**
 * Hands the picked photo from the start screen to the editor: the gallery pick or the camera shot.
 */
public class Constant {

	private static Uri galleryUri, cameraUri;

	public static Uri getGalleryUri() {
		return galleryUri;
	}

	public static void setGalleryUri(Uri uri) {
		galleryUri = uri;
	}

	public static Uri getCameraUri() {
		return cameraUri;
	}

	public static void setCameraUri(Uri uri) {
		cameraUri = uri;
	}
}
