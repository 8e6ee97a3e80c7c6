package notes.notebook.android.mynotes.utils.share;

import android.text.StaticLayout;

import java.util.ArrayList;
import java.util.List;

import notes.notebook.android.mynotes.models.CheckListItem;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.utils.print.PDFUtils;

/**
 * The items of a checklist note, each with its laid-out text at the same index. Items are spaced
 * by marginItem.
 */
public class ShareCheckList extends ShareEntry {

    public float marginItem;

    public final List<CheckListItem> checkList = new ArrayList<>();

    public final List<StaticLayout> checkStaticLayoutList = new ArrayList<>();

    /**
     * The checklist items of the note's text, as the PDF export reads them: with justGetItem
     * false the items before the first "-#-", with true the block after it.
     */
    public static List<CheckListItem> getCheckListItem(Note note, boolean justGetItem) {
        return PDFUtils.getCheckListItem(note, justGetItem);
    }

    /**
     * The margins, every item's text and the space between items.
     */
    @Override
    public float getTotalHeight() {
        float total = marginTop + marginBottom;
        for (int i = 0; i < checkStaticLayoutList.size(); i++) {
            if (i != 0) {
                total += marginItem;
            }
            total += checkStaticLayoutList.get(i).getHeight();
        }
        return total;
    }
}
