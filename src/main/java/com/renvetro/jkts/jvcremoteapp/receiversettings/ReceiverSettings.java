package com.renvetro.jkts.jvcremoteapp.receiversettings;

import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.PreviousColorProfiles;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/* ====================================================
 * Class Name   : ReceiverSettings
 * Used for     : Get Access Common Settings Value
 * ==================================================== */
public class ReceiverSettings {
    /**
     * This object is stored as Gson JSON, so field names are the JSON keys and renaming a field
     * loses its stored value. Static fields such as TAG and cur_color are left out of the JSON.
     */
    private static final String TAG = "ReceiverSettings";
    public String rcv_mac_addr = "";
    public boolean customeq_struct_ok = false;
    public boolean hpflpf_struct_ok = false;
    public boolean fadbal_struct_ok = false;
    public boolean preseteq_struct_ok = false;
    public boolean color_struct_ok = false;
    public boolean value_changed = false;

  /* ============================================================
   *                       ***** Custom EQ *****
   * ============================================================ */
    /*
     * @FUNC    :   public interface & Normal varible &
     *              Collection object type varible &
     *              Enum varible @{
     */
    public String[]           eq_band_name = null;       /*Value in CO*/
    /**
     * These arrays and lists stay null until filled, so callers must check before indexing.
     */
    public byte[]             eq_freq_item = null;       /*Value in CO*/
    public List<String[]>     eq_band_freq = null;       /*Value in CO*/
    public byte[]             eq_qfac_item = null;       /*Value in CO*/
    public List<String[]>     eq_band_qfac = null;       /*Value in CO*/
    public byte[][]           eq_band_values = null;     /*Value in CO*/
    public byte               eq_cur_band = 0;           /*Value in CO*/
    public String[]           q_factor_array = null;     /*Value in CO*/
    public byte               q_factor_index = 0;        /*Value in CO*/
    public byte               eq_ext_bass = 0;           /*Value in CO*/
    /*
     * @FUNC    :   private interface & Normal varible @{
     */
    private byte               eq_total_band = 0;        /*Value in CO*/
    private byte               eq_band_level = 0;        /*Value in CO*/
  /*                     ***** End of Custom EQ *****
   * ============================================================ */

  /* ============================================================
 *                       ***** LPF/HPF *****
 * ============================================================ */
    /*
     * @FUNC    :   public interface & Normal varible &
     *              Collection object type varible &
     *              Enum varible @{
     */
    public byte[]       lpf_freq_item = null;       /*Value in CO*/
    public String       lpf_text_item = null;       /*Value in CO*/
    public byte[]       hpf_freq_item = null;       /*Value in CO*/
    public String       hpf_text_item = null;       /*Value in CO*/
    /*
     * @FUNC    :   private interface & Normal varible @{
     */
    private byte        lpf_total_freq = 0;        /*Value in CO*/
    private byte        lpf_off_status = 0;        /*Value in CO*/
    private byte        lpf_index = 0;             /*Value in CO*/
    private byte        hpf_total_freq = 0;        /*Value in CO*/
    private byte        hpf_off_status = 0;        /*Value in CO*/
    private byte        hpf_index = 0;             /*Value in CO*/
  /* ============================================================
   *                     ***** End of LPF/HPF *****
   * ============================================================ */

  /* ============================================================
*                       ***** Fader/Balance *****
* ============================================================ */
    /*
     * @FUNC    :   private interface & Normal varible @{
     */
    private byte        fad_range = 0;          /*Value in CO*/
    /**
     * FaderBalanceView divides by twice these ranges, so each must be at least 1 before that view
     * is built. A range of 127 gives 254 divisions, since the doubling is done in int.
     */
    private byte        bal_range = 0;          /*Value in CO*/
    /**
     * Values are positions from 0 to 2*range. FaderBalanceView puts 0 at the right edge for
     * balance and at the top edge for fader.
     */
    private byte        fad_value = 0;          /*Value in CO*/
    private byte        bal_value = 0;          /*Value in CO*/
    /*
    * @FUNC    : ([Fader] Range)Set/Get() @{*/
    public byte get_fad_range ()
    {
        return fad_range;
    }
    public void set_fad_range(byte x)
    {
        fad_range = x;
    }
    /* <COMMENT:End Of Method> */
    /*
    * @FUNC    : ([Balance] Range)Set/Get() @{*/
    public byte get_bal_range()
    {
        return bal_range;
    }
    public void set_bal_range(byte x)
    {
        bal_range = x;
    }
    /* <COMMENT:End Of Method> */
    /*
    * @FUNC    : ([Fader] Value)Set/Get() @{*/
    public byte get_fad_value()
    {
        return fad_value;
    }
    public void set_fad_value(byte x)
    {
        fad_value = x;
    }
    /* <COMMENT:End Of Method> */
    /*
    * @FUNC    : ([Balance] Value)Set/Get() @{*/
    public byte get_bal_value()
    {
        return bal_value;
    }
    public void set_bal_value(byte x)
    {
        bal_value = x;
    }
    /* <COMMENT:End Of Method> */
  /*                     ***** End of Fader/Balance *****
   * ============================================================ */

  /* ============================================================
*                       ***** Preset EQ *****
* ============================================================ */
    /*
     * @FUNC    :   public interface & Normal varible &
     *              Collection object type varible &
     *              Enum varible @{
     */
    public byte         pre_eq_total = 0;           /*Value in CO*/
    public String[]     pre_eq_name = null;         /*Value in CO*/
    public byte         pre_eq_index = 0;           /*Value in CO*/
  /* ============================================================
   *                     ***** End of Preset EQ *****
   * ============================================================ */

  /* ============================================================
*                       ***** Color settings *****
* ============================================================ */
    public static int           cur_color = 0;
    /**
     * Collections start empty rather than null, and a parsed object whose JSON lacks them keeps
     * these empty ones.
     */
    public  ArrayList<ColorSettings>    colorsettings = new ArrayList<ColorSettings>();
    /**
     * LinkedList keeps insertion order, which Gson writes out as array order.
     */
    public  LinkedList<PreviousColorProfiles>  previouscolorsettings = new LinkedList<PreviousColorProfiles>();
    public  byte                rgb_color_zone_index = 0;
    public  byte                rgb_user_index = 0;
    public  Constants.DAYNIGHT  rgb_day_or_night = Constants.DAYNIGHT.CURRENT;
    /**
     * Has one slot per RGB constant declared before RGB_MAX, indexed by ordinal().
     */
    public  byte[]              rgb_cur_rgb = new byte[Constants.RGB.RGB_MAX.ordinal()];
    /* ============================================================
     *                     ***** End of Color settings *****
     * ============================================================ */

    /* ============================================================
    *                       ***** Color version *****
    * ============================================================ */
    private byte color_zone_ver = 0;
    private byte preset_color_ver = 0;
    private byte flow_color_ver = 0;
    private byte rgb_color_ver = 0;
    /* ============================================================
     *                     ***** End of Color version  *****
     * ============================================================ */



  /*                      ***** Getter/Setter *****               */

    /*
    * @FUNC    : (Total EQ freq )Set/Get() @{*/
    public byte get_eq_total_band()
    {
        return eq_total_band;
    }
    public void set_eq_total_band(byte x)
    {
        eq_total_band = x;
    }
    /* <COMMENT:End Of Method> */

    /*
    * @FUNC    : (EQ band level)Set/Get() @{*/
    public byte get_eq_band_level()
    {
        return eq_band_level;
    }
    public void set_eq_band_level(byte x)
    {
        eq_band_level = x;
    }
    /* <COMMENT:End Of Method> */

    /*
    * @FUNC    : (Total LPF freq )Set/Get() @{*/
    public byte get_lpf_total_freq()
    {
        return lpf_total_freq;
    }
    public void set_lpf_total_freq(byte x)
    {
        lpf_total_freq = x;
    }
    /* <COMMENT:End Of Method> */

    /*
    * @FUNC    : (LPF off status)Set/Get() @{*/
    public byte get_lpf_off_status()
    {
        return lpf_off_status;
    }
    public void set_lpf_off_status(byte x)
    {
        lpf_off_status = x;
    }
    /* <COMMENT:End Of Method> */

    /*
    * @FUNC    : (Index of LPF freq )Set/Get() @{*/
    public byte get_lpf_index()
    {
        return lpf_index;
    }
    public void set_lpf_index(byte x)
    {
        lpf_index = x;
    }
    /* <COMMENT:End Of Method> */

    /*
    * @FUNC    : (Total HPF freq )Set/Get() @{*/
    public byte get_hpf_total_freq()
    {
        return hpf_total_freq;
    }
    public void set_hpf_total_freq(byte x)
    {
        hpf_total_freq = x;
    }
    /* <COMMENT:End Of Method> */

    /*
    * @FUNC    : (HPF off status)Set/Get() @{*/
    public byte get_hpf_off_status()
    {
        return hpf_off_status;
    }
    public void set_hpf_off_status(byte x)
    {
        hpf_off_status = x;
    }
    /* <COMMENT:End Of Method> */

    /*
    * @FUNC    : (Index of HPF freq )Set/Get() @{*/
    public byte get_hpf_index()
    {
        return hpf_index;
    }
    public void set_hpf_index(byte x)
    {
        hpf_index = x;
    }
    /* <COMMENT:End Of Method> */
  /*                      ***** End of Getter/Setter *****        */

  /*                      ***** Color version setter/getter ***** */
  public byte getColor_zone_ver() {
      return color_zone_ver;
  }
  public void setColor_zone_ver(byte val) {
      color_zone_ver = val;
  }
  public byte getPreset_color_ver() {
      return preset_color_ver;
  }
  public void setPreset_color_ver(byte val) {
      preset_color_ver = val;
  }
  public byte getFlow_color_ver() {
      return flow_color_ver;
  }
  public void setFlow_color_ver(byte val) {
      flow_color_ver = val;
  }
  public byte getRgb_color_ver() {
      return rgb_color_ver;
  }
  public void setRgb_color_ver(byte val) {
      rgb_color_ver = val;
  }
  /*                      ***** End of Color version setter/getter ***** */

}
