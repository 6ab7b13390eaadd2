/*
 * Start screen with two buttons: gallery sends ACTION_PICK over the media store's images, and
 * camera first inserts an empty media-store row and asks the camera app to write into it. On
 * RESULT_OK, onActivityResult stores the picked or inserted Uri in Constant and starts
 * LoveFrameAct with STRING_CAM set to getgallery or getcamera; any other result opens nothing.
 */
package com.solnezo.sunglass.photo.frames;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/**
 * Start screen: picks a photo from the gallery or takes one with the camera, hands its Uri over in
 * Constant and opens the editor.
 */
public class StartAct extends Activity implements View.OnClickListener {

	static final int PICK_GALLERY = 1;
	static final int PICK_CAMERA = 2;

	/**
	 * Set in onClick before the camera starts and read in onActivityResult, because the camera
	 * branch takes its Uri from this field, not from the result Intent.
	 */
	Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		findViewById(R.id.gallery).setOnClickListener(this);
		findViewById(R.id.camera).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the gallery button takes the camera branch.
		if (v.getId() == R.id.gallery) {
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_GALLERY);
		} else {
			// The camera app writes the shot into this Uri.
			cameraUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(camera, PICK_CAMERA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Intent editor = new Intent(this, LoveFrameAct.class);
		if (requestCode == PICK_GALLERY) {
			Constant.setGalleryUri(data.getData());
			editor.putExtra("STRING_CAM", "getgallery");
		} else {
			// data is not read here, so a camera result with null data still works.
			Constant.setCameraUri(cameraUri);
			editor.putExtra("STRING_CAM", "getcamera");
		}
		startActivity(editor);
	}
}
