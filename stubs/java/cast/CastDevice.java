package cast;

/**
 * Stand-in for a cast receiver on the network (a TV or a streaming stick). No casting library is
 * served to this build and no receiver is reachable here, so no device is connected unless a test
 * connects one; the connected device keeps the stream it was handed and its play state.
 */
public class CastDevice {
    private static CastDevice connected;

    private final String name;
    private String mediaUrl;
    private boolean playing;

    public CastDevice(String name) {
        this.name = name;
    }

    /** The receiver a session is open with, or null. */
    public static CastDevice getConnected() {
        return connected;
    }

    /** Opens a session with this receiver (null closes it). */
    public static void connect(CastDevice device) {
        connected = device;
    }

    public String getName() {
        return name;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play(String url) {
        mediaUrl = url;
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = mediaUrl != null;
    }

    public void stop() {
        mediaUrl = null;
        playing = false;
    }
}
