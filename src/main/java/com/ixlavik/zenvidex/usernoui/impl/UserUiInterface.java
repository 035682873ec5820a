/*
 * Declares integer identifiers for login, registration and related controls and page types, plus
 * one method through which an implementation receives a ResourceManager, a list of UserModule
 * rules and a type string.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.usernoui.bean.UserModule;

import java.util.List;

public interface UserUiInterface {
    /**
     * The control and button IDs here are all distinct, mixing small decimal values with hex
     * values grouped by high byte: 0x1xx, 0x2xx, 0x3xx and 0x4xx.
     */
    public static final int ID_BUTTON_REG_ACTION_BY_PHONE = 10;
 
    public static final int ID_BUTTON_REG_ACTION = 0x215;
    public static final int ID_BUTTON_QUICK_LOGIN = 0x214;
    public static final int ID_BUTTON_FIND_PASSWORD = 0x212;
    public static final int ID_USER_NAME_DROP = 0x410;
    public static final int REG_GET_CODE_AGAINT_BUTTON = 8;
    public static final int REG_GET_CODE_BUTTON = 6;
    public static final int ID_BUTTON_CONTRACT = 0x210;
    public static final int ID_BUTTON_FORUM = 0x211;
    /**
     * Page types run from 1 to 5 in their own range, separate from the control IDs.
     */
    public static final int PAGE_TYPE_LOGIN = 1;
    public static final int PAGE_TYPE_REG = 2;
    public static final int PAGE_TYPE_MODIFY = 3;
    public static final int PAGE_TYPE_FIND_PWD = 4;
   public static final int PAGE_TYPE_FORUM = 5;
    public static final int ID_BUTTON_LEDOU_LOGIN = 0x213;

  
    public static final int ID_LEDOU_INPUT_USERNAME = 0x110;
    public static final int ID_LEDOU_INPUT_PASSWORD = 0x111;
    public static final int ID_REGISTER_INPUT_PHONE = 7;
    public static final int ID_REGISTER_INPUT_ACCESS_CODE = 12;
    public static final int ID_REGISTER_INPUT_NEW_PWD = 11;
    public static final int ID_REGISTER_INPUT_USERNAME = 0x310;
    public static final int ID_REGISTER_INPUT_PASSWORD = 0x311;
    public static final int ID_REGISTER_SUBMIT_PASSWORD = 0x312;   
    
    public void setParams(ResourceManager res, List<UserModule> rules, String type);
    
}
