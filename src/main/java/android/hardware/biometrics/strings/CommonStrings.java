package android.hardware.biometrics.strings;

/**
 * Shared string constants; the fields are public and not final, so a reassignment is seen by every
 * reader.
 */
public class CommonStrings {

    /**
     * The system property name, not the separator itself: pass it to System.getProperty.
     */
    public static String lineSeparatorProperty = "line.separator";

}
