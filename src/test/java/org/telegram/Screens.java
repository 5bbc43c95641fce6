/*
 * Each helper runs the app under Robolectric and works on the live view tree. start and present
 * build and show screens. texts, find and findText walk the views depth first and skip any subtree
 * whose root is not VISIBLE. row lays the list out so that a position has a bound view. The touch
 * helpers send synthetic events to the centre of that view, and the main looper is idled so that
 * posted work runs before the caller looks at the screen.
 */
package org.telegram;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Drives the app's screens in tests: start, present, tap, long-press and read back what is shown. */
public class Screens {

    public static LaunchActivity start() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist and are attached when it returns.
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    public static <T extends BaseFragment> T present(LaunchActivity activity, T fragment) {
        activity.actionBarLayout.presentFragment(fragment);
        // Presenting can queue work on the main looper, so the looper is drained before the
        // fragment goes back to the caller.
        idle();
        return fragment;
    }

    public static void idle() {
        // This runs every task that is already due on the paused main looper without moving the
        // clock forward, so delayed tasks stay queued.
        ShadowLooper.idleMainLooper();
    }

    /** Texts of the visible TextViews under the view, in order; only those inside a list when onlyLists. */
    public static ArrayList<String> texts(View view, boolean onlyLists) {
        // Pending layout and binding run first, so the texts match what the screen currently
        // shows.
        idle();
        ArrayList<String> out = new ArrayList<>();
        collect(view, onlyLists, false, out);
        return out;
    }

    /**
     * inList becomes true under a RecyclerView and stays true for that whole subtree. A hidden
     * view (INVISIBLE or GONE) cuts off its children as well. Only the visibility flags from the
     * starting view downward are checked.
     */
    private static void collect(View view, boolean onlyLists, boolean inList, ArrayList<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // With onlyLists set, a TextView outside any list is skipped, for example a toolbar title.
        // Its children are still walked.
        if (view instanceof TextView && (inList || !onlyLists)) {
            out.add(((TextView) view).getText().toString());
        }
        // A view that is not a ViewGroup fails the loop condition at once and contributes no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), onlyLists, inList || view instanceof RecyclerView, out);
        }
    }

    /** The first visible view of the type under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The root itself can be the match, and a subclass of type also counts as a match.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The visible TextView showing exactly the text. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact and case-sensitive on the string form of the displayed text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row's view at an adapter position, scrolled into view. */
    public static View row(RecyclerListView list, int position) {
        // scrollToPosition only requests a layout. The measure and layout at the list's current
        // size and bounds make that layout happen now, so the holder for the position is bound.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The result is null when no holder is bound for the position after this layout, for
        // example for a position beyond the adapter's item count.
        return holder == null ? null : holder.itemView;
    }

    /** A finger tap on the row at the adapter position, as the list receives it. */
    public static void tapRow(RecyclerListView list, int position) {
        // A 50 ms hold stays well below the long-press timeout, so the list sees a plain tap.
        touch(list, row(list, position), 50);
    }

    public static void longPressRow(RecyclerListView list, int position) {
        // The hold runs 100 ms past the long-press timeout, so the long-press check posted on DOWN
        // falls inside the advanced clock and fires before the UP.
        touch(list, row(list, position), ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Whether the row shows pressed while a finger is down on it; the touch is then cancelled. */
    public static boolean rowShowsPressed(RecyclerListView list, int position) {
        View row = row(list, position);
        long time = SystemClock.uptimeMillis();
        // The row is a child of the list, so its bounds are already in the list's coordinates. For
        // example, a row with top 120 and height 80 gives y = 160.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The state is read before any idling, so only a pressed state set directly by the DOWN
        // counts.
        boolean pressed = row.isPressed();
        // CANCEL ends the gesture so that no click or long press follows the DOWN.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, x, y, 0));
        return pressed;
    }

    /**
     * The row must be non-null; a null from row() throws a NullPointerException here.
     */
    private static void touch(RecyclerListView list, View row, long hold) {
        long time = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock by hold runs the tasks that fall due within it, such as the
        // long-press check.
        ShadowLooper.idleMainLooper(hold, TimeUnit.MILLISECONDS);
        // The UP keeps the DOWN's downTime and takes an eventTime of time + hold, so the gesture's
        // length matches the clock that was advanced.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + hold, MotionEvent.ACTION_UP, x, y, 0));
        // This runs what the UP posted, such as the click.
        idle();
    }
}
