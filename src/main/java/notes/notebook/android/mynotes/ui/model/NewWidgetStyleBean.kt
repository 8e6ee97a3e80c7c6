/*
 * Holds the look of one home-screen widget: the widget and note it belongs to, its background
 * images, font and colours, size, alpha, corner decoration, selected position and checklist style,
 * plus extra fields used for reporting. Every property is a mutable var with a default, so an
 * instance can be built empty and filled in step by step. equals, hashCode and toString are
 * written out by hand and all cover the same 20 properties, so a property added to the constructor
 * must also be added to all three.
 */
package notes.notebook.android.mynotes.ui.model

import com.google.firebase.crashlytics.ga.wnfq
import java.io.Serializable

data class NewWidgetStyleBean(
    //自定义参数
    var isVipBg:Boolean=false,
    var vipBgFirebaseReport: String = "",
    var widgetFirebaseReport: WidgetFirebaseReport? = null,

    //widget样式
    var widget_id: Int = 0,
    var note_id: Long = 0,
    var bg_type: Int = 0,//背景图类型

    var title_bg: String = "",
    var bottom_bg: String = "",
    var bottom_bg_splicing_image: String = "",//底部背景图
    var center_bg: String = "",
    var center_bg_splicing_image: String = "",//中间背景图

    var font_name: String = "",
    var font_top_color: String = "",
    var font_content_color: String = "",
    var font_size: Int = 0,
    var bottom_corner_bg: String = "",
    var bottom_corner_bg_location: Int = 0,
    var alpha: Int = 0,
    var select_widget_position: Int = 0,
    var check_list_select_style: Int = 0,//清单是否勾选样式

    ) :
    Serializable {
    /**
     * Returns true at once for the same instance. Otherwise it compares the 20 properties in
     * declaration order and returns false at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A data class is final, so this check only accepts other NewWidgetStyleBean instances.
        if (other !is NewWidgetStyleBean) return false

        if (isVipBg != other.isVipBg) return false
        if (vipBgFirebaseReport != other.vipBgFirebaseReport) return false
        // Kotlin's != is null-safe here and uses the report object's own equals.
        if (widgetFirebaseReport != other.widgetFirebaseReport) return false
        if (widget_id != other.widget_id) return false
        if (note_id != other.note_id) return false
        if (bg_type != other.bg_type) return false
        if (title_bg != other.title_bg) return false
        if (bottom_bg != other.bottom_bg) return false
        if (bottom_bg_splicing_image != other.bottom_bg_splicing_image) return false
        if (center_bg != other.center_bg) return false
        if (center_bg_splicing_image != other.center_bg_splicing_image) return false
        if (font_name != other.font_name) return false
        if (font_top_color != other.font_top_color) return false
        if (font_content_color != other.font_content_color) return false
        if (font_size != other.font_size) return false
        if (bottom_corner_bg != other.bottom_corner_bg) return false
        if (bottom_corner_bg_location != other.bottom_corner_bg_location) return false
        if (alpha != other.alpha) return false
        if (select_widget_position != other.select_widget_position) return false
        if (check_list_select_style != other.check_list_select_style) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals with result = 31 * result + field. For example,
     * a false isVipBg starts at 1237, which becomes 31 * 1237 + vipBgFirebaseReport.hashCode();
     * Int overflow simply wraps. Because every field is a var, changing one after the bean is
     * stored in a hash set or map key changes its hash.
     */
    override fun hashCode(): Int {
        var result = isVipBg.hashCode()
        result = 31 * result + vipBgFirebaseReport.hashCode()
        result = 31 * result + (widgetFirebaseReport?.hashCode() ?: 0)
        result = 31 * result + widget_id
        // Long.hashCode folds the 64-bit id down to an Int.
        result = 31 * result + note_id.hashCode()
        result = 31 * result + bg_type
        result = 31 * result + title_bg.hashCode()
        result = 31 * result + bottom_bg.hashCode()
        result = 31 * result + bottom_bg_splicing_image.hashCode()
        result = 31 * result + center_bg.hashCode()
        result = 31 * result + center_bg_splicing_image.hashCode()
        result = 31 * result + font_name.hashCode()
        result = 31 * result + font_top_color.hashCode()
        result = 31 * result + font_content_color.hashCode()
        result = 31 * result + font_size
        result = 31 * result + bottom_corner_bg.hashCode()
        result = 31 * result + bottom_corner_bg_location
        result = 31 * result + alpha
        result = 31 * result + select_widget_position
        result = 31 * result + check_list_select_style
        return result
    }

    /**
     * Lists every property. The text just before widget_id's value is taken from a constant in
     * wnfq rather than written inline.
     */
    override fun toString(): String {
        return "NewWidgetStyleBean(isVipBg=$isVipBg, vipBgFirebaseReport=$vipBgFirebaseReport, widgetFirebaseReport=$widgetFirebaseReport${wnfq.QPuzbvIK}$widget_id, note_id=$note_id, bg_type=$bg_type, title_bg=$title_bg, bottom_bg=$bottom_bg, bottom_bg_splicing_image=$bottom_bg_splicing_image, center_bg=$center_bg, center_bg_splicing_image=$center_bg_splicing_image, font_name=$font_name, font_top_color=$font_top_color, font_content_color=$font_content_color, font_size=$font_size, bottom_corner_bg=$bottom_corner_bg, bottom_corner_bg_location=$bottom_corner_bg_location, alpha=$alpha, select_widget_position=$select_widget_position, check_list_select_style=$check_list_select_style)"
    }


}
