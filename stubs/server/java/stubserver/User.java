// Stand-in for the app's own server (which can't be had): part of stubs/server.
package stubserver;

/**
 * One account as the app's UserInfo reads it: the field names are the JSON keys. Times are in
 * milliseconds (the app hands vip_expire_time to new Date). Transient fields are the server's own
 * and are not sent.
 */
final class User {

    int ad_vipnums;
    int app_channel_dev;
    String app_uuid;
    String avtarurl;
    String gender;
    String iconurl;
    String id;
    int is_register;
    int is_share;
    int is_test_user;
    int is_vip;
    int member_ad_status;
    String mobile;
    String name;
    String phone;
    long register_time;
    long response_time;
    int signin_nums;
    Object signin_time;
    String token;
    String uid;
    String user_id;
    String vip = "0";
    long vip_expire_time;
    String vip_expire_time_format = "";
    int vipnums;
    int viptime;
    int viptime_newdev_status;

    /** The day (days since the epoch, local time) ad_vipnums counts for. */
    transient long adDay;
}
