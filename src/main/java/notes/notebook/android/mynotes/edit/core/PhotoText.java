package notes.notebook.android.mynotes.edit.core;

import android.text.TextUtils;

/**
 * A text put on an edited picture, and its colour.
 */
public class PhotoText {

    private final String text;
    private final int color;

    public PhotoText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }
}
