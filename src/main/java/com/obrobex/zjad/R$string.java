/*
 * Gives the app's string resources named int constants, so code can refer to a string by field
 * name instead of a raw number. Every value is a fixed literal: nothing here computes or changes
 * it at runtime.
 */
package com.obrobex.zjad;

/**
 * Being final with a private constructor, the class can't be subclassed or instantiated, so it
 * serves only as a holder of static fields.
 */
public final class R$string {
  private R$string() {
  }

  /**
   * EXIT and exit (further down) are two separate fields, because Java names are case sensitive,
   * and they hold different values: 2131558400 and 2131558499. Picking the wrong one gives a
   * different resource. EXIT comes first because the fields run in character-code order, where 'E'
   * (69) sorts before 'a' (97).
   */
  public static final int EXIT = 2131558400;
  /**
   * Each field is a static final int set from a literal, so Java treats it as a constant variable.
   * Code that reads it keeps the number itself, which means a changed value here reaches only code
   * rebuilt afterwards.
   */
  public static final int abc_action_bar_home_description = 2131558402;
  public static final int abc_action_bar_up_description = 2131558403;
  public static final int abc_action_menu_overflow_description = 2131558404;
  public static final int abc_action_mode_done = 2131558405;
  public static final int abc_activity_chooser_view_see_all = 2131558406;
  public static final int abc_activitychooserview_choose_application = 2131558407;
  public static final int abc_capital_off = 2131558408;
  public static final int abc_capital_on = 2131558409;
  public static final int abc_menu_alt_shortcut_label = 2131558410;
  public static final int abc_menu_ctrl_shortcut_label = 2131558411;
  public static final int abc_menu_delete_shortcut_label = 2131558412;
  public static final int abc_menu_enter_shortcut_label = 2131558413;
  public static final int abc_menu_function_shortcut_label = 2131558414;
  public static final int abc_menu_meta_shortcut_label = 2131558415;
  public static final int abc_menu_shift_shortcut_label = 2131558416;
  public static final int abc_menu_space_shortcut_label = 2131558417;
  public static final int abc_menu_sym_shortcut_label = 2131558418;
  public static final int abc_prepend_shortcut_label = 2131558419;
  public static final int abc_search_hint = 2131558420;
  public static final int abc_searchview_description_clear = 2131558421;
  public static final int abc_searchview_description_query = 2131558422;
  public static final int abc_searchview_description_search = 2131558423;
  public static final int abc_searchview_description_submit = 2131558424;
  public static final int abc_searchview_description_voice = 2131558425;
  public static final int abc_shareactionprovider_share_with = 2131558426;
  public static final int abc_shareactionprovider_share_with_application = 2131558427;
  public static final int abc_toolbar_collapse_description = 2131558428;
  /**
   * The values rise in field order but are not contiguous. For example,
   * abc_toolbar_collapse_description is 2131558428 and the next field is 2131558436, a gap of 8.
   * Code should never derive one field's value from a neighbour's.
   */
  public static final int ad_consent_dialog_title = 2131558436;
  public static final int ad_consent_tip = 2131558437;
  public static final int ad_continue = 2131558438;
  public static final int ad_privacy_policy = 2131558439;
  public static final int ad_showing_ads = 2131558440;
  public static final int common_google_play_services_enable_button = 2131558459;
  public static final int common_google_play_services_enable_text = 2131558460;
  public static final int common_google_play_services_enable_title = 2131558461;
  public static final int common_google_play_services_install_button = 2131558462;
  public static final int common_google_play_services_install_text = 2131558463;
  public static final int common_google_play_services_install_title = 2131558464;
  public static final int common_google_play_services_notification_channel_name = 2131558465;
  public static final int common_google_play_services_notification_ticker = 2131558466;
  public static final int common_google_play_services_unknown_issue = 2131558467;
  public static final int common_google_play_services_unsupported_text = 2131558468;
  public static final int common_google_play_services_update_button = 2131558469;
  public static final int common_google_play_services_update_text = 2131558470;
  public static final int common_google_play_services_update_title = 2131558471;
  public static final int common_google_play_services_updating_text = 2131558472;
  public static final int common_google_play_services_wear_update_text = 2131558473;
  public static final int common_open_on_phone = 2131558474;
  public static final int common_signin_button_text = 2131558475;
  public static final int common_signin_button_text_long = 2131558476;
  /**
   * Character-code order holds here too. "common..." sorts before "download", which sorts before
   * "exit", and the values climb in step: 2131558476, 2131558490, 2131558499.
   */
  public static final int download = 2131558490;
  public static final int exit = 2131558499;
  public static final int files_path_core_ad = 2131558546;
  public static final int get_app = 2131558553;
  public static final int install = 2131558574;
  public static final int recommended_for_you = 2131558659;
  public static final int roboto_condensed = 2131558669;
  public static final int roboto_light = 2131558670;
  public static final int roboto_medium = 2131558671;
  public static final int roboto_regular = 2131558672;
  public static final int search_menu_title = 2131558686;
  /**
   * This last field has the largest value in the class, 2131558720, and no two fields share a
   * value.
   */
  public static final int status_bar_notification_info_overflow = 2131558720;
}
