package org.telegram.Others;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.Screens;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class W4TmpTest {
    RecyclerListView list(LaunchActivity a) { return Screens.find(a.getWindow().getDecorView(), RecyclerListView.class); }
    void reset(LaunchActivity a, int idx) {
        Screens.find(a.getWindow().getDecorView(), ActionBarMenu.class).getChildAt(idx).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Screens.findText(d.getWindow().getDecorView(), "OK").performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }
    @Test public void drawer() {
        LaunchActivity a = Screens.start();
        Screens.present(a, new DrawerSettingsFragment());
        View info = Screens.find(a.getWindow().getDecorView(), ActionBarMenu.class).getChildAt(1);
        int n = list(a).getAdapter().getItemCount();
        info.performClick(); Screens.idle();
        System.out.println("W4 expanded " + Screens.texts(Screens.row(list(a), 0), false));
        info.performClick(); Screens.idle();
        System.out.println("W4 collapsed " + Screens.texts(Screens.row(list(a), 0), false) + " " + (n == list(a).getAdapter().getItemCount()));
        Screens.tapRow(list(a), 2);
        Screens.tapRow(list(a), 4);
        Screens.tapRow(list(a), 12);
        System.out.println("W4 before reset " + AppSettings.avatarAsDrawerBackground + AppSettings.avatarBackgroundBlur + AppSettings.mainMenuDownloadManager);
        reset(a, 0);
        System.out.println("W4 after reset " + AppSettings.avatarAsDrawerBackground + AppSettings.avatarBackgroundBlur + AppSettings.mainMenuDownloadManager + " rows " + list(a).getAdapter().getItemCount() + " alpha12 " + Screens.row(list(a), 12).getAlpha());
    }
    @Test public void general() {
        LaunchActivity a = Screens.start();
        Screens.present(a, new SettingsFragment());
        Screens.tapRow(list(a), 3);
        Dialog d = ShadowDialog.getLatestDialog();
        ((View) Screens.findText(d.getWindow().getDecorView(), "Right to left").getParent()).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        System.out.println("W4 layout " + AppSettings.screenLayout + AppSettings.isRtl + LocaleController.isRTL + Screens.texts(Screens.row(list(a), 3), false));
        Screens.tapRow(list(a), 5);
        Screens.tapRow(list(a), 7);
        Screens.tapRow(list(a), 4);
        System.out.println("W4 toggles " + AppSettings.hideFloatingButtonRow + AppSettings.showUserNameInsteadOfMobile + org.telegram.messenger.SharedConfig.noStatusBar);
        reset(a, 0);
        System.out.println("W4 reset " + AppSettings.screenLayout + AppSettings.hideFloatingButtonRow + AppSettings.showUserNameInsteadOfMobile + AppSettings.typefaceB + AppSettings.animationType + Screens.texts(Screens.row(list(a), 3), false));
        Screens.tapRow(list(a), 6);
        d = ShadowDialog.getLatestDialog();
        Screens.findText(d.getWindow().getDecorView(), "OK").performClick();
        System.out.println("W4 persian " + AppSettings.persianCalendar);
        LocaleController.isRTL = false;
    }
    @Test public void icons() {
        LaunchActivity a = Screens.start();
        Screens.present(a, new MainPageIconsFragment());
        Screens.tapRow(list(a), 4);
        System.out.println("W4 icons " + AppSettings.mainPageIconsMainYourProfile);
        reset(a, 1);
        System.out.println("W4 icons reset " + AppSettings.mainPageIconsMainYourProfile + " " + Screens.row(list(a), 4).getAlpha());
    }
    @Test public void voice() {
        LaunchActivity a = Screens.start();
        Screens.present(a, new VoiceChangerSettings());
        Screens.tapRow(list(a), 2);
        System.out.println("W4 voice " + AppSettings.voiceChangerType);
        reset(a, 0);
        System.out.println("W4 voice reset " + AppSettings.voiceChangerType + Screens.texts(Screens.row(list(a), 0), false));
    }
}
