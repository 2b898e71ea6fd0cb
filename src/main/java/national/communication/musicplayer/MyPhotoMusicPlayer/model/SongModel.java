package national.communication.musicplayer.MyPhotoMusicPlayer.model;

/**
 * One song of the device's media store. songUrl is the file's path; imageUrl is the album art's
 * content URI as text, or "" where there is none.
 */
public class SongModel {

    private long songId;
    private String songName;
    private String songArtistName;
    private String songUrl;
    private String imageUrl;

    public SongModel(long songId, String songName, String songArtistName, String songUrl, String imageUrl) {
        this.songId = songId;
        this.songName = songName;
        this.songArtistName = songArtistName;
        this.songUrl = songUrl;
        this.imageUrl = imageUrl;
    }

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongArtistName() {
        return songArtistName;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
