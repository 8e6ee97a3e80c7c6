/*
 * Builds a fixed catalogue of note-cover choices. It holds nine CoverBean lists, one per category,
 * plus a list of plain name strings. COVER_ORDER then pairs each of the nine lists with a
 * localized tab title and a per-tab string key. Each CoverBean is built positionally from a string
 * key, a resource id, a string that in most entries repeats that resource's entry name, and two
 * booleans. Everything is created once, top to bottom, when the ConstantCoverBeans object is first
 * touched. At that moment the tab titles are read from App.app resources, so the application must
 * already be set, and the titles keep the language active then.
 */
package notes.notebook.android.mynotes.constant

import androidx.appcompat.view.menu.strings.mgxeJgvKhuwFgH
import androidx.customview.widget.texts.yhOfI
import androidx.exifinterface.media.LOOP.sgjdfhfp
import com.bytedance.sdk.openadsdk.component.ys.tfT.xPoiCPU
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.gms.internal.measurement.qL.jabelwi
import com.pubmatic.sdk.openwrap.core.signal.admob.pHEs.XgDc
import com.sun.mail.iap.resources.ResourceStrings
import java.util.Locale
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.edit.view.constants.ActivityActions
import notes.notebook.android.mynotes.models.CoverBean
import notes.notebook.android.mynotes.models.CoverOrderBean
import notes.notebook.android.mynotes.models.views.strings.StringConstants

object ConstantCoverBeans {

    /**
     * The first tab's list of 48 entries, assembled from covers of the other categories. It opens
     * with "customize", whose resource is R.color.transparent, a color rather than a drawable.
     * That entry, cover_blue and the yellow entry are the three with the fifth flag false. The
     * fourth flag is true here only for cover_pattern_13 to cover_pattern_16. Many entries repeat
     * the key and drawable of an entry elsewhere: "cover_simple_11" with R.drawable.cover_simple5
     * also appears in SIMPLE_COVERS. These are still separate CoverBean objects, so editing one
     * leaves the other unchanged. The last four use keys like "cover_pink", while PURE_COVERS
     * gives the same drawable the key "cover_color_lpurple", so matching by key across lists will
     * not pair them.
     */
    @JvmField
    val HOT_COVERS: MutableList<CoverBean> = CollectionUtils.listOf(
        CoverBean("customize", R.color.transparent, "customize", false, false),
        CoverBean("cover_blue", R.drawable.cover_blue, "cover_blue", false, false),
        CoverBean(StringConstants.coverYellowName, R.drawable.cover_yellow, "cover_yellow", false, false),
        CoverBean(jabelwi.NgWOw, R.drawable.cover_real11, "cover_real11", false, true),
        CoverBean("cover_pattern_13", R.drawable.cover_pattern_13, "cover_pattern_13", true, true),
        CoverBean("cover_pattern_14", R.drawable.cover_pattern_14, "cover_pattern_14", true, true),
        CoverBean("cover_pattern_15", R.drawable.cover_pattern_15, "cover_pattern_15", true, true),
        CoverBean("cover_pattern_16", R.drawable.cover_pattern_16, "cover_pattern_16", true, true),
        CoverBean("cover_art_19", R.drawable.cover_art_19, "cover_art_19", false, true),
        CoverBean("cover_art_20", R.drawable.cover_art_20, "cover_art_20", false, true),
        CoverBean("cover_art_21", R.drawable.cover_art_21, "cover_art_21", false, true),
        CoverBean("cover_art_22", R.drawable.cover_art_22, "cover_art_22", false, true),

        CoverBean("cover_simple_11", R.drawable.cover_simple5, "cover_simple5", false, true),
        CoverBean("cover_simple_06", R.drawable.cover_simple8, "cover_simple8", false, true),
        CoverBean("cover_simple_10", R.drawable.cover8, "cover8", false, true),
        CoverBean("cover_simple_08", R.drawable.cover_simple10, "cover_simple10", false, true),

        CoverBean("cover_subj_english3", R.drawable.folder_cover_english, "folder_cover_english", false, true),
        CoverBean("cover_subj_math1", R.drawable.folder_cover_math2, "folder_cover_math2", false, true),
        CoverBean("cover_subj_history2", R.drawable.folder_cover_history, "folder_cover_history", false, true),
        CoverBean("cover_subj_science1", R.drawable.folder_cover_science, "folder_cover_science", false, true),

        CoverBean("cover_simple_17", R.drawable.cover5, "cover5", false, true),
        CoverBean("cover_simple_16", R.drawable.cover_g13, "cover_g13", false, true),
        CoverBean("cover_simple_19", R.drawable.cover_simple13, "cover_simple13", false, true),
        CoverBean("cover_simple_20", R.drawable.cover_g12, "cover_g12", false, true),

        CoverBean("cover_art_01", R.drawable.folder_cover_art3, "folder_cover_art3", false, true),
        CoverBean("cover_art_03", R.drawable.folder_cover_art2, "folder_cover_art2", false, true),
        CoverBean("cover_art_04", R.drawable.folder_cover_art, mgxeJgvKhuwFgH.HfCJPCcAOpa, false, true),
        CoverBean("cover_art_06", R.drawable.folder_cover_art5, "folder_cover_art5", false, true),
        CoverBean("lovely_cover_08", R.drawable.lovely_cover_1, "lovely_cover_1", false, true),
        CoverBean("lovely_cover_11", R.drawable.lovely_cover_11, "lovely_cover_11", false, true),
        CoverBean("lovely_cover_14", R.drawable.lovely_cover_14, "lovely_cover_14", false, true),
        CoverBean("lovely_cover_03", R.drawable.lovely_cover_10, "lovely_cover_10", false, true),

        CoverBean("cover_life_shopping1", R.drawable.cover_life_shopping1, "cover_life_shopping1", false, true),
        CoverBean("cover_life_shopping2", R.drawable.cover_life_shopping2, "cover_life_shopping2", false, true),
        CoverBean("cover_life_recipes2", R.drawable.cover_life_recipes2, "cover_life_recipes2", false, true),
        CoverBean("cover_life_music2", R.drawable.cover_life_music2, "cover_life_music2", false, true),

        CoverBean("cover_pattern_08", R.drawable.cover_pattern_smile, "cover_pattern_smile", false, true),
        CoverBean("cover_pattern_09", R.drawable.cover7, "cover7", false, true),
        CoverBean("cover_pattern_01", R.drawable.cover_pattern_plant2, "cover_pattern_plant2", false, true),
        CoverBean("cover_pattern_10", R.drawable.cover6, "cover6", false, true),

        CoverBean("cover_grid_07", R.drawable.cover_grid18, "cover_grid18", false, true),
        CoverBean("cover_grid_11", R.drawable.cover_grid13, "cover_grid13", false, true),
        CoverBean("cover_grid_09", R.drawable.cover_grid12, "cover_grid12", false, true),
        CoverBean(sgjdfhfp.ZAVOYsnkt, R.drawable.cover_grid14, "cover_grid14", false, true),

        CoverBean("cover_pink", R.drawable.cover_pink, "cover_pink", false, true),
        CoverBean("cover_grey", R.drawable.cover_grey, "cover_grey", false, true),
        CoverBean("cover_orange", R.drawable.cover_orange, "cover_orange", false, true),
        CoverBean("cover_lgreen", R.drawable.cover_lgreen, "cover_lgreen", false, true),
    )

    /**
     * 24 entries, and the fourth flag is false in all of them. The fifth flag is false only for
     * cover_simple_01, cover_simple_03 and cover_simple_02. List order does not follow the key
     * numbers: it starts 18, 01, then a constant key, 16, and 21 to 24. Key suffixes do not track
     * drawable names. For example, cover_simple_01 maps to R.drawable.cover_simple3,
     * cover_simple_10 to R.drawable.cover8 and cover_simple_04 to R.drawable.cover_real11. A key
     * can therefore be turned into a resource only through this table, not by rewriting its
     * number.
     */
    @JvmField
    val SIMPLE_COVERS: List<CoverBean> = CollectionUtils.listOf(
        CoverBean(
            "cover_simple_18",
            R.drawable.cover_simple1,
            "cover_simple1",
            false,
            true
        ),
        CoverBean(
            "cover_simple_01",
            R.drawable.cover_simple3,
            "cover_simple3",
            false,
            false
        ),

        CoverBean(XgDc.ldjhkBWl, R.drawable.cover_simple2, "cover_simple2", false, true),
        CoverBean("cover_simple_16", R.drawable.cover_g13, "cover_g13", false, true),
        CoverBean("cover_simple_21", R.drawable.cover_simple_21, "cover_simple_21", false, true),
        CoverBean("cover_simple_22", R.drawable.cover_simple_22, "cover_simple_22", false, true),
        CoverBean("cover_simple_23", R.drawable.cover_simple_23, "cover_simple_23", false, true),
        CoverBean("cover_simple_24", R.drawable.cover_simple_24, "cover_simple_24", false, true),
        CoverBean("cover_simple_05", R.drawable.cover_simple7, "cover_simple7", false, true),
        CoverBean("cover_simple_06", R.drawable.cover_simple8, "cover_simple8", false, true),
        CoverBean("cover_simple_07", R.drawable.cover_simple9, "cover_simple9", false, true),
        CoverBean("cover_simple_08", R.drawable.cover_simple10, "cover_simple10", false, true),
        CoverBean("cover_simple_09", R.drawable.cover_simple4, "cover_simple4", false, true),
        CoverBean("cover_simple_10", R.drawable.cover8, "cover8", false, true),
        CoverBean("cover_simple_11", R.drawable.cover_simple5, "cover_simple5", false, true),
        CoverBean("cover_simple_12", R.drawable.cover_simple6, "cover_simple6", false, true),
        CoverBean("cover_simple_13", R.drawable.cover_simple11, "cover_simple11", false, true),
        CoverBean("cover_simple_14", R.drawable.cover_simple12, "cover_simple12", false, true),
        CoverBean("cover_simple_19", R.drawable.cover_simple13, "cover_simple13", false, true),
        CoverBean(
            "cover_simple_04",
            R.drawable.cover_real11,
            "cover_real11",
            false,
            true
        ),
        CoverBean(
            "cover_simple_03",
            R.drawable.cover3,
            "cover3",
            false,
            false
        ),
        CoverBean("cover_simple_02", R.drawable.cover4, "cover4", false, false),
        CoverBean("cover_simple_20", R.drawable.cover_g12, "cover_g12", false, true),
        CoverBean("cover_simple_17", R.drawable.cover5, "cover5", false, true)
    )

    /**
     * 24 entries: keys 01 to 06, then 23 and 24, then 09 to 22, with 07 and 08 placed last. The
     * fifth flag is false for the first three entries, 01 to 03, and true for the other 21. The
     * fourth flag is false throughout. Drawable numbers drift from key numbers. For example,
     * cover_grid_01 uses R.drawable.cover_grid5, cover_grid_16 uses R.drawable.cover_g1 and
     * cover_grid_07 uses R.drawable.cover_grid18. The third argument of cover_grid_10 is a
     * constant from another class rather than a literal, so it follows whatever that constant
     * holds.
     */
    @JvmField
    val GRID_COVERS: List<CoverBean> = CollectionUtils.listOf(
        CoverBean(
            "cover_grid_01",
            R.drawable.cover_grid5,
            "cover_grid5",
            false,
            false
        ),
        CoverBean("cover_grid_02", R.drawable.cover_grid3, "cover_grid3", false, false),
        CoverBean("cover_grid_03", R.drawable.cover_grid8, "cover_grid8", false, false),
        CoverBean("cover_grid_04", R.drawable.cover_grid11, "cover_grid11", false, true),
        CoverBean("cover_grid_05", R.drawable.cover_grid4, "cover_grid4", false, true),
        CoverBean("cover_grid_06", R.drawable.cover_grid10, "cover_grid10", false, true),
        CoverBean("cover_grid_23", R.drawable.cover_grid_23, "cover_grid_23", false, true),
        CoverBean("cover_grid_24", R.drawable.cover_grid_24, "cover_grid_24", false, true),
        CoverBean("cover_grid_09", R.drawable.cover_grid12, "cover_grid12", false, true),
        CoverBean("cover_grid_10", R.drawable.cover_grid15, xPoiCPU.HmwAmhy, false, true),
        CoverBean("cover_grid_11", R.drawable.cover_grid13, "cover_grid13", false, true),
        CoverBean("cover_grid_12", R.drawable.cover_grid16, "cover_grid16", false, true),
        CoverBean("cover_grid_13", R.drawable.cover_grid17, "cover_grid17", false, true),
        CoverBean("cover_grid_14", R.drawable.cover_grid2, "cover_grid2", false, true),
        CoverBean("cover_grid_15", R.drawable.cover_grid1, "cover_grid1", false, true),
        CoverBean("cover_grid_16", R.drawable.cover_g1, "cover_g1", false, true),
        CoverBean("cover_grid_17", R.drawable.cover_grid6, "cover_grid6", false, true),
        CoverBean("cover_grid_18", R.drawable.cover_grid7, "cover_grid7", false, true),
        CoverBean("cover_grid_19", R.drawable.cover_g14, "cover_g14", false, true),
        CoverBean("cover_grid_20", R.drawable.cover_g7, "cover_g7", false, true),
        CoverBean("cover_grid_21", R.drawable.cover_g11, "cover_g11", false, true),
        CoverBean("cover_grid_22", R.drawable.cover_grid9, "cover_grid9", false, true),
        CoverBean("cover_grid_07", R.drawable.cover_grid18, "cover_grid18", false, true),
        CoverBean("cover_grid_08", R.drawable.cover_grid14, "cover_grid14", false, true)
    )

    /**
     * 24 entries. cover_art_02 and cover_art_09, placed second and third, are the two with the
     * fifth flag false. The fourth flag is false throughout. Keys cover_art_01 to cover_art_12 use
     * folder_cover_art drawables with shifted numbers. For example, cover_art_01 maps to
     * folder_cover_art3, cover_art_04 to folder_cover_art and cover_art_09 to folder_cover_art8.
     * Keys 13 to 24 use drawables of the same name. The key of the cover_art_24 entry comes from
     * ActivityActions.COVER_ART_24, so changing that constant changes this key.
     */
    @JvmField
    val ART_COVERS: List<CoverBean> = CollectionUtils.listOf(
        CoverBean(
            "cover_art_01",
            R.drawable.folder_cover_art3,
            "folder_cover_art3",
            false,
            true
        ),
        CoverBean(
            "cover_art_02", R.drawable.folder_cover_art11,
            "folder_cover_art11", false, false
        ),

        CoverBean(
            "cover_art_09", R.drawable.folder_cover_art8,
            "folder_cover_art8", false, false
        ),
        CoverBean(
            "cover_art_03",
            R.drawable.folder_cover_art2,
            "folder_cover_art2",
            false,
            true
        ),

        CoverBean(
            "cover_art_23", R.drawable.cover_art_23,
            "cover_art_23", false, true
        ),
        CoverBean(ActivityActions.COVER_ART_24, R.drawable.cover_art_24, "cover_art_24", false, true),

        CoverBean("cover_art_19", R.drawable.cover_art_19, "cover_art_19", false, true),
        CoverBean("cover_art_20", R.drawable.cover_art_20, "cover_art_20", false, true),
        CoverBean(
            "cover_art_04",
            R.drawable.folder_cover_art,
            "folder_cover_art",
            false,
            true
        ),
            CoverBean(
            "cover_art_05",
            R.drawable.folder_cover_art4,
            "folder_cover_art4",
            false,
            true
        ),
            CoverBean(
            "cover_art_06",
            R.drawable.folder_cover_art5,
            "folder_cover_art5",
            false,
            true
        ),
            CoverBean(
            "cover_art_07",
            R.drawable.folder_cover_art6,
            "folder_cover_art6",
            false,
            true
        ),
            CoverBean(
            "cover_art_08",
            R.drawable.folder_cover_art7,
            "folder_cover_art7",
            false,
            true
        ),

        CoverBean(
            "cover_art_10",
            R.drawable.folder_cover_art9,
            "folder_cover_art9",
            false,
            true
        ),
        CoverBean(
            "cover_art_11",
            R.drawable.folder_cover_art10,
            "folder_cover_art10",
            false,
            true
        ),

        CoverBean(
            "cover_art_12",
            R.drawable.folder_cover_art12,
            "folder_cover_art12",
            false,
            true
        ),
        CoverBean(
            "cover_art_13",
            R.drawable.cover_art_13,
            "cover_art_13",
            false,
            true
        ),
        CoverBean(
            "cover_art_14",
            R.drawable.cover_art_14,
            "cover_art_14",
            false,
            true
        ),
        CoverBean(
            "cover_art_15",
            R.drawable.cover_art_15,
            "cover_art_15",
            false,
            true
        ),
        CoverBean(
            "cover_art_16",
            R.drawable.cover_art_16,
            "cover_art_16",
            false,
            true
        ),
        CoverBean(
            "cover_art_17",
            R.drawable.cover_art_17,
            "cover_art_17",
            false,
            true
        ),
        CoverBean(
            "cover_art_18",
            R.drawable.cover_art_18,
            "cover_art_18",
            false,
            true
        ),
        CoverBean("cover_art_21", R.drawable.cover_art_21, "cover_art_21", false, true),
        CoverBean("cover_art_22", R.drawable.cover_art_22, "cover_art_22", false, true),

    )

    /**
     * The colors tab, with 13 entries. The fifth flag is false for five of them: the first three
     * (cover_color_blue, cover_gradation_blue, cover_gradation_yellow) and the last two
     * (cover_color_yellow, cover_color_dblue). Key words and drawable names differ in several
     * entries. For example, cover_color_navyblue uses R.drawable.cover_mo, cover_color_lpurple
     * uses R.drawable.cover_pink and cover_color_blue uses R.drawable.cover_gblue. The pink,
     * orange, grey and light-green drawables also appear at the end of HOT_COVERS, but under keys
     * without "color_".
     */
    @JvmField
    val PURE_COVERS: List<CoverBean> = CollectionUtils.listOf(
        CoverBean("cover_color_blue", R.drawable.cover_gblue, "cover_gblue", false, false),
        CoverBean(
            "cover_gradation_blue",
            R.drawable.cover_lblue,
            "cover_lblue",
            false,
            false
        ),
        CoverBean(
            "cover_gradation_yellow",
            R.drawable.cover_gradation_yellow,
            "cover_gradation_yellow",
            false,
            false
        ),
        CoverBean("cover_color_lpurple", R.drawable.cover_pink, "cover_pink", false, true),
        CoverBean("cover_color_orange", R.drawable.cover_orange, "cover_orange", false, true),
        CoverBean("cover_color_grey", R.drawable.cover_grey, "cover_grey", false, true),
        CoverBean("cover_color_navyblue", R.drawable.cover_mo, "cover_mo", false, true),
        CoverBean(
            "cover_color_lgreen",
            R.drawable.cover_lgreen,
            "cover_lgreen",
            false,
            true
        ),
        CoverBean(
            "cover_color_mgreen",
            R.drawable.cover_mgreen,
            "cover_mgreen",
            false,
            true
        ),
        CoverBean("cover_gradation_purple", R.drawable.cover_purple, "cover_purple", false, true),
        CoverBean("cover_color_brown", R.drawable.cover_brown, "cover_brown", false, true),
        CoverBean("cover_color_yellow", R.drawable.cover_color_yellow, "cover_color_yellow", false, false),
        CoverBean("cover_color_dblue", R.drawable.cover_color_dblue, "cover_color_dblue", false, false)
    )

    /**
     * 16 entries. cover_pattern_07 comes first and is the only one with the fifth flag false.
     * cover_pattern_13 to cover_pattern_16 are the only entries in this list with the fourth flag
     * true. Across all the lists, the fourth flag is set only on these four drawables, here and in
     * HOT_COVERS. Other keys name drawables freely: cover_pattern_09 uses R.drawable.cover7 and
     * cover_pattern_10 uses R.drawable.cover6. The same pairs appear in HOT_COVERS.
     */
    @JvmField
    val PATTERN_COVERS: List<CoverBean> = CollectionUtils.listOf(
        CoverBean(
            "cover_pattern_07",
            R.drawable.cover_pattern_element,
            "cover_pattern_element",
            false,
            false
        ),
        CoverBean(
            "cover_pattern_01",
            R.drawable.cover_pattern_plant2,
            "cover_pattern_plant2",
            false,
            true
        ),
        CoverBean(
            "cover_pattern_02",
            R.drawable.cover_pattern_plant1,
            "cover_pattern_plant1",
            false,
            true
        ),
        CoverBean(
            "cover_pattern_03",
            R.drawable.cover_pattern_plant3,
            "cover_pattern_plant3",
            false,
            true
        ),

        CoverBean("cover_pattern_13", R.drawable.cover_pattern_13, "cover_pattern_13", true, true),
        CoverBean("cover_pattern_14", R.drawable.cover_pattern_14, "cover_pattern_14", true, true),
        CoverBean("cover_pattern_15", R.drawable.cover_pattern_15, "cover_pattern_15", true, true),
        CoverBean("cover_pattern_16", R.drawable.cover_pattern_16, "cover_pattern_16", true, true),
        CoverBean(
            "cover_pattern_12",
            R.drawable.cover_pattern_12,
            "cover_pattern_12",
            false,
            true
        ),
        CoverBean(
            "cover_pattern_11",
            R.drawable.cover_pattern_11,
            "cover_pattern_11",
            false,
            true
        ),
        CoverBean(
            "cover_pattern_06",
            R.drawable.cover_pattern_peach,
            "cover_pattern_peach",
            false,
            true
        ),
        CoverBean(
            "cover_pattern_08",
            R.drawable.cover_pattern_smile,
            "cover_pattern_smile",
            false,
            true
        ),
        CoverBean("cover_pattern_09", R.drawable.cover7, "cover7", false, true),
        CoverBean("cover_pattern_10", R.drawable.cover6, "cover6", false, true),
        CoverBean(
            "cover_pattern_04",
            R.drawable.cover_pattern_animal1,
            "cover_pattern_animal1",
            false,
            true
        ),
        CoverBean(
            "cover_pattern_05",
            R.drawable.cover_pattern_animal2,
            "cover_pattern_animal2",
            false,
            true
        )
    )

    /**
     * The subject tab, with 20 entries. cover_subj_english1 and cover_subj_bio1, placed first, are
     * the two with the fifth flag false. Older subjects use folder_cover drawables whose numbers
     * do not match the key. For example, cover_subj_english3 maps to folder_cover_english and
     * cover_subj_math1 to folder_cover_math2. Three values come from constants in other classes
     * rather than literals: the third argument of cover_subj_bio2, the key of the science2 entry
     * from ResourceStrings, and the third argument of cover_subj_chemical1 from ActivityActions.
     */
    @JvmField
    val SUBJECT_COVERS: List<CoverBean> = CollectionUtils.listOf(
        CoverBean(
            "cover_subj_english1",
            R.drawable.folder_cover_english2,
            "folder_cover_english2",
            false,
            false
        ),
        CoverBean(
            "cover_subj_bio1",
            R.drawable.folder_cover_biology2,
            "folder_cover_biology2",
            false,
            false
        ),
        CoverBean(
            "cover_subj_bio2",
            R.drawable.folder_cover_biology,
            jabelwi.zbUAIT,
            false,
            true
        ),

        CoverBean(
            "cover_subj_english4",
            R.drawable.cover_subj_english4,
            "cover_subj_english4",
            false,
            true
        ),

        CoverBean(
            ResourceStrings.coverSubjScience2Key,
            R.drawable.cover_subj_science2,
            "cover_subj_science2",
            false,
            true
        ),
        CoverBean(
            "cover_subj_chemical3",
            R.drawable.cover_subj_chemical3,
            "cover_subj_chemical3",
            false,
            true
        ),
        CoverBean(
            "cover_subj_math3",
            R.drawable.cover_subj_math3,
            "cover_subj_math3",
            false,
            true
        ),
        CoverBean(
            "cover_subj_music1",
            R.drawable.cover_subj_music1,
            "cover_subj_music1",
            false,
            true
        ),

        CoverBean(
            "cover_subj_math2",
            R.drawable.folder_cover_math,
            "folder_cover_math",
            false,
            true
        ),
        CoverBean(
            "cover_subj_english2",
            R.drawable.folder_cover_english3,
            "folder_cover_english3",
            false,
            true
        ),

        CoverBean(
            "cover_subj_english3",
            R.drawable.folder_cover_english,
            "folder_cover_english",
            false,
            true
        ),
        CoverBean(
            "cover_subj_math1",
            R.drawable.folder_cover_math2,
            "folder_cover_math2",
            false,
            true
        ),
        CoverBean(
            "cover_subj_history1",
            R.drawable.folder_cover_history2,
            "folder_cover_history2",
            false,
            true
        ),
        CoverBean(
            "cover_subj_history2",
            R.drawable.folder_cover_history,
            "folder_cover_history",
            false,
            true
        ),

        CoverBean(
            "cover_subj_geography1",
            R.drawable.folder_cover_geography2,
            "folder_cover_geography2",
            false,
            true
        ),
        CoverBean(
            "cover_subj_geography2",
            R.drawable.folder_cover_geography,
            "folder_cover_geography",
            false,
            true
        ),

        CoverBean(
            "cover_subj_chemical1",
            R.drawable.folder_cover_chemical2,
            ActivityActions.FOLDER_COVER_CHEMICAL2,
            false,
            true
        ),
        CoverBean(
            "cover_subj_chemical2",
            R.drawable.folder_cover_chemical,
            "folder_cover_chemical",
            false,
            true
        ),
        CoverBean(
            "cover_subj_chemical3",
            R.drawable.folder_cover_chemical3,
            "folder_cover_chemical3",
            false,
            true
        ),
        CoverBean(
            "cover_subj_science1",
            R.drawable.folder_cover_science,
            "folder_cover_science",
            false,
            true
        )
    )

    /**
     * 20 entries ordered 01 to 04, then 17 to 20, then 05 to 16. lovely_cover_01 and
     * lovely_cover_02 are the two with the fifth flag false. Most key numbers match their
     * drawable, but five do not: 01 uses lovely_cover_2, 02 uses lovely_cover_8, 03 uses
     * lovely_cover_10, 08 uses lovely_cover_1 and 10 uses lovely_cover_3. The third argument of
     * lovely_cover_15 is a constant from another class. In COVER_ORDER, this list is shown under
     * the capitalized str title rather than a raw string resource.
     */
    @JvmField
    val LOVELY_COVERS: List<CoverBean> = CollectionUtils.listOf(
        CoverBean("lovely_cover_01", R.drawable.lovely_cover_2, "lovely_cover_2", false, false),
        CoverBean("lovely_cover_02", R.drawable.lovely_cover_8, "lovely_cover_8", false, false),
        CoverBean("lovely_cover_03", R.drawable.lovely_cover_10, "lovely_cover_10", false, true),
        CoverBean("lovely_cover_04", R.drawable.lovely_cover_4, "lovely_cover_4", false, true),

        CoverBean("lovely_cover_17", R.drawable.lovely_cover_17, "lovely_cover_17", false, true),
        CoverBean("lovely_cover_18", R.drawable.lovely_cover_18, "lovely_cover_18", false, true),
        CoverBean("lovely_cover_19", R.drawable.lovely_cover_19, "lovely_cover_19", false, true),
        CoverBean("lovely_cover_20", R.drawable.lovely_cover_20, "lovely_cover_20", false, true),

        CoverBean("lovely_cover_05", R.drawable.lovely_cover_5, "lovely_cover_5", false, true),
        CoverBean("lovely_cover_06", R.drawable.lovely_cover_6, "lovely_cover_6", false, true),
        CoverBean("lovely_cover_07", R.drawable.lovely_cover_7, "lovely_cover_7", false, true),
        CoverBean("lovely_cover_08", R.drawable.lovely_cover_1, "lovely_cover_1", false, true),
        CoverBean("lovely_cover_09", R.drawable.lovely_cover_9, "lovely_cover_9", false, true),
        CoverBean("lovely_cover_10", R.drawable.lovely_cover_3, "lovely_cover_3", false, true),
        CoverBean("lovely_cover_11", R.drawable.lovely_cover_11, "lovely_cover_11", false, true),
        CoverBean("lovely_cover_12", R.drawable.lovely_cover_12, "lovely_cover_12", false, true),
        CoverBean("lovely_cover_13", R.drawable.lovely_cover_13, "lovely_cover_13", false, true),
        CoverBean("lovely_cover_14", R.drawable.lovely_cover_14, "lovely_cover_14", false, true),
        CoverBean("lovely_cover_15", R.drawable.lovely_cover_15, yhOfI.WGbTsAJPOh, false, true),
        CoverBean("lovely_cover_16", R.drawable.lovely_cover_16, "lovely_cover_16", false, true)
    )

    /**
     * Nine entries. cover_life_recipes1 comes first and is the only one with the fifth flag false.
     * The two exercise keys use the workout drawables, cover_life_workout1 and
     * cover_life_workout2. Four of these covers (shopping1, shopping2, recipes2, music2) are
     * repeated near the middle of HOT_COVERS with the same key and drawable.
     */
    @JvmField
    val LIFE_COVERS: List<CoverBean> = CollectionUtils.listOf(
        CoverBean(
            "cover_life_recipes1",
            R.drawable.cover_life_recipes1,
            "cover_life_recipes1",
            false,
            false
        ),
        CoverBean(
            "cover_life_exercise1",
            R.drawable.cover_life_workout1,
            "cover_life_workout1",
            false,
            true
        ),
        CoverBean(
            "cover_life_exercise2",
            R.drawable.cover_life_workout2,
            "cover_life_workout2",
            false,
            true
        ),

        CoverBean(
            "cover_life_shopping1",
            R.drawable.cover_life_shopping1,
            "cover_life_shopping1",
            false,
            true
        ),
        CoverBean(
            "cover_life_shopping2",
            R.drawable.cover_life_shopping2,
            "cover_life_shopping2",
            false,
            true
        ),
        CoverBean(
            "cover_life_recipes2",
            R.drawable.cover_life_recipes2,
            "cover_life_recipes2",
            false,
            true
        ),
        CoverBean(
            "cover_life_music1",
            R.drawable.cover_life_music1,
            "cover_life_music1",
            false,
            true
        ),
        CoverBean(
            "cover_life_music2",
            R.drawable.cover_life_music2,
            "cover_life_music2",
            false,
            true
        ),
        CoverBean(
            "cover_life_birthday",
            R.drawable.cover_life_birthday,
            "cover_life_birthday",
            false,
            true
        )
    )

    /**
     * Eight bare name strings with no resource ids or flags. COVER_ORDER does not reference this
     * list, so no tab built here draws from it, and any lookup against it has to compare strings.
     */
    @JvmField
    val COVER_NAME_LIST: List<String> = CollectionUtils.listOf("cover_blue", "cover_yellow", "cover_3", "cover_4", "cover_5", "cover_6", "cover_7", "cover_8")

    // Title of the lovely tab with its first letter in upper case
    val str: String = App.app.resources.getString(R.string.lovely).substring(0, 1).uppercase(Locale.getDefault()) + App.app.resources.getString(R.string.lovely).substring(1)

    /**
     * Nine tabs in display order: hot, simple, art, subject, grid, lovely, pattern, colors, life.
     * This order differs from the order the lists are declared. Each entry pairs a title, one of
     * the lists above, and a string key that ends in "_click", except hot, which takes its key
     * from StringConstants. Titles are fetched with getString once, during object initialization,
     * so they stay in the language active then. The lovely title is str, built as the first
     * character upper-cased with the default locale plus the rest. For example, "lovely" becomes
     * "L" + "ovely" = "Lovely". R.string.lovely must not be empty, or substring(0, 1) throws
     * during initialization.
     */
    @JvmField
    val COVER_ORDER: MutableList<CoverOrderBean> = CollectionUtils.listOf(
         CoverOrderBean(App.app.resources.getString(R.string.tag_hot), HOT_COVERS, StringConstants.coverTabHotClickEvent),
         CoverOrderBean(App.app.resources.getString(R.string.simple), SIMPLE_COVERS, "cover_tab_simple_click"),
         CoverOrderBean(App.app.resources.getString(R.string.cover_type_art), ART_COVERS, "cover_tab_art_click"),
         CoverOrderBean(App.app.resources.getString(R.string.subject), SUBJECT_COVERS, "cover_tab_subject_click"),
         CoverOrderBean(App.app.resources.getString(R.string.cover_type_grid), GRID_COVERS, "cover_tab_grid_click"),
         CoverOrderBean(str, LOVELY_COVERS, "cover_tab_lovely_click"),
         CoverOrderBean(App.app.resources.getString(R.string.pattern), PATTERN_COVERS, "cover_tab_pattern_click"),
         CoverOrderBean(App.app.resources.getString(R.string.colors), PURE_COVERS, "cover_tab_color_click"),
         CoverOrderBean(App.app.resources.getString(R.string.life), LIFE_COVERS, "cover_tab_life_click")
    )
}
