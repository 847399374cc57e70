package dialog;

/**
 * One row of TrackSelectionDialog: the track's index (a libVLC track id, or a position in the
 * player's list), its title, and whether it is the track playing now.
 */
public class DialogItem {
    private int index;
    private String title;
    private boolean selected;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
