package notes.notebook.android.mynotes.constant

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.models.ElementBean

/**
 * The theme tables of the theme screens. Every ElementBean takes the theme name (the key saved as
 * App.userConfig.currentTheme and mapped to a style by ThemeUtils.getTheme), the full picture that
 * the preview blurs behind its banner, the small picture of the pickers, the banner's preview
 * pages, and the NEW and VIP flags. VIP themes can be previewed by everyone but applied only by
 * VIP users (ThemeActivity).
 */
object ConstantsElementBg {

    /**
     * The element themes, in the order of Constants.ELEMENT_LIST: ThemeActivity scrolls this list
     * by an index of that one, so the two stay aligned. Index 1 is the newest theme, the one the
     * "new theme" dialog promotes.
     */
    @JvmField
    val ELEMENT_LIST_BEAN: List<ElementBean> = listOf(
        ElementBean(
            "element3", R.drawable.element3_thumb, R.drawable.element3_small,
            listOf(R.drawable.e_theme_301, R.drawable.e_theme_302, R.drawable.e_theme_303),
            false, false
        ),
        ElementBean(
            "element23", R.drawable.element23_thumb, R.drawable.element23_small,
            listOf(R.drawable.e_theme_2301, R.drawable.e_theme_2302, R.drawable.e_theme_2303),
            true, true
        ),
        ElementBean(
            "element22", R.drawable.element22_thumb, R.drawable.element22_small,
            listOf(R.drawable.e_theme_2201, R.drawable.e_theme_2202, R.drawable.e_theme_2203),
            true, true
        ),
        ElementBean(
            "element9", R.drawable.element9_thumb, R.drawable.element9_small,
            listOf(R.drawable.e_theme_901, R.drawable.e_theme_902, R.drawable.e_theme_903),
            false, true
        ),
        ElementBean(
            "element17", R.drawable.element17_thumb, R.drawable.element17_small,
            listOf(R.drawable.e_theme_1701, R.drawable.e_theme_1702, R.drawable.e_theme_1703),
            false, true
        ),
        ElementBean(
            "element11", R.drawable.element11_thumb, R.drawable.element11_small,
            listOf(R.drawable.e_theme_1101, R.drawable.e_theme_1102, R.drawable.e_theme_1103),
            false, true
        ),
        ElementBean(
            "element18", R.drawable.element18_thumb, R.drawable.element18_small,
            listOf(R.drawable.e_theme_1801, R.drawable.e_theme_1802, R.drawable.e_theme_1803),
            false, true
        ),
        ElementBean(
            "element8", R.drawable.element8_thumb, R.drawable.element8_small,
            listOf(R.drawable.e_theme_801, R.drawable.e_theme_802, R.drawable.e_theme_803),
            false, true
        ),
        ElementBean(
            "element7", R.drawable.element7_thumb, R.drawable.element7_small,
            listOf(R.drawable.e_theme_701, R.drawable.e_theme_702, R.drawable.e_theme_703),
            false, true
        ),
        ElementBean(
            "element14", R.drawable.element14_thumb, R.drawable.element14_small,
            listOf(R.drawable.e_theme_1401, R.drawable.e_theme_1402, R.drawable.e_theme_1403),
            false, true
        ),
        ElementBean(
            "element4", R.drawable.element4_thumb, R.drawable.element4_small,
            listOf(R.drawable.e_theme_401, R.drawable.e_theme_402, R.drawable.e_theme_403),
            false, true
        ),
        ElementBean(
            "element12", R.drawable.element12_thumb, R.drawable.element12_small,
            listOf(R.drawable.e_theme_1201, R.drawable.e_theme_1202, R.drawable.e_theme_1203),
            false, true
        ),
        ElementBean(
            "element15", R.drawable.element15_thumb, R.drawable.element15_small,
            listOf(R.drawable.e_theme_1501, R.drawable.e_theme_1502, R.drawable.e_theme_1503),
            false, true
        ),
        ElementBean(
            "element21", R.drawable.element21_thumb, R.drawable.element21_small,
            listOf(R.drawable.e_theme_2101, R.drawable.e_theme_2102, R.drawable.e_theme_2103),
            false, true
        ),
        ElementBean(
            "element20", R.drawable.element20_thumb, R.drawable.element20_small,
            listOf(R.drawable.e_theme_2001, R.drawable.e_theme_2002, R.drawable.e_theme_2003),
            false, true
        ),
        ElementBean(
            "element1", R.drawable.element1_thumb, R.drawable.element1_small,
            listOf(R.drawable.e_theme_101, R.drawable.e_theme_102, R.drawable.e_theme_103),
            false, false
        ),
        ElementBean(
            "element19", R.drawable.element19_thumb, R.drawable.element19_small,
            listOf(R.drawable.e_theme_1901, R.drawable.e_theme_1902, R.drawable.e_theme_1903),
            false, true
        ),
        ElementBean(
            "element13", R.drawable.element13_thumb, R.drawable.element13_small,
            listOf(R.drawable.e_theme_1301, R.drawable.e_theme_1302, R.drawable.e_theme_1303),
            false, true
        ),
        ElementBean(
            "element10", R.drawable.element10_thumb, R.drawable.element10_small,
            listOf(R.drawable.e_theme_1001, R.drawable.e_theme_1002, R.drawable.e_theme_1003),
            false, true
        ),
        ElementBean(
            "element16", R.drawable.element16_thumb, R.drawable.element16_small,
            listOf(R.drawable.e_theme_1601, R.drawable.e_theme_1602, R.drawable.e_theme_1603),
            false, true
        ),
        ElementBean(
            "element6", R.drawable.element6_thumb, R.drawable.element6_small,
            listOf(R.drawable.e_theme_601, R.drawable.e_theme_602, R.drawable.e_theme_603),
            false, true
        ),
        ElementBean(
            "element2", R.drawable.element2_thumb, R.drawable.element2_small,
            listOf(R.drawable.e_theme_201, R.drawable.e_theme_202, R.drawable.e_theme_203),
            false, false
        ),
        ElementBean(
            "element5", R.drawable.element5_thumb, R.drawable.element5_small,
            listOf(R.drawable.e_theme_501, R.drawable.e_theme_502, R.drawable.e_theme_503),
            false, true
        )
    )

    /**
     * The texture themes, in the order of Constants.TEXTURE_LIST (ThemeChooseActivity marks the
     * applied one by an index of that list). texture2 is the free one.
     */
    @JvmField
    val ELEMENT_LIST_TEXTURE: List<ElementBean> = listOf(
        ElementBean(
            "texture2", R.drawable.texture2_thumb, R.drawable.texture2_small,
            listOf(R.drawable.t_theme_201, R.drawable.t_theme_202, R.drawable.t_theme_203),
            false, false
        ),
        ElementBean(
            "texture1", R.drawable.texture1_thumb, R.drawable.texture1_small,
            listOf(R.drawable.t_theme_101, R.drawable.t_theme_102, R.drawable.t_theme_103),
            false, true
        ),
        ElementBean(
            "texture3", R.drawable.texture3_thumb, R.drawable.texture3_small,
            listOf(R.drawable.t_theme_301, R.drawable.t_theme_302, R.drawable.t_theme_303),
            false, true
        ),
        ElementBean(
            "texture4", R.drawable.texture4_thumb, R.drawable.texture4_small,
            listOf(R.drawable.t_theme_401, R.drawable.t_theme_402, R.drawable.t_theme_403),
            false, true
        )
    )

    /**
     * The colour pickers' cells, lined up with Constants.THEME_LIST: for a plain cell
     * ColorThemeAdapter sends the THEME_LIST name of its position. A plain colour theme has no
     * picture (thumb 0) and its name is its swatch colour; a gradient theme carries its own name
     * and pictures. The first three (default, dark, blue) are free.
     */
    @JvmField
    val GRADIENT_COLOR_THEME_LIST: List<ElementBean> = listOf(
        ElementBean("#FFFFFFFF", 0, 0, emptyList(), false, false),
        ElementBean("#FF1F1F24", 0, 0, emptyList(), false, false),
        ElementBean("#FF5383FE", 0, 0, emptyList(), false, false),
        ElementBean("#FF2FBF71", 0, 0, emptyList(), false, true),
        ElementBean("#FFFFC23D", 0, 0, emptyList(), false, true),
        ElementBean("#FF8C6CF2", 0, 0, emptyList(), false, true),
        ElementBean("#FF2BB5C8", 0, 0, emptyList(), false, true),
        ElementBean("gradient_color1", R.drawable.gradient_color1, R.drawable.gradient_color1_small, emptyList(), false, true),
        ElementBean("gradient_color2", R.drawable.gradient_color2, R.drawable.gradient_color2_small, emptyList(), false, true)
    )

    /**
     * The element theme of that name, or null when the name is null or names no element theme.
     */
    @JvmStatic
    fun getElementByName(name: String?): ElementBean? {
        return ELEMENT_LIST_BEAN.firstOrNull { it.getmName() == name }
    }

    /**
     * The texture theme of that name, or null when the name is null or names no texture theme.
     */
    @JvmStatic
    fun getTextureElementByName(name: String?): ElementBean? {
        return ELEMENT_LIST_TEXTURE.firstOrNull { it.getmName() == name }
    }
}
