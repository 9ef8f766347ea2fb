/*
 * Maps string resource names to the integer IDs that Android resource lookups such as getString
 * take; the class only holds these constants and is never instantiated. Each value must equal the
 * ID that the packaged resource table gives that string, or lookups return another string or throw
 * Resources.NotFoundException.
 */
package com.obrobex.vk;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it;
 * after changing a value, recompile every user, or they keep the old ID.
 */
public final class R$string {
    /**
     * IDs follow the 0xPPTTEEEE layout: package byte 0x7f, type byte 0x0d, then the entry index,
     * here 0x0002. Every constant in this class shares the 0x7f0d prefix and differs only in the
     * low 16 bits.
     */
    public static final int abc_action_bar_home_description = 0x7f0d0002;
    public static final int abc_action_bar_up_description = 0x7f0d0003;
    public static final int abc_action_menu_overflow_description = 0x7f0d0004;
    public static final int abc_action_mode_done = 0x7f0d0005;
    public static final int abc_activity_chooser_view_see_all = 0x7f0d0006;
    public static final int abc_activitychooserview_choose_application = 0x7f0d0007;
    public static final int abc_capital_off = 0x7f0d0008;
    public static final int abc_capital_on = 0x7f0d0009;
    public static final int abc_menu_alt_shortcut_label = 0x7f0d000a;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0d000b;
    public static final int abc_menu_delete_shortcut_label = 0x7f0d000c;
    public static final int abc_menu_enter_shortcut_label = 0x7f0d000d;
    public static final int abc_menu_function_shortcut_label = 0x7f0d000e;
    public static final int abc_menu_meta_shortcut_label = 0x7f0d000f;
    public static final int abc_menu_shift_shortcut_label = 0x7f0d0010;
    public static final int abc_menu_space_shortcut_label = 0x7f0d0011;
    public static final int abc_menu_sym_shortcut_label = 0x7f0d0012;
    public static final int abc_prepend_shortcut_label = 0x7f0d0013;
    public static final int abc_search_hint = 0x7f0d0014;
    public static final int abc_searchview_description_clear = 0x7f0d0015;
    public static final int abc_searchview_description_query = 0x7f0d0016;
    public static final int abc_searchview_description_search = 0x7f0d0017;
    public static final int abc_searchview_description_submit = 0x7f0d0018;
    public static final int abc_searchview_description_voice = 0x7f0d0019;
    public static final int abc_shareactionprovider_share_with = 0x7f0d001a;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0d001b;
    public static final int abc_toolbar_collapse_description = 0x7f0d001c;

    /**
     *隐私
     */
    public static final int ad_consent_dialog_title = 0x7f0d0024;
    /**
     * Indexes jump from 0x001c to 0x0024 here, so an ID cannot be derived from a neighbour by
     * adding one; look each one up by name.
     */
    public static final int ad_consent_tip = 0x7f0d0025;
    public static final int ad_continue = 0x7f0d0026;
    public static final int ad_privacy_policy = 0x7f0d0027;
    public static final int ad_showing_ads = 0x7f0d0028;

    /**
     * Indexes jump again, from 0x0028 to 0x002d, so the gaps are not uniform.
     */
    public static final int app_name = 0x7f0d002d;
    /**
     * This run is contiguous from 0x003b to 0x004c, ordered by name, which fits IDs assigned in
     * alphabetical resource order.
     */
    public static final int common_google_play_services_enable_button = 0x7f0d003b;
    public static final int common_google_play_services_enable_text = 0x7f0d003c;
    public static final int common_google_play_services_enable_title = 0x7f0d003d;
    public static final int common_google_play_services_install_button = 0x7f0d003e;
    public static final int common_google_play_services_install_text = 0x7f0d003f;
    public static final int common_google_play_services_install_title = 0x7f0d0040;
    public static final int common_google_play_services_notification_channel_name = 0x7f0d0041;
    public static final int common_google_play_services_notification_ticker = 0x7f0d0042;
    public static final int common_google_play_services_unknown_issue = 0x7f0d0043;
    public static final int common_google_play_services_unsupported_text = 0x7f0d0044;
    public static final int common_google_play_services_update_button = 0x7f0d0045;
    public static final int common_google_play_services_update_text = 0x7f0d0046;
    public static final int common_google_play_services_update_title = 0x7f0d0047;
    public static final int common_google_play_services_updating_text = 0x7f0d0048;
    public static final int common_google_play_services_wear_update_text = 0x7f0d0049;
    public static final int common_open_on_phone = 0x7f0d004a;
    public static final int common_signin_button_text = 0x7f0d004b;
    public static final int common_signin_button_text_long = 0x7f0d004c;

    /**
     * Uses entry 0x0092 and is followed by 0x00ae, another gap in the sequence.
     */
    public static final int files_path_core_ad = 0x7f0d0092;
    public static final int install = 0x7f0d00ae;

    /**
     *字体
     */
    public static final int roboto_condensed = 0x7f0d010d;
    /**
     * The four roboto entries are consecutive, 0x010d to 0x0110, matching their alphabetical
     * order.
     */
    public static final int roboto_light = 0x7f0d010e;
    public static final int roboto_medium = 0x7f0d010f;
    public static final int roboto_regular = 0x7f0d0110;


    /**
     * The seven s-entries take the consecutive indexes 0x0111 to 0x0117, right after the roboto
     * block.
     */
    public static final int s1 = 0x7f0d0111;
    public static final int s2 = 0x7f0d0112;
    public static final int s3 = 0x7f0d0113;
    public static final int s4 = 0x7f0d0114;
    public static final int s5 = 0x7f0d0115;
    public static final int s6 = 0x7f0d0116;
    public static final int s7 = 0x7f0d0117;

    public static final int search_menu_title = 0x7f0d011e;
    public static final int status_bar_notification_info_overflow = 0x7f0d0140;

    /**
     * Being private, this constructor blocks creating instances outside the class, so callers can
     * only read the static fields.
     */
    private R$string() {
    }
}
