/*
 * Lists MediaStore videos whose titles contain the search query and plays a tapped one, optionally
 * after an interstitial ad. onCreateView inflates the layout chosen by getLayout, prepares the ad
 * network named by LVCG_Ziontech_Const.check_inter1_mode, then initList binds the adapter and
 * restarts the loader. A tap stores the row's cursor and position in fields. If an ad is ready it
 * is shown and its close callback plays the stored row; otherwise playVideos runs at once.
 */
package hd.player2.acc3.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import hd.player2.acc3.R;
import hd.player2.acc3.adapter.VideoAdapter;
import hd.player2.acc3.localAd.LVCG_Ziontech_Const;

public class SearchMedia extends VideoMedia {
    /**
     * This class's own loader id, from a string hash, so the search loader does not share the base
     * id.
     */
    protected static int LOADER_ID = "SearchMedia".hashCode();
    private int mOrder;
    private String mQuery;
    private InterstitialAd interstitialAd;

    public static SearchMedia newInstance(String query) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_QUERY", query);
        SearchMedia fragment = new SearchMedia();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments mQuery stays null, and the loader then lists every video.
        if (arguments != null) mQuery = arguments.getString("EXTRA_QUERY");
    }

    //------------------Google Admob Inter----------------------------
    Cursor cursor;
    int pos;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Loads the next AdMob interstitial; it is called once at setup and again after each close, so
     * a later tap can show one.
     */
    private void requestNewInterstitial() {

        // Create ad request.

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

        // Begin loading your interstitial.


        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void loadInter() {

        // The ad object is always created, but it is loaded only when both AdMob flags are set;
        // otherwise isLoaded stays false and taps play at once.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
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
                            // Plays the row stored by the last tap, then starts loading the next
                            // ad.
                            playVideos(getActivity(), cursor, pos, true);
                            // Load the next interstitial.
                            requestNewInterstitial();

                        }
                    });

                    requestNewInterstitial();
                }
            } catch (Exception ignored) {
            }
        }
    }

    //------------------------Facebook Inter-----------------------------
    @Override
    public void LoadFBInter() {

        // The Facebook ad is created with the placement from LVCG_Ziontech_Const.inter1 and
        // reloaded after every dismissal.
        interstitialAd = new InterstitialAd(getActivity(), LVCG_Ziontech_Const.inter1);
        try {
            // Create listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Same flow as the AdMob close: play the stored row, then reload the same ad
                    // object.
                    playVideos(getActivity(), cursor, pos, true);
                    interstitialAd.loadAd();

                }

                // Errors are ignored, so isAdLoaded stays false and taps play directly.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };

            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(getLayout(), container, false);

        grid = (AbsListView) root.findViewById(R.id.grid);

        // Only the network named in check_inter1_mode is prepared. With any other value, no ad is
        // loaded and tapping a row plays the video at once.
        if (LVCG_Ziontech_Const.check_inter1_mode.equals("admob")) {
            loadInter();
        } else if (LVCG_Ziontech_Const.check_inter1_mode.equals("fb")) {
            LoadFBInter();
        }
        initList();

        return root;
    }

    @Override
    protected void initList() {
        String[] from = {MediaStore.Video.Media.TITLE};
        int[] to = {R.id.title};
        // The adapter starts with no cursor and maps TITLE to R.id.title; onLoadFinished supplies
        // the rows later.
        adapter = new VideoAdapter(getActivity(), R.layout.row_video, null, from, to);

        grid.setAdapter(adapter);

        // restartLoader, unlike initLoader, drops any loader under this id, so a new search
        // fragment always queries with its own query.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                cursor = (Cursor) parent.getItemAtPosition(pos);
                // The click parameter hides the field, so the field is written through
                // SearchMedia.this.
                SearchMedia.this.pos = pos;

                if (LVCG_Ziontech_Const.check_inter1_mode.equals("admob")) {
                    //----------Google inter-----------
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        playVideos(getActivity(), cursor, pos, true);
                    }

                } else if (LVCG_Ziontech_Const.check_inter1_mode.equals("fb")) {
                    // ---- Facebook Inter -----
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        playVideos(getActivity(), cursor, pos, true);
                    }

                } else {
                    playVideos(getActivity(), cursor, pos, true);
                }
            }
        });

    }

    @Override
    protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {
        String selection = null;
        String[] selargs = null;

        if (!TextUtils.isEmpty(mQuery)) {
            // Wraps the query in wildcards, so beach matches any title containing it; a % or _
            // typed by the user also acts as a wildcard.
            selargs = new String[]{"%" + mQuery + "%"};
            selection = MediaStore.Video.Media.TITLE + " like ?";
        } else {
            selection = null;
            selargs = null;
        }

        // Concatenating with an empty string logs a null query or selection as null instead of
        // throwing.
        Log.i("getCursorLoader", "" + mQuery);
        Log.i("getCursorLoader", "" + selection);

        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection,
                selargs, null);
    }
}
