/*
 * Builds a settings screen where each entry of the navigation drawer can be switched on or off,
 * with a live preview of the drawer's profile header at the top. recomputeRows gives every row an
 * adapter position, or -1 when the row is absent, and MenuAdapter maps those positions to cell
 * types, labels, checks and a full or faded alpha read from AppSettings flags. A tap in
 * onItemClick toggles the matching flag, posts a NotificationCenter event and rebinds the affected
 * rows; whenever rows appear or disappear, recomputeRows must be paired with the matching insert
 * or remove notification in the right order. A reset dialog forces the flags back to fixed
 * targets, and a scroll listener slides a floating button out of view while the list is dragged
 * downward.
 */
package org.telegram.Others;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import org.telegram.Others.Cells.DrawerUserCell;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.AlertDialog3;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextDetailSettingsCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.CombinedDrawable;

/**
 * Row positions live in plain int fields that every adapter method, click branch and drag check
 * compares against, so recomputeRows must run before the adapter is first queried and again after
 * any change to expanded or avatarAsDrawerBackground.
 */
public class DrawerSettingsFragment extends BaseFragment{
    /**
     * Created in createView and still null before then, which recomputeRows checks before it
     * notifies.
     */
    private MenuAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerListView recyclerView;
    /**
     * Set each time onCreateViewHolder builds a profile cell; used as the root of delayed layout
     * transitions when the avatar-background option changes the preview.
     */
    private DrawerUserCell userCell;
    private ImageView fabButton;
    private FrameLayout fabContainer;
    /**
     * When true the info row sits at position 0 and every other row shifts down by one.
     */
    private boolean expanded;
    /**
     * Target state of the most recent FAB animation rather than where the button is right now;
     * animateFabVisibility compares against it to skip repeated requests.
     */
    private boolean fabHidden;
    /**
     * 0 means fully shown and 1 fully hidden; updated on each animation frame and used as the
     * starting point of the next animation, so a reversal continues from mid-way.
     */
    private float animationProgress;
    /**
     * Slide distance derived from animationProgress, reaching dp(100) when fully hidden.
     */
    private float fabTranslationY;
    /**
     * Subtracted from the translation in proportion to how visible the button is; see
     * updateFabTranslation.
     */
    private float maxOffset;
    /**
     * Baseline from the previous judged scroll callback: the first visible adapter position, the
     * top pixel of the first child, and whether any baseline has been stored yet.
     */
    private int lastFirstVisible;
    private int lastTop;
    private boolean hasLastPosition;
    /**
     * True only while the list is in the dragging state; the button is shown again only when the
     * list moves up during an active drag.
     */
    private boolean isScrolling;
    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Total rows reported by getItemCount; rebuilt from zero on every recomputeRows call.
     */
    private int itemCount;
    /**
     * Each row field below holds an adapter position assigned in recomputeRows; -1 marks a row
     * that is not in the list, and since adapter positions are never negative, comparisons against
     * it never match.
     */
    private int profileRow;
    private int avatarBgRow;
    private int hidePhoneRow;
    private int blurRow;
    private int darkenRow;
    private int dividerRow;
    private int turnOffAccountRow;
    private int savedMessagesRow;
    private int nightModeRow;
    private int addAccountRow;
    private int quickAccessHeaderRow;
    private int mainHeaderRow;
    private int specialFeaturesRow;
    private int downloadManagerRow;
    private int proxySettingsRow;
    private int fileManagerRow;
    private int categoriesRow;
    private int timeLineRow;
    private int favoritesRow;
    private int zoomRow;
    private int newChatRow;
    private int newGroupRow;
    private int newSecretChatRow;
    private int newChannelRow;
    private int divider1Row;
    private int contactsRow;
    private int contactChangesRow;
    private int idFinderRow;
    private int profileMakerRow;
    private int specialContactsRow;
    private int callRow;
    private int divider2Row;
    private int settingsRow;
    private int appSettingsRow;
    private int themeSettingsRow;
    private int inviteFriendsRow;
    private int faqRow;
    private int deleteAccountRow;
    private int topSpacerRow;
    private int mainSpacerRow;
    private int expandRow;
    private int footerRow;
    private int trailingRow;

    /**
     * After a configuration change the layout is redone, so the FAB offset is reapplied once the
     * next global layout pass finishes: a hidden button is pushed dp(100) down, which matches full
     * progress in updateFabAnimation, and a shown one returns to zero.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (fabContainer != null) {
            fabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    fabTranslationY = fabHidden ? AndroidUtilities.dp(100) : 0;
                    updateFabTranslation();
                    // Clickability follows the hidden state so a button slid out of view cannot
                    // take taps.
                    fabContainer.setClickable(!fabHidden);
                    // The listener removes itself after its first call, so each configuration
                    // change applies the offset once.
                    if (fabContainer != null) fabContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Builds the view hierarchy: an action bar with back, reset and info actions, a full-size list
     * backed by MenuAdapter, a bottom shadow, long-press dragging, and the floating button with
     * its scroll-driven hide and show.
     */
    @Override
    public View createView(Context context) {
    	actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("Drawer", R.string.Drawer));
        // On tablets the action bar does not reserve room for the status bar.
        if (AndroidUtilities.isTablet()) {
            actionBar.setOccupyStatusBar(false);
        }

        ActionBarMenu menu = actionBar.createMenu();
        // Item 1 opens the reset confirmation; item 2 inserts or removes the info row at the top
        // of the list.
        menu.addItem(1, R.drawable.msg_reset).setOnClickListener(l -> onResetClicked(l));
        menu.addItem(2, R.drawable.menu_info).setOnClickListener(l -> toggleExpandRow(l));

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Menu items 1 and 2 carry their own click listeners, so only the back id is
                // handled here.
                if (id == -1) {
                    finishFragment();// back
                }
            }
        });

        // The adapter reads row positions from fields that onFragmentCreate has already filled.
        adapter = new MenuAdapter(context);

        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        recyclerView = new RecyclerListView(context);
        recyclerView.setVerticalScrollBarEnabled(false);
        // Predictive item animations are turned off here and the item animator is cleared below,
        // so inserting or removing rows, as toggleExpandRow and the avatar-background switch do,
        // updates the list without animated moves.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setGlowColor(Theme.getColor("avatar_backgroundActionBarBlue"));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        frameLayout.addView(recyclerView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));

        View shadow = new View(context);
        shadow.setBackgroundResource(R.drawable.header_shadow_reverse);
        shadow.setTranslationY(AndroidUtilities.dp(48));
        // The bottom margin of 48 and the translation of 48 cancel out, so the 3dp shadow lies
        // against the bottom edge of the screen.
        frameLayout.addView(shadow, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 3.0f, Gravity.BOTTOM | Gravity.LEFT, 0.0f, 0.0f, 0.0f, 48.0f));

        // Long-press dragging is driven by DragCallback, which decides which rows may move.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragCallback());
        itemTouchHelper.attachToRecyclerView(recyclerView);


        //fab button
        fabContainer = new FrameLayout(context);
        fabContainer.setVisibility(View.VISIBLE);
        // Empty click and long-click listeners make the container clickable, so touches on it are
        // consumed instead of reaching the list underneath.
        fabContainer.setOnClickListener(l -> {});
        fabContainer.setOnLongClickListener(l -> false);

        fabButton = new ImageView(context);
        fabButton.setScaleType(ImageView.ScaleType.CENTER);
        // A 56dp circle that switches to the pressed colour while touched.
        Drawable drawable = Theme.createSimpleSelectorCircleDrawable(AndroidUtilities.dp(56), Theme.getColor("chats_actionBackground"), Theme.getColor("chats_actionPressedBackground"));
        // Older versions have no elevation, so a shadow image tinted black is layered under the
        // circle instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable shadowDrawable = context.getResources().getDrawable(R.drawable.floating_shadow).mutate();
            shadowDrawable.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.MULTIPLY));
            CombinedDrawable combinedDrawable = new CombinedDrawable(shadowDrawable, drawable, 0, 0);
            combinedDrawable.setIconSize(AndroidUtilities.dp(56), AndroidUtilities.dp(56));
            drawable = combinedDrawable;
        }
        fabButton.setBackgroundDrawable(drawable);
        fabButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor("chats_actionIcon"), PorterDuff.Mode.MULTIPLY));
        fabButton.setImageResource(R.drawable.add);
        // On newer versions elevation replaces the shadow image: pressing raises Z from 2dp to 4dp
        // over 200ms and releasing lowers it back, while the oval outline makes the cast shadow
        // follow the circle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator animator = new StateListAnimator();
            animator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofFloat(fabButton, View.TRANSLATION_Z, AndroidUtilities.dp(2), AndroidUtilities.dp(4)).setDuration(200));
            animator.addState(new int[]{}, ObjectAnimator.ofFloat(fabButton, View.TRANSLATION_Z, AndroidUtilities.dp(4), AndroidUtilities.dp(2)).setDuration(200));
            fabButton.setStateListAnimator(animator);
            fabButton.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                @SuppressLint("NewApi")
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, AndroidUtilities.dp(56), AndroidUtilities.dp(56));
                }
            });
        }
        fabContainer.setContentDescription(LocaleController.getString("NewMessageTitle", R.string.NewMessageTitle));
        // The button is 56dp on newer versions and 60dp on older ones, where the background also
        // carries the shadow image, with 10dp margins on the left and right.
        fabContainer.addView(fabButton, LayoutHelper.createFrame(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 56 : 60, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 56 : 60, Gravity.TOP | Gravity.LEFT, 10, 0, 10, 0));
        
        // Hides the button when the list is scrolled down and shows it when scrolled up during a
        // drag; only scrolls that begin with a user drag are considered, including the fling that
        // follows.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean userScrolling;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // userScrolling stays true through settling after a drag and is cleared only when
                // the list goes idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userScrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Skips programmatic scrolls such as smoothScrollToPosition in toggleExpandRow,
                // and does nothing while the button is gone.
                if (userScrolling && fabContainer.getVisibility() != View.GONE) {
                    if (recyclerView.getChildCount() > 0) {
                        View topChild = recyclerView.getChildAt(0);
						RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(topChild);
                        // While the row at position 0 is the top child no direction is judged and
                        // the baseline is left unchanged.
                        if (holder != null && holder.getAdapterPosition() != 0) {
                            boolean goingDown;
                            boolean changed = true;
                            int firstViewTop = 0;
                            if (topChild != null) {
                                firstViewTop = topChild.getTop();
                            }
                            // Same first item as last time: direction comes from its top edge, and
                            // a move of 1 pixel or less is ignored as jitter. Example: lastTop -10
                            // and now -40 give a delta of 30, so goingDown and changed are both
                            // true.
                            if (lastFirstVisible == firstVisibleItem) {
                                int topDelta = lastTop - firstViewTop;
                                goingDown = firstViewTop < lastTop;
                                changed = Math.abs(topDelta) > 1;
                            } else {
                                // A different first item gives the direction from the index alone
                                // and always counts as a change.
                                goingDown = firstVisibleItem > lastFirstVisible;
                            }
                            // The first sample only records a baseline. Hiding happens on any
                            // downward move, while showing needs an upward move with the finger
                            // still down, so an upward fling after release does not bring the
                            // button back.
                            if (changed && hasLastPosition && (goingDown || !goingDown && isScrolling)) {
                                animateFabVisibility(goingDown);
                            }
                            // The baseline is stored only after the checks above ran, so the next
                            // comparison is against the last judged position.
                            lastFirstVisible = firstVisibleItem;
                            lastTop = firstViewTop;
                            hasLastPosition = true;
                        }
                    }
                }
            }
        });

        recyclerView.setOnItemClickListener((view, position) -> onItemClick(view, position));
        return fragmentView;
    }

    /**
     * Adds or removes the info row at position 0, ordering the notification and recomputeRows so
     * the adapter is told a position that is valid at that moment: on collapse the removal uses
     * the old expandRow of 0 before recomputeRows sets it to -1, and on expand recomputeRows first
     * assigns 0 and then the insert is reported. Every other row shifts by one either way, which
     * the single insert or remove notification accounts for.
     */
    private void toggleExpandRow(View view) {
        if (expanded) {
            expanded = false;
            adapter.notifyItemRemoved(expandRow);
            recomputeRows(false);
        } else {
            expanded = true;
            recomputeRows(false);
            adapter.notifyItemInserted(expandRow);
            // Brings the new row into view; the scroll listener ignores this scroll since no drag
            // started it.
            recyclerView.smoothScrollToPosition(expandRow);
        }
    }

    /**
     * Each branch toggles one AppSettings flag, rebinds the tapped row so its alpha or check
     * follows the new value, and posts mainUserInfoChanged so other listeners can refresh.
     * Branches that change the profile preview also rebind profileRow. Branches for rows whose
     * field is -1 never match a real position.
     */
    private void onItemClick(View view, int position) {
        if (position == avatarBgRow) {
            AppSettings.toggleAvatarAsDrawerBackground();
            // The check is set from the flag read after the toggle rather than flipped locally, so
            // the cell shows the stored value.
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(AppSettings.avatarAsDrawerBackground);
            }
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Starts an automatic layout transition on the preview cell before it is rebound,
                // so its change animates; TransitionManager exists only from KitKat, hence the
                // version check.
                TransitionManager.beginDelayedTransition(userCell);
            }
            adapter.notifyItemChanged(profileRow);
            // hidePhoneRow is rebound because its third setTextAndCheck argument depends on this
            // flag.
            adapter.notifyItemChanged(hidePhoneRow);
            // Blur and darken appear or disappear right after hidePhoneRow. When they appear,
            // recomputeRows first gives blurRow its position, 4 when collapsed, and two inserts
            // are reported there; when they go, the removal is reported at the old blurRow before
            // recomputeRows sets it to -1.
            if (AppSettings.avatarAsDrawerBackground) {
                recomputeRows(false);
                adapter.notifyItemRangeInserted(blurRow, 2);
            } else {
                adapter.notifyItemRangeRemoved(blurRow, 2);
                recomputeRows(false);
            }
        } else if (position == hidePhoneRow) {
            AppSettings.toggleShowUserNameInsteadOfMobile();
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(AppSettings.showUserNameInsteadOfMobile);
            }
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
            adapter.notifyItemChanged(profileRow);
        } else if (position == blurRow) {
            AppSettings.toggleAvatarBackgroundBlur();
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(AppSettings.avatarBackgroundBlur);
            }
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
            adapter.notifyItemChanged(profileRow);
        } else if (position == darkenRow) {
            AppSettings.toggleAvatarBackgroundDarken();
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(AppSettings.avatarBackgroundDarken);
            }
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
            adapter.notifyItemChanged(profileRow);
        } else if (position == turnOffAccountRow) {
            // Quick-access rows additionally post refreshDrawerProfileCell and rebind profileRow,
            // unlike the main-item rows below.
            AppSettings.toggleMainMenuTurnOff();
            getNotificationCenter().postNotificationName(NotificationCenter.refreshDrawerProfileCell);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
            adapter.notifyItemChanged(profileRow);
            adapter.notifyItemChanged(turnOffAccountRow);
        } else if (position == savedMessagesRow) {
            AppSettings.toggleMainMenuSavedMessage();
            getNotificationCenter().postNotificationName(NotificationCenter.refreshDrawerProfileCell);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
            adapter.notifyItemChanged(profileRow);
            adapter.notifyItemChanged(savedMessagesRow);
        } else if (position == nightModeRow) {
            AppSettings.toggleMainMenuNightMode();
            getNotificationCenter().postNotificationName(NotificationCenter.refreshDrawerProfileCell);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
            adapter.notifyItemChanged(profileRow);
            adapter.notifyItemChanged(nightModeRow);
        } else if (position == addAccountRow) {
            AppSettings.toggleMainMenuAddAccount();
            getNotificationCenter().postNotificationName(NotificationCenter.refreshDrawerProfileCell);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
            adapter.notifyItemChanged(profileRow);
            adapter.notifyItemChanged(addAccountRow);
        } else if (position == specialFeaturesRow) {
            AppSettings.toggleMainMenuSpecialFeature();
            adapter.notifyItemChanged(specialFeaturesRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == proxySettingsRow) {
            AppSettings.toggleMainMenuProxyActivity();
            adapter.notifyItemChanged(proxySettingsRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == downloadManagerRow) {
            AppSettings.toggleMainMenuDownloadManager();
            adapter.notifyItemChanged(downloadManagerRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == fileManagerRow) {
            AppSettings.toggleMainMenuFileManager();
            adapter.notifyItemChanged(fileManagerRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == categoriesRow) {
            AppSettings.toggleMainMenuCategory();
            adapter.notifyItemChanged(categoriesRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == timeLineRow) {
            AppSettings.toggleMainMenuTimeLine();
            adapter.notifyItemChanged(timeLineRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == favoritesRow) {
            AppSettings.toggleMainMenuFavoriteActivity();
            adapter.notifyItemChanged(favoritesRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == zoomRow) {
            AppSettings.toggleMainMenuZoom();
            adapter.notifyItemChanged(zoomRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == newChatRow) {
            AppSettings.toggleMainMenuNewChat();
            adapter.notifyItemChanged(newChatRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == newGroupRow || position == newSecretChatRow || position == newChannelRow) {
            adapter.notifyItemChanged(position);
        } else if (position == divider1Row) {
            AppSettings.toggleMainMenuFirstDash();
            adapter.notifyItemChanged(divider1Row);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == contactsRow) {
            AppSettings.toggleMainMenuContact();
            adapter.notifyItemChanged(contactsRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == contactChangesRow) {
            AppSettings.toggleMainMenuContactChange();
            adapter.notifyItemChanged(contactChangesRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == idFinderRow) {
            AppSettings.toggleMainMenuIdFinder();
            adapter.notifyItemChanged(idFinderRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == profileMakerRow) {
            AppSettings.toggleMainMenuProfileMaker();
            adapter.notifyItemChanged(profileMakerRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == specialContactsRow) {
            AppSettings.toggleMainMenuSpecialContact();
            adapter.notifyItemChanged(specialContactsRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == callRow) {
            AppSettings.toggleMainMenuCall();
            adapter.notifyItemChanged(callRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == divider2Row) {
            AppSettings.toggleMainMenuSecondDash();
            adapter.notifyItemChanged(divider2Row);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == settingsRow) {
            return;
        } else if (position == appSettingsRow) {
            AppSettings.toggleMainMenuXTelSettings();
            adapter.notifyItemChanged(appSettingsRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == themeSettingsRow) {
            AppSettings.toggleMainMenuThemeSettings();
            adapter.notifyItemChanged(themeSettingsRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == inviteFriendsRow) {
            AppSettings.toggleMainMenuInviteFriends();
            adapter.notifyItemChanged(inviteFriendsRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == faqRow) {
            AppSettings.toggleMainMenuAbout();
            adapter.notifyItemChanged(faqRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == deleteAccountRow) {
            AppSettings.toggleMainMenuDeleteAccount();
            adapter.notifyItemChanged(deleteAccountRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        } else if (position == footerRow) {
            // The footer is rebound so the version text switches between full and faded alpha.
            AppSettings.toggleMainMenuShowAppVersion();
            adapter.notifyItemChanged(footerRow);
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        }
    }

    private void onResetClicked(View view) {
        showResetDialog();
    }

    /**
     * Turns row positions into cells: getItemViewType picks one of nine cell types,
     * onCreateViewHolder builds and themes each cell, and onBindViewHolder sets labels, icons,
     * checks and faded alpha per position. Every method compares against the fragment's row
     * fields, so those fields must be current before each notification.
     */
    private class MenuAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;

        private MenuAdapter(Context context) {
            this.context = context;
        }

        /**
         * Lists the rows that respond to taps; headers, spacers, the profile preview, the info
         * row, the settings row and the trailing row are left out. Fields equal to -1 never match,
         * so absent rows add nothing.
         */
        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            return position == turnOffAccountRow ||
                    position == savedMessagesRow
                    || position == nightModeRow ||
                    position == addAccountRow ||
                    position == specialFeaturesRow ||
                    position == downloadManagerRow ||
                    position == proxySettingsRow ||
                    position == fileManagerRow ||
                    position == categoriesRow ||
                    position == timeLineRow ||
                    position == favoritesRow ||
                    position == zoomRow ||
                    position == newChatRow ||
                    position == newGroupRow ||
                    position == newSecretChatRow ||
                    position == newChannelRow ||
                    position == divider1Row ||
                    position == contactsRow ||
                    position == contactChangesRow ||
                    position == idFinderRow ||
                    position == profileMakerRow ||
                    position == specialContactsRow ||
                    position == callRow ||
                    position == divider2Row ||
                    position == appSettingsRow ||
                    position == themeSettingsRow ||
                    position == inviteFriendsRow ||
                    position == faqRow ||
                    position == deleteAccountRow ||
                    position == footerRow ||
                    position == avatarBgRow ||
                    position == hidePhoneRow ||
                    position == blurRow ||
                    position == darkenRow;
        }

        public void moveItem(int from, int to) {
        }

        @Override
        public int getItemCount() {
            // Set by recomputeRows; 26 when collapsed with the avatar background off.
            return itemCount;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // View types come from getItemViewType, so each case casts to the class that
            // onCreateViewHolder built for that type.
            switch (holder.getItemViewType()) {
                case 1: //HeaderCell
                    HeaderCell headerCell = (HeaderCell) holder.itemView;
                    if (position == quickAccessHeaderRow) {
                        headerCell.setText(LocaleController.getString("QuickAccessItems", R.string.QuickAccessItems));
                    } else if (position == mainHeaderRow) {
                        headerCell.setText(LocaleController.getString("MainItems", R.string.MainItems));
                    }
                    break;
                // A break inside an if leaves the whole switch, so an enabled flag keeps alpha 1.0
                // and skips the setAlpha(0.3f) that follows, while a disabled flag reaches the
                // faded alpha. Both values are set explicitly because a recycled cell may still
                // carry the alpha of the row it showed before.
                case 2: //TextSettingsCell
                    TextSettingsCell textCell = (TextSettingsCell) holder.itemView;
                    if (position == turnOffAccountRow) {
                        textCell.setTextAndIcon(LocaleController.getString("TurnOffAccount", R.string.TurnOffAccount), R.drawable.ic_account_turnoff, true);
                        if (AppSettings.mainMenuTurnOff) {
                            textCell.setAlpha(1.0f);
                            break;
                        }
                        textCell.setAlpha(0.3f);
                    } else if (position == savedMessagesRow) {
                        textCell.setTextAndIcon(LocaleController.getString("SavedMessages", R.string.SavedMessages), R.drawable.msg_cloud, true);
                        if (AppSettings.mainMenuSavedMessage) {
                            textCell.setAlpha(1.0f);
                            break;
                        }
                        textCell.setAlpha(0.3f);
                    } else if (position == nightModeRow) {
                        textCell.setTextAndIcon(LocaleController.getString("NightMode", R.string.NightMode), R.drawable.menu_night, true);
                        if (AppSettings.mainMenuNightMode) {
                            textCell.setAlpha(1.0f);
                            break;
                        }
                        textCell.setAlpha(0.3f);
                    } else if (position == addAccountRow) {
                        textCell.setTextAndIcon(LocaleController.getString("AddAccount", R.string.AddAccount), R.drawable.msg_addcontact, true);
                        if (AppSettings.mainMenuAddAccount) {
                            textCell.setAlpha(1.0f);
                            break;
                        }
                        textCell.setAlpha(0.3f);
                    }
                    break;
                case 3: //TextDetailSettingsCell
                    TextDetailSettingsCell detailCell = (TextDetailSettingsCell) holder.itemView;
                    if (position == specialFeaturesRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("SpecialFeatures", R.string.SpecialFeatures), R.drawable.menu_folders, true);
                        if (AppSettings.mainMenuSpecialFeature) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == proxySettingsRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("ProxySettings", R.string.ProxySettings), R.drawable.proxy_off, true);
                        if (AppSettings.mainMenuProxyActivity) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == downloadManagerRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("DownloadManager", R.string.DownloadManager), R.drawable.msg_download, true);
                        if (AppSettings.mainMenuDownloadManager) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == fileManagerRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("FileManager", R.string.FileManager), R.drawable.input_attach, true);
                        if (AppSettings.mainMenuFileManager) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == categoriesRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("Categories", R.string.Categories), R.drawable.msg_media, true);
                        if (AppSettings.mainMenuCategory) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == timeLineRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("TimeLine", R.string.TimeLine), R.drawable.menu_data, true);
                        if (AppSettings.mainMenuTimeLine) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == favoritesRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("SpecialFeatures", R.string.SpecialFeatures), R.drawable.msg_fave, true);
                        if (AppSettings.mainMenuFavoriteActivity) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == zoomRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("SpecialFeatures", R.string.SpecialFeatures), R.drawable.zoom_minus, true);
                        if (AppSettings.mainMenuZoom) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == newChatRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("NewChat", R.string.NewChat), R.drawable.menu_folders, true);
                        detailCell.setAlpha(1.0f);
                    } else if (position == newGroupRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("NewGroup", R.string.NewGroup), R.drawable.menu_groups, true);
                        detailCell.setAlpha(1.0f);
                    } else if (position == newSecretChatRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("NewSecretChat", R.string.NewSecretChat), R.drawable.menu_secret, true);
                        detailCell.setAlpha(1.0f);
                    } else if (position == newChannelRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("NewChannel", R.string.NewChannel), R.drawable.menu_broadcast, true);
                        detailCell.setAlpha(1.0f);
                    } else if (position == divider1Row) {
                        detailCell.setTextAndIcon(LocaleController.getString("Divider", R.string.Divider), R.drawable.zoom_minus, true);
                        if (AppSettings.mainMenuFirstDash) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == contactsRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("Contacts", R.string.Contacts), R.drawable.menu_contacts, true);
                        if (AppSettings.mainMenuContact) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == contactChangesRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("ContactChanges", R.string.ContactChanges), R.drawable.menu_contacts_changes, true);
                        if (AppSettings.mainMenuContactChange) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == idFinderRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("IdFinder", R.string.IdFinder), R.drawable.menu_id_finder, true);
                        if (AppSettings.mainMenuIdFinder) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == profileMakerRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("ProfileMaker", R.string.ProfileMaker), R.drawable.msg_edit, true);
                        if (AppSettings.mainMenuProfileMaker) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == specialContactsRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("SpecialContacts", R.string.SpecialContacts), R.drawable.menu_special_contact, true);
                        if (AppSettings.mainMenuSpecialContact) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == callRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("Call", R.string.Call), R.drawable.ic_call, true);
                        if (AppSettings.mainMenuCall) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == divider2Row) {
                        detailCell.setTextAndIcon(LocaleController.getString("Divider", R.string.Divider), R.drawable.zoom_minus, true);
                        if (AppSettings.mainMenuSecondDash) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == settingsRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("Settings", R.string.Settings), R.drawable.menu_settings, true);
                        detailCell.setAlpha(1.0f);
                    } else if (position == appSettingsRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("yeneAppNewSettings", R.string.yeneAppNewSettings), R.drawable.menu_settings_filled, true);
                        detailCell.setAlpha(1.0f);
                    } else if (position == themeSettingsRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("ThemeSettings", R.string.ThemeSettings), R.drawable.msg_theme, true);
                        if (AppSettings.mainMenuThemeSettings) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == inviteFriendsRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("InviteFriends", R.string.InviteFriends), R.drawable.msg_addcontact, true);
                        if (AppSettings.mainMenuInviteFriends) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == faqRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("TelegramFAQ", R.string.TelegramFAQ), R.drawable.log_info, true);
                        if (AppSettings.mainMenuAbout) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    } else if (position == deleteAccountRow) {
                        detailCell.setTextAndIcon(LocaleController.getString("DeleteAccount", R.string.DeleteAccount), R.drawable.menu_delete_account, true);
                        if (AppSettings.mainMenuDeleteAccount) {
                            detailCell.setAlpha(1.0f);
                            break;
                        }
                        detailCell.setAlpha(0.3f);
                    }
                    break;
                case 4: //TextCheckCell
                    TextCheckCell checkCell = (TextCheckCell) holder.itemView;
                    // The third argument is true only when more rows of this group follow:
                    // hidePhoneRow passes avatarAsDrawerBackground, which holds exactly when blur
                    // and darken sit below it, and darken, always last, passes false.
                    if (position == avatarBgRow) {
                        checkCell.setTextAndCheck(LocaleController.getString("AvatarAsBackground", R.string.AvatarAsBackground), AppSettings.avatarAsDrawerBackground, true);
                    } else if (position == hidePhoneRow) {
                        checkCell.setTextAndCheck(LocaleController.getString("HidePhone", R.string.HidePhone), AppSettings.showUserNameInsteadOfMobile, AppSettings.avatarAsDrawerBackground);
                    } else if (position == blurRow) {
                        checkCell.setTextAndCheck(LocaleController.getString("BlurAvatarBackground", R.string.BlurAvatarBackground), AppSettings.avatarBackgroundBlur, true);
                    } else if (position == darkenRow) {
                        checkCell.setTextAndCheck(LocaleController.getString("DarkenAvatarBackground", R.string.DarkenAvatarBackground), AppSettings.avatarBackgroundDarken, false);
                    }
                    break;
                case 6: //TextInfoCell
                    TextInfoCell infoCell = (TextInfoCell) holder.itemView;
                    // The info cell is only bound while expanded, because expandRow is -1
                    // otherwise.
                    if (position == expandRow) {
                        infoCell.setText(LocaleController.getString("MainMenuDescInfo", R.string.MainMenuDescInfo));
                    }
                    break;
                case 7: //DrawerUserCell
                    ((DrawerUserCell) holder.itemView).setUser(getUserConfig().getCurrentUser(), false);
                    break;
                // Only alpha is set on bind; the version text is written once when the cell is
                // created.
                case 8: //TextInfoCell
                    TextInfoCell footerCell = (TextInfoCell) holder.itemView;
                    if (AppSettings.mainMenuShowAppVersion) {
                        footerCell.setAlpha(1.0f);
                        break;
                    }
                    footerCell.setAlpha(0.3f);
                    break;
                case 9: //TrailingCell
                    // The trailing row closes the list with the bottom divider shadow.
                    holder.itemView.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider_bottom, "windowBackgroundGrayShadow"));
                    break;
            }
        }

        /**
         * Builds one cell per view type with its background; backgrounds set here stay with the
         * holder when it is recycled. view stays null only for a type outside 1 to 9, which
         * getItemViewType never returns.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 1: //HeaderCell
                    view = new HeaderCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 2: //TextSettingsCell
                    view = new TextSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 3: //TextDetailSettingsCell
                    view = new TextDetailSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 4: //TextCheckCell
                    view = new TextCheckCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                // Section spacer: a grey fill with the divider shadow stretched across its full
                // size.
                case 5: //ShadowSectionCell
                    view = new ShadowSectionCell(context);
                    Drawable drawable = Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow");
                    CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.getColor("windowBackgroundGray")), drawable);
                    combinedDrawable.setFullsize(true);
                    view.setBackgroundDrawable(combinedDrawable);
                    break;
                case 6: //TextInfoCell
                    view = new TextInfoCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
                    break;
                case 7: //DrawerUserCell
                    // The newest profile cell is kept in userCell for the delayed transitions in
                    // onItemClick and resetSettings.
                    userCell = new DrawerUserCell(context);
                    view = userCell;
                    view.setBackground(Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow"));
                    break;
                case 8: //app version
                    view = new TextInfoCell(context, 10);

                    // The text is centered, grey, and has no movement method, so links in it are
                    // not handled.
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    ((TextInfoCell) view).getTextView().setGravity(Gravity.CENTER_HORIZONTAL);
                    ((TextInfoCell) view).getTextView().setTextColor(Theme.getColor("windowBackgroundWhiteGrayText4"));
                    ((TextInfoCell) view).getTextView().setMovementMethod(null);

				    try {
                        // Reads the installed version once. versionCode holds the build number in
                        // all digits but the last and an ABI code in the last digit. Example:
                        // versionCode 12345 gives build 1234 and remainder 5, labelled arm64-v8a;
                        // Locale.US keeps the digits Western in any user locale.
                        PackageInfo pInfo = ApplicationLoader.applicationContext.getPackageManager().getPackageInfo(ApplicationLoader.applicationContext.getPackageName(), 0);
                        String versionName = pInfo.versionName;
                        int buildNumber = pInfo.versionCode / 10;
                        String abi = "";
                        switch (pInfo.versionCode % 10) {
                            case 1:
                            case 3:
                                abi = "arm-v7a";
                                break;
                            case 2:
                            case 4:
                                abi = "x86";
                                break;
                            case 5:
                            case 7:
                                abi = "arm64-v8a";
                                break;
                            case 6:
                            case 8:
                                abi = "x86_64";
                                break;
                            // Remainders 0 and 9 show the device's reported ABIs instead of a
                            // fixed label.
                            case 0:
                            case 9:
                                abi = "universal " + Build.CPU_ABI + " " + Build.CPU_ABI2;
                                break;
                            default:
                                break;
                        }
                        ((TextInfoCell) view).setText(LocaleController.formatString("yeneAppNewVersion", R.string.yeneAppNewVersion, String.format(Locale.US, "v%s (%d) %s", versionName, buildNumber, abi)));
    				} catch (Exception e) {
                        // If the package lookup fails the error is logged and the cell has no
                        // version text, but the padding below is still applied.
                        FileLog.e(e);
                    }

					((TextInfoCell) view).getTextView().setPadding(0, AndroidUtilities.dp(14), 0, AndroidUtilities.dp(14));
                    break;
                case 9: //TrailingCell
                    // Taller spacer that ends the list; its divider background is applied on bind.
                    view = new ShadowSectionCell(context, 56);
                    break;
            }
            // Cells fill the list width and take their height from their content.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        /**
         * Maps a position to 1 header, 2 quick-access text, 3 detailed text, 4 check, 5 section
         * spacer, 6 info, 7 profile preview, 8 app version, or 9 for anything else, which in
         * practice is trailingRow. Several fields may share -1, but none of them equals a real
         * position, so an absent row never claims a type.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == quickAccessHeaderRow || position == mainHeaderRow) {
                return 1;
            } else if (position == turnOffAccountRow || position == savedMessagesRow || position == nightModeRow || position == addAccountRow) {
                return 2;
            } else if (position == specialFeaturesRow || position == downloadManagerRow || position == proxySettingsRow || position == fileManagerRow || position == categoriesRow || position == timeLineRow || position == favoritesRow || position == zoomRow || position == newChatRow || position == newGroupRow || position == newSecretChatRow || position == newChannelRow || position == divider1Row || position == contactsRow || position == contactChangesRow || position == idFinderRow || position == profileMakerRow || position == specialContactsRow || position == callRow || position == divider2Row || position == settingsRow || position == appSettingsRow || position == themeSettingsRow || position == inviteFriendsRow || position == faqRow || position == deleteAccountRow) {
                return 3;
            } else if (position == avatarBgRow || position == hidePhoneRow || position == blurRow || position == darkenRow) {
                return 4;
            } else if (position == mainSpacerRow || position == topSpacerRow || position == dividerRow) {
                return 5;
            } else if (position == expandRow) {
                return 6;
            } else if (position == profileRow) {
                return 7;
            } else if (position == footerRow) {
                return 8;
            }
            return 9;
        }
    }

    /**
     * Runs before createView, so recomputeRows finds adapter null and only assigns positions; the
     * adapter then starts with itemCount already set.
     */
    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        recomputeRows(true);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
    }

    /**
     * Drives long-press dragging; the highlight set in onSelectedChanged is undone in clearView.
     */
    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
            super.clearView(recyclerView, holder);
            holder.itemView.setPressed(false);
            holder.itemView.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        }

        /**
         * Headers, spacers, the profile preview and the info row cannot be dragged. Every other
         * row can move up and down, and swiping is disabled.
         */
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
            if (holder.getAdapterPosition() == quickAccessHeaderRow || holder.getAdapterPosition() == mainSpacerRow || holder.getAdapterPosition() == mainHeaderRow || holder.getAdapterPosition() == topSpacerRow || holder.getAdapterPosition() == expandRow
                    || holder.getAdapterPosition() == dividerRow || holder.getAdapterPosition() == trailingRow || holder.getAdapterPosition() == profileRow) {
                return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
            } else {
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }
        }

        /**
         * Refuses any move that involves position 0, which is the top spacer when collapsed or the
         * info row when expanded; otherwise passes both positions to moveItem and returns true so
         * the helper treats the move as done.
         */
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            if (source.getAdapterPosition() == 0 || target.getAdapterPosition() == 0) {
                return false;
            }
            adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
        }

        /**
         * For any non-idle state the helper supplies the dragged holder, which gets a pressed
         * state and a grey background after pending click callbacks are cancelled; the idle state
         * is left to clearView.
         */
        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                recyclerView.cancelClickRunnables(false);
                viewHolder.itemView.setPressed(true);
                viewHolder.itemView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    }

    /**
     * Animates progress from its current value to 1 for hide or 0 for show over 300ms on an
     * accelerate-decelerate curve. Starting from animationProgress rather than a fixed end lets a
     * reversal mid-way continue smoothly, and the early return keeps repeated scroll events from
     * restarting the same animation.
     */
    private void animateFabVisibility(boolean hide) {
        if (fabHidden == hide) {
            return;
        }
        fabHidden = hide;
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(animationProgress, hide ? 1.0f : 0.0f);
        valueAnimator.addUpdateListener(animation -> updateFabAnimation(animation));
        animatorSet.playTogether(valueAnimator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(interpolator);
        // Clickability switches at once, before the slide finishes.
        fabContainer.setClickable(!hide);
        animatorSet.start();
    }

    /**
     * Example: progress 0.5 gives fabTranslationY = dp(100) × 0.5 = dp(50).
     */
    private void updateFabAnimation(ValueAnimator valueAnimator) {
        animationProgress = (float) valueAnimator.getAnimatedValue();
        fabTranslationY = AndroidUtilities.dp(100) * animationProgress;
        updateFabTranslation();
    }

    /**
     * The final offset is the slide distance minus maxOffset scaled by visibility: at progress 0
     * the whole maxOffset is subtracted and at progress 1 none of it. With maxOffset 0 the offset
     * equals fabTranslationY.
     */
    private void updateFabTranslation() {
        fabContainer.setTranslationY(fabTranslationY - maxOffset * (1.0f - animationProgress));
    }

    /**
     * Brings every drawer setting to a fixed target by toggling only the flags that differ: the
     * avatar-background options off, quick-access and most main entries on, and delete-account and
     * app-version off. The avatar-background flag comes first, with the same insert or remove
     * steps as onItemClick, because it changes the row count; the other flags change without
     * per-row notifications.
     */
    private void resetSettings(DialogInterface dialog, int which) {
        if (AppSettings.avatarAsDrawerBackground) {
            AppSettings.toggleAvatarAsDrawerBackground();
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(userCell);
            }

            adapter.notifyItemChanged(profileRow);
            adapter.notifyItemChanged(hidePhoneRow);
            // The flag is read again after the toggle, so the same two-branch logic as in
            // onItemClick picks insert or removal.
            if (AppSettings.avatarAsDrawerBackground) {
                recomputeRows(false);
                adapter.notifyItemRangeInserted(blurRow, 2);
            } else {
                adapter.notifyItemRangeRemoved(blurRow, 2);
                recomputeRows(false);
            }
        }
        if (AppSettings.showUserNameInsteadOfMobile) {
            AppSettings.toggleShowUserNameInsteadOfMobile();
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        }
        if (AppSettings.avatarBackgroundBlur) {
            AppSettings.toggleAvatarBackgroundBlur();
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        }
        if (AppSettings.avatarBackgroundDarken) {
            AppSettings.toggleAvatarBackgroundDarken();
            getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
        }
        // Quick-access entries also post refreshDrawerProfileCell, as their click branches do.
        if (!AppSettings.mainMenuTurnOff) {
            AppSettings.toggleMainMenuTurnOff();
            getNotificationCenter().postNotificationName(NotificationCenter.refreshDrawerProfileCell);
        }
        if (!AppSettings.mainMenuSavedMessage) {
            AppSettings.toggleMainMenuSavedMessage();
            getNotificationCenter().postNotificationName(NotificationCenter.refreshDrawerProfileCell);
        }
        if (!AppSettings.mainMenuNightMode) {
            AppSettings.toggleMainMenuNightMode();
            getNotificationCenter().postNotificationName(NotificationCenter.refreshDrawerProfileCell);
        }
        if (!AppSettings.mainMenuFirstDash) AppSettings.toggleMainMenuFirstDash();
        if (!AppSettings.mainMenuProxyActivity) AppSettings.toggleMainMenuProxyActivity();
        if (!AppSettings.mainMenuDownloadManager) AppSettings.toggleMainMenuDownloadManager();
        if (!AppSettings.mainMenuAdditionalItem) AppSettings.toggleMainMenuAdditionalItem();
        if (!AppSettings.mainMenuContact) AppSettings.toggleMainMenuContact();
        if (!AppSettings.mainMenuContactChange) AppSettings.toggleMainMenuContactChange();
        if (!AppSettings.mainMenuIdFinder) AppSettings.toggleMainMenuIdFinder();
        if (!AppSettings.mainMenuProfileMaker) AppSettings.toggleMainMenuProfileMaker();
        if (!AppSettings.mainMenuCall) AppSettings.toggleMainMenuCall();
        if (!AppSettings.mainMenuSecondDash) AppSettings.toggleMainMenuSecondDash();
        if (!AppSettings.mainMenuSecondaryItem) AppSettings.toggleMainMenuSecondaryItem();
        if (!AppSettings.mainMenuXTelSettings) AppSettings.toggleMainMenuXTelSettings();
        if (!AppSettings.mainMenuThemeSettings) AppSettings.toggleMainMenuThemeSettings();
        if (!AppSettings.mainMenuInviteFriends) AppSettings.toggleMainMenuInviteFriends();
        if (!AppSettings.mainMenuAbout) AppSettings.toggleMainMenuAbout();
        if (AppSettings.mainMenuDeleteAccount) AppSettings.toggleMainMenuDeleteAccount();
        if (AppSettings.mainMenuShowAppVersion) AppSettings.toggleMainMenuShowAppVersion();
        // Reassigns positions and calls notifyDataSetChanged, so every cell rebinds to the flags
        // changed above.
        recomputeRows(true);
        getNotificationCenter().postNotificationName(NotificationCenter.mainUserInfoChanged);
    }

    /**
     * Needs a parent activity to build the dialog and does nothing without one. Only the positive
     * button resets; the negative one just dismisses.
     */
    private void showResetDialog() {
        if (getParentActivity() == null) return;
        AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(getParentActivity());
        builder.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
        builder.setMessage(LocaleController.getString("AreYouSureToReset", R.string.AreYouSureToReset));
        builder.setPositiveButton(LocaleController.getString("Ok", R.string.OK), (dialog, which) -> resetSettings(dialog, which));
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Assigns consecutive positions from 0 in display order and counts them into itemCount; absent
     * rows get -1. Example, collapsed with avatar background off: top spacer 0, profile 1, avatar
     * switch 2, hide phone 3, divider 4, quick-access header 5, quick-access rows 6 to 8, main
     * spacer 9, main header 10, proxy 11 through app settings 21, invite 22, delete 23, footer 24,
     * trailing 25, so itemCount is 26.
     */
    private void recomputeRows(boolean notify) {
        itemCount = 0;

        if (expanded) {
            // The info row takes position 0, pushing every row below it down by one.
            expandRow = itemCount++;
        } else {
            expandRow = -1;
        }

        topSpacerRow = itemCount++;
        profileRow = itemCount++;
        avatarBgRow  = itemCount++;
        hidePhoneRow = itemCount++;
        // Blur and darken exist only when the avatar is the drawer background and sit directly
        // after hidePhoneRow; onItemClick and resetSettings rely on them being adjacent for their
        // range notifications of 2.
        if (AppSettings.avatarAsDrawerBackground) {
            blurRow = itemCount++;
            darkenRow = itemCount++;
        } else {
            blurRow = -1;
            darkenRow = -1;
        }

        // quick access
        dividerRow = itemCount++;
        quickAccessHeaderRow  = itemCount++;
        turnOffAccountRow  = itemCount++;
        savedMessagesRow = itemCount++;
        nightModeRow = itemCount++;
        // Rows given -1 here are left out of the list; their bind and click branches stay in place
        // but cannot match any position.
        addAccountRow = -1;
        mainSpacerRow = itemCount++;
        mainHeaderRow = itemCount++;
        specialFeaturesRow = -1;
        fileManagerRow = -1;
        categoriesRow = -1;
        timeLineRow = -1;
        favoritesRow = -1;
        zoomRow = -1;
        newChatRow = -1;
        newGroupRow = -1;
        newSecretChatRow = -1;
        newChannelRow = -1;
        divider1Row = -1;
        proxySettingsRow = itemCount++;
        downloadManagerRow = itemCount++;
        contactsRow = itemCount++;
        contactChangesRow = itemCount++;
        idFinderRow = itemCount++;
        profileMakerRow = itemCount++;
        specialContactsRow = itemCount++;
        callRow = itemCount++;
        divider2Row = itemCount++;
        settingsRow = itemCount++;
        appSettingsRow = itemCount++;
        themeSettingsRow = -1;
        inviteFriendsRow = itemCount++;
        faqRow = -1;
        deleteAccountRow = itemCount++;
        footerRow = itemCount++;
        trailingRow = itemCount++;

        // Callers that report an exact insert or removal pass false and send that notification
        // themselves; adapter is still null during onFragmentCreate.
        if (notify && adapter != null) adapter.notifyDataSetChanged();
    }
}
