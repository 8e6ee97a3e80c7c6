package notes.notebook.android.mynotes.ui.model;

/**
 * One note background of the colour/sticker picker (the entries of ConstantsColorBg). type tells
 * how the editor lays it out: 0 a plain colour, 1 a gradient, 2 a grid, 3 to 9 picture sets,
 * 10 a picture of the user's. The string fields are colour strings ("#AARRGGBB") or drawable
 * names; "" or "0" means none.
 */
public class EditBgModel {

    private final int type;
    private final String homeBgString;
    private final String pureString;
    private final String colorGradient;
    private final String gridImg;
    private final String colorImgBg;
    private final String colorImg;
    private final String colorImgInside;
    private final String paperImg;
    private final String selectImg;
    private final String reportString;
    private boolean vip;
    private final boolean isNew;
    private final boolean darkBg;

    /**
     * @param homeBgString   the colour or drawable behind the note in the home list
     * @param pureString     the plain colour
     * @param colorGradient  the gradient drawable, or for type 9 where the top image sits ("left"/"wrap")
     * @param gridImg        the grid drawable, or for type 9 the top image
     * @param colorImgBg     the window background, a colour or a drawable
     * @param colorImg       the bottom image
     * @param colorImgInside the background of the text card
     * @param paperImg       the paper (lined page) drawable
     * @param selectImg      the thumbnail shown in the picker
     * @param reportString   the name sent with analytics and compared by callers
     */
    public EditBgModel(int type, String homeBgString, String pureString, String colorGradient,
                       String gridImg, String colorImgBg, String colorImg, String colorImgInside,
                       String paperImg, String selectImg, String reportString,
                       boolean vip, boolean isNew, boolean darkBg) {
        this.type = type;
        this.homeBgString = homeBgString;
        this.pureString = pureString;
        this.colorGradient = colorGradient;
        this.gridImg = gridImg;
        this.colorImgBg = colorImgBg;
        this.colorImg = colorImg;
        this.colorImgInside = colorImgInside;
        this.paperImg = paperImg;
        this.selectImg = selectImg;
        this.reportString = reportString;
        this.vip = vip;
        this.isNew = isNew;
        this.darkBg = darkBg;
    }

    public int getType() {
        return type;
    }

    public String getHomeBgString() {
        return homeBgString;
    }

    public String getPureString() {
        return pureString;
    }

    public String getColorGradient() {
        return colorGradient;
    }

    public String getGridImg() {
        return gridImg;
    }

    public String getColorImgBg() {
        return colorImgBg;
    }

    public String getColorImg() {
        return colorImg;
    }

    public String getColorImgInside() {
        return colorImgInside;
    }

    public String getPaperImg() {
        return paperImg;
    }

    public String getSelectImg() {
        return selectImg;
    }

    public String getReportString() {
        return reportString;
    }

    public boolean isVip() {
        return vip;
    }

    /** HotStickBgFragment frees some backgrounds once a medal is reached. */
    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isDarkBg() {
        return darkBg;
    }
}
