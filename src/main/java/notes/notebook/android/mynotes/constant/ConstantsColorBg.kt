/*
 * Holds the note editor's background presets as fixed lists of EditBgModel records in one Kotlin
 * object, with no methods, so callers read the lists directly and pick entries by position or by
 * scanning. The lists are built once, in declaration order, when the object is first touched, and
 * nothing in this object changes them afterward. Every record is built from fourteen positional
 * arguments: an Int, ten string slots, then three Booleans. The meaning of each slot therefore
 * rests only on EditBgModel's parameter order. The same preset is often written out again in
 * several lists, so editing one copy leaves the others as they were.
 */
package notes.notebook.android.mynotes.constant

import android.hardware.biometrics.strings.vUzl

import androidx.collection.LLEk.GweWC
import androidx.customview.widget.texts.yhOfI
import androidx.exifinterface.media.LOOP.sgjdfhfp

import com.bykv.vk.openvk.preload.a.a.LPXI.kkxgoOjFFvot
import com.google.android.datatransport.runtime.KEZy.fQLrAIoCtkfR
import com.google.android.gms.auth.api.signin.internal.TWw.Rthyc
import com.google.android.gms.common.providers.zPBe.MPxTGyd
import com.google.android.gms.common.util.CollectionUtils.listOf
import com.google.android.gms.internal.measurement.qL.jabelwi
import com.google.firebase.crashlytics.ga.wnfq
import com.google.firebase.crashlytics.internal.settings.network.sn.AMoZMKidHWxCb
import com.google.firebase.internal.MiKq.asKM
import com.iab.omid.library.bytedance2.weakreference.wnZa.EVBniT
import com.pubmatic.sdk.openwrap.core.signal.admob.pHEs.XgDc
import com.pubmatic.sdk.webrendering.dsa.aKk.PZhEfoIsyYe
import com.smaato.sdk.richmedia.mraid.constants.MraidStrings
import com.sun.mail.iap.resources.ResourceStrings

import notes.notebook.android.mynotes.models.views.ZAR.cmDlVmxvVUsth
import notes.notebook.android.mynotes.ui.adapters.xgXi.JcwtvrVmt
import notes.notebook.android.mynotes.ui.model.EditBgModel

import app.strings.AppStrings

import app.constants.AppStrings as ConstantAppStrings

/**
 * A singleton holding only list properties. Its initializer builds every list at once, so first
 * use of any single list also pays for all the others. Here listOf resolves to the explicitly
 * imported CollectionUtils.listOf and not to Kotlin's standard listOf, because an explicit import
 * takes precedence over default imports; the lists' runtime type and mutability follow that
 * helper. Because every argument is positional and ten neighbouring slots all take string
 * literals, reordering EditBgModel's String parameters would still compile and would silently
 * shift the values in every entry below.
 */
object ConstantsColorBg {
    @JvmField
    val BG_HOT_LIST = listOf(
        EditBgModel(
            0, "", "#ffffffff", "0",
            "0", "0", "0", "", "", "",
            "#ffffffff", false, false, false
        ),
        EditBgModel(
            0, "", "#B3FCDD86", "0",
            "0", "0", "0", "", "", "",
            "#B3FCDD86", false, false, false
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg_18", "0", "0", "0", "",
            "grid_view_18", "grid_view_18", false
            , false, false
        ),
        EditBgModel(
            9, "#FF0D0C38", "", "wrap", "_70046_phone_image_1_top",
            "#FF0D0C38", "_70045_phone_image_1", "", "",
            "_70045_thumbnail", "_70045_phone_image_1", true, true, true
        ),
        EditBgModel(
            9, "grid_color_bg26", "", "", "",
            "grid_color_bg26", "_70046_phone_image_1", "", "",
            "_70046_thumbnail", "_70046_phone_image_1", true, true, false
        ),
        EditBgModel(
            9, "", "", "left", "_70048_phone_image_1_top",
            "grid_color_bg25", "_70047_phone_image_1", "0", "",
            "_70047_thumbnail", "_70047_phone_image_1", true, true, false
        ),
        EditBgModel(
            9, "#FF0A124E", "", "", "",
            "#FF0A124E", "_70048_phone_image_1", "0", "",
            "_70048_thumbnail", "_70048_phone_image_1", true, true, true
        ),
        EditBgModel(
            9, "#FF007369", "", "", "",
            "#FF007369", "_70041_phone_image_1", "", "",
            "_70041_thumbnail", "_70041_phone_image_1", true, false, true
        ),
        EditBgModel(
            9, "#FF1B498C", "", "", "",
            "#FF1B498C", kkxgoOjFFvot.swdNLKQmj, "", "",
            "_70042_thumbnail", "_70042_phone_image_1", true, false, true
        ),
        EditBgModel(
            3, "", "", "", "",
            "#FFFFE8E6", ConstantAppStrings.phoneImageSuffix, "0", "",
            "_70043_thumbnail", "_70043_phone_image_1", true, false, false
        ),
        EditBgModel(
            3, "", "", "", "",
            "#FFFFF6DF", "_70044_phone_image_1", "0", "",
            "_70044_thumbnail", "_70044_phone_image_1", true, false, false
        ),
        EditBgModel(
            9, "#FF82DEFB", "", "", "",
            "#FF82DEFB", "landscape_bg_1", "", "",
            "landscape_bg_1_thumbnail", "landscape_bg_1", true, false, false
        ),
        EditBgModel(
            9, "#FFBEE9FD", "", "", "",
            "#FFBEE9FD", "landscape_bg_2", "", "",
            "landscape_bg_2_thumbnail", "landscape_bg_2", true, false, false
        ),
        EditBgModel(
            9, "#FF9BD8FF", "", "", "",
            "#FF9BD8FF", "landscape_bg_3", "", "",
            "landscape_bg_3_thumbnail", "landscape_bg_3", true, false, false
        ),
        EditBgModel(
            9, "#FF82DEFC", "", "", "",
            "#FF82DEFC", "landscape_bg_4", "", "",
            "landscape_bg_4_thumbnail", "landscape_bg_4", true, false, false
        ),
        EditBgModel(
            2, "", "#FEFBFF", "0",
            "grid_bg19", "0", "0", ResourceStrings.zeroString, "",
            "grid_bg19_select", "grid_view_10", true
            , false, false
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg_15", "0", "0", "0", "",
            "grid_view_15", "grid_view_15", false
            , false, false
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg9", "0", "0", "0", "",
            "", "grid_view_05", true
            , false, false
        ),
        EditBgModel(
            2, "", "#FEFBF0", "0",
            "grid_bg18", "0", "0", "0", "",
            "grid_bg18_select", "grid_view_09", true
            , false, false
        ),
        EditBgModel(
            1, "", "", "grid_color_bg2", "", "0", "0",
            "0", "", "", "gradtion_view_02", true
            , false, false
        ),
        EditBgModel(
            1, "", "", "grid_color_bg13", sgjdfhfp.LHbPManve, "0", "0",
            "0", "", "", "gradtion_view_13", true
            , false, false
        ),
        EditBgModel(
            7, "grid_color_bg23", "", "", "",
            "landscape_bg_03", "", "0", "",
            "landscape_view_03", "landscape_view_03", true
            , false, true
        ),
        EditBgModel(
            1, "", "", "grid_color_bg19", "", "0", "0",
            "0", "", "", "gradtion_view_19", true
            , false, true
        ),
        EditBgModel(
            7, "#FFE1EDEB", "", "", "",
            "landscape_bg_06", "", "0", "",
            "landscape_view_06", "landscape_view_06", true,
            false, false
        ),
        EditBgModel(
            9, "#2C3668", "", "", "",
            "dream_bg_03", "dream_bg_bottom_03", "", "",
            "dream_view_bg_03", "dream_bg_03", true,
            false, true
        ),
        EditBgModel(
            7, "#FF2B2789", "", "", "",
            "img_special25_bg", "", "", "",
            "img_special25_select", "anime_view_03", true
            , false, true
        ),
        EditBgModel(
            7, "grid_color_bg22", "", "grid_color_bg22", "",
            "landscape_bg_04", "", "0", "",
            "landscape_view_04", "landscape_view_04", true
            , false, true
        ),
        EditBgModel(
            9, "grid_bg_paper02", "", "wrap", "img_paper_bg_top02",
            "grid_bg_img_paper_bg02", "img_paper_bottom02", "0", "",
            "paper_thumb02", "paper_bg02", true, false, false
        ),
        EditBgModel(
            9, "grid_bg_paper03", "", "left", "img_paper_bg_top03",
            "grid_bg_img_paper_bg03", "img_paper_bottom03", "0", "",
            "paper_thumb03", "paper_bg03", true, false, false
        ),
        EditBgModel(
            2, "grid_bg_19_small", "#2F2F2F", "0",
            "grid_bg_19_small", "0", "0", "0", "",
            "grid_bg_19", "grid_bg_19", true, false, true
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg20_view", "0", "0", "0", "",
            "", "grid_view_20", true, false, true
        ),
        EditBgModel(
            7, "#FFCADFFD", "", "", "",
            "landscape_bg_05", "", "0", "",
            "landscape_view_05", "landscape_view_05", true,
            false, false
        ),
        EditBgModel(
            7, "#FFD7E4E7", "", PZhEfoIsyYe.cQHuAiIJTD, "",
            "landscape_bg_01", "", "0", "",
            "landscape_view_01", "landscape_view_01", true,
            false, false
        ),
        EditBgModel(
            5, "#FF030F38", "", "", "",
            "#FF05173E", "darking_bottom04", "", "",
            "darking_select04", "darking_view_04", true, false, true
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_home_view_21", "0", "0", "0", "",
            "grid_bg21_view", "grid_view_21", true,
            false, true
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg9", "0", "0", "0", "",
            vUzl.YBe, "grid_view_05", true
            , false, false
        ),
        EditBgModel(
            1, "", "", "grid_color_bg18", "", "0", "0",
            "0", "", "", "grid_color_bg18", true
            , false, false
        ),
        EditBgModel(
            9, "#FF97C8E7", "", "", "",
            "#FF97C8E7", "anime_bg_pic_06", "", "",
            "anime_view_06", "anime06", true, false, false
        ),
        EditBgModel(
            7, "", "", "", "",
            "img_special35_bg", "img_special35_img", "0", "",
            "img_special35_select", "school_view_05", true,
            false, false
        ),
        EditBgModel(
            7, "#FFF3EBE9", "", "", "",
            "img_special34_bg", "", "0", "",
            "img_special34_select", "spring_view_04", false, false, false
        ),
        EditBgModel(
            3, "#FFF5C28E", "", "", "",
            "img_shopping_bg16", "img_shopping_bottom16", "", "",
            "img_shopping_thumb16", "shopping_view_16", true, false, false
        ),
        EditBgModel(
            3, "", "", "", "",
            "#FFFFDECB", "img_special12_img", "0", "",
            "img_special12_select", "shopping_view_02", true, false, false
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg12", "0", "0", "0", "",
            "", "grid_view_08", false, false, false
        ),
    )

    val BG_DARK_LIST = listOf(
        EditBgModel(
            7, "#FF14175F", "", "", "",
            "anime_bg8", "anime_bg_pic_08", "", "",
            "anime_view_08", "anime08", false
            , false, true
        ),
        EditBgModel(
            7, "#FF0C1D66", "", "", "",
            "darking_bg02", "darking_bottom02", "0", "",
            "darking_select02", "darking_view_02", false
            , false, true
        ),
        EditBgModel(
            7, "#FF2B2789", "", "", "",
            "img_special25_bg", "", "", "",
            "img_special25_select", "anime_view_03", true
            , false, true
        ),
        EditBgModel(
            5, "#FF05173F", "", "", "",
            "#FF05173F", "darking_bottom03", "", "",
            "darking_select03", "darking_view_03", true
            , false, true
        ),
        EditBgModel(
            7, "#FF696DB2", "", "", "",
            "landscape_bg18", "", "0", "",
            "land18_thmub", "landscape_bg_18", true
            , false, true
        ),
        EditBgModel(
            7, JcwtvrVmt.gpPedzyOzuIrdqJ, "", "", "",
            "landscape_bg_12", "", "0", "",
            "landscape_view_12", "landscape_view_12", true
            , false, true
        ),
        EditBgModel(
            7, "#FF002962", "", "", "",
            "landscape_bg_11", "", "0", "",
            "landscape_view_11", "landscape_view_11", true
            , false, true
        ),


        EditBgModel(
            7, "grid_color_bg22", "", "grid_color_bg22", "",
            "landscape_bg_04", "", "0", "",
            "landscape_view_04", "landscape_view_04", true
            , false, true
        ),


        EditBgModel(
            9, "#2C3668", "", "", "",
            "dream_bg_03", "dream_bg_bottom_03", "", "",
            "dream_view_bg_03", "dream_bg_03", true
            , false, true
        ),
        EditBgModel(
            9, "#FF0F0E2E", "", "wrap", "",
            "#FF0F0E2E", "img_dream_bottom_07", "0", "",
            "dream_view_07", "dream_07", true
            , false, true
        ),
        EditBgModel(
            9, "#FF121022", "", "wrap", "",
            "#FF121022", "img_dream_bottom_06", "0", "",
            "dream_view_06", "dream_06", true
            , false, true
        ),
        EditBgModel(
            5, "#FF030F38", "", "", "",
            "#FF05173E", "darking_bottom04", "", "",
            "darking_select04", "darking_view_04", true, false, true
        ),
        EditBgModel(
            7, "#FF17668F", "", "", "",
            "img_land_bg_15", "", "0", "",
            "img_land15_thmub", "img_land_bg_15", true
            , false, true
        ),
        EditBgModel(
            7, "#FF114e75", "", "", "",
            "img_land_bg_12", "", "0", "",
            "img_land12_thmub", "img_land_bg_12", true
            , false, true
        ),
        EditBgModel(
            7, "#FF0E177F", "", "", "",
            "darking_bg01", "", "0", "",
            "darking_select01", "darking_view_01", true
            , false, true
        ),
        EditBgModel(
            9, "#FF071A38", "", "wrap", "",
            "#FF071A38", "img_dream_bottom_08", "0", "",
            "dream_view_08", "dream_08", true
            , false, true
        ),
    )

    /**
     * Eight entries that share one shape: slot 1 is 0, slot 2 is "", slots 4 through 8 are "0",
     * and slots 9 and 10 are "". The same color string sits in both slot 3 and slot 11, and all
     * three Booleans are false. For example, the third entry carries "#B3FFACBC" in slots 3 and
     * 11. BG_All_LIST repeats these eight colors in the same order but also puts the color in slot
     * 2. So code that reads slot 2 finds "" here and the color there for what is otherwise the
     * same preset.
     */
    @JvmField
    val BG_PURE_LIST = listOf(
        EditBgModel(
            0, "", "#ffffffff", "0",
            "0", "0", "0", "0", "", "",
            "#ffffffff", false, false, false
        ),

        EditBgModel(
            0, "", "#B3FCDD86", "0",
            "0", "0", "0", "0", "", "",
            "#B3FCDD86", false, false, false
        ),
        EditBgModel(
            0, "", "#B3FFACBC", "0",
            "0", "0", "0", "0", "", "",
            "#B3FFACBC", false, false, false
        ),
        EditBgModel(
            0, "", "#B394C8FF", "0",
            "0", "0", "0", "0", "", "",
            "#B394C8FF", false, false, false
        ),
        EditBgModel(
            0, "", "#B3FFCCAA", "0",
            "0", "0", "0", "0", "", "",
            "#B3FFCCAA", false, false, false
        ),
        EditBgModel(
            0, "", "#B3DEB9FC", "0",
            "0", "0", "0", "0", "", "",
            "#B3DEB9FC", false, false, false
        ),
        EditBgModel(
            0, "", "#B3B7B7FF", "0",
            "0", "0", "0", "0", "", "",
            "#B3B7B7FF", false, false, false
        ),
        EditBgModel(
            0, "", "#B396E0C2", "0",
            "0", "0", "0", "0", "", "",
            "#B396E0C2", false, false, false
        )
    )

    /**
     * Sixteen entries. Fourteen have slot 1 = 2, with slot 4 "0" and the resource name in slot 5.
     * The other two have slot 1 = 6, with slots 4 and 5 "" and the name repeated in slots 9 and 10
     * ("grid_bg4", "grid_bg4"). So where the image name sits depends on the slot-1 value. Slot 10
     * is "" for several type-2 entries, such as grid_bg7 and grid_bg12. Slot 3 holds either a hex
     * color ("#2F2F2F") or a resource name ("grid_color_bg12"). The third entry takes slot 2 from
     * AMoZMKidHWxCb.HynycwmOwJAUW, where its siblings have "".
     */
    val BG_GRID_LIST = listOf(
        //九宫格
        EditBgModel(
            2, "", "", "0",
            "grid_bg7", "0", "0", "0", "",
            "", "grid_view_03", false, false, false
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg12", "0", "0", "0", "",
            "", "grid_view_08", false, false, false
        ),
        EditBgModel(
            2, AMoZMKidHWxCb.HynycwmOwJAUW, "", "0",
            "grid_bg11", "0", "0", "0", "",
            "", "grid_view_07", true, false, false
        ),

        EditBgModel(
            2, "", "grid_color_bg12", "0",
            "graident_line", "0", "0", "0", "",
            "graident_line_dialog", "graident_line", true, false, false
        ),


        EditBgModel(
            2, "grid_bg_19_small", "#2F2F2F", "0",
            "grid_bg_19_small", "0", "0", "0", "",
            "grid_bg_19", "grid_bg_19", true, false, true
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg20_view", "0", "0", "0", "",
            "", "grid_view_20", true, false, true
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_home_view_21", "0", "0", "0", "",
            "grid_bg21_view", "grid_view_21", true,
            false, true
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg9", "0", "0", "0", "",
            "", "grid_view_05", true
            , false, false
        ),
        EditBgModel(
            2, "", "#FEFBFF", "0",
            "grid_bg19", "0", "0", "0", "",
            "grid_bg19_select", "grid_view_10", true
            , false, false
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg_15", "0", "0", "0", "",
            "grid_view_15", "grid_view_15", false
            , false, false
        ),
        EditBgModel(
            2, "", "#FEFBF0", "0",
            "grid_bg18", "0", "0", "0", "",
            "grid_bg18_select", "grid_view_09", true
            , false, false
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg_17", "0", "0", "0", "",
            "grid_view_17", "grid_view_17", true
            , false, false
        ),
        EditBgModel(
            6, "", "", "", "", "0", "0", "0",
            "grid_bg4", "grid_bg4", "paper_view_02", false, false, false
        ),
        EditBgModel(
            6, "", "", "", "", "0", "0", "0",
            "grid_bg3", "grid_bg3", "paper_view_01", false, false, false
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg_18", "0", "0", "0", "",
            "grid_view_18", "grid_view_18", false
            , false, false
        ),
        EditBgModel(
            2, "", "", "0",
            "grid_bg_16", "0", "0", "0", "",
            "grid_view_16", "grid_view_16", true
            , false, false
        ),
    )
    /**
     * Sixteen entries in two shapes. The first five have slot 1 = 0 and put one color in slots 2,
     * 3 and 11, with slot 4 "". The first entry takes slot 11 from vUzl.BjfjXmQW, and the fifth
     * takes slot 7 from XgDc.mixbQFjGlfcqAtK. The last entry has slot 1 = 0 but follows the
     * BG_HOT_LIST layout: slot 2 "", slot 4 "0", slot 8 "". The slot-1 = 1 entries keep their
     * resource name in slot 4 and a "gradtion_view_NN" name in slot 11, except grid_color_bg17 and
     * grid_color_bg18, which repeat that name in slot 11.
     */
    val BG_GRADIENT_LIST = listOf(
        EditBgModel(
            0,
            "#B3FFCCAA",
            "#B3FFCCAA",
            "",
            "",
            "0",
            "0",
            "0",
            "",
            "",
            vUzl.BjfjXmQW,
            false,
            false,
            false
        ),
        EditBgModel(
            0,
            "#B3FFACBC",
            "#B3FFACBC",
            "",
            "",
            "0",
            "0",
            "0",
            "",
            "",
            "#B3FFACBC",
            false,
            false,
            false
        ),
        EditBgModel(
            0,
            "#B3DEB9FC",
            "#B3DEB9FC",
            "",
            "",
            "0",
            "0",
            "0",
            "",
            "",
            "#B3DEB9FC",
            false,
            false,
            false
        ),

        EditBgModel(
            0,
            "#B394C8FF",
            "#B394C8FF",
            "",
            "",
            "0",
            "0",
            "0",
            "",
            "",
            "#B394C8FF",
            false,
            false,
            false
        ),
        EditBgModel(
            0,
            "#B396E0C2",
            "#B396E0C2",
            "",
            "",
            "0",
            XgDc.mixbQFjGlfcqAtK,
            "0",
            "",
            "",
            "#B396E0C2",
            false,
            false,
            false
        ),


        EditBgModel(
            1, "", "", "grid_color_bg2", "", "0", "0",
            "0", "", "", "gradtion_view_02", true
            , false, false
        ),
        EditBgModel(
            1, "", "", "grid_color_bg8", "", "0", "0",
            "0", "", "", "gradtion_view_08", true
            , false, false
        ),
        EditBgModel(
            1, "", "", "grid_color_bg13", "", "0", "0",
            "0", "", "", "gradtion_view_13", true
            , false, false
        ),
        EditBgModel(
            7, "grid_color_bg_26", "", "", "",
            "gradtion_bg_22", "", "0", "",
            "gradtion_view_22", "gradtion_view_22", true
            , false, false
        ),
        EditBgModel(
            7, "grid_color_bg21", "", "grid_color_bg21", "",
            "landscape_bg_02", "", "0", "",
            "landscape_view_02", "landscape_view_02", true
            , false, false
        ),

        EditBgModel(
            7, "grid_color_bg23", "", "", "",
            "landscape_bg_03", "", "0", "",
            "landscape_view_03", "landscape_view_03", true
            , false, true
        ),

        EditBgModel(
            1, "", "", "grid_color_bg19", "", "0", "0",
            "0", "", "", "gradtion_view_19", true
            , false, true
        ),
        EditBgModel(
            1, "", "", "grid_color_bg3", "", "0", "0",
            "0", "", "", "gradtion_view_03", true
            , false, false
        ),

        EditBgModel(
            1, "", "", "grid_color_bg17", "", "0", "0",
            "0", "", "", "grid_color_bg17", true
            , false, false
        ),

        EditBgModel(
            1, "", "", "grid_color_bg18", "", "0", "0",
            "0", "", "", "grid_color_bg18", true
            , false, false
        ),

        EditBgModel(
            0, "", "#B3FCDD86", "0",
            "0", "0", "0", "", "", "",
            "#B3FCDD86", false, false, false
        )
    )
    /**
     * Twenty entries of kind 7 or 9. In every kind-9 entry here, slot 6 repeats slot 2's color and
     * slot 7 holds the picture name; for example the sight1 entry has "#FFC7F3FF" in slots 2 and 6
     * and "mn_special_bg_01" in slot 7. Kind-7 entries instead put the picture name in slot 6,
     * usually leave slot 7 "", and use slot 10 for the thumbnail name. Slot 2 is "" for some
     * kind-7 entries, and the first takes it from asKM.LFdyzhzYE. The twelfth Boolean is false
     * only for the first three entries, img_special32 and img_special34.
     */
    val BG_SCENERY_LIST = listOf(
        EditBgModel(
            7, asKM.LFdyzhzYE, "", "", "",
            "landscape_bg15", "", "0", "",
            "land15_thmub", "landscape_bg_15", false, false, false
        ),

        EditBgModel(
            7, "grid_color_bg24", "", "", "",
            "landscape_bg_07", "", "0", "",
            "landscape_view_07", "landscape_view_07", false
            , false, true
        ),
        EditBgModel(
            7, "#FF106E7B", "", "", "",
            "landscape_bg_08", "", "0", "",
            "landscape_view_08", "landscape_view_08", false
            , false, true
        ),
        EditBgModel(
            7, "#FF0495AE", "", "", "",
            "landscape_bg17", "", "0", "",
            "land17_thmub", "landscape_bg_17", true, false, true
        ),
        EditBgModel(
            9, "#FFC7F3FF", "", "", "",
            "#FFC7F3FF", "mn_special_bg_01", "", "",
            "sight_view_01", "sight1", true,
            false, false
        ),
        EditBgModel(
            9, "#FFF3FDEA", "", "", "",
            "#FFF3FDEA", "mn_special_bg_02", "", "",
            "sight_view_02", "sight2", true,
            false, false
        ),
        EditBgModel(
            7, "#FFF8E5FB", "", "", "",
            "mn_special_bg_03", "", "0", "",
            "sight_view_03", "sight3", true, false, false
        ),
        EditBgModel(
            9, "#FFFFE18D", "", "", "",
            "#FFFFE18D", "mn_special_bg_04", "", "",
            "sight_view_04", "sight4", true,
            false, false
        ),


        EditBgModel(
            7, "#FFD7E4E7", "", "", "",
            "landscape_bg_01", "", "0", "",
            "landscape_view_01", "landscape_view_01", true,
            false, false
        ),
        EditBgModel(
            7, "#FFE1EDEB", "", "", "",
            "landscape_bg_06", "", "0", "",
            "landscape_view_06", "landscape_view_06", true,
            false, false
        ),
        EditBgModel(
            7, "#FFCADFFD", "", "", "",
            "landscape_bg_05", "", "0", "",
            "landscape_view_05", "landscape_view_05", true,
            false, false
        ),
        EditBgModel(
            7, "#FFFDCAB3", "", "", "",
            "landscape_bg16", "", "0", "",
            "land16_thmub", "landscape_bg_16", true, false, false
        ),

        EditBgModel(
            7, "", "", "", "",
            "img_special32_bg", "", "0", "",
            "img_special32_select", "spring_view_02", false,
            false, false
        ),


        EditBgModel(
            9, "#FF9DC5DF", "", "", "",
            "#FF9DC5DF", "anime_bg_pic_05", "", "",
            "anime_view_05", "anime05", true, false, false
        ),

        EditBgModel(
            7, "", "", "", "",
            "img_special26_bg", "", "", "",
            "img_special26_select", EVBniT.TqI, true,
            false, false
        ),

        EditBgModel(
            9, "#FF97C8E7", "", "", "",
            "#FF97C8E7", "anime_bg_pic_06", "", "",
            "anime_view_06", "anime06", true, false, false
        ),


        EditBgModel(
            7, "#FFF3EBE9", "", "", "",
            "img_special34_bg", "", "0", "",
            "img_special34_select", "spring_view_04", false, false, false
        ),

        EditBgModel(
            7, "", "", "", "",
            "img_special33_bg", "img_special33_img", "0", "",
            "img_special33_select", "spring_view_03", true, false, false
        ),

        EditBgModel(
            7, "#FF696DB2", "", "", "",
            "landscape_bg18", "", "0", "",
            "land18_thmub", "landscape_bg_18", true, false, true
        ),
        EditBgModel(
            7, "#FF0068C0", "", "", "",
            "landscape_bg_10", "", "0", "",
            "landscape_view_10", "landscape_view_10", true,
            false, true
        ),
    )

    /**
     * Twelve entries using slot-1 kinds 7, 5, 3 and 9. Only the three kind-9 paper presets
     * (paper02 to paper04) fill slot 4, with "wrap" or "left", and slot 5, with a top image name;
     * paper03 takes its slot 5 from GweWC.VqFDETlApXH. paper01 is kind 3 with both of those slots
     * "", so the four paper entries are not uniform. The school02 entry is the only one here whose
     * last Boolean is true. Both it and the first two entries have the twelfth Boolean false.
     */
    val BG_SCHOOL_LIST = listOf(
        EditBgModel(
            7, "", "", "", "",
            "img_special17_bg", "img_special17_img", "", "",
            "img_special17_select", "school_view_03", false,
            false, false
        ),
        EditBgModel(
            7, cmDlVmxvVUsth.ANeUhwYpbFffaf, "", "", "",
            "img_special18_bg", "img_special18_img", "0", "",
            "img_special18_select", "school_view_04", false,
            false, false
        ),

        EditBgModel(
            7, "", "", "", "",
            "img_special36_bg", "img_special36_img", "0", "",
            "img_special36_select", "school_view_06", true,
            false, false
        ),

        EditBgModel(
            5, "#FF287D5B", "", "", "",
            "#FF287D5B", "img_special_school02_bottom", "", "",
            "img_special_school02_select", "school_view_10", false,
            false, true
        ),

        EditBgModel(
            3, "grid_bg_paper01", "", "", "",
            "grid_bg_img_paper_bg01", "img_paper_bottom01", "", "",
            "paper_thumb01", "paper_bg01", true, false, false
        ),

        EditBgModel(
            9,
            "grid_bg_paper02",
            "",
            "wrap",
            "img_paper_bg_top02",
            "grid_bg_img_paper_bg02",
            "img_paper_bottom02",
            "0",
            "",
            "paper_thumb02",
            "paper_bg02",
            true,
            false,
            false
        ),

        EditBgModel(
            9,
            "grid_bg_paper03",
            "",
            "left",
            GweWC.VqFDETlApXH,
            "grid_bg_img_paper_bg03",
            "img_paper_bottom03",
            "0",
            "",
            "paper_thumb03",
            "paper_bg03",
            true,
            false,
            false
        ),

        EditBgModel(
            9,
            "grid_bg_paper04",
            "",
            "left",
            "img_paper_bg_top04",
            "grid_bg_img_paper_bg04",
            "img_paper_bottom04",
            "0",
            "",
            "paper_thumb04",
            "paper_bg4",
            true,
            false,
            false
        ),

        EditBgModel(
            7, "", "", "", "",
            "img_special38_bg", "img_special38_img", "0", "",
            "img_special38_select", "school_view_08", true,
            false, false
        ),

        EditBgModel(
            7, "", "", "", "",
            "img_special35_bg", "img_special35_img", "0", "",
            "img_special35_select", "school_view_05", true,
            false, false
        ),
        EditBgModel(
            7, "", "", "", "",
            "img_special37_bg", "img_special37_img", "0", "",
            "img_special37_select", "school_view_07", true,
            false, false
        ),

        EditBgModel(
            3, "", "", "", "",
            "#FFEDEFEF", "img_special15_img", "", "",
            "img_special15_select", "school_view_01", true,
            false, false
        ),
    )

    /**
     * The largest list, grouped loosely: landscape, dream, gradient, plain colors, grids,
     * specials, darking, child, paper and sight, then the 70041–70048 presets. Entries often
     * repeat: landscape_bg18 appears three times, and landscape_bg_08 appears twice, with a last
     * Boolean of true and then false. Position, not content, tells these copies apart. Its
     * plain-color and grid entries fill slot 2, using names such as "grid_bg5_home" where
     * BG_GRID_LIST has "". One slot-10 value comes from AppStrings.landscapeView08Key, which is
     * the app.strings class, not the ConstantAppStrings alias.
     */
    val BG_All_LIST = listOf(

        EditBgModel(
            7, "#FF114e75", "", "", "",
            "img_land_bg_12", "", "0", "",
            "img_land12_thmub", "img_land_bg_12", true, false, true
        ),
        EditBgModel(
            7, "#FF17668F", "", "", "",
            "img_land_bg_15", "", "0", "",
            "img_land15_thmub", "img_land_bg_15", true, false, true
        ),

        EditBgModel(
            7, "#FFCADFFD", "", "", "",
            "landscape_bg_05", "", "0", "",
            "landscape_view_05", "landscape_view_05", true, false, false
        ),

        EditBgModel(
            7, "#FF696DB2", "", "", "",
            "landscape_bg18", "", "0", "",
            "land18_thmub", "landscape_bg_18", true, false, true
        ),
        EditBgModel(
            7, "#FFAEE7DD", "", "", "",
            "landscape_bg15", "", "0", "",
            "land15_thmub", "landscape_bg_15", true, false, false
        ),
        EditBgModel(
            7, "#FF106E7B", "", "", "",
            "landscape_bg_08", "", "0", "",
            "landscape_view_08", "landscape_view_08", true,
            false, true
        ),
        EditBgModel(
            7, "#FF0495AE", "", "", "",
            "landscape_bg17", "", "0", "",
            "land17_thmub", "landscape_bg_17", true, false, true
        ),

        EditBgModel(
            7, "#FF0068C0", "", "", "",
            "landscape_bg_10", "", "0", "",
            "landscape_view_10", "landscape_view_10", true, false, true
        ),
        EditBgModel(
            7, "grid_color_bg24", "", "", "",
            "landscape_bg_07", "", "0", "",
            "landscape_view_07", "landscape_view_07", true, false, true
        ),
        EditBgModel(
            7, "#FF106E7B", "", "", "",
            "landscape_bg_08", "", "0", "",
            "landscape_view_08", "landscape_view_08", true, false, false
        ),
        EditBgModel(
            7, "#FF696DB2", "", "", "",
            "landscape_bg18", "", "0", "",
            "land18_thmub", "landscape_bg_18", true, false, true
        ),
        EditBgModel(
            7, "#FFAEE7DD", "", "", "",
            "landscape_bg15", "", "0", "",
            "land15_thmub", "landscape_bg_15", true, false, false
        ),


        EditBgModel(
            7, "#FFD7E4E7", "", MPxTGyd.EIMUbViNSX, "",
            "landscape_bg_01", "", "0", "",
            "landscape_view_01", "landscape_view_01", true,
            false, false
        ),

        EditBgModel(
            7, "#FFE1EDEB", "", "", "",
            "landscape_bg_06", "", "0", "",
            "landscape_view_06", "landscape_view_06", true,
            false, false
        ),
        EditBgModel(
            7, "#FF696DB2", "", "", "",
            "landscape_bg18", "", "0", "",
            "land18_thmub", "landscape_bg_18", true, false, true
        ),
        EditBgModel(
            9, "#2C3668", "", "", "",
            "dream_bg_03", "dream_bg_bottom_03", "", "",
            "dream_view_bg_03", "dream_bg_03", true,
            false, true
        ),


        EditBgModel(
            7, "grid_color_bg22", "", "grid_color_bg22", "",
            "landscape_bg_04", "", "0", "",
            "landscape_view_04", "landscape_view_04", true,
            false, true
        ),

        EditBgModel(
            7, "#FF282A4E", "", "", "",
            "landscape_bg_12", "", "0", "",
            "landscape_view_12", "landscape_view_12", true,
            false, true
        ),
        EditBgModel(
            7, "#FF002962", "", "", "",
            "landscape_bg_11", "", "0", "",
            "landscape_view_11", "landscape_view_11", true,
            false, true
        ),


        EditBgModel(
            9, "#FF121022", "", "wrap", "",
            "#FF121022", "img_dream_bottom_06", "0", "",
            "dream_view_06", "dream_06", true
            , false, true
        ),

        EditBgModel(
            9, "#FF071A38", "", "wrap", "",
            "#FF071A38", "img_dream_bottom_08", "0", "",
            "dream_view_08", "dream_08", true
            , false, true
        ),

        EditBgModel(
            9, "#FF0F0E2E", "", "wrap", "",
            "#FF0F0E2E", "img_dream_bottom_07", "0", "",
            "dream_view_07", "dream_07", true
            , false, true
        ),


        EditBgModel(
            7, "#FF14175F", "", "", "",
            "anime_bg8", "anime_bg_pic_08", "", "",
            "anime_view_08", "anime08", true
            , false, true
        ),
        EditBgModel(
            5, "#FF287D5B", "", "", "",
            "#FF287D5B", "img_special_school02_bottom", "", "",
            "img_special_school02_select", "school_view_10", false,
            false, true
        ),
        EditBgModel(
            3, "", "", "", "",
            "#FFFACAD2", "img_special_shopping12", "0", "",
            "shopping12_select", "shopping_view_12", true,
            false, true
        ),

        EditBgModel(
            1, "grid_color_bg17", "", "grid_color_bg17", "",
            "0", "0", "0", "", "", "grid_color_bg17",
            true, false, false
        ),
        EditBgModel(
            1, "grid_color_bg19", "", "grid_color_bg19", "",
            "0", "0", "0", "", "", "grid_color_bg19",
            true, false, true
        ),
        EditBgModel(
            1, "grid_color_bg13", "", "grid_color_bg13", "",
            "0", "0", "0", "", "", "grid_color_bg13", true
            , false, false
        ),
        EditBgModel(
            1, "grid_color_bg18", jabelwi.jxoDV, "grid_color_bg18", "",
            "0", "0", "0", "", "", "grid_color_bg18", true
            , false, false
        ),
        EditBgModel(
            7, "grid_color_bg21", "", "grid_color_bg21", "",
            "landscape_bg_02", "", "0", "",
            "landscape_view_02", "landscape_view_02", false
            , false, false
        ),

        EditBgModel(
            7, "grid_color_bg23", "", "", "",
            "landscape_bg_03", "", "0", "",
            "landscape_view_03", "landscape_view_03", true,
            false, true
        ),

        EditBgModel(
            7, "grid_color_bg21", "", "grid_color_bg21", "",
            "landscape_bg_02", "", "0", "",
            "landscape_view_02", "landscape_view_02", false
            , false, false
        ),

        EditBgModel(
            7, "grid_color_bg23", "", "", "",
            "landscape_bg_03", "", "0", "",
            "landscape_view_03", "landscape_view_03", true,
            false, true
        ),

        EditBgModel(
            1, "", "", "grid_color_bg17", "", "0", "0",
            "0", "", "", "gradtion_view_17", true
            , false, false
        ),


        EditBgModel(
            1, "", "", "grid_color_bg7", "", "0", "0",
            "0", "", "", "gradtion_view_07", true
            , false, false
        ),

        EditBgModel(
            0, "#ffffffff", "#ffffffff", "0",
            "0", MraidStrings.zeroString, "0", "0", "", "",
            "#ffffffff", false, false, false
        ),
        EditBgModel(
            0, "#B3FCDD86", "#B3FCDD86", "0",
            "0", "0", "0", "0", "", "",
            "#B3FCDD86", false, false, false
        ),
        EditBgModel(
            0, "#B3FFACBC", "#B3FFACBC", "0",
            "0", "0", "0", "0", "", "",
            "#B3FFACBC", false, false, false
        ),
        EditBgModel(
            0, "#B394C8FF", "#B394C8FF", "0",
            "0", "0", "0", "0", "", "",
            "#B394C8FF", false, false, false
        ),
        EditBgModel(
            0, "#B3FFCCAA", "#B3FFCCAA", "0",
            "0", "0", "0", "0", "", "",
            "#B3FFCCAA", false, false, false
        ),
        EditBgModel(
            0, "#B3DEB9FC", "#B3DEB9FC", "0",
            "0", "0", "0", "0", "", "",
            "#B3DEB9FC", false, false, false
        ),
        EditBgModel(
            0, "#B3B7B7FF", "#B3B7B7FF", "0",
            "0", "0", "0", "0", "", "",
            "#B3B7B7FF", false, false, false
        ),
        EditBgModel(
            0, "#B396E0C2", "#B396E0C2", "0",
            "0", "0", "0", "0", "", "",
            "#B396E0C2", false, false, false
        ),

        EditBgModel(
            1, "grid_color_bg1", "", "grid_color_bg1", "",
            "0", "0", "0", "", "", "gradtion_view_01",
            true, false, false
        ),
        EditBgModel(
            1, "grid_color_bg2", "", "grid_color_bg2", "",
            "0", "0", "0", "", "", "gradtion_view_02",
            true, false, false
        ),
        EditBgModel(
            1, "grid_color_bg3", "", "grid_color_bg3", "", "0", "0",
            "0", "", "", "gradtion_view_03", true
            , false, false
        ),
        EditBgModel(
            1, "grid_color_bg8", "", "grid_color_bg8", "",
            "0", "0", "0", "", "", "gradtion_view_08",
            true, false, false
        ),
        EditBgModel(
            1, "grid_color_bg10", "", "grid_color_bg10", "",
            "0", "0", "0", "", "", "gradtion_view_10",
            false, false, false
        ),
        EditBgModel(
            1, "grid_color_bg11", "", "grid_color_bg11", "",
            "0", "0", "0", "", "", "gradtion_view_11",
            true, false, false
        ),
        EditBgModel(
            1, "grid_color_bg12", "", "grid_color_bg12", "",
            "0", "0", "0", "", "", "gradtion_view_12",
            false, false, false
        ),
        EditBgModel(
            6, "grid_bg3", "", "", "", "0", "0", "0",
            "grid_bg3", "grid_bg3", "paper_view_01", false, false, false
        ),
        EditBgModel(
            6, "grid_bg4", "", "", "", "0", "0", "0",
            "grid_bg4", "grid_bg4", "paper_view_02", false, false, false
        ),

        //九宫格
        EditBgModel(
            2, "grid_bg5_home", "", "0",
            "grid_bg5", "0", "0", "0", "",
            "", "grid_view_01", true, false, false
        ),
        EditBgModel(
            2, "grid_bg6_home", "", "0",
            "grid_bg6", "0", "0", "0", "",
            "", "grid_view_02", true, false, false
        ),
        EditBgModel(
            2, "grid_bg7_home", "", "0",
            "grid_bg7", "0", "0", "0", "",
            "", "grid_view_03", false, false, false
        ),
        EditBgModel(
            2,
            "grid_bg8_home",
            "",
            "0",
            "grid_bg8",
            "0",
            "0",
            "0",
            "",
            "",
            "grid_view_04",
            true,
            false,
            false
        ),
        EditBgModel(
            2, "grid_bg9_home", "", "0",
            "grid_bg9", "0", "0", "0", "",
            "", "grid_view_05", true, false, false
        ),
        EditBgModel(
            2, "grid_bg10_home",
            "",
            "0", "grid_bg10", "0", "0", "0", "",
            "", "grid_view_06", true,
            false, false
        ),
        EditBgModel(
            2, "grid_bg11_home",
            "",
            "0", "grid_bg11", "0", "0", "0", "",
            "", "grid_view_07", true,
            false, false
        ),
        EditBgModel(
            2, "grid_bg12_home",
            "",
            "0", "grid_bg12", "0", "0", "0", "",
            "", "grid_view_08", false,
            false, false
        ),
        EditBgModel(
            2, "grid_bg_15", "",
            "0", "grid_bg_15", "0", "0", "0", "",
            "grid_view_15", "grid_view_15", true,
            false, false
        ),

        EditBgModel(
            2, "grid_bg_16", "",
            "0", "grid_bg_16", "0", "0", "0", "",
            "grid_view_16", "grid_view_16", true,
            false, false
        ),

        EditBgModel(
            2, "grid_bg_17", "",
            "0", "grid_bg_17", "0", "0", "0", "",
            "grid_view_17", "grid_view_17", true,
            false, false
        ),

        EditBgModel(
            2, "grid_bg_18", "",
            "0", "grid_bg_18", "0", "0", "0", "",
            "grid_view_18", "grid_view_18", false,
            false, false
        ),

        EditBgModel(
            3, "#FFFFDECB",
            "",
            "",
            "",
            "#FFFFDECB",
            "img_special12_img",
            "0",
            "",
            "img_special12_select",
            "shopping_view_02",
            true,
            false,
            false
        ),


        EditBgModel(
            3, "#FFEDEFEF",
            "",
            "",
            "",
            "#FFEDEFEF",
            "img_special15_img",
            "",
            "",
            "img_special15_select",
            "school_view_01",
            true,
            false,
            false
        ),

        EditBgModel(
            5, "#FFF0E7F3", "",
            "", "",
            "#FFF0E7F3", "img_special16_img", "0", "",
            "img_special16_select", "school_view_02", false,
            false, false
        ),


        EditBgModel(
            7, "grid_bg13_home",
            "",
            "", "",
            "img_special17_bg",
            "img_special17_img",
            "",
            "",
            "img_special17_select",
            "school_view_03",
            false,
            false,
            false
        ),
        EditBgModel(
            7, "grid_bg14_home", "",
            "", "",
            "img_special18_bg", "img_special18_img", "0", "",
            "img_special18_select", "school_view_04", true,
            false, false
        ),


        EditBgModel(
            4, "#FFF8D381", "", "", "",
            "img_special21_bg",
            "img_special21_img",
            "shape_round_16dp_white_edit",
            "",
            "img_special21_select",
            "shopping_view_07", true
            , false, false
        ),
        EditBgModel(
            7, "#FF2B2789",
            "", "",
            "",
            "img_special25_bg",
            "",
            "",
            "",
            "img_special25_select",
            "anime_view_03",
            true,
            false,
            true
        ),


        EditBgModel(
            7, "#FFAFDAFF", "", "", Rthyc.QfLpVuqESZ,
            "img_special26_bg", "", "", "",
            "img_special26_select", "anime_view_04", true
            , false, false
        ),


        EditBgModel(
            7, "#FFE0D3EB", "", "", "",
            "img_special32_bg", "", "0", "",
            "img_special32_select", "spring_view_02", false
            , false, false
        ),


        EditBgModel(
            7, "#FFF6EFE8", "", "", "",
            "img_special33_bg", "img_special33_img", "0", "",
            "img_special33_select", "spring_view_03", true,
            false, false
        ),

        EditBgModel(
            7, "#FFF3EBE9", "", "", asKM.AZEerFi,
            "img_special34_bg", "", "0", "",
            "img_special34_select", "spring_view_04", false,
            false, false
        ),

        EditBgModel(
            7, "grid_bg15_home",
            "",
            "", "",
            "img_special35_bg",
            "img_special35_img",
            "0",
            "",
            "img_special35_select",
            "school_view_05",
            true,
            false,
            false
        ),

        EditBgModel(
            7, "grid_bg16_home",
            "",
            "", "",
            "img_special36_bg",
            "img_special36_img",
            "0",
            "",
            "img_special36_select",
            "school_view_06",
            true,
            false,
            false
        ),

        EditBgModel(
            7, "grid_bg17_home",
            "",
            "",
            "",
            "img_special37_bg",
            "img_special37_img",
            "0",
            "",
            "img_special37_select",
            "school_view_07",
            true,
            false,
            false
        ),

        EditBgModel(
            7, "grid_bg_paper01",
            "",
            "", "",
            "img_special38_bg",
            "img_special38_img",
            "0",
            "",
            "img_special38_select",
            "school_view_08",
            true,
            false,
            false
        ),

        EditBgModel(
            2, "grid_bg18_home", "#FEFBF0", "0",
            "grid_bg18", "0", "0", "0", "",
            "grid_bg18_select", "grid_view_09", true,
            false, false
        ),
        EditBgModel(
            2, "grid_bg19_home", "#FEFBFF", "0",
            "grid_bg19", "0", "0", "0", "",
            "grid_bg19_select", "grid_view_10", true,
            false, false
        ),


        EditBgModel(
            2,
            "grid_bg20_home",
            "",
            "0",
            "grid_bg20",
            "0",
            "0",
            "0",
            "",
            "",
            "grid_view_11",
            true,
            false,
            false
        ),

        EditBgModel(
            2,
            "grid_bg21_home",
            "",
            "0",
            "grid_bg21",
            "0",
            "0",
            "0",
            "",
            "",
            "grid_view_12",
            true,
            false,
            false
        ),

        EditBgModel(
            2,
            "grid_bg22_home",
            "",
            "0",
            "grid_bg22",
            "0",
            "0",
            "0",
            "",
            "",
            "grid_view_13",
            true,
            false,
            false
        ),

        EditBgModel(
            2,
            "grid_bg23_home",
            "",
            "0",
            "grid_bg23",
            "0",
            "0",
            "0",
            "",
            "",
            "grid_view_14", true, false, false
        ),


        EditBgModel(
            3, "#FFABE6E3",
            "",
            "",
            "",
            "#FFABE6E3",
            "img_shopping_bg14",
            "0",
            "",
            "img_shopping_thumb14",
            "shopping_view_14",
            true,
            false,
            false
        ),

        EditBgModel(
            3, "#FFF5C28E",
            "",
            "",
            "",
            "img_shopping_bg16",
            "img_shopping_bottom16",
            "",
            "",
            "img_shopping_thumb16",
            "shopping_view_16",
            true,
            false,
            false
        ),

        EditBgModel(
            7, "#FF0E177F", "",
            "", "",
            "darking_bg01", "", "0", "",
            "darking_select01", "darking_view_01", true
            , false, true
        ),
        EditBgModel(
            7, "#FF0C1D66", "",
            "", "",
            "darking_bg02", "darking_bottom02", "0", "",
            "darking_select02", "darking_view_02", true
            , false, true
        ),
        EditBgModel(
            5, "#FF05173F", "", "", "",
            "#FF05173F",
            "darking_bottom03",
            "", "",
            "darking_select03", "darking_view_03", true, false, true
        ),
        EditBgModel(
            5, "#FF030F38",
            "",
            "",
            "",
            "#FF05173E",
            "darking_bottom04",
            "",
            "",
            "darking_select04",
            "darking_view_04",
            true, false, true
        ),

        EditBgModel(
            3, "#FFFAE295",
            "",
            "",
            "",
            wnfq.qYBthLeJe,
            "child_bottom01",
            "",
            "",
            "child_view_01",
            "child_select01",
            true, false, false
        ),

        EditBgModel(
            3, "#FFBAE7FC",
            "",
            "",
            "",
            "#FFBAE7FC",
            "child_bottom03",
            "",
            "",
            "child_view_03",
            "child_select03",
            true,
            false,
            false
        ),
        EditBgModel(
            3, "#FF8383D7",
            "",
            "",
            "",
            "#FF8383D7",
            "child_bottom04",
            "",
            "",
            "child_view_04",
            "child_select04",
            true,
            false,
            true
        ),


        EditBgModel(
            9,
            "#FF9DC5DF","",
            "",
            "",
            "#FF9DC5DF",
            "anime_bg_pic_05",
            "",
            "",
            "anime_view_05",
            "anime05",
            true,
            true,
            false
        ),

        EditBgModel(
            9,
            "#FF97C8E7",
            "",
            "",
            "",
            "#FF97C8E7",
            "anime_bg_pic_06",
            "",
            "",
            "anime_view_06",
            "anime06",
            true,
            true,
            false
        ),

        EditBgModel(
            3,
            fQLrAIoCtkfR.iej,
            "",
            "",
            "",
            "grid_bg_img_paper_bg01",
            "img_paper_bottom01",
            "",
            "",
            "paper_thumb01",
            "paper_bg01",
            true,
            true,
            false
        ),

        EditBgModel(
            9,
            "grid_bg_paper02",
            "",
            "wrap",
            "img_paper_bg_top02",
            "grid_bg_img_paper_bg02",
            "img_paper_bottom02",
            "0",
            "",
            "paper_thumb02",
            "paper_bg02",
            true,
            true,
            false
        ),

        EditBgModel(
            9,
            "grid_bg_paper03",
            "",
            "left",
            "img_paper_bg_top03",
            "grid_bg_img_paper_bg03",
            "img_paper_bottom03",
            "0",
            "",
            "paper_thumb03",
            "paper_bg03",
            true,
            true,
            false
        ),

        EditBgModel(
            9,
            "grid_bg_paper04",
            "",
            "left",
            "img_paper_bg_top04",
            "grid_bg_img_paper_bg04",
            "img_paper_bottom04",
            "0",
            "",
            "paper_thumb04",
            "paper_bg4",
            true,
            true,
            false
        ),

        EditBgModel(
            7, vUzl.FLXbtEAKbmXC,
            "",
            "",
            "",
            "landscape_bg_01",
            "",
            "0",
            "",
            "landscape_view_01",
            "landscape_view_01",
            true,
            true,
            false
        ),
        EditBgModel(
            7, "grid_color_bg22", "", "grid_color_bg22", "",
            "landscape_bg_04", "", "0", "",
            "landscape_view_04", "landscape_view_04", true,
            true, true
        ),

        EditBgModel(
            7, "#FFCADFFD", "", "", "",
            "landscape_bg_05", "", "0", "",
            "landscape_view_05", "landscape_view_05", true,
            false, false
        ), EditBgModel(
            7, "#FFE1EDEB", "", "", "",
            "landscape_bg_06", "", "0", "",
            fQLrAIoCtkfR.QHzOHyI, "landscape_view_06", true,
            false, false
        ),

        EditBgModel(
            7, "#FF106E7B", "", "", "",
            "landscape_bg_08", "", "0", "",
            AppStrings.landscapeView08Key, "landscape_view_08", true,
            false, true
        ),

        EditBgModel(
            7, "#FF445A9D", "", "", "",
            cmDlVmxvVUsth.pPxCytNnGQ, "", "0", "",
            "landscape_view_09", "landscape_view_09", true,
            false, true
        ),


        EditBgModel(
            7, "#FF002962", "", "", "",
            "landscape_bg_11", "", "0", "",
            "landscape_view_11", "landscape_view_11", true,
            false, true
        ),

        EditBgModel(
            7, "#FF282A4E", "", "", "",
            "landscape_bg_12", "", "0", "",
            "landscape_view_12", "landscape_view_12", true,
            false, true
        ),

        EditBgModel(
            2, "grid_bg_19_small", "#2F2F2F", "0",
            "grid_bg_19_small", "0", "0", "0", "", "grid_bg_19", "grid_bg_19", true, false, true
        ),

        EditBgModel(
            2, "grid_bg20_view", "", "0",
            "grid_bg20_view", "0", "0", "0", "", "", "grid_view_20", true, true, true
        ),
        EditBgModel(
            2, "grid_home_view_21", "", "0",
            "grid_home_view_21", "0", "0", "0", "", "grid_bg21_view", "grid_view_21", true, true, true
        ),

        EditBgModel(
            2, "grid_color_bg12", "grid_color_bg12", "0",
            "graident_line", jabelwi.hreoYGbYoUe, "0", "0", sgjdfhfp.Pxssl, "graident_line_dialog", "graident_line", true, false, false
        ),

        EditBgModel(
            7, "grid_color_bg_26", "", "", "",
            "gradtion_bg_22", "", "0", "",
            "gradtion_view_22", "gradtion_view_22", true, false, false
        ),

        EditBgModel(
            9, "#FFC7F3FF", "", "", "",
            "#FFC7F3FF", "mn_special_bg_01", "", "",
            "sight_view_01", "sight1", true,
            true, false
        ),
        EditBgModel(
            9, "#FFF3FDEA", "", "", "",
            "#FFF3FDEA", "mn_special_bg_02", "", "",
            "sight_view_02", "sight2", true,
            true, false
        ),
        EditBgModel(
            7, "#FFF8E5FB", "", "", "",
            "mn_special_bg_03", "", "0", "",
            "sight_view_03", "sight3", true, true, false
        ),
        EditBgModel(
            9, "#FFFFE18D", "", "", "",
            "#FFFFE18D", "mn_special_bg_04", "", "",
            "sight_view_04", "sight4", true,
            true, false
        ),

        EditBgModel(
            9, "#FF82DEFB", "", "", "",
            "#FF82DEFB", "landscape_bg_1", "", "",
            "landscape_bg_1_thumbnail", "landscape_bg_1", true, false, false
        ),

        EditBgModel(
            9, PZhEfoIsyYe.MuctFyFjwGPnTWp, "", "", "",
            "#FFBEE9FD", "landscape_bg_2", "", "",
            "landscape_bg_2_thumbnail", "landscape_bg_2", true, false, false
        ),

        EditBgModel(
            9, "#FF9BD8FF", "", "", "",
            "#FF9BD8FF", "landscape_bg_3", "", "",
            "landscape_bg_3_thumbnail", "landscape_bg_3", true, false, false
        ),

        EditBgModel(
            9, "#FF82DEFC", "", "", "",
            "#FF82DEFC", "landscape_bg_4", "", "",
            "landscape_bg_4_thumbnail", "landscape_bg_4", true, false, false
        ),
        EditBgModel(
            9,
            "#FF0D0C38",
            "",
            "wrap",
            "_70046_phone_image_1_top",
            "#FF0D0C38",
            "_70045_phone_image_1",
            "",
            "",
            "_70045_thumbnail",
            "_70045_phone_image_1",
            true,
            true,
            true
        ),

        EditBgModel(
            9, "grid_color_bg26", "", "", "",
            "grid_color_bg26", "_70046_phone_image_1", "", "",
            "_70046_thumbnail", "_70046_phone_image_1", true, true, false
        ),

        EditBgModel(
            9, "", "", "left", "_70048_phone_image_1_top",
            "grid_color_bg25", "_70047_phone_image_1", "0", "",
            "_70047_thumbnail", "_70047_phone_image_1", true, true, false
        ),

        EditBgModel(
            9, "#FF0A124E", "", "", "",
            "#FF0A124E", "_70048_phone_image_1", "0", "",
            "_70048_thumbnail", "_70048_phone_image_1", true, true, true
        ),

        EditBgModel(
            9, "#FF007369", "", "", "",
            "#FF007369", "_70041_phone_image_1", "", "",
            "_70041_thumbnail", "_70041_phone_image_1", true, false, true
        ),
        EditBgModel(
            9, "#FF1B498C", "", "", "",
            "#FF1B498C", "_70042_phone_image_1", "", "",
            "_70042_thumbnail", "_70042_phone_image_1", true, false, true
        ),

        EditBgModel(
            3,
            "",
            "",
            "",
            "",
            "#FFFFE8E6",
            "_70043_phone_image_1",
            "0",
            "",
            "_70043_thumbnail",
            "_70043_phone_image_1",
            true,
            false,
            false
        ),

        EditBgModel(
            3,
            "",
            "",
            "",
            "",
            "#FFFFF6DF",
            "_70044_phone_image_1",
            "0",
            "",
            "_70044_thumbnail",
            "_70044_phone_image_1",
            true,
            false,
            false
        ),

    )
    /**
     * Exposed to Java as a static field. It holds three dark presets, all with the last Boolean
     * true, and each matches a BG_DARK_LIST entry with two differences. The img_special25 entry
     * takes slot 7 from yhOfI.FWBuMISsAE, where BG_DARK_LIST has "". The dream_06 entry has its
     * thirteenth Boolean true here but false in BG_DARK_LIST. A caller comparing records across
     * these two lists will therefore not find matching entries equal in every slot. The trailing
     * comma before the closing parenthesis is allowed Kotlin syntax and adds no entry.
     */
    @JvmField
    val DARK_THEME = listOf(
        EditBgModel(
            7, "#FF2B2789", "", "", "",
            "img_special25_bg",
            yhOfI.FWBuMISsAE,
            "",
            "",
            "img_special25_select",
            "anime_view_03",
            true,
            false,
            true
        ),
        EditBgModel(
            5, "#FF030F38", "", "", "",
            "#FF05173E",
            "darking_bottom04",
            "",
            "",
            "darking_select04",
            "darking_view_04",
            true,
            false,
            true
        ),
        EditBgModel(
            9, "#FF121022", "", "wrap", "",
            "#FF121022", "img_dream_bottom_06", "0", "",
            "dream_view_06", "dream_06", true, true, true
        ),

        )

    /**
     * Exposed to Java as a static field; unlike the other lists, its name is camelCase. Its four
     * entries copy existing presets. The first two match BG_GRID_LIST's grid_bg19 and grid_bg18
     * entries. The third copies BG_All_LIST's grid_home_view_21 entry, with slot 2 filled and the
     * thirteenth Boolean true, rather than BG_GRID_LIST's version, which has "" and false. The
     * fourth matches the paper02 entries elsewhere, except that slot 11 comes from vUzl.LLSrlpzTEf
     * instead of the literal "paper_bg02".
     */
    @JvmField
    val paperBackground = listOf(
        EditBgModel(
            2, "", "#FEFBFF", "0",
            "grid_bg19", "0", "0", "0", "",
            "grid_bg19_select", "grid_view_10", true,
            false, false
        ),
        EditBgModel(
            2, "", "#FEFBF0", "0",
            "grid_bg18", "0", "0", "0", "",
            "grid_bg18_select", "grid_view_09", true,
            false, false
        ),
        EditBgModel(
            2, "grid_home_view_21", "", "0",
            "grid_home_view_21", "0", "0", "0", "", "grid_bg21_view", "grid_view_21", true, true, true
        ),
        EditBgModel(
            9,
            "grid_bg_paper02",
            "",
            "wrap",
            "img_paper_bg_top02",
            "grid_bg_img_paper_bg02",
            "img_paper_bottom02",
            "0",
            "",
            "paper_thumb02",
            vUzl.LLSrlpzTEf,
            true,
            false,
            false
        )
    )
}
