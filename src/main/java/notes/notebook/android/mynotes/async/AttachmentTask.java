package notes.notebook.android.mynotes.async;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.utils.StorageHelper;

/**
 * Copies the content behind a picked, captured or shared Uri into a new attachment file in the
 * background (StorageHelper.createAttachmentFromUri), names the attachment after the source file,
 * and hands it to the listener on the main thread. Nothing is reported once the fragment has left
 * its activity.
 */
public class AttachmentTask extends AsyncTask<Void, Void, Attachment> {

    private final WeakReference<Fragment> mFragmentWeakReference;
    private final Context appContext;
    private final Uri uri;
    private final String fileName;
    private final OnAttachingFileListener mOnAttachingFileListener;

    public AttachmentTask(Fragment mFragment, Uri uri, String fileName,
                          OnAttachingFileListener mOnAttachingFileListener) {
        this.mFragmentWeakReference = new WeakReference<>(mFragment);
        this.appContext = mFragment.requireContext().getApplicationContext();
        this.uri = uri;
        this.fileName = fileName;
        this.mOnAttachingFileListener = mOnAttachingFileListener;
    }

    @Override
    protected Attachment doInBackground(Void... params) {
        Attachment attachment = StorageHelper.createAttachmentFromUri(appContext, uri);
        if (attachment != null) {
            attachment.setName(fileName);
        }
        return attachment;
    }

    @Override
    protected void onPostExecute(Attachment mAttachment) {
        Fragment fragment = mFragmentWeakReference.get();
        if (fragment == null || !fragment.isAdded() || mOnAttachingFileListener == null) {
            return;
        }
        if (mAttachment != null) {
            mOnAttachingFileListener.onAttachingFileFinished(mAttachment);
        } else {
            mOnAttachingFileListener.onAttachingFileErrorOccurred(null);
        }
    }
}
