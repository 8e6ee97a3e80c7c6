package notes.notebook.android.mynotes.edit.bullet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.EditText;

/**
 * One item of a bulleted ("Dots") or numbered ("digital") list in a note's text. The item starts
 * with a zero-width space at the start of its paragraph; {@link #myImageSpan} sits on that one
 * character and draws the dot or the number in its place, while this span runs from there over
 * the item's text. Items that follow each other in a list share a group and are numbered 1, 2, 3
 * in text order by MyBulletSpanHelper.
 */
public class MyBulletSpan {

    private static final String DOTS = "Dots";

    /** Draws the item's marker over its first character. */
    public final BulletImageSpan myImageSpan = new BulletImageSpan();

    private final EditText editText;
    private String nlName;
    private final int nlLevel;
    private int nlGroup;
    private int nlIndex = 1;
    private boolean forPrint;

    public MyBulletSpan(EditText editText, String nlName, int nlLevel, int nlGroup) {
        this.editText = editText;
        this.nlName = nlName;
        this.nlLevel = nlLevel;
        this.nlGroup = nlGroup;
    }

    public String getNlName() {
        return nlName;
    }

    void setNlName(String nlName) {
        this.nlName = nlName;
    }

    public int getNlLevel() {
        return nlLevel;
    }

    public int getNlGroup() {
        return nlGroup;
    }

    void setNlGroup(int nlGroup) {
        this.nlGroup = nlGroup;
    }

    /** The item's number in its list, from 1. */
    public int getNlIndex() {
        return nlIndex;
    }

    void setNlIndex(int nlIndex) {
        this.nlIndex = nlIndex;
    }

    /**
     * On screen a dot keeps the size of the editor's text, whatever size the item's text has. For
     * a PDF page, whose units are not the screen's, the dot is sized from the page's text paint
     * instead.
     */
    public void setForPrint(boolean forPrint) {
        this.forPrint = forPrint;
    }

    private boolean isDots() {
        return DOTS.equalsIgnoreCase(nlName);
    }

    /** The text size the dot is drawn for. */
    private float dotTextSize(Paint paint) {
        if (forPrint || editText == null) {
            return paint.getTextSize();
        }
        return editText.getTextSize();
    }

    private String numberText() {
        return nlIndex + ". ";
    }

    /**
     * Takes the item's number from the text it is measured or drawn in: one more than the items
     * of its group before it. A new item thus shows its number at once, before its list is
     * numbered again.
     */
    private void updateIndex(CharSequence text) {
        if (!(text instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) text;
        int start = spanned.getSpanStart(this);
        if (start < 0) {
            return;
        }
        int index = 1;
        for (MyBulletSpan item : spanned.getSpans(0, start, MyBulletSpan.class)) {
            if (item != this && item.nlGroup == nlGroup && spanned.getSpanStart(item) < start) {
                index++;
            }
        }
        nlIndex = index;
    }

    /**
     * A dot a fifth of the text size wide followed by a gap, or the number and a dot ("3. ") in
     * the text's own paint.
     */
    public class BulletImageSpan extends ReplacementSpan {

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            updateIndex(text);
            if (isDots()) {
                return Math.round(dotTextSize(paint));
            }
            return Math.round(paint.measureText(numberText()));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            if (isDots()) {
                float size = dotTextSize(paint);
                Paint.Style style = paint.getStyle();
                paint.setStyle(Paint.Style.FILL);
                float centerY = y + (paint.ascent() + paint.descent()) / 2f;
                canvas.drawCircle(x + size * 0.4f, centerY, size / 10f, paint);
                paint.setStyle(style);
            } else {
                updateIndex(text);
                String number = numberText();
                canvas.drawText(number, 0, number.length(), x, y, paint);
            }
        }
    }
}
