// Stand-in for JPush's JPushMessage (cn.jpush.android.api): the result of an alias, tag or
// mobile-number operation, a plain data holder.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    /**
     * Nothing sets these, so every getter gives zero or null.
     */
    private int sequence;
    private int errorCode;
    private String alias;
    private Set<String> tags;
    private String mobileNumber;

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
