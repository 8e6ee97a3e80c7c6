/*
 * Wires the CalendarFragment layout into its fields. These cover the calendar widgets from the
 * com.haibin.calendarview library, the month navigation images, the date labels, the notes list
 * with its empty state, and the scroll, root and title containers. The constructor takes the
 * fragment and the root view to search, resolves seventeen ids and assigns them in order. unbind()
 * resets target and sets each of those seventeen fields back to null. The two calls pair one to
 * one: the fields are usable only between them, and unbind() throws if target is already cleared.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.views.RecyclerViewEmptySupport;

public class CalendarFragment_ViewBinding implements Unbinder {
    /**
     * Held only while bound; unbind() checks whether it is null.
     */
    private CalendarFragment target;

    /**
     * Each lookup is required. If the root view lacks the id, or the view there cannot be cast to
     * the requested class, an IllegalStateException names the field from the quoted text, and
     * later fields stay unassigned.
     */
    public CalendarFragment_ViewBinding(CalendarFragment calendarFragment, View view) {
        this.target = calendarFragment;
        calendarFragment.mCalendarLayout = (CalendarLayout) Utils.findRequiredViewAsType(view, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
        calendarFragment.mCalendarView = (CalendarView) Utils.findRequiredViewAsType(view, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
        calendarFragment.mImg_month_pre = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_month_pre, "field 'mImg_month_pre'", ImageView.class);
        calendarFragment.mImg_month_next = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_month_next, "field 'mImg_month_next'", ImageView.class);
        calendarFragment.mTvDate = (TextView) Utils.findRequiredViewAsType(view, R.id.tvDate, "field 'mTvDate'", TextView.class);
        calendarFragment.mImgSearchExpandUp = (ImageView) Utils.findRequiredViewAsType(view, R.id.imgSearchExpand_up, "field 'mImgSearchExpandUp'", ImageView.class);
        calendarFragment.mImgSearchExpandDown = (ImageView) Utils.findRequiredViewAsType(view, R.id.imgSearchExpand_down, "field 'mImgSearchExpandDown'", ImageView.class);
        calendarFragment.mTv_current_day = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_current_day, "field 'mTv_current_day'", TextView.class);
        calendarFragment.list = (RecyclerViewEmptySupport) Utils.findRequiredViewAsType(view, R.id.rvNotesList, "field 'list'", RecyclerViewEmptySupport.class);
        calendarFragment.mLlNoNotesText = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.llNoNotesText, "field 'mLlNoNotesText'", LinearLayout.class);
        calendarFragment.nestedScrollView = (NestedScrollView) Utils.findRequiredViewAsType(view, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        // topView is the only field here taken as a plain View, so no class check applies to it.
        calendarFragment.topView = Utils.findRequiredView(view, R.id.top_view, "field 'topView'");
        calendarFragment.rootView = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.rootview, "field 'rootView'", FrameLayout.class);
        calendarFragment.bg_view = (ImageView) Utils.findRequiredViewAsType(view, R.id.bg_view, "field 'bg_view'", ImageView.class);
        calendarFragment.empty_img = (ImageView) Utils.findRequiredViewAsType(view, R.id.empty_img, "field 'empty_img'", ImageView.class);
        calendarFragment.empty_img2 = (ImageView) Utils.findRequiredViewAsType(view, R.id.empty_img2, "field 'empty_img2'", ImageView.class);
        // The field TitleBarView is bound to the id R.id.view and must be a ConstraintLayout.
        // Changing that id or its class in the layout breaks this lookup at runtime.
        calendarFragment.TitleBarView = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.view, "field 'TitleBarView'", ConstraintLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CalendarFragment calendarFragment = this.target;
        if (calendarFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this point every bound field reads null, so fragment code that runs after unbind()
        // must not use them.
        this.target = null;
        calendarFragment.mCalendarLayout = null;
        calendarFragment.mCalendarView = null;
        calendarFragment.mImg_month_pre = null;
        calendarFragment.mImg_month_next = null;
        calendarFragment.mTvDate = null;
        calendarFragment.mImgSearchExpandUp = null;
        calendarFragment.mImgSearchExpandDown = null;
        calendarFragment.mTv_current_day = null;
        calendarFragment.list = null;
        calendarFragment.mLlNoNotesText = null;
        calendarFragment.nestedScrollView = null;
        calendarFragment.topView = null;
        calendarFragment.rootView = null;
        calendarFragment.bg_view = null;
        calendarFragment.empty_img = null;
        calendarFragment.empty_img2 = null;
        calendarFragment.TitleBarView = null;
    }
}
