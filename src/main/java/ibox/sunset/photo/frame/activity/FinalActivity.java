/*
 * Shows the image held in StaticData.savebit_img inside the rel_img layout and lets the user stack
 * image stickers and text stickers on top of it. Stickers come back as results from SmileyActivity
 * (request 3) and AddtextActivity (request 2). The finished layout is drawn into a bitmap and
 * passed to ImageSet. A floating action menu drives every action. Before opening a sticker screen,
 * an interstitial ad may be shown first; the check field remembers which screen to open once that
 * ad is closed. Before each menu action, setControlsHiden is called on every sticker child of
 * rel_img.
 */
package ibox.sunset.photo.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.standlib.imagetasklib.bitmaputils.Toaster;
import com.standlib.imagetasklib.utils.ImageSet;

import ibox.sunset.photo.frame.R;
import ibox.sunset.photo.frame.StickUtils.StickerIView;
import ibox.sunset.photo.frame.StickUtils.StickerImageView;
import ibox.sunset.photo.frame.StickUtils.StickerTView;
import ibox.sunset.photo.frame.StickUtils.StickerTextView;
import ibox.sunset.photo.frame.utils.ConnectionDetector;
import ibox.sunset.photo.frame.utils.Constant;
import ibox.sunset.photo.frame.utils.StaticData;

/**
 * Holds the views, sticker counters and ad objects shared by the lifecycle callbacks, the menu
 * listeners and onActivityResult.
 */
public class FinalActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_Next, btnBacknext;
    /**
     * Becomes true once the first text sticker is added and is never reset. Together with
     * isSmileyAdded it gates isCheckDisableSelected.
     */
    boolean chkaddText = false;
    /**
     * Becomes true once the first image sticker is added and is never reset.
     */
    boolean isSmileyAdded = false;
    RelativeLayout rel_img;
    LinearLayout btnSetcolor;
    ConnectionDetector connectionDetector;
    StickerTextView stickerTextView;
    StickerImageView stickerImageView;
    /**
     * Next view id for an image sticker. It is post-incremented, so the first sticker gets id 0,
     * the next gets 1, and so on; countTextID counts text stickers the same way.
     */
    int countStickerID = 0;
    int countTextID = 0;
    AdView adView;
    //----For ImageSet Libs-----------------------
    ImageSet imageSet;
    /**
     * Set to 2 for the smiley screen or 3 for the text screen just before the interstitial is
     * shown. onAdClosed reads it to decide which activity to open.
     */
    int check;
    FloatingActionMenu leftCenterMenu;
    InterstitialAd mInterstitialAd;

    /**
     * Allocates an ARGB_8888 bitmap at the view's current size and draws the view and its children
     * into it. For example, a 1080x1080 view takes 1080*1080*4 = 4,665,600 bytes. If the view is
     * not laid out yet (width or height 0), createBitmap throws; the exception is caught and null
     * is returned.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        // Must run before the ad code below, which uses adView; skipping it leaves adView null and
        // crashes at loadAd or setAdListener.
        initial();
        // A banner is requested only when a network is active or connecting. The listener is
        // attached either way.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

        });
        mInterstitialAd = new InterstitialAd(this);
        // When this resource flag is false, no ad unit is set and nothing is loaded. isLoaded then
        // stays false, so the add-text and add-smiley actions open their screens directly.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            mInterstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
             /*INTRESTITIAL*/
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {

                    // Opens the screen the user chose before the ad appeared, using the same
                    // request codes as the direct path: 3 for smiley, 2 for text. Any other check
                    // value opens nothing.
                    if (check == 2) {
                        disableallSticker();
                        disableallText();
                        Intent i = new Intent(getApplicationContext(), SmileyActivity.class);
                        startActivityForResult(i, 3);
                    } else if (check == 3) {
                        disableallSticker();
                        disableallText();
                        Intent i = new Intent(getApplicationContext(), AddtextActivity.class);
                        startActivityForResult(i, 2);
                    }
                    // Starts loading the next interstitial so a later tap can show one again.
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        }
        //------For SetImage
        connectionDetector = new ConnectionDetector(this);
        // ImageSet is built with the app folder name and share text constants; setwallBtnClicked
        // and saveBtnClicked hand it the captured bitmap.
        imageSet = new ImageSet(this, Constant.appFolderName, Constant.strShareText);
        // Must follow initial(), because it writes into img_Next.
        setImage();

        setFloatingMenu();
    }

    /*REQUEST INTRESTITIAL*/
    private void requestNewInterstitial() {
        // Each call starts a fresh load. isLoaded becomes true only after that load completes.
        mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }

    /**
     * Returns false when there is no active network (null info), and true when the active network
     * is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Binds the layout views. Only the back button and rel_img use this activity's onClick; the
     * menu items get their own listeners in setFloatingMenu.
     */
    private void initial() {
        adView = (AdView) findViewById(R.id.adView);
        img_Next = (ImageView) findViewById(R.id.img_next);
        rel_img = (RelativeLayout) findViewById(R.id.rel_img);
        btnBacknext = (ImageView) findViewById(R.id.btn_backnext);
        btnSetcolor = (LinearLayout) findViewById(R.id.btn_setcolor);
        btnBacknext.setOnClickListener(this);
        rel_img.setOnClickListener(this);

    }

    //IMAGE SET CLICKED
    private void setwallBtnClicked() {
        // Captures rel_img with every sticker on it and passes mode "3" to ImageSet; saving passes
        // "1" instead.
        imageSet.imageSetTask(loadBitmapFromView(rel_img), "3");
    }

    //HOME BUTTON CLICKED
    private void homeBtnClicked() {
        Intent home = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so MainActivity
        // becomes the only screen. finish() also ends this one explicitly.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(home);
        finish();
    }

    //WHEN SAVE BUTTON CLICKED
    private void saveBtnClicked() {
        imageSet.imageSetTask(loadBitmapFromView(rel_img), "1");
    }

    //ON ADD TEXT CLICKED
    private void addTextClicked() {
        // check must be set before show(), because the ad's onAdClosed reads it to choose the next
        // screen.
        check = 3;
        // Without a loaded interstitial, the text screen opens at once, with the same steps
        // onAdClosed would run.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            disableallSticker();
            disableallText();
            Intent i = new Intent(getApplicationContext(), AddtextActivity.class);
            startActivityForResult(i, 2);
        }

    }

    //ON ADD "TATTO/SMILEY" ACTIVITY -> SmileyActivity
    private void addTattoClicked() {
        // Marks the smiley screen as the destination for onAdClosed.
        check = 2;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            disableallSticker();
            disableallText();
            Intent i = new Intent(getApplicationContext(), SmileyActivity.class);
            startActivityForResult(i, 3);
        }

    }

    @Override
    public void onClick(View view) {
        // The back button finishes the activity. A tap on rel_img falls through to
        // setVisiableControll, hiding all sticker controls. Any other id returns before that call.
        switch (view.getId()) {
            case R.id.btn_backnext:
                finish();
                break;
            case R.id.rel_img:
                break;
            default:
                return;
        }
        setVisiableControll();
    }

    //--- For Setting image
    private void setImage() {
        try {
            // When no bitmap is stored, img_Next is left unchanged.
            if (StaticData.savebit_img != null) {
                img_Next.setImageBitmap(StaticData.savebit_img);
            }
        } catch (Exception e) {
            Toaster.make(getApplicationContext(), R.string.error_img_not_found);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //OnActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // Any extra that is missing falls back to 0 or false, so the typeface index
                // defaults to entry 0 of StaticData.arrTextTypeface.
                setNewText(data.getStringExtra("TEXT"),
                        data.getIntExtra("TEXT_COLOR", 0),
                        data.getIntExtra("TEXT_TYPEFACE_POS", 0),
                        data.getIntExtra("TEXT_PATTERN_POS", 0),
                        data.getBooleanExtra("TEXT_PATTERN_ENABLED", false),
                        data.getIntExtra("TEXT_SHADER_POS", 0),
                        data.getBooleanExtra("TEXT_SHADER_ENABLED", false)
                );
            }

        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                selectSmileyCatagoryChoose(data.getIntExtra("SELECT_SMILEY_POSITION", 0));
            }
        }
    }

    //------Smiley Choosen plus image added to layout
    private void selectSmileyCatagoryChoose(int position) {
        // position indexes Constant.SMILEY_CATAGORY. An out-of-range value throws; the exception
        // is caught and printed, and no sticker is added.
        try {

            setNewSmiley(Constant.SMILEY_CATAGORY[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sticker is appended as the last child of rel_img, so it draws above the image and
     * earlier stickers. Because isSmileyAdded is set before isCheckDisableSelected, the controls
     * of every sticker, including this new one, are hidden.
     */
    private void setNewSmiley(Integer smileyResId) {
        try {
            stickerImageView = new StickerImageView(FinalActivity.this);
            stickerImageView.setImageResource(smileyResId);
            rel_img.addView(stickerImageView);
            isSmileyAdded = true;
            stickerImageView.setId(countStickerID++);
            isCheckDisableSelected();

            // Tapping any sticker hides the controls on all stickers.
            stickerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCheckDisableSelected();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--Set Text
    private void setNewText(String text, int textcolor, int typeface,
                            int textPatternPos, boolean textPatternEnbled, int shaderPos, boolean isShaderEnabled) {
        // Builds the text sticker fully before adding it. If the typeface index is out of range or
        // the font asset under "style/" cannot be loaded, the exception skips addView, so nothing
        // is added.
        try {
            stickerTextView = new StickerTextView(FinalActivity.this);
            stickerTextView.settext(text);
            stickerTextView.settextcolor(textcolor);
            stickerTextView.settypeface(Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[typeface]));

            stickerTextView.setshader(textPatternPos, textPatternEnbled);
            stickerTextView.setColorCombinationShaderAddText(shaderPos, isShaderEnabled);

            rel_img.addView(stickerTextView);
            // The id is assigned after addView; like countStickerID, the text counter starts at 0.
            stickerTextView.setId(countTextID++);
            chkaddText = true;
            isCheckDisableSelected();
            stickerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCheckDisableSelected();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans only direct children of rel_img. The instanceof test skips img_Next and text stickers,
     * so only image stickers get setControlsHiden.
     */
    public void disableallSticker() {

        for (int i = 0; i < rel_img.getChildCount(); i++) {
            if (rel_img.getChildAt(i) instanceof StickerIView) {
                ((StickerIView) rel_img.getChildAt(i)).setControlsHiden();
            }
        }
    }

    /**
     * Does nothing until the first sticker or text has been added; after that, every call hides
     * controls on both kinds.
     */
    private void isCheckDisableSelected() {
        if (chkaddText || isSmileyAdded) {
            disableallSticker();
            disableallText();
        }
    }

    /**
     * Same scan as disableallSticker, but for text stickers, inside a try block so an exception is
     * printed rather than thrown.
     */
    public void disableallText() {
        try {
            for (int i = 0; i < rel_img.getChildCount(); i++) {
                if (rel_img.getChildAt(i) instanceof StickerTView) {
                    ((StickerTView) rel_img.getChildAt(i)).setControlsHiden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before every menu action and on a tap on rel_img. It hides controls on all image and
     * text stickers before the layout is captured or another screen opens.
     */
    public void setVisiableControll() {
        disableallSticker();
        disableallText();
        try {

            if (chkaddText) {
                disableallText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //FLOATING MENU
    private void setFloatingMenu() {

        // All sizes come from dimension resources, already converted to pixels.
        int redActionButtonSize = getResources().getDimensionPixelSize(R.dimen.red_action_button_size);
        int redActionButtonMargin = getResources().getDimensionPixelOffset(R.dimen.action_button_margin);
        int redActionButtonContentSize = getResources().getDimensionPixelSize(R.dimen.red_action_button_content_size);
        int redActionButtonContentMargin = getResources().getDimensionPixelSize(R.dimen.red_action_button_content_margin);
        int redActionMenuRadius = getResources().getDimensionPixelSize(R.dimen.red_action_menu_radius);
        int blueSubActionButtonSize = getResources().getDimensionPixelSize(R.dimen.blue_sub_action_button_size);
        int blueSubActionButtonContentMargin = getResources().getDimensionPixelSize(R.dimen.blue_sub_action_button_content_margin);


        ImageView fabIconSetting = new ImageView(this);
        fabIconSetting.setImageDrawable(getResources().getDrawable(R.drawable.button_plusselector));

        FloatingActionButton.LayoutParams actionButtonLayoutParams = new FloatingActionButton.
                LayoutParams(redActionButtonSize, redActionButtonSize);
        actionButtonLayoutParams.setMargins(
                redActionButtonMargin,
                redActionButtonMargin,
                redActionButtonMargin,
                redActionButtonMargin);
        fabIconSetting.setLayoutParams(actionButtonLayoutParams);

        FloatingActionButton.LayoutParams contentSetting = new FloatingActionButton.LayoutParams(redActionButtonContentSize, redActionButtonContentSize);
        contentSetting.setMargins(
                redActionButtonContentMargin,
                redActionButtonContentMargin,
                redActionButtonContentMargin,
                redActionButtonContentMargin);
        // The main menu button shows the plus selector drawable and is pinned to the top right.
        FloatingActionButton actionButtonSetting = new FloatingActionButton.Builder(this)
                .setContentView(fabIconSetting, contentSetting)
                .setPosition(FloatingActionButton.POSITION_TOP_RIGHT)
                .setLayoutParams(actionButtonLayoutParams)
                .build();

        // One builder produces all five sub buttons; each build() uses the params set on it at
        // that moment.
        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(this);
        FrameLayout.LayoutParams blueContentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        blueContentParams.setMargins(blueSubActionButtonContentMargin,
                blueSubActionButtonContentMargin,
                blueSubActionButtonContentMargin,
                blueSubActionButtonContentMargin);
        itemBuilder.setLayoutParams(blueContentParams);
        FrameLayout.LayoutParams blueParams = new FrameLayout.LayoutParams(blueSubActionButtonSize, blueSubActionButtonSize);
        itemBuilder.setLayoutParams(blueParams);

        ImageView icSaveWall = new ImageView(this);
        ImageView icHomeWall = new ImageView(this);
        ImageView icSetWall = new ImageView(this);
        ImageView icSetTatto = new ImageView(this);
        ImageView icaddText = new ImageView(this);


        icSaveWall.setImageDrawable(getResources().getDrawable(R.drawable.ic_save));
        icHomeWall.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
        icSetWall.setImageDrawable(getResources().getDrawable(R.drawable.ic_setwall));
        icSetTatto.setImageDrawable(getResources().getDrawable(R.drawable.ic_smiley));
        icaddText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));

        // Five sub buttons are added in this order: smiley, text, save, set, home. They spread on
        // an arc from 180 to 90 degrees around the main button at redActionMenuRadius.
        leftCenterMenu = new FloatingActionMenu.Builder(this)
                .addSubActionView(itemBuilder.setContentView(icSetTatto, blueContentParams).build())
                .addSubActionView(itemBuilder.setContentView(icaddText, blueContentParams).build())
                .addSubActionView(itemBuilder.setContentView(icSaveWall, blueContentParams).build())
                .addSubActionView(itemBuilder.setContentView(icSetWall, blueContentParams).build())
                .addSubActionView(itemBuilder.setContentView(icHomeWall, blueContentParams).build())
                .setRadius(redActionMenuRadius)
                .setStartAngle(180)
                .setEndAngle(90)
                .attachTo(actionButtonSetting).build();
        // Each listener calls setVisiableControll before its action, so sticker controls are
        // hidden before rel_img is drawn into a bitmap or a new screen is opened.
        icSaveWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisiableControll();
                saveBtnClicked();
            }
        });
        icHomeWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisiableControll();
                homeBtnClicked();
            }
        });
        icSetWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisiableControll();
                setwallBtnClicked();
            }
        });
        // Opens the smiley picker, showing the interstitial first when one is loaded.
        icSetTatto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisiableControll();
                addTattoClicked();
            }
        });
        // Opens the text editor, showing the interstitial first when one is loaded.
        icaddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisiableControll();
                addTextClicked();
            }
        });

    }


}
