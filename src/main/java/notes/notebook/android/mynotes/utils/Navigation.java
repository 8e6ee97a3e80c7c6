package notes.notebook.android.mynotes.utils;

import android.content.Context;

import notes.notebook.android.mynotes.App;

/**
 * The list the user is browsing, kept in the "navigation" preference: either the text of one of
 * the fixed views ("Notes", "Trash", ...) or the id of a category.
 */
public class Navigation {

    private static final int NOTES = 0;
    private static final int CATEGORY = 6;

    /**
     * The preference text of each fixed view, indexed by its code: 0 notes, 1 archive,
     * 2 reminders, 3 trash, 4 uncategorized, 5 favourites, 7 locked. CATEGORY (6) has none: its
     * text is the category id.
     */
    private static final String[] NAVIGATION_CODES = {"Notes", "Archive", "Reminders", "Trash",
            "Uncategorized", "Favorites", null, "Locked"};

    private Navigation() {
    }

    /**
     * The code of the current view. Any text that is not a fixed view's is a category id.
     */
    public static int getNavigation() {
        String navigation = getNavigationText();
        for (int i = 0; i < NAVIGATION_CODES.length; i++) {
            if (navigation.equals(NAVIGATION_CODES[i])) {
                return i;
            }
        }
        return CATEGORY;
    }

    /**
     * The stored navigation text, "Notes" when none is stored.
     */
    public static String getNavigationText() {
        return App.getAppContext()
                .getSharedPreferences(App.PREFS_NAME, Context.MODE_MULTI_PROCESS)
                .getString("navigation", NAVIGATION_CODES[NOTES]);
    }

    /**
     * The id of the category being browsed, or null when the view is not a category. Throws
     * NumberFormatException when the stored text is neither a fixed view nor a number.
     */
    public static Long getCategory() {
        if (getNavigation() == CATEGORY) {
            return Long.valueOf(getNavigationText());
        }
        return null;
    }

    public static boolean checkNavigation(int navigationToCheck) {
        return getNavigation() == navigationToCheck;
    }

    /**
     * True when the navigation text is a category id.
     */
    public static boolean isCustomCategory(String navigation) {
        if (navigation == null) {
            return false;
        }
        try {
            Long.parseLong(navigation);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
