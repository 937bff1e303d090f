/*
 * A DialogFragment that shows itself without crashing when the host activity's state has already
 * been saved. showWithTag posts to the main thread, does nothing if the stored activity is not
 * alive, removes any fragment already under the same tag, and tries the normal show. If that
 * throws IllegalStateException, it falls back to showCommitAllowingStateLoss. That method sets
 * DialogFragment's internal flags by reflection and commits the add with state loss allowed.
 */
package app.ui.ad;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;

public class SafeDialogFragment extends DialogFragment {
    /**
     * Only the one-argument constructor sets this; with the empty constructor it stays null, and
     * showWithTag reads it.
     */
    private AppCompatActivity activity;

    public SafeDialogFragment() {
    }

    public SafeDialogFragment(AppCompatActivity appCompatActivity){
        this.activity = appCompatActivity;
    }
    public void showWithTag(String tag) {
        // Posting makes the show run later on the main thread, even when the caller is on another
        // thread, so showWithTag returns before the dialog is added.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if(com.blankj.utilcode.util.ActivityUtils.isActivityAlive(SafeDialogFragment.this.activity)) {
                    FragmentManager fragmentManager = SafeDialogFragment.this.activity.getSupportFragmentManager();
                    Fragment tmpFragment = fragmentManager.findFragmentByTag(tag);
                    if(tmpFragment != null) {
                        // Removing the old fragment first stops two dialogs sharing one tag, and
                        // commitAllowingStateLoss keeps this removal from throwing after state is
                        // saved.
                        fragmentManager.beginTransaction().remove(tmpFragment).commitAllowingStateLoss();
                    }

                    try {
                        SafeDialogFragment.super.show(fragmentManager, tag);
                    } catch (IllegalStateException e) {
                        SafeDialogFragment.this.showCommitAllowingStateLoss(fragmentManager, tag);
                    }

                }
            }
        });
    }

    public void showCommitAllowingStateLoss(FragmentManager manager, String tag) {
        // Reset DialogFragment's private state flags by reflection, then add it without the state check
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field shown = DialogFragment.class.getDeclaredField("");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss means the dialog may not be restored if the activity is recreated
        // after its state was saved.
        ft.commitAllowingStateLoss();
    }
}
