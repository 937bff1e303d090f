/*
 * Gson-parsed product listing with four lists: evaluations, two lists of Member entries read from
 * member_level and member_vipnums, and payment ways read from pay_way. Member and PayWay are
 * static nested classes with public fields read and written directly. A list is null when its key
 * is absent.
 */
package com.ft.scanner.bean.response;

import androidx.annotation.Keep;

import com.ft.scanner.bean.CommentBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipProduct {

    private List<CommentBean> evaluation;
    @SerializedName(value = "member_level")
    private List<Member> memberLevels;
    @SerializedName(value = "member_vipnums")
    private List<Member> memberNums;
    @SerializedName(value = "pay_way")
    private List<PayWay> payWays;

    public List<CommentBean> getEvaluation() {
        return evaluation;
    }

    public List<Member> getMemberLevels() {
        return memberLevels;
    }

    public List<Member> getMemberNums() {
        return memberNums;
    }

    public List<PayWay> getPayWays() {
        return payWays;
    }

    public void setEvaluation(List<CommentBean> evaluation) {
        this.evaluation = evaluation;
    }

    public void setMemberLevels(List<Member> memberLevels) {
        this.memberLevels = memberLevels;
    }

    public void setMemberNums(List<Member> memberNums) {
        this.memberNums = memberNums;
    }

    public void setPayWays(List<PayWay> payWays) {
        this.payWays = payWays;
    }

    @Keep
    public static class Member {
        public String activity;
        public String desc;
        public String discount;
        public int id;
        public int is_default;
        @SerializedName(value = "is_subscribe")
        public int isSubscribe;
        /**
         * No annotation, so Gson fills it only from a key named isChosen; otherwise it stays false
         * until a caller sets it.
         */
        public boolean isChosen;
        public String member_activity;
        /**
         * price and prePrice (read from old_price) are strings, so comparing or computing with
         * them needs parsing first.
         */
        public String price;
        @SerializedName(value = "old_price")
        public String prePrice;
        public int multiple;
        public String name;
        public String title;
        public String type;
        public String vipnums;
        public String viptime;
    }

    public static class PayWay {
        public int id;
        @SerializedName(value = "is_native")
        public int isNative;
        @SerializedName(value = "pay_type")
        public String payType;
    }

}
