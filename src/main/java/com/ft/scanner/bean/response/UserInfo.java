/*
 * Profile and membership state of a user as parsed by Gson: identity strings, contact and avatar
 * fields, integer flags, counters and long timestamps. Unannotated fields match JSON keys by exact
 * name, and isTest is the only one renamed, read from is_test_user. Each value stands alone:
 * nothing derives one field from another or keeps related fields in step.
 */
package com.ft.scanner.bean.response;

import app.core.base.BaseModel;
import com.google.gson.annotations.SerializedName;

public class UserInfo extends BaseModel {

    private int ad_vipnums;
    private int app_channel_dev;
    private String app_uuid;
    private String avtarurl;
    private String gender;
    private String iconurl;
    /**
     * id, uid, user_id and app_uuid are four separate identity strings; nothing here ties them
     * together, so use the one the receiving call expects.
     */
    private String id;
    /**
     * The annotation maps the key is_test_user onto isTest; changing the annotation value, not the
     * field name, is what would break parsing.
     */
    @SerializedName(value = "is_test_user")
    private int isTest;
    /**
     * Flags such as is_register, is_share and is_vip are ints, not booleans, so an absent key
     * reads 0 and callers compare numbers.
     */
    private int is_register;
    private int is_share;
    private int is_vip;
    private int member_ad_status;
    /**
     * mobile and phone are kept as two independent strings.
     */
    private String mobile;
    private String name;
    private String phone;
    private long register_time;
    private long response_time;
    private int signin_nums;
    /**
     * Object so it accepts whatever type arrives; with Gson a number becomes a Double and a string
     * stays a String, so check the runtime type first.
     */
    private Object signin_time;
    private String token;
    private String uid;
    private String user_id;
    /**
     * vip is a String while is_vip is an int; the two are stored separately and never compared
     * here.
     */
    private String vip;
    /**
     * Stored as a raw long alongside the preformatted vip_expire_time_format string; setting one
     * does not update the other.
     */
    private long vip_expire_time;
    private String vip_expire_time_format;
    private int vipnums;
    private int viptime;
    private int viptime_newdev_status;

    public int getAd_vipnums() {
        return ad_vipnums;
    }

    public int getApp_channel_dev() {
        return app_channel_dev;
    }

    public String getApp_uuid() {
        return app_uuid;
    }

    public String getAvtarurl() {
        return avtarurl;
    }

    public String getGender() {
        return gender;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getId() {
        return id;
    }

    public int getIsTest() {
        return isTest;
    }

    public int getIs_register() {
        return is_register;
    }

    public int getMember_ad_status() {
        return member_ad_status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public long getRegister_time() {
        return register_time;
    }

    public long getResponse_time() {
        return response_time;
    }

    public int getSignin_nums() {
        return signin_nums;
    }

    public Object getSignin_time() {
        return signin_time;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVip() {
        return vip;
    }

    public long getVip_expire_time() {
        return vip_expire_time;
    }

    public String getVip_expire_time_format() {
        return vip_expire_time_format;
    }

    public int getVipnums() {
        return vipnums;
    }

    public int getViptime() {
        return viptime;
    }

    public int getViptime_newdev_status() {
        return viptime_newdev_status;
    }

    /**
     * Despite the is prefix this returns the raw int is_vip, not a boolean, so it cannot be used
     * directly as a condition.
     */
    public int isIs_vip() {
        return is_vip;
    }

    /**
     * Returns the int is_share under the name isShared while the matching setter is setIs_share,
     * so getter and setter names differ.
     */
    public int isShared() {
        return is_share;
    }

    public void setAd_vipnums(int ad_vipnums) {
        this.ad_vipnums = ad_vipnums;
    }

    public void setApp_channel_dev(int app_channel_dev) {
        this.app_channel_dev = app_channel_dev;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }

    public void setAvtarurl(String avtarurl) {
        this.avtarurl = avtarurl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_register(int is_register) {
        this.is_register = is_register;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setMember_ad_status(int member_ad_status) {
        this.member_ad_status = member_ad_status;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegister_time(long register_time) {
        this.register_time = register_time;
    }

    public void setResponse_time(long response_time) {
        this.response_time = response_time;
    }

    public void setSignin_nums(int signin_nums) {
        this.signin_nums = signin_nums;
    }

    public void setSignin_time(Object signin_time) {
        this.signin_time = signin_time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setVip_expire_time(long vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }

    public void setVip_expire_time_format(String vip_expire_time_format) {
        this.vip_expire_time_format = vip_expire_time_format;
    }

    public void setVipnums(int vipnums) {
        this.vipnums = vipnums;
    }

    public void setViptime(int viptime) {
        this.viptime = viptime;
    }

    public void setViptime_newdev_status(int viptime_newdev_status) {
        this.viptime_newdev_status = viptime_newdev_status;
    }
}
