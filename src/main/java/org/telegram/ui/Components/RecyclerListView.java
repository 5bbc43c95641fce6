/*
 * Tracks taps and long presses on list rows through an item touch listener that watches events
 * without claiming them, so the RecyclerView's own scrolling still works. A down marks the row
 * under the finger as touchedView and may post a long-press runnable; a move past touch slop, a
 * second finger, a cancel, a child disallowing interception or the long press itself clears it
 * through cancelClickRunnables, and an up with a row still marked calls the click listener. It
 * also keeps an optional empty view in step with the adapter's item count and can turn scrolling
 * and flinging off.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports taps and long presses on its items. Every tap reaches the click
 * listener; a SelectionAdapter's isEnabled only decides whether the row is drawn pressed.
 */
public class RecyclerListView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemClick(View view, int position);
    }

    public abstract static class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public abstract boolean isEnabled(RecyclerView.ViewHolder holder);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Row under the current touch; null once the tap has been cancelled, so an up then clicks
     * nothing.
     */
    private View touchedView;
    private float downX, downY;
    private View emptyView;
    private boolean scrollEnabled = true;
    private final int touchSlop;
    /**
     * The long press runs on the main thread, where the touch events arrive.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable longPressRunnable = () -> {
        View view = touchedView;
        if (view == null || onItemLongClickListener == null) {
            return;
        }
        int position = getChildAdapterPosition(view);
        // The row may no longer map to an adapter position, e.g. after its item was removed; then
        // nothing happens.
        if (position == NO_POSITION) {
            return;
        }
        // A long press ends the tap: no click follows, whatever the listener answers.
        cancelClickRunnables(true);
        if (onItemLongClickListener.onItemClick(view, position)) {
            // Vibrates only when the listener reports that it handled the press.
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    };

    /**
     * Notifications that change the item count, plus a full change, recheck the empty view.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerListView(Context context) {
        super(context);
        // Distance a finger may move before a touch stops counting as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addOnItemTouchListener(new OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                onItemTouch(e);
                // Returning false leaves the gesture to the RecyclerView.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                if (disallowIntercept) {
                    // A child taking the gesture for itself ends the tap, so it can neither click
                    // nor long-press.
                    cancelClickRunnables(true);
                }
            }
        });
    }

    private void onItemTouch(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any state left from an earlier gesture before the new tap starts.
                cancelClickRunnables(true);
                downX = e.getX();
                downY = e.getY();
                touchedView = findChildViewUnder(downX, downY);
                if (touchedView == null) {
                    return;
                }
                Adapter adapter = getAdapter();
                // Without a SelectionAdapter every row is drawn pressed; with one, only the rows
                // it enables. The tap is tracked either way.
                if (!(adapter instanceof SelectionAdapter) || ((SelectionAdapter) adapter).isEnabled(getChildViewHolder(touchedView))) {
                    // Hotspot relative to the row, so a ripple starts under the finger.
                    touchedView.drawableHotspotChanged(downX - touchedView.getLeft(), downY - touchedView.getTop());
                    touchedView.setPressed(true);
                }
                if (onItemLongClickListener != null) {
                    handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Beyond the slop on either axis the touch is a scroll, not a tap.
                if (touchedView != null && (Math.abs(e.getX() - downX) > touchSlop || Math.abs(e.getY() - downY) > touchSlop)) {
                    cancelClickRunnables(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Kept before cancelClickRunnables clears touchedView.
                View view = touchedView;
                cancelClickRunnables(true);
                if (view != null && onItemClickListener != null) {
                    int position = getChildAdapterPosition(view);
                    if (position != NO_POSITION) {
                        playSoundEffect(SoundEffectConstants.CLICK);
                        onItemClickListener.onItemClick(view, position);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // A second finger ends the tap.
            case MotionEvent.ACTION_POINTER_DOWN:
                cancelClickRunnables(true);
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /** Drops the pending long press and the tap in progress; uncheck also clears the pressed row. */
    public void cancelClickRunnables(boolean uncheck) {
        handler.removeCallbacks(longPressRunnable);
        if (uncheck && touchedView != null) {
            touchedView.setPressed(false);
        }
        touchedView = null;
    }

    public void setGlowColor(int color) {
        setEdgeEffectFactory(new EdgeEffectFactory() {
            @NonNull
            @Override
            protected EdgeEffect createEdgeEffect(@NonNull RecyclerView view, int direction) {
                // A new EdgeEffect for each edge, tinted with the given colour.
                EdgeEffect edgeEffect = new EdgeEffect(view.getContext());
                edgeEffect.setColor(color);
                return edgeEffect;
            }
        });
    }

    /** Rebinds and redraws the rows on screen. */
    public void invalidateViews() {
        Adapter adapter = getAdapter();
        for (int a = 0; a < getChildCount(); a++) {
            View child = getChildAt(a);
            ViewHolder holder = getChildViewHolder(child);
            // Rows with no position, such as ones being removed, are not rebound but are still
            // redrawn.
            if (adapter != null && holder.getAdapterPosition() != NO_POSITION) {
                adapter.onBindViewHolder(holder, holder.getAdapterPosition());
            }
            child.invalidate();
        }
    }

    /** Shows the view instead of the list while the adapter has no items. */
    public void setEmptyView(View view) {
        emptyView = view;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // With no empty view, the list itself as the empty view, or no adapter, visibility is left
        // alone.
        if (emptyView == null || emptyView == this || getAdapter() == null) {
            return;
        }
        boolean empty = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the list's space in the layout while empty.
        setVisibility(empty ? INVISIBLE : VISIBLE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // The old adapter would otherwise keep toggling the empty view.
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkIfEmpty();
    }

    /** The list has no pinned headers, so there is nothing to shade. */
    public void setPinnedHeaderShadowDrawable(Drawable drawable) {
    }

    public void setScrollEnabled(boolean value) {
        scrollEnabled = value;
    }

    // While scrolling is off, a drag's distance is taken up here before the list would scroll
    // by it; item touch listeners (a row drag) still get every event.
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // Without a consumed array nothing can be reported as taken up, so the normal path runs.
        if (scrollEnabled || consumed == null) {
            return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        }
        consumed[0] = dx;
        consumed[1] = dy;
        if (offsetInWindow != null) {
            offsetInWindow[0] = offsetInWindow[1] = 0;
        }
        return true;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Turning scrolling off also stops flings.
        return scrollEnabled && super.fling(velocityX, velocityY);
    }
}
