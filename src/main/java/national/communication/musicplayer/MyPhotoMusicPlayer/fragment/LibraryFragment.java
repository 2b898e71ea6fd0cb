package national.communication.musicplayer.MyPhotoMusicPlayer.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import national.communication.musicplayer.MyPhotoMusicPlayer.R;
import national.communication.musicplayer.MyPhotoMusicPlayer.activities.PlayerActivity;
import national.communication.musicplayer.MyPhotoMusicPlayer.extra.Constant;
import national.communication.musicplayer.MyPhotoMusicPlayer.model.SongModel;

/**
 * What the list screens share: rows of a name and a detail line, filtered by name through
 * setEditTextVisibility, with an empty text when none is shown; the songs of the media store; and
 * the playlists, kept as JSON under "playlists" in the "JsonData" preferences.
 */
public abstract class LibraryFragment extends Fragment implements AdapterView.OnItemClickListener {

    static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM};

    // Each row's item (a song, or the key a tap opens) and its name and detail texts.
    private ArrayList<Object> items = new ArrayList<Object>();
    private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    private ArrayList<Object> shownItems = new ArrayList<Object>();
    private ArrayList<HashMap<String, String>> shownRows = new ArrayList<HashMap<String, String>>();
    private SimpleAdapter adapter;
    private String search = "";
    private TextView txtEmpty;
    Button btnAction;

    /**
     * Fills the rows through addRow and returns the text to show when there are none.
     */
    abstract int load();

    /**
     * position is the row's place among the shown (filtered) rows.
     */
    abstract void onRowClick(Object item, int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        ListView list = (ListView) view.findViewById(R.id.listLibrary);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        btnAction = (Button) view.findViewById(R.id.btnAction);
        adapter = new SimpleAdapter(getActivity(), shownRows, R.layout.row_library,
                new String[]{"name", "detail"}, new int[]{R.id.txtRowName, R.id.txtRowDetail});
        list.setAdapter(adapter);
        list.setEmptyView(txtEmpty);
        list.setOnItemClickListener(this);
        refresh();
        return view;
    }

    void refresh() {
        items.clear();
        rows.clear();
        txtEmpty.setText(load());
        setEditTextVisibility(search);
    }

    void addRow(Object item, String name, String detail) {
        HashMap<String, String> row = new HashMap<String, String>();
        row.put("name", name);
        row.put("detail", detail);
        items.add(item);
        rows.add(row);
    }

    void addSong(SongModel song) {
        addRow(song, song.getSongName(), song.getSongArtistName());
    }

    boolean has(Object item) {
        return items.contains(item);
    }

    /**
     * Shows only the rows whose name holds the text, case ignored; "" shows all.
     */
    public void setEditTextVisibility(String text) {
        search = text;
        shownItems.clear();
        shownRows.clear();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get("name").toLowerCase().contains(text.toLowerCase())) {
                shownItems.add(items.get(i));
                shownRows.add(rows.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the button above the list with the given text; a tap on it calls onAction.
     */
    void showAction(int text) {
        btnAction.setText(text);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAction();
            }
        });
    }

    void onAction() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onRowClick(shownItems.get(position), position);
    }

    /**
     * The shown songs become the play list, and the tapped one plays.
     */
    void playShown(int position) {
        Constant.PLAY_LIST = new ArrayList<SongModel>();
        for (Object song : shownItems) {
            Constant.PLAY_LIST.add((SongModel) song);
        }
        PlayerActivity.context.playSpecific(position);
    }

    void open(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, fragment.getClass().getSimpleName()).commit();
    }

    /**
     * Every music row of the media store as {id, title, artist, path, album id, album}; none when
     * the store answers nothing.
     */
    ArrayList<String[]> readMusic() {
        ArrayList<String[]> music = new ArrayList<String[]>();
        Cursor c = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (c == null) {
            return music;
        }
        while (c.moveToNext()) {
            String[] row = new String[COLUMNS.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = c.getString(i);
            }
            music.add(row);
        }
        c.close();
        return music;
    }

    static SongModel song(String[] row) {
        return new SongModel(Long.parseLong(row[0]), row[1], row[2], row[3],
                row[4] == null ? "" : "content://media/external/audio/albumart/" + row[4]);
    }

    JSONArray readPlaylists() {
        try {
            return new JSONArray(getActivity().getSharedPreferences("JsonData", Context.MODE_PRIVATE).getString("playlists", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    void savePlaylists(JSONArray playlists) {
        getActivity().getSharedPreferences("JsonData", Context.MODE_PRIVATE).edit().putString("playlists", playlists.toString()).commit();
    }

    static JSONObject playlist(JSONArray playlists, int id) {
        for (int i = 0; i < playlists.length(); i++) {
            if (playlists.optJSONObject(i).optInt("id") == id) {
                return playlists.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * A JSON object of the name, value pairs given.
     */
    static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    static JSONObject json(SongModel song) {
        return json("id", song.getSongId(), "name", song.getSongName(), "artist", song.getSongArtistName(),
                "url", song.getSongUrl(), "image", song.getImageUrl());
    }

    static SongModel song(JSONObject s) {
        return new SongModel(s.optLong("id"), s.optString("name"), s.optString("artist"),
                s.optString("url"), s.optString("image"));
    }
}
