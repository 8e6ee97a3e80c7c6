package notes.notebook.android.mynotes.edit.bullet;

/**
 * One line of an editor as MyBulletSpanHelper sees it: the line index, where its paragraph starts
 * and ends (the end stops before the line break), and the list item span that starts there, if
 * any.
 */
public class BulletSpanInfo {

    private final int line;
    private final int lineStart;
    private int lineEnd;
    private final MyBulletSpan myBulletSpan;

    public BulletSpanInfo(int line, int lineStart, int lineEnd, MyBulletSpan myBulletSpan) {
        this.line = line;
        this.lineStart = lineStart;
        this.lineEnd = lineEnd;
        this.myBulletSpan = myBulletSpan;
    }

    public int getLine() {
        return line;
    }

    public int getLineStart() {
        return lineStart;
    }

    public int getLineEnd() {
        return lineEnd;
    }

    public void setLineEnd(int lineEnd) {
        this.lineEnd = lineEnd;
    }

    /**
     * The list item span of this line, or null for a plain line.
     */
    public MyBulletSpan getMyBulletSpan() {
        return myBulletSpan;
    }

    /**
     * True when this line is a list item of the given style.
     */
    public boolean isSameName(String name) {
        return myBulletSpan != null && myBulletSpan.getNlName() != null
                && myBulletSpan.getNlName().equals(name);
    }
}
