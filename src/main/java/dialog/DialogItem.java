package dialog;

import tracks.TrackItem;

/** A row of TrackSelectionDialog under the names live TV's player gives it: a TrackDialog row. */
public class DialogItem extends TrackItem {

    public int getIndex() {
        return getPosition();
    }

    public void setIndex(int index) {
        setPosition(index);
    }

    public void setTitle(String title) {
        setLabel(title);
    }

    public void setSelected(boolean selected) {
        setAvailable(selected);
    }
}
