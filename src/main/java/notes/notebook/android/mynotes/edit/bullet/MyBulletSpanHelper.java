package notes.notebook.android.mynotes.edit.bullet;

import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import notes.notebook.android.mynotes.constant.Constants;

/**
 * Finds, numbers and restyles the list items (MyBulletSpan) of an editor's text.
 * <p>
 * A line is the editor's layout line once it has been laid out. Before that (a note's lists are
 * put back while its screen is being built) a line is a paragraph of the text. Either way a line's
 * start and end are those of the paragraph it belongs to, the end stopping before the line break.
 */
public class MyBulletSpanHelper {

    private MyBulletSpanHelper() {
    }

    /**
     * The line that holds the start of the editor's selection, or null when there is no selection.
     */
    public static BulletSpanInfo getCurLineInfo(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return null;
        }
        int cursor = editText.getSelectionStart();
        if (cursor < 0) {
            return null;
        }
        return getLineInfoByLine(editText, lineForOffset(editText, cursor));
    }

    /**
     * The given line, or null when the editor has no such line.
     */
    public static BulletSpanInfo getLineInfoByLine(EditText editText, int line) {
        if (editText == null || editText.getText() == null || line < 0) {
            return null;
        }
        Editable text = editText.getText();
        int offset = lineStartOffset(editText, text, line);
        if (offset < 0) {
            return null;
        }
        int start = paragraphStart(text, offset);
        int end = paragraphEnd(text, start);
        return new BulletSpanInfo(line, start, end, spanAt(text, start, end));
    }

    /**
     * The paragraph before the one of the given line, or null when that line is in the first
     * paragraph (or doesn't exist).
     */
    public static BulletSpanInfo getPreLineInfo(EditText editText, int line) {
        BulletSpanInfo current = getLineInfoByLine(editText, line);
        if (current == null || current.getLineStart() == 0) {
            return null;
        }
        int previousStart = paragraphStart(editText.getText(), current.getLineStart() - 1);
        return getLineInfoByLine(editText, lineForOffset(editText, previousStart));
    }

    /**
     * A group number that no list item of the editor uses yet.
     */
    public static int createNewGroup(EditText editText) {
        int max = 0;
        if (editText != null && editText.getText() != null) {
            Editable text = editText.getText();
            for (MyBulletSpan span : text.getSpans(0, text.length(), MyBulletSpan.class)) {
                max = Math.max(max, span.getNlGroup());
            }
        }
        return max + 1;
    }

    /**
     * Numbers the items of the group 1, 2, 3 in text order. Where a plain paragraph stands between
     * two items of the group, the items after it become a list of their own (a new group) and
     * count from 1 again.
     */
    public static void sortAllSpanByGroup(EditText editText, int group) {
        if (editText == null || editText.getText() == null) {
            return;
        }
        Editable text = editText.getText();
        List<MyBulletSpan> items = itemsOfGroup(text, group);
        int index = 0;
        int currentGroup = group;
        int previousEnd = -1;
        for (MyBulletSpan item : items) {
            int start = paragraphStart(text, text.getSpanStart(item));
            if (index > 0 && start != previousEnd + 1) {
                currentGroup = createNewGroup(editText);
                index = 0;
            }
            index++;
            item.setNlGroup(currentGroup);
            if (item.getNlIndex() != index) {
                item.setNlIndex(index);
                refreshMarker(text, item);
            }
            previousEnd = paragraphEnd(text, start);
        }
    }

    /**
     * Gives every item of the group the style name ("Dots" or "digital").
     */
    public static void updateAllSpanInfoByGroup(EditText editText, String name, int group) {
        if (editText == null || editText.getText() == null) {
            return;
        }
        Editable text = editText.getText();
        for (MyBulletSpan item : itemsOfGroup(text, group)) {
            item.setNlName(name);
            refreshMarker(text, item);
        }
        sortAllSpanByGroup(editText, group);
    }

    /** The group's items in text order. */
    private static List<MyBulletSpan> itemsOfGroup(Spanned text, int group) {
        List<MyBulletSpan> items = new ArrayList<>();
        for (MyBulletSpan span : text.getSpans(0, text.length(), MyBulletSpan.class)) {
            if (span.getNlGroup() == group && text.getSpanStart(span) >= 0) {
                items.add(span);
            }
        }
        Collections.sort(items, (a, b) -> Integer.compare(text.getSpanStart(a), text.getSpanStart(b)));
        return items;
    }

    /** Sets the marker again where it is, so that the editor measures and draws it anew. */
    static void refreshMarker(Editable text, MyBulletSpan item) {
        int start = text.getSpanStart(item.myImageSpan);
        if (start >= 0) {
            text.setSpan(item.myImageSpan, start, text.getSpanEnd(item.myImageSpan),
                    text.getSpanFlags(item.myImageSpan));
        }
    }

    /** The item whose span starts at the paragraph start, or null. */
    static MyBulletSpan spanAt(Spanned text, int paragraphStart, int paragraphEnd) {
        for (MyBulletSpan span : text.getSpans(paragraphStart, paragraphEnd, MyBulletSpan.class)) {
            if (text.getSpanStart(span) == paragraphStart) {
                return span;
            }
        }
        return null;
    }

    static int paragraphStart(CharSequence text, int offset) {
        if (offset <= 0) {
            return 0;
        }
        return TextUtils.lastIndexOf(text, Constants.CHAR_NEW_LINE, offset - 1) + 1;
    }

    /** The offset of the paragraph's line break, or the text's end. */
    static int paragraphEnd(CharSequence text, int paragraphStart) {
        int end = TextUtils.indexOf(text, Constants.CHAR_NEW_LINE, paragraphStart);
        return end < 0 ? text.length() : end;
    }

    private static int lineForOffset(EditText editText, int offset) {
        Layout layout = editText.getLayout();
        if (layout != null) {
            return layout.getLineForOffset(offset);
        }
        CharSequence text = editText.getText();
        int line = 0;
        for (int i = 0; i < offset && i < text.length(); i++) {
            if (text.charAt(i) == Constants.CHAR_NEW_LINE) {
                line++;
            }
        }
        return line;
    }

    /** Where the line starts, or -1 when there is no such line. */
    private static int lineStartOffset(EditText editText, CharSequence text, int line) {
        Layout layout = editText.getLayout();
        if (layout != null) {
            return line < layout.getLineCount() ? layout.getLineStart(line) : -1;
        }
        int start = 0;
        for (int i = 0; i < line; i++) {
            int lineBreak = TextUtils.indexOf(text, Constants.CHAR_NEW_LINE, start);
            if (lineBreak < 0) {
                return -1;
            }
            start = lineBreak + 1;
        }
        return start;
    }
}
