/*
 * Plain holder for a module's id, icon names, class name, description, resource path, version,
 * init flag, flag and SNS type.
 */
package com.ixlavik.zenvidex.usernoui.bean;

public class UserModule {
    public int moduleId;
    public String iconNormal, iconOnClick, className, description,resourcePath;
    public String version;
    public boolean init;
    public int flag;
    public int snsType;
}
