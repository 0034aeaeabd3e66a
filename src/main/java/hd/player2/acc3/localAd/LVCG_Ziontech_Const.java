/*
 * Process-wide static ad settings that the splash screen overwrites from the remote reply:
 * per-slot unit ids, the Google Mobile Ads ids and the per-slot mode strings. Ids start empty and
 * every mode starts as "admob", so anything read before the reply is parsed gets these defaults.
 */
package hd.player2.acc3.localAd;

public class LVCG_Ziontech_Const {
    public static boolean ADMOB_FETCH_IDS = true;
    public static boolean isActive_adMob = true;
    public static String PRIVACY_POLICY = "http:\\/\\/privacy-cdn.example\\/2018\\/11\\/09\\/policy.htm";

    public static String banner1 = "";
    public static String banner2 = "";
    public static String native1 = "";
    public static String native2 = "";

    public static String inter1 = "";
    public static String inter2 = "";
    public static String inter3 = "";
    public static String inter4 = "";

    public static String ADMOB_BANNER_AD = "";

    public static String ADMOB_APP_ID = "";

    public static String ADMOB_INTER_AD = "";

    public static String ADMOB_NATIVE_AD = "";

    public static String check_banner1_mode = "admob";
    public static String check_banner2_mode = "admob";

    public static String check_native1_mode = "admob";
    public static String check_native2_mode = "admob";

    /**
     * The splash screen reads this mode to choose its ad: "admob" or "fb" start an interstitial,
     * and any other value skips it.
     */
    public static String check_inter1_mode = "admob";
    public static String check_inter2_mode = "admob";
    public static String check_inter3_mode = "admob";
    public static String check_inter4_mode = "admob";

}
