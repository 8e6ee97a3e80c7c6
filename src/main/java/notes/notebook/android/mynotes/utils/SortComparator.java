package notes.notebook.android.mynotes.utils;

import java.util.Comparator;

import notes.notebook.android.mynotes.models.Attachment;

/**
 * Orders a note's grid pictures by the position the user dragged them to (Attachment.getSort(),
 * counted from 1), lowest first.
 */
public class SortComparator implements Comparator<Attachment> {

    @Override
    public int compare(Attachment o1, Attachment o2) {
        return Integer.compare(o1.getSort(), o2.getSort());
    }
}
