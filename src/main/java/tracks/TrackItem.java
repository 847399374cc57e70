package tracks;

/**
 * One row of TrackDialog: the track's position in the player's list, its label, and whether it is
 * the track playing now.
 */
public class TrackItem {
    private int position;
    private String label;
    private boolean available;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
