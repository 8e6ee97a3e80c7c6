/*
 * Holds a set of style, id and report fields as one mutable, serializable value, with a default
 * for every property so an instance can be built empty and then filled in one field at a time.
 */
package notes.notebook.android.mynotes.ui.model

import java.io.Serializable

/**
 * Java serialization of an instance fails at runtime unless any non-null WidgetFirebaseReport it
 * holds is itself Serializable.
 */
data class WidgetStyleBean(
    var isVipBg: Boolean = false,
    var vipBgFirebaseReport: String = "",
    var widgetFirebaseReport: WidgetFirebaseReport? = null,
    var widget_id: Int = 0,
    var note_id: Long = 0,
    var title_bg: Int = 0,
    var bottom_bg: Int = 0,
    var bottom_bg_splicing_image: String = "",
    var center_bg: Int = 0,
    var center_bg_splicing_image: String = "",
    var font_name: String = "",
    var font_top_color: Int = 0,
    var font_content_color: Int = 0,
    var font_size: Int = 0,
    var bottom_corner_bg: Int = 0,
    var alpha: Int = 0,
    var is_old_version_widget: Boolean = false,
    var select_widget_position: Int = 0,
    var check_list_select_style: Int = 0,
) : Serializable
