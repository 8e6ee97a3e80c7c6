/*
 * Supplies fixed style rows for the widget theme pickers as eighteen NewWidgetStyleBean lists, in
 * six groups of three covering titles, backgrounds and nest layers. Each list is built once during
 * class initialisation. It can be read through its public static field or through an instance
 * getter on INSTANCE, and the getter returns that same field. No code in this class writes to the
 * lists after they are built, so every reader shares the same objects. Rows in different lists of
 * a group are tied only by their position, which is why edits have to be copied across all three.
 */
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
 * the same in the other two. Every row passes all twenty constructor arguments; "" (or 0, or
 * null for the report) is the bean's default, meaning the slot is not used.
 */
public final class ConstantsWidgetThemesBg {
    /**
     * Private and empty, so no other code can create an instance and INSTANCE is the only one.
     * Static fields initialise in source order, and INSTANCE is declared before every table. That
     * means this constructor runs while all eighteen list fields are still null, and it must not
     * read them.
     */
    private ConstantsWidgetThemesBg(){

    }

    /**
     * The getters are instance methods, reached through this one shared object. The tables are
     * also public static fields, which is how the Kotlin screens and adapters read them
     * (ConstantsWidgetThemesBg.bgAdapter1_WidgetThemesList).
     */
    public static final ConstantsWidgetThemesBg INSTANCE = new ConstantsWidgetThemesBg();

    /**
     * Activity rows for the first title adapter: only the image name in the seventh argument
     * varies between rows. Every row sets "#ffffffff", opaque white in #AARRGGBB form, in the
     * thirteenth argument. As in every Activity list here, the flag is false and the second
     * argument empty. Eight rows, matching the other two titleAdapter1 lists.
     */
    public static final List<NewWidgetStyleBean> titleAdapter1_ActivityThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"",null,0,0L,0,"widget_title_ac_themes_1","","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"widget_title_ac_themes_2","","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"widget_title_ac_themes_3","","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"widget_title_ac_themes_4","","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"widget_title_ac_themes_5","","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"widget_title_ac_themes_6","","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"widget_title_ac_themes_7","","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"widget_title_ac_themes_8","","","","","","#ffffffff","",0,"",0,0,0,0)

    });
    /**
     * RecycleView rows for the first title adapter. The second argument is a
     * "widget_title_header_N" name and the seventh a "widget_title_rv_themes_N" image, with N one
     * more than the index, and no colour is set. The flag is false at indexes 0 and 2 and true at
     * the other six. titleAdapter1_WidgetThemesList repeats both the flag and the header name at
     * each index, so a change to one row here should be copied to the Widget row at the same
     * position.
     */
    public static final List<NewWidgetStyleBean> titleAdapter1_RecycleViewThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_title_header_1",null,0,0L,0,"widget_title_rv_themes_1","","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_header_2",null,0,0L,0,"widget_title_rv_themes_2","","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"widget_title_header_3",null,0,0L,0,"widget_title_rv_themes_3","","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_header_4",null,0,0L,0,"widget_title_rv_themes_4","","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_header_5",null,0,0L,0,"widget_title_rv_themes_5","","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_header_6",null,0,0L,0,"widget_title_rv_themes_6","","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_header_7",null,0,0L,0,"widget_title_rv_themes_7","","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_header_8",null,0,0L,0,"widget_title_rv_themes_8","","","","","","","",0,"",0,0,0,0)
    });
    /**
     * Widget rows for the first title adapter. Every row puts "widget_title_widget_themes_white"
     * in the eighth argument and "#ffffffff" in the thirteenth, the same colour the Activity list
     * uses. The seventh argument is "widget_title_widget_themes_N" for N from 1 to 7. Row 7 reads
     * it from HClSEubK.idyVBfPu instead of a literal, so that entry's image is not written in this
     * file.
     */
    public static final List<NewWidgetStyleBean> titleAdapter1_WidgetThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_title_header_1",null,0,0L,0,"widget_title_widget_themes_1","widget_title_widget_themes_white","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_header_2",null,0,0L,0,"widget_title_widget_themes_2","widget_title_widget_themes_white","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"widget_title_header_3",null,0,0L,0,"widget_title_widget_themes_3","widget_title_widget_themes_white","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_header_4",null,0,0L,0,"widget_title_widget_themes_4","widget_title_widget_themes_white","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_header_5",null,0,0L,0,"widget_title_widget_themes_5","widget_title_widget_themes_white","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_header_6",null,0,0L,0,"widget_title_widget_themes_6","widget_title_widget_themes_white","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_header_7",null,0,0L,0,"widget_title_widget_themes_7","widget_title_widget_themes_white","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_header_8",null,0,0L,0,HClSEubK.idyVBfPu,"widget_title_widget_themes_white","","","","","#ffffffff","",0,"",0,0,0,0)
    });

    /**
     * Activity rows for the second title adapter. The seventh and eighth arguments each hold
     * either a resource-style name or a "#AARRGGBB" colour string, and both kinds share one slot.
     * Row 0 has a name then a colour, row 1 a colour then a name, and row 6 two colours, so
     * whatever reads these slots meets both forms. Rows 3, 6 and 7 also set an "ic_widget_..."
     * name in the sixteenth argument.
     */
    public static final List<NewWidgetStyleBean> titleAdapter2_ActivityThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"",null,0,0L,0,"ic_widget_title_widget_themes_14_title","#FF2B2F87","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"#FF2C3668","ic_widget_title_rv_theme_10","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"#FFB3D3FD","ic_widget_title_rv_theme_11","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"#FFC9E1E5","#FFD9E7E9","","","","","","",0,"ic_widget_btm_bg_04",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"#FF8EBAD3","ic_widget_title_widget_themes_15","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"ic_widget_themes_bg_top_1_02","#FFE6F6FF","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"#FF91CFD3","#FFEDEFEF","","","","","#ffffffff","",0,"ic_widget_title_widget_themes_16",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"#FFFFC7C5","#FFFFE1E0","","","","","#ffffffff","",0,"ic_widget_title_widget_themes_17",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"ic_widget_themes_bg_top_1_03","#FFFFF4FD","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"ic_widget_themes_bg_top_1_01","#FFECFFEF","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"widget_title_ac_themes_1","#FFCFE2FC","","","","","#ffffffff","",0,"",0,0,0,0)

    });
    /**
     * RecycleView rows for the second title adapter leave the seventh argument empty and put an
     * "ic_widget_title_rv_theme_NN" image in the eighth. The image number matches the
     * "widget_title_theme_N" name in the second argument, for example theme_6 with rv_theme_06 at
     * index 0. That order, 6, 10, 11, 3, 7, 5, 8, 9, 4, 2, 1, is not numeric, so index and theme
     * number differ. The flag is false only at index 0. The comma after the last row adds no
     * element, so the count stays eleven, matching both partner lists.
     */
    public static final List<NewWidgetStyleBean> titleAdapter2_RecycleViewThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_title_theme_6",null,0,0L,0,"","ic_widget_title_rv_theme_06","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_10",null,0,0L,0,"","ic_widget_title_rv_theme_10","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_11",null,0,0L,0,"","ic_widget_title_rv_theme_11","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_3",null,0,0L,0,"","ic_widget_title_rv_theme_03","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_7",null,0,0L,0,"","ic_widget_title_rv_theme_07","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_5",null,0,0L,0,"","ic_widget_title_rv_theme_05","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_8",null,0,0L,0,"","ic_widget_title_rv_theme_08","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_9",null,0,0L,0,"","ic_widget_title_rv_theme_09","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_4",null,0,0L,0,"","ic_widget_title_rv_theme_04","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_2",null,0,0L,0,"","ic_widget_title_rv_theme_02","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_1",null,0,0L,0,"","ic_widget_title_rv_theme_01","","","","","","",0,"",0,0,0,0),

    });
    /**
     * Widget rows share the second argument and the flag with the RecycleView list at each index.
     * Where the Activity row at an index holds a colour in the seventh or eighth argument, this
     * row holds an image name instead. At index 3, for example, the Activity row has "#FFC9E1E5"
     * and "#FFD9E7E9" while this one has "widget_title_widget_themes_11_title" and
     * "widget_title_widget_themes_11". The white thirteenth and fourteenth arguments and the
     * sixteenth-argument names match the Activity list index for index. Row 1's seventh argument
     * comes from eMkrg.BrZbRbdyqhCuInd.
     */
    public static final List<NewWidgetStyleBean> titleAdapter2_WidgetThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_title_theme_6",null,0,0L,0,"ic_widget_title_widget_themes_14_title","widget_title_widget_themes_14","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_10",null,0,0L,0,eMkrg.BrZbRbdyqhCuInd,"ic_widget_title_rv_theme_10","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_11",null,0,0L,0,"widget_title_widget_themes_19_title","ic_widget_title_rv_theme_11","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_3",null,0,0L,0,"widget_title_widget_themes_11_title","widget_title_widget_themes_11","","","","","","",0,"ic_widget_btm_bg_04",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_7",null,0,0L,0,"widget_title_widget_themes_15_title","ic_widget_title_widget_themes_15","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_5",null,0,0L,0,"ic_widget_themes_bg_top_1_02","widget_title_widget_themes_13","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_8",null,0,0L,0,"widget_title_widget_themes_16_title","widget_title_widget_themes_16","","","","","#ffffffff","",0,"ic_widget_title_widget_themes_16",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_9",null,0,0L,0,"widget_title_widget_themes_17_title","widget_title_widget_themes_17","","","","","#ffffffff","",0,"ic_widget_title_widget_themes_17",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_4",null,0,0L,0,"ic_widget_themes_bg_top_1_03","widget_title_widget_themes_12","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_2",null,0,0L,0,"ic_widget_themes_bg_top_1_01","widget_title_widget_themes_10","","","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_title_theme_1",null,0,0L,0,"widget_title_widget_themes_1","widget_title_widget_themes_9","","","","","#ffffffff","",0,"",0,0,0,0),

    });

    /**
     * Activity rows for the first background adapter. Rows 0 and 1 set a ninth argument
     * ("grid_bg9_home", "grid_bg8_home") besides the eighth. Rows 7 and 8 add "#ffffffff" to the
     * thirteenth and fourteenth arguments.
     */
    public static final List<NewWidgetStyleBean> bgAdapter1_ActivityThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_ac_rv_theme_01","grid_bg9_home","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_ac_rv_theme_02","grid_bg8_home","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_bg_ac_or_rv_themes_3","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_bg_ac_or_rv_themes_4","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_bg_ac_or_rv_themes_5","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_bg_ac_or_rv_themes_6","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_bg_ac_or_rv_themes_7","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_bg_ac_or_rv_themes_8","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_bg_ac_or_rv_themes_9","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0)

    });
    /**
     * The flag is false at indexes 2 and 4 and true elsewhere, and bgAdapter1_WidgetThemesList
     * repeats that pattern. The last row takes its eighth argument from
     * StringConstants.widgetBackgroundTheme9 rather than a literal, so its value follows that
     * constant.
     */
    public static final List<NewWidgetStyleBean> bgAdapter1_RecycleViewThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(true,"widget_color_bg_1",null,0,0L,0,"","ic_widget_bg_ac_rv_theme_01","grid_bg9_home","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_bg_2",null,0,0L,0,"","ic_widget_bg_ac_rv_theme_02","grid_bg8_home","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"widget_color_bg_3",null,0,0L,0,"","widget_bg_ac_or_rv_themes_3","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_bg_4",null,0,0L,0,"","widget_bg_ac_or_rv_themes_4","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"widget_color_bg_5",null,0,0L,0,"","widget_bg_ac_or_rv_themes_5","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_bg_6",null,0,0L,0,"","widget_bg_ac_or_rv_themes_6","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_bg_7",null,0,0L,0,"","widget_bg_ac_or_rv_themes_7","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_bg_8",null,0,0L,0,"","widget_bg_ac_or_rv_themes_8","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_bg_9",null,0,0L,0,"",StringConstants.widgetBackgroundTheme9,"","","","","","",0,"",0,0,0,0)
    });
    /**
     * Widget rows for the first background adapter. Rows 0 and 1 leave the eighth argument empty
     * and set only the ninth ("grid_bg9_home", "grid_bg8_home"). The others use
     * "widget_bg_widget_themes_N" images. Row 4's name comes from a constant on another class; it
     * still sits at index 4 and keeps the false flag. Rows 7 and 8 set the white pair, as in
     * bgAdapter1_ActivityThemesList.
     */
    public static final List<NewWidgetStyleBean> bgAdapter1_WidgetThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(true,"widget_color_bg_1",null,0,0L,0,"","","grid_bg9_home","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_bg_2",null,0,0L,0,"","","grid_bg8_home","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"widget_color_bg_3",null,0,0L,0,"","widget_bg_widget_themes_3","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_bg_4",null,0,0L,0,"","widget_bg_widget_themes_4","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,sgjdfhfp.UkKM,null,0,0L,0,"","widget_bg_widget_themes_5","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_bg_6",null,0,0L,0,"","widget_bg_widget_themes_6","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_bg_7",null,0,0L,0,"","widget_bg_widget_themes_7","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_bg_8",null,0,0L,0,"","widget_bg_widget_themes_8","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_bg_9",null,0,0L,0,"","widget_bg_widget_themes_9","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0)

    });

    /**
     * Activity rows for the second background adapter, 26 in all, the same count as
     * bgAdapter2_RecycleViewThemesList and bgAdapter2_WidgetThemesList. Rows 1, 2, 17 to 22 and 24
     * set "#ffffffff" in both the thirteenth and fourteenth arguments. The rest set only the
     * image.
     */
    public static final List<NewWidgetStyleBean> bgAdapter2_ActivityThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_11","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_theme_27","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_theme_28","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_theme_23","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_theme_24","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_theme_25","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_theme_26","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_color_theme_21","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_color_theme_22","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_color_theme_19","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_color_theme_20","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_theme_17","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_theme_18","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_theme_16","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_theme_13","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_special_new01","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_special_new02","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_20","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_19","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_18","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_14","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_13","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_15","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_10","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_16","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_17","","","","","","",0,"",0,0,0,0)

    });
    /**
     * RecycleView rows for the second background adapter, with the flag false only at index 0. For
     * indexes 1 to 10 the second and eighth arguments hold the same name, such as
     * "ic_widget_bg_theme_27" at index 1. From index 11 on, the second argument is a
     * "widget_color_theme_N" name rather than the image name. Only rows 1 and 2 set the
     * "#ffffffff" pair here, whereas the Activity and Widget lists also set it at 17 to 22 and 24.
     * Row 19's second argument comes from MPxTGyd.hsiN and row 24's image from asKM.ETUmJrYyYvOjc.
     */
    public static final List<NewWidgetStyleBean> bgAdapter2_RecycleViewThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_color_theme_2",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_11","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"ic_widget_bg_theme_27",null,0,0L,0,"","ic_widget_bg_theme_27","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"ic_widget_bg_theme_28",null,0,0L,0,"","ic_widget_bg_theme_28","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"ic_widget_bg_theme_23",null,0,0L,0,"","ic_widget_bg_theme_23","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"ic_widget_bg_theme_24",null,0,0L,0,"","ic_widget_bg_theme_24","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"ic_widget_bg_theme_25",null,0,0L,0,"","ic_widget_bg_theme_25","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"ic_widget_bg_theme_26",null,0,0L,0,"","ic_widget_bg_theme_26","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_21",null,0,0L,0,"","widget_color_theme_21","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_22",null,0,0L,0,"","widget_color_theme_22","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_19",null,0,0L,0,"","widget_color_theme_19","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_20",null,0,0L,0,"","widget_color_theme_20","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_17",null,0,0L,0,"","ic_widget_bg_theme_17","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_18",null,0,0L,0,"","ic_widget_bg_theme_18","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_16",null,0,0L,0,"","ic_widget_bg_theme_16","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_13",null,0,0L,0,"","ic_widget_bg_theme_13","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_11",null,0,0L,0,"","ic_widget_special_new01","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_12",null,0,0L,0,"","ic_widget_special_new02","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_10",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_20","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_9",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_19","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,MPxTGyd.hsiN,null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_18","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_5",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_14","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_4",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_13","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_6",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_15","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_1",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_10","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_7",null,0,0L,0,"",asKM.ETUmJrYyYvOjc,"","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_8",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_17","","","","","","",0,"",0,0,0,0)

    });
    /**
     * Widget rows mirror bgAdapter2_RecycleViewThemesList in order and flags, but row 19 differs
     * from both partners. Its eighth argument is "widget_bg_widget_themes_12" where they use
     * "ic_widget_bg_ac_rv_widget_theme_18", and it also sets a sixteenth argument, which no
     * other row here does. Rows 1, 2, 17 to 22 and 24 carry
     * the "#ffffffff" pair, the same rows as in bgAdapter2_ActivityThemesList.
     */
    public static final List<NewWidgetStyleBean> bgAdapter2_WidgetThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_color_theme_2",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_11","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"ic_widget_bg_theme_27",null,0,0L,0,"","ic_widget_bg_theme_27","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"ic_widget_bg_theme_28",null,0,0L,0,"","ic_widget_bg_theme_28","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"ic_widget_bg_theme_23",null,0,0L,0,"","ic_widget_bg_theme_23","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"ic_widget_bg_theme_24",null,0,0L,0,"","ic_widget_bg_theme_24","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"ic_widget_bg_theme_25",null,0,0L,0,"","ic_widget_bg_theme_25","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"ic_widget_bg_theme_26",null,0,0L,0,"","ic_widget_bg_theme_26","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_21",null,0,0L,0,"","widget_color_theme_21","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_22",null,0,0L,0,"","widget_color_theme_22","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_19",null,0,0L,0,"","widget_color_theme_19","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_20",null,0,0L,0,"","widget_color_theme_20","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_17",null,0,0L,0,"","ic_widget_bg_theme_17","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_18",null,0,0L,0,"","ic_widget_bg_theme_18","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_16",null,0,0L,0,"","ic_widget_bg_theme_16","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_13",null,0,0L,0,"","ic_widget_bg_theme_13","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_11",null,0,0L,0,"","ic_widget_special_new01","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_12",null,0,0L,0,"","ic_widget_special_new02","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_10",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_20","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_9",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_19","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_3",null,0,0L,0,"","widget_bg_widget_themes_12","","","","","#ffffffff","#ffffffff",0,"ic_widget_bg_ac_rv_widget_theme_12",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_5",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_14","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_4",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_13","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_6",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_15","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_1",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_10","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_7",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_16","","","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_color_theme_8",null,0,0L,0,"","ic_widget_bg_ac_rv_widget_theme_17","","","","","","",0,"",0,0,0,0)

    });


    /**
     * Activity rows for the first nest adapter all share "widget_nest_ac_white_themes" in the
     * tenth argument. The eighth argument is a "#AARRGGBB" colour for rows 0 to 3 and an image
     * name for rows 4 to 7, so that slot holds both forms. Rows 5 and 7 add "#ffffffff" in the
     * thirteenth argument.
     */
    public static final List<NewWidgetStyleBean> nestAdapter1_ActivityThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","#FF6AA6F8","","widget_nest_ac_white_themes","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","#FF5ED4A4","","widget_nest_ac_white_themes","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","#FFD8A7FF","","widget_nest_ac_white_themes","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","#FFFDD35A","","widget_nest_ac_white_themes","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_nest_ac_themes_5","","widget_nest_ac_white_themes","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_nest_ac_themes_6","","widget_nest_ac_white_themes","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_nest_ac_themes_7","","widget_nest_ac_white_themes","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","widget_nest_ac_themes_8","","widget_nest_ac_white_themes","","","#ffffffff","",0,"",0,0,0,0)

    });
    /**
     * RecycleView rows for the first nest adapter pair a "widget_special_bg_N" second argument
     * with a "widget_nest_rv_themes_N" image, N being one more than the index. The exception is
     * row 6, whose image comes from yhOfI.EOHdgN. Unlike the Activity and Widget lists, no row
     * sets the tenth argument or any colour. The flag is false at indexes 0 and 2, the same
     * pattern as nestAdapter1_WidgetThemesList.
     */
    public static final List<NewWidgetStyleBean> nestAdapter1_RecycleViewThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_special_bg_1",null,0,0L,0,"","widget_nest_rv_themes_1","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_bg_2",null,0,0L,0,"","widget_nest_rv_themes_2","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"widget_special_bg_3",null,0,0L,0,"","widget_nest_rv_themes_3","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_bg_4",null,0,0L,0,"","widget_nest_rv_themes_4","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_bg_5",null,0,0L,0,"","widget_nest_rv_themes_5","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_bg_6",null,0,0L,0,"","widget_nest_rv_themes_6","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_bg_7",null,0,0L,0,"",yhOfI.EOHdgN,"","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_bg_8",null,0,0L,0,"","widget_nest_rv_themes_8","","","","","","",0,"",0,0,0,0)
    });
    /**
     * Widget rows for the first nest adapter use "widget_nest_widget_white_themes" in the tenth
     * argument and the RecycleView names in the second. Rows 5 and 7 set the white colour, like
     * the Activity list at the same indexes. Row 7's image comes from
     * StringTable.widgetNestThemesKey.
     */
    public static final List<NewWidgetStyleBean> nestAdapter1_WidgetThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_special_bg_1",null,0,0L,0,"","widget_nest_widget_themes_1","","widget_nest_widget_white_themes","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_bg_2",null,0,0L,0,"","widget_nest_widget_themes_2","","widget_nest_widget_white_themes","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"widget_special_bg_3",null,0,0L,0,"","widget_nest_widget_themes_3","","widget_nest_widget_white_themes","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_bg_4",null,0,0L,0,"","widget_nest_widget_themes_4","","widget_nest_widget_white_themes","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_bg_5",null,0,0L,0,"","widget_nest_widget_themes_5","","widget_nest_widget_white_themes","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_bg_6",null,0,0L,0,"","widget_nest_widget_themes_6","","widget_nest_widget_white_themes","","","#ffffffff","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_bg_7",null,0,0L,0,"","widget_nest_widget_themes_7","","widget_nest_widget_white_themes","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_bg_8",null,0,0L,0,"",StringTable.widgetNestThemesKey,"","widget_nest_widget_white_themes","","","#ffffffff","",0,"",0,0,0,0)
    });

    /**
     * Activity rows for the second nest adapter mix more argument shapes than any other list. They
     * use the eighth, tenth and eleventh arguments and the sixteenth bottom image, with colour
     * strings in both the eighth and tenth slots. Row 3's "#942A8BB0" is the only colour in the
     * file with partial alpha: 0x94 is 148 of 255, about 58% opacity. Row 1 sets the seventeenth
     * argument to 1. Only index 1 here and in
     * nestAdapter2_WidgetThemesList set that argument.
     */
    public static final List<NewWidgetStyleBean> nestAdapter2_ActivityThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_btm_bg_10","","","grid_bg24_home","","","",0,"ic_widget_btm_bg_13",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_btm_bg_05","","","grid_bg9_home","","","",0,"",1,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_btm_bg_07","","widget_nest_ac_themes_9","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_btm_bg_08","","#942A8BB0","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_btm_bg_11","","","grid_bg25_home","","","",0,"ic_widget_btm_bg_14",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","#FFDCE0E8","","","grid_bg9_home","","","",0,"ic_widget_btm_bg_06",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","ic_widget_btm_bg_09","","#FFFFFDF9","","","","",0,"ic_widget_btm_bg_12",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","#FFFFD5DC","","#FFFFFAFB","","","","",0,"ic_widget_btm_bg_15",0,0,0,0),
            new NewWidgetStyleBean(false,"",null,0,0L,0,"","#FFD1D7BA","","ic_widget_btm_bg_02","","","","",0,"ic_widget_btm_bg_03",0,0,0,0)

    });
    /**
     * RecycleView rows for the second nest adapter fill only the flag, the second argument and an
     * "ic_widget_nest_rv_theme_0N" image. The image number matches the "widget_special_theme_N"
     * name, in the order 7, 2, 1, 5, 8, 4, 6, 9, 3. No other slot is set, so the tenth, eleventh,
     * sixteenth and seventeenth values used by the Activity and Widget lists have no counterpart
     * here. The flag is false at index 0 only.
     */
    public static final List<NewWidgetStyleBean> nestAdapter2_RecycleViewThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_special_theme_7",null,0,0L,0,"","ic_widget_nest_rv_theme_07","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_2",null,0,0L,0,"","ic_widget_nest_rv_theme_02","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_1",null,0,0L,0,"","ic_widget_nest_rv_theme_01","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_5",null,0,0L,0,"","ic_widget_nest_rv_theme_05","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_8",null,0,0L,0,"","ic_widget_nest_rv_theme_08","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_4",null,0,0L,0,"","ic_widget_nest_rv_theme_04","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_6",null,0,0L,0,"","ic_widget_nest_rv_theme_06","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_9",null,0,0L,0,"","ic_widget_nest_rv_theme_09","","","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_3",null,0,0L,0,"","ic_widget_nest_rv_theme_03","","","","","","",0,"",0,0,0,0)

    });
    /**
     * Widget rows share the second argument and the flag with nestAdapter2_RecycleViewThemesList
     * at indexes 0 to 7. Row 8 reads its second argument from sgjdfhfp.pOrMCCXHllGzQ and its
     * eighth from kkxgoOjFFvot.JGeUnZ. The eleventh and sixteenth arguments, the 1 at index 1 and
     * the white pair at index 3 all match the Activity list. Where the Activity row holds a
     * colour, this row holds an image. Index 5's eighth argument is "widget_nest_widget_themes_12"
     * in place of "#FFDCE0E8", and index 3's tenth is "widget_nest_widget_themes_13" in place of
     * "#942A8BB0".
     */
    public static final List<NewWidgetStyleBean> nestAdapter2_WidgetThemesList = CollectionsKt.listOf(new NewWidgetStyleBean[]{
            new NewWidgetStyleBean(false,"widget_special_theme_7",null,0,0L,0,"","ic_widget_btm_bg_10","","","grid_bg24_home","","","",0,"ic_widget_btm_bg_13",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_2",null,0,0L,0,"","ic_widget_btm_bg_05","","","grid_bg9_home","","","",0,"",1,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_1",null,0,0L,0,"","ic_widget_btm_bg_07","","widget_nest_widget_themes_9_center","","","","",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_5",null,0,0L,0,"","ic_widget_btm_bg_08","","widget_nest_widget_themes_13","","","#ffffffff","#ffffffff",0,"",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_8",null,0,0L,0,"","ic_widget_btm_bg_11","","","grid_bg25_home","","","",0,"ic_widget_btm_bg_14",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_4",null,0,0L,0,"","widget_nest_widget_themes_12","","","grid_bg9_home","","","",0,"ic_widget_btm_bg_06",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_6",null,0,0L,0,"","ic_widget_btm_bg_09","","widget_nest_widget_themes_14","","","","",0,"ic_widget_btm_bg_12",0,0,0,0),
            new NewWidgetStyleBean(true,"widget_special_theme_9",null,0,0L,0,"","widget_nest_widget_themes_18","","widget_nest_widget_themes_17","","","","",0,"ic_widget_btm_bg_15",0,0,0,0),
            new NewWidgetStyleBean(true,sgjdfhfp.pOrMCCXHllGzQ,null,0,0L,0,"",kkxgoOjFFvot.JGeUnZ,"","ic_widget_btm_bg_02","","","","",0,"ic_widget_btm_bg_03",0,0,0,0)

    });

    /**
     * Returns the nine-row Activity list of the first background group. It is the same object the
     * static field holds, not a copy, so every caller shares it and none should modify it. Index i
     * here belongs with index i of getBgAdapter1_RecycleViewThemesList and
     * getBgAdapter1_WidgetThemesList.
     */
    public final List<NewWidgetStyleBean> getBgAdapter1_ActivityThemesList() {
        return bgAdapter1_ActivityThemesList;
    }

    /**
     * Hands back the RecycleView table of the first background group by reference. Rows 0 and 1
     * share their eighth argument with the Activity list ("ic_widget_bg_ac_rv_theme_01" and
     * "_02"). The Widget list leaves that slot empty at those two indexes and keeps only the
     * ninth.
     */
    public final List<NewWidgetStyleBean> getBgAdapter1_RecycleViewThemesList() {
        return bgAdapter1_RecycleViewThemesList;
    }

    /**
     * Returns the nine Widget rows of the first background group as the shared static list. Every
     * row except index 4 gives its second argument as "widget_color_bg_N" with N one more than the
     * index, the same literal the RecycleView list uses at that position.
     */
    public final List<NewWidgetStyleBean> getBgAdapter1_WidgetThemesList() {
        return bgAdapter1_WidgetThemesList;
    }

    /**
     * Returns the 26-row Activity table of the second background group, the largest group in the
     * file. All its flags are false and its second arguments empty. A theme's flag and name in
     * this group therefore exist only in the RecycleView and Widget lists at the same index.
     */
    public final List<NewWidgetStyleBean> getBgAdapter2_ActivityThemesList() {
        return bgAdapter2_ActivityThemesList;
    }

    /**
     * Returns the second background group's RecycleView list by reference. Index 0 is its one row
     * with a false flag. That row's second argument "widget_color_theme_2" and image
     * "ic_widget_bg_ac_rv_widget_theme_11" are the same literals as the Widget list's row 0.
     */
    public final List<NewWidgetStyleBean> getBgAdapter2_RecycleViewThemesList() {
        return bgAdapter2_RecycleViewThemesList;
    }

    /**
     * Returns the second background group's Widget list, 26 rows shared by every caller. Row 19
     * gives its second argument as the literal "widget_color_theme_3". The RecycleView row at that
     * index reads its second argument from a field instead, so the two can only be compared at run
     * time.
     */
    public final List<NewWidgetStyleBean> getBgAdapter2_WidgetThemesList() {
        return bgAdapter2_WidgetThemesList;
    }

    /**
     * Returns the eight Activity rows of the first nest group. At indexes 0 to 3 the eighth
     * argument is a colour such as "#FF6AA6F8". At those same indexes the Widget list holds an
     * image name instead, for example "widget_nest_widget_themes_1" at index 0.
     */
    public final List<NewWidgetStyleBean> getNestAdapter1_ActivityThemesList() {
        return nestAdapter1_ActivityThemesList;
    }

    /**
     * Returns the first nest group's RecycleView list by reference. Its second arguments are the
     * same literals as the Widget list's at every one of the eight indexes, so renaming one means
     * renaming the other to keep the pair in step.
     */
    public final List<NewWidgetStyleBean> getNestAdapter1_RecycleViewThemesList() {
        return nestAdapter1_RecycleViewThemesList;
    }

    /**
     * Returns the first nest group's Widget list. All eight rows share one tenth argument, so
     * changing that name alters every Widget theme of this group at once rather than a single row.
     */
    public final List<NewWidgetStyleBean> getNestAdapter1_WidgetThemesList() {
        return nestAdapter1_WidgetThemesList;
    }

    /**
     * Returns the nine Activity rows of the second nest group. The row that sets the seventeenth
     * argument to 1 must stay at index 1, where the Widget list also sets it. Otherwise the two
     * lists would disagree about which theme carries that value.
     */
    public final List<NewWidgetStyleBean> getNestAdapter2_ActivityThemesList() {
        return nestAdapter2_ActivityThemesList;
    }

    /**
     * Returns the second nest group's RecycleView list, nine rows ordered by theme number 7, 2, 1,
     * 5, 8, 4, 6, 9, 3. The Widget list repeats that order in its second arguments up to index 7.
     */
    public final List<NewWidgetStyleBean> getNestAdapter2_RecycleViewThemesList() {
        return nestAdapter2_RecycleViewThemesList;
    }

    /**
     * Returns the second nest group's Widget list, shared with every caller. At index 7 both the
     * eighth and tenth arguments are image names, "widget_nest_widget_themes_18" and
     * "widget_nest_widget_themes_17". The Activity row at that index holds two colours there
     * instead.
     */
    public final List<NewWidgetStyleBean> getNestAdapter2_WidgetThemesList() {
        return nestAdapter2_WidgetThemesList;
    }

    /**
     * Returns the eight Activity rows of the first title group. These rows differ only in the
     * seventh argument and carry no flag or header name. Their index is the only thing that ties
     * each one to its RecycleView and Widget partner.
     */
    public final List<NewWidgetStyleBean> getTitleAdapter1_ActivityThemesList() {
        return titleAdapter1_ActivityThemesList;
    }

    /**
     * Returns the first title group's RecycleView list by reference. Unlike the other two lists of
     * this group it sets no colour, so the "#ffffffff" for each theme here is found only in the
     * Activity and Widget rows.
     */
    public final List<NewWidgetStyleBean> getTitleAdapter1_RecycleViewThemesList() {
        return titleAdapter1_RecycleViewThemesList;
    }

    /**
     * Returns the first title group's Widget list. Every row has the same eighth and thirteenth
     * arguments, so only the seventh argument, the flag and the header name tell the Widget themes
     * apart.
     */
    public final List<NewWidgetStyleBean> getTitleAdapter1_WidgetThemesList() {
        return titleAdapter1_WidgetThemesList;
    }

    /**
     * Returns the eleven Activity rows of the second title group. Index 10 puts
     * "widget_title_ac_themes_1" in its seventh argument, a name also used at index 0 of
     * titleAdapter1_ActivityThemesList, so that image appears in both title groups.
     */
    public final List<NewWidgetStyleBean> getTitleAdapter2_ActivityThemesList() {
        return titleAdapter2_ActivityThemesList;
    }

    /**
     * Returns the second title group's RecycleView list. Its eighth arguments at indexes 1 and 2,
     * "ic_widget_title_rv_theme_10" and "ic_widget_title_rv_theme_11", are also used by the
     * Activity and Widget rows at those indexes. No other image appears in all three lists of this
     * group.
     */
    public final List<NewWidgetStyleBean> getTitleAdapter2_RecycleViewThemesList() {
        return titleAdapter2_RecycleViewThemesList;
    }

    /**
     * Returns the second title group's Widget list. Like every getter in this class, it only
     * returns its static field, so calling it has no side effect and gives the same list object
     * each time.
     */
    public final List<NewWidgetStyleBean> getTitleAdapter2_WidgetThemesList() {
        return titleAdapter2_WidgetThemesList;
    }
}
