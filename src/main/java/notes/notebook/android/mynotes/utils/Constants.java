package notes.notebook.android.mynotes.utils;

import java.util.List;

import notes.notebook.android.mynotes.constant.ConstantsColorBg;
import notes.notebook.android.mynotes.ui.model.EditBgModel;

/**
 * Note backgrounds as the strings a note stores for them (its stickyColor), taken from the
 * picker's tables in ConstantsColorBg, in the tables' order.
 */
public class Constants {

    /** The plain colours ("#AARRGGBB"). */
    public static final String[] colorArray = stickyColors(ConstantsColorBg.BG_PURE_LIST);

    /** Every background of the picker: colours, gradients, grids and pictures. */
    public static final String[] colorNewArray = stickyColors(ConstantsColorBg.INSTANCE.getBG_All_LIST());

    private static String[] stickyColors(List<EditBgModel> models) {
        String[] colors = new String[models.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ColorBgUtils.Companion.getStringColorResource(null, models.get(i));
        }
        return colors;
    }
}
