package notes.notebook.android.mynotes.edit.core;

/**
 * What a touch on the photo editor's canvas does: nothing but moving text (NONE), draw with the
 * pen (DOODLE) or the highlighter (MARKPEN), pixelate (MOSAIC), or move the crop frame (CLIP).
 */
public enum PhotoMode {
    NONE,
    DOODLE,
    MOSAIC,
    MARKPEN,
    CLIP
}
