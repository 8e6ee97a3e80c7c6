package notes.notebook.android.mynotes.edit.bullet;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.LinkedHashSet;
import java.util.Set;

import notes.notebook.android.mynotes.constant.Constants;

/**
 * Keeps the editor's list items (MyBulletSpan) in shape while the user types. The editor calls it
 * after every change of its text with the changed range [start, end): text was deleted at start
 * when end &lt;= start, else the text in the range was typed or pasted.
 * <ul>
 * <li>A line break typed in an item starts the next item of the same list on the new line.</li>
 * <li>A line break typed at the end of an empty item ends the list there: the item goes and the
 * line stays, empty and plain.</li>
 * <li>Deleting an item's marker (the zero-width space that starts it) turns its line into plain
 * text; joining an item's line to the line above removes its marker.</li>
 * <li>Text typed in front of a marker moves the marker back to the start of the line.</li>
 * </ul>
 * The items of every list that changed are then numbered again.
 */
public class BulletContorller {

    private static final char MARKER = Constants.ZERO_WIDTH_SPACE_STR.charAt(0);

    /** True while this class changes the text itself, whose own changes come back here. */
    private boolean working;

    public void executeInputAction(EditText editText, Editable s, int start, int end) {
        if (working || editText == null || s == null) {
            return;
        }
        working = true;
        try {
            Set<Integer> groups = new LinkedHashSet<>();
            fixItems(s, true, groups);
            continueLists(editText, s, start, end, groups);
            fixItems(s, true, groups);
            for (int group : groups) {
                MyBulletSpanHelper.sortAllSpanByGroup(editText, group);
            }
        } finally {
            working = false;
        }
    }

    public void executeDeleteAction(EditText editText, Editable s, int start, int end) {
        if (working || editText == null || s == null) {
            return;
        }
        working = true;
        try {
            Set<Integer> groups = new LinkedHashSet<>();
            fixItems(s, false, groups);
            for (int group : groups) {
                MyBulletSpanHelper.sortAllSpanByGroup(editText, group);
            }
        } finally {
            working = false;
        }
    }

    /**
     * Each item's span runs from its marker to the end of its paragraph. Items whose marker is gone
     * become plain text; a marker left inside a paragraph goes to its start after typing, and is
     * removed after a deletion joined two lines (or when the paragraph already starts an item).
     */
    private void fixItems(Editable s, boolean typing, Set<Integer> groups) {
        for (MyBulletSpan item : s.getSpans(0, s.length(), MyBulletSpan.class)) {
            int marker = s.getSpanStart(item.myImageSpan);
            if (marker < 0 || marker >= s.length() || s.charAt(marker) != MARKER) {
                s.removeSpan(item);
                s.removeSpan(item.myImageSpan);
                groups.add(item.getNlGroup());
                continue;
            }
            int paragraphStart = MyBulletSpanHelper.paragraphStart(s, marker);
            if (paragraphStart != marker) {
                boolean free = s.charAt(paragraphStart) != MARKER;
                s.removeSpan(item.myImageSpan);
                s.delete(marker, marker + 1);
                if (!typing || !free) {
                    s.removeSpan(item);
                    groups.add(item.getNlGroup());
                    continue;
                }
                s.insert(paragraphStart, Constants.ZERO_WIDTH_SPACE_STR);
                s.setSpan(item.myImageSpan, paragraphStart, paragraphStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                marker = paragraphStart;
            }
            int paragraphEnd = MyBulletSpanHelper.paragraphEnd(s, marker);
            if (s.getSpanStart(item) != marker || s.getSpanEnd(item) != paragraphEnd) {
                s.setSpan(item, marker, paragraphEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /** Handles each line break typed or pasted in [start, end). */
    private void continueLists(EditText editText, Editable s, int start, int end, Set<Integer> groups) {
        int position = Math.max(0, start);
        int limit = Math.min(end, s.length());
        while (position < limit) {
            int lineBreak = TextUtils.indexOf(s, Constants.CHAR_NEW_LINE, position, limit);
            if (lineBreak < 0) {
                return;
            }
            int itemStart = MyBulletSpanHelper.paragraphStart(s, lineBreak);
            MyBulletSpan item = MyBulletSpanHelper.spanAt(s, itemStart, lineBreak);
            int next = lineBreak + 1;
            position = next;
            if (item == null) {
                continue;
            }
            int nextEnd = MyBulletSpanHelper.paragraphEnd(s, next);
            if (isEmptyItem(s, itemStart, lineBreak) && nextEnd == next) {
                s.removeSpan(item);
                s.removeSpan(item.myImageSpan);
                s.delete(itemStart, next);
                groups.add(item.getNlGroup());
                limit -= next - itemStart;
                position = itemStart;
                continue;
            }
            if (next < s.length() && s.charAt(next) == MARKER) {
                continue;
            }
            s.insert(next, Constants.ZERO_WIDTH_SPACE_STR);
            MyBulletSpan added = new MyBulletSpan(editText, item.getNlName(), item.getNlLevel(), item.getNlGroup());
            s.setSpan(added, next, MyBulletSpanHelper.paragraphEnd(s, next), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            s.setSpan(added.myImageSpan, next, next + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            groups.add(item.getNlGroup());
            limit++;
            position = next + 1;
        }
    }

    /** True when the item holds nothing but its marker. */
    private static boolean isEmptyItem(CharSequence s, int start, int end) {
        for (int i = start; i < end; i++) {
            if (s.charAt(i) != MARKER) {
                return false;
            }
        }
        return true;
    }
}
