// Stand-in for JPush's CmdMessage (cn.jpush.android.api): a plain data holder; the code reads none
// of its fields.
package cn.jpush.android.api;

public class CmdMessage {
}
