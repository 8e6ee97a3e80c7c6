package notes.notebook.android.mynotes.firebase;

/**
 * Analytics event names picked by index (see WidgetAdapter).
 */
public final class Events {

    /** One per widget style preview, in the order WidgetAdapter lists them. */
    public static final String[] WIDGET_STYLE_SINGLENOTE_SELECT = {
            "widget_style_singlenote_select_1",
            "widget_style_singlenote_select_2",
            "widget_style_singlenote_select_3",
            "widget_style_singlenote_select_4",
            "widget_style_singlenote_select_5",
            "widget_style_singlenote_select_6",
            "widget_style_singlenote_select_7",
            "widget_style_singlenote_select_8"
    };

    /** A style was picked after coming from: home, calendar, editor, promotion, sidebar. */
    public static final String[] WIDGET_STYLE_CONTINUE = {
            "widget_home_style_continue",
            "widget_calendar_style_continue",
            "widget_editpage_style_continue",
            "widget_promote_style_continue",
            "widget_sidebar_style_continue"
    };

    private Events() {
    }
}
