/*
 * Holds the int ids that name string resources in this package, with one public static final field
 * per resource. No code reads or writes them here: they are compile-time constants.
 */
package com.ellero.biometricprompt;

/**
 * Abstract, so it is never instantiated. Constant ints like these are copied into each class that
 * references them at compile time, so changing a value here does not reach classes that are not
 * recompiled.
 */
public abstract class R$string {
   /**
    * The abc_ ids run consecutively from 2131886101 here to 2131886127, one higher per field, in
    * the same order as the names.
    */
   public static final int abc_action_bar_home_description = 2131886101;
   public static final int abc_action_bar_up_description = 2131886102;
   public static final int abc_action_menu_overflow_description = 2131886103;
   public static final int abc_action_mode_done = 2131886104;
   public static final int abc_activity_chooser_view_see_all = 2131886105;
   public static final int abc_activitychooserview_choose_application = 2131886106;
   public static final int abc_capital_off = 2131886107;
   public static final int abc_capital_on = 2131886108;
   public static final int abc_menu_alt_shortcut_label = 2131886109;
   public static final int abc_menu_ctrl_shortcut_label = 2131886110;
   public static final int abc_menu_delete_shortcut_label = 2131886111;
   public static final int abc_menu_enter_shortcut_label = 2131886112;
   public static final int abc_menu_function_shortcut_label = 2131886113;
   public static final int abc_menu_meta_shortcut_label = 2131886114;
   public static final int abc_menu_shift_shortcut_label = 2131886115;
   public static final int abc_menu_space_shortcut_label = 2131886116;
   public static final int abc_menu_sym_shortcut_label = 2131886117;
   public static final int abc_prepend_shortcut_label = 2131886118;
   public static final int abc_search_hint = 2131886119;
   public static final int abc_searchview_description_clear = 2131886120;
   public static final int abc_searchview_description_query = 2131886121;
   public static final int abc_searchview_description_search = 2131886122;
   public static final int abc_searchview_description_submit = 2131886123;
   public static final int abc_searchview_description_voice = 2131886124;
   public static final int abc_shareactionprovider_share_with = 2131886125;
   public static final int abc_shareactionprovider_share_with_application = 2131886126;
   public static final int abc_toolbar_collapse_description = 2131886127;
   /**
    * The four biometricprompt_ ids are also consecutive, 2131886207 to 2131886210. The last two
    * fields stand alone with larger, non-adjacent values.
    */
   public static final int biometricprompt_cancel = 2131886207;
   public static final int biometricprompt_fingerprint_verification = 2131886208;
   public static final int biometricprompt_verify_fingerprint = 2131886209;
   public static final int biometricprompt_verify_usepwd = 2131886210;
   public static final int search_menu_title = 2131887003;
   public static final int status_bar_notification_info_overflow = 2131887150;
}
