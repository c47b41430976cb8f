/*
 * Exit confirmation screen: Yes broadcasts an ACTION_CLOSE intent and finishes, while No and Back
 * only finish this screen. It also shows a banner ad when a network is available, plus a popup
 * menu that reaches more apps, the privacy policy and rating through PlayStoreGo. A grid of
 * promoted apps is filled in onMitGridLoading, the OnMitAdsLoad callback, from the
 * arrExitAppAdData list held by the MitGridAds instance created in onCreate.
 */
package ibox.sunset.photo.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ibox.sunset.photo.frame.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import ibox.sunset.photo.frame.MitUtils.AdsGridServiceUtils.MitGridAds;
import ibox.sunset.photo.frame.MitUtils.ConnectivityReceiver;
import ibox.sunset.photo.frame.MitUtils.PlayStoreGo;
import ibox.sunset.photo.frame.MitUtils.UnderlineTextView;
import ibox.sunset.photo.frame.R;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener,MitGridAds.OnMitAdsLoad {

    /**
     * Always this activity, so mContext.finish() and finish() end the same screen.
     */
    Activity mContext;
    TextView txtYes, txtNo;
    ImageView btnOptionMenu;
    LinearLayout layoutAdstext;
    GridView adsGridView;
    MitGridAds mitAdsLibs;
    AdView adView;
    UnderlineTextView privacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        mContext = this;
        findID();

        adView = (AdView) findViewById(R.id.adView);

        // With no active or connecting network the banner is never asked to load; the listener
        // attached afterwards only logs load success or failure.
        if (isOnline())
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded" );
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "onAdFailedToLoad: fail" );
            }

            @Override
            public void onAdOpened() {

            }

            public void onAdLeftApplication() {
            }

            public void onAdClosed() {

            }
        });

        // onMitGridLoading reads its promoted-app list from mitAdsLibs, so the field must be set
        // before that callback runs.
        mitAdsLibs = new MitGridAds(mContext);


        privacyPolicy = (UnderlineTextView) findViewById(R.id.privacy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayStoreGo.onClickPrivacy(mContext);
            }
        });

        btnOptionMenu= (ImageView) findViewById(R.id.option_menu);
        btnOptionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu popupMenu = new PopupMenu(ExitActivity.this, v);
                popupMenu.getMenuInflater().inflate(R.menu.main_page_menu, popupMenu.getMenu());

                // The More Apps title is rebuilt from HTML each time the menu opens, adding a red
                // (Ads) label after two non-breaking spaces.
                popupMenu.getMenu().
                        findItem(R.id.menu_moreapp).
                        setTitle(Html.fromHtml("More Apps" +  "&nbsp;&nbsp;"
                                + "<font color='#EE0000'>(Ads)</font>"));

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_moreapp:
                                // Offline, More Apps and Rate Us do nothing but still report the
                                // click as handled by returning true.
                                if (ConnectivityReceiver.isConnected())
                                {

                                    PlayStoreGo.onClickMoreApps(mContext);


                                }
                                return true;
                            case R.id.menu_privacy_policy:
                                PlayStoreGo.onClickPrivacy(ExitActivity.this);
                                return true;
                            case R.id.menu_rateus:
                                if (ConnectivityReceiver.isConnected())
                                {

                                    PlayStoreGo.onClickRateUs(mContext);

                                }
                                return true;
                        }
                        return true;
                    }
                });
                popupMenu.show();

            }
        });


    }




    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }


    private void findID() {
        adsGridView = (GridView) findViewById(R.id.ads_gridview);
        layoutAdstext = (LinearLayout) findViewById(R.id.layout_adstext);
        txtNo = (TextView) findViewById(R.id.txt_no);
        txtYes = (TextView) findViewById(R.id.txt_yes);
        txtYes.setOnClickListener(this);
        txtNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_yes:
                // Yes sends the ACTION_CLOSE broadcast before finishing, so receivers registered
                // for that action can close their own screens too.
                Intent it = new Intent("ACTION_CLOSE");
                sendBroadcast(it);
                mContext.finish();
                break;
            case R.id.txt_no:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes without calling super, behaving the same as the No button.
        finish();
    }

    @Override
    public void onMitGridLoading() {
        // With an empty list the grid and its heading keep the visibility the layout gives them;
        // otherwise both are shown and filled.
        if (mitAdsLibs.arrExitAppAdData.size() != 0) {
            adsGridView.setVisibility(View.VISIBLE);
            layoutAdstext.setVisibility(View.VISIBLE);
            AdsGridAdapter imageGridAdapter = new AdsGridAdapter(mContext, R.layout.ads_griditem, mitAdsLibs.arrExitAppAdData);
            adsGridView.setAdapter(imageGridAdapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped grid position indexes arrExitAppAdData, and that entry's package
                    // name is opened in the Play Store.
                    String strPackageName = mitAdsLibs.arrExitAppAdData.get(position).getPackage_name();
                    PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);

                }
            });
        }
    }
}
