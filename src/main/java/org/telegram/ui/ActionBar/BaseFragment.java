/*
 * Serves as the base class for screens held in an ActionBarLayout stack; its lifecycle hooks do
 * nothing or return permissive defaults for subclasses to override. Navigation and activity access
 * go through parentLayout. While the fragment is not attached to one, they do nothing or return
 * false or null. The class also tracks one visible dialog at a time and closes it when the
 * fragment is destroyed. It resolves per-account singletons from the account that was selected
 * when the fragment was constructed.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;

public class BaseFragment {

    protected View fragmentView;
    protected ActionBar actionBar;
    protected ActionBarLayout parentLayout;
    /**
     * The account is captured once, at construction, so the fragment keeps using the account that
     * was selected then even if the selection changes later.
     */
    protected int currentAccount = UserConfig.selectedAccount;
    protected Bundle arguments;
    protected Object resourceProvider;
    FrameLayout containerView;
    private Dialog visibleDialog;

    public BaseFragment() {
    }

    public BaseFragment(Bundle args) {
        arguments = args;
    }

    public ActionBar createActionBar(Context context) {
        return new ActionBar(context);
    }

    /**
     * Returns fragmentView as it is, which is null unless a subclass has set it.
     */
    public View createView(Context context) {
        return fragmentView;
    }

    public boolean onFragmentCreate() {
        return true;
    }

    /**
     * Closes the dialog shown through showDialog so it does not stay on screen after the fragment
     * is gone.
     */
    public void onFragmentDestroy() {
        if (visibleDialog != null) {
            visibleDialog.dismiss();
            visibleDialog = null;
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean onBackPressed() {
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isSwipeBackEnabled(MotionEvent event) {
        return true;
    }

    public boolean hasChatArguments() {
        return false;
    }

    public void onDataChanged() {
    }

    public void finishFragment() {
        if (parentLayout != null) {
            parentLayout.removeFragmentFromStack(this);
        }
    }

    public boolean presentFragment(BaseFragment fragment) {
        // Both overloads return false without doing anything when the fragment is not in a layout.
        return parentLayout != null && parentLayout.presentFragment(fragment);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        return parentLayout != null && parentLayout.presentFragment(fragment, removeLast);
    }

    public Activity getParentActivity() {
        return parentLayout != null ? parentLayout.getParentActivity() : null;
    }

    public Dialog showDialog(Dialog dialog) {
        // Without an attached activity nothing is shown and null is returned, so callers must be
        // ready for null.
        if (dialog == null || getParentActivity() == null) {
            return null;
        }
        // Only one dialog is tracked. A different earlier dialog is dismissed first, while passing
        // the same dialog again simply shows it again.
        if (visibleDialog != null && visibleDialog != dialog) {
            visibleDialog.dismiss();
        }
        visibleDialog = dialog;
        dialog.show();
        return dialog;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getParentActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Each of these getters returns the instance that belongs to currentAccount.
     */
    public NotificationCenter getNotificationCenter() {
        return NotificationCenter.getInstance(currentAccount);
    }

    public UserConfig getUserConfig() {
        return UserConfig.getInstance(currentAccount);
    }

    public MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }

    public SharedPreferences getNotificationSettings() {
        return MessagesController.getNotificationsSettings(currentAccount);
    }
}
