package notes.notebook.android.mynotes.view.bubble;

/**
 * Which way a BubbleDialog may turn when its own side of the clicked view lacks room.
 */
public enum Auto {
    /** Any side: the preferred one, its opposite, then the other two. */
    AROUND,
    /** Above or below the clicked view. */
    UP_AND_DOWN,
    /** Left or right of the clicked view. */
    LEFT_AND_RIGHT
}
