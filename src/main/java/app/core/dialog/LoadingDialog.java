/*
 * A DialogFragment whose text is computed by updateMessage from two fields: progress, which wins
 * when 0 or more, then message, then the default string. The show methods reset both fields before
 * showing, and setProgress changes progress at any time. onCreateView applies whatever is set once
 * the TextView exists. onDestroyView drops the view, so later updates only change the fields.
 */
package app.core.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ft.extraslib.R;

/**
 * The loading dialog shared by the base screens: a spinner with one line of text under it. The
 * text is the given message, or the progress in percent once one of 0 or more is set, or a
 * default "loading" text.
 */
public class LoadingDialog extends DialogFragment {
    private static final String TAG = "LoadingDialog";
    private String message;
    /**
     * -1 marks no progress; any value from 0 up is shown as a percentage, such as 42 as 42%.
     */
    private int progress = -1;
    private TextView messageView;

    public LoadingDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the style's default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        messageView = view.findViewById(R.id.loading_tv_message);
        updateMessage();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // only the layout's own rounded background shows
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets setProgress after the view is gone update only the field,
        // and not hold the old view.
        messageView = null;
        super.onDestroyView();
    }

    public void show(boolean cancelable, FragmentManager manager) {
        showWithMessage(cancelable, manager, null);
    }

    /**
     * The message holds for this showing only; null shows the default text.
     */
    public void showWithMessage(boolean cancelable, FragmentManager manager, String message) {
        this.message = message;
        // Clears a percentage left from an earlier showing, so the new message or default text
        // shows.
        this.progress = -1;
        setCancelable(cancelable);
        // The fixed tag names the fragment in the manager.
        show(manager, TAG);
    }

    /**
     * -1 shows no percentage. It may be set before the dialog's view exists.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        updateMessage();
    }

    private void updateMessage() {
        if (messageView == null) {
            return;
        }
        if (progress >= 0) {
            messageView.setText(progress + "%");
        } else if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setText(R.string.loading_dialog_message);
        }
    }
}
