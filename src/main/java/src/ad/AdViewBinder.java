package src.ad;

/**
 * The layout of a slot's native ad and the ids of its views.
 */
public class AdViewBinder {

    public int layoutId;
    public int titleId;
    public int textId;
    public int adFlagId;
    public int iconImageId;
    public int mainApplovinMediaId;
    public int privacyInformationId;
    public int callToActionId;
    public int callToActionBtnId;
}
