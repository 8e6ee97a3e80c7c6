package notes.notebook.android.mynotes.edit.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.neopixl.pixlui.components.edittext.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.ItemDragCallback;
import notes.notebook.android.mynotes.view.ScrollGridLayoutManager;

/**
 * One paragraph of a note below its main text: a text field followed by the pictures that belong
 * to it. A note's content holds the main text and then each paragraph's text, joined by "-#-"; a
 * picture of paragraph n has order n. The editor (PicClicklistener) hears of taps on pictures,
 * pictures dragged into a new order, touches and focus changes of the text field, and every change
 * of its text.
 */
public class BaseEditView {

    /** What a paragraph reports to the editor. */
    public interface PicClicklistener {

        /** A picture was tapped; picKey is its position among the paragraph's pictures. */
        void onPicClick(Attachment att, int picKey);

        /**
         * Pictures were dragged into a new order: allList in the new order, the position the
         * dragged one was dropped at, the paragraph's order, and the pictures as they were before.
         */
        void onBaseViewDragFinish(List<Attachment> allList, int toPosition, int order, List<Attachment> removeList);

        /** The text field was touched. */
        void onEditTouch();

        /** The text field gained (true) or lost (false) the focus. */
        void onFocusChange(boolean hasFocus);

        /**
         * The text changed: s and its field, the text's length before and now, the start of the
         * change and the end of what was typed there (equal to the start for a deletion), and
         * whether the length now differs from the length the paragraph was loaded with.
         */
        void onEditAfter(Editable s, EditText curEt, int textLenBef, int textLenNow,
                         int index, int len_text, boolean hasChanged);
    }

    private final Context context;
    private final View baseView;
    private final EditText mEditText;
    private final RecyclerView gridView;
    private final List<Attachment> attachments = new ArrayList<>();
    private final PicAdapter picAdapter = new PicAdapter();
    private PicClicklistener clickListener;
    private int mOrder;
    private int initLength;
    /** Goes up each time a picture is drawn over, so that pictures are loaded anew, not from cache. */
    private int redrawVersion;

    public BaseEditView(Context context) {
        this.context = context;
        baseView = LayoutInflater.from(context).inflate(R.layout.base_edit_view, null, false);
        baseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mEditText = baseView.findViewById(R.id.base_edit_text);
        gridView = baseView.findViewById(R.id.base_pic_grid);

        // Same columns as the main picture grid: 4 in landscape, 3 on a tablet, else 2.
        int columns = 2;
        if (ScreenUtils.isScreenOriatationLandscap(context)) {
            columns = 4;
        } else if (ScreenUtils.isPad(context)) {
            columns = 3;
        }
        gridView.setLayoutManager(new ScrollGridLayoutManager(context, columns, RecyclerView.VERTICAL, false));
        gridView.setAdapter(picAdapter);
        new ItemTouchHelper(new ItemDragCallback(new DragCallback())).attachToRecyclerView(gridView);

        mEditText.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && clickListener != null) {
                clickListener.onEditTouch();
            }
            return false;
        });
        mEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (clickListener != null) {
                clickListener.onFocusChange(hasFocus);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            private int lengthBefore;
            private int changeStart;
            private int changeEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lengthBefore = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeStart = start;
                changeEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (clickListener != null) {
                    clickListener.onEditAfter(s, mEditText, lengthBefore, s.length(), changeStart, changeEnd,
                            s.length() != initLength);
                }
            }
        });
    }

    public void setClickListener(PicClicklistener clickListener) {
        this.clickListener = clickListener;
    }

    public EditText getmEditText() {
        return mEditText;
    }

    /** The paragraph's view, to be put in the editor's layout. */
    public View getBaseView() {
        return baseView;
    }

    public RecyclerView getGridView() {
        return gridView;
    }

    public int getmOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    /** The length of the text the paragraph was loaded with. */
    public void setInitLength(int initLength) {
        this.initLength = initLength;
    }

    public String getContent() {
        return mEditText.getText() == null ? "" : mEditText.getText().toString();
    }

    public void setContent(String content) {
        mEditText.setText(content);
    }

    public Editable getEditable() {
        return mEditText.getText();
    }

    /** True while the paragraph's text field has the focus. */
    public boolean isFocusable() {
        return mEditText.hasFocus();
    }

    public void setTypeface(Typeface typeface) {
        mEditText.setTypeface(typeface);
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public int getAttachmentSize() {
        return attachments.size();
    }

    public void addAttachment(Attachment attachment) {
        attachments.add(attachment);
        picAdapter.notifyItemInserted(attachments.size() - 1);
        gridView.setVisibility(View.VISIBLE);
    }

    public void removeAttachment(Attachment attachment) {
        int index = attachments.indexOf(attachment);
        if (index < 0) {
            return;
        }
        attachments.remove(index);
        picAdapter.notifyItemRemoved(index);
        if (attachments.isEmpty()) {
            gridView.setVisibility(View.GONE);
        }
    }

    /** One of the pictures was drawn over in the sketch screen: shows the pictures again. */
    public void updateRedrawing() {
        redrawVersion++;
        picAdapter.notifyDataSetChanged();
    }

    /** Puts attachment in place of the picture at index (after the picture was edited). */
    public void replaceAttach(Attachment attachment, int index) {
        if (index < 0 || index >= attachments.size()) {
            return;
        }
        attachments.set(index, attachment);
        picAdapter.notifyItemChanged(index);
    }

    private class PicAdapter extends RecyclerView.Adapter<PicHolder> {

        @NonNull
        @Override
        public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PicHolder(LayoutInflater.from(context).inflate(R.layout.item_base_edit_pic, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PicHolder holder, int position) {
            Attachment attachment = attachments.get(position);
            Glide.with(context.getApplicationContext()).load(attachment.getUri())
                    .signature(new ObjectKey(redrawVersion)).centerCrop().into(holder.picture);
            holder.itemView.setOnClickListener(view -> {
                int current = holder.getBindingAdapterPosition();
                if (clickListener != null && current != RecyclerView.NO_POSITION) {
                    clickListener.onPicClick(attachments.get(current), current);
                }
            });
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }
    }

    private static class PicHolder extends RecyclerView.ViewHolder {
        final ImageView picture;

        PicHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.base_pic_img);
        }
    }

    /** Long-press drag in any direction reorders the pictures; the editor hears of it on drop. */
    private class DragCallback implements ItemDragCallback.ItemMoveAdapter {
        private List<Attachment> before;
        private int dropPosition = RecyclerView.NO_POSITION;

        @Override
        public void onItemMove(int from, int to) {
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                return;
            }
            if (before == null) {
                before = new ArrayList<>(attachments);
            }
            attachments.add(to, attachments.remove(from));
            picAdapter.notifyItemMoved(from, to);
            dropPosition = to;
        }

        @Override
        public void onItemDrop() {
            if (before != null && !before.equals(attachments) && clickListener != null) {
                clickListener.onBaseViewDragFinish(new ArrayList<>(attachments), dropPosition, mOrder, before);
            }
            before = null;
            dropPosition = RecyclerView.NO_POSITION;
        }
    }
}
