package com.solnezo.sunglass.photo.frames;

import android.net.Uri;

/**
 * Hands the picked photo from the start screen to the editor: uri is the gallery pick and uris the
 * camera shot.
 */
public class Constant {

	private static Uri uri, uris;

	public static Uri getUri() {
		return uri;
	}

	public static void setUri(Uri galleryUri) {
		uri = galleryUri;
	}

	public static Uri getUris() {
		return uris;
	}

	public static void setUris(Uri cameraUri) {
		uris = cameraUri;
	}
}
