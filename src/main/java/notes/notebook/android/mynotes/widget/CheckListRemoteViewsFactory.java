/*
 * Supplies the rows of a checklist widget's collection view. The constructor reads the widget id,
 * a text color string and a font size (default 12) from the binding intent. onDataSetChanged looks
 * up the widget's stored style, loads its note and, if that note is a checklist, parses its
 * content into items with contentToArray. getCount and getViewAt then draw each item. The checkbox
 * icon is chosen by font size band and by whether a text color was given, and checked items are
 * struck through.
 */
package notes.notebook.android.mynotes.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.basenote.BaseNote;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.db.WidgetStyleDBHelper;
import notes.notebook.android.mynotes.ui.adapters.WidgetCheckListBean;
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean;

import org.apache.commons.lang3.StringUtils;

public class CheckListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Stays null until a checklist note is loaded, and returns to null when the note is missing or
     * is not a checklist; getCount then reports zero rows.
     */
    List<WidgetCheckListBean> checkListBeans;
    private final int appWidgetId;
    private final App app;
    public static String FONT_CONTENT_COLOR = "font_content_color";
    public static String FONT_CONTENT_SIZE = "font_content_size";
    /**
     * Stays 0 when the extra is absent or cannot be parsed. Any nonzero value selects the light
     * checkbox icons and white text, so a color that parses to 0 counts as unset.
     */
    private int font_content_color = 0;//字体颜色
    private int fontContentSize;//字体大小
    private long noteId;

    public CheckListRemoteViewsFactory(Application application, Intent intent) {
        app = (App) application;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        String font_content_color = intent.getStringExtra(FONT_CONTENT_COLOR);
        fontContentSize = intent.getIntExtra(FONT_CONTENT_SIZE, 12);
        // A parse failure is only logged, and the color stays 0.
        if (StringUtils.isNotEmpty(font_content_color)) {
            try {
                this.font_content_color = Color.parseColor(font_content_color);
            } catch (Exception e) {
                Log.e("TAG", "e: " + Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        List<NewWidgetStyleBean> newWidgetStyleBeanList = WidgetStyleDBHelper.getInstance().newWidgetIdQuery(appWidgetId);
        // Each stored style row overwrites checkListBeans, so the last row decides what is shown.
        // If no row exists, the previous items are kept unchanged.
        for (int i = 0; i < newWidgetStyleBeanList.size(); i++) {
            noteId = newWidgetStyleBeanList.get(i).getNote_id();
            BaseNote note = DbHelper.getInstance().getNote(noteId);
            // A missing note or a plain-text note clears the items, so the widget shows no rows.
            if (note != null && note.isChecklist()) {
                checkListBeans = contentToArray(note.getContent());
            } else {
                checkListBeans = null;
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        if (checkListBeans == null) {
            return 0;
        }
        return checkListBeans.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        int status = 0;
        String s = "";
        // If the position is past the end or the list is null, the exception is swallowed and an
        // empty, unchecked row is drawn.
        try {
            s = checkListBeans.get(position).getText();
            status = checkListBeans.get(position).getStatus();
        } catch (Exception e) {
        }

        RemoteViews remoteview = new RemoteViews(app.getPackageName(), R.layout.item_widget_checklist);
        // Font sizes fall into bands of up to 10, 11 to 18, 19 to 26 and 27 to 34; for example,
        // size 14 uses the 12_18 icon. Above 34 no icon is set. Checked icons have no light and
        // dark variants.
        if (status == 0) {
            if (fontContentSize <= 10) { //未选1
                remoteview.setImageViewResource(R.id.item_img, font_content_color != 0 ? R.drawable.ic_checkbox_outline_light10sp : R.drawable.ic_checkbox_outline_dark10sp);
            } else if (fontContentSize <= 18) {
                remoteview.setImageViewResource(R.id.item_img, font_content_color != 0 ? R.drawable.ic_checkbox_outline_light12_18sp : R.drawable.ic_checkbox_outline_dark12_18sp);
            } else if (fontContentSize <= 26) {
                remoteview.setImageViewResource(R.id.item_img, font_content_color != 0 ? R.drawable.ic_checkbox_outline_light20_26sp : R.drawable.ic_checkbox_outline_dark20_26sp);
            } else if (fontContentSize <= 34) {
                remoteview.setImageViewResource(R.id.item_img, font_content_color != 0 ? R.drawable.ic_checkbox_outline_light28_34sp : R.drawable.ic_checkbox_outline_dark28_34sp);
            }

        } else {
            if (fontContentSize <= 10) {
                remoteview.setImageViewResource(R.id.item_img, R.drawable.ic_checkbox10sp);
            } else if (fontContentSize <= 18) {
                remoteview.setImageViewResource(R.id.item_img, R.drawable.ic_checkbox12_18sp);
            } else if (fontContentSize <= 26) {
                remoteview.setImageViewResource(R.id.item_img, R.drawable.ic_checkbox20_26sp);
            } else if (fontContentSize <= 34) {
                remoteview.setImageViewResource(R.id.item_img, R.drawable.ic_checkbox28_34sp);
            }
        }


        // The span covers the whole text but is used only when status marks the item checked; an
        // empty string gives a zero-length span.
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new StrikethroughSpan(), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        remoteview.setTextViewText(R.id.item_tv, status != 0 ? spannableString : s);
        remoteview.setTextColor(R.id.item_tv, font_content_color != 0 ? app.getResources().getColor(R.color.white) : app.getResources().getColor(R.color.black));
        remoteview.setTextViewTextSize(R.id.item_tv, TypedValue.COMPLEX_UNIT_SP, fontContentSize);
        // This empty fill-in intent adds no extras of its own to a click on the row text.
        Intent fillInIntent = new Intent();
        remoteview.setOnClickFillInIntent(R.id.item_tv, fillInIntent);
        return remoteview;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the collection view use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, and they are reported as stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    //Check List转数组
    public static List<WidgetCheckListBean> contentToArray(String content) {
        // Splits the content on newlines; StringUtils.split drops empty tokens, so blank lines
        // never become items. A line that contains neither marker is dropped, and a line that
        // contains both yields two items.
        List<WidgetCheckListBean> list = new ArrayList<>();
        String[] strings1;
        strings1 = StringUtils.split(content, "\n");
        for (int j = 0; j < strings1.length; j++) {
            if (!TextUtils.isEmpty(strings1[j])) {
                String[] strings;
                // On the last line the markers are tested on the whole line, but only the text
                // before the first "-#-" is kept.
                if (j == (strings1.length - 1)) {
                    // Only the whole "-#-" splits here, so "[x]Milk-#-2" gives "Milk" with status
                    // 1, and "[ ]a-b" gives "a-b".
                    strings = StringUtils.splitByWholeSeparator(strings1[j], "-#-");
                    if (strings.length > 0 && strings1[j].contains("[ ]")) {
                        list.add(new WidgetCheckListBean(strings[0].replace("[ ]", ""), 0));
                    }
                    if (strings.length > 0 && strings1[j].contains("[x]")) {
                        list.add(new WidgetCheckListBean(strings[0].replace("[x]", ""), 1));

                    }
                } else if (strings1[j].contains("-#-")) {
                    // On lines other than the last, the markers are tested only before "-#-"; for
                    // example, "[ ]Eggs-#-[x]" gives just "Eggs" with status 0.
                    strings = StringUtils.splitByWholeSeparator(strings1[j], "-#-");
                    if (strings.length > 0 && strings[0].contains("[ ]")) {
                        list.add(new WidgetCheckListBean(strings[0].replace("[ ]", ""), 0));
                    }
                    if (strings.length > 0 && strings[0].contains("[x]")) {
                        list.add(new WidgetCheckListBean(strings[0].replace("[x]", ""), 1));
                    }
                } else {
                    // With no separator the whole line, minus its marker, becomes the item text.
                    if (strings1[j].contains("[ ]")) {
                        list.add(new WidgetCheckListBean(strings1[j].replace("[ ]", ""), 0));
                    }
                    if (strings1[j].contains("[x]")) {
                        list.add(new WidgetCheckListBean(strings1[j].replace("[x]", ""), 1));

                    }
                }
            }
        }
        return list;
    }
}
