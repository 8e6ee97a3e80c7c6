/*
 * Holds the state of a multi-page PDF while it is drawn: the current page and canvas, a vertical
 * cursor, and layout sizes scaled to the page. The constructor derives a scale factor from the
 * document's content area and multiplies fixed sizes by it. A caller runs startPage, then draws on
 * getCanvas, advancing the cursor with addHeight and checking getRetainHeight. It then calls
 * finishPage before starting the next page. The object also carries the date text and background
 * model used by the drawing code.
 */
package notes.notebook.android.mynotes.utils.print;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.print.pdf.PrintedPdfDocument;

import notes.notebook.android.mynotes.ui.model.EditBgModel;

public class PrintEntry {

    public static final float PX360_595 = 0.60504204f;

    public static final float BOTTOM_HEIGHT_FACTOR = 0.23f;

    /**
     * -1 until the first startPage call; pages are then numbered from 1.
     */
    private int pageIndex = -1;
    private PdfDocument.Page curPage;

    private PrintedPdfDocument pdfDocument;

    private Canvas canvas;

    /**
     * Vertical drawing cursor in page coordinates, reset to the content top by each startPage.
     */
    private float top;

    private EditBgModel noteBg;

    private float factor;

    /**
     * Alignment parameters
     */
    private RectF contentRect = new RectF();
    private float marginStart;
    private float marginTop;
    private float marginBottom;

    /**
     * Fixed once in the constructor, unlike contentRect, which is rebuilt for every page.
     */
    private RectF midRect = new RectF();
    private float midStart;
    private float midTop;
    private float midBottom;
    private float midRadius;

    private float dateTextSize;
    private float dateMarginStart;
    private float dateMarginTop;

    private float titleTextSize;
    private float titleMargin;
    private float contentTextSize;

    private float picMargin;

    private float checkPicSize;
    private float checkTextMarginStart;
    private float checkTextMarginTop;
    private float checkTextMarginBottom;

    private String dateTime;

    public PrintEntry(PrintedPdfDocument document) {
        pdfDocument = document;

        Rect contentRect = pdfDocument.getPageContentRect();
        float totalWidth = contentRect.width();
        float totalHeight = contentRect.height();
        // Sizes below are given for a 595-unit wide page.
        factor = Math.min(totalWidth, totalHeight) * 1.0f / 595;

        // Example: a 500 by 700 content area gives factor 500 / 595 ≈ 0.84, so marginStart ≈ 13.4
        // and marginTop ≈ 42.9.
        marginStart = 16 * factor;
        marginTop = 51 * factor;
        marginBottom = 20 * factor;

        midStart = 4 * factor;
        midTop = 40 * factor;
        midBottom = 4 * factor;
        midRadius = 7 * factor;
        midRect.set(contentRect.left + midStart,
                contentRect.top + midTop,
                contentRect.right - midStart,
                contentRect.bottom - midBottom);

        dateTextSize = 10 * factor;
        dateMarginStart = 16 * factor;
        dateMarginTop = 20 * factor;

        titleTextSize = 18 * factor;
        titleMargin = 8 * factor;

        contentTextSize = 12 * factor;
        picMargin = 8 * factor;

        checkPicSize = 10 * factor;
        checkTextMarginStart = 14 * factor;
        checkTextMarginTop = 2 * factor;
        checkTextMarginBottom = 2 * factor;
    }

    /**
     * Must run before any drawing or addHeight call, because it creates the canvas and resets the
     * cursor. It reads the current marginBottom, so a value set through updateMarginBottom carries
     * over to later pages.
     */
    public void startPage() {
        if (pageIndex == -1) {
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
        curPage = pdfDocument.startPage(pageIndex);
        canvas = curPage.getCanvas();
        Rect contentRect = pdfDocument.getPageContentRect();
        this.contentRect.set(contentRect.left + marginStart,
                contentRect.top + marginTop,
                contentRect.right - marginStart,
                contentRect.bottom - marginBottom);
        top = this.contentRect.top;
    }

    /**
     * Each started page has to be finished before the next startPage.
     */
    public void finishPage() {
        pdfDocument.finishPage(curPage);
    }

    public float getRetainHeight() {
        // Space left below the cursor, equal to height - (top - contentRect.top). With content
        // from 60 to 760 and the cursor at 260, 500 remains. A negative result means the cursor
        // has passed the bottom.
        return contentRect.height() - top + contentRect.top;
    }

    public int getTotalWidth() {
        return pdfDocument.getPageWidth();
    }

    public int getTotalHeight() {
        return pdfDocument.getPageHeight();
    }

    public Rect getPageContentRect() {
        return pdfDocument.getPageContentRect();
    }

    /**
     * Rebuilds contentRect immediately but leaves the cursor where it is. The change therefore
     * also shrinks or grows the current page's remaining height.
     */
    public void updateMarginBottom(int margin) {
        marginBottom = margin;
        Rect rect = pdfDocument.getPageContentRect();
        contentRect.set(rect.left + marginStart,
                rect.top + marginTop,
                rect.right - marginStart,
                rect.bottom - marginBottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }

    /**
     * Nothing here checks the page bounds; callers compare against getRetainHeight.
     */
    public void addHeight(float height) {
        top += height;
    }

    public float getContentTop() {
        return top;
    }

    public float getFactor() {
        return factor;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public RectF getMidRect() {
        return midRect;
    }

    public float getMidRadius() {
        return midRadius;
    }

    public float getDateTextSize() {
        return dateTextSize;
    }

    public float getDateMarginStart() {
        return dateMarginStart;
    }

    public float getDateMarginTop() {
        return dateMarginTop;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public float getTitleMargin() {
        return titleMargin;
    }

    public float getContentTextSize() {
        return contentTextSize;
    }

    public float getPicMargin() {
        return picMargin;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public float getCheckPicSize() {
        return checkPicSize;
    }

    public float getCheckTextMarginStart() {
        return checkTextMarginStart;
    }

    public float getCheckTextMarginTop() {
        return checkTextMarginTop;
    }

    public float getCheckTextMarginBottom() {
        return checkTextMarginBottom;
    }

    public void setDateTime(String str) {
        dateTime = str;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setNoteBg(EditBgModel noteBg) {
        this.noteBg = noteBg;
    }

    public EditBgModel getNoteBg() {
        return noteBg;
    }
}
