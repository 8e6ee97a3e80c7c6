/*
 * An adapter in which each row controls one recording. The play button toggles one shared
 * MediaPlayer, and the close button passes the attachment to the action interface. mPlayer and
 * playingAttachment are set together only after a successful prepare, and destoryPlay clears both
 * together. Every stop, switch and completion goes through destoryPlay. Each change of the playing
 * row calls notifyDataSetChanged, so getView redraws which row shows the stop icon. The player is
 * released only in destoryPlay, so it keeps playing until that method runs.
 */
package notes.notebook.android.mynotes.models.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.utils.ExtensionsKt;

/**
 * The recordings below a note, one row each: play/stop, the length, and a close button that asks
 * the editor to delete the recording. One recording plays at a time; starting another stops the
 * one playing.
 */
public class RecordGridAdapter extends BaseAdapter {

    public interface RecordGridActionInterface {

        void closeImgClick(Attachment attachment);

        /** A recording started playing. */
        void playImgClick(Uri uri);
    }

    private final Context mContext;
    private final List<Attachment> attachmentList;
    private final RecordGridActionInterface actionInterface;
    /**
     * Non-null exactly while playingAttachment is non-null, because startPlay sets both fields and
     * destoryPlay clears both.
     */
    private MediaPlayer mPlayer;
    private Attachment playingAttachment;

    public RecordGridAdapter(Context mContext, List<Attachment> attachmentList,
                             RecordGridActionInterface actionInterface) {
        this.mContext = mContext;
        this.attachmentList = attachmentList;
        this.actionInterface = actionInterface;
    }

    @Override
    public int getCount() {
        return attachmentList.size();
    }

    @Override
    public Attachment getItem(int position) {
        return attachmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so a row's id changes when an earlier recording is
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every view and listener below is rebound to
        // this position's attachment each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record_grid, parent, false);
        }
        Attachment attachment = attachmentList.get(position);
        ImageView playImg = convertView.findViewById(R.id.record_play);
        TextView durationText = convertView.findViewById(R.id.record_duration);
        ImageView closeImg = convertView.findViewById(R.id.record_close);

        // The long division truncates before the cast, so a length of 65400 becomes 65.
        durationText.setText(ExtensionsKt.getFormattedDurationMillisecond((int) (attachment.getLength() / 1000)));
        // Compared by reference, so only the exact object passed to startPlay shows the stop icon.
        playImg.setImageResource(attachment == playingAttachment ? R.drawable.ic_record_stop : R.drawable.ic_record_play);
        playImg.setOnClickListener(v -> {
            if (attachment == playingAttachment) {
                destoryPlay();
            } else {
                startPlay(attachment);
            }
        });
        closeImg.setOnClickListener(v -> {
            // Playback stops before the attachment is handed on, so the player is not left running
            // a recording that is being removed.
            if (attachment == playingAttachment) {
                destoryPlay();
            }
            if (actionInterface != null) {
                actionInterface.closeImgClick(attachment);
            }
        });
        return convertView;
    }

    private void startPlay(Attachment attachment) {
        // Clears any current player first, so at most one plays; this also returns the previous
        // row's icon to play.
        destoryPlay();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(mContext, attachment.getUri());
            player.prepare();
        } catch (Exception e) {
            player.release();
            Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        // At the end of the recording the player is released and the row's icon goes back to play.
        player.setOnCompletionListener(mp -> destoryPlay());
        player.start();
        mPlayer = player;
        playingAttachment = attachment;
        notifyDataSetChanged();
        if (actionInterface != null) {
            actionInterface.playImgClick(attachment.getUri());
        }
    }

    /** Stops and lets go of the recording playing, if any. */
    public void destoryPlay() {
        if (mPlayer != null) {
            // stop throws IllegalStateException in some player states; it is ignored because
            // release follows either way.
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
        // Redraws only when a row was marked, so a call with nothing playing does not refresh the
        // list.
        if (playingAttachment != null) {
            playingAttachment = null;
            notifyDataSetChanged();
        }
    }
}
