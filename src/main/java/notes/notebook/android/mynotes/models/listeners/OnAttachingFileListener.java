package notes.notebook.android.mynotes.models.listeners;

import notes.notebook.android.mynotes.models.Attachment;

/**
 * Called on the main thread once AttachmentTask has copied a picked or shared file into the
 * note's attachment folder, or failed to.
 */
public interface OnAttachingFileListener {

    /** The copy failed; attachment is null when nothing could be made of the Uri. */
    void onAttachingFileErrorOccurred(Attachment attachment);

    void onAttachingFileFinished(Attachment attachment);
}
