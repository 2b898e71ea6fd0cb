package national.communication.musicplayer.MyPhotoMusicPlayer.visualizer.renderer;

public abstract class Renderer {
}
