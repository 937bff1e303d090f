/*
 * Base dialog fragment that inflates getLayoutId, binds it with ButterKnife, then calls initViews,
 * initListeners and initData in that order, and unbinds in onDestroyView. The dialog has no frame,
 * no title and a transparent window background, so the inflated layout supplies all visible
 * framing.
 */
package app.core.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无边框样式，窗口边距设为0
        setStyle(DialogFragment.STYLE_NO_FRAME,android.R.style.Theme_Holo_Light);
        // This is the host activity's window, not the dialog's, and its decor view padding is set
        // to zero.
        Window window = getActivity().getWindow();
        if (window != null){
            window.getDecorView().setPadding(0,0,0,0);
        }
    }

    @Nullable 
    @Override 
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View  contentView = inflater.inflate(getLayoutId(),container,false);
        // Binding comes before the init hooks, so bound fields are already set when they run.
        unbinder = ButterKnife.bind(this,contentView);
        initViews(contentView);
        initListeners(contentView);
        initData();

        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Skips unbinding when onCreateView never bound anything.
        if (unbinder != null){
            unbinder.unbind();

        }
        super.onDestroyView();
    }

    public abstract int getLayoutId();
    public abstract void initViews(View v);
    public abstract void initListeners(View v);
    public abstract void initData();
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog gets its content view.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only what the layout itself draws visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        super.onViewCreated(view, savedInstanceState);
    }
}
