/*
 * Holds one mutable, Java-serializable record of six String fields and fifteen Boolean flags, all
 * defaulting to empty or false.
 */
package notes.notebook.android.mynotes.ui.model

import java.io.Serializable

/**
 * Apart from isReportShow, each of report, homepage, calendar, edit, sidebar, promote and
 * homescreen has an Add flag and an AddOk flag. As a data class, equals and copy cover every
 * field.
 */
data class WidgetFirebaseReport(
    var isReportShow: Boolean = false,
    var homepage: String = "",
    var calendar: String = "",
    var edit: String = "",
    var sidebar: String = "",
    var promote: String = "",
    var homescreen: String = "",
    var isReportAdd: Boolean = false,
    var isHomepageAdd: Boolean = false,
    var isCalendarAdd: Boolean = false,
    var isEditAdd: Boolean = false,
    var isSidebarAdd: Boolean = false,
    var isPromoteAdd: Boolean = false,
    var isHomescreenAdd: Boolean = false,
    var isReportAddOk: Boolean = false,
    var isHomepageAddOk: Boolean = false,
    var isCalendarAddOk: Boolean = false,
    var isEditAddOk: Boolean = false,
    var isSidebarAddOk: Boolean = false,
    var isPromoteAddOk: Boolean = false,
    var isHomescreenAddOk: Boolean = false
) : Serializable
