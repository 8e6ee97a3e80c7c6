package notes.notebook.android.mynotes.view.bubble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.DecimalFormat;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivityFestival70Off;
import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivityFestival90Off;
import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivityNormal;
import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivityOldUsers;
import notes.notebook.android.mynotes.ui.activities.billing.VipDiscountUtil;
import notes.notebook.android.mynotes.view.DialogAddCategory;

/**
 * Helpers shared across screens: the way to the VIP page, the feedback form, the rules that decide
 * when the rate prompt comes, and small measuring and formatting tools.
 */
public class Util {

    /** Characters a note must gain in one editing session to count as real writing. */
    private static final int MIN_WRITTEN_CHARS = 10;

    private Util() {
    }

    public static void jumpToVipPage(AppCompatActivity activity, UserConfig userConfig, String reason) {
        jumpToVipPage(activity, userConfig, reason, false, false);
    }

    /**
     * Opens the VIP page that fits the user's current offer (VipDiscountUtil): the festival page
     * for a festival discount, the old-users page for a 90/70/50 % discount, the normal page
     * otherwise. The page is told where the user came from (reason, reported as the source of a
     * purchase), the discount, and whether it was opened from adding a widget or from the editor's
     * background colours. Callers pass App.userConfig, the settings VipDiscountUtil reads the
     * offer from.
     */
    public static void jumpToVipPage(AppCompatActivity activity, UserConfig userConfig, String reason,
                                     boolean isDesktopAddWidget, boolean isEditPageBgColor) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String discount = VipDiscountUtil.isShowDiscount();
        Intent intent = new Intent(activity, getVipPageClass(discount))
                .putExtra("reason", reason)
                .putExtra("discount", discount)
                .putExtra("isDesktopAddWidget", isDesktopAddWidget)
                .putExtra("isEditPageBgColor", isEditPageBgColor);
        activity.startActivity(intent);
    }

    private static Class<? extends Activity> getVipPageClass(String discount) {
        switch (discount) {
            case "midyear_off90":
                return VipBillingActivityFestival90Off.class;
            case "midyear_off70":
                return VipBillingActivityFestival70Off.class;
            case "90off":
            case "70off":
            case "50off":
                return VipBillingActivityOldUsers.class;
            default:
                return VipBillingActivityNormal.class;
        }
    }

    /**
     * The feedback form: what went wrong, with a free text box. Nothing opens over a finishing
     * activity.
     */
    public static void showFeedbackDialog(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        DialogAddCategory.INSTANCE.showQuestionDialog(context);
    }

    /**
     * The note was really written in: its text grew by at least MIN_WRITTEN_CHARS characters over
     * the contentSize it was opened with. Such a note makes the home screen ask for a rating
     * instead of showing the VIP page.
     */
    public static boolean meetBillingRule(String content, int contentSize, Note note) {
        if (note == null || content == null) {
            return false;
        }
        return content.trim().length() - contentSize >= MIN_WRITTEN_CHARS;
    }

    /**
     * The rate prompt is due once this note is saved: it was never shown nor accepted, this is one
     * of the user's first two notes, and the note meets the billing rule. The editor then closes
     * straight away so that the home screen can ask.
     */
    public static boolean meetRate(SharedPreferences prefs, String content, int contentSize, Note note) {
        if (prefs == null || prefs.getBoolean(Constants.RATE_SHOW, false)
                || App.userConfig.getTimeClickRateNow()) {
            return false;
        }
        if (DbHelper.getInstance().getNotesActive().size() > 2) {
            return false;
        }
        return meetBillingRule(content, contentSize, note);
    }

    /**
     * The number in a stored style entry, or -1 when there is none to read.
     */
    public static int parseInt(String value) {
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The colour with its alpha replaced by the given fraction (0 to 1). */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
        return (a << 24) | (baseColor & 0x00FFFFFF);
    }

    /** A file's size in whole kilobytes, 0 when it does not exist. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.length() / 1024;
    }

    /** A byte count for people: "512B", "1.50KB", "2.25MB", "1.00GB". */
    public static String FormetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * A measure spec for a popup's content: WRAP_CONTENT lets it take its natural size, any other
     * size is taken exactly.
     */
    public static int makeDropDownMeasureSpec(int measureSpec) {
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), View.MeasureSpec.EXACTLY);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
