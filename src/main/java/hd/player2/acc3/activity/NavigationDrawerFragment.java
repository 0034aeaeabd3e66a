/*
 * Fragment that fills the drawer's list from R.array.drawer_items and, on a tap, closes the drawer
 * before passing the tapped index to the host activity. The host must implement
 * NavigationDrawerCallbacks, since onAttach casts it. It must also call setup before any tap,
 * closeDrawer or isDrawerOpen, because those use the DrawerLayout and container view that only
 * setup stores.
 */
package hd.player2.acc3.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import hd.player2.acc3.NavigationDrawerCallbacks;
import hd.player2.acc3.R;

/**
 * The home screen's drawer: the pages in the order of HomeActivity_code's positions (All Video,
 * Folder, Search, Settings). A tap hands the position to the activity and closes the drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement NavigationDrawerCallbacks, this cast throws
        // ClassCastException during attach.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a ListView for this cast. It is not attached here because the
        // fragment manager adds the returned view itself.
        ListView list = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Each row's position is its index in the string array, so entry 0 reports position 0. The
        // activated row style can show the current page.
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.drawer_items)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This uses the fields that setup stores, so a tap before setup has nothing to
                // close.
                closeDrawer();
                mCallbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return list;
    }

    /**
     * Joins the drawer to the toolbar, so the toolbar's button opens and closes it.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // This is the fragment's own container in the activity: the drawer panel that closeDrawer
        // and isDrawerOpen act on.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        // The toggle listens to the drawer's slides so the toolbar icon follows them.
        mDrawerLayout.addDrawerListener(drawerToggle);
        // This sets the icon to match whether the drawer is open now, for example after
        // recreation.
        drawerToggle.syncState();
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }
}
