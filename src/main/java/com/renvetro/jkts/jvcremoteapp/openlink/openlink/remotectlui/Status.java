/*
 * Holds app-wide state in public static fields that any class can read or overwrite. Nothing here
 * locks them, so threads that share them must order their own access.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * status for app status
 */
public class Status {
    public static int Remo_Version = 0;

    public static int TotalAvailableSourceList = 0;

    /**
     * Null until assigned, and nothing here keeps TotalAvailableSourceList equal to its length.
     */
    public static AvailableSourceListClass[] AvailableSourceList;

    public static List<Map<String, Object>> sourceList_passenger = new ArrayList<Map<String, Object>>();

    public static int PlayStatus;
    public static int tpNotify;
    public static int pass_mode_only = 0;
    public static int pass_src_info_hide = 0;
    public static int cur_volume_level = 0;
    public static boolean mode_flag;
    public static int ext_bt_chg = 0;
    public static int spk_type = 0;

    public static int settings_change = 0;


}
