/*
 * Builds and pushes the home-screen note widgets, whose per-widget look and bound note are stored
 * as NewWidgetStyleBean rows keyed by app widget id. updateWidget(Context, bean) picks a layout
 * from the bean's bottom background name and loads the bound note. It fills in category, title,
 * content or checklist, image and date, and wires the tap intents. It then applies font size and
 * setWidgetBgStyle before handing the views to AppWidgetManager. When no note is bound, or the
 * note no longer exists, control passes to updateDeleteNoteWidget, which shows an empty-state
 * layout instead. databaseMigration converts old style rows to the new format and then redraws
 * every stored widget; the remaining helpers count placed widgets, render text to a bitmap and
 * send analytics events.
 */
package notes.notebook.android.mynotes.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.datatransport.runtime.KEZy.fQLrAIoCtkfR;
import com.google.android.gms.dynamite.descriptors.com.google.android.gms.ads.dynamite.Au.ncNTixEeB;

import java.util.List;

import kotlin.Pair;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.db.WidgetStyleDBHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.widget.DesktopSelectNotesListActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity;
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean;
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport;
import notes.notebook.android.mynotes.ui.model.WidgetStyleBean;
import notes.notebook.android.mynotes.widget.CheckListRemoteViewsFactory;
import notes.notebook.android.mynotes.widget.CheckListWidgetService;
import notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_01;
import notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_02;
import notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_03;
import notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_04;
import notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_05;
import notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_06;
import notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_new01;
import notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_new02;
import notes.notebook.android.mynotes.widget.WidgetSize;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers only, with no instance state; all per-widget state lives in the style rows read
 * through WidgetStyleDBHelper.
 */
public class WidgetUtils {

    /**
     * Key for the NewWidgetStyleBean extra put on the widget's tap, list-template and theme
     * intents to MainActivity, and on the empty-state create intent.
     */
    public  static  final String EXTRA_WIDGET_STYLE_BEAN = "widget_style_bean";


    /**
     * Key for the app widget id passed to DesktopSelectNotesListActivity from the empty-state
     * layout.
     */
    public static final String EXTRA_WIDGET_ID = "widget_id";
    /**
     * Key for the selection position passed alongside the widget id; updateDeleteNoteWidget always
     * sends 1 here.
     */
    public static final String EXTRA_SELECT_WIDGET_POSITION = "select_widget_position";
    public static final String EXTRA_IS_POINT_REPORT = "is_point_report";

    /**
     * Positions 1 to 8 pair each provider class below with a number; updateDeleteNoteWidget uses
     * position 1 as its default, and databaseMigration maps old positions above 6 to 1.
     */
    public  static  final int WIDGET_SELECT_POSITION_3X3_new01 = 1;
    /**
     * Fully qualified name of WidgetNoteProvider3x3_new01, the provider paired with position 1;
     * each following pair repeats this pattern for the next position.
     */
    public  static  final String WIDGET_NOTE_PROVIDER_3x3_new01 = "notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_new01";

    public  static  final int WIDGET_SELECT_POSITION_3X3_new02 = 2;
    public  static  final String WIDGET_NOTE_PROVIDER_3x3_new02 = "notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_new02";

    public  static  final int WIDGET_SELECT_POSITION_3X3_01 = 3;
    public  static  final String WIDGET_NOTE_PROVIDER_3x3_01 = "notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_01";

    public  static  final int WIDGET_SELECT_POSITION_3X3_02 = 4;
    public  static  final String WIDGET_NOTE_PROVIDER_3x3_02 = "notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_02";

    public  static  final int WIDGET_SELECT_POSITION_3X3_03 = 5;
    public  static  final String WIDGET_NOTE_PROVIDER_3x3_03 = "notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_03";

    public  static  final int WIDGET_SELECT_POSITION_3X3_04 = 6;
    public  static  final String WIDGET_NOTE_PROVIDER_3x3_04 = "notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_04";

    public  static  final int WIDGET_SELECT_POSITION_3X3_05 = 7;
    public  static  final String WIDGET_NOTE_PROVIDER_3x3_05 = "notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_05";

    public  static  final int WIDGET_SELECT_POSITION_3X3_06 = 8;
    public  static  final String WIDGET_NOTE_PROVIDER_3x3_06 = "notes.notebook.android.mynotes.widget.WidgetNoteProvider3x3_06";


    public static final String WIDGER_AUTH_FOUNCTION_PROVIDER  = "notes.notebook.android.mynotes.widget.SelectFunctionWidgetProvider";
    private final static String TAG = "NoteWidgetProvider  " + WidgetUtils.class.getSimpleName();

    /**
     * Renders one line of text into a fresh 240 by 80 bitmap using a font loaded from the app's
     * assets on every call. textsize is in pixels, as Paint.setTextSize expects. Text wider than
     * the bitmap is clipped at its edges.
     */
    public static Bitmap buildUpdate(Context context, String time, String fontPath, int textsize, int textcolor) {
        // ARGB_4444 stores 2 bytes per pixel, so this bitmap takes 240 * 80 * 2 = 38400 bytes.
        Bitmap myBitmap = Bitmap.createBitmap(240, 80, Bitmap.Config.ARGB_4444);
        Canvas myCanvas = new Canvas(myBitmap);
        Paint paint = new Paint();
        // fontPath must name a font file inside the assets folder; Typeface.createFromAsset throws
        // a RuntimeException when it cannot find the asset.
        Typeface clock = Typeface.createFromAsset(context.getAssets(), fontPath);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(clock);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textcolor);
        paint.setTextSize(textsize);
        paint.setTextAlign(Paint.Align.CENTER);
        // With Align.CENTER, x = 100 is the horizontal centre of the text and y = 60 is its
        // baseline, leaving 20 pixels below the baseline for descenders.
        myCanvas.drawText(time, 100, 60, paint);
        return myBitmap;
    }




    /**
     * Copies every old WidgetStyleBean row into a NewWidgetStyleBean row, keeping widget id, note
     * id, alpha and position but resetting the colours and backgrounds to fixed defaults. It then
     * empties the old table and redraws every widget now in the new table. A second call finds no
     * old rows, creates nothing and only redraws.
     */
    public static void databaseMigration(Context context){
        List<WidgetStyleBean> listData = WidgetStyleDBHelper.getInstance().getAllWidgetStyle();

        for (int i = 0 ; i < listData.size() ; i++){
            WidgetStyleBean widgetStyleBeanData = listData.get(i);
            NewWidgetStyleBean widgetStyleBean = new NewWidgetStyleBean();

            widgetStyleBean.setWidget_id(widgetStyleBeanData.getWidget_id());
            widgetStyleBean.setNote_id(widgetStyleBeanData.getNote_id());
            // The old row's look is not carried over; every migrated widget gets the same title
            // and bottom backgrounds, a white top font and a black content font.
            widgetStyleBean.setTitle_bg("widget_title_widget_themes_1");
            widgetStyleBean.setBottom_bg("widget_title_widget_themes_white");
            widgetStyleBean.setFont_top_color("#ffffffff");
            widgetStyleBean.setFont_content_color("#000000");
            widgetStyleBean.setAlpha(widgetStyleBeanData.getAlpha());
            // Old positions 7 and 8 become 1, the new01 provider. Any value of 6 or less,
            // including 0 or a negative number, is copied unchanged.
            if (widgetStyleBeanData.getSelect_widget_position() > 6){
                widgetStyleBean.setSelect_widget_position(1);
            }else {
                widgetStyleBean.setSelect_widget_position(widgetStyleBeanData.getSelect_widget_position());
            }
            WidgetStyleDBHelper.getInstance().create(widgetStyleBean);
        }
        // The old table is cleared only after the loop has copied every row, and only when there
        // was something to copy.
        if (listData.size() > 0){
            WidgetStyleDBHelper.getInstance().clearTable();
        }



        // This list holds the rows just migrated and also any new-format rows that existed before,
        // so every stored widget is redrawn, each with its own database reads inside updateWidget.
        List<NewWidgetStyleBean> listNewData = WidgetStyleDBHelper.getInstance().getNewAllWidgetStyle();

        for (int j = 0 ; j < listNewData.size() ; j++) {
            updateWidget(context,listNewData.get(j));
        }
    }

    /**
     * 获取添加到桌面Widget数量
     *
     * @param context
     * @return num
     */
    public static int getDesktopAddWidgetNumber(Context context) {
        // Sums the instances placed on the home screen for the eight note provider classes; a
        // provider with no instances returns an empty array and adds 0.
        // SelectFunctionWidgetProvider is not counted. Example: two new01 widgets and one 3x3_04
        // widget give 3.
        int[] appWidgetIds1 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetNoteProvider3x3_new01.class));
        int[] appWidgetIds2 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetNoteProvider3x3_new02.class));
        int[] appWidgetIds3 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetNoteProvider3x3_01.class));
        int[] appWidgetIds4 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetNoteProvider3x3_02.class));
        int[] appWidgetIds5 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetNoteProvider3x3_03.class));
        int[] appWidgetIds6 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetNoteProvider3x3_04.class));
        int[] appWidgetIds7 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetNoteProvider3x3_05.class));
        int[] appWidgetIds8 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetNoteProvider3x3_06.class));
        return appWidgetIds3.length + appWidgetIds4.length + appWidgetIds5.length + appWidgetIds6.length + appWidgetIds7.length + appWidgetIds8.length + appWidgetIds1.length + appWidgetIds2.length;
    }

    /**
     * 设置Img背景图
     *
     * @param context
     * @param remoteViews
     * @param id
     * @param resId
     */
    public static void setImageViewBackground(Context context, RemoteViews remoteViews, int id, int resId) {
        // decodeResource returns null for resources it cannot decode as a bitmap, such as XML
        // drawables. In that case the resource id is handed to the view instead, so the launcher
        // inflates the drawable itself.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(id, bitmap);
        } else {
            remoteViews.setImageViewResource(id, resId);
        }
    }

    /**
     * 当为空时，把ImageView背景设置为空
     *
     * @param remoteViews
     */
    public static void setImageViewBackgroundNull(RemoteViews remoteViews, int id) {
        // Both the bitmap and the resource are cleared, so the image goes blank whichever of the
        // two forms set it earlier.
        remoteViews.setImageViewBitmap(id, null);
        remoteViews.setImageViewResource(id, 0);
    }


    /**
     * Applies the bean's look to remoteViews: image alpha, text colours, light or dark icon
     * variants, title, bottom, centre and corner backgrounds, tiled background images sized to the
     * widget, and content padding. It only changes remoteViews; the caller pushes them.
     * updateWidget calls it after choosing the layout and setting the font size.
     */
    public static void setWidgetBgStyle(Context context, NewWidgetStyleBean widgetStyleBean, RemoteViews remoteViews){

        // The widget's width and height as reported by WidgetSize for this widget id; they are
        // used only to work out how many times a tile image repeats.
        Pair<Integer, Integer> size = WidgetSize.INSTANCE.getWidgetsSize(context,widgetStyleBean.getWidget_id());
        int width = size.component1();
        int height = size.component2();


        // 整体背景透明度
        if (widgetStyleBean.getAlpha() > 0) {
            // Scales a 1 to 100 value onto image alpha. For example, 100 gives 255 and 40 gives
            // 102. A value of 0 or less leaves the layout's own alpha untouched rather than making
            // the views transparent.
            int setAlpha = widgetStyleBean.getAlpha() * 255 / 100;
            // setImageAlpha is called by name on each of the four image layers, so every id here
            // must be an ImageView in whichever layout updateWidget chose.
            remoteViews.setInt(R.id.widget_bottom_bg_view, "setImageAlpha", setAlpha);
            remoteViews.setInt(R.id.widget_title_bg_img, "setImageAlpha", setAlpha);
            remoteViews.setInt(R.id.widget_content_bottom_bg_img, "setImageAlpha", setAlpha);
            remoteViews.setInt(R.id.widget_right_down_img, "setImageAlpha", setAlpha);
        }

        // 字体默认 黑色
        remoteViews.setTextColor(R.id.widget_all_tv, context.getResources().getColor(R.color.black));
        // Black text and the black add and theme icons are set first so that a bean with empty
        // colour strings still has a complete look; the checks below overwrite these defaults.
        remoteViews.setTextColor(R.id.widget_note_title, context.getResources().getColor(R.color.black));
        remoteViews.setTextColor(R.id.widget_note_content, context.getResources().getColor(R.color.black));
        remoteViews.setTextColor(R.id.widget_note_date, context.getResources().getColor(R.color.black));
        remoteViews.setImageViewResource(R.id.widget_add_img, R.drawable.ic_widget_add_black);
        remoteViews.setImageViewResource(R.id.widget_theme_img, R.drawable.ic_widget_theme_black);
        // Any non-empty top colour also switches the add and theme icons to their white versions,
        // whatever that colour is. Color.parseColor throws IllegalArgumentException for a string
        // it cannot parse, and nothing here catches it.
        if (!widgetStyleBean.getFont_top_color().isEmpty()) {
            remoteViews.setTextColor(R.id.widget_all_tv, Color.parseColor(widgetStyleBean.getFont_top_color()));
            remoteViews.setImageViewResource(R.id.widget_add_img, R.drawable.ic_widget_add_white);
            remoteViews.setImageViewResource(R.id.widget_theme_img, R.drawable.ic_widget_theme_white);
        }

        // 正文字体颜色
        if (!widgetStyleBean.getFont_content_color().isEmpty()) {
            // One content colour is shared by title, body and date. A six-digit value such as
            // "#000000" parses as fully opaque, so it gives solid black.
            remoteViews.setTextColor(R.id.widget_note_title, Color.parseColor(widgetStyleBean.getFont_content_color()));
            remoteViews.setTextColor(R.id.widget_note_content, Color.parseColor(widgetStyleBean.getFont_content_color()));
            remoteViews.setTextColor(R.id.widget_note_date, Color.parseColor(widgetStyleBean.getFont_content_color()));
        }

        // Background names are drawable resource names, resolved to ids through FileHelper. An
        // empty title name clears the title image rather than keeping the layout's own image.
        if (!widgetStyleBean.getTitle_bg().isEmpty()){
            int titleBgResId = FileHelper.getDrawableResourceId(context,widgetStyleBean.getTitle_bg());
            setImageViewBackground(context, remoteViews, R.id.widget_title_bg_img, titleBgResId);
        }else {
            setImageViewBackgroundNull(remoteViews, R.id.widget_title_bg_img);
        }

        // Unlike the title, an empty bottom name has no else branch, so the layout's own bottom
        // image stays.
        if (!widgetStyleBean.getBottom_bg().isEmpty()){
            int widgetBgResId = FileHelper.getDrawableResourceId(context,widgetStyleBean.getBottom_bg());
            setImageViewBackground(context, remoteViews, R.id.widget_bottom_bg_view, widgetBgResId);
        }

        // The splicing image must be a BitmapDrawable for the cast. Repeat counts use integer
        // division and drop any remainder: a 300-wide widget with a 64-wide tile gives 4 tiles,
        // and a tile wider than the widget gives 0.
        if (!widgetStyleBean.getBottom_bg_splicing_image().isEmpty()){
            Drawable drawable = FileHelper.getDrawableResource(context,widgetStyleBean.getBottom_bg_splicing_image());
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                bitmap = BitmapUtil.drawMultiHorizontalVertical(bitmap, width / bitmap.getWidth(), height / bitmap.getHeight());
                if (bitmap != null) {
                    // The resource set a few lines above is reset first, so the tiled bitmap
                    // replaces the plain bottom background. RemoteViews applies its actions in
                    // order, so the bitmap set last is what shows.
                    remoteViews.setImageViewResource(R.id.widget_bottom_bg_view, 0);
                    remoteViews.setImageViewBitmap(R.id.widget_bottom_bg_view, bitmap);
                }
            }
        }

        // An empty centre name leaves the layout's centre image as it is.
        if (!widgetStyleBean.getCenter_bg().isEmpty()){
            int centerBgResId = FileHelper.getDrawableResourceId(context,widgetStyleBean.getCenter_bg());
            setImageViewBackground(context, remoteViews, R.id.widget_content_bottom_bg_img, centerBgResId);
        }

        // Centre tiling uses the same arithmetic as the bottom tiling, but sets the bitmap without
        // first clearing the resource set just above.
        if (!widgetStyleBean.getCenter_bg_splicing_image().isEmpty()){
            Drawable drawable = FileHelper.getDrawableResource(context,widgetStyleBean.getCenter_bg_splicing_image());
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                bitmap = BitmapUtil.drawMultiHorizontalVertical(bitmap, width / bitmap.getWidth(), height / bitmap.getHeight());
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.widget_content_bottom_bg_img, bitmap);
                }
            }
        }

        // When the bean has no centre image of either kind, content runs to the edges; otherwise
        // it is inset 18 dp at left, right and bottom so the text sits inside the centre panel.
        if (widgetStyleBean.getCenter_bg().isEmpty() && widgetStyleBean.getCenter_bg_splicing_image().isEmpty()){
            remoteViews.setViewPadding(R.id.content_layout,0,0,0,0);
        }else {
            remoteViews.setViewPadding(R.id.content_layout,ScreenUtils.dpToPx(18),0,ScreenUtils.dpToPx(18),ScreenUtils.dpToPx(18));
        }


        if (!widgetStyleBean.getBottom_corner_bg().isEmpty()){
            int bottomCornerBgResId = FileHelper.getDrawableResourceId(context,widgetStyleBean.getBottom_corner_bg());
            // A non-empty name sets the corner image from its drawable; an empty one clears it.
            setImageViewBackground(context, remoteViews, R.id.widget_right_down_img, bottomCornerBgResId);
        }else {
            setImageViewBackgroundNull(remoteViews, R.id.widget_right_down_img);
        }

        // Only location 1 shows the fixed top decoration image; any other value clears it.
        if (widgetStyleBean.getBottom_corner_bg_location() == 1){
            remoteViews.setImageViewResource(R.id.widget_center_top_img, R.drawable.ic_widget_nest_rv_theme_02_top);
        }else {
            remoteViews.setImageViewResource(R.id.widget_center_top_img, 0);
        }





    }



    /**
     * Sends analytics events chosen by the caller's simple class name. WidgetSelectActivity sends
     * only the style-show events. WidgetCustomizeActivity sends custom-show, add and add-ok
     * events. Any other name sends nothing, and so does a fully qualified name, because only
     * simple names are compared.
     */
    public static void setWidgetFirebaseReport(String curClsName , WidgetFirebaseReport firebaseReport){

        if (WidgetSelectActivity.class.getSimpleName().equals(curClsName)){
            // The show group is gated by isReportShow. Each entry point is sent when its string is
            // non-empty; the string's content is never reported.
            if (firebaseReport.isReportShow()){
                if (!firebaseReport.getHomepage().isEmpty()){
                    FirebaseReportUtils.getInstance().reportNew("widget_home_style_show");
                }
                if (!firebaseReport.getCalendar().isEmpty()){
                    FirebaseReportUtils.getInstance().reportNew("widget_calendar_style_show");
                }
                if (!firebaseReport.getEdit().isEmpty()){
                    FirebaseReportUtils.getInstance().reportNew("widget_editpage_style_show");
                }
                if (!firebaseReport.getSidebar().isEmpty()){
                    FirebaseReportUtils.getInstance().reportNew("widget_sidebar_style_show");
                }
                if (!firebaseReport.getPromote().isEmpty()){
                    FirebaseReportUtils.getInstance().reportNew("widget_promote_style_show");
                }
            }
        }

        // A plain if rather than else-if, but the two class names differ, so at most one of the
        // two branches runs.
        if (WidgetCustomizeActivity.class.getSimpleName().equals(curClsName)){

            if (firebaseReport.isReportShow()){
                if (!firebaseReport.getHomepage().isEmpty()){
                    FirebaseReportUtils.getInstance().reportNew("widget_home_custom_show");
                }
                if (!firebaseReport.getCalendar().isEmpty()){
                    FirebaseReportUtils.getInstance().reportNew("widget_calendar_custom_show");
                }
                if (!firebaseReport.getEdit().isEmpty()){
                    FirebaseReportUtils.getInstance().reportNew("widget_editpage_custom_show");
                }
                if (!firebaseReport.getSidebar().isEmpty()){
                    FirebaseReportUtils.getInstance().reportNew("widget_sidebar_custom_show");
                }
                if (!firebaseReport.getPromote().isEmpty()){
                    FirebaseReportUtils.getInstance().reportNew("widget_promote_custom_show");
                }
                if (!firebaseReport.getHomescreen().isEmpty()){
                    // Only the customize screen reports a home-screen show event; its event name
                    // comes from an external constant field.
                    FirebaseReportUtils.getInstance().reportNew(fQLrAIoCtkfR.peiUVvBWJAfG);
                }
            }
            // The add and add-ok groups are gated separately from the show group, so one call can
            // send several events. Example: show is on with homepage and calendar non-empty, and
            // add is on with isEditAdd true; that gives three events.
            if (firebaseReport.isReportAdd()) {
                if (firebaseReport.isHomepageAdd()){
                    FirebaseReportUtils.getInstance().reportNew("widget_home_add");
                }
                if (firebaseReport.isCalendarAdd()){
                    FirebaseReportUtils.getInstance().reportNew("widget_calendar_add");
                }
                if (firebaseReport.isEditAdd()){
                    FirebaseReportUtils.getInstance().reportNew("widget_editpage_add");
                }
                if (firebaseReport.isSidebarAdd()){
                    FirebaseReportUtils.getInstance().reportNew("widget_sidebar_add");
                }
                if (firebaseReport.isPromoteAdd()){
                    FirebaseReportUtils.getInstance().reportNew("widget_promote_add");
                }
                if (firebaseReport.isHomescreenAdd()){
                    FirebaseReportUtils.getInstance().reportNew("widget_launcher_add");
                }
            }
            if (firebaseReport.isReportAddOk()) {
                if (firebaseReport.isHomepageAddOk()){
                    FirebaseReportUtils.getInstance().reportNew("widget_home_add_ok");
                }
                if (firebaseReport.isCalendarAddOk()){
                    FirebaseReportUtils.getInstance().reportNew(ncNTixEeB.zwO);
                }
                if (firebaseReport.isEditAddOk()){
                    FirebaseReportUtils.getInstance().reportNew("widget_editpage_add_ok");
                }
                if (firebaseReport.isSidebarAddOk()){
                    FirebaseReportUtils.getInstance().reportNew("widget_sidebar_add_ok");
                }
                if (firebaseReport.isPromoteAddOk()){
                    FirebaseReportUtils.getInstance().reportNew("widget_promote_add_ok");
                }
                if (firebaseReport.isHomescreenAddOk()){
                    FirebaseReportUtils.getInstance().reportNew("widget_launcher_add_ok");
                }
            }
        }
    }

    /**
     * Only the body text view is resized, in sp. A size of 0 or less keeps the layout's own size.
     * Checklist rows get the size through the service intent instead.
     */
    private static void setWidgetFontSize(RemoteViews remoteViews, NewWidgetStyleBean widgetStyleBean) {
//        正文字体大小
        if (widgetStyleBean.getFont_size() > 0) {
            remoteViews.setTextViewTextSize(R.id.widget_note_content, TypedValue.COMPLEX_UNIT_SP, widgetStyleBean.getFont_size());
        }
    }

    /**
     * Shows the empty-state layout, whatever remoteViews the caller passed in. With no active
     * notes, a tap opens MainActivity to create a note, carrying a bean with this widget id and
     * position 1. Otherwise a tap opens DesktopSelectNotesListActivity to pick a note for this
     * widget. Both branches then set a fixed bottom background and push the views.
     */
    public static void updateDeleteNoteWidget(Context context, int appWidgetId, RemoteViews remoteViews) {
        // The full active-note list is loaded only to test whether it is empty.
        if (DbHelper.getInstance().getNotesActive().size() == 0) {
//            无笔记添加态-去创建
            NewWidgetStyleBean bean = new NewWidgetStyleBean();
            // The bean carries only the widget id and the default position; every other style
            // field stays at its default.
            bean.setWidget_id(appWidgetId);
            //            删除笔记后无数据添加新建到小组件默认选中第一个。
            bean.setSelect_widget_position(WIDGET_SELECT_POSITION_3X3_new01);

            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_desktop_empty_state_add_note_layout);
            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction("action_widget_no_notes_create_new_notes");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(WidgetUtils.EXTRA_WIDGET_STYLE_BEAN, bean);
            // Using appWidgetId as the request code keeps each widget's PendingIntent separate.
            // FLAG_UPDATE_CURRENT makes a later update for the same widget replace the stored
            // extras instead of keeping stale ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
            remoteViews.setTextViewText(R.id.widget_desktop_tv, context.getResources().getString(R.string.homescreen_add_widget_note_empty));
        } else {
//            有笔记态 - 去选择
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_desktop_empty_state_add_note_layout);
            Intent intent = new Intent(context, DesktopSelectNotesListActivity.class);
            intent.setAction("action_desktop_add_widget");
            intent.putExtra(WidgetUtils.EXTRA_WIDGET_ID, appWidgetId);
            // 1 matches WIDGET_SELECT_POSITION_3X3_new01.
            intent.putExtra(WidgetUtils.EXTRA_SELECT_WIDGET_POSITION, 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
            remoteViews.setTextViewText(R.id.widget_desktop_tv, context.getResources().getString(R.string.click_add_your_note));

        }

        // The empty-state layout must contain widget_bottom_bg_view, because both branches set its
        // background here.
        remoteViews.setImageViewResource(R.id.widget_bottom_bg_view, R.drawable.ic_widget_bg_theme_27);
        // Any failure to push is swallowed, so the widget keeps whatever view it showed before.
        try {
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
        } catch (Exception e) {
        }
    }

    /**
     * Redraws one widget from its style row. The layout is chosen by a case-insensitive match on
     * the bottom background name, and any name not listed falls back to widget_note_layout. Note
     * id 0, or a note id with no matching note, leads to the empty state. Otherwise the order is:
     * note fields, tap intents, font size, style, push, then a list refresh.
     */
    public static void updateWidget(Context context, NewWidgetStyleBean widgetStyleBean) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout);
        // Calling equalsIgnoreCase on the literal means a null bottom background name cannot throw
        // here; it simply matches nothing.
        if ("ic_widget_special_new01".equalsIgnoreCase(widgetStyleBean.getBottom_bg())) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin01);
        }  else if ("ic_widget_special_new02".equalsIgnoreCase(widgetStyleBean.getBottom_bg())) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin);
        } else if ("ic_widget_bg_theme_16".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin16);
        } else if ("ic_widget_bg_theme_13".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin13);
        } else if ("ic_widget_bg_theme_17".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin17);
        } else if ("ic_widget_bg_theme_18".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin18);
        } else if ("widget_color_theme_19".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin19);
        } else if ("widget_color_theme_20".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin20);
        } else if ("widget_color_theme_21".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin21);
        } else if ("widget_color_theme_22".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin22);
        }else if ("widget_color_theme_23".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin23);
        }else if ("widget_color_theme_24".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin24);
        }else if ("widget_color_theme_25".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin25);
        }else if ("widget_color_theme_26".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin26);
        }else if ("widget_color_theme_27".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            // Themes 27 and 28 share the same layout as special_new02.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin);
        }else if ("widget_color_theme_28".equalsIgnoreCase(widgetStyleBean.getBottom_bg())){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_layout_margin);
        }



        int appWidgetId = widgetStyleBean.getWidget_id();
        long noteId = widgetStyleBean.getNote_id();
        // A note id of 0 means no note is bound to this widget.
        if (noteId != 0) {
            Note note = DbHelper.getInstance().getNote(noteId);
            if (note == null) {
                // The bound note was deleted; the remoteViews built so far are discarded by
                // updateDeleteNoteWidget.
                updateDeleteNoteWidget(context, appWidgetId, remoteViews);
                return;
            }
            // The top label shows the note's category name, or the fallback list title when there
            // is no category or its name is empty.
            remoteViews.setViewVisibility(R.id.widget_all_tv, View.VISIBLE);

//        添加按钮
            remoteViews.setViewVisibility(R.id.widget_add_img, View.VISIBLE);
//        换肤按钮
            remoteViews.setViewVisibility(R.id.widget_theme_img, View.VISIBLE);
//        分类
            remoteViews.setTextViewText(R.id.widget_all_tv, note.getCategory() != null && StringUtils.isNotEmpty(note.getCategory().getName())? note.getCategory().getName() : context.getResources().getString(R.string.title_item_list));

//        笔记标题
            if (!TextUtils.isEmpty(note.getTitle()))
                remoteViews.setTextViewText(R.id.widget_note_title, note.getTitle() + "");
            // With an empty title the view is hidden, so any earlier title text left in the view
            // is never seen.
            remoteViews.setViewVisibility(R.id.widget_note_title, TextUtils.isEmpty(note.getTitle()) ? View.GONE : View.VISIBLE);
//        笔记内容
            if (!TextUtils.isEmpty(note.getContent())) {
                String text = note.getContent();
                // A checklist fills widget_list_view through CheckListWidgetService, passing the
                // content colour and font size as extras for the rows.
                if (note.isChecklist()) {
//                    是清单模式
                    Intent svcIntent = new Intent(context, CheckListWidgetService.class);
                    svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    svcIntent.putExtra(CheckListRemoteViewsFactory.FONT_CONTENT_COLOR, widgetStyleBean.getFont_content_color());
                    svcIntent.putExtra(CheckListRemoteViewsFactory.FONT_CONTENT_SIZE, widgetStyleBean.getFont_size());
                    // The system reuses a list factory for intents that are equal apart from their
                    // extras. Storing the intent's own URI as its data makes the widget id part of
                    // that equality, so each widget gets its own factory.
                    svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
                    remoteViews.setRemoteAdapter(R.id.list_view, svcIntent);
                    remoteViews.setViewVisibility(R.id.list_view, View.VISIBLE);

                    if (!TextUtils.isEmpty(text)) {
                        // Content is split on "-#-", and segment 0 and empty segments are skipped.
                        // Example: "x-#-[ ] milk-#--#-[x] eggs" splits into "x", "[ ] milk", ""
                        // and "[x] eggs", and the builder ends as "[ ] milk\n[x] eggs\n".
                        String[] strs = text.split("-#-");
                        StringBuilder checkStr = new StringBuilder();
                        for (int i = 0; i < strs.length; i++) {
                            if (i > 0 && !TextUtils.isEmpty(strs[i])) {
                                if (!strs[i].contains("[x]") || !strs[i].contains("[ ]")) {
                                    checkStr.append(strs[i]);
                                    checkStr.append("\n");
                                }
                            }
                        }
                        // The joined checklist text is also set on the plain content view,
                        // alongside the list.
                        remoteViews.setTextViewText(R.id.widget_note_content, checkStr.toString());
                    }

                } else {
                    // For a plain note each separator becomes a newline, so "a-#-b" displays as
                    // two lines.
                    remoteViews.setTextViewText(R.id.widget_note_content, "" + text.replace("-#-", "\n"));
                }
                // Content is made visible only when non-empty; an empty note leaves the layout's
                // own visibility.
                remoteViews.setViewVisibility(R.id.widget_note_content, View.VISIBLE);
            }
//        小组件图片
            if (note.getAttachmentsList() == null || note.getAttachmentsList().size() == 0) {
                remoteViews.setImageViewResource(R.id.widget_note_img, 0);
                remoteViews.setViewVisibility(R.id.widget_note_img, View.GONE);
            } else {
                int size = note.getAttachmentsList().size();
                try {
                    for (int j = 0; j < size; j++) {
                        Attachment attachment = note.getAttachmentsList().get(j);
                        if ("image/jpeg".equals(attachment.getMime_type()) || "image/png".equals(attachment.getMime_type())) {
                            String path = FileUtils.getRealFilePath(context, attachment.getUri());
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A sample size of 4 divides each side by 4 and the pixel count by 16,
                            // so a 4000 by 3000 photo decodes at 1000 by 750. This keeps the
                            // bitmap that RemoteViews sends to the launcher process small.
                            options.inSampleSize = 4;
                            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                            if (bitmap == null) {
                                // Used when the resolved file path cannot be decoded, for example
                                // when getRealFilePath gives no readable file.
                                bitmap = BitmapUtil.getBitmapFormUri(App.app, attachment.getUri());
                            }
                            // The EXIF rotation read from the path is applied only when it is
                            // non-zero, so photos taken sideways show upright.
                            remoteViews.setImageViewBitmap(R.id.widget_note_img, BitmapUtil.getBitmapDegree(path) != 0 ? BitmapUtil.rotationImageView(BitmapUtil.getBitmapDegree(path), bitmap) : bitmap);
                            remoteViews.setViewVisibility(R.id.widget_note_img, View.VISIBLE);
                            break;
                        }
                    }

                } catch (Exception e) {
                }
            }
//        设置更新时间
            if (!TextUtils.isEmpty(TextHelper.getDateText(App.getAppContext(), note, 0))) {
                // The date is shown only when the formatter returns a non-empty string; otherwise
                // the date view keeps its layout visibility.
                remoteViews.setTextViewText(R.id.widget_note_date, TextHelper.getDateText(App.getAppContext(), note, 0) + "");
                remoteViews.setViewVisibility(R.id.widget_note_date, View.VISIBLE);
            }

//           点击整个Widget按钮进入笔记
            Intent scrollId = new Intent(context, MainActivity.class);
            // Tapping anywhere outside the buttons opens MainActivity with this widget's bean.
            scrollId.setAction("action_select");
            scrollId.putExtra(WidgetUtils.EXTRA_WIDGET_STYLE_BEAN, widgetStyleBean);
            scrollId.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingScrollId = PendingIntent.getActivity(context, appWidgetId, scrollId, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setOnClickPendingIntent(R.id.widget_layout, pendingScrollId);


            Intent listStartActivityIntent = new Intent(context, MainActivity.class);
            listStartActivityIntent.setAction("action_select");
            listStartActivityIntent.putExtra(WidgetUtils.EXTRA_WIDGET_STYLE_BEAN, widgetStyleBean);
            listStartActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This intent has the same action, component and request code as the one above.
            // PendingIntent matching ignores extras, so both resolve to one PendingIntent, which
            // is harmless because both carry the same bean.
            PendingIntent listPendingIntent = PendingIntent.getActivity(context, appWidgetId, listStartActivityIntent, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            // Clicks on checklist rows go through this template, merged with each row's fill-in
            // intent.
            remoteViews.setPendingIntentTemplate(R.id.list_view, listPendingIntent);

//            添加新记录事件
            Intent addIntent = new Intent(context, MainActivity.class);
            // The add button's distinct action keeps its PendingIntent separate from the others,
            // even though they share the same request code. It carries no bean.
            addIntent.setAction("action_widget_add_new_notes");
            addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent addPendingIntent = PendingIntent.getActivity(context, appWidgetId, addIntent, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setOnClickPendingIntent(R.id.widget_add_img, addPendingIntent);

//            换肤按钮
            Intent styleIntent = new Intent(context, MainActivity.class);
            // The theme button passes the bean so the style screen knows which widget and look to
            // edit.
            styleIntent.putExtra(WidgetUtils.EXTRA_WIDGET_STYLE_BEAN, widgetStyleBean);
            styleIntent.setAction("action_widget_style_change");
            styleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent stylePendingIntent = PendingIntent.getActivity(context, appWidgetId, styleIntent, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setOnClickPendingIntent(R.id.widget_theme_img, stylePendingIntent);

//                    设置文字大小
            setWidgetFontSize(remoteViews, widgetStyleBean);

//                    设置颜色
            setWidgetBgStyle(context,widgetStyleBean,remoteViews);
            try {
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
                // This makes the checklist factory reload its rows so they match the current note.
                // It runs only if updateAppWidget did not throw.
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
            } catch (Exception e) {

            }
        } else {
            updateDeleteNoteWidget(context, appWidgetId, remoteViews);
        }
    }

    /**
     * Redraws every widget whose style row is bound to this note; a null note or activity does
     * nothing. One exception aborts the loop and is swallowed, so any widgets still to be updated
     * keep their old views.
     */
    public static void updateWidget(Note note, Activity activity) {
        if (note == null || activity == null) {
            return;
        }
        try {
            // One note can be bound to several widgets, each with its own row and look.
            List<NewWidgetStyleBean> newWidgetStyleBeanList = WidgetStyleDBHelper.getInstance().newNoteIdQuery(note.get_id());
            for (int i = 0; i < newWidgetStyleBeanList.size(); i++) {
                updateWidget(activity, newWidgetStyleBeanList.get(i));
            }
        } catch (Exception e) {

        }
    }
}
