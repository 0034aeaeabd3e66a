/*
 * Main screen with a navigation drawer that switches between the video list, folder, search and
 * settings pages, with ads interleaved. Each ad placement picks AdMob or Facebook ads from mode
 * strings in LVCG_Ziontech_Const during onCreate. A drawer selection stores its destination in
 * ad_sr. If an interstitial is ready, it is shown instead of navigating, and the ad's close
 * callback then reads ad_sr, opens the page and reloads an interstitial. Without a ready ad the
 * page is chosen at once. The selected index is saved to global preferences.
 */
package hd.player2.acc3.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import hd.player2.acc3.NavigationDrawerCallbacks;
import hd.player2.acc3.R;
import hd.player2.acc3.app.SettingsActivity;
import hd.player2.acc3.fragment.MainCategories;
import hd.player2.acc3.fragment.MainSearch;
import hd.player2.acc3.fragment.MainVideos;
import hd.player2.acc3.localAd.LVCG_Ziontech_Const;
import hd.player2.acc3.model.Constant;
import hd.player2.acc3.service.SetupService;
import hd.player2.acc3.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity_code extends AppCompatActivity implements NavigationDrawerCallbacks {

    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Fragment last chosen for the container. onNavigationDrawerItemSelected commits it at its
     * end, so it still holds the current page while an interstitial is on screen.
     */
    Fragment frag = null;
    /**
     * Pending destination: 0 videos, 1 folder, 2 search, 3 settings. It is set before an
     * interstitial is shown and read by both close callbacks.
     */
    int ad_sr;
    private Toolbar nToolbar;
    /**
     * Index of the selected page, written to global preferences under PREF_LAST_OPSEN_PAGE.
     */
    private int CurrentPageId;
    private boolean isExitFirst = true;
    private Handler mHandler = new Handler();

    /**
     * app portrait mode
     */
    public static volatile boolean isPortraitMode;

    /**
     * sleep mode(no sleep)
     */
    public static volatile boolean isSleepMode;

    /**
     * Admob ads
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Current Facebook native ad. onAdLoaded compares against it so that only this instance gets
     * rendered.
     */
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    private com.facebook.ads.InterstitialAd interstitialAd;


    /**
     * Requests a Facebook native ad. Rendering happens later in onAdLoaded, and on error nothing
     * is added to the container.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, LVCG_Ziontech_Const.native1);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback for an ad other than the one now held in nativeAd, for
                // example an earlier request replaced by a later call to loadNativeAd.
                if (nativeAd == null || nativeAd != ad){
                    return;
                }
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    private void inflateAd(NativeAd nativeAd) {
        // Clears any earlier interaction registration before the ad is bound to the freshly
        // inflated views.
        nativeAd.unregisterView();

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(HomeActivity_code.this);
        // attachToRoot is false so the view takes layout params from the container, and it is
        // added explicitly on the next line.
        adView = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        LinearLayout adChoicesContainer = findViewById(R.id.native_ad_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        // Index 0 places the AdChoices control before the ad unit inside the same container.
        adChoicesContainer.addView(adChoicesView, 0);

        // These lookups search the whole activity and find the children of the adView just added
        // to native_ad_container.
        AdIconView nativeAdIcon = (AdIconView) findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and call-to-action button become click targets. The media and icon views
        // are passed separately to registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Creates a new Facebook interstitial, replacing the one made in onCreate, and starts loading
     * it. An exception thrown during setup is caught and dropped.
     */
    public void LoadFBInter() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, LVCG_Ziontech_Const.inter4);

        try {
            interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal completes the navigation the drawer deferred, with ad_sr selecting
                    // the page. For example, 1 opens MainCategories titled Folder, while 3 starts
                    // SettingsActivity and leaves the fragment alone.
                    if (ad_sr == 0) {
                        frag = new MainVideos();
                        nToolbar.setTitle("All Video");
                        changePage(frag);
                    }
                    if (ad_sr == 1) {
                        frag = new MainCategories();
                        nToolbar.setTitle("Folder");
                        changePage(frag);
                    }
                    if (ad_sr == 2) {
                        frag = new MainSearch();
                        nToolbar.setTitle("Search");
                        changePage(frag);
                    }
                    if (ad_sr == 3) {
                        startActivity(new Intent(HomeActivity_code.this, SettingsActivity.class));
                    }

                    // Reloads at once so that an interstitial can be ready for the next drawer
                    // selection.
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Adds an AdMob banner, built in code, to l_adview only when ADMOB_FETCH_IDS is set. The ad
     * unit and size are set before loadAd.
     */
    public void loadbanner() {
        try {
            if (LVCG_Ziontech_Const.ADMOB_FETCH_IDS) {
                AdView mAdView = new AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.setAdUnitId(LVCG_Ziontech_Const.ADMOB_BANNER_AD);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.loadAd(adRequest);
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.l_adview);

                adContainer.addView(mAdView);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads the AdMob interstitial. Its unit id must already be set, which loadInter does before
     * its first call.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Replaces mInterstitialAd with a fresh instance. Unless both isActive_adMob and
     * ADMOB_FETCH_IDS are true, it gets no unit, listener or request, so isLoaded stays false and
     * drawer selections navigate directly.
     */
    public void loadInter() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (LVCG_Ziontech_Const.isActive_adMob) {
            try {
                if (LVCG_Ziontech_Const.ADMOB_FETCH_IDS) {
                    mInterstitialAd.setAdUnitId(LVCG_Ziontech_Const.ADMOB_INTER_AD);

                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdClosed() {
                            // Same dispatch on ad_sr as the Facebook dismiss callback, followed by
                            // a new request so the next selection can show an ad.
                            if (ad_sr == 0) {
                                frag = new MainVideos();
                                nToolbar.setTitle("All Video");
                                changePage(frag);
                            }
                            if (ad_sr == 1) {
                                frag = new MainCategories();
                                nToolbar.setTitle("Folder");
                                changePage(frag);
                            }
                            if (ad_sr == 2) {
                                frag = new MainSearch();
                                nToolbar.setTitle("Search");
                                changePage(frag);
                            }
                            if (ad_sr == 3) {
                                startActivity(new Intent(HomeActivity_code.this, SettingsActivity.class));
                            }
                            requestNewInterstitial();
                        }
                    });
                    requestNewInterstitial();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Places a 320x50 Facebook banner in adViewContainer and loads it. The container must exist in
     * the current layout.
     */
    public void LoadFBBanner() {
        com.facebook.ads.AdView adView;
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        adView = new com.facebook.ads.AdView(this, LVCG_Ziontech_Const.banner1, com.facebook.ads.AdSize.BANNER_320_50);
        adViewContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Initializes the mobile ads SDK with the app id and loads one native content ad into
     * fl_adplaceholder. Load failures are ignored by the empty listener.
     */
    public void loadAdmobNative() {
        // An app id is required, you can use a test id.
        MobileAds.initialize(this, LVCG_Ziontech_Const.ADMOB_APP_ID);

        // Build the ad loader.
        AdLoader.Builder builder = new AdLoader.Builder(this, LVCG_Ziontech_Const.ADMOB_NATIVE_AD);
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView =
                        (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_content, null);
                populateContentAdView(contentAd, adView);
                // Clearing first means a later load replaces the placeholder contents instead of
                // stacking ads.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Asset views are registered on the NativeContentAdView before their contents are set, because
     * the getters below return those registered views.
     */
    private void populateContentAdView(NativeContentAd contentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = contentAd.getImages();
        // Only the first image is shown. With no images, the image view keeps whatever the layout
        // gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't guaranteed, however, and should be checked.
        com.google.android.gms.ads.formats.NativeAd.Image logoImage = contentAd.getLogo();
        // The logo is optional. A missing one is hidden with INVISIBLE, keeping its space in the
        // layout.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Called last so the ad is attached to an already populated view for click and impression
        // tracking.
        adView.setNativeAd(contentAd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_topdrawer_code);
        /**
         Ads implementation
         */

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(HomeActivity_code.this);
        // Both interstitial objects exist from the start, so checks in
        // onNavigationDrawerItemSelected never meet a null AdMob object. The load methods below
        // replace them with configured instances.
        interstitialAd = new com.facebook.ads.InterstitialAd(HomeActivity_code.this, LVCG_Ziontech_Const.inter4);

        Intent intent = new Intent(this, SetupService.class);
        // SetupService is started on every creation of this activity.
        startService(intent);

        nToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // The toolbar becomes the support action bar. It is also handed to the drawer and retitled
        // on each page change.
        setSupportActionBar(nToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        /**
         page selection
         */
        CurrentPageId = 0;
        // Starts on the video list. Setting frag here means a selection that shows an ad still has
        // a current page to commit.
        ad_sr = 0;
        frag = new MainVideos();
        nToolbar.setTitle("All Video");
        changePage(frag);


        // Repeats BaseActivity's window setup, since this class extends AppCompatActivity instead.
        // It reads BaseActivity.isSleepMode, not the field of the same name declared here.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (BaseActivity.isSleepMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // The drawer fragment comes from the framework fragment manager, not the support manager
        // used for page fragments. setup needs the drawer layout and toolbar before closeDrawer
        // can act.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.fragment_drawer);

        mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), nToolbar);
        // Close the drawer
        mNavigationDrawerFragment.closeDrawer();

        // Each placement is chosen independently. A mode string other than admob or fb loads
        // nothing for that placement.
        if (LVCG_Ziontech_Const.check_inter4_mode.equals("admob")) {
            loadInter();
        } else if (LVCG_Ziontech_Const.check_inter4_mode.equals("fb")){
            LoadFBInter();
        }

        if (LVCG_Ziontech_Const.check_banner1_mode.equals("admob")) {
            loadbanner();
        } else if (LVCG_Ziontech_Const.check_banner1_mode.equals("fb")){
            LoadFBBanner();
        }

        if (LVCG_Ziontech_Const.check_native1_mode.equals("admob")){
            loadAdmobNative();
        } else if (LVCG_Ziontech_Const.check_native1_mode.equals("fb")){
            loadNativeAd();
        }
    }

    /**
     * After drawer item click
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Each branch records the target, then either shows a ready interstitial, leaving
        // navigation to its close callback, or picks the page at once. If the mode string is
        // neither admob nor fb, only ad_sr and CurrentPageId change.
        if (position == 0) {
            CurrentPageId = 0;
            ad_sr = 0;
            if (LVCG_Ziontech_Const.check_inter4_mode.equals("admob")) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    frag = new MainVideos();
                    nToolbar.setTitle("All Video");

                }
            }
            else if(LVCG_Ziontech_Const.check_inter4_mode.equals("fb")) {
                // isAdLoaded stays false until the load started in LoadFBInter completes, so early
                // selections navigate directly.
                if (interstitialAd != null && interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                } else {
                    frag = new MainVideos();
                    nToolbar.setTitle("All Video");
                }
            }
        } else if (position == 1) {
            ad_sr = 1;
            CurrentPageId = 1;

            if (LVCG_Ziontech_Const.check_inter4_mode.equals("admob")) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                        frag = new MainCategories();
                        nToolbar.setTitle("Folder");

                }
            }
            else if(LVCG_Ziontech_Const.check_inter4_mode.equals("fb")) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                } else {
                        frag = new MainCategories();
                        nToolbar.setTitle("Folder");
                }
            }
        } else if (position == 2) {
            ad_sr = 2;
            CurrentPageId = 2;
            if (LVCG_Ziontech_Const.check_inter4_mode.equals("admob")) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    frag = new MainSearch();
                    nToolbar.setTitle("Search");
                }
            }
            else if(LVCG_Ziontech_Const.check_inter4_mode.equals("fb")) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                } else {
                        frag = new MainSearch();
                        nToolbar.setTitle("Search");
                }
            }
        } else if (position == 3) {
            ad_sr = 3;
            CurrentPageId = 3;

            if (LVCG_Ziontech_Const.check_inter4_mode.equals("admob")) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(HomeActivity_code.this, SettingsActivity.class));
                }
            }
            else if(LVCG_Ziontech_Const.check_inter4_mode.equals("fb")) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(HomeActivity_code.this, SettingsActivity.class));
                }
            }
        }

        // Saved before the deferred navigation finishes, so the stored index is the selection even
        // while an ad is on screen.
        MyUtils.putGlobalPrefInt(this, Constant.PREF_LAST_OPSEN_PAGE, CurrentPageId);

        Log.i("onClick ", "menu");

        // Commits whatever frag holds, even when a shown ad or position 3 left it unchanged. The
        // deferred page arrives later from the ad close callback.
        changePage(frag);
    }

    protected void changePage(Fragment newFragment) {
        if (newFragment != null) {
            // Same container replacement as BaseActivity.changePage, without a back stack, so Back
            // never returns to an earlier page.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise the default handling runs and the activity
        // finishes.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
