package national.communication.musicplayer.MyPhotoMusicPlayer.navigation;

/**
 * The activity that holds NavigationDrawerFragment: told of a tap on a drawer entry, by its
 * position, first as it is selected and then once the drawer has been closed.
 */
public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);

    void rippleComplete(int position);
}
