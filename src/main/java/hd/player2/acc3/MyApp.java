/*
 * Sets up process-wide state when the app starts: it records itself for getInstance, builds the
 * image helper, copies saved preferences into static fields of BaseActivity and starts the
 * Audience Network SDK. Setting a StartAdListener sends the package name to a remote ad list
 * service. The JSON reply fills the static arrAdDataStart list, and the listener then gets either
 * onStartAdLoaded or onStartAdError. It also keeps an in-memory favourites map keyed by track or
 * channel id, and stores a video volume value in the default shared preferences.
 */
package hd.player2.acc3;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import hd.player2.acc3.activity.BaseActivity;
import hd.player2.acc3.model.Constant;
import hd.player2.acc3.model.Track;
import hd.player2.acc3.utils.MyImageUtil;
import hd.player2.acc3.utils.MyUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApp extends Application {

    /**
     * Set in initState during onCreate, so getInstance returns null before onCreate has run.
     */
    private static MyApp instance;
    /**
     * One client is shared by every fetch, so repeated calls to setStartAdListener reuse it.
     */
    AsyncHttpClient client_start = new AsyncHttpClient();
    private int success;
    /**
     * A new list replaces this one when a reply arrives, rather than being cleared, so code that
     * kept the old reference still sees the old entries. It is filled before the listener is told,
     * and a reply whose success is not 1 leaves it empty.
     */
    public static ArrayList<AdDataStart> arrAdDataStart = new ArrayList<>();

    private MyImageUtil mMyImageUtil;

    @Override
    public void onCreate() {
        super.onCreate();

        // initState runs first, so getInstance and the BaseActivity flags are ready before the SDK
        // starts.
        initState();
        // Init the SDK
        AudienceNetworkAds.initialize(this);
    }

    /**
     * Holds one element of the reply's "data" array. privacy_policy and more_app have no default
     * and stay null until set.
     */
    public static class AdDataStart {
        String app_name = "";
        String package_name = "";
        String app_icon ="";
        String privacy_policy;
        String more_app;

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getPrivacy_policy() {
            return privacy_policy;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public String getMore_app() {
            return more_app;
        }

        public void setMore_app(String more_app) {
            this.more_app = more_app;
        }
    }

    /**
     * Every error path calls onStartAdError: a success value other than 1, a JSON parse error, and
     * both HTTP failure callbacks. The listener field is read when a callback fires, so whichever
     * listener was set last is the one told.
     */
    public void FatchStartApps() {
        RequestParams params_start = new RequestParams();
        params_start.put("packagename", getApplicationContext().getPackageName());
        client_start.post("http://www.adservice.example/localadservice/getalladsnew.php", params_start, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The list is replaced before parsing, so a parse that fails partway leaves the
                // entries read so far. For example, if the third item lacks "moreapps", two
                // entries stay, the error is reported and nothing is reported as loaded.
                arrAdDataStart = new ArrayList<>();
                Log.e("Response : ", response.toString());
                try {
                    JSONObject jsonObj = new JSONObject(String.valueOf(response));
                    success = jsonObj.getInt("success");
                    if (success == 1) {
                        JSONArray jsonArrayAd = jsonObj.getJSONArray("data");
                        for (int i = 0; i < jsonArrayAd.length(); i++) {
                            JSONObject jObject = jsonArrayAd.getJSONObject(i);
                            // getString throws JSONException when a key is missing, which jumps to
                            // the catch block below.
                            String app_name = jObject.getString("app_name");
                            String package_name = jObject.getString("package_name");
                            String app_icon = jObject.getString("app_icon");
                            String privacy_policy = jObject.getString("privacypolicy");
                            String more_app =jObject.getString("moreapps");
                            AdDataStart adDataStart = new AdDataStart();
                            adDataStart.setApp_name(app_name);
                            adDataStart.setPackage_name(package_name);
                            adDataStart.setApp_icon(app_icon);
                            adDataStart.setPrivacy_policy(privacy_policy);
                            adDataStart.setMore_app(more_app);

                            arrAdDataStart.add(adDataStart);
                        }
                        if (startAdListener != null) {
                            startAdListener.onStartAdLoaded();
                        }
                    } else if (startAdListener != null) {
                        startAdListener.onStartAdError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (startAdListener != null) {
                        startAdListener.onStartAdError();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Called when the reply body could not be handled as JSON, with the raw text in
                // res.
                Log.e("Response : ", res);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }

            @Override
            public void onRetry(int retryNo) {
                // The request goes on; only a failure after the last retry is reported.
                super.onRetry(retryNo);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Called for a failed status that came back with a JSON body.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }

        });
    }

    /**
     * Stays null until setStartAdListener is called. Callbacks check it, so a fetch with no
     * listener only fills the list.
     */
    private StartAdListener startAdListener;

    /**
     * Each call stores the listener and starts a new request. Two calls send two requests, and
     * both report to the second listener.
     */
    public void setStartAdListener(StartAdListener startAdListener) {
        this.startAdListener = startAdListener;
        FatchStartApps();
    }

    public interface StartAdListener {

        void onStartAdLoaded();

        void onStartAdError();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The secondary dex files are installed here, after the base context is attached and
        // before onCreate.
        MultiDex.install(this);
    }

    public MyImageUtil getMyImageUtil() {
        return mMyImageUtil;
    }

    private void initState() {
        instance = this;
        mMyImageUtil = new MyImageUtil(this);
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        BaseActivity.isBUiltInVideoViewer = preference.getBoolean("main_video_viewer", true);
        BaseActivity.isSwitchNextVideo = preference.getBoolean("switch_to_next_video", true);
        BaseActivity.isPortraitMode = preference.getBoolean("portrait_mode_off", false);
        BaseActivity.isSleepMode = preference.getBoolean("sleep_mode_off", false);
        BaseActivity.sSortOrder = MyUtils.getGlobalPrefInt(this, Constant.PREF_SEARCH_ORDERS, 0); //default is 0
        // The layout preference is saved as a string and parsed here, so "2" becomes 2. It falls
        // back to "0" when the key has not been set.
        BaseActivity.sLayout = Integer.valueOf(preference.getString("layout", "0")); // default is 0

    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * Exists only in memory and starts empty on every launch. Track entries map an id to a type,
     * and channel entries map an id to a name, in the same key space.
     */
    private ConcurrentHashMap<String, String> mFavoriteMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, String> getFavoriteMap() {
        return mFavoriteMap;
    }

    public void addToFavoriteMap(Track track) {
        // putIfAbsent keeps the first value stored, so adding the same id again does not replace
        // its type.
        mFavoriteMap.putIfAbsent(track.getId(), track.getType());
    }

    public void removeFromFavoriteMap(Track track) {
        mFavoriteMap.remove(track.getId());
    }

    public void removeFromFavoriteMap(String id) {
        // Concatenating with "" turns a null id into the key "null" instead of passing null, which
        // ConcurrentHashMap.remove would reject with a NullPointerException.
        mFavoriteMap.remove("" + id);
    }

    public boolean isFavorite(Track track) {
        return mFavoriteMap.containsKey(track.getId());
    }

    public boolean isFavoriteChannel(String CHannelId) {
        // Checks the same map the track methods use, so a channel id equal to a track id is
        // reported as a favourite.
        return mFavoriteMap.containsKey(CHannelId);
    }


    public void clearFavoriteMap() {
        mFavoriteMap.clear();
    }

    public void addToFavoriteMap(String ChannelId, String ChannelName) {
        mFavoriteMap.putIfAbsent(ChannelId, ChannelName);
    }

    public int getPlayerVolumVideo() {
        // Returns 100 until a value has been saved.
        return getPref(this).getInt("player_volum_video", 100);
    }

    private SharedPreferences getPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setPlayerVolumVideo(int int_player_volum_video) {
        // commit writes to storage synchronously and blocks the calling thread until the write
        // finishes.
        getPref(this).edit().putInt("player_volum_video", int_player_volum_video).commit();
    }
}
