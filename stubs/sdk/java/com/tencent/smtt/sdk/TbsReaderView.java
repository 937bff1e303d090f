// Stand-in for Tencent X5's TbsReaderView (com.tencent.smtt.sdk), its document reader. No X5 core
// is here to render documents: the view shows one line of text with the opened file's name, type
// and size.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {
    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_TEMP_PATH = "tempPath";

    private final TextView textView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Every file type opens, as plain facts about the file.
     */
    public boolean preOpen(String fileExt, boolean isPreview) {
        return true;
    }

    public void openFile(Bundle bundle) {
        String path = bundle.getString(KEY_FILE_PATH);
        if (path == null) {
            textView.setText("");
            return;
        }
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot >= 0 ? name.substring(dot + 1).toUpperCase() : "";
        textView.setText(name + "\n" + type + "\n" + Formatter.formatFileSize(getContext(), file.length()));
    }

    public void onStop() {
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
