package notes.notebook.android.mynotes.constant;

import androidx.customview.widget.texts.yhOfI;
import androidx.exifinterface.media.LOOP.sgjdfhfp;

import com.bykv.vk.openvk.preload.a.a.LPXI.kkxgoOjFFvot;
import com.bytedance.sdk.openadsdk.core.widget.ZAy.xzB.HClSEubK;
import com.google.android.gms.common.providers.zPBe.MPxTGyd;
import com.google.android.material.stateful.qF.eMkrg;
import com.google.firebase.internal.MiKq.asKM;

import java.util.List;

import kotlin.collections.CollectionsKt;

import notes.notebook.android.mynotes.models.views.strings.StringConstants;
import notes.notebook.android.mynotes.subs.strings.StringTable;
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean;

/**
 * Holds the fixed theme tables for widget titles, backgrounds and nest layers, each a
 * NewWidgetStyleBean list built once when the class loads and never reassigned. Tables come in
 * groups of three per adapter: Activity, RecycleView and Widget. Within a group the three lists
 * have equal length and line up by index, so row i in each describes the same theme. The shared
 * names at matching positions show this, for example "ic_widget_bg_theme_27" at index 1 of all
 * three bgAdapter2 lists. Adding, removing or moving a theme in one list of a group means doing
 * the same in the other two. Throughout the file, rows that set the same String and int arguments
 * carry the same trailing number whatever their boolean. For example 1048444 appears on every row
 * that sets only the second and eighth arguments, in the title, bg and nest lists alike.
 */
public final class ConstantsWidgetThemesBg {
    /**
     * Private so that INSTANCE stays the only object. The class keeps no per-instance state, so
     * the instance only serves as the receiver for the getters.
     */
    private ConstantsWidgetThemesBg(){

    }

    /**
     * The getters are instance methods, so callers reach every table through this one shared
     * object.
     */
    public static final ConstantsWidgetThemesBg INSTANCE = new ConstantsWidgetThemesBg();

    /**
     * Activity rows for the first title adapter: only the image name in the seventh argument
     * varies between rows. Every row sets "#ffffffff", opaque white in #AARRGGBB form, in the
     * thirteenth argument. As in every Activity list here, the flag is false and the second
     * argument null. Eight rows, matching the other two titleAdapter1 lists.
     */
    private static final List<NewWidgetStyleBean> titleAdapter1_ActivityThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,null,null,0,0L,0,"widget_title_ac_themes_1",null,null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044415,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"widget_title_ac_themes_2",null,null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044415,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"widget_title_ac_themes_3",null,null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044415,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"widget_title_ac_themes_4",null,null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044415,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"widget_title_ac_themes_5",null,null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044415,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"widget_title_ac_themes_6",null,null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044415,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"widget_title_ac_themes_7",null,null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044415,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"widget_title_ac_themes_8",null,null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044415,null)

    });
    /**
     * RecycleView rows pair each title image with a header name in the second argument. The flag
     * is false for rows 0 and 2 and true for the rest. titleAdapter1_WidgetThemesList has the same
     * pattern at the same indexes, so a flag changed in one list belongs in both.
     */
    private static final List<NewWidgetStyleBean> titleAdapter1_RecycleViewThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_title_header_1",null,0,0L,0,"widget_title_rv_themes_1",null,null,null,null,null,null,null,0,null,0,0,0,0,1048508,null),
            new NewWidgetStyleBean(true,"widget_title_header_2",null,0,0L,0,"widget_title_rv_themes_2",null,null,null,null,null,null,null,0,null,0,0,0,0,1048508,null),
            new NewWidgetStyleBean(false,"widget_title_header_3",null,0,0L,0,"widget_title_rv_themes_3",null,null,null,null,null,null,null,0,null,0,0,0,0,1048508,null),
            new NewWidgetStyleBean(true,"widget_title_header_4",null,0,0L,0,"widget_title_rv_themes_4",null,null,null,null,null,null,null,0,null,0,0,0,0,1048508,null),
            new NewWidgetStyleBean(true,"widget_title_header_5",null,0,0L,0,"widget_title_rv_themes_5",null,null,null,null,null,null,null,0,null,0,0,0,0,1048508,null),
            new NewWidgetStyleBean(true,"widget_title_header_6",null,0,0L,0,"widget_title_rv_themes_6",null,null,null,null,null,null,null,0,null,0,0,0,0,1048508,null),
            new NewWidgetStyleBean(true,"widget_title_header_7",null,0,0L,0,"widget_title_rv_themes_7",null,null,null,null,null,null,null,0,null,0,0,0,0,1048508,null),
            new NewWidgetStyleBean(true,"widget_title_header_8",null,0,0L,0,"widget_title_rv_themes_8",null,null,null,null,null,null,null,0,null,0,0,0,0,1048508,null)
    });
    /**
     * Widget rows reuse the header names of titleAdapter1_RecycleViewThemesList at the same
     * indexes. All of them share "widget_title_widget_themes_white" as the eighth argument and
     * "#ffffffff" as the thirteenth. The last row takes its seventh argument from a constant on
     * another class; it is still index 7 and has to stay aligned with index 7 of the other two
     * lists.
     */
    private static final List<NewWidgetStyleBean> titleAdapter1_WidgetThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_title_header_1",null,0,0L,0,"widget_title_widget_themes_1","widget_title_widget_themes_white",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null),
            new NewWidgetStyleBean(true,"widget_title_header_2",null,0,0L,0,"widget_title_widget_themes_2","widget_title_widget_themes_white",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null),
            new NewWidgetStyleBean(false,"widget_title_header_3",null,0,0L,0,"widget_title_widget_themes_3","widget_title_widget_themes_white",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null),
            new NewWidgetStyleBean(true,"widget_title_header_4",null,0,0L,0,"widget_title_widget_themes_4","widget_title_widget_themes_white",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null),
            new NewWidgetStyleBean(true,"widget_title_header_5",null,0,0L,0,"widget_title_widget_themes_5","widget_title_widget_themes_white",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null),
            new NewWidgetStyleBean(true,"widget_title_header_6",null,0,0L,0,"widget_title_widget_themes_6","widget_title_widget_themes_white",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null),
            new NewWidgetStyleBean(true,"widget_title_header_7",null,0,0L,0,"widget_title_widget_themes_7","widget_title_widget_themes_white",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null),
            new NewWidgetStyleBean(true,"widget_title_header_8",null,0,0L,0,HClSEubK.idyVBfPu,"widget_title_widget_themes_white",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null)
    });

    /**
     * Activity rows for the second title adapter. The seventh and eighth arguments each hold
     * either a resource-style name or a "#AARRGGBB" colour string, and both kinds share one slot.
     * Row 0 has a name then a colour, row 1 a colour then a name, and row 6 two colours, so
     * whatever reads these slots meets both forms. Rows 3, 6 and 7 also set an "ic_widget_..."
     * name in the sixteenth argument. With that argument set the trailing number is 1011519,
     * against 1044287 for rows that set only the two main slots plus the white colour.
     */
    private static final List<NewWidgetStyleBean> titleAdapter2_ActivityThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,null,null,0,0L,0,"ic_widget_title_widget_themes_14_title","#FF2B2F87",null,null,null,null,"#ffffffff","#ffffffff",0,null,0,0,0,0,1036095,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"#FF2C3668","ic_widget_title_rv_theme_10",null,null,null,null,"#ffffffff","#ffffffff",0,null,0,0,0,0,1036095,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"#FFB3D3FD","ic_widget_title_rv_theme_11",null,null,null,null,null,null,0,null,0,0,0,0,1048383,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"#FFC9E1E5","#FFD9E7E9",null,null,null,null,null,null,0,"ic_widget_btm_bg_04",0,0,0,0,1015615,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"#FF8EBAD3","ic_widget_title_widget_themes_15",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044287,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"ic_widget_themes_bg_top_1_02","#FFE6F6FF",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044287,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"#FF91CFD3","#FFEDEFEF",null,null,null,null,"#ffffffff",null,0,"ic_widget_title_widget_themes_16",0,0,0,0,1011519,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"#FFFFC7C5","#FFFFE1E0",null,null,null,null,"#ffffffff",null,0,"ic_widget_title_widget_themes_17",0,0,0,0,1011519,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"ic_widget_themes_bg_top_1_03","#FFFFF4FD",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044287,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"ic_widget_themes_bg_top_1_01","#FFECFFEF",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044287,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,"widget_title_ac_themes_1","#FFCFE2FC",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044287,null)

    });
    /**
     * RecycleView rows for the second title adapter pair a theme name in the second argument with
     * an "ic_widget_title_rv_theme_NN" image in the eighth. The numbers in the names run out of
     * order (6, 10, 11, 3, ...), so only position ties a row to titleAdapter2_ActivityThemesList
     * and titleAdapter2_WidgetThemesList. The comma after the last row is allowed in a Java array
     * initializer and adds no element, so this list has 11 rows like its two partners.
     */
    private static final List<NewWidgetStyleBean> titleAdapter2_RecycleViewThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_title_theme_6",null,0,0L,0,null,"ic_widget_title_rv_theme_06",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_title_theme_10",null,0,0L,0,null,"ic_widget_title_rv_theme_10",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_title_theme_11",null,0,0L,0,null,"ic_widget_title_rv_theme_11",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_title_theme_3",null,0,0L,0,null,"ic_widget_title_rv_theme_03",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_title_theme_7",null,0,0L,0,null,"ic_widget_title_rv_theme_07",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_title_theme_5",null,0,0L,0,null,"ic_widget_title_rv_theme_05",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_title_theme_8",null,0,0L,0,null,"ic_widget_title_rv_theme_08",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_title_theme_9",null,0,0L,0,null,"ic_widget_title_rv_theme_09",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_title_theme_4",null,0,0L,0,null,"ic_widget_title_rv_theme_04",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_title_theme_2",null,0,0L,0,null,"ic_widget_title_rv_theme_02",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_title_theme_1",null,0,0L,0,null,"ic_widget_title_rv_theme_01",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),

    });
    /**
     * Widget rows for the second title adapter have the same names and flags as
     * titleAdapter2_RecycleViewThemesList, index by index. Unlike that list, each row carries the
     * image, colour and bottom-image arguments of the matching titleAdapter2_ActivityThemesList
     * row, with images where that row holds colour strings. Row 3, for example, has
     * "widget_title_widget_themes_11" where the Activity row has "#FFD9E7E9". Row 1 takes its
     * seventh argument from a constant on another class. The trailing comma again adds no element,
     * leaving 11 rows.
     */
    private static final List<NewWidgetStyleBean> titleAdapter2_WidgetThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_title_theme_6",null,0,0L,0,"ic_widget_title_widget_themes_14_title","widget_title_widget_themes_14",null,null,null,null,"#ffffffff","#ffffffff",0,null,0,0,0,0,1036092,null),
            new NewWidgetStyleBean(true,"widget_title_theme_10",null,0,0L,0, eMkrg.BrZbRbdyqhCuInd,"ic_widget_title_rv_theme_10",null,null,null,null,"#ffffffff","#ffffffff",0,null,0,0,0,0,1036092,null),
            new NewWidgetStyleBean(true,"widget_title_theme_11",null,0,0L,0,"widget_title_widget_themes_19_title","ic_widget_title_rv_theme_11",null,null,null,null,null,null,0,null,0,0,0,0,1048380,null),
            new NewWidgetStyleBean(true,"widget_title_theme_3",null,0,0L,0,"widget_title_widget_themes_11_title","widget_title_widget_themes_11",null,null,null,null,null,null,0,"ic_widget_btm_bg_04",0,0,0,0,1015612,null),
            new NewWidgetStyleBean(true,"widget_title_theme_7",null,0,0L,0,"widget_title_widget_themes_15_title","ic_widget_title_widget_themes_15",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null),
            new NewWidgetStyleBean(true,"widget_title_theme_5",null,0,0L,0,"ic_widget_themes_bg_top_1_02","widget_title_widget_themes_13",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null),
            new NewWidgetStyleBean(true,"widget_title_theme_8",null,0,0L,0,"widget_title_widget_themes_16_title","widget_title_widget_themes_16",null,null,null,null,"#ffffffff",null,0,"ic_widget_title_widget_themes_16",0,0,0,0,1011516,null),
            new NewWidgetStyleBean(true,"widget_title_theme_9",null,0,0L,0,"widget_title_widget_themes_17_title","widget_title_widget_themes_17",null,null,null,null,"#ffffffff",null,0,"ic_widget_title_widget_themes_17",0,0,0,0,1011516,null),
            new NewWidgetStyleBean(true,"widget_title_theme_4",null,0,0L,0,"ic_widget_themes_bg_top_1_03","widget_title_widget_themes_12",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null),
            new NewWidgetStyleBean(true,"widget_title_theme_2",null,0,0L,0,"ic_widget_themes_bg_top_1_01","widget_title_widget_themes_10",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null),
            new NewWidgetStyleBean(true,"widget_title_theme_1",null,0,0L,0,"widget_title_widget_themes_1","widget_title_widget_themes_9",null,null,null,null,"#ffffffff",null,0,null,0,0,0,0,1044284,null),

    });

    /**
     * Activity rows for the first background adapter. Rows 0 and 1 set a ninth argument
     * ("grid_bg9_home", "grid_bg8_home") besides the eighth, which gives them 1048191 instead of
     * the 1048447 of rows 2 to 6. Rows 7 and 8 add "#ffffffff" to the thirteenth and fourteenth
     * arguments and carry 1036159.
     */
    private static final List<NewWidgetStyleBean> bgAdapter1_ActivityThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_theme_01", "grid_bg9_home", (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048191, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_theme_02", "grid_bg8_home", (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048191, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_3", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_4", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_5", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_6", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_7", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_8", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036159, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_9", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036159, (Object) null)

    });
    /**
     * The flag is false at indexes 2 and 4 and true elsewhere, and bgAdapter1_WidgetThemesList
     * repeats that pattern. The last row takes its eighth argument from
     * StringConstants.widgetBackgroundTheme9 rather than a literal, so its value follows that
     * constant.
     */
    private static final List<NewWidgetStyleBean> bgAdapter1_RecycleViewThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(true, "widget_color_bg_1", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_theme_01", "grid_bg9_home", (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048188, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_bg_2", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_theme_02", "grid_bg8_home", (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048188, (Object) null),
            new NewWidgetStyleBean(false, "widget_color_bg_3", (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_3", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_bg_4", (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_4", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(false, "widget_color_bg_5", (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_5", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_bg_6", (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_6", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_bg_7", (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_7", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_bg_8", (String) null, 0, 0L, 0, (String) null, "widget_bg_ac_or_rv_themes_8", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_bg_9", (String) null, 0, 0L, 0, (String) null, StringConstants.widgetBackgroundTheme9, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null)
    });
    /**
     * Widget rows for the first background adapter. Rows 0 and 1 leave the eighth argument null
     * and set only the ninth ("grid_bg9_home", "grid_bg8_home"). The others use
     * "widget_bg_widget_themes_N" images. Row 4's name comes from a constant on another class; it
     * still sits at index 4 and keeps the false flag. Rows 7 and 8 set the white pair, as in
     * bgAdapter1_ActivityThemesList.
     */
    private static final List<NewWidgetStyleBean> bgAdapter1_WidgetThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(true, "widget_color_bg_1", (String) null, 0, 0L, 0, (String) null, (String) null, "grid_bg9_home", (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048316, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_bg_2", (String) null, 0, 0L, 0, (String) null, (String) null, "grid_bg8_home", (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048316, (Object) null),
            new NewWidgetStyleBean(false, "widget_color_bg_3", (String) null, 0, 0L, 0, (String) null, "widget_bg_widget_themes_3", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_bg_4", (String) null, 0, 0L, 0, (String) null, "widget_bg_widget_themes_4", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(false, sgjdfhfp.UkKM, (String) null, 0, 0L, 0, (String) null, "widget_bg_widget_themes_5", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_bg_6", (String) null, 0, 0L, 0, (String) null, "widget_bg_widget_themes_6", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_bg_7", (String) null, 0, 0L, 0, (String) null, "widget_bg_widget_themes_7", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_bg_8", (String) null, 0, 0L, 0, (String) null, "widget_bg_widget_themes_8", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036156, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_bg_9", (String) null, 0, 0L, 0, (String) null, "widget_bg_widget_themes_9", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036156, (Object) null)

    });

    /**
     * Activity rows for the second background adapter, 26 in all, the same count as
     * bgAdapter2_RecycleViewThemesList and bgAdapter2_WidgetThemesList. Rows 1, 2, 17 to 22 and 24
     * set "#ffffffff" in both the thirteenth and fourteenth arguments and carry 1036159. The rest
     * set only the image and carry 1048447.
     */
    private static final List<NewWidgetStyleBean> bgAdapter2_ActivityThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_11", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_27", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036159, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_28", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036159, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_23", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_24", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_25", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_26", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "widget_color_theme_21", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "widget_color_theme_22", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "widget_color_theme_19", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "widget_color_theme_20", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_17", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_18", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_16", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_13", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_special_new01", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_special_new02", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_20", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036159, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_19", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036159, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_18", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036159, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_14", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036159, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_13", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036159, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_15", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036159, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_10", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_16", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036159, (Object) null),
            new NewWidgetStyleBean(false, (String) null, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_17", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048447, (Object) null)

    });
    /**
     * RecycleView rows for the second background adapter. Only rows 1 and 2 carry the "#ffffffff"
     * pair in the thirteenth and fourteenth arguments. The Activity and Widget rows at indexes 17
     * to 22 and 24 also have it, so this list does not copy that pair from its partners. Rows 1 to
     * 10 repeat the image name as the second argument. Row 0 and rows 11 onward use a
     * "widget_color_theme_N" name that differs from the image. Row 0 is the only row with a false
     * flag. Rows 19 and 24 take a value from constants on other classes and still have to stay at
     * those indexes.
     */
    private static final List<NewWidgetStyleBean> bgAdapter2_RecycleViewThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false, "widget_color_theme_2", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_11", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "ic_widget_bg_theme_27", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_27", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036156, (Object) null),
            new NewWidgetStyleBean(true, "ic_widget_bg_theme_28", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_28", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036156, (Object) null),
            new NewWidgetStyleBean(true, "ic_widget_bg_theme_23", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_23", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "ic_widget_bg_theme_24", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_24", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "ic_widget_bg_theme_25", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_25", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "ic_widget_bg_theme_26", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_26", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_21", (String) null, 0, 0L, 0, (String) null, "widget_color_theme_21", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_22", (String) null, 0, 0L, 0, (String) null, "widget_color_theme_22", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_19", (String) null, 0, 0L, 0, (String) null, "widget_color_theme_19", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_20", (String) null, 0, 0L, 0, (String) null, "widget_color_theme_20", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_17", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_17", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_18", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_18", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_16", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_16", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_13", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_13", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_11", (String) null, 0, 0L, 0, (String) null, "ic_widget_special_new01", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_12", (String) null, 0, 0L, 0, (String) null, "ic_widget_special_new02", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_10", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_20", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_9", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_19", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, MPxTGyd.hsiN, (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_18", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_5", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_14", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_4", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_13", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_6", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_15", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_1", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_10", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_7", (String) null, 0, 0L, 0, (String) null, asKM.ETUmJrYyYvOjc, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_8", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_17", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null)

    });
    /**
     * Widget rows mirror bgAdapter2_RecycleViewThemesList in order and flags, but row 19 differs
     * from both partners. Its eighth argument is "widget_bg_widget_themes_12" where they use
     * "ic_widget_bg_ac_rv_widget_theme_18", and it also sets a sixteenth argument. That gives it
     * the trailing number 1003388, which no other row here has. Rows 1, 2, 17 to 22 and 24 carry
     * the "#ffffffff" pair, the same rows as in bgAdapter2_ActivityThemesList.
     */
    private static final List<NewWidgetStyleBean> bgAdapter2_WidgetThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false, "widget_color_theme_2", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_11", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "ic_widget_bg_theme_27", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_27", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036156, (Object) null),
            new NewWidgetStyleBean(true, "ic_widget_bg_theme_28", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_28", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036156, (Object) null),
            new NewWidgetStyleBean(true, "ic_widget_bg_theme_23", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_23", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "ic_widget_bg_theme_24", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_24", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "ic_widget_bg_theme_25", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_25", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "ic_widget_bg_theme_26", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_26", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_21", (String) null, 0, 0L, 0, (String) null, "widget_color_theme_21", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_22", (String) null, 0, 0L, 0, (String) null, "widget_color_theme_22", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_19", (String) null, 0, 0L, 0, (String) null, "widget_color_theme_19", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_20", (String) null, 0, 0L, 0, (String) null, "widget_color_theme_20", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_17", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_17", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_18", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_18", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_16", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_16", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_13", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_theme_13", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_11", (String) null, 0, 0L, 0, (String) null, "ic_widget_special_new01", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_12", (String) null, 0, 0L, 0, (String) null, "ic_widget_special_new02", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_10", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_20", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036156, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_9", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_19", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036156, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_3", (String) null, 0, 0L, 0, (String) null, "widget_bg_widget_themes_12", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, "ic_widget_bg_ac_rv_widget_theme_12", 0, 0, 0, 0, 1003388, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_5", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_14", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036156, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_4", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_13", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036156, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_6", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_15", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036156, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_1", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_10", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_7", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_16", (String) null, (String) null, (String) null, (String) null, "#ffffffff", "#ffffffff", 0, (String) null, 0, 0, 0, 0, 1036156, (Object) null),
            new NewWidgetStyleBean(true, "widget_color_theme_8", (String) null, 0, 0L, 0, (String) null, "ic_widget_bg_ac_rv_widget_theme_17", (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, (String) null, 0, 0, 0, 0, 1048444, (Object) null)

    });


    /**
     * Activity rows for the first nest adapter all share "widget_nest_ac_white_themes" in the
     * tenth argument. The eighth argument is a "#AARRGGBB" colour for rows 0 to 3 and an image
     * name for rows 4 to 7, so that slot holds both forms. Rows 5 and 7 add "#ffffffff" in the
     * thirteenth argument, with 1043839 in place of 1047935.
     */
    private static final List<NewWidgetStyleBean> nestAdapter1_ActivityThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"#FF6AA6F8",null,"widget_nest_ac_white_themes",null,null,null,null,0,null,0,0,0,0,1047935,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"#FF5ED4A4",null,"widget_nest_ac_white_themes",null,null,null,null,0,null,0,0,0,0,1047935,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"#FFD8A7FF",null,"widget_nest_ac_white_themes",null,null,null,null,0,null,0,0,0,0,1047935,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"#FFFDD35A",null,"widget_nest_ac_white_themes",null,null,null,null,0,null,0,0,0,0,1047935,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"widget_nest_ac_themes_5",null,"widget_nest_ac_white_themes",null,null,null,null,0,null,0,0,0,0,1047935,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"widget_nest_ac_themes_6",null,"widget_nest_ac_white_themes",null,null,"#ffffffff",null,0,null,0,0,0,0,1043839,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"widget_nest_ac_themes_7",null,"widget_nest_ac_white_themes",null,null,null,null,0,null,0,0,0,0,1047935,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"widget_nest_ac_themes_8",null,"widget_nest_ac_white_themes",null,null,"#ffffffff",null,0,null,0,0,0,0,1043839,null)

    });
    /**
     * RecycleView rows for the first nest adapter. The flags are false at indexes 0 and 2, as in
     * nestAdapter1_WidgetThemesList. Row 6 takes its image from a constant on another class.
     */
    private static final List<NewWidgetStyleBean> nestAdapter1_RecycleViewThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_special_bg_1",null,0,0L,0,null,"widget_nest_rv_themes_1",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_bg_2",null,0,0L,0,null,"widget_nest_rv_themes_2",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(false,"widget_special_bg_3",null,0,0L,0,null,"widget_nest_rv_themes_3",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_bg_4",null,0,0L,0,null,"widget_nest_rv_themes_4",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_bg_5",null,0,0L,0,null,"widget_nest_rv_themes_5",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_bg_6",null,0,0L,0,null,"widget_nest_rv_themes_6",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_bg_7",null,0,0L,0,null, yhOfI.EOHdgN,null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_bg_8",null,0,0L,0,null,"widget_nest_rv_themes_8",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null)
    });
    /**
     * Widget rows for the first nest adapter use "widget_nest_widget_white_themes" in the tenth
     * argument and the RecycleView names in the second. Rows 5 and 7 set the white colour, like
     * the Activity list at the same indexes, and carry 1043836. Row 7's image comes from
     * StringTable.widgetNestThemesKey.
     */
    private static final List<NewWidgetStyleBean> nestAdapter1_WidgetThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_special_bg_1",null,0,0L,0,null,"widget_nest_widget_themes_1",null,"widget_nest_widget_white_themes",null,null,null,null,0,null,0,0,0,0,1047932,null),
            new NewWidgetStyleBean(true,"widget_special_bg_2",null,0,0L,0,null,"widget_nest_widget_themes_2",null,"widget_nest_widget_white_themes",null,null,null,null,0,null,0,0,0,0,1047932,null),
            new NewWidgetStyleBean(false,"widget_special_bg_3",null,0,0L,0,null,"widget_nest_widget_themes_3",null,"widget_nest_widget_white_themes",null,null,null,null,0,null,0,0,0,0,1047932,null),
            new NewWidgetStyleBean(true,"widget_special_bg_4",null,0,0L,0,null,"widget_nest_widget_themes_4",null,"widget_nest_widget_white_themes",null,null,null,null,0,null,0,0,0,0,1047932,null),
            new NewWidgetStyleBean(true,"widget_special_bg_5",null,0,0L,0,null,"widget_nest_widget_themes_5",null,"widget_nest_widget_white_themes",null,null,null,null,0,null,0,0,0,0,1047932,null),
            new NewWidgetStyleBean(true,"widget_special_bg_6",null,0,0L,0,null,"widget_nest_widget_themes_6",null,"widget_nest_widget_white_themes",null,null,"#ffffffff",null,0,null,0,0,0,0,1043836,null),
            new NewWidgetStyleBean(true,"widget_special_bg_7",null,0,0L,0,null,"widget_nest_widget_themes_7",null,"widget_nest_widget_white_themes",null,null,null,null,0,null,0,0,0,0,1047932,null),
            new NewWidgetStyleBean(true,"widget_special_bg_8",null,0,0L,0,null,StringTable.widgetNestThemesKey,null,"widget_nest_widget_white_themes",null,null,"#ffffffff",null,0,null,0,0,0,0,1043836,null)
    });

    /**
     * Activity rows for the second nest adapter mix more argument shapes than any other list. They
     * use the eighth, tenth and eleventh arguments and the sixteenth bottom image, with colour
     * strings in both the eighth and tenth slots. Row 3's "#942A8BB0" is the only colour in the
     * file with partial alpha: 0x94 is 148 of 255, about 58% opacity. Row 1 sets the seventeenth
     * argument to 1, which moves its trailing number to 981887. Only index 1 here and in
     * nestAdapter2_WidgetThemesList set that argument.
     */
    private static final List<NewWidgetStyleBean> nestAdapter2_ActivityThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"ic_widget_btm_bg_10",null,null,"grid_bg24_home",null,null,null,0,"ic_widget_btm_bg_13",0,0,0,0,1014655,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"ic_widget_btm_bg_05",null,null,"grid_bg9_home",null,null,null,0,null,1,0,0,0,981887,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"ic_widget_btm_bg_07",null,"widget_nest_ac_themes_9",null,null,null,null,0,null,0,0,0,0,1047935,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"ic_widget_btm_bg_08",null,"#942A8BB0",null,null,"#ffffffff","#ffffffff",0,null,0,0,0,0,1035647,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"ic_widget_btm_bg_11",null,null,"grid_bg25_home",null,null,null,0,"ic_widget_btm_bg_14",0,0,0,0,1014655,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"#FFDCE0E8",null,null,"grid_bg9_home",null,null,null,0,"ic_widget_btm_bg_06",0,0,0,0,1014655,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"ic_widget_btm_bg_09",null,"#FFFFFDF9",null,null,null,null,0,"ic_widget_btm_bg_12",0,0,0,0,1015167,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"#FFFFD5DC",null,"#FFFFFAFB",null,null,null,null,0,"ic_widget_btm_bg_15",0,0,0,0,1015167,null),
            new NewWidgetStyleBean(false,null,null,0,0L,0,null,"#FFD1D7BA",null,"ic_widget_btm_bg_02",null,null,null,null,0,"ic_widget_btm_bg_03",0,0,0,0,1015167,null)

    });
    /**
     * RecycleView rows for the second nest adapter. The theme numbers in the names run out of
     * order (7, 2, 1, 5, ...), so position, not the number, ties each row to the Activity and
     * Widget lists. Only row 0 has a false flag, as in nestAdapter2_WidgetThemesList.
     */
    private static final List<NewWidgetStyleBean> nestAdapter2_RecycleViewThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_special_theme_7",null,0,0L,0,null,"ic_widget_nest_rv_theme_07",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_theme_2",null,0,0L,0,null,"ic_widget_nest_rv_theme_02",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_theme_1",null,0,0L,0,null,"ic_widget_nest_rv_theme_01",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_theme_5",null,0,0L,0,null,"ic_widget_nest_rv_theme_05",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_theme_8",null,0,0L,0,null,"ic_widget_nest_rv_theme_08",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_theme_4",null,0,0L,0,null,"ic_widget_nest_rv_theme_04",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_theme_6",null,0,0L,0,null,"ic_widget_nest_rv_theme_06",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_theme_9",null,0,0L,0,null,"ic_widget_nest_rv_theme_09",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null),
            new NewWidgetStyleBean(true,"widget_special_theme_3",null,0,0L,0,null,"ic_widget_nest_rv_theme_03",null,null,null,null,null,null,0,null,0,0,0,0,1048444,null)

    });
    /**
     * Widget rows for the second nest adapter follow the Activity rows slot for slot. Where the
     * Activity rows hold colour strings, these hold widget images instead. Row 3 has
     * "widget_nest_widget_themes_13" in place of "#942A8BB0", and row 5 has
     * "widget_nest_widget_themes_12" in place of "#FFDCE0E8". Row 1 keeps the 1 in the seventeenth
     * argument. The last row takes its second and eighth arguments from constants on other
     * classes.
     */
    private static final List<NewWidgetStyleBean> nestAdapter2_WidgetThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_special_theme_7",null,0,0L,0,null,"ic_widget_btm_bg_10",null,null,"grid_bg24_home",null,null,null,0,"ic_widget_btm_bg_13",0,0,0,0,1014652,null),
            new NewWidgetStyleBean(true,"widget_special_theme_2",null,0,0L,0,null,"ic_widget_btm_bg_05",null,null,"grid_bg9_home",null,null,null,0,null,1,0,0,0,981884,null),
            new NewWidgetStyleBean(true,"widget_special_theme_1",null,0,0L,0,null,"ic_widget_btm_bg_07",null,"widget_nest_widget_themes_9_center",null,null,null,null,0,null,0,0,0,0,1047932,null),
            new NewWidgetStyleBean(true,"widget_special_theme_5",null,0,0L,0,null,"ic_widget_btm_bg_08",null,"widget_nest_widget_themes_13",null,null,"#ffffffff","#ffffffff",0,null,0,0,0,0,1035644,null),
            new NewWidgetStyleBean(true,"widget_special_theme_8",null,0,0L,0,null,"ic_widget_btm_bg_11",null,null,"grid_bg25_home",null,null,null,0,"ic_widget_btm_bg_14",0,0,0,0,1014652,null),
            new NewWidgetStyleBean(true,"widget_special_theme_4",null,0,0L,0,null,"widget_nest_widget_themes_12",null,null,"grid_bg9_home",null,null,null,0,"ic_widget_btm_bg_06",0,0,0,0,1014652,null),
            new NewWidgetStyleBean(true,"widget_special_theme_6",null,0,0L,0,null,"ic_widget_btm_bg_09",null,"widget_nest_widget_themes_14",null,null,null,null,0,"ic_widget_btm_bg_12",0,0,0,0,1015164,null),
            new NewWidgetStyleBean(true,"widget_special_theme_9",null,0,0L,0,null,"widget_nest_widget_themes_18",null,"widget_nest_widget_themes_17",null,null,null,null,0,"ic_widget_btm_bg_15",0,0,0,0,1015164,null),
            new NewWidgetStyleBean(true,sgjdfhfp.pOrMCCXHllGzQ,null,0,0L,0,null,kkxgoOjFFvot.JGeUnZ,null,"ic_widget_btm_bg_02",null,null,null,null,0,"ic_widget_btm_bg_03",0,0,0,0,1015164,null)

    });

    /**
     * Every getter returns the stored list itself, not a copy. All callers therefore share one
     * list and the same bean objects.
     */
    public final List<NewWidgetStyleBean> getBgAdapter1_ActivityThemesList() {
        return bgAdapter1_ActivityThemesList;
    }

    public final List<NewWidgetStyleBean> getBgAdapter1_RecycleViewThemesList() {
        return bgAdapter1_RecycleViewThemesList;
    }

    public final List<NewWidgetStyleBean> getBgAdapter1_WidgetThemesList() {
        return bgAdapter1_WidgetThemesList;
    }

    public final List<NewWidgetStyleBean> getBgAdapter2_ActivityThemesList() {
        return bgAdapter2_ActivityThemesList;
    }

    public final List<NewWidgetStyleBean> getBgAdapter2_RecycleViewThemesList() {
        return bgAdapter2_RecycleViewThemesList;
    }

    public final List<NewWidgetStyleBean> getBgAdapter2_WidgetThemesList() {
        return bgAdapter2_WidgetThemesList;
    }

    public final List<NewWidgetStyleBean> getNestAdapter1_ActivityThemesList() {
        return nestAdapter1_ActivityThemesList;
    }

    public final List<NewWidgetStyleBean> getNestAdapter1_RecycleViewThemesList() {
        return nestAdapter1_RecycleViewThemesList;
    }

    public final List<NewWidgetStyleBean> getNestAdapter1_WidgetThemesList() {
        return nestAdapter1_WidgetThemesList;
    }

    public final List<NewWidgetStyleBean> getNestAdapter2_ActivityThemesList() {
        return nestAdapter2_ActivityThemesList;
    }

    public final List<NewWidgetStyleBean> getNestAdapter2_RecycleViewThemesList() {
        return nestAdapter2_RecycleViewThemesList;
    }

    public final List<NewWidgetStyleBean> getNestAdapter2_WidgetThemesList() {
        return nestAdapter2_WidgetThemesList;
    }

    public final List<NewWidgetStyleBean> getTitleAdapter1_ActivityThemesList() {
        return titleAdapter1_ActivityThemesList;
    }

    public final List<NewWidgetStyleBean> getTitleAdapter1_RecycleViewThemesList() {
        return titleAdapter1_RecycleViewThemesList;
    }

    public final List<NewWidgetStyleBean> getTitleAdapter1_WidgetThemesList() {
        return titleAdapter1_WidgetThemesList;
    }

    public final List<NewWidgetStyleBean> getTitleAdapter2_ActivityThemesList() {
        return titleAdapter2_ActivityThemesList;
    }

    public final List<NewWidgetStyleBean> getTitleAdapter2_RecycleViewThemesList() {
        return titleAdapter2_RecycleViewThemesList;
    }

    public final List<NewWidgetStyleBean> getTitleAdapter2_WidgetThemesList() {
        return titleAdapter2_WidgetThemesList;
    }
}
