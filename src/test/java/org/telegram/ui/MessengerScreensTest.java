package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.LocalServer;
import org.telegram.tgnet.UserRecord;
import org.telegram.ui.Components.RecyclerListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessengerScreensTest {

    @Before
    public void loadSampleData() {
        LocalServer.getInstance().reload();
        MessagesController.getInstance(0).loadDialogs();
    }

    /** Texts of the visible TextViews, only those inside a list when inList. */
    private static void texts(View view, boolean onlyLists, boolean inList, ArrayList<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (inList || !onlyLists)) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), onlyLists, inList || view instanceof RecyclerView, out);
            }
        }
    }

    private static ArrayList<String> texts(LaunchActivity activity, boolean onlyLists) {
        ShadowLooper.idleMainLooper();
        ArrayList<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), onlyLists, false, out);
        return out;
    }

    private static RecyclerListView findList(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerListView) {
            return (RecyclerListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void chatListShowsDialogsNewestFirstAndOpensOne() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(Arrays.asList("Book Club", "Meeting on Sunday then.", "Ada Park", "Great, I will bring the maps.",
                "Ben Ortiz", "Beautiful colours!", "Dan Moss", "Any time."), texts(activity, true));

        RecyclerListView list = findList(activity.getWindow().getDecorView());
        View row = list.getChildAt(0);
        long time = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertTrue(activity.actionBarLayout.getLastFragment() instanceof ChatActivity);
        List<String> messages = texts(activity, true);
        assertEquals(Arrays.asList("Next book: the one about the lighthouse.", "I have a copy to lend.", "Meeting on Sunday then."), messages);
    }

    @Test
    public void profileShowsUser() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("user_id", 2);
        activity.actionBarLayout.presentFragment(new ProfileActivity(args));
        ArrayList<String> shown = texts(activity, false);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ada Park", "+15550101", "@adapark", "Online")));
    }

    @Test
    public void pushedUserChangeReachesControllerAndPostsMask() throws Exception {
        MessagesController controller = MessagesController.getInstance(0);
        UserRecord user = controller.getUser(3);
        ArrayList<Object> masks = new ArrayList<>();
        NotificationCenter.NotificationCenterDelegate observer = (id, account, args) -> masks.add(args[0]);
        NotificationCenter.getInstance(0).addObserver(observer, NotificationCenter.updateInterfaces);
        LocalServer.getInstance().updateUser(3, new JSONObject().put("first_name", "Benjamin"));
        ShadowLooper.idleMainLooper();
        NotificationCenter.getInstance(0).removeObserver(observer, NotificationCenter.updateInterfaces);
        assertSame(user, controller.getUser(3));
        assertEquals("Benjamin", user.firstName);
        assertEquals(Arrays.asList((Object) MessagesController.UPDATE_MASK_NAME), masks);
    }
}
