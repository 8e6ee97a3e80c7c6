package notes.notebook.android.mynotes.utils.share;

/**
 * One block of the long picture (ShareUtil.shareLongPicture), drawn top to bottom in the order the
 * blocks were added. Heights are in pixels of the picture.
 */
public abstract class ShareEntry {

    public float marginTop;

    public float marginBottom;

    public float height;

    /**
     * The room the block takes in the picture: its margins and its own height.
     */
    public float getTotalHeight() {
        return marginTop + height + marginBottom;
    }
}
