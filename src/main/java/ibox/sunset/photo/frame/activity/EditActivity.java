/*
 * Shows one picked photo, masked to the shape_rect drawable, over a swappable frame background,
 * and lets the user switch between a frame gallery and a horizontal filter strip before
 * confirming. onCreate binds the views and loads the decrypted frame bitmaps into arrBitmapBgList.
 * It then decodes the FINAL_URI extra into bitmapSource, builds the filter adapter from that photo
 * and shows frame 0. Frame taps go through setImageFrame, while filter taps recopy bitmapSource,
 * filter the copy and mask it again with MaskProcess. Confirming snapshots rel_img into
 * StaticData.savebit_img and opens FinalActivity, either directly or once an interstitial ad
 * closes.
 */
package ibox.sunset.photo.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.LibUtility;
import com.lyrebirdstudio.lyrebirdlibrary.MyRecyclerViewAdapter;
import com.standlib.imagetasklib.bitmaputils.Toaster;

import ibox.sunset.photo.frame.DcDataUtils.DCUtils;
import ibox.sunset.photo.frame.R;
import ibox.sunset.photo.frame.adapter.GalleryImageAdapter;
import ibox.sunset.photo.frame.utils.ConnectionDetector;
import ibox.sunset.photo.frame.utils.NewTouchImageView;
import ibox.sunset.photo.frame.utils.StaticBitmapUtils;
import ibox.sunset.photo.frame.utils.StaticData;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.NoSuchPaddingException;

public class EditActivity extends Activity implements View.OnClickListener {
	int selectedFilterIndex;
	ConnectionDetector connectionDetector;
	Gallery galleryFrame;
	NewTouchImageView img_main;
	ImageView img_bg, btnFrame, btnEffect, imgBtnConfirm;
	RelativeLayout rel_img;
	RelativeLayout layoutDrawTMP;
	/**
	 * Frame index last tapped in the gallery; setImageFrame and onResume fall back to it after
	 * reloading an empty frame list.
	 */
	int currentFrameBgPosition = 0;
	/**
	 * intGalleryPos mirrors the index last passed to setImageFrame; intLastGalleryPos stays 0, so
	 * the gallery starts selected on its first item.
	 */
	int intGalleryPos, intLastGalleryPos = 0;
	private String strConfirmDlgTitle = "";
	/**
	 * Decrypted frame backgrounds filled by setDCUtilsData; an empty list makes setImageFrame and
	 * onResume try to reload.
	 */
	ArrayList<Bitmap> arrBitmapBgList;
	InterstitialAd mInterstitialAd;
	RecyclerView effectRecycleView;
	MyRecyclerViewAdapter filterAdapter;
	/**
	 * filterSource is the mutable ARGB_8888 copy that filters draw into, so bitmapSource keeps the
	 * unfiltered decoded photo for the next filter choice.
	 */
	Bitmap filterSource;
	Bitmap bitmapSource;

	/**
	 * Runs once at start and again each time a shown ad closes, so a fresh ad can be ready for the
	 * next confirm.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_edit);

		connectionDetector = new ConnectionDetector(this);

		initial();

		// The ad object is always created so dlgConfirmNextMsg can call isLoaded; when isAdVisible
		// is false no load is ever requested and confirming goes straight to FinalActivity.
		mInterstitialAd = new InterstitialAd(EditActivity.this);
		if (getResources().getBoolean(R.bool.isAdVisible)) {
			mInterstitialAd
					.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
			mInterstitialAd.setAdListener(new AdListener() {
				// On the ad path, closing the ad is what moves on to FinalActivity, because the
				// confirm dialog only shows the ad.
				public void onAdClosed() {
					Intent it = new Intent(EditActivity.this, FinalActivity.class);
					startActivity(it);
					requestNewInterstitial();
				}

				public void onAdLoaded() {
				}
			});
			requestNewInterstitial();
		}

		// Frames must be loaded before setImageFrame(0) and the gallery adapter below read
		// arrBitmapBgList.
		setDCUtilsData();

		// A missing or unparsable FINAL_URI extra is only logged here, leaving img_main without a
		// photo.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				setImage(Uri.parse(intent.getStringExtra("FINAL_URI")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		intGalleryPos = 0;

		// Must follow setImage, because the adapter setup copies bitmapSource; if no photo was
		// decoded, that copy fails inside its own try and no filter adapter is built.
		setImageFilterFragment();
		setImageFrame(intGalleryPos);

		// The gallery adapter is attached here only when frames exist; onResume attaches one again
		// regardless.
		if (arrBitmapBgList.size() != 0) {
			galleryFrame.setAdapter(new GalleryImageAdapter(EditActivity.this, arrBitmapBgList));
		}

		effectRecycleView = (RecyclerView) findViewById(R.id.effect_recycleview);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		effectRecycleView.setLayoutManager(layoutManager);

		effectRecycleView.setAdapter(filterAdapter);
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Each gallery tap records its position in currentFrameBgPosition before switching the
	 * background, so a later reload retries the same frame.
	 */
	private void initial() {
		btnFrame = (ImageView) findViewById(R.id.btnFrame);
		btnEffect = (ImageView) findViewById(R.id.btnEffect);
		imgBtnConfirm = (ImageView) findViewById(R.id.btn_confirmedit);

		img_main = (NewTouchImageView) findViewById(R.id.img_main);
		img_bg = (ImageView) findViewById(R.id.img_bg);
		rel_img = (RelativeLayout) findViewById(R.id.rel_img);

		btnFrame.setOnClickListener(this);
		btnEffect.setOnClickListener(this);
		imgBtnConfirm.setOnClickListener(this);

		layoutDrawTMP = new RelativeLayout(this);

		galleryFrame = (Gallery) findViewById(R.id.galleryFrame);
		galleryFrame.setSelection(intLastGalleryPos);
		galleryFrame.setUnselectedAlpha(0.8f);
		galleryFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentFrameBgPosition = position;
				setImageFrame(position);
			}
		});
	}

	// DCUtils
	private void setDCUtilsData() {
		try {
			// The list is replaced with a fresh empty one first, so a decrypt failure leaves an
			// empty, non-null list rather than null.
			arrBitmapBgList = new ArrayList<Bitmap>();
			if (arrBitmapBgList.size() == 0) {
				arrBitmapBgList =DCUtils.decryptDataFrame(getApplicationContext());
			}
		} catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
			e.printStackTrace();
		}
	}

	// THIS METHOD USED FOR SET FRAMES
	private void setImageFrame(int num) {
		// num must be a valid index into a non-empty list; an out-of-range value throws and ends
		// in the error toast below.
		try {
			intGalleryPos = num;
			if (arrBitmapBgList.size() != 0) {
				img_bg.setImageBitmap(arrBitmapBgList.get(num));
			} else {
				// An empty list triggers a reload, then a retry at currentFrameBgPosition; a reload
				// that finds no frames either shows the error toast instead of retrying again.
				setDCUtilsData();
				if (arrBitmapBgList.size() == 0) {
					Toaster.make(getApplicationContext(), R.string.error_went_wrong);
					return;
				}
				setImageFrame(currentFrameBgPosition);
			}
		} catch (Exception e) {
			Toaster.make(getApplicationContext(), R.string.error_went_wrong);
		}
	}

	// DIALOG BOX CONFIRMATION
	private void dlgConfirmNextMsg() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AlertSelectStyle);
		alertDialogBuilder.setTitle("Confirmation");
		alertDialogBuilder.setMessage("Are you sure to confirm this image ?")
				.setCancelable(true)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The snapshot is taken before the ad or FinalActivity appears, capturing
						// rel_img with the current frame and filtered photo exactly as drawn on
						// screen.
						StaticData.savebit_img = loadBitmapFromView(rel_img);
						// Only an already loaded ad is shown, and in that case FinalActivity
						// starts from onAdClosed instead of here.
						if (mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
						}
						else {
							Intent it = new Intent(EditActivity.this, FinalActivity.class);
							startActivity(it);
						}
						dialog.cancel();
					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Each panel button shows its own panel and always hides the other, so at most one of
		// galleryFrame and effectRecycleView is visible; a second tap on the same button hides
		// both.
		switch (v.getId()) {
		case R.id.btnFrame:

			if (galleryFrame.getVisibility() == View.GONE) {
				effectRecycleView.setVisibility(View.GONE);
				galleryFrame.setVisibility(View.VISIBLE);
			} else {
				galleryFrame.setVisibility(View.GONE);
				effectRecycleView.setVisibility(View.GONE);
			}
			break;
		case R.id.btnEffect:

			if (effectRecycleView.getVisibility() == View.GONE) {
				galleryFrame.setVisibility(View.GONE);
				effectRecycleView.setVisibility(View.VISIBLE);
			} else {
				galleryFrame.setVisibility(View.GONE);
				effectRecycleView.setVisibility(View.GONE);
			}


			break;

		case R.id.btn_confirmedit:
			dlgConfirmNextMsg();
			break;

		default:
			break;
		}

	}

	/**
	 * Draws v into a bitmap of its current laid-out size; before layout the width or height is 0,
	 * createBitmap throws, and null is returned.
	 */
	private Bitmap loadBitmapFromView(View v) {
		Bitmap b = null;

		try {
			b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.draw(c);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * A null Uri is ignored; a decode or mask failure shows the not-found toast, though
	 * bitmapSource may already hold the decoded photo.
	 */
	private void setImage(Uri imgurl) {
		if (imgurl != null) {

			try {
				bitmapSource = StaticBitmapUtils.decodeUriScaling(getApplicationContext(), imgurl);
				Bitmap result = MaskProcess(getApplicationContext(), bitmapSource);
				img_main.setImageBitmap(result);
			} catch (Exception e) {
				Toaster.make(getApplicationContext(),R.string.error_img_not_found);
			}

		}
	}

	/**
	 * Draws the photo first, then the mask stretched to the same size with DST_IN, which keeps
	 * each photo pixel scaled by the mask's alpha there. For example, with a 600x400 photo the
	 * mask is scaled to 600x400. Where the mask is transparent the result is transparent, and
	 * where it is opaque the photo shows unchanged.
	 */
	private Bitmap MaskProcess(Context context, Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);

		// Scaling to the source's own size gives a same-size bitmap, so photo and mask line up
		// pixel for pixel at origin 0,0.
		Bitmap scaleBitmapImage = Bitmap.createScaledBitmap(src, width,
				height, false);

		Resources res = context.getResources();
		Bitmap mask = BitmapFactory.decodeResource(res, R.drawable.shape_rect);
		mask = Bitmap.createScaledBitmap(mask, width, height, false);

		Canvas c = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		c.drawBitmap(scaleBitmapImage, 0, 0, null);
		c.drawBitmap(mask, 0, 0, paint);

		paint.setXfermode(null);
		paint.setStyle(Paint.Style.STROKE);

		return result;
	}

	@Override
	protected void onResume() {
		// Each resume rebuilds the gallery adapter from the current list, and an empty list
		// triggers another reload and frame retry.
		super.onResume();
		galleryFrame.setAdapter(new GalleryImageAdapter(EditActivity.this, arrBitmapBgList));
		if (arrBitmapBgList.size() == 0) {
			setDCUtilsData();
			setImageFrame(currentFrameBgPosition);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public void setImageFilterFragment() {
		try {
			// Only the first call copies here; the listener below recopies on every pick.
			if (filterSource == null) {
				filterSource = bitmapSource.copy(Bitmap.Config.ARGB_8888, true);
			}

			// EffectFragment's paints are static and are created once, on first need.
			if (EffectFragment.sepiaPaint == null) {
				EffectFragment.initPaints();
			}

			filterAdapter = new MyRecyclerViewAdapter(LibUtility.filterResThumb, new MyRecyclerViewAdapter.RecyclerAdapterIndexChangedListener() {
						@Override
						public void onIndexChanged(int newIndex) {

							// Recopying from bitmapSource before each filter keeps picks from
							// stacking. Choosing 5 then 12 yields filter 12 on the original photo,
							// not on the result of 5.
							if (filterSource != null) {
								filterSource = bitmapSource.copy(Bitmap.Config.ARGB_8888, true);
							}

							// Indices above 33 skip setFilter, so the unfiltered copy is masked
							// and shown.
							if (newIndex <= 33) {
								EffectFragment.setFilter(newIndex, filterSource);
							}
							Bitmap result = MaskProcess(getApplicationContext(), filterSource);
							img_main.setImageBitmap(result);
							img_main.invalidate();
						}
					}, R.color.lib_footer_second_bg,R.color.colorText, 100, false);

			// Keeps the adapter's latest selected position in selectedFilterIndex.
			filterAdapter.setSelectedIndexChangedListener(new MyRecyclerViewAdapter.SelectedIndexChangedListener() {
				@Override
				public void selectedIndexChanged(int newSelectedIndex) {
					selectedFilterIndex = newSelectedIndex;
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
