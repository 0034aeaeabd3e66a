package hd.player2.acc3.model;

/**
 * Keys of the values the app keeps in its shared preferences.
 */
public class Constant {

    /**
     * Sort order of the video lists (an int, 0 by default).
     */
    public static final String PREF_SEARCH_ORDERS = "PREF_SEARCH_ORDERS";

    /**
     * Id of the home page that was shown last (an int).
     */
    public static final String PREF_LAST_OPSEN_PAGE = "PREF_LAST_OPSEN_PAGE";

    private Constant() {
    }
}
