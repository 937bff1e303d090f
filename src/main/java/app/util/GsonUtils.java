/*
 * Holds the single Gson instance that the app's JSON reading and writing goes through, such as the
 * saved task list.
 */
package app.util;

import com.google.gson.Gson;

/**
 * One shared Gson with default settings; field names are the JSON keys.
 */
public class GsonUtils {

    public static final Gson GSON = new Gson();
}
