package org.telegram.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.Others.AppSettings;
import org.telegram.Others.Cells.DrawerUserCell;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.DrawerLayoutContainer;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** The app's one activity: the fragment stack inside a drawer container with the side menu. */
public class LaunchActivity extends Activity implements NotificationCenter.NotificationCenterDelegate {

    public DrawerLayoutContainer drawerLayoutContainer;
    public ActionBarLayout actionBarLayout;
    private LinearLayout sideMenu;
    private int account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment stack fills the container's main area. The scrolling side menu is set as
        // its drawer below.
        drawerLayoutContainer = new DrawerLayoutContainer(this);
        actionBarLayout = new ActionBarLayout(this);
        actionBarLayout.setDrawerLayoutContainer(drawerLayoutContainer);
        drawerLayoutContainer.addView(actionBarLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        ScrollView menuScroll = new ScrollView(this);
        menuScroll.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        sideMenu = new LinearLayout(this);
        sideMenu.setOrientation(LinearLayout.VERTICAL);
        menuScroll.addView(sideMenu);
        drawerLayoutContainer.setDrawerLayout(menuScroll);
        setContentView(drawerLayoutContainer);

        // Kept so that onDestroy removes the observers from this same account's
        // NotificationCenter, even if the selected account changes later.
        account = UserConfig.selectedAccount;
        // The contacts are loaded at start, so the first pushed user change is compared with them.
        ContactsController.getInstance(account);
        NotificationCenter.getInstance(account).addObserver(this, NotificationCenter.mainUserInfoChanged);
        NotificationCenter.getInstance(account).addObserver(this, NotificationCenter.refreshDrawerProfileCell);
        // The menu is built once before the first screen is pushed. After that it is rebuilt on
        // each notification registered above.
        rebuildSideMenu();
        actionBarLayout.presentFragment(new DialogsActivity());
    }

    private void rebuildSideMenu() {
        // Every view is removed first, so a rebuild never duplicates entries.
        sideMenu.removeAllViews();
        DrawerUserCell userCell = new DrawerUserCell(this);
        // Reads the account selected at rebuild time, not the one stored in onCreate.
        userCell.setUser(UserConfig.getInstance(UserConfig.selectedAccount).getCurrentUser(), false);
        sideMenu.addView(userCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        // one addMenuItem line per screen goes here
        addMenuItem(AppSettings.mainMenuXTelSettings, R.drawable.menu_settings, LocaleController.getString("yeneAppNewSettings", R.string.yeneAppNewSettings), () -> actionBarLayout.presentFragment(new org.telegram.Others.ChatSettingsFragment()));
        addMenuItem(AppSettings.mainMenuSpecialContact, R.drawable.menu_special_contact, LocaleController.getString("SpecialContacts", R.string.SpecialContacts), () -> actionBarLayout.presentFragment(new org.telegram.Others.specialcontacts.SpecialContactsFragment()));
        addMenuItem(AppSettings.mainMenuContactChange, R.drawable.menu_contacts_changes, LocaleController.getString("ContactChanges", R.string.ContactChanges), () -> actionBarLayout.presentFragment(new org.telegram.Others.contactchanges.ContactChangesFragment()));
        addMenuItem(AppSettings.mainMenuDeleteAccount, R.drawable.menu_delete_account, LocaleController.getString("DeleteAccount", R.string.DeleteAccount), () -> actionBarLayout.presentFragment(new org.telegram.Others.DeleteAccountFragment()));

        if (AppSettings.mainMenuShowAppVersion) {
            // If the package info can't be read, versionName stays null and "1.0" is shown
            // instead.
            String versionName = null;
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception ignore) {
            }
            TextView versionView = new TextView(this);
            versionView.setText(LocaleController.formatString("yeneAppNewVersion", R.string.yeneAppNewVersion, versionName != null ? versionName : "1.0"));
            versionView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
            versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            versionView.setPadding(AndroidUtilities.dp(20), AndroidUtilities.dp(12), AndroidUtilities.dp(20), AndroidUtilities.dp(12));
            sideMenu.addView(versionView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        }
    }

    /** One side-menu entry, present while shown; a tap closes the menu and runs onClick. */
    private void addMenuItem(boolean shown, int iconRes, String text, Runnable onClick) {
        // A hidden entry leaves no gap, because no view is added for it.
        if (!shown) {
            return;
        }
        TextView item = new TextView(this);
        item.setText(text);
        item.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        item.setCompoundDrawablePadding(AndroidUtilities.dp(29));
        item.setPadding(AndroidUtilities.dp(19), 0, AndroidUtilities.dp(16), 0);
        item.setBackground(Theme.createSelectorDrawable(Theme.getColor("player_actionBarSelector"), 0));
        item.setOnClickListener(v -> {
            // The drawer is closed before onClick runs, so the new screen opens with the menu
            // shut.
            drawerLayoutContainer.closeDrawer(false);
            onClick.run();
        });
        // Each entry is a full-width row of fixed height 48.
        sideMenu.addView(item, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));
    }

    /** Makes the fragments' views anew (with last, the top one's too) and the side menu; the stack stays. */
    public void rebuildAllFragments(boolean last) {
        actionBarLayout.rebuildAllFragmentViews(last);
        rebuildSideMenu();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // The id is never checked, so mainUserInfoChanged and refreshDrawerProfileCell both
        // rebuild the whole menu.
        rebuildSideMenu();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press by itself. Nothing else happens on that press.
        if (drawerLayoutContainer.isDrawerOpened()) {
            drawerLayoutContainer.closeDrawer(true);
            return;
        }
        BaseFragment fragment = actionBarLayout.getLastFragment();
        // With no fragment, or only the root one, back finishes the activity. The root fragment
        // can stop that by returning false from onBackPressed. A deeper fragment is closed only
        // when its onBackPressed returns true.
        if (fragment == null || actionBarLayout.fragmentsStack.size() == 1) {
            if (fragment == null || fragment.onBackPressed()) {
                finish();
            }
        } else if (fragment.onBackPressed()) {
            fragment.finishFragment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseFragment fragment = actionBarLayout.getLastFragment();
        if (fragment != null) {
            // Results go only to the top fragment of the stack.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actionBarLayout.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        actionBarLayout.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        actionBarLayout.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removed from the account captured in onCreate, matching where the observers were added.
        NotificationCenter.getInstance(account).removeObserver(this, NotificationCenter.mainUserInfoChanged);
        NotificationCenter.getInstance(account).removeObserver(this, NotificationCenter.refreshDrawerProfileCell);
        super.onDestroy();
    }
}
