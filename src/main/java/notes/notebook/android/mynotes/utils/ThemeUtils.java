/*
 * Maps the theme name saved in App.userConfig to a style resource and answers colour questions
 * about it. Every comparison ignores case, and an empty or unknown name falls back to
 * MyMaterialTheme_Base. getTheme resolves the style, and isSimpleTheme separates a small set of
 * plain colour themes from the others. The two action-bar methods choose black or white for
 * buttons and titles. Each method rereads the current theme on every call, so a theme change shows
 * up on the next call without any cached state.
 */
package notes.notebook.android.mynotes.utils;

import android.graphics.Color;
import android.text.TextUtils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;

public class ThemeUtils {

    /**
     * Called each time a style is needed. Each recognised name returns its own style, and every
     * unrecognised name falls through to the base style at the end.
     */
    public static int getTheme() {
        // The name comes from App.userConfig at call time, so this depends on that config being
        // set up before the first call.
        String themeName = App.userConfig.getCurrentTheme();
        if (!TextUtils.isEmpty(themeName)) {
            if ("green".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Green;
            } else if ("yellow".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Yellow;
            } else if ("purple".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Purple;
            } else if ("blue".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_BlueLight;
            } else if ("gblue".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Gblue;
            } else if ("dark".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Base_Dark;
            } else if ("texture1".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Texture1;
            } else if ("texture2".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Texture2;
            } else if ("texture3".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Texture3;
            } else if ("texture4".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Texture4;
            } else if ("element1".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element1;
            } else if ("element2".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element2;
            } else if ("element3".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element3;
            } else if ("element4".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element4;
            } else if ("element11".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element11;
            } else if ("element12".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element12;
            } else if ("element13".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element13;
            } else if ("element14".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element14;
            } else if ("element15".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element15;
            } else if ("element16".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element16;
            } else if ("element17".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element17;
            } else if ("element18".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element18;
            } else if ("element19".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element19;
            } else if ("element20".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element20;
            } else if ("element21".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element21;
            } else if ("element22".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element22;
            } else if ("element23".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element23;
            } else if ("gradient_color2".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_GRADIENT_COLOR2;
            } else if ("gradient_color1".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_GRADIENT_COLOR1;
            } else if ("element10".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element10;
            } else if ("element9".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element9;
            } else if ("element8".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element8;
            } else if ("element7".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element7;
            } else if ("element6".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element6;
            } else if ("element5".equalsIgnoreCase(themeName)) {
                return R.style.MyMaterialTheme_Element5;
            } else if ("system".equalsIgnoreCase(themeName)) {
                //黑夜模式
                int nightMode = DeviceUtils.getNightMode(App.app);
                // The "system" theme picks the dark style only when DeviceUtils.getNightMode
                // returns 33. Any other value drops to the base style below.
                if (nightMode == 33) {
                    return R.style.MyMaterialTheme_Base_Dark;
                }
            }
        }
        // Reached for an empty name, an unknown name, "default", or "system" without the
        // night-mode value.
        return R.style.MyMaterialTheme_Base;
    }

    /**
     * Returns true only for the names green, yellow, purple, blue, gblue and default, and for an
     * empty name. Every other theme, including "system", "dark" and the texture and element
     * themes, gives false.
     */
    public static boolean isSimpleTheme() {
        String themeName = App.userConfig.getCurrentTheme();
        if (!TextUtils.isEmpty(themeName)) {
            if ("green".equalsIgnoreCase(themeName)) {
                return true;
            } else if ("yellow".equalsIgnoreCase(themeName)) {
                return true;
            } else if ("purple".equalsIgnoreCase(themeName)) {
                return true;
            } else if ("blue".equalsIgnoreCase(themeName)) {
                return true;
            } else if ("gblue".equalsIgnoreCase(themeName)) {
                return true;
            } else if ("default".equalsIgnoreCase(themeName)) {
                return true;
            } else {
                return false;
            }
        }
        // An empty or null theme name counts as simple, matching getTheme's fallback to the base
        // style.
        return true;
    }

    /**操作栏按钮颜色*/
    public static int getThemeActButtonColor(String themeName) {
        // themeName must not be null; an empty string means "use the current theme". Only
        // element12, element17 and element9 get black action buttons; every other name gets white.
        if (themeName.isEmpty()) {
            themeName = App.userConfig.getCurrentTheme();
        }
        if ("element12".equalsIgnoreCase(themeName)) {
            return Color.BLACK;
        } else if ("element17".equalsIgnoreCase(themeName)) {
            return Color.BLACK;
        } else if ("element9".equalsIgnoreCase(themeName)) {
            return Color.BLACK;
        } else {
            return Color.WHITE;
        }
    }
    /**操作栏标题颜色*/
    public static int getThemeActTitleColor(String themeName) {
        // themeName must not be null; an empty string means "use the current theme". The
        // action-bar title is white for element11, element12, element14, element17, element23,
        // element4 and element9, and black otherwise.
        if (themeName.isEmpty()) {
            themeName = App.userConfig.getCurrentTheme();
        }
        if ("element11".equalsIgnoreCase(themeName)) {
            return Color.WHITE;
        } else if ("element12".equalsIgnoreCase(themeName)) {
            return Color.WHITE;
        } else if ("element14".equalsIgnoreCase(themeName)) {
            return Color.WHITE;
        } else if ("element17".equalsIgnoreCase(themeName)) {
            return Color.WHITE;
        } else if ("element23".equalsIgnoreCase(themeName)) {
            return Color.WHITE;
        } else if ("element4".equalsIgnoreCase(themeName)) {
            return Color.WHITE;
        } else if ("element9".equalsIgnoreCase(themeName)) {
            return Color.WHITE;
        } else {
            // Black is the default title colour, the opposite of the default button colour above.
            return Color.BLACK;
        }
    }
}
