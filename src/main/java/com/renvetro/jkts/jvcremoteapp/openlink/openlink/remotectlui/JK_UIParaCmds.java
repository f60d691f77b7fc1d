/*
 * Defines int command and request codes, each packed into the low three bytes with the top byte
 * zero. Within a group the upper two of those bytes stay fixed and only the lowest changes. For
 * example, cmd_cd_play 0x00811180 gives (v >> 16) & 0xFF = 0x81, (v >> 8) & 0xFF = 0x11 and v &
 * 0xFF = 0x80. Many low bytes equal byte constants in UIControlParameter. All of these are
 * compile-time constants, so callers inline them and must be recompiled when one changes.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui;

/**
 * JK_UIParaCmds
 */
public class JK_UIParaCmds {


    /**
     * Upper bytes are 0x50 0x3B, and the middle byte 0x3B equals UIControlParameter.cd_req. Low
     * bytes are 0x12, then 0x30 to 0x37.
     */
    public static final int req_ol_src_stat_info = 0x00503B12;
    public static final int req_ol_src_itm = 0x00503B30;
    public static final int req_bt_status = 0x00503B31;
    public static final int req_set_mood = 0x00503B32;
    public static final int req_bt_audio_sw = 0x00503B33;
    public static final int req_dev_feature = 0x00503B34;
    public static final int req_set_syn_clock = 0x00503B35;
    public static final int req_ol_remocon_ver = 0x00503B36;
    public static final int req_set_syn_date = 0x00503B37;

    /**
     * These share upper bytes 0x16 0x3C and differ only in the last byte, 0x40 and 0x41.
     */
    public static final int req_tuner_prelist = 0x00163C40;
    public static final int req_tuner_setlist = 0x00163C41;

    /**
     * The middle byte here is 0x11, the value of UIControlParameter.cd_key, under the same 0x50
     * upper byte as the requests above.
     */
    public static final int cmd_ol_chg_src = 0x00501101;
    public static final int cmd_ol_change_vol = 0x00501102;
    /**
     * cmd_ol_change_vol, cmd_ol_change_vol_up and cmd_ol_change_vol_down all equal 0x00501102.
     * Whoever receives the int cannot tell them apart, and a switch may list only one of them as a
     * case.
     */
    public static final int cmd_ol_change_vol_up = 0x00501102;
    public static final int cmd_ol_change_vol_down = 0x00501102;
    public static final int cmd_ol_mute_vol = 0x00501103;
    public static final int cmd_ol_chg_preEQ = 0x00501104;
    public static final int req_ol_remocon_key = 0x00501105;
    /**
     * The upper byte 0x9D is shared with the cmd_aoa group. The middle byte is 0x3B and the low
     * byte 0x04 equals UIControlParameter.req_play_mode.
     */
    public static final int cmd_ol_media_playmode_data = 0x009D3B04;

    /**
     * Tuner key codes use upper bytes 0x16 0x12: 0x00 for keyoff, then pairs where the plus code
     * is one below the minus code, e.g. 0x10 and 0x11.
     */
    public static final int cmd_tuner_keyoff = 0x00161200;

    public static final int cmd_tuner_freq_plus = 0x00161210;
    public static final int cmd_tuner_freq_mins = 0x00161211;
    public static final int cmd_tuner_at_plus = 0x00161215;
    public static final int cmd_tuner_at_mins = 0x00161216;
    public static final int cmd_tuner_hdat_plus = 0x00161217;
    public static final int cmd_tuner_hdat_mins = 0x00161218;
    /**
     * Preset codes use 0x20 to 0x22 and 0x25; 0x23 and 0x24 are not assigned here.
     */
    public static final int cmd_tuner_sel_preset = 0x00161220;
    public static final int cmd_tuner_next_preset = 0x00161221;
    public static final int cmd_tuner_prev_preset = 0x00161222;
    public static final int cmd_tuner_sav_preset = 0x00161225;
    public static final int cmd_tuner_tp = 0x001612B0;
    public static final int cmd_tuner_tag = 0x001612B1;

    /**
     * The cmd_cd, cmd_usb, cmd_ipod, cmd_aoa and cmd_sd groups share one layout: their own upper
     * byte, middle byte 0x11 and low bytes from one set. So cmd_cd_play 0x00811180 and
     * cmd_usb_play 0x00571180 differ only in the upper byte.
     */
    public static final int cmd_cd_keyoff = 0x00811100;
    public static final int cmd_cd_play = 0x00811180;
    public static final int cmd_cd_stop = 0x00811181;
    public static final int cmd_cd_pause = 0x00811182;
    /**
     * Low bytes 0x90 to 0x93 equal f_skip, b_skip, f_search and b_search in UIControlParameter;
     * fskip and bskip there hold 0x94 and 0x95 instead.
     */
    public static final int cmd_cd_fskip = 0x00811190;
    public static final int cmd_cd_bskip = 0x00811191;
    public static final int cmd_cd_fsearch = 0x00811192;
    public static final int cmd_cd_bsearch = 0x00811193;
    /**
     * 0xB7 and 0xB8 equal UIControlParameter.repeat_sel and random_sel, not repeat (0x84) or
     * random (0x85).
     */
    public static final int cmd_cd_repeat = 0x008111B7;
    public static final int cmd_cd_random = 0x008111B8;
    public static final int cmd_cd_dirup = 0x008111A2;
    public static final int cmd_cd_dirdn = 0x008111A3;
    public static final int cmd_cd_playtime_skip = 0x00811199;
    /**
     * 0xAD and 0xAC equal back_parent_dir and select_item in UIControlParameter.
     */
    public static final int cmd_cd_backparent = 0x008111AD;
    public static final int cmd_cd_selectitm = 0x008111AC;


    public static final int cmd_usb_keyoff = 0x00571100;
    public static final int cmd_usb_play = 0x00571180;
    public static final int cmd_usb_stop = 0x00571181;
    public static final int cmd_usb_pause = 0x00571182;
    public static final int cmd_usb_fskip = 0x00571190;
    public static final int cmd_usb_bskip = 0x00571191;
    public static final int cmd_usb_fsearch = 0x00571192;
    public static final int cmd_usb_bsearch = 0x00571193;
    public static final int cmd_usb_repeat = 0x005711B7;
    public static final int cmd_usb_random = 0x005711B8;
    public static final int cmd_usb_dirup = 0x005711A2;
    public static final int cmd_usb_dirdn = 0x005711A3;
    public static final int cmd_usb_playtime_skip = 0x00571199;
    public static final int cmd_usb_backparent = 0x005711AD;
    public static final int cmd_usb_selectitm = 0x005711AC;


    public static final int cmd_ipod_keyoff = 0x009C1100;
    public static final int cmd_ipod_play = 0x009C1180;
    public static final int cmd_ipod_stop = 0x009C1181;
    public static final int cmd_ipod_pause = 0x009C1182;
    public static final int cmd_ipod_fskip = 0x009C1190;
    public static final int cmd_ipod_bskip = 0x009C1191;
    public static final int cmd_ipod_fsearch = 0x009C1192;
    public static final int cmd_ipod_bsearch = 0x009C1193;
    public static final int cmd_ipod_repeat = 0x009C11B7;
    public static final int cmd_ipod_random = 0x009C11B8;
    public static final int cmd_ipod_dirup = 0x009C11A2;
    public static final int cmd_ipod_dirdn = 0x009C11A3;
    public static final int cmd_ipod_playtime_skip = 0x009C1199;
    /**
     * The cmd_ipod and cmd_aoa groups use 0xAB for backparent and 0xA9 for selectitm, where the
     * cd, usb and sd groups use 0xAD and 0xAC. A code made by swapping only the upper byte of a
     * cmd_cd code does not equal these.
     */
    public static final int cmd_ipod_backparent = 0x009C11AB;
    public static final int cmd_ipod_selectitm = 0x009C11A9;


    public static final int cmd_aoa_keyoff = 0x009D1100;
    public static final int cmd_aoa_play = 0x009D1180;
    public static final int cmd_aoa_stop = 0x009D1181;
    public static final int cmd_aoa_pause = 0x009D1182;
    public static final int cmd_aoa_fskip = 0x009D1190;
    public static final int cmd_aoa_bskip = 0x009D1191;
    public static final int cmd_aoa_fsearch = 0x009D1192;
    public static final int cmd_aoa_bsearch = 0x009D1193;
    public static final int cmd_aoa_playtime_skip = 0x009D1199;
    public static final int cmd_aoa_repeat = 0x009D11B7;
    public static final int cmd_aoa_random = 0x009D11B8;
    public static final int cmd_aoa_dirup = 0x009D11A2;
    public static final int cmd_aoa_dirdn = 0x009D11A3;
    public static final int cmd_aoa_selectitm = 0x009D11A9;
    public static final int cmd_aoa_backparent = 0x009D11AB;


    public static final int cmd_sd_keyoff = 0x00BB1100;
    public static final int cmd_sd_play = 0x00BB1180;
    public static final int cmd_sd_stop = 0x00BB1181;
    public static final int cmd_sd_pause = 0x00BB1182;
    public static final int cmd_sd_fskip = 0x00BB1190;
    public static final int cmd_sd_bskip = 0x00BB1191;
    public static final int cmd_sd_fsearch = 0x00BB1192;
    public static final int cmd_sd_bsearch = 0x00BB1193;
    public static final int cmd_sd_repeat = 0x00BB11B7;
    public static final int cmd_sd_random = 0x00BB11B8;
    public static final int cmd_sd_dirup = 0x00BB11A2;
    public static final int cmd_sd_dirdn = 0x00BB11A3;
    public static final int cmd_sd_playtime_skip = 0x00BB1199;
    public static final int cmd_sd_backparent = 0x00BB11AD;
    public static final int cmd_sd_selectitm = 0x00BB11AC;


    /**
     * The bt codes use upper bytes 0x4C 0x4A with low bytes 0x50 and 0x5E.
     */
    public static final int cmd_bt_key = 0x004C4A50;
    public static final int cmd_bt_set_playmode = 0x004C4A5E;


    /**
     * Per-source requests use middle byte 0x3B. The low bytes 0x9A, 0x9E, 0x0E and 0x19 equal
     * req_char_search_sta, req_search_char_idx, req_browse_mode and req_dir_list in
     * UIControlParameter.
     */
    public static final int req_cd_charsch_sta = 0x00813B9A;
    public static final int req_cd_charidx = 0x00813B9E;
    public static final int req_cd_browse = 0x00813B0E;
    public static final int req_cd_dirlist = 0x00813B19;
    /**
     * The monopoly requests are the only codes here with middle byte 0x2D, and each source group
     * uses low byte 0x10 for them.
     */
    public static final int req_cd_monopoly = 0x00812D10;

    public static final int req_ipod_charsch_sta = 0x009C3B9A;
    public static final int req_ipod_charidx = 0x009C3B9E;
    /**
     * The ipod group uses 0x0D for search and 0x15 for its dir list, where the cd, usb and sd
     * groups use 0x0E for browse and 0x19 for dirlist.
     */
    public static final int req_ipod_search = 0x009C3B0D;
    public static final int req_ipod_dirlist = 0x009C3B15;
    public static final int req_ipod_monopoly = 0x009C2D10;

    public static final int req_usb_charsch_sta = 0x00573B9A;
    public static final int req_usb_charidx = 0x00573B9E;
    public static final int req_usb_browse = 0x00573B0E;
    public static final int req_usb_dirlist = 0x00573B19;
    public static final int req_usb_monopoly = 0x00572D10;

    public static final int req_sd_charsch_sta = 0x00BB3B9A;
    public static final int req_sd_charidx = 0x00BB3B9E;
    public static final int req_sd_browse = 0x00BB3B0E;
    public static final int req_sd_dirlist = 0x00BB3B19;
    public static final int req_sd_monopoly = 0x00BB2D10;

    /**
     * Settings requests share upper bytes 0x50 0x3D. Low bytes here are 0x01 and 0x04 to 0x0F;
     * 0x02 and 0x03 are not assigned.
     */
    public static final int req_setting_eq = 0x00503D01;
    public static final int req_get_custom_eq = 0x00503D04;
    public static final int req_set_custom_eq = 0x00503D05;
    public static final int req_setting_hpf_lpf = 0x00503D06;
    public static final int req_setting_hpf_lpf_text = 0x00503D07;
    public static final int req_get_hpf_lpf = 0x00503D08;
    public static final int req_set_hpf_lpf = 0x00503D09;
    public static final int req_setting_fad_bal = 0x00503D0A;
    public static final int req_get_fad_bal = 0x00503D0B;
    public static final int req_set_fad_bal = 0x00503D0C;
    public static final int req_pre_eq_list = 0x00503D0D;
    public static final int req_get_pre_eq = 0x00503D0E;
    public static final int req_set_pre_eq = 0x00503D0F;

    /**
     * These use low bytes 0x10 to 0x12 and 0x14; 0x13 is not assigned here.
     */
    public static final int req_preset_color_ver = 0x00503D10;    // LED color Version
    public static final int req_set_preset_color = 0x00503D11;    // LED color
    public static final int req_cur_preset_color = 0x00503D12;    // LED color
    public static final int req_get_preset_rgb_color = 0x00503D14;    // LED color

    /**
     * Low bytes 0x40 to 0x4F are used with no gaps.
     */
    public static final int req_get_bass_ext = 0x00503D40;
    public static final int req_set_bass_ext = 0x00503D41;
    public static final int req_setting_SW_PO = 0x00503D42;
    public static final int req_get_SW_PO = 0x00503D43;
    public static final int req_set_SW_PO = 0x00503D44;
    public static final int req_setting_SW_SO = 0x00503D45;
    public static final int req_get_SW_SO = 0x00503D46;
    public static final int req_set_SW_SO = 0x00503D47;
    public static final int req_setting_bass = 0x00503D48;
    public static final int req_get_bass = 0x00503D49;
    public static final int req_set_bass = 0x00503D4A;
    public static final int req_setting_loudness = 0x00503D4B;
    public static final int req_get_loudness = 0x00503D4C;
    public static final int req_set_loudness = 0x00503D4D;
    public static final int req_get_SW_SET = 0x00503D4E;
    public static final int req_set_SW_SET = 0x00503D4F;

    public static final int req_get_spk_size = 0x00503D50;
    public static final int req_setting_spk_size = 0x00503D51;
    public static final int req_setting_spk_2st_menu = 0x00503D52;
    public static final int req_setting_spk_option = 0x00503D53;
    public static final int req_get_spk_option = 0x00503D54;
    public static final int req_set_spk_option = 0x00503D55;
    public static final int req_setting_xover = 0x00503D56;
    public static final int req_get_xover_option = 0x00503D58;
    public static final int req_set_xover_option = 0x00503D59;
    public static final int req_setting_dta = 0x00503D5A;
    public static final int req_setting_xov_2st_menu = 0x00503D5C;
    /**
     * req_setting_xov_option and req_get_dat_option both equal 0x00503D5D, so they cannot be told
     * apart by value. In this range, 0x57, 0x5B and 0x60 are not assigned.
     */
    public static final int req_setting_xov_option = 0x00503D5D;
    public static final int req_get_dat_option = 0x00503D5D;
    public static final int req_set_dta_option = 0x00503D5E;
    public static final int req_setting_car_menu = 0x00503D5F;
    public static final int req_get_car_type_option = 0x00503D61;
    public static final int req_set_car_set_option = 0x00503D62;

    /**
     * These two repeat 0xA1 in all three bytes and differ only in the last byte, 0xA1 versus 0xA2.
     */
    public static final int req_UI_op_connect = 0x00A1A1A1;
    public static final int req_UI_pref_setting = 0x00A1A1A2;

}
