package top.horsttop.exoplayer.ui;

/**
 * Stand-in for the player's media source: the url to play and the name to show.
 */
public class SimpleMediaSource {

    private final String url;
    private String displayName;

    public SimpleMediaSource(String url) {
        this.url = url;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
