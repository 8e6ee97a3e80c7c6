/*
 * Supplies four fixed tables of DrawingBgBean, one for each background picker tab. Each entry
 * pairs a string key with a tile drawable id, a page drawable id and two boolean flags. Each list
 * is built once, when the class loads, by wrapping Arrays.asList in Collections.unmodifiableList,
 * so any add, remove or set on a list throws UnsupportedOperationException, and a caller that
 * needs another order must copy it first. A key that appears in two lists carries the same ids and
 * flags in both, so editing one copy means editing the other. Only draw_bg40 through draw_bg43 set
 * the second flag.
 */
package notes.notebook.android.mynotes.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.DrawingBgBean;

/**
 * The sketch backgrounds of DrawActivity's four picker tabs. A background named draw_bg7 (or
 * draw_bg_white) has the drawable of that name as its tile and draw_view_bg7 (draw_view_bg_white)
 * as the picture under the drawing. Some backgrounds stand in more than one tab.
 */
public final class ConstantsDrawingBg {

    /**
     * Private and empty, so the class is never instantiated and offers only its static lists.
     * Those lists, and the R.drawable ids they read, are built once, the first time one of them is
     * touched.
     */
    private ConstantsDrawingBg() {
    }

    /**
     * Hot tab. Its first entry, the white page, is what DrawActivity applies when nothing is
     * picked.
     */
    public static final List<DrawingBgBean> HOT_BG_LIST = Collections.unmodifiableList(Arrays.asList(
            new DrawingBgBean("draw_bg_white", R.drawable.draw_bg_white, R.drawable.draw_view_bg_white, false, false),
            new DrawingBgBean("draw_bg40", R.drawable.draw_bg40, R.drawable.draw_view_bg40, true, true),
            new DrawingBgBean("draw_bg41", R.drawable.draw_bg41, R.drawable.draw_view_bg41, true, true),
            new DrawingBgBean("draw_bg42", R.drawable.draw_bg42, R.drawable.draw_view_bg42, true, true),
            new DrawingBgBean("draw_bg43", R.drawable.draw_bg43, R.drawable.draw_view_bg43, true, true),
            new DrawingBgBean("draw_bg13", R.drawable.draw_bg13, R.drawable.draw_view_bg13, true, false),
            new DrawingBgBean("draw_bg18", R.drawable.draw_bg18, R.drawable.draw_view_bg18, true, false),
            new DrawingBgBean("draw_bg1", R.drawable.draw_bg1, R.drawable.draw_view_bg1, false, false),
            new DrawingBgBean("draw_bg3", R.drawable.draw_bg3, R.drawable.draw_view_bg3, false, false),
            new DrawingBgBean("draw_bg25", R.drawable.draw_bg25, R.drawable.draw_view_bg25, true, false),
            new DrawingBgBean("draw_bg30", R.drawable.draw_bg30, R.drawable.draw_view_bg30, true, false),
            new DrawingBgBean("draw_bg35", R.drawable.draw_bg35, R.drawable.draw_view_bg35, true, false)
    ));

    /**
     * Basic tab: the white page, lines, grids and dots.
     */
    public static final List<DrawingBgBean> BASIC_BG_LIST = Collections.unmodifiableList(Arrays.asList(
            new DrawingBgBean("draw_bg_white", R.drawable.draw_bg_white, R.drawable.draw_view_bg_white, false, false),
            new DrawingBgBean("draw_bg1", R.drawable.draw_bg1, R.drawable.draw_view_bg1, false, false),
            new DrawingBgBean("draw_bg2", R.drawable.draw_bg2, R.drawable.draw_view_bg2, false, false),
            new DrawingBgBean("draw_bg3", R.drawable.draw_bg3, R.drawable.draw_view_bg3, false, false),
            new DrawingBgBean("draw_bg4", R.drawable.draw_bg4, R.drawable.draw_view_bg4, false, false),
            new DrawingBgBean("draw_bg5", R.drawable.draw_bg5, R.drawable.draw_view_bg5, false, false),
            new DrawingBgBean("draw_bg6", R.drawable.draw_bg6, R.drawable.draw_view_bg6, false, false),
            new DrawingBgBean("draw_bg7", R.drawable.draw_bg7, R.drawable.draw_view_bg7, false, false),
            new DrawingBgBean("draw_bg8", R.drawable.draw_bg8, R.drawable.draw_view_bg8, false, false),
            new DrawingBgBean("draw_bg9", R.drawable.draw_bg9, R.drawable.draw_view_bg9, false, false),
            new DrawingBgBean("draw_bg10", R.drawable.draw_bg10, R.drawable.draw_view_bg10, false, false),
            new DrawingBgBean("draw_bg11", R.drawable.draw_bg11, R.drawable.draw_view_bg11, false, false),
            new DrawingBgBean("draw_bg12", R.drawable.draw_bg12, R.drawable.draw_view_bg12, false, false)
    ));

    /**
     * Planner tab: to-do lists, weekly and daily pages.
     */
    public static final List<DrawingBgBean> PLANNER_BG_LIST = Collections.unmodifiableList(Arrays.asList(
            new DrawingBgBean("draw_bg13", R.drawable.draw_bg13, R.drawable.draw_view_bg13, true, false),
            new DrawingBgBean("draw_bg14", R.drawable.draw_bg14, R.drawable.draw_view_bg14, false, false),
            new DrawingBgBean("draw_bg15", R.drawable.draw_bg15, R.drawable.draw_view_bg15, true, false),
            new DrawingBgBean("draw_bg16", R.drawable.draw_bg16, R.drawable.draw_view_bg16, false, false),
            new DrawingBgBean("draw_bg17", R.drawable.draw_bg17, R.drawable.draw_view_bg17, false, false),
            new DrawingBgBean("draw_bg18", R.drawable.draw_bg18, R.drawable.draw_view_bg18, true, false),
            new DrawingBgBean("draw_bg19", R.drawable.draw_bg19, R.drawable.draw_view_bg19, false, false),
            new DrawingBgBean("draw_bg20", R.drawable.draw_bg20, R.drawable.draw_view_bg20, true, false),
            new DrawingBgBean("draw_bg21", R.drawable.draw_bg21, R.drawable.draw_view_bg21, false, false),
            new DrawingBgBean("draw_bg22", R.drawable.draw_bg22, R.drawable.draw_view_bg22, true, false),
            new DrawingBgBean("draw_bg23", R.drawable.draw_bg23, R.drawable.draw_view_bg23, false, false),
            new DrawingBgBean("draw_bg24", R.drawable.draw_bg24, R.drawable.draw_view_bg24, true, false)
    ));

    /**
     * Creative tab: illustrated pages.
     */
    public static final List<DrawingBgBean> CREATIVE_BG_LIST = Collections.unmodifiableList(Arrays.asList(
            new DrawingBgBean("draw_bg25", R.drawable.draw_bg25, R.drawable.draw_view_bg25, true, false),
            new DrawingBgBean("draw_bg26", R.drawable.draw_bg26, R.drawable.draw_view_bg26, true, false),
            new DrawingBgBean("draw_bg27", R.drawable.draw_bg27, R.drawable.draw_view_bg27, true, false),
            new DrawingBgBean("draw_bg28", R.drawable.draw_bg28, R.drawable.draw_view_bg28, true, false),
            new DrawingBgBean("draw_bg29", R.drawable.draw_bg29, R.drawable.draw_view_bg29, true, false),
            new DrawingBgBean("draw_bg30", R.drawable.draw_bg30, R.drawable.draw_view_bg30, true, false),
            new DrawingBgBean("draw_bg31", R.drawable.draw_bg31, R.drawable.draw_view_bg31, true, false),
            new DrawingBgBean("draw_bg32", R.drawable.draw_bg32, R.drawable.draw_view_bg32, true, false),
            new DrawingBgBean("draw_bg33", R.drawable.draw_bg33, R.drawable.draw_view_bg33, true, false),
            new DrawingBgBean("draw_bg34", R.drawable.draw_bg34, R.drawable.draw_view_bg34, true, false),
            new DrawingBgBean("draw_bg35", R.drawable.draw_bg35, R.drawable.draw_view_bg35, true, false),
            new DrawingBgBean("draw_bg36", R.drawable.draw_bg36, R.drawable.draw_view_bg36, true, false),
            new DrawingBgBean("draw_bg37", R.drawable.draw_bg37, R.drawable.draw_view_bg37, true, false),
            new DrawingBgBean("draw_bg38", R.drawable.draw_bg38, R.drawable.draw_view_bg38, true, false),
            new DrawingBgBean("draw_bg39", R.drawable.draw_bg39, R.drawable.draw_view_bg39, true, false),
            new DrawingBgBean("draw_bg40", R.drawable.draw_bg40, R.drawable.draw_view_bg40, true, true),
            new DrawingBgBean("draw_bg41", R.drawable.draw_bg41, R.drawable.draw_view_bg41, true, true),
            new DrawingBgBean("draw_bg42", R.drawable.draw_bg42, R.drawable.draw_view_bg42, true, true),
            new DrawingBgBean("draw_bg43", R.drawable.draw_bg43, R.drawable.draw_view_bg43, true, true)
    ));
}
