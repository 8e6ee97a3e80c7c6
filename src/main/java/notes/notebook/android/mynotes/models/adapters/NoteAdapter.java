package notes.notebook.android.mynotes.models.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.FileHelper;
import notes.notebook.android.mynotes.utils.TextHelper;

/**
 * The notes of a list or grid, one card each (R.layout.note_layout_expanded for rows,
 * R.layout.note_layout_expanded_more for grid cards). The adapter works on the list it is given,
 * so the caller refills that same list and calls notifyDataSetChanged. In select mode each card
 * shows a check box; the checked notes form the delete set the multi-select actions work on.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    public interface onClickListener {
        void agreeDeletepwd();
    }

    private final boolean hidePinMark;
    private final Context context;
    private final int layout;
    private final List<Note> notes;
    private final RequestManager imageLoader;
    private ArrayList<Note> deleteSet = new ArrayList<>();
    private boolean selectMode = false;
    private boolean fakeUnlock = false;
    private boolean scrolling = false;
    private String searched = "";

    /**
     * @param hidePinMark true where pinned notes are not put first (search, folder lists), so the
     *                    pin mark is not shown there
     * @param layout      the card layout of each note
     * @param notes       the notes shown, used as it is and not copied
     */
    public NoteAdapter(boolean hidePinMark, Context context, int layout, List<Note> notes, onClickListener listener) {
        this.hidePinMark = hidePinMark;
        this.context = context;
        this.layout = layout;
        this.notes = notes;
        this.imageLoader = Glide.with(context.getApplicationContext());
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        Note note = notes.get(position);
        boolean locked = Boolean.TRUE.equals(note.isLocked());
        boolean hidden = locked && !fakeUnlock;

        // A locked note shows only its title until it is opened; a fake unlock shows it whole.
        Note shown = note;
        if (locked && fakeUnlock) {
            shown = new Note(note);
            shown.setLocked(Boolean.FALSE);
        }
        Spanned[] titleAndContent = TextHelper.parseTitleAndContent(shown);
        setText(holder.titleView, titleAndContent[0]);
        setText(holder.contentView, hidden ? "" : titleAndContent[1]);

        holder.dateView.setText(TextHelper.getDateText(context, note, 0));
        holder.reminderView.setVisibility(!TextUtils.isEmpty(note.getAlarm())
                && !Boolean.TRUE.equals(note.isReminderFired()) ? View.VISIBLE : View.GONE);
        String categoryName = getCategoryName(note);
        holder.categoryView.setText(categoryName);
        holder.categoryView.setVisibility(TextUtils.isEmpty(categoryName) ? View.GONE : View.VISIBLE);

        holder.pinView.setVisibility(!hidePinMark && note.getPinState() == 1 ? View.VISIBLE : View.GONE);
        holder.lockView.setVisibility(locked ? View.VISIBLE : View.GONE);

        Attachment image = hidden ? null : getFirstImage(note);
        if (image != null) {
            holder.imageView.setVisibility(View.VISIBLE);
            imageLoader.load(image.getUri()).centerCrop().into(holder.imageView);
        } else {
            imageLoader.clear(holder.imageView);
            holder.imageView.setVisibility(View.GONE);
        }

        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(selectMode && deleteSet.contains(note));

        setBackground(holder, note);
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    /**
     * The note at this position, or null outside the list.
     */
    public Note getItem(int position) {
        if (position < 0 || position >= notes.size()) {
            return null;
        }
        return notes.get(position);
    }

    /**
     * The position of the note (the same object, or the one with its id), or -1.
     */
    public int getPosition(Note note) {
        int index = notes.indexOf(note);
        if (index >= 0 || note == null || note.get_id() == null) {
            return index;
        }
        for (int i = 0; i < notes.size(); i++) {
            if (note.get_id().equals(notes.get(i).get_id())) {
                return i;
            }
        }
        return -1;
    }

    public void replace(Note note, int position) {
        if (position < 0 || position >= notes.size()) {
            return;
        }
        notes.set(position, note);
        notifyItemChanged(position);
    }

    public void remove(List<Note> removed) {
        for (Note note : new ArrayList<>(removed)) {
            removeNote(note);
        }
        notifyDataSetChanged();
    }

    public void remove(Note note) {
        int position = removeNote(note);
        if (position >= 0) {
            notifyItemRemoved(position);
        }
    }

    /**
     * Takes the note out of the list and the checked notes; returns where it was, or -1.
     */
    private int removeNote(Note note) {
        int position = getPosition(note);
        if (position >= 0) {
            deleteSet.remove(notes.get(position));
            notes.remove(position);
        }
        return position;
    }

    /**
     * The position of the note whose reminder comes soonest from now, or 0 when none is to come.
     */
    public int getClosestNotePosition() {
        long now = System.currentTimeMillis();
        long closest = Long.MAX_VALUE;
        int position = 0;
        for (int i = 0; i < notes.size(); i++) {
            String alarm = notes.get(i).getAlarm();
            if (TextUtils.isEmpty(alarm)) {
                continue;
            }
            try {
                long time = Long.parseLong(alarm);
                if (time >= now && time < closest) {
                    closest = time;
                    position = i;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return position;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * Enters or leaves select mode; either way nothing is checked afterwards. The checked notes
     * start a new list, so one that a caller took from getDeleteSet keeps its notes.
     */
    public void setCheckedMode(boolean selectMode) {
        this.selectMode = selectMode;
        deleteSet = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Checks the note at this position, or unchecks it when it was checked.
     */
    public void checkItem(int position) {
        Note note = getItem(position);
        if (note == null) {
            return;
        }
        if (deleteSet.contains(note)) {
            deleteSet.remove(note);
        } else {
            deleteSet.add(note);
        }
        notifyItemChanged(position);
    }

    public void addSelectedItem(int position) {
        Note note = getItem(position);
        if (note != null && !deleteSet.contains(note)) {
            deleteSet.add(note);
            notifyItemChanged(position);
        }
    }

    public void selectAll() {
        deleteSet.clear();
        deleteSet.addAll(notes);
        notifyDataSetChanged();
    }

    public int getCheckedNum() {
        return deleteSet.size();
    }

    /**
     * The checked notes.
     */
    public ArrayList<Note> getDeleteSet() {
        return deleteSet;
    }

    /**
     * With fakeUnlock set, locked notes show their text and pictures in the list.
     */
    public void setFakeUnlock(boolean fakeUnlock) {
        this.fakeUnlock = fakeUnlock;
    }

    /**
     * Pictures wait while the list is being scrolled and load once it stops.
     */
    public void setScrolling(boolean scrolling) {
        if (this.scrolling == scrolling) {
            return;
        }
        this.scrolling = scrolling;
        if (scrolling) {
            imageLoader.pauseRequests();
        } else {
            imageLoader.resumeRequests();
        }
    }

    /**
     * Marks every place of this text in the titles and contents; empty marks nothing.
     */
    public void setSearched(String searched) {
        this.searched = searched == null ? "" : searched;
    }

    private void setText(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setText("");
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(highlight(text));
    }

    private CharSequence highlight(CharSequence text) {
        if (TextUtils.isEmpty(searched)) {
            return text;
        }
        String lowerText = text.toString().toLowerCase();
        String lowerSearched = searched.toLowerCase();
        int index = lowerText.indexOf(lowerSearched);
        if (index < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int color = ContextCompat.getColor(context, R.color.note_search_highlight);
        while (index >= 0) {
            spannable.setSpan(new BackgroundColorSpan(color), index, index + lowerSearched.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerText.indexOf(lowerSearched, index + lowerSearched.length());
        }
        return spannable;
    }

    private String getCategoryName(Note note) {
        if (note.getCategory() == null || TextUtils.isEmpty(note.getCategory().getName())) {
            return "";
        }
        String name = note.getCategory().getName();
        if ("Personal".equalsIgnoreCase(name)) {
            return context.getResources().getString(R.string.cate_personal);
        } else if ("Work".equalsIgnoreCase(name)) {
            return context.getResources().getString(R.string.cate_work);
        }
        return name;
    }

    private Attachment getFirstImage(Note note) {
        if (note.getAttachmentsList() == null) {
            return null;
        }
        for (Attachment attachment : note.getAttachmentsList()) {
            if ("image/jpeg".equals(attachment.getMime_type()) || "image/png".equals(attachment.getMime_type())) {
                return attachment;
            }
        }
        return null;
    }

    /**
     * The card takes the note's home-list background: a colour, or a drawable of that name. On a
     * dark background the texts and marks turn light.
     */
    private void setBackground(NoteViewHolder holder, Note note) {
        EditBgModel model = null;
        if (!TextUtils.isEmpty(note.getStickyColor())) {
            model = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), note.getStickyType());
        }
        String background = note.getStickyColor();
        if (model != null) {
            background = firstSet(model.getHomeBgString(), model.getPureString(), model.getColorImgBg());
        }
        holder.backgroundLayout.setBackground(null);
        holder.cardView.setCardBackgroundColor(holder.defaultCardColor);
        if (!TextUtils.isEmpty(background)) {
            if (background.startsWith("#")) {
                try {
                    holder.cardView.setCardBackgroundColor(Color.parseColor(background));
                } catch (IllegalArgumentException ignored) {
                }
            } else {
                Drawable drawable = FileHelper.getDrawableResource(context, background);
                if (drawable != null) {
                    holder.backgroundLayout.setBackground(drawable);
                }
            }
        }

        boolean dark = model != null && model.isDarkBg();
        holder.titleView.setTextColor(dark ? Color.WHITE : holder.defaultTitleColor);
        holder.contentView.setTextColor(dark ? 0xCCFFFFFF : holder.defaultContentColor);
        holder.dateView.setTextColor(dark ? 0x99FFFFFF : holder.defaultDateColor);
        holder.categoryView.setTextColor(dark ? 0x99FFFFFF : holder.defaultDateColor);
        for (ImageView mark : new ImageView[]{holder.pinView, holder.lockView, holder.reminderView}) {
            if (dark) {
                mark.setColorFilter(0xCCFFFFFF);
            } else {
                mark.clearColorFilter();
            }
        }
    }

    private static String firstSet(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
                return value;
            }
        }
        return "";
    }

    public static class NoteViewHolder extends RecyclerView.ViewHolder {
        final CardView cardView;
        final View backgroundLayout;
        final TextView titleView;
        final TextView contentView;
        final TextView dateView;
        final TextView categoryView;
        final ImageView imageView;
        final ImageView pinView;
        final ImageView lockView;
        final ImageView reminderView;
        final CheckBox checkBox;
        final int defaultCardColor;
        final int defaultTitleColor;
        final int defaultContentColor;
        final int defaultDateColor;

        NoteViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_layout);
            backgroundLayout = itemView.findViewById(R.id.note_bg_layout);
            titleView = itemView.findViewById(R.id.note_title);
            contentView = itemView.findViewById(R.id.note_content);
            dateView = itemView.findViewById(R.id.note_date);
            categoryView = itemView.findViewById(R.id.note_category);
            imageView = itemView.findViewById(R.id.note_image);
            pinView = itemView.findViewById(R.id.note_pin);
            lockView = itemView.findViewById(R.id.note_lock);
            reminderView = itemView.findViewById(R.id.note_reminder);
            checkBox = itemView.findViewById(R.id.note_check);
            defaultCardColor = cardView.getCardBackgroundColor().getDefaultColor();
            defaultTitleColor = titleView.getCurrentTextColor();
            defaultContentColor = contentView.getCurrentTextColor();
            defaultDateColor = dateView.getCurrentTextColor();
        }
    }
}
