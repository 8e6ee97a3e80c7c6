/*
 * Static helpers for note text. They pick the date label shown for a note and turn a note's stored
 * title and body into display spans or checklist items. They also find paragraph bounds, line ends
 * and the cursor line in an EditText's Layout, add or remove bullet spans on a line, pull a
 * category id out of a string and capitalize words. Both parse methods first pass the trimmed body
 * through the private limit step, which cuts it to 300 characters. They then turn "[x]" and "[ ]"
 * markers into struck-through HTML or CheckListItem objects. The Layout-based methods return -1 or
 * 0 when the EditText has no layout yet.
 */
package notes.notebook.android.mynotes.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.biometrics.strings.CommonStrings;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import notes.notebook.android.mynotes.edit.bullet.BulletSpanInfo;
import notes.notebook.android.mynotes.edit.bullet.MyBulletSpan;
import notes.notebook.android.mynotes.edit.bullet.MyBulletSpanHelper;
import notes.notebook.android.mynotes.models.CheckListItem;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.utils.date.DateHelper;

public class TextHelper {
    /**
     * A time_mode of 2 forces the alarm date; any other mode uses the stored sorting_column
     * preference. Every key but "alarm", including an empty one, falls into the shared show-date
     * branch.
     */
    public static String getDateText(Context ctx, Note note, int time_mode) {
        // MODE_MULTI_PROCESS makes the preferences file be re-checked on load, so values written
        // by another process are seen.
        SharedPreferences sp = ctx.getSharedPreferences(
                "notes.easy.android.mynotes_preferences",
                Context.MODE_MULTI_PROCESS);

        String date_text = "";
        String key = "";
        if(2 == time_mode) {
            key = "alarm";
        } else {
            key = sp.getString("sorting_column", "");
        }
        switch (key) {
            case "alarm":
                // A null alarm shows the no_reminder_set string. Otherwise the alarm text is
                // parsed with Long.parseLong, so non-numeric text throws NumberFormatException,
                // and it is always formatted prettified.
                date_text = null == note.getAlarm() ?
                        ctx.getString(mindnotes.note.notepad.notebook.memo.stickynotes.R.string.no_reminder_set)
                        : DateHelper.getDdMmYyFormatDate(Long.parseLong(note.getAlarm()), true);
                break;
            case "show_date":
            case "last_modification":
            case "user_last_modification":
            default: {
                // Whether the show date is prettified follows settings_prettified_dates, which
                // defaults to true.
                date_text = DateHelper.getDdMmYyFormatDate(
                        note.getShowDate(),
                        sp.getBoolean("settings_prettified_dates", true));
            }
            break;
        }
        return date_text;
    }

    /**
     * 获取指定行所在段落的起始位置；
     *
     * @param lineNumber 指定行号，从0开始；
     */
    public static int getThisLineStart(EditText editText, int lineNumber) {
        Layout layout = editText.getLayout();

        int start = 0;
        try {
            if (lineNumber > 0) {
                start = layout.getLineStart(lineNumber);
                if (start > 0) {

                    String all_text = editText.getText().toString();

                    char start_char = all_text.charAt(start - 1);
                    while (start_char != '\n') {
                        if (lineNumber > 0) {
                            start = layout.getLineStart(--lineNumber);
                            if (start > 1) {
                                start_char = all_text.charAt(start - 1);
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception, such as a null layout, is swallowed and the last computed start is
        // returned, 0 if none was computed.
        return start;
    }

    /**
     * 获取指定行的结束位置；
     *
     * @param lineNumber 指定行号，从0开始；
     */
    public static int getThisLineEnd(EditText editText, int lineNumber) {
        Layout layout = editText.getLayout();

        int end = -1;

        try {
            // Layout.getLineEnd is the offset just past the line's last character. A line number
            // outside 0..getLineCount()-1, or a thrown exception, leaves -1.
            end = lineNumber >= 0 && lineNumber < layout.getLineCount()
                    ? layout.getLineEnd(lineNumber) : -1;
        } catch (Exception e) {
            // Do nothing
        }
        return end;
    }

    /**
     * Returns a two-element array: the title as a plain SpannedString and the preview body as
     * HTML-parsed spans.
     */
    public static Spanned[] parseTitleAndContent(Note note) {

        String title = note.getTitle();
        String content = note.getContent().trim();

        // The body is cut to 300 characters with "..." appended only when it is longer; "-#-"
        // sequences become newlines first.
        content = limit(content, 300, false, true);

        if (note.isLocked()) {
            if (!note.getTitle().equals(title)) {
                if (title.length() > 3) {
                    title = limit(title, 4, false, false);
                }
            }

            // A locked note's preview body is always blanked, whatever limit produced.
            content = "";
        }

        Spanned content_note;

        // Only a non-empty checklist gets strike-through; other notes just have their markers
        // stripped in the else branch.
        if ((note.isChecklist()) && !TextUtils.isEmpty(content)) {

            try {
                // Trace: "[x]milk\n[ ]eggs" becomes "[x]<del>milk<br/>[ ]eggs". The loop then
                // inserts "</del>" before the next "<br/>", and the final replace yields
                // "<del>milk</del><br/>eggs".
                String html = content.replace("[x]", "[x]<del>").replace("[ ]", "[ ]")
                        .replace(System.getProperty("line.separator"), "<br/>");

                StringBuffer sb = new StringBuffer(html);
                int j = 0;
                // Each "[x]" closes its <del> at the next "<br/>", or at the end of the text for
                // the last line. Setting j one past the marker finds the next one; the insert lies
                // after str_index, so found indexes stay valid.
                while (sb.indexOf("[x]", j) >= 0) {
                    int str_index = sb.indexOf("[x]", j);
                    int br_index = sb.indexOf("<br/>", str_index);

                    if (br_index < 0) {
                        sb.append("</del>");
                    } else {
                        sb.insert(br_index, "</del>");
                    }
                    j = str_index + 1;
                }

                html = sb.toString()
                        .replace("[ ]", "")
                        .replace("[x]", "")
                        .replace(System.getProperty("line.separator"), "<br/>");
                content_note = Html.fromHtml(html);
            } catch (Exception e) {

                // If building the HTML throws, the preview falls back to the same text with
                // markers removed and no strike-through, and the error is logged.
                content = content
                        .replace("[x]", "")
                        .replace("[ ]", "")
                        .replace(System.getProperty("line.separator"), "<br/>");

                content_note = Html.fromHtml(content);
                Log.w("TextHelper", e);
            }
        } else {
            content = content
                    .replace("[x]", "")
                    .replace("[ ]", "")
                    .replace(System.getProperty("line.separator"), "<br/>");
            content_note = Html.fromHtml(content);
        }

        Spanned title_span = new SpannedString(title);
        return new Spanned[] {title_span, content_note};
    }

    /**
     * The element types depend on the note: a non-empty checklist yields {title Spanned,
     * List<CheckListItem>}; any other note, or a failed parse, yields {title Spanned, content
     * Spanned}. Callers must check the second element's type.
     */
    public static Object[] parseTitleAndContentItem(Context context, Note note) {
        List<CheckListItem> itemList = null;

        String title = note.getTitle();
        String content = note.getContent().trim();

        content = limit(content, 300, false, true);

        if (note.isLocked()) {
            if (!note.getTitle().equals(title)) {
                if (title.length() > 3) {
                    title = limit(title, 4, false, false);
                }
            }

            content = "";
        }

        Spanned content_note;

        if ((note.isChecklist()) && !TextUtils.isEmpty(content)) {
            try {
                String html = content
                        .replace(System.getProperty("line.separator"), "<br/>");

                StringBuffer sb = new StringBuffer(html);

                itemList = new ArrayList<>();
                int j = 0;
                // Each pass takes whichever of "[x]" and "[ ]" comes first from j and makes one
                // item, checked only for "[x]". The loop ends when neither marker remains.
                while ( (sb.indexOf("[x]", j) >= 0)
                        || (sb.indexOf("[ ]", j) >= 0) ) {
                    CheckListItem item = new CheckListItem();

                    int str_check_yes_index = sb.indexOf("[x]", j);
                    int str_check_no_index  = sb.indexOf("[ ]", j);

                    int content_index = 0;
                    if ((str_check_yes_index >= 0)
                            && ((str_check_no_index < 0)
                            || ((str_check_no_index >= 0)
                            && (str_check_yes_index < str_check_no_index)))) {
                        item.setChecked(true);
                        content_index = str_check_yes_index;
                    } else if ((str_check_no_index >= 0)
                            && ((str_check_yes_index < 0)
                            || ((str_check_yes_index >= 0)
                            && (str_check_no_index < str_check_yes_index)))) {
                        item.setChecked(false);
                        content_index = str_check_no_index;
                    }

                    // Item text runs from just after the 3-character marker to the next "<br/>",
                    // or to the end. In "[x]milk<br/>[ ]eggs" the first item is substring(3, 7) =
                    // "milk", and "[ ]" at 12 gives substring(15) = "eggs".
                    int br_index = sb.indexOf("<br/>", content_index);
                    if (br_index < 0) {
                        item.setText(sb.substring( 3 + content_index));
                    } else {
                        item.setText(sb.substring( 3 + content_index, br_index));
                    }

                    // Moving one past the chosen marker makes the next indexOf skip it. Any "..."
                    // added by limit stays on the last item's text.
                    j = content_index + 1;
                    itemList.add(item);
                }

                Spanned title_span = new SpannedString(title);
                return new Object[]{title_span, itemList};

            } catch (Exception e) {

                // On failure the method falls back to the same strike-through HTML preview as
                // parseTitleAndContent. If that also throws, it uses the marker-stripped text.
                try {
                    String html = content.replace("[x]", "[x]<del>").replace("[ ]", "[ ]")
                            .replace(System.getProperty("line.separator"), "<br/>");

                    StringBuffer sb = new StringBuffer(html);
                    int j = 0;
                    while (sb.indexOf("[x]", j) >= 0) {
                        int str_index = sb.indexOf("[x]", j);
                        int br_index = sb.indexOf("<br/>", str_index);

                        if (br_index < 0) {
                            sb.append("</del>");
                        } else {
                            sb.insert(br_index, "</del>");
                        }
                        j = str_index + 1;
                    }

                    html = sb.toString()
                            .replace("[ ]", "")
                            .replace("[x]", "")
                            .replace(System.getProperty("line.separator"), "<br/>");
                    content_note = Html.fromHtml(html);
                } catch (Exception e1) {
                    content = content
                            .replace("[x]", "")
                            .replace("[ ]", "")
                            .replace(System.getProperty("line.separator"), "<br/>");

                    content_note = Html.fromHtml(content);
                    Log.w("TextHelper", "e1 " + e1);
                }
            }
        } else {
            content = content
                    .replace("[x]", "")
                    .replace("[ ]", "")
                    .replace(System.getProperty("line.separator"), "<br/>");
            content_note = Html.fromHtml(content);
        }
        Spanned title_span = new SpannedString(title);
        return new Object[]{title_span, content_note};
    }

    /**
     * Replaces "-#-" with newlines, then truncates to output_length and appends "..." when
     * add_points is set. Text already within the limit is returned unchanged, without "...".
     */
    private static String limit(String text, int output_length, boolean cut_last_string_printed, boolean add_points) {

        if(!TextUtils.isEmpty(text) && text.contains("-#-")){
            text = text.replace("-#-", "\n") ;
        }

        StringBuilder content = new StringBuilder(text);

        // Position of the last line separator, found through the system property named by
        // CommonStrings.lineSeparatorProperty; -1 when absent.
        int next_line_position = content.lastIndexOf(
                System.getProperty(CommonStrings.lineSeparatorProperty));

        // With cut_last_string_printed false, a 500-character body and output_length 300 keep 300
        // characters plus "..." (303 in all); a 200-character body gives -1, meaning no cut. When
        // the flag is set and the last separator lies before output_length, the cut falls at that
        // separator.
        output_length = cut_last_string_printed && next_line_position < output_length
                ? next_line_position : (output_length < content.length() ? output_length : -1);

        if(-1 != output_length) {
            content.setLength(output_length);
            if(add_points) {
                content.append("...");
            }
        }

        return content.toString();
    }

    public static String getAlternativeTitle(Context ctx, Note note, Spanned des) {

        // A non-empty description wins. Otherwise the title is the app name, the creation label
        // and the short creation date-time, joined by spaces.
        if (des.length() > 0) {
            return des.toString();
        }
        return ctx.getString(R.string.app_name) +
                " " + ctx.getString(mindnotes.note.notepad.notebook.memo.stickynotes.R.string.creation ) +
                " " + DateHelper.getDateTimeShort(ctx, note.getCreation());
    }

    /**
     * Returns the visual line that holds cursor_position. It returns -1 for a null EditText, for a
     * layout not yet built, or for a position of -1.
     */
    public static int getCurrentCursorLine(EditText editText, int cursor_position) {

        if (null == editText) {
            return -1;
        }

        Layout layout = editText.getLayout();
        if (null == layout) {
            return -1;
        }

        int selectionStart = cursor_position;
        int line = -1;

        if (selectionStart != -1) {
            line = layout.getLineForOffset(selectionStart);
        }
        return line;
    }

    public static int getCurrentCursorLine(EditText editText) {

        if (null == editText) {
            return -1;
        }

        // Same as the overload above, but reads the position from the text's selection start,
        // which is -1 when there is no selection.
        int selectionStart = Selection.getSelectionStart(editText.getText());
        Layout layout = editText.getLayout();
        if (null == layout) {
            return -1;
        }

        int line = -1;
        if (selectionStart != -1) {
            line = layout.getLineForOffset(selectionStart);
        }
        return line;
    }

    /**
     * 为当前行添加、更新或移除bulletSpan；
     */
    public static void loadInitBulletSpan(
            Editable editable, EditText editText, String bulletName, int curLine) {

        // level and group default to 1 and "none yet". They are taken from the previous line only
        // when that line carries a bullet of the same name; otherwise a new group is created.
        int level = 1;
        int group = -1;

        BulletSpanInfo lineInfo = MyBulletSpanHelper.getLineInfoByLine(editText, curLine);
        if (null == lineInfo) {
            return;
        }

        BulletSpanInfo spanInfo = MyBulletSpanHelper.getPreLineInfo(editText, curLine);

        if (lineInfo.getLineStart() == lineInfo.getLineEnd()) {//当前行没有字符；

            if (spanInfo != null && spanInfo.isSameName(bulletName)) {
                MyBulletSpan myBulletSpan = spanInfo.getMyBulletSpan();
                if (myBulletSpan != null) {
                    level = myBulletSpan.getNlLevel();
                    group = myBulletSpan.getNlGroup();
                }
            }
            if (-1 == group) {
                group = MyBulletSpanHelper.createNewGroup(editText);
            }

            if (!(editable.toString().startsWith("\u200b", lineInfo.getLineStart()))) {
                editable.insert(lineInfo.getLineStart(), "\u200b");
            }

            // The span covers just the anchor character. SPAN_INCLUSIVE_INCLUSIVE lets text typed
            // at either edge join the span, while the image span stays EXCLUSIVE on the one
            // character.
            lineInfo.setLineEnd(lineInfo.getLineStart() + 1);

            MyBulletSpan myBulletSpan = new MyBulletSpan(editText, bulletName, level, group);

            editable.setSpan(myBulletSpan,
                    lineInfo.getLineStart(),
                    lineInfo.getLineEnd(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            //将图片显示范围限定在行首字符；
            editable.setSpan(myBulletSpan.myImageSpan,
                    lineInfo.getLineStart(),
                    lineInfo.getLineStart() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {//行里有字符的模式；
            MyBulletSpan bulletSpanTarget = lineInfo.getMyBulletSpan();
            if (bulletSpanTarget != null ) {
                // Applying the same bullet name again removes both spans, toggling it off, and
                // re-sorts the remaining group. A different name relabels the whole group instead.
                if (bulletName.equals(bulletSpanTarget.getNlName())) {
                    editable.removeSpan(bulletSpanTarget);
                    editable.removeSpan(bulletSpanTarget.myImageSpan);

                    //重新排序；
                    MyBulletSpanHelper.sortAllSpanByGroup(editText, bulletSpanTarget.getNlGroup());
                } else {
                    MyBulletSpanHelper.updateAllSpanInfoByGroup(editText, bulletName, bulletSpanTarget.getNlGroup());
                }
            } else {//当前行普通文本；
                if (spanInfo != null && spanInfo.isSameName(bulletName)) {
                    MyBulletSpan myBulletSpan = spanInfo.getMyBulletSpan();
                    if (myBulletSpan != null) {
                        level = myBulletSpan.getNlLevel();
                        group = myBulletSpan.getNlGroup();
                    }
                }
                if (-1 == group) {
                    group = MyBulletSpanHelper.createNewGroup(editText);
                }

                if (!editable.toString().startsWith("\u200b", lineInfo.getLineStart())) {
                    editable.insert(lineInfo.getLineStart(), "\u200b");
                }

                lineInfo.setLineEnd(lineInfo.getLineStart() + 1);

                MyBulletSpan myBulletSpan = new MyBulletSpan(editText, bulletName, level, group);

                editable.setSpan(myBulletSpan,
                        lineInfo.getLineStart(),
                        lineInfo.getLineEnd(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                //将图片显示范围限定在行首字符；
                editable.setSpan(myBulletSpan.myImageSpan,
                        lineInfo.getLineStart(),
                        lineInfo.getLineStart() + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Only this plain-text path re-sorts the group after adding; the empty-line path
                // above does not.
                MyBulletSpanHelper.sortAllSpanByGroup(editText, group);
            }
        }
    }

    /**
     * 从字符串中提取category_id
     *
     * @param intent
     */
    public static String checkIntentCategory(String intent){

        // Returns the digits after the first "category_id=" match, with optional spaces around
        // '=', or null when none is found. Example: "a;category_id = 12;b" gives "12".
        String file_path = null;

        Pattern pattern = Pattern.compile("category_id\\s*=\\s*([\\d]+)");
        Matcher matcher = pattern.matcher(intent);
        if (matcher.find() && matcher.group(1) != null) {
            file_path = matcher.group(1).trim();
        }
        return  file_path;
    }

    public static String capitalize(String s) {

        // s must hold at least one character for substring(0, 1). Only the first character is
        // upper-cased and the rest lower-cased in the default locale, so "hELLO" becomes "Hello".
        String f = s.substring(0, 1).toUpperCase(Locale.getDefault());
        String sl = s.substring(1).toLowerCase(Locale.getDefault());
        return f + sl;
    }
}
