/*
 * Shows a settings screen for contacts marked as special: two toggles with info texts, one row per
 * marked contact, then a closing shadow row. A contact counts as special when a preference keyed
 * "specific_c" plus its user id exists. loadSpecialContacts rebuilds the id list from the
 * account's contacts and then calls updateRows, which assigns the row indices that the adapter and
 * the click handlers all read, so the id list and the row fields must always change together. The
 * list is rebuilt in createView, on resume and after a deletion is confirmed. A floating button
 * opens a contact settings screen and slides away while the list advances, and updateInterfaces
 * notifications refresh the visible contact cells in place.
 */
package org.telegram.Others.specialcontacts;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.Others.AppSettings;
import org.telegram.Others.ContactSettingsFragment;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.UserStatus;
import org.telegram.tgnet.PeerObject;
import org.telegram.tgnet.ProfilePhoto;
import org.telegram.tgnet.Chat;
import org.telegram.tgnet.ChatPhotoInfo;
import org.telegram.tgnet.ContactRecord;
import org.telegram.tgnet.UserRecord;
import org.telegram.tgnet.UserPhotoInfo;
import org.telegram.ui.ActionBar.AlertDialog2.BottomSheetBuilder;
import org.telegram.ui.ActionBar.SimpleTextView;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog3.AlertDialogBuilder;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.CombinedDrawable;
import org.telegram.ui.ChatActivity;

public class SpecialContactsFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    private RecyclerListView listView;
    private FrameLayout floatingButtonContainer;
    private ImageView floatingButton;
    private SpecialContactsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Ids of special contacts in the order of the contacts list; the id at index i is shown at row
     * contactsStartRow + i.
     */
    private ArrayList<Integer> specialContactIds = new ArrayList<>();

    /**
     * Row layout fields written only by updateRows; each holds an adapter position, and rowCount
     * is the total number of rows.
     */
    private int rowCount;
    private int enableRow;
    private int firstInfoRow;
    private int secondInfoRow;
    private int enableServiceRow;
    /**
     * Contacts occupy the half-open range [contactsStartRow, contactsEndRow); both are -1 when
     * there are none, so every check of the form position >= start && position < end is false.
     */
    private int contactsStartRow;
    private int contactsEndRow;
    private int shadowRow;

    /**
     * Target state of the last animateFab call; animateFab compares against it to skip repeated
     * calls, and the configuration listener uses it to restore the button.
     */
    private boolean fabHidden = false;
    /**
     * Position seen by the previous onScrolled call; scrollInitialized stays false until one call
     * has recorded it, so the first scroll event never animates the button.
     */
    private int lastFirstVisibleItem;
    private int lastTop;
    private boolean scrollInitialized;

    /**
     * Iterates over a copy of the controller's contacts list, keeping each user whose "specific_c"
     * preference exists; for example, contact 42 is kept when "specific_c42" is stored. It then
     * recomputes the rows, which also notifies the adapter.
     */
    private void loadSpecialContacts() {
        specialContactIds.clear();
        ArrayList<ContactRecord> contacts = new ArrayList<>(ContactsController.getInstance(currentAccount).contacts);
        for (int i = 0; i < contacts.size(); i++) {
            int uid = contacts.get(i).userId;
            // The same key format is used by both delete paths, so the three places must stay in
            // step.
            String key = "specific_c" + uid;
            if (AppSettings.hasPreference(key)) {
                specialContactIds.add(uid);
            }
        }
        updateRows();
    }

    /**
     * Slides the button container 100dp down to hide it, or back to 0 to show it, over 300 ms.
     * Clickability switches at once, so a button that is still moving away can't be tapped. The
     * early return keeps repeated calls from restarting the animation.
     */
    private void animateFab(boolean hide) {
        if (fabHidden == hide) return;
        fabHidden = hide;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(floatingButtonContainer, View.TRANSLATION_Y, 
                fabHidden ? AndroidUtilities.dp(100) : 0)
        );
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(interpolator);
        floatingButtonContainer.setClickable(!fabHidden);
        animatorSet.start();
    }

    /**
     * A configuration change rebuilds the layout, so on the next layout pass the translation and
     * clickability are set again from fabHidden. The listener then removes itself so that it runs
     * only once.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (floatingButtonContainer != null) {
            ViewTreeObserver obs = floatingButtonContainer.getViewTreeObserver();
            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    floatingButtonContainer.setTranslationY(fabHidden ? AndroidUtilities.dp(100) : 0);
                    floatingButtonContainer.setClickable(!fabHidden);
                    if (floatingButtonContainer != null) {
                        floatingButtonContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Builds the action bar, the list and the floating button. The special contacts are loaded
     * last so the adapter already exists when updateRows notifies it.
     */
    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("SpecialContacts", R.string.SpecialContacts));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Id -1 closes this screen; no other menu id is handled.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new RecyclerListView(context);
        listView.setVerticalScrollBarEnabled(false);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        adapter = new SpecialContactsAdapter(context);
        listView.setAdapter(adapter);
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        // Scroll listener for FAB animation
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // True only while the user's finger is dragging; showing the button requires a drag,
            // hiding it does not.
            private boolean isDragging;
            
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                isDragging = newState == RecyclerView.SCROLL_STATE_DRAGGING;
            }
            
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                
                // Position tracking is skipped entirely while the button container is gone.
                if (floatingButtonContainer != null && floatingButtonContainer.getVisibility() != View.GONE) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int top = 0;

                    View firstVisibleView = recyclerView.getChildAt(0);
                    if (firstVisibleView != null) {
                        top = firstVisibleView.getTop();
                    }

                    boolean scrollingUp = false;
                    boolean changed = true;

                    // With the same first item, the pixel top decides the direction: lastTop 0 and
                    // top -30 give a delta of 30, so scrollingUp is true. A move of one pixel or
                    // less counts as no change.
                    if (lastFirstVisibleItem == firstVisibleItem) {
                        int topDelta = lastTop - top;
                        if (top < lastTop) {
                            scrollingUp = true;
                        }
                        changed = Math.abs(topDelta) > 1;
                    } else if (firstVisibleItem > lastFirstVisibleItem) {
                        scrollingUp = true;
                    }

                    // The button hides whenever the list advances, but it reappears only when the
                    // list moves back during a drag, so a fling settling backward does not bring
                    // it back.
                    if (changed && scrollInitialized && (scrollingUp || !scrollingUp && isDragging)) {
                        animateFab(scrollingUp);
                    }

                    lastFirstVisibleItem = firstVisibleItem;
                    lastTop = top;
                    scrollInitialized = true;
                }
            }
        });

        // Create floating button
        floatingButtonContainer = new FrameLayout(context);
        // The container is 20dp wider and 14dp taller than the button, which is 56dp on Lollipop
        // and later and 60dp before. It sits at the bottom end corner with a 4dp inset, mirrored
        // for RTL.
        frameLayout.addView(floatingButtonContainer, LayoutHelper.createFrame((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 56 : 60) + 20, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 56 : 60) + 14, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.BOTTOM, LocaleController.isRTL ? 4 : 0, 0, LocaleController.isRTL ? 0 : 4, 0));
        floatingButtonContainer.setOnClickListener(this::onFabClick);

        floatingButton = new ImageView(context);
        floatingButton.setScaleType(ImageView.ScaleType.CENTER);
        Drawable drawable = Theme.createSimpleSelectorCircleDrawable(AndroidUtilities.dp(56), Theme.getColor(Theme.key_chats_actionBackground), Theme.getColor(Theme.key_chats_actionPressedBackground));
        // Before Lollipop there is no elevation, so a shadow drawable tinted with MULTIPLY is
        // layered under the circle at 56dp.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable shadowDrawable = context.getResources().getDrawable(R.drawable.floating_shadow).mutate();
            shadowDrawable.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.MULTIPLY));
            CombinedDrawable combinedDrawable = new CombinedDrawable(shadowDrawable, drawable, 0, 0);
            combinedDrawable.setIconSize(AndroidUtilities.dp(56), AndroidUtilities.dp(56));
            drawable = combinedDrawable;
        }
        floatingButton.setBackgroundDrawable(drawable);
        floatingButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_chats_actionIcon), PorterDuff.Mode.MULTIPLY));
        floatingButton.setImageResource(R.drawable.add_contact_new);
        floatingButtonContainer.setContentDescription(LocaleController.getString("CreateNewContact", R.string.CreateNewContact));
        // From Lollipop on, the elevation animates from 2dp to 4dp while pressed and back again,
        // and an oval outline makes the shadow round.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator animator = new StateListAnimator();
            animator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofFloat(floatingButton, View.TRANSLATION_Z, AndroidUtilities.dp(2), AndroidUtilities.dp(4)).setDuration(200));
            animator.addState(new int[]{}, ObjectAnimator.ofFloat(floatingButton, View.TRANSLATION_Z, AndroidUtilities.dp(4), AndroidUtilities.dp(2)).setDuration(200));
            floatingButton.setStateListAnimator(animator);
            floatingButton.setOutlineProvider(new ViewOutlineProvider() {
                @SuppressLint("NewApi")
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, AndroidUtilities.dp(56), AndroidUtilities.dp(56));
                }
            });
        }
        // The button is placed at the container's top-left with 10dp side margins.
        floatingButtonContainer.addView(floatingButton, LayoutHelper.createFrame(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 56 : 60, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 56 : 60, Gravity.TOP | Gravity.LEFT, 10, 0, 10, 0));

        // Set listeners
        listView.setOnItemClickListener(this::onItemClick);
        listView.setOnItemLongClickListener(this::onItemLongClick);

        // Load special contacts
        loadSpecialContacts();

        return fragmentView;
    }

    /**
     * Opens ContactSettingsFragment with type 2. A contact added there appears when onResume
     * reloads the list on return.
     */
    private void onFabClick(View view) {
        Bundle args = new Bundle();
        args.putInt("type", 2);
        presentFragment(new ContactSettingsFragment(args));
    }

    /**
     * The toggle rows flip the stored setting and update the tapped cell directly instead of
     * rebinding it. A contact row opens that user's chat, and does nothing when the user is not in
     * the cache.
     */
    private void onItemClick(View view, int position) {
        if (position == enableRow) {
            AppSettings.toggleEnableSpecialContact();
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(AppSettings.enableSpecialContact);
            }
        } else if (position == enableServiceRow) {
            AppSettings.toggleEnableSpecialContactService();
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(AppSettings.enableSpecialContactService);
            }
        } else if (position >= contactsStartRow && position < contactsEndRow) {
            // User clicked on a special contact
            SpecialContactsAdapter adapter = (SpecialContactsAdapter) listView.getAdapter();
            // Turns the row into a list index; with the four leading rows, position 4 maps to
            // index 0.
            UserRecord user = (UserRecord) adapter.getItem(position - contactsStartRow);

            if (user == null) {
                return;
            }

            Bundle args = new Bundle();
            args.putInt("user_id", user.id);
            // The chat is presented only if checkCanOpenChat allows it for these arguments.
            if (MessagesController.getInstance(currentAccount).checkCanOpenChat(args, this)) {
                presentFragment(new ChatActivity(args), false);
            }
        }
    }

    /**
     * Returns false outside the contact range so the long press is not consumed. Otherwise it
     * shows a sheet with a single Delete item and returns true.
     */
    private boolean onItemLongClick(View view, int position) {
        // Display long-press menu for special contact
        if (position < contactsStartRow || position >= contactsEndRow) {
            return false;
        }
        SpecialContactsAdapter adapter = (SpecialContactsAdapter) listView.getAdapter();
        UserRecord user = (UserRecord) adapter.getItem(position - contactsStartRow);
        if (user == null) {
            return false;
        }
        // The id is captured now so the later dialog callbacks don't depend on the row still
        // holding this contact.
        final int contactId = user.id;

        BottomSheetBuilder builder = new BottomSheetBuilder(getParentActivity());
        CharSequence[] items = new CharSequence[1];
        items[0] = LocaleController.getString("Delete", R.string.Delete);
        
        builder.setItems(items, (dialog, which) -> {
            onContactDeleteSelected(contactId, dialog, which);
        });
        
        showDialog(builder.create());
        return true;
    }

    /**
     * Item 0 is the only item in the sheet. It asks for confirmation, and on OK removes the
     * contact's preference and reloads, so the rows after it shift up.
     */
    private void onContactDeleteSelected(final int contactId, DialogInterface dialog, int which) {
        if (which == 0) {
            AlertDialogBuilder builder = new AlertDialogBuilder(getParentActivity());
            builder.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
            builder.setMessage(LocaleController.getString("AreYouSure", R.string.AreYouSure));
            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    String key = "specific_c" + contactId;
                    if (AppSettings.hasPreference(key)) {
                        AppSettings.removePreference(key);
                    }
                    loadSpecialContacts();
                }
            });
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            showDialog(builder.create());
        }
    }

    /**
     * Fixed order: enable toggle 0, first info 1, service toggle 2, second info 3, then the
     * contacts, then the shadow. With 3 ids the contacts take rows 4 to 6, contactsEndRow is 7,
     * the shadow is 7 and rowCount is 8. With none, the contacts range is -1, the shadow is 4 and
     * rowCount is 5.
     */
    private void updateRows() {
        rowCount = 0;

        enableRow = rowCount++;
        firstInfoRow = rowCount++;
        enableServiceRow = rowCount++;
        secondInfoRow = rowCount++;

        if (!specialContactIds.isEmpty()) {
            contactsStartRow = rowCount;
            rowCount += specialContactIds.size();
            contactsEndRow = rowCount;
        } else {
            contactsStartRow = -1;
            contactsEndRow = -1;
        }

        shadowRow = rowCount++;

        // The adapter is still null when onFragmentCreate calls this before createView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only attached children are updated; cells scrolled off screen get fresh data when they are
     * bound again.
     */
    private void updateVisibleCells(int mask) {
        if (listView == null) {
            return;
        }
        int count = listView.getChildCount();
        for (int a = 0; a < count; a++) {
            View child = listView.getChildAt(a);
            if (child instanceof SpecialContactCell) {
                SpecialContactCell cell = (SpecialContactCell) child;
                cell.updateInfo(mask);
            }
        }
    }

    @Override
    public boolean onFragmentCreate() {
        // Row indices are ready before any view exists; the contacts themselves are loaded later
        // in createView and onResume.
        updateRows();
        getNotificationCenter().addObserver(this, NotificationCenter.updateInterfaces);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        // Removes the observer added in onFragmentCreate so no notifications arrive after
        // destruction.
        getNotificationCenter().removeObserver(this, NotificationCenter.updateInterfaces);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so contacts added or removed on other screens show up.
        loadSpecialContacts();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Reacts only when an avatar, name or status bit is set, and passes the mask on so each
        // cell can decide whether its own data changed.
        if (id == NotificationCenter.updateInterfaces) {
            int mask = (Integer) args[0];
            if ((mask & MessagesController.UPDATE_MASK_AVATAR) != 0 || (mask & MessagesController.UPDATE_MASK_NAME) != 0 || (mask & MessagesController.UPDATE_MASK_STATUS) != 0) {
                updateVisibleCells(mask);
            }
        }
    }

    /**
     * Returns at once when the fragment has no activity. It builds an unpadded bottom sheet with a
     * vertical layout whose header reads the cell's current name followed by the localized
     * "Settings".
     */
    private void showSettingsSheet(SpecialContactCell cell) {
        if (getParentActivity() == null) {
            return;
        }

        Activity parentActivity = getParentActivity();
        BottomSheetBuilder builder = new BottomSheetBuilder(parentActivity);
        builder.setApplyTopPadding(false);
        builder.setApplyBottomPadding(false);
        
        // Create custom view for the bottom sheet
        LinearLayout linearLayout = new LinearLayout(parentActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        
        // Title
        FrameLayout titleContainer = new FrameLayout(parentActivity);
        linearLayout.addView(titleContainer);
        HeaderCell headerCell = new HeaderCell(parentActivity, Theme.key_dialogTextBlue2, 23, 15, false);
        headerCell.setText(cell.nameView.getText().toString() + " " + LocaleController.getString("Settings", R.string.Settings));
        titleContainer.addView(headerCell);
    }

    /**
     * Reads the fragment's row fields and id list directly. View types: 0 toggle, 1 info text, 2
     * shadow, 3 contact.
     */
    private class SpecialContactsAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;

        public SpecialContactsAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public int getItemCount() {
            return rowCount;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Only the two toggles and the contact rows react to touches; the info and shadow rows
            // do not.
            int position = holder.getAdapterPosition();
            return position == enableRow || position == enableServiceRow || 
                   (position >= contactsStartRow && position < contactsEndRow);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                    view = new TextCheckCell(context);
                    view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                    break;
                case 1:
                    view = new TextInfoCell(context);
                    view.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider, Theme.key_windowBackgroundGrayShadow));
                    break;
                case 2:
                    view = new ShadowSectionCell(context);
                    break;
                case 3:
                    view = new SpecialContactCell(context);
                    view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                    break;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        /**
         * Does the same as the fragment's confirmation path: it removes the key if present and
         * reloads the rows.
         */
        private void deleteContact(int contactId, DialogInterface dialog, int which) {
            String key = "specific_c" + contactId;
            if (AppSettings.hasPreference(key)) {
                AppSettings.removePreference(key);
            }
            loadSpecialContacts();
        }

        /**
         * Shown from a cell's delete icon and built with the adapter's context; the deletion
         * happens only after OK.
         */
        private void showDeleteDialog(int contactId, View view) {
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
            builder.setMessage(LocaleController.getString("AreYouSureDeleteThisChat", R.string.AreYouSureDeleteThisChat));
            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialog, which) -> {
                deleteContact(contactId, dialog, which);
            });
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            showDialog(builder.create());
        }

        private void showSettings(SpecialContactCell cell, View view) {
            showSettingsSheet(cell);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0:
                    TextCheckCell textCheckCell = (TextCheckCell) holder.itemView;
                    if (position == enableRow) {
                        textCheckCell.setTextAndCheck("Enable special contact", AppSettings.enableSpecialContact, false);
                    } else if (position == enableServiceRow) {
                        textCheckCell.setTextAndCheck("Enable special contact service", AppSettings.enableSpecialContactService, false);
                    }
                    break;
                case 1:
                    TextInfoCell textInfoCell = (TextInfoCell) holder.itemView;
                    if (position == firstInfoRow) {
                        textInfoCell.setText("For add special contact click on + button.\nShow notification when your special contact is online,\noffline, read your message, ...");
                    } else if (position == secondInfoRow) {
                        textInfoCell.setText("Enable service if want to working special contacts when app closed.\nNote: this feature drains your battery charge.");
                    }
                    break;
                case 2:
                    if (position == shadowRow) {
                        holder.itemView.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider_bottom, Theme.key_windowBackgroundGrayShadow));
                    }
                    break;
                case 3:
                    SpecialContactCell cell = (SpecialContactCell) holder.itemView;
                    // The id comes from the list, but the user may be absent from the cache, in
                    // which case bind receives null.
                    int contactId = specialContactIds.get(position - contactsStartRow);
                    UserRecord user = MessagesController.getInstance(currentAccount).getUser(contactId);
                    // Every contact row draws a divider except the last one.
                    cell.bind(user, position != contactsEndRow - 1);
                    
                    // The listeners are set again on each bind, because cells are reused for other
                    // contacts. Delete goes by the id, which is there even when the user is not.
                    cell.setOnDeleteClickListener(v -> showDeleteDialog(contactId, v));
                    // Wired to the cell so the settings sheet is titled with this cell's current
                    // name.
                    cell.setOnSettingsClickListener(v -> showSettings(cell, v));
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == enableRow || position == enableServiceRow) {
                return 0;
            } else if (position == firstInfoRow || position == secondInfoRow) {
                return 1;
            } else if (position == shadowRow) {
                return 2;
            } else if (position >= contactsStartRow && position < contactsEndRow) {
                return 3;
            }
            return 4;
        }

        public Object getItem(int index) {
            // Returns the cached user for the id at this index, or whatever getUser yields when
            // the user is not cached.
            return MessagesController.getInstance(currentAccount).getUser(specialContactIds.get(index));
        }
    }

    /**
     * A fixed 74dp row with an avatar, name, status and delete and settings icons, mirrored for
     * RTL. It caches the last photo, the status expiry and the shown name so that updateInfo can
     * skip redrawing when the masked data has not changed.
     */
    public static class SpecialContactCell extends FrameLayout {
        private BackupImageView avatarImage;
        private SimpleTextView nameView;
        private SimpleTextView statusView;
        private ImageView deleteButton;
        private ImageView settingsButton;
        private AvatarDrawable avatarDrawable;
        private boolean showDivider;
        /**
         * The offline color is also used for custom status text; the online color is used for the
         * current user and for online users.
         */
        private int offlineColor = 0xffa8a8a8;
        private int onlineColor = 0xff3b84c0;
        private int statusExpires;

        private PeerObject currentPeer;
        /**
         * Account taken from the selected account when the cell is built, and used for all status
         * lookups.
         */
        private int accountId = UserConfig.selectedAccount;

        private ProfilePhoto lastPhoto;
        private CharSequence customName;
        private CharSequence customStatus;

        private String displayName;

        public SpecialContactCell(Context context) {
            super(context);
            avatarDrawable = new AvatarDrawable();
            avatarImage = new BackupImageView(context);
            avatarImage.setRoundRadius(AndroidUtilities.dp(24));
            addView(avatarImage, LayoutHelper.createFrame(48, 48, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : 17, 8, LocaleController.isRTL ? 17 : 0, 0));

            nameView = new SimpleTextView(context);
            nameView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            nameView.setTextSize(17);
            nameView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
            addView(nameView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 28 : 78, 11.5f, LocaleController.isRTL ? 78 : 28, 0));

            statusView = new SimpleTextView(context);
            statusView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
            statusView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteValueText));
            statusView.setTextSize(14);
            statusView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
            addView(statusView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, LocaleController.isRTL ? 28 : 78, 34.5f, LocaleController.isRTL ? 78 : 28, 0));
                      
            deleteButton = new ImageView(context);
            deleteButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon), PorterDuff.Mode.MULTIPLY));
            deleteButton.setImageResource(R.drawable.msg_delete);
            deleteButton.setScaleType(ImageView.ScaleType.CENTER);
            addView(deleteButton, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, LocaleController.isRTL ? 80 : 0, 0, LocaleController.isRTL ? 0 : 80, 0));
            
            settingsButton = new ImageView(context);
            settingsButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon), PorterDuff.Mode.MULTIPLY));
            settingsButton.setImageResource(R.drawable.menu_settings);
            settingsButton.setScaleType(ImageView.ScaleType.CENTER);
            addView(settingsButton, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, LocaleController.isRTL ? 15 : 0, 0, LocaleController.isRTL ? 0 : 15, 0));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width is taken from the parent exactly, and height is forced to 74dp whatever the
            // children need.
            super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(74), MeasureSpec.EXACTLY));
        }
        
        // Method to set delete button click listener 
        public void setOnDeleteClickListener(View.OnClickListener listener) {
            if (deleteButton != null) {
                deleteButton.setOnClickListener(listener);
            }
        }
        
        // Method to set settings button click listener
        public void setOnSettingsClickListener(View.OnClickListener listener) {
            if (settingsButton != null) {
                settingsButton.setOnClickListener(listener);
            }
        }

        /**
         * Clears the custom texts, stores the user and forces a full refresh with mask 0. With a
         * null user, the texts and avatar are emptied and updateInfo returns early.
         * setWillNotDraw(!divider) lets onDraw be skipped when there is no divider to draw.
         */
        public void bind(UserRecord user, boolean divider) {
            if (user == null) {
                customStatus = null;
                customName = null;
                currentPeer = null;
                nameView.setText("");
                statusView.setText("");
                avatarImage.setImageDrawable(null);
            }
            
            customStatus = null;
            customName = null;
            currentPeer = user;
            updateInfo(0);

            showDivider = divider;
            setWillNotDraw(!divider);
        }

        /**
         * Mask 0 always refreshes. Otherwise the cell redraws only if a masked field differs from
         * the cache: the avatar by photo presence or its b and c fields, the status by its expires
         * value, and the name only when the shown name came from user data. The checks stop at the
         * first change found.
         */
        public void updateInfo(int mask) {
            if (currentPeer == null) {
                return;
            }
            
            UserRecord user = null;
            Chat chat = null;
            ProfilePhoto photo = null;

            if (currentPeer instanceof UserRecord) {
                user = (UserRecord) currentPeer;
                UserPhotoInfo photoInfo = user.photo;
                if (photoInfo != null) {
                    photo = photoInfo.profilePhoto;
                }
            } else {
                chat = (Chat) currentPeer;
                ChatPhotoInfo chatPhotoInfo = chat.photo;
                if (chatPhotoInfo != null) {
                    photo = chatPhotoInfo.profilePhoto;
                }
            }
            
            String newName = null;
            boolean changed = false;

            if (mask != 0) {
                if ((mask & MessagesController.UPDATE_MASK_AVATAR) != 0) {
                    // A change means the photo was removed, added, or is still present but differs
                    // in b or c.
                    if (lastPhoto != null && photo == null ||
                        lastPhoto == null && photo != null ||
                        lastPhoto != null && photo != null && (lastPhoto.b != photo.b || lastPhoto.c != photo.c)) {
                        changed = true;
                    }
                }

                if (user != null && !changed && (mask & MessagesController.UPDATE_MASK_STATUS) != 0) {
                    UserStatus status = user.status;
                    // A missing status counts as 0, which matches the cache after a user without a
                    // status.
                    int newStatus = status != null ? status.expires : 0;
                    if (newStatus != statusExpires) {
                        changed = true;
                    }
                }

                // displayName is null while a custom name is shown, so name updates never override
                // a custom name.
                if (!changed && customName == null && displayName != null && (mask & MessagesController.UPDATE_MASK_NAME) != 0) {
                    newName = user != null ? UserObject.getUserName(user) : chat.title;
                    if (!newName.equals(displayName)) {
                        changed = true;
                    }
                }
                
                if (!changed) {
                    return;
                }
            }

            // The shown photo is the baseline that the next avatar mask is compared with.
            lastPhoto = photo;
            if (user != null) {
                avatarDrawable.setInfo(user);
                UserStatus status = user.status;
                if (status != null) {
                    statusExpires = status.expires;
                } else {
                    statusExpires = 0;
                }
            } else {
                avatarDrawable.setInfo(chat);
            }

            // A custom name takes precedence and clears displayName, which turns off later name
            // checks.
            CharSequence newDisplayName = customName;
            if (newDisplayName != null) {
                displayName = null;
                nameView.setText(newDisplayName);
            } else {
                if (user != null) {
                    // Reuses the name already computed during the mask check to avoid looking it
                    // up twice.
                    if (newName == null) {
                        newName = UserObject.getUserName(user);
                    }
                } else {
                    if (newName == null) {
                        newName = chat.title;
                    }
                }
                displayName = newName;
                nameView.setText(displayName);
            }

            // Set status text
            if (customStatus != null) {
                statusView.setTextColor(offlineColor);
                statusView.setText(customStatus);
            } else {
                if (user != null) {
                    // The account's own user is always shown as online.
                    if (user.id == UserConfig.getInstance(accountId).getClientUserId()) {
                        statusView.setTextColor(onlineColor);
                        statusView.setText(LocaleController.getString("Online", R.string.Online));
                    } else {
                        UserStatus status = user.status;
                        // Offline when there is no status or it expired by server time, and the
                        // user is not in onlinePrivacy. For example, expires 1000 at time 1200
                        // gives the grey formatted status.
                        if ((status == null || status.expires <= ConnectionsManager.getInstance(accountId).getCurrentTime()) && !MessagesController.getInstance(accountId).onlinePrivacy.containsKey(user.id)) {
                            statusView.setTextColor(offlineColor);
                            statusView.setText(LocaleController.formatUserStatus(accountId, user));
                        } else {
                            statusView.setTextColor(onlineColor);
                            statusView.setText(LocaleController.getString("Online", R.string.Online));
                        }
                    }
                }
            }

            // avatarDrawable was filled from the peer above; user is null when the peer is a chat.
            avatarImage.setForUserOrChat(user, avatarDrawable);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (showDivider) {
                // The divider lies on the bottom pixel row and starts 60dp in from the start edge,
                // mirrored in RTL.
                canvas.drawLine(AndroidUtilities.dp(LocaleController.isRTL ? 0 : 60), getHeight() - 1, getMeasuredWidth() - AndroidUtilities.dp(LocaleController.isRTL ? 60 : 0), getHeight() - 1, Theme.dividerPaint);
            }
        }
    }
}
