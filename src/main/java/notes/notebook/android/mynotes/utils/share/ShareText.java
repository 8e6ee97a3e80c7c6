package notes.notebook.android.mynotes.utils.share;

import android.text.StaticLayout;

/**
 * A block of laid-out text: the time, the title, the content or an extra text box.
 */
public class ShareText extends ShareEntry {

    public StaticLayout staticLayout;
}
