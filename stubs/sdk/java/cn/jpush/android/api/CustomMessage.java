// Stand-in for JPush's CustomMessage (cn.jpush.android.api): a plain data holder.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}
