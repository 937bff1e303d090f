/*
 * Begins fragment transactions on one FragmentManager, hiding the outgoing fragment; the caller
 * must add the next fragment and commit, or nothing happens.
 */
package app.core.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Starts the transaction that moves from one fragment to the next: the current one is hidden and
 * the caller adds or replaces the next one on the returned transaction and commits it.
 */
public class FragmentSwitcher {
    private final FragmentManager fragmentManager;

    public FragmentSwitcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * With no current fragment (the first switch) nothing is hidden.
     */
    public FragmentTransaction hide(Fragment fragment) {
        // A new transaction every call; an uncommitted one leaves the current fragment visible.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            transaction.hide(fragment);
        }
        return transaction;
    }
}
