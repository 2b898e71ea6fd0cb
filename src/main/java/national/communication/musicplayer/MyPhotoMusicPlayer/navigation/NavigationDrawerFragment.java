/*
 * Builds the drawer's entries from the drawer_items string array. Once the host activity calls
 * setup, the drawer is tied to the toolbar's toggle. A tap reports the position to the host
 * activity, which must implement NavigationDrawerCallbacks, closes the drawer, then reports the
 * same position again through rippleComplete.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.navigation;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;

/**
 * The drawer's list, in the order of PlayerActivity.changeFragment. A tap closes the drawer and
 * hands the position to the activity.
 */
public class NavigationDrawerFragment extends Fragment {

    ListView drawerList;
    DrawerLayout drawerLayout;
    View fragmentContainerView;
    ActionBarDrawerToggle drawerToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerList = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.layout_drawer_row,
                getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return drawerList;
    }

    /**
     * Must be called after the activity's views exist, since it looks up the container by id.
     * Until it runs, drawerLayout stays null and a tap does not close the drawer.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Makes the toggle icon match whether the drawer is open at this moment.
        drawerToggle.syncState();
    }

    void selectItem(int position) {
        // The cast throws if the host activity does not implement the callbacks.
        NavigationDrawerCallbacks callbacks = (NavigationDrawerCallbacks) getActivity();
        callbacks.onNavigationDrawerItemSelected(position);
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Runs in the same call, right after closeDrawer is asked to close.
        callbacks.rippleComplete(position);
    }
}
