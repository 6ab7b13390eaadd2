/*
 * Shows a photo picked from the gallery or the camera, lets the user lay one of fifteen frame
 * images over it and run one of fourteen image effects on it, then saves the composed layout as a
 * PNG or shares it. The launching intent's STRING_CAM extra picks the photo source in onCreate.
 * Two galleries, one for frames and one for effects, are toggled by onClick through the isFrame
 * and isEffect flags. An effect tap copies the view's current drawing into BmpIn and a name into
 * CurrentState; MyTask reads both off the UI thread and writes BmpRes back to the view. Three
 * frames, save and share first show a loaded interstitial ad and do their work in its close
 * handler, or do it at once when no ad is loaded.
 */
package com.solnezo.sunglass.photo.frames;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.thuytrinh.android.collageviews.MultiTouchListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class LoveFrameAct extends Activity implements View.OnClickListener {


	/**
	 * effectedView holds the photo and takes multi-touch drags; the other four are the toolbar
	 * buttons routed to onClick.
	 */
	ImageView effectedView, frameAction, effectAction, saveAction, shareAction;
	/**
	 * Love_frames lists frame thumbnails and EffectGallery lists effects; at most one of them is
	 * left visible by onClick.
	 */
	Gallery Love_frames, EffectGallery;
	ImageView framesView;
	/**
	 * gallerySource holds the gallery pick and cameraSource the camera shot. currentSource is
	 * whichever of them was loaded.
	 */
	Uri gallerySource, cameraSource, currentSource; 
	Intent mapActivityIntent;
	RelativeLayout ToSave;
	Bitmap capturedBitmap;
	ProgressDialog pDialog;
	
	/**
	 * Each flag is true only while its gallery is open, so the next tap on the same button closes
	 * it instead of reopening it.
	 */
	boolean isFrame = false;
	boolean isEffect = false;

	private InterstitialAd interstitialAd;
	
	NewEffectsGetter effectsGetter = new NewEffectsGetter();
	/**
	 * BmpIn is written on the UI thread before MyTask starts and BmpRes is written in
	 * doInBackground; both are read back on the UI thread in onPostExecute.
	 */
	Bitmap BmpIn, BmpRes;
	/**
	 * Holds the effect name from prgmNameList that doInBackground switches on, so the strings
	 * there must match the case labels in MyTask.
	 */
	String CurrentState = "";

	int screenWidth, screenHeight;

	/**
	 * Small thumbnails only; a tap on index i sets the full-size frame resource numbered i + 1 on
	 * framesView.
	 */
	public static int[] frameImages = { R.mipmap.frame1_s, R.mipmap.frame2_s, R.mipmap.frame3_s,
			R.mipmap.frame4_s, R.mipmap.frame5_s, R.mipmap.frame6_s,
			R.mipmap.frame7_s, R.mipmap.frame8_s, R.mipmap.frame9_s,
			R.mipmap.frame10_s, R.mipmap.frame11_s, R.mipmap.frame12_s,
			R.mipmap.frame13_s, R.mipmap.frame14_s, R.mipmap.frame15_s
	};

	/**
	 * Parallel to prgmNameList: both have fourteen entries, and the gallery position indexes both,
	 * so adding an effect means adding to both arrays in the same slot.
	 */
	public static int[] prgmImages = {
			
		R.mipmap.original, R.mipmap.shadding, R.mipmap.tint, R.mipmap.mirror, R.mipmap.blur,
		R.mipmap.blackwhite, R.mipmap.bright, R.mipmap.colordepth, R.mipmap.contrast, 
		R.mipmap.filtercolor, R.mipmap.flea, R.mipmap.grayscale, R.mipmap.invert,R.mipmap.spia 
		
	};

	public static String[] prgmNameList = {
		
		"original","shadding","tint","mirror","blur","Blac&White", 
		
		"bright","colordepth","contrast","filtercolor","flea", 
		
		"grayscale","invert","sepia"
		
	};
	/**
	 * Filled from the interst_adv string resource in onCreate, before the ad object is built.
	 */
	private static String AD_UNIT_ID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.effects_render);
		
		AD_UNIT_ID = getResources().getString(R.string.interst_adv);
		// The first ad is requested here so that one may be ready by the first gated action, and
		// this listener only reloads after each close until a gated action replaces it.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
		
		
		
		effectedView = findViewById(R.id.effectedview);
		effectedView.setOnTouchListener(new MultiTouchListener());

		ToSave = findViewById(R.id.tosave);
		framesView = findViewById(R.id.frames);
		frameAction = findViewById(R.id.frameaction);
		effectAction = findViewById(R.id.effectaction);
		saveAction = findViewById(R.id.saveact);
		shareAction = findViewById(R.id.shareact);
		Love_frames = findViewById(R.id.loveframes);
		EffectGallery = findViewById(R.id.effects);
		Love_frames.setAdapter(new LoveAdapter(LoveFrameAct.this, frameImages));

		// A fresh launch reads the source from the intent; a recreated activity reads the copy
		// that onSaveInstanceState put in the bundle, under the same key.
		String value = null;
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				value = null;
			} else {
				value = extras.getString("STRING_CAM");
			}
		} else {
			value = (String) savedInstanceState.getSerializable("STRING_CAM");
		}

		// The comparison ignores case. Any value other than these two loads no image into
		// effectedView.
		if ("getgallery".equalsIgnoreCase(value)) {
			gallerySource = Constant.getGalleryUri();			
			currentSource = gallerySource;
			effectedView.setDrawingCacheEnabled(false);
			// Large photos are decoded no bigger than 403 by 403 pixels, keeping their aspect ratio.
			// Smaller ones keep their own size because of onlyScaleDown.
			Picasso.with(LoveFrameAct.this).load(gallerySource).resize(403, 403).centerInside().onlyScaleDown().into(effectedView);
		}

		else if ("getcamera".equalsIgnoreCase(value)) {
			cameraSource = Constant.getCameraUri();			
			currentSource = cameraSource;
			effectedView.setDrawingCacheEnabled(false);
			Picasso.with(LoveFrameAct.this).load(cameraSource).resize(403, 403).centerInside().onlyScaleDown().into(effectedView);
			
		}

		// The bg bitmap is decoded only to measure its height.
		Bitmap downBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.bg);

		DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		// Two bg heights are taken off the display height; for example a 1920 pixel display with a
		// 120 pixel bg gives 1920 - 240 = 1680.
		screenHeight = metrics.heightPixels - (downBitmap.getHeight() * 2);

		frameAction.setOnClickListener(this);
		effectAction.setOnClickListener(this);
		saveAction.setOnClickListener(this);
		shareAction.setOnClickListener(this);
		EffectGallery.setAdapter(new EditorAdapter(this,
				prgmNameList, prgmImages));
		// The tapped position picks the name at that index of prgmNameList. For example position 5
		// gives "Blac&White", which MyTask sends to convertColorIntoBlackAndWhiteImage, and
		// position 8 gives "contrast", which goes to Contrast.createContrast with 15.
		EffectGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The input is effectedView as currently drawn, including any earlier effect, so
				// effects stack on each other.
				effectedView.buildDrawingCache();
				BmpIn = effectedView.getDrawingCache();

				switch (pos) {				
				case 1:
					CurrentState = prgmNameList[pos];
					// Each tap builds a new dialog and task; pDialog keeps only the latest, and
					// each task dismisses the dialog it was given.
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt2 = new MyTask(pDialog);
					mt2.execute();
					break;

				case 2:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt3 = new MyTask(pDialog);
					mt3.execute();
					break;

				case 3:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt4 = new MyTask(pDialog);
					mt4.execute();
					break;

				case 4:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt6 = new MyTask(pDialog);
					mt6.execute();
					break;
				case 5:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt7 = new MyTask(pDialog);
					mt7.execute();
					break;
				case 6:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt8 = new MyTask(pDialog);
					mt8.execute();
					break;

				case 7:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt9 = new MyTask(pDialog);
					mt9.execute();
					break;
				case 8:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt10 = new MyTask(pDialog);
					mt10.execute();
					break;
				case 9:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt11 = new MyTask(pDialog);
					mt11.execute();
					break;
				case 10:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt12 = new MyTask(pDialog);
					mt12.execute();
					break;
				case 11:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt13 = new MyTask(pDialog);
					mt13.execute();
					break;
				case 12:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt14 = new MyTask(pDialog);
					mt14.execute();
					break;
				
				
					case 13:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt15 = new MyTask(pDialog);
					mt15.execute();
					break;
					case 14:
						CurrentState = prgmNameList[pos];
						pDialog = new ProgressDialog(LoveFrameAct.this);
						pDialog.setMessage("Applying Effects..");
						MyTask mt16 = new MyTask(pDialog);
						mt16.execute();
						break;
						
				case 15:
					CurrentState = prgmNameList[pos];
					pDialog = new ProgressDialog(LoveFrameAct.this);
					pDialog.setMessage("Applying Effects..");
					MyTask mt17 = new MyTask(pDialog);
					mt17.execute();
					break;
					case 0:
						CurrentState = prgmNameList[pos];
						pDialog = new ProgressDialog(LoveFrameAct.this);
						pDialog.setMessage("Applying Effects..");
						MyTask mt18 = new MyTask(pDialog);
						mt18.execute();
						break;
					case 16:
						CurrentState = prgmNameList[pos];
						pDialog = new ProgressDialog(LoveFrameAct.this);
						pDialog.setMessage("Applying Effects..");
						MyTask mt19 = new MyTask(pDialog);
						mt19.execute();
						break;
					
				}

			}

		});

		Love_frames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Position i sets frame(i + 1) as the background of framesView, so 0 gives frame1
				// and 13 gives frame14, then closes the frame gallery and clears isFrame.
				switch (pos) {
				case 0: {
					framesView.setBackgroundResource(R.mipmap.frame1);
					Love_frames.setVisibility(View.GONE);
					isFrame = false;
					break;
				}

				case 1: {
					framesView.setBackgroundResource(R.mipmap.frame2);
					Love_frames.setVisibility(View.GONE);
					isFrame = false;
					break;
				}

				case 2: {
					framesView.setBackgroundResource(R.mipmap.frame3);
					Love_frames.setVisibility(View.GONE);
					isFrame = false;
					break;
				}

				case 3: {
					framesView.setBackgroundResource(R.mipmap.frame4);
					Love_frames.setVisibility(View.GONE);
					isFrame = false;
					break;
				}

				case 4: {
					// Positions 4, 9 and 14 are gated by the ad. If none is loaded, the frame is
					// applied at once and a new load starts; otherwise the frame is applied only
					// when the ad closes.
					if (interstitialAd.isLoaded() && interstitialAd != null) {
						interstitialAd.show();
					} else {
						requestNewInterstitial();
						framesView.setBackgroundResource(R.mipmap.frame5);
						Love_frames.setVisibility(View.GONE);
						isFrame = false;
					}					
					// The listener is replaced after show() has been called, but the ad closes
					// later, so this handler is the one that applies the frame.
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							requestNewInterstitial();
							framesView.setBackgroundResource(R.mipmap.frame5);
							Love_frames.setVisibility(View.GONE);
							isFrame = false;

						}
					});
					break;
				}

				case 5: {
					framesView.setBackgroundResource(R.mipmap.frame6);
					Love_frames.setVisibility(View.GONE);
					isFrame = false;
					break;
				}

				case 6: {
					framesView.setBackgroundResource(R.mipmap.frame7);
					Love_frames.setVisibility(View.GONE);
					isFrame = false;
					break;
				}

				case 7: {
					framesView.setBackgroundResource(R.mipmap.frame8);
					Love_frames.setVisibility(View.GONE);
					isFrame = false;
					break;
				}

				case 8: {
					framesView.setBackgroundResource(R.mipmap.frame9);
					Love_frames.setVisibility(View.GONE);
					isFrame = false;
					break;
				}

				case 9: {
					if (interstitialAd.isLoaded() && interstitialAd != null) {
						interstitialAd.show();
					} else {
						requestNewInterstitial();
						framesView.setBackgroundResource(R.mipmap.frame10);
						Love_frames.setVisibility(View.GONE);
						isFrame = false;
					}					
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							requestNewInterstitial();
							framesView.setBackgroundResource(R.mipmap.frame10);
							Love_frames.setVisibility(View.GONE);
							isFrame = false;

						}
					});
					break;
				}

				case 10: {
					framesView.setBackgroundResource(R.mipmap.frame11);
					Love_frames.setVisibility(View.GONE);
					isFrame = false;
					break;
				}

				case 11: {
					framesView.setBackgroundResource(R.mipmap.frame12);
					Love_frames.setVisibility(View.GONE);
					isFrame = false;
					break;
				}

				case 12: {
					framesView.setBackgroundResource(R.mipmap.frame13);
					Love_frames.setVisibility(View.GONE);
					isFrame = false;
					break;
				}

				case 13: {
					framesView.setBackgroundResource(R.mipmap.frame14);
					Love_frames.setVisibility(View.GONE);
					isFrame = false;
					break;
				}

				case 14: 
				{
					if (interstitialAd.isLoaded() && interstitialAd != null) {
						interstitialAd.show();
					} else {
						requestNewInterstitial();
						framesView.setBackgroundResource(R.mipmap.frame15);
						Love_frames.setVisibility(View.GONE);
						isFrame = false;
					}					
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							requestNewInterstitial();
							framesView.setBackgroundResource(R.mipmap.frame15);
							Love_frames.setVisibility(View.GONE);
							isFrame = false;

						}
					});
					break;
				}

				}

			}
		});
	
	}

	/**
	 * Draws the view at its current size into a new ARGB_8888 bitmap; the view must already be
	 * laid out, since Bitmap.createBitmap throws for a zero width or height.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		// With no background the canvas starts white instead of transparent, so the saved PNG has
		// no clear areas behind the view.
		if (bgDrawable != null)
			// has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		else
			// does not have background drawable, then draw white background on
			// the canvas
			canvas.drawColor(Color.WHITE);
		// draw the view on the canvas
		view.draw(canvas);
		// return the bitmap
		return returnedBitmap;

	}

	/**
	 * MediaStore.Images.Media.insertImage stores the bitmap as a new gallery entry titled "Title"
	 * and returns its content URI as a string, which share sends as EXTRA_STREAM.
	 */
	public Uri getImageUri(Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);

		String path = MediaStore.Images.Media.insertImage(
				getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Writes a PNG named Image-n.png, where n is a random number from 0 to 9999, or the next
	 * free number after it, into the "Sunglass Frames" folder on external storage. It returns
	 * false if writing throws.
	 */
	private boolean SaveImage(Bitmap finalBitmap) {
		
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/Sunglass Frames");
		// mkdirs creates any missing parent folders and does nothing when the folder already
		// exists.
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		String fname = "Image-" + n + ".png";
		File file = new File(myDir, fname);
		// If the random name repeats, the next free number is taken, so no earlier file is lost.
		while (file.exists()) {
			// The number can go past the first range; for example if Image-9999.png exists the
			// next try is Image-10000.png.
			fname = "Image-" + ++n + ".png";
			file = new File(myDir, fname);
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The inner finally closes the stream even when compress or flush throws, and the
			// outer catch turns that into a false result.
			try {
				finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// The scan broadcast asks the media scanner to index the new file so that gallery apps
		// list it.
		LoveFrameAct.this.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	
		return true;

	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.frameaction:
			// Opening the frame gallery also hides the effect gallery and clears isEffect, so the
			// next effect tap opens its gallery instead of closing it.
			if (isFrame == false) {
				EffectGallery.setVisibility(View.GONE);
				Love_frames.setVisibility(View.VISIBLE);
				isFrame = true;
				isEffect = false;
			} else if (isFrame == true) {
				Love_frames.setVisibility(View.GONE);
				isFrame = false;
			}
			break;
		
		case R.id.effectaction:
			if (isEffect == false) {

				Love_frames.setVisibility(View.GONE);
				EffectGallery.setVisibility(View.VISIBLE);
				isEffect = true;
				isFrame = false;
			} else if (isEffect == true) {
				EffectGallery.setVisibility(View.GONE);
				isEffect = false;
			}
			break;

		// Save closes both galleries and clears both flags, so the next tap on either button opens
		// its gallery.
		case R.id.saveact:
			Love_frames.setVisibility(View.GONE);
			EffectGallery.setVisibility(View.GONE);
			isEffect = false;
			isFrame = false;

			// The layout is captured when save is tapped, before any ad, and capturedBitmap keeps
			// it until the close handler writes it.
			capturedBitmap = getBitmapFromView(ToSave);
			
			if (interstitialAd.isLoaded() && interstitialAd != null) {
				interstitialAd.show();
			} else {
				requestNewInterstitial();
				boolean success = SaveImage(capturedBitmap);
				if (success) {
					Toast.makeText(getBaseContext(), "Image saved",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getBaseContext(), "Image not saved",
							Toast.LENGTH_SHORT).show();
				}
			}	
			
			// Set after show(), this handler is the one that runs when the ad closes; it reloads
			// the ad and then writes the file and reports the result.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					requestNewInterstitial();
					boolean success = SaveImage(capturedBitmap);
					if (success) {
						Toast.makeText(getBaseContext(), "Image saved",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getBaseContext(), "Image not saved",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;

		case R.id.shareact: 
						
		// Unlike save, share captures the layout only when it is about to send it, either at once
		// or when the ad closes, so the image matches the screen at that moment.
		if (interstitialAd.isLoaded() && interstitialAd != null) {
			interstitialAd.show();
		} else {
			requestNewInterstitial();
			final Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			capturedBitmap = getBitmapFromView(ToSave);
			Uri uri = getImageUri(capturedBitmap);
			// The image/png type and EXTRA_STREAM URI tell the receiving app to read the
			// MediaStore entry made by getImageUri.
			sharingIntent.setType("image/png");
			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
					uri);
			startActivity(sharingIntent);
		}			
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				final Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				capturedBitmap = getBitmapFromView(ToSave);
				Uri uri = getImageUri(capturedBitmap);
				sharingIntent.setType("image/png");
				sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
						uri);
				startActivity(sharingIntent);
			}
		});
		break;

		default:
			break;

		}

	}
		
	/**
	 * Loads a plain request into the single InterstitialAd; it is called after each close and
	 * whenever a gated action finds no ad loaded, so a later action can show one.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies the launch extra, not any state from the screen, so a recreated activity reloads
		// the same source photo; effects and frames already applied are not restored.
		outState.putSerializable("STRING_CAM", getIntent().getStringExtra("STRING_CAM"));
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	public void onBackPressed() {
		// The gallery Uri is dropped before the activity finishes.
		gallerySource = null;
		LoveFrameAct.this.finish();
		super.onBackPressed();
	}

	/**
	 * Saturation 0 strips all color. The bitmap is drawn onto its own mutable ARGB_8888 copy
	 * through the filter, so originalBitmap itself is left unchanged.
	 */
	private Bitmap convertColorIntoBlackAndWhiteImage(Bitmap originalBitmap) {
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);

		ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
				colorMatrix);
		Bitmap blackAndWhiteBitmap = originalBitmap.copy(
				Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setColorFilter(colorMatrixFilter);

		Canvas canvas = new Canvas(blackAndWhiteBitmap);
		// The copy is drawn onto itself through the zero-saturation filter, so the same bitmap is
		// both the source and the target.
		canvas.drawBitmap(blackAndWhiteBitmap, 0, 0, paint);

		return blackAndWhiteBitmap;
	}

	/**
	 * Runs one effect off the UI thread, with the dialog shown before the work starts and
	 * dismissed after the result is shown.
	 */
	public class MyTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog progress;

		public MyTask(ProgressDialog progress) {
			this.progress = progress;
		}

		@Override
		public void onPreExecute() {
			progress.show();
		}

		@Override
		public Void doInBackground(Void... unused) {
			// The switch uses CurrentState as it stands when the background work begins; most
			// names go through effectsGetter.ApplyEffect, while blur, Blac&White and contrast use
			// their own routines.
			switch (CurrentState) {

			case "original":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "shadding":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "tint":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "mirror":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "reflection":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "blur":
				// Blur gets the activity as a context along with the input bitmap.
				BmpRes = Blur.blur(LoveFrameAct.this, BmpIn);
				break;
			case "Blac&White":
				BmpRes = convertColorIntoBlackAndWhiteImage(BmpIn);
				break;
			case "bright":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "colordepth":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "contrast":
				// The contrast effect always uses a fixed level of 15.
				BmpRes = Contrast.createContrast(BmpIn, 15);
				break;
			
			case "filtercolor":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "flea":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "grayscale":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "invert":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "sepia":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "emboss":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			case "engrave":
				BmpRes = effectsGetter.ApplyEffect(BmpIn, CurrentState);
				break;
			}

			return null;

		}

		@Override
		public void onPostExecute(Void unused) {

			// Runs on the UI thread, so it can touch views; the result replaces the photo in
			// effectedView, which the next effect tap reads back as its input.
			effectedView.setImageBitmap(BmpRes);

			// Closing the effect gallery and clearing isEffect makes the next tap on the effect
			// button reopen it.
			EffectGallery.setVisibility(View.GONE);
			isEffect = false;
			progress.dismiss();

		}

	}

}
