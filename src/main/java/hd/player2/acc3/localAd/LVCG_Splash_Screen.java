/*
 * Shows a full-screen splash for one second, then posts the app's package name to a remote service
 * and copies the JSON reply into the static ad settings in LVCG_Ziontech_Const. onCreate schedules
 * Start. Start goes straight on when there is no network; otherwise it calls getdata_Snaptube.
 * When success is 1, check_inter1_mode picks whether a Google Mobile Ads or a Facebook
 * interstitial loads first. Every path that finishes the splash, whether an ad closes or fails to
 * load, or the request or parsing fails, starts LVCG_OtherScreen with no animation and then
 * finishes this activity.
 */
package hd.player2.acc3.localAd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import hd.player2.acc3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class LVCG_Splash_Screen extends AppCompatActivity {

    /* Private Variables */
    private final int SPLASH_DISPLAY_LENGTH = 1000;

    /**
     * Set to this activity in onCreate. mContext supplies the package name and the permission
     * checks, and activity is the target of the permission request.
     */
    private Context mContext;
    private Activity activity;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, which ignores
     * results carrying any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;


    /* Fetch Data Variables */

    AsyncHttpClient client_snaptube = new AsyncHttpClient();
    /**
     * Holds the success field of the last parsed reply. Only the value 1 leads to reading the data
     * array and choosing an ad.
     */
    int success = 0;
    /**
     * Written once per entry of the data array, so with several entries the last entry's value is
     * the one that remains.
     */
    boolean check_localad;

    /**
     * Kept as a field so the listener's onAdLoaded can show the same instance that was loaded.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @SuppressLint({"SourceLockedOrientationActivity", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Full screen, no title */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request and these flags are applied before setContentView below.
        // requestWindowFeature throws if it is called after content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);



        setContentView(R.layout.activity_splace__screen);

        /* Variables */
        mContext = LVCG_Splash_Screen.this;
        activity = LVCG_Splash_Screen.this;

        // The Handler binds to the looper of the thread running onCreate, which is the main
        // thread, so Start runs on the UI thread after SPLASH_DISPLAY_LENGTH ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from the checks or from Start is swallowed here, and the splash
                // then stays on screen with nothing further scheduled.
                try {
                    // Every branch calls Start(), so neither the SDK nor the permission check
                    // changes where the app goes.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        if (checkPermission()) {
                            Start();
                        } else {
                            Start();
                        }
                    } else {
                        Start();
                    }

                } catch (Exception e) {
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * With a network, the next screen is chosen later by the callbacks of the request sent in
     * getdata_Snaptube. Without one, LVCG_OtherScreen opens at once.
     */
    public void Start() {
        if(isConnected()) {
          try {
              // If building or sending the request throws, the exception is dropped and no screen
              // change follows.
              getdata_Snaptube();
          }catch (Exception ignored){}
        } else {
            Intent intent = new Intent(LVCG_Splash_Screen.this, LVCG_OtherScreen.class);
            // NO_ANIMATION shows the next screen without a transition. finish removes the splash,
            // so Back does not return to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. A null NetworkInfo gives false, and any exception is logged and also gives false.
     */
    public boolean isConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }

    /* Fetch Data Method */
    private void  getdata_Snaptube() {
        // The request carries a single form field, packagename, set to this app's package name.
        RequestParams params = new RequestParams();
        params.put("packagename", mContext.getPackageName());
        // The post is asynchronous. The handler's callbacks below run later, and only they move
        // the app on from the splash.
        client_snaptube.post("https://www.adservice.example/adservice/phototech.php", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.e("Response : ", response.toString());
                        try {
                            // The response is parsed again from its string form. A missing key
                            // throws JSONException, and the next screen opens at once.
                            JSONObject mainJson = new JSONObject(String.valueOf(response));
                            // org.json's getInt accepts a number or a numeric string. Any other
                            // value throws JSONException and goes to the catch below.
                            success = mainJson.getInt("success");
                            if (success == 1) {
                                JSONArray jsonArray = mainJson.getJSONArray("data");
                                // Every entry overwrites the same static fields. With two entries,
                                // the second entry's values are kept. An empty array leaves the
                                // current values in LVCG_Ziontech_Const, which are the defaults if
                                // nothing has written them yet.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject mjsonobject = jsonArray.getJSONObject(i);
                                    Log.i("ARRAY : ", "" + mjsonobject);
                                    // Each getBoolean or getString throws JSONException when its
                                    // key is absent. That abandons the loop, and the fields
                                    // already assigned keep their new values.
                                    check_localad = mjsonobject.getBoolean("check_localad");
                                    LVCG_Ziontech_Const.check_banner1_mode = mjsonobject.getString("check_banner1_mode");
                                    LVCG_Ziontech_Const.check_banner2_mode = mjsonobject.getString("check_banner2_mode");
                                    LVCG_Ziontech_Const.check_native1_mode = mjsonobject.getString("check_native1_mode");
                                    LVCG_Ziontech_Const.check_native2_mode = mjsonobject.getString("check_native2_mode");
                                    LVCG_Ziontech_Const.check_inter1_mode = mjsonobject.getString("check_inter1_mode");
                                    LVCG_Ziontech_Const.check_inter2_mode = mjsonobject.getString("check_inter2_mode");
                                    LVCG_Ziontech_Const.check_inter3_mode = mjsonobject.getString("check_inter3_mode");
                                    LVCG_Ziontech_Const.check_inter4_mode = mjsonobject.getString("check_inter4_mode");
                                    LVCG_Ziontech_Const.inter1 = mjsonobject.getString("inter1");
                                    LVCG_Ziontech_Const.inter2 = mjsonobject.getString("inter2");
                                    LVCG_Ziontech_Const.inter3 = mjsonobject.getString("inter3");
                                    LVCG_Ziontech_Const.inter4 = mjsonobject.getString("inter4");
                                    LVCG_Ziontech_Const.banner1 = mjsonobject.getString("banner1");
                                    LVCG_Ziontech_Const.banner2 = mjsonobject.getString("banner2");
                                    LVCG_Ziontech_Const.native1 = mjsonobject.getString("native1");
                                    LVCG_Ziontech_Const.native2 = mjsonobject.getString("native2");
                                    LVCG_Ziontech_Const.ADMOB_APP_ID = mjsonobject.getString("admob_appid");
                                    LVCG_Ziontech_Const.ADMOB_BANNER_AD = mjsonobject.getString("admob_banner");
                                    LVCG_Ziontech_Const.ADMOB_INTER_AD = mjsonobject.getString("admob_interid");
                                    LVCG_Ziontech_Const.ADMOB_NATIVE_AD = mjsonobject.getString("admob_nativeid");
                                }

                                Log.e("app id", LVCG_Ziontech_Const.ADMOB_APP_ID);

                                // Only check_inter1_mode picks the splash ad. Any value other than
                                // "admob" or "fb" starts no ad and opens the next screen at once,
                                // as does a success other than 1.
                                if (LVCG_Ziontech_Const.check_inter1_mode.equals("admob")) {
                                    // Its listener opens LVCG_OtherScreen after the ad closes or
                                    // fails to load.
                                    Admob_callSplashAd();
                                } else if (LVCG_Ziontech_Const.check_inter1_mode.equals("fb")) {
                                    // Uses the inter1 placement. The next screen opens when the ad
                                    // is dismissed or reports an error.
                                    Fb_splashinter();
                                } else {
                                    Intent intent = new Intent(LVCG_Splash_Screen.this, LVCG_OtherScreen.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent(LVCG_Splash_Screen.this, LVCG_OtherScreen.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            // A parse failure is passed to the String onFailure, so it follows the
                            // same path as a network error: it logs, opens LVCG_OtherScreen and
                            // finishes.
                            e.printStackTrace();
                            Log.e("Response : ", e.getMessage());
                            onFailure(statusCode, headers, String.valueOf(response), e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        Log.e("Response : ", res);
                        Log.e("Response : ", "Response is " + t.getMessage());
                        Intent intent = new Intent(LVCG_Splash_Screen.this, LVCG_OtherScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                        onFailure(statusCode, headers, String.valueOf(res), t);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable t, JSONArray res) {
                        onFailure(statusCode, headers, String.valueOf(res), t);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure. It only logs, since the screen
                        // changes happen in the callbacks above.
                        super.onFinish();
                        Log.e("onFinish : ", "onFinish");
                    }
                });
    }

    /* Show FB Method */
    private InterstitialAd interstitialAd;
    /**
     * Stores the ad in the interstitialAd field so onAdLoaded can show it. The field is set to
     * null after the ad is dismissed.
     */
    public void Fb_splashinter() {
        // The placement id is the inter1 value copied from the reply, or the default in
        // LVCG_Ziontech_Const if it was never set.
        interstitialAd = new InterstitialAd(getApplicationContext(), LVCG_Ziontech_Const.inter1);
        interstitialAd.loadAd();
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Intent intent = new Intent(LVCG_Splash_Screen.this, LVCG_OtherScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                    interstitialAd = null;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("Response", "on Error");
                    Intent intent = new Intent(LVCG_Splash_Screen.this, LVCG_OtherScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The ad is shown as soon as it loads, so the splash stays only until the load
                    // completes.
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }


            });

        } catch (Exception e) {
            Log.d("Chack290",  "Error Aave Che");
        }
    }

    /**
     * Initialises Mobile Ads with the fetched app id, then loads an interstitial for
     * ADMOB_INTER_AD and shows it once loaded. The user reaches LVCG_OtherScreen whether or not an
     * ad appears. Any exception during setup is swallowed, and the splash then stays on screen.
     */
    private void Admob_callSplashAd() {
        try {
                Log.e("ADMOB_APP_ID", LVCG_Ziontech_Const.ADMOB_APP_ID);
                Log.e("ADMOB_INTER_AD", LVCG_Ziontech_Const.ADMOB_INTER_AD);

                // Relies on ADMOB_APP_ID having been written by getdata_Snaptube, so this call
                // only runs after the reply has been parsed.
                MobileAds.initialize(this, LVCG_Ziontech_Const.ADMOB_APP_ID);

                mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                mInterstitialAd.setAdUnitId(LVCG_Ziontech_Const.ADMOB_INTER_AD);
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mInterstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Intent intent = new Intent(LVCG_Splash_Screen.this, LVCG_OtherScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {
                        // Reached when the user closes an ad that was shown.
                        Intent intent = new Intent(LVCG_Splash_Screen.this, LVCG_OtherScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }
                });
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /* Check Permission */
    private boolean checkPermission() {
        // Returns true when either storage write or camera access is granted. For example, camera
        // granted with storage denied still gives true.
        int result = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mContext, CAMERA);
        return result == PackageManager.PERMISSION_GRANTED || result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Asks for both permissions in one request, tagged with PERMISSION_REQUEST_CODE so that
        // onRequestPermissionsResult can recognise the answer.
        ActivityCompat.requestPermissions(activity, new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Start runs only when the code matches and both of the first two results are granted.
        // Otherwise the splash keeps showing and nothing else is scheduled.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Start();
        }
    }

}
