/*
 * Gathers the whole device configuration in one flat object. It covers installation geometry
 * (camera height and offset, car length and width, roll, pitch, yaw), car and OBD type, and an
 * overall sensitivity group. It also holds ADAS speeds and levels, with lane departure split into
 * solid-line and dashed-line pairs, plus the IMEI, ROM and app versions. Values enter only through
 * setters; every int starts at 0 and every string at null, and toString writes every field into
 * one JSON object. There is no equals or hashCode, so two instances with identical values are
 * still distinct map keys.
 */
package com.dorderel.gaodeditu.socket.param.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceConfigAll {
    private int obdType; // OBD类型
    private int fixedHeight;// 摄像头安装高度
    private int distanceFromHead; // 车头到车尾的距离
    private int carWidth;// 车宽
    private int fixedCenterOffset;// 摄像头偏移间距
    private int carType; // 车子类型
    private int pcw_speed; // 行人碰撞车速
    private int fcw_speed; // 前车碰撞车速
    /**
     * group is a single overall sensitivity stored alongside the per-feature levels below; nothing
     * here derives one from the other.
     */
    private int group; // 整体灵敏度
    /**
     * Lane departure has two speed/level pairs here, solid and dashed, where AdasParam keeps one
     * ldw pair. Code copying between the two classes must decide which pair to map.
     */
    private int ldw_level_solid;// 实线偏离灵敏度
    private int ldw_speed_solid;// 实线偏离车速
    private int ldw_level_dash;// 虚线偏离灵敏度
    private int ldw_speed_dash;// 虚线偏离车速
    private int fcw_level;// 前车碰撞灵敏度
    private int pcw_level;// 行人碰撞灵敏度
    /**
     * roll, pitch and yaw are whole ints and reach JSON as integer numbers, so a fractional angle
     * must be scaled or rounded before it is set.
     */
    private int roll;
    private int pitch;
    private int yaw;
    /**
     * The three string fields stay null until their setters are called.
     */
    private String imei;// 车载机的imei号
    private String rom_version;// rom的版本号
    private String apk_version;

    public int getLdw_level_dash()
    {
        return ldw_level_dash;
    }

    public void setLdw_level_dash(int ldw_level_dash)
    {
        this.ldw_level_dash = ldw_level_dash;
    }

    public int getLdw_speed_dash()
    {
        return ldw_speed_dash;
    }

    public void setLdw_speed_dash(int ldw_speed_dash)
    {
        this.ldw_speed_dash = ldw_speed_dash;
    }

    public String getRom_version() {
        return rom_version;
    }

    public void setRom_version(String rom_version) {
        this.rom_version = rom_version;
    }

    public int getLdw_level_solid()
    {
        return ldw_level_solid;
    }

    public void setLdw_level_solid(int ldw_level_solid)
    {
        this.ldw_level_solid = ldw_level_solid;
    }

    public int getFixedHeight() {
        return fixedHeight;
    }

    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public int getPcw_speed() {
        return pcw_speed;
    }

    public void setPcw_speed(int pcw_speed) {
        this.pcw_speed = pcw_speed;
    }

    public String getImei()
    {
        return imei;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }

    public int getFcw_speed() {
        return fcw_speed;
    }

    public void setFcw_speed(int fcw_speed) {
        this.fcw_speed = fcw_speed;
    }

    public int getDistanceFromHead() {
        return distanceFromHead;
    }

    public void setDistanceFromHead(int distanceFromHead) {
        this.distanceFromHead = distanceFromHead;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getLdw_speed_solid()
    {
        return ldw_speed_solid;
    }

    public void setLdw_speed_solid(int ldw_speed_solid) {
        this.ldw_speed_solid = ldw_speed_solid;
    }

    public int getPcw_level() {
        return pcw_level;
    }

    public void setPcw_level(int pcw_level) {
        this.pcw_level = pcw_level;
    }

    public int getCarWidth() {
        return carWidth;
    }

    public void setCarWidth(int carWidth) {
        this.carWidth = carWidth;
    }

    public int getObdType() {
        return obdType;
    }

    public void setObdType(int obdType) {
        this.obdType = obdType;
    }

    public int getFcw_level() {
        return fcw_level;
    }

    public void setFcw_level(int fcw_level) {
        this.fcw_level = fcw_level;
    }

    public int getRoll() {
        return roll;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }

    public String getApk_version() {
        return apk_version;
    }

    public void setApk_version(String apk_version) {
        this.apk_version = apk_version;
    }

    public int getYaw()
    {
        return yaw;
    }

    public void setYaw(int yaw)
    {
        this.yaw = yaw;
    }

    public int getFixedCenterOffset() {
        return fixedCenterOffset;
    }

    public void setFixedCenterOffset(int fixedCenterOffset) {
        this.fixedCenterOffset = fixedCenterOffset;
    }

    public int getPitch()
    {
        return pitch;
    }

    public void setPitch(int pitch)
    {
        this.pitch = pitch;
    }

    /**
     * Keys are string literals that match the field names, which is why camelCase keys
     * (fixedHeight) mix with underscore keys (ldw_level_dash). Renaming a field does not change
     * its key unless the literal is edited too.
     */
    @Override
    public String toString() {
        JSONObject js = new JSONObject();
        try {

            js.put("ldw_level_dash", ldw_level_dash);
            js.put("ldw_speed_dash", ldw_speed_dash);
            // Passing a null string to JSONObject.put removes the key instead of writing JSON
            // null. An unset IMEI or version is therefore simply absent from the output.
            js.put("rom_version", rom_version);
            js.put("imei", imei);
            js.put("ldw_level_solid", ldw_level_solid);
            js.put("ldw_speed_solid", ldw_speed_solid);
            js.put("fixedHeight", fixedHeight);
            js.put("distanceFromHead", distanceFromHead);
            js.put("carWidth", carWidth);
            js.put("fixedCenterOffset", fixedCenterOffset);
            js.put("pcw_speed", pcw_speed);
            js.put("fcw_speed", fcw_speed);
            js.put("carType", carType);
            js.put("obdType", obdType);
            js.put("group", group);
            js.put("pcw_level", pcw_level);
            js.put("fcw_level", fcw_level);
            js.put("apk_version", apk_version);
            js.put("roll", roll);
            js.put("yaw", yaw);
            js.put("pitch", pitch);

        } catch (JSONException e) {
            // The exception is only printed; the method still returns the keys put before the
            // failure.
            e.printStackTrace();
        }
        return js.toString();
    }
}
