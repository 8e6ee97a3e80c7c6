// Replacement for the pixlui library's EditText (com.neopixl.pixlui), which no registry serves.
// Written from this app's calls only: an AppCompat EditText with a selection-menu listener, tappable
// links, undo/redo, ruled lines and a font loaded from the assets.
package com.neopixl.pixlui.components.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

public class EditText extends AppCompatEditText {

    /**
     * Told when a link found by {@link #gatherLinksForText()} is tapped. url is the link as
     * Linkify writes it (for example "http://example.com", "mailto:a@b.c" or "tel:123").
     */
    public interface OnTextLinkClickListener {
        void onTextLinkClick(View textView, String url);
    }

    private EditTextMenuListener menuListener;
    private OnTextLinkClickListener linkClickListener;
    private boolean gatherLinks;
    private boolean drawLine;
    private Paint linePaint;
    private Rect lineBounds;
    private List<Edit> undoList;
    private List<Edit> redoList;
    private boolean applyingHistory;

    public EditText(Context context) {
        super(context);
        init();
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.LTGRAY);
        lineBounds = new Rect();
        undoList = new ArrayList<>();
        redoList = new ArrayList<>();
        addTextChangedListener(new HistoryWatcher());
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return menuListener == null || !menuListener.onMenuShow();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                if (menuListener != null) {
                    menuListener.onMenuDismiss();
                }
            }
        });
    }

    public void setEditTextMenuListener(EditTextMenuListener listener) {
        menuListener = listener;
    }

    public void setOnTextLinkClickListener(OnTextLinkClickListener listener) {
        linkClickListener = listener;
    }

    /**
     * Marks web addresses, e-mail addresses and phone numbers in the text as links, and keeps
     * marking them as the text changes. A tap on one goes to the OnTextLinkClickListener.
     */
    public void gatherLinksForText() {
        gatherLinks = true;
        findLinks();
    }

    /**
     * Brings the links and the ruled lines up to date with the current text.
     */
    public void refresh() {
        if (gatherLinks) {
            findLinks();
        }
        invalidate();
    }

    /**
     * Sets the typeface from a font file in the assets. Returns false, leaving the typeface as it
     * was, when the file can't be loaded.
     */
    public boolean setCustomFont(Context ctx, String font) {
        try {
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), font));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    /**
     * Turns notebook lines under every text line on or off; they continue to the bottom of the view.
     */
    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
        invalidate();
    }

    /**
     * The colour of the ruled lines, as Color.parseColor reads it (for example "#F3CFB5").
     */
    public void setLineColor(String color) {
        linePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * Takes back the last text change made since the text was last set. Does nothing when there is
     * none.
     */
    public void exeUndo() {
        if (undoList.isEmpty()) {
            return;
        }
        Edit edit = undoList.remove(undoList.size() - 1);
        if (apply(edit.start, edit.after, edit.before)) {
            redoList.add(edit);
        }
        notifyHistory();
    }

    /**
     * Makes again the last change that exeUndo took back. Does nothing when there is none.
     */
    public void exeRedo() {
        if (redoList.isEmpty()) {
            return;
        }
        Edit edit = redoList.remove(redoList.size() - 1);
        if (apply(edit.start, edit.before, edit.after)) {
            undoList.add(edit);
        }
        notifyHistory();
    }

    private void notifyHistory() {
        if (menuListener != null) {
            menuListener.updateURState(!undoList.isEmpty(), !redoList.isEmpty());
        }
    }

    /** Replaces current (which must stand at start) by replacement, without recording it. */
    private boolean apply(int start, CharSequence current, CharSequence replacement) {
        Editable text = getText();
        if (text == null || start + current.length() > text.length()) {
            undoList.clear();
            redoList.clear();
            return false;
        }
        applyingHistory = true;
        try {
            text.replace(start, start + current.length(), replacement);
        } finally {
            applyingHistory = false;
        }
        setSelection(start + replacement.length());
        return true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // A whole new text starts a fresh history (the constructor calls this before init).
        if (undoList != null) {
            undoList.clear();
            redoList.clear();
            notifyHistory();
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (menuListener != null) {
            menuListener.onSelectedAreChanged(selStart, selEnd);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && gatherLinks && linkClickListener != null
                && getSelectionStart() == getSelectionEnd()) {
            Editable text = getText();
            int offset = getOffsetForPosition(event.getX(), event.getY());
            if (text != null && offset >= 0) {
                for (TextLinkSpan link : text.getSpans(offset, offset, TextLinkSpan.class)) {
                    if (text.getSpanStart(link) <= offset && offset < text.getSpanEnd(link)) {
                        linkClickListener.onTextLinkClick(this, link.url);
                        break;
                    }
                }
            }
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawLine) {
            int left = getPaddingLeft();
            int right = getWidth() - getPaddingRight();
            int lineHeight = getLineHeight();
            int y = getPaddingTop();
            for (int i = 0; i < getLineCount(); i++) {
                getLineBounds(i, lineBounds);
                y = lineBounds.bottom - 1;
                canvas.drawLine(left, y, right, y, linePaint);
            }
            int bottom = getScrollY() + getHeight() - getPaddingBottom();
            for (y += lineHeight; lineHeight > 0 && y < bottom; y += lineHeight) {
                canvas.drawLine(left, y, right, y, linePaint);
            }
        }
        super.onDraw(canvas);
    }

    private void findLinks() {
        Editable text = getText();
        if (text == null) {
            return;
        }
        for (TextLinkSpan old : text.getSpans(0, text.length(), TextLinkSpan.class)) {
            text.removeSpan(old);
        }
        SpannableString plain = new SpannableString(text.toString());
        if (!Linkify.addLinks(plain, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS)) {
            return;
        }
        for (URLSpan url : plain.getSpans(0, plain.length(), URLSpan.class)) {
            text.setSpan(new TextLinkSpan(url.getURL()), plain.getSpanStart(url), plain.getSpanEnd(url),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Records each change for undo, and re-marks links after it when asked to. */
    private class HistoryWatcher implements TextWatcher {
        private CharSequence removed = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!applyingHistory) {
                removed = new SpannableStringBuilder(s, start, start + count);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!applyingHistory) {
                undoList.add(new Edit(start, removed, new SpannableStringBuilder(s, start, start + count)));
                redoList.clear();
                notifyHistory();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (gatherLinks) {
                findLinks();
            }
        }
    }

    private static final class Edit {
        final int start;
        final CharSequence before;
        final CharSequence after;

        Edit(int start, CharSequence before, CharSequence after) {
            this.start = start;
            this.before = before;
            this.after = after;
        }
    }

    /** Draws as a link; taps reach the listener through onTouchEvent. */
    private static final class TextLinkSpan extends ClickableSpan {
        final String url;

        TextLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
        }
    }
}
