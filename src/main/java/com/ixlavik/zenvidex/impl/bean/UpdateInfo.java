/*
 * Holds public fields and no methods or logic, so callers read and write them directly, and any
 * field left unset stays null, false or zero.
 */
package com.ixlavik.zenvidex.impl.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class UpdateInfo extends ProguardObject
{
  public int day_tip_times;
  public boolean is_force;
  public boolean is_force_download;
  public boolean is_install;
  public boolean is_latest;
  public boolean limit_day_tip_update_times;
  public String msg;
  public boolean show_download_progress;
  public String tip_update_img_url;
  public boolean update_tip_2g;
  public boolean update_tip_3g;
  public boolean update_tip_wifi;
  public String url;
  public String version;
}
