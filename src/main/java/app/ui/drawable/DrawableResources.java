/*
 * Holds a flat table of int identifiers, one public static final field per name, which other code
 * reads by field name wherever an int identifier is expected. Nothing runs except class
 * initialization, where the static block fills the one field declared without an initializer.
 * Every other field is a compile-time constant, so its number is copied into calling classes when
 * they compile, while the static-block field is read from this class at run time. Names are listed
 * in ascending order and the values ascend with them, so no two fields share a value.
 */
package app.ui.drawable;

/**
 * Final, so no subclass can add or shadow identifiers; no constructor is declared, so the compiler
 * supplies a public no-argument one, but an instance would carry no state because every member is
 * static.
 */
public final class DrawableResources {
    /**
     * This field through abc_vector_test forms one unbroken run of 79 fields whose values climb by
     * exactly one, from 2131230734 to 2131230812 (78 steps). Each is a constant expression, so an
     * already built caller keeps the old literal after a value here changes, until that caller is
     * recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230734;
    public static final int abc_action_bar_item_background_material = 2131230735;
    public static final int abc_btn_borderless_material = 2131230736;
    public static final int abc_btn_check_material = 2131230737;
    public static final int abc_btn_check_material_anim = 2131230738;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230740;
    public static final int abc_btn_colored_material = 2131230741;
    public static final int abc_btn_default_mtrl_shape = 2131230742;
    public static final int abc_btn_radio_material = 2131230743;
    public static final int abc_btn_radio_material_anim = 2131230744;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230745;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230746;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230747;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230748;
    public static final int abc_cab_background_internal_bg = 2131230749;
    public static final int abc_cab_background_top_material = 2131230750;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230751;
    public static final int abc_control_background_material = 2131230752;
    public static final int abc_dialog_material_background = 2131230753;
    public static final int abc_edit_text_material = 2131230754;
    public static final int abc_ic_ab_back_material = 2131230755;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230756;
    public static final int abc_ic_clear_material = 2131230757;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230758;
    public static final int abc_ic_go_search_api_material = 2131230759;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230760;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230761;
    public static final int abc_ic_menu_overflow_material = 2131230762;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230763;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230764;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230765;
    public static final int abc_ic_search_api_material = 2131230766;
    public static final int abc_ic_voice_search_api_material = 2131230767;
    public static final int abc_item_background_holo_dark = 2131230768;
    public static final int abc_item_background_holo_light = 2131230769;
    public static final int abc_list_divider_material = 2131230770;
    public static final int abc_list_divider_mtrl_alpha = 2131230771;
    public static final int abc_list_focused_holo = 2131230772;
    public static final int abc_list_longpressed_holo = 2131230773;
    public static final int abc_list_pressed_holo_dark = 2131230774;
    public static final int abc_list_pressed_holo_light = 2131230775;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230776;
    public static final int abc_list_selector_background_transition_holo_light = 2131230777;
    public static final int abc_list_selector_disabled_holo_dark = 2131230778;
    public static final int abc_list_selector_disabled_holo_light = 2131230779;
    public static final int abc_list_selector_holo_dark = 2131230780;
    public static final int abc_list_selector_holo_light = 2131230781;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230782;
    public static final int abc_popup_background_mtrl_mult = 2131230783;
    public static final int abc_ratingbar_indicator_material = 2131230784;
    public static final int abc_ratingbar_material = 2131230785;
    public static final int abc_ratingbar_small_material = 2131230786;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230790;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230791;
    public static final int abc_seekbar_thumb_material = 2131230792;
    public static final int abc_seekbar_tick_mark_material = 2131230793;
    public static final int abc_seekbar_track_material = 2131230794;
    public static final int abc_spinner_mtrl_am_alpha = 2131230795;
    public static final int abc_spinner_textfield_background_material = 2131230796;
    public static final int abc_star_black_48dp = 2131230797;
    public static final int abc_star_half_black_48dp = 2131230798;
    public static final int abc_switch_thumb_material = 2131230799;
    public static final int abc_switch_track_mtrl_alpha = 2131230800;
    public static final int abc_tab_indicator_material = 2131230801;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230802;
    public static final int abc_text_cursor_material = 2131230803;
    public static final int abc_text_select_handle_left_mtrl = 2131230804;
    public static final int abc_text_select_handle_middle_mtrl = 2131230805;
    public static final int abc_text_select_handle_right_mtrl = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    public static final int abc_vector_test = 2131230812;
    /**
     * The values jump here from 2131230812 to 2131230817, a step of five, and similar jumps recur
     * below, so adding one to a value does not always give the value of the next field.
     */
    public static final int ad_button_color = 2131230817;
    public static final int avd_hide_password = 2131230830;
    public static final int avd_show_password = 2131230831;
    public static final int background_circle = 2131230842;
    /**
     * Two runs of four follow: the checkbox fields hold 2131230972 to 2131230975 and the radio
     * fields 2131230978 to 2131230981, with 2131230976 and 2131230977 held by no field in between.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230972;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230973;
    public static final int btn_checkbox_unchecked_mtrl = 2131230974;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230975;
    public static final int btn_radio_off_mtrl = 2131230978;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230979;
    public static final int btn_radio_on_mtrl = 2131230980;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230981;
    /**
     * Six consecutive values, 2131231461 to 2131231466, assigned one per field in name order.
     */
    public static final int design_bottom_navigation_item_background = 2131231461;
    public static final int design_fab_background = 2131231462;
    public static final int design_ic_visibility = 2131231463;
    public static final int design_ic_visibility_off = 2131231464;
    public static final int design_password_eye = 2131231465;
    public static final int design_snackbar_background = 2131231466;
    public static final int gifbutton_blue1 = 2131231692;
    public static final int gifbutton_blue2 = 2131231693;
    public static final int hulk_ad_close = 2131231733;
    public static final int hulk_ad_express_close = 2131231734;
    /**
     * Declared with no initializer, which makes it a blank final that the static block must assign
     * exactly once or the class fails to compile. Because its value is not a constant expression,
     * it cannot be used as a switch case label or an annotation element value, unlike every other
     * field here.
     */
    public static final int hulk_player_center_play;
    /**
     * These four hold 2131231826 to 2131231829; counting from the static block's 2131231735 for
     * the field above, the step is 91, so value order still follows name order.
     */
    public static final int ic_mtrl_checked_circle = 2131231826;
    public static final int ic_mtrl_chip_checked_black = 2131231827;
    public static final int ic_mtrl_chip_checked_circle = 2131231828;
    public static final int ic_mtrl_chip_close_circle = 2131231829;
    /**
     * The only field between 2131231829 and 2131232494, so the steps on both sides of it are
     * large: 628 below and 37 above.
     */
    public static final int lach_tav = 2131232457;
    /**
     * Nine consecutive values, 2131232494 to 2131232502, matching the nine names from
     * mtrl_dialog_background to mtrl_tabs_default_indicator.
     */
    public static final int mtrl_dialog_background = 2131232494;
    public static final int mtrl_dropdown_arrow = 2131232495;
    public static final int mtrl_ic_arrow_drop_down = 2131232496;
    public static final int mtrl_ic_arrow_drop_up = 2131232497;
    public static final int mtrl_ic_cancel = 2131232498;
    public static final int mtrl_ic_error = 2131232499;
    public static final int mtrl_popupmenu_background = 2131232500;
    public static final int mtrl_popupmenu_background_dark = 2131232501;
    public static final int mtrl_tabs_default_indicator = 2131232502;
    public static final int native_act_bg = 2131232508;
    public static final int navigation_empty_icon = 2131232509;
    /**
     * Values in this group are not contiguous: after 2131232683 comes 2131232685, and after
     * 2131232692 comes 2131232696, so a field's value cannot be worked out from its position in
     * the listing by counting.
     */
    public static final int notification_action_background = 2131232683;
    public static final int notification_bg = 2131232685;
    public static final int notification_bg_low = 2131232686;
    public static final int notification_bg_low_normal = 2131232687;
    public static final int notification_bg_low_pressed = 2131232688;
    public static final int notification_bg_normal = 2131232689;
    public static final int notification_bg_normal_pressed = 2131232690;
    public static final int notification_icon_background = 2131232692;
    public static final int notification_template_icon_bg = 2131232696;
    public static final int notification_template_icon_low_bg = 2131232697;
    public static final int notification_tile_bg = 2131232698;
    public static final int notify_panel_notification_icon_bg = 2131232699;
    /**
     * The longest run after the first: 33 fields from 2131232859 to 2131232891, one step apart in
     * name order, so inserting a name into the middle would force every later value in the run to
     * shift to keep the ordering.
     */
    public static final int qmui_divider = 2131232859;
    public static final int qmui_divider_bottom_bitmap = 2131232860;
    public static final int qmui_divider_top_bitmap = 2131232861;
    public static final int qmui_icon_checkbox_checked = 2131232862;
    public static final int qmui_icon_checkbox_normal = 2131232863;
    public static final int qmui_icon_checkmark = 2131232864;
    public static final int qmui_icon_chevron = 2131232865;
    public static final int qmui_icon_notify_done = 2131232866;
    public static final int qmui_icon_notify_error = 2131232867;
    public static final int qmui_icon_notify_info = 2131232868;
    public static final int qmui_icon_popup_close = 2131232869;
    public static final int qmui_icon_popup_close_with_bg = 2131232870;
    public static final int qmui_icon_pull_down = 2131232871;
    public static final int qmui_icon_quick_action_more_arrow_left = 2131232872;
    public static final int qmui_icon_quick_action_more_arrow_right = 2131232873;
    public static final int qmui_icon_scroll_bar = 2131232874;
    public static final int qmui_icon_switch_checked = 2131232875;
    public static final int qmui_icon_switch_normal = 2131232876;
    public static final int qmui_icon_tip_new = 2131232877;
    public static final int qmui_icon_topbar_back = 2131232878;
    public static final int qmui_popup_arrow_down = 2131232879;
    public static final int qmui_popup_bg = 2131232880;
    public static final int qmui_s_checkbox = 2131232881;
    public static final int qmui_s_icon_switch = 2131232882;
    public static final int qmui_s_list_item_bg_1 = 2131232883;
    public static final int qmui_s_list_item_bg_2 = 2131232884;
    public static final int qmui_s_switch_thumb = 2131232885;
    public static final int qmui_s_switch_track = 2131232886;
    public static final int qmui_switch_thumb = 2131232887;
    public static final int qmui_switch_thumb_checked = 2131232888;
    public static final int qmui_switch_track = 2131232889;
    public static final int qmui_switch_track_checked = 2131232890;
    public static final int qmui_tips_point = 2131232891;
    /**
     * Past the 277-step jump from qmui_tips_point, the file ends with the largest values it holds.
     */
    public static final int test_custom_background = 2131233168;
    public static final int tooltip_frame_dark = 2131233180;
    /**
     * 2131233181 is the largest value in the class and lies 16250466 below the int maximum of
     * 2147483647, so every identifier here fits in a signed int without overflow.
     */
    public static final int tooltip_frame_light = 2131233181;

    // Assigned at class init, so callers read it at run time instead of inlining it
    static {
        // Runs during class initialization, which the first outside read of
        // hulk_player_center_play triggers, since that field is not a constant variable, so no
        // caller sees it unassigned. Reading any other field does not trigger initialization,
        // because those values are already inlined. 2131231735 is one more than
        // hulk_ad_express_close, which keeps the values ascending in name order.
        hulk_player_center_play = 2131231735;
    }
}
