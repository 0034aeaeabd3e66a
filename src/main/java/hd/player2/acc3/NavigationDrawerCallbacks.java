/*
 * Lets a navigation drawer report the position of the item selected.
 */
package hd.player2.acc3;

public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
