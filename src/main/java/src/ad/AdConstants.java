package src.ad;

public class AdConstants {

    /** Debug output of the ad module: logs, error toasts and strict checks. Off in release. */
    public static final boolean DEBUG = false;
}
