/*
 * Holds one device's description as a mutable bean: a numeric platform code plus strings for
 * identifiers, carrier, brand, system language, system and hardware details, network, screen, CPU,
 * memory and OpenGL info. Setters store values as given with no checks, getters return them
 * unchanged, and clone() gives an independent copy of the whole set.
 */
package com.calbedex.v2.model;

/**
 * Implementing Cloneable is what lets clone() below call Object.clone without it throwing
 * CloneNotSupportedException.
 */
public class TerminalBean implements Cloneable {
    //平台标志（ 0 android、1 ios、2 wp...）
    private int platID;

    private String deviceId;

    //telecomOperators字段
    private String telecomOper;

    private String brand;

    //操作系统语言
    private String sysLang;

    private String systemSoftware;

    private String systemHardware;

    private String network;

    /**
     * Screen size and density are kept as strings, so no parsing happens here; a caller that needs
     * numbers must convert them and handle a null or non-numeric value itself.
     */
    private String screenWidth;

    private String screenHight;

    private String density;

    private String cpuHardware;

    private String memory;

    private String openglRender;

    private String openglVersion;

    /**
     * The identifier fields are stored verbatim with no format check; like every other String
     * field they stay null until their setter is called.
     */
    private String imei;

    private String imsi;

    private String macAddress;

    private String androidSystemID;

    /**
     * Leaves every field at its default: null for the strings, 0 for platID.
     */
    public TerminalBean(){}

    /**
     * platID is 0 until setPlatID runs, which the code list on the field reads as android, so a
     * freshly built bean cannot be told apart from one explicitly marked android.
     */
    public int getPlatID() {
        return platID;
    }

    public void setPlatID(int platID) {
        this.platID = platID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSysLang() {
        return sysLang;
    }

    public void setSysLang(String sysLang) {
        this.sysLang = sysLang;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSystemSoftware(String systemSoftware) {
        this.systemSoftware = systemSoftware;
    }

    public void setSystemHardware(String systemHardware) {
        this.systemHardware = systemHardware;
    }

    public void setTelecomOper(String telecomOper) {
        this.telecomOper = telecomOper;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHight(String screenHight) {
        this.screenHight = screenHight;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setCpuHardware(String cpuHardware) {
        this.cpuHardware = cpuHardware;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public void setOpenglRender(String openglRender) {
        this.openglRender = openglRender;
    }
    
    public void setOpenglVersion(String openglVersion) {
        this.openglVersion = openglVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setAndroidSystemID(String androidSystemID) {
        this.androidSystemID = androidSystemID;
    }

    public String getSystemSoftware() {
        return systemSoftware;
    }

    public String getSystemHardware() {
        return systemHardware;
    }

    public String getTelecomOper() {
        return telecomOper;
    }

    public String getNetwork() {
        return network;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getScreenHight() {
        return screenHight;
    }

    public String getDensity() {
        return density;
    }

    public String getCpuHardware() {
        return cpuHardware;
    }

    public String getMemory() {
        return memory;
    }

    public String getOpenglRender() {
        return openglRender;
    }

    public String getOpenglVersion() {
        return openglVersion;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getAndroidSystemID() {
        return androidSystemID;
    }

    /**
     * The copy is shallow: Object.clone copies each field, so both beans share the same String
     * objects, which cannot change because String is immutable; setting a field on one bean
     * afterwards does not affect the other.
     */
    @Override
    public TerminalBean clone() {
        TerminalBean o = null;
        try {
            o = (TerminalBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached while the class stays Cloneable; if it were, the method would print the
            // trace and return null.
            e.printStackTrace();
        }
        return o;
    }
}
