/*
 * Builds an emoji and sticker settings screen as one list whose rows are driven by integer
 * position fields. rebuildRows, run from onFragmentCreate, numbers the visible rows and sets
 * hidden ones to -1. EmojiAdapter reads the same fields to pick each row's cell type and bind it
 * from AppSettings and SharedConfig. handleItemClick compares the tapped position against those
 * fields to flip the matching setting and update the checkbox in place. The sticker size row is an
 * inner EmojiSizeView that writes AppSettings.stickerSize while it is dragged, and a menu action
 * restores defaults.
 */
package org.telegram.Others;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.Others.Cells.EmojiPreviewCell;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.AlertDialog2;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.SeekBarView;
import org.telegram.ui.StickersActivity;

public class EmojiSettingsActivity extends BaseFragment {

    private RecyclerListView recyclerView;
    private LinearLayoutManager layoutManager;

    private EmojiAdapter adapter;
    /**
     * Number of list rows produced by rebuildRows; each *Pos field below holds a row index in
     * 0..rowCount-1, or -1 for a row that is not shown, which no adapter position can equal.
     */
    private int rowCount;
    private int systemEmojiHeaderPos;
    private int systemEmojiRowPos;
    private int bigEmojiRowPos;
    private int stickersTabRowPos;
    private int dividerPos;
    private int stickerSizeHeaderPos;
    private int sizeViewPos;
    private int sizeDividerPos;
    private int popUpSizeRowPos;
    private int singleBigEmojiRowPos;
    private int unlimitedFavoredRowPos;
    private int dontHideStickersTabRowPos;
    private int bottomDividerPos;

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("EmojiAndStickers", R.string.EmojiAndStickers));

        if (AndroidUtilities.isTablet()) {
            actionBar.setOccupyStatusBar(false);
        }
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back button; 2 is the menu item added below, which restores sticker
                // size 14, system emoji off and large emoji on. Each toggle flips its flag, so it
                // runs only when the current value differs, and the target state is reached either
                // way.
                if (id == -1) {
                    finishFragment();
                } else if (id == 2) {
                    if (AppSettings.stickerSize != 14.0f)
                        AppSettings.setStickerSize(14.0f);
                    if (AppSettings.useSystemEmojiRow)
                        AppSettings.toggleUseSystemEmoji();
                    if (!SharedConfig.allowBigEmoji)
                        SharedConfig.toggleBigEmoji();
                    // Rebinds every row so checkboxes and labels show the restored values.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        ActionBarMenu menu = actionBar.createMenu();
        menu.addItem(2, R.drawable.ic_ab_other);

        adapter = new EmojiAdapter(context);

        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        recyclerView = new RecyclerListView(context);
        recyclerView.setVerticalScrollBarEnabled(false);
        // Predictive animations, the item animator and the layout animation are all turned off, so
        // notifyDataSetChanged and notifyItemChanged redraw rows in place without animating.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        recyclerView.setGlowColor(Theme.getColor("avatar_backgroundActionBarBlue"));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        frameLayout.addView(recyclerView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));

        View shadow = new View(context);
        shadow.setBackgroundResource(R.drawable.header_shadow_reverse);
        // Bottom gravity with a 48dp bottom margin places the shadow 48dp above the bottom edge,
        // and this translation moves it back down by the same 48dp.
        shadow.setTranslationY(AndroidUtilities.dp(48));
        frameLayout.addView(shadow, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 3, Gravity.BOTTOM | Gravity.LEFT, 0, 0, 0, 48));

        recyclerView.setOnItemClickListener((view, position) -> handleItemClick(view, position));

        return fragmentView;
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        // Fills the row positions that getItemCount, the bindings and the click handler read;
        // rebuildRows notifies the adapter only if it already exists.
        rebuildRows();
        return true;
    }

    /**
     * Dispatches a tap by matching the position against the row fields. Toggle rows flip the
     * setting, then set the checkbox from the stored value rather than negating the view, so the
     * cell matches AppSettings or SharedConfig; the instanceof check skips that update for other
     * cell types.
     */
    private void handleItemClick(View view, int position) {
        if (position == systemEmojiRowPos) {
            AppSettings.toggleUseSystemEmoji();
            if (view instanceof TextCheckCell)
                ((TextCheckCell) view).setChecked(AppSettings.useSystemEmojiRow);
        } else if (position == popUpSizeRowPos) {
            showEmojiSizeDialog();
        } else if (position == dontHideStickersTabRowPos) {
            AppSettings.toggleDontHideStickersTab();
            if (view instanceof TextCheckCell)
                ((TextCheckCell) view).setChecked(AppSettings.dontHideStickersTab);
        } else if (position == singleBigEmojiRowPos) {
            // The single big emoji switch can be turned on only while system emoji is off, and can
            // always be turned off; turning it on with system emoji active shows a short info
            // toast instead.
            if (!AppSettings.useSystemEmojiRow || AppSettings.drawSingleBigEmoji) {
                AppSettings.toggleDrawSingleBigEmoji();
                if (view instanceof TextCheckCell)
                    ((TextCheckCell) view).setChecked(AppSettings.drawSingleBigEmoji);
            } else {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity is checked inside the posted runnable because it may be
                        // gone by the time the runnable runs.
                        if (getParentActivity() != null) {
                            Toast.makeText(getParentActivity(), LocaleController.getString("EmojiBigSizeInfo", R.string.EmojiBigSizeInfo), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else if (position == unlimitedFavoredRowPos) {
            AppSettings.toggleUnlimitedFavoriteStikers();
            if (view instanceof TextCheckCell)
                ((TextCheckCell) view).setChecked(AppSettings.unlimitedFavoriteStikers);
        } else if (position == stickersTabRowPos) {
            // This row has no checkbox; it navigates to another screen instead of toggling a
            // value.
            presentFragment(new StickersActivity(0));
        } else if (position == bigEmojiRowPos) {
            SharedConfig.toggleBigEmoji();
            if (view instanceof TextCheckCell)
                ((TextCheckCell) view).setChecked(SharedConfig.allowBigEmoji);
        }
    }

    /**
     * Stores the value the dialog last held in size[0], then schedules refreshPopUpSizeRow on the
     * UI thread 500 ms later so the list row picks up the new value.
     */
    private void onSaveSizeClicked(int[] size, AlertDialog2.BottomSheetBuilder builder, View view) {
        AppSettings.setEmojiPopUpSize(size[0]);
        AndroidUtilities.runOnUIThread(this::refreshPopUpSizeRow, 500);
        builder.create().dismiss();
    }

    /**
     * Shows a bottom sheet with a live percentage label, a slider limited to 60 to 100 percent and
     * a Save button; nothing is written to AppSettings until Save is tapped.
     */
    private void showEmojiSizeDialog() {
        if (getParentActivity() == null)
            return;

        Activity context = getParentActivity();

        AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout headerFrame = new FrameLayout(context);
        linearLayout.addView(headerFrame);

        HeaderCell header = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        header.setHeight(47);
        header.setText(LocaleController.getString("EmojiPopUpSize", R.string.EmojiPopUpSize));
        headerFrame.addView(header);

        final TextView valueTextView = new TextView(context);
        valueTextView.setEnabled(true);
        valueTextView.setTypeface(Typeface.DEFAULT_BOLD);
        valueTextView.setTextColor(Theme.getColor("dialogTextBlue2"));
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        valueTextView.setAllCaps(true);

        valueTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        valueTextView.setText(String.valueOf(AppSettings.emojiPopUpSize) + "%");
        linearLayout.addView(valueTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM, 0, 10, 0, 0));

        // starts at the current size so saving without dragging keeps it
        final int[] sizeValue = new int[]{AppSettings.emojiPopUpSize};
        // sizeValue is a one-element array so the anonymous delegate can write into it and the
        // Save lambda can read it while the reference stays effectively final.
        SeekBarView sizeBar = new SeekBarView(context);
        sizeBar.setReportChanges(true);
        sizeBar.setDelegate(new SeekBarView.SeekBarViewDelegate() {
            @Override
            public void onSeekBarDrag(boolean stop, float progress) {
                int minSize = 60;
                // Maps progress 0..1 linearly onto 60..100 and rounds: progress 0.5 gives 60 + 40
                // * 0.5 = 80, shown as 80%.
                sizeValue[0] = Math.round(minSize + (100 - minSize) * progress);
                valueTextView.setText(sizeValue[0] + "%");
            }

            @Override
            public void onSeekBarPressed(boolean pressed) {
            }
        });
        int minSize = 60;
        // Inverse of the drag mapping, with 40 the width of the 60..100 range. The float cast
        // avoids integer division, so a stored 80 gives (80 - 60) / 40 = 0.5 rather than 0.
        sizeBar.setProgress((float) (AppSettings.emojiPopUpSize - minSize) / 40);
        linearLayout.addView(sizeBar, LayoutHelper.createLinear(250, 38, Gravity.CENTER_HORIZONTAL, 0, 20, 0, 20));

        TextView saveButton = new TextView(context);
        saveButton.setEnabled(true);
        saveButton.setTextColor(Theme.getColor("dialogTextBlue2"));
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        saveButton.setAllCaps(true);

        saveButton.setGravity(Gravity.CENTER_HORIZONTAL);
        saveButton.setText(LocaleController.getString("Save", R.string.Save));
        linearLayout.addView(saveButton, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM, 0, 20, 0, 20));
        saveButton.setOnClickListener(view -> onSaveSizeClicked(sizeValue, builder, view));

        builder.setCustomView(linearLayout);

        showDialog(builder.create());
    }

    private void refreshPopUpSizeRow() {
        // Rebinds only the pop-up size row so its value text shows the newly saved number.
        adapter.notifyItemChanged(popUpSizeRowPos);
    }

    /**
     * Assigns consecutive indexes in display order. On KitKat and above this gives header 0,
     * system emoji 1, large emoji 2, stickers tab 3, divider 4, sticker size header 5, size slider
     * 6, size divider 7, unlimited favorites 8, bottom divider 9, and rowCount 10. Below KitKat
     * the system emoji row is -1, every later row moves up by one, and rowCount is 9.
     */
    private void rebuildRows() {
        rowCount = 0;
        systemEmojiHeaderPos = 0;
        rowCount++;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemEmojiRowPos = rowCount++;
        } else {
            systemEmojiRowPos = -1;
        }
        bigEmojiRowPos = rowCount++;
        stickersTabRowPos = rowCount++;
        dividerPos = rowCount++;
        stickerSizeHeaderPos = rowCount++;
        sizeViewPos = rowCount++;
        sizeDividerPos = rowCount++;
        // These three rows get -1, so they are not part of the list and their branches in the
        // adapter and the click handler match no position.
        popUpSizeRowPos = -1;
        dontHideStickersTabRowPos = -1;
        singleBigEmojiRowPos = -1;
        unlimitedFavoredRowPos = rowCount++;
        bottomDividerPos = rowCount++;

        // The adapter may not exist yet when this runs from onFragmentCreate, hence the null
        // check.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Adapter whose item count and view types come entirely from the outer row fields, so it must
     * be notified whenever rebuildRows changes them.
     */
    private class EmojiAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        private EmojiAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Only toggle and navigation rows are tappable; headers, dividers and the sticker size
            // slider row return false.
            int position = holder.getAdapterPosition();
            return position == systemEmojiRowPos ||
                    position == stickersTabRowPos ||
                    position == popUpSizeRowPos ||
                    position == dontHideStickersTabRowPos ||
                    position == singleBigEmojiRowPos ||
                    position == unlimitedFavoredRowPos ||
                    position == bigEmojiRowPos;
        }

        @Override
        public int getItemCount() {
            return rowCount;
        }

        @Override
        public int getItemViewType(int position) {
            // View types: 1 header, 2 checkbox toggle, 3 divider, 4 sticker size view, 5 text row.
            // Fields set to -1 never equal a real position, so hidden rows cannot claim a type.
            if (position == systemEmojiHeaderPos || position == stickerSizeHeaderPos) {
                return 1;
            } else if (position == systemEmojiRowPos || position == dontHideStickersTabRowPos || position == singleBigEmojiRowPos || position == unlimitedFavoredRowPos || position == bigEmojiRowPos) {
                return 2;
            } else if (position == dividerPos || position == bottomDividerPos || position == sizeDividerPos) {
                return 3;
            } else if (position == sizeViewPos) {
                return 4;
            } else if (position == popUpSizeRowPos || position == stickersTabRowPos) {
                return 5;
            } else return 6;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 1:
                    view = new HeaderCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 2:
                    view = new TextCheckCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 3:
                    // Divider cells get no background color here; onBindViewHolder gives them a
                    // themed divider drawable instead.
                    view = new ShadowSectionCell(context);
                    break;
                case 4:
                    // Never bound in onBindViewHolder; the view reads AppSettings.stickerSize
                    // itself when it is measured and drawn.
                    view = new EmojiSizeView(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 5:
                    view = new TextSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                default:
                    break;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 1:
                    HeaderCell headerCell = (HeaderCell) holder.itemView;
                    if (position == systemEmojiHeaderPos)
                        headerCell.setText(LocaleController.getString("SystemEmoji", R.string.SystemEmoji));
                    else if (position == stickerSizeHeaderPos)
                        headerCell.setText(LocaleController.getString("StickerSize", R.string.StickerSize));
                    break;
                case 2:
                    TextCheckCell checkCell = (TextCheckCell) holder.itemView;
                    if (position == systemEmojiRowPos) {
                        checkCell.setTextAndValueAndCheck(LocaleController.getString("UseSystemDefaultEmoji", R.string.UseSystemDefaultEmoji),
                                LocaleController.getString("UseSystemDefaultEmojiInfo", R.string.UseSystemDefaultEmojiInfo),
                                AppSettings.useSystemEmojiRow, true, true);
                    } else if (position == dontHideStickersTabRowPos) {
                        checkCell.setTextAndValueAndCheck(LocaleController.getString("DontHideStickersTab", R.string.DontHideStickersTab),
                                LocaleController.getString("DontHideStickersTabDesc", R.string.DontHideStickersTabDesc),
                                AppSettings.dontHideStickersTab, true, true);
                    } else if (position == singleBigEmojiRowPos) {
                        checkCell.setTextAndValueAndCheck(LocaleController.getString("DrawSingleBigEmoji", R.string.DrawSingleBigEmoji),
                                LocaleController.getString("DrawSingleBigEmojiDesc", R.string.DrawSingleBigEmojiDesc),
                                AppSettings.drawSingleBigEmoji, true, true);
                    } else if (position == unlimitedFavoredRowPos) {
                        checkCell.setTextAndValueAndCheck(LocaleController.getString("UnlimitedFavoredStickers", R.string.UnlimitedFavoredStickers),
                                LocaleController.getString("UnlimitedFavoredStickersAbout", R.string.UnlimitedFavoredStickersAbout),
                                AppSettings.unlimitedFavoriteStikers, true, false);
                    } else if (position == bigEmojiRowPos) {
                        checkCell.setTextAndCheck(LocaleController.getString("LargeEmoji", R.string.LargeEmoji),
                                SharedConfig.allowBigEmoji, true);
                    }
                    break;
                case 3:
                    // The last divider uses greydivider_bottom and the others use greydivider,
                    // both looked up with the windowBackgroundGrayShadow color key.
                    holder.itemView.setBackgroundDrawable(Theme.getThemedDrawable(context,
                            position == bottomDividerPos ? R.drawable.greydivider_bottom : R.drawable.greydivider,
                            "windowBackgroundGrayShadow"));
                    break;
                case 5:
                    TextSettingsCell textCell = (TextSettingsCell) holder.itemView;
                    if (position == popUpSizeRowPos)
                        textCell.setTextAndValue(LocaleController.getString("EmojiPopUpSize", R.string.EmojiPopUpSize), String.valueOf(AppSettings.emojiPopUpSize), true);
                    else if (position == stickersTabRowPos)
                        textCell.setText(LocaleController.getString("StickersAndMasks", R.string.StickersAndMasks), false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Row combining a sticker size slider, the rounded size drawn as text at the top right, and an
     * EmojiPreviewCell below. Dragging writes the size straight to AppSettings and calls
     * invalidate, which this class extends to redraw the preview and the slider.
     */
    private class EmojiSizeView extends FrameLayout
    {
        private final SeekBarView sizeSlider;
        private final TextPaint textPaint;
        private final EmojiPreviewCell preview;

        public EmojiSizeView(Context context) {
            super(context);

            // FrameLayout skips onDraw by default; without this the size number would never be
            // painted.
            setWillNotDraw(false);

            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(AndroidUtilities.dp(16));

            sizeSlider = new SeekBarView(context);
            sizeSlider.setReportChanges(true);
            sizeSlider.setDelegate(new SeekBarView.SeekBarViewDelegate() {
                @Override
                public void onSeekBarDrag(boolean stop, float progress) {

                    //MAX SIZE == 20f
                    //MIN SIZE == 2f
                    AppSettings.setStickerSize(2.0f + progress * 18.0f);
                    EmojiSizeView.this.invalidate();

                }

                @Override
                public void onSeekBarPressed(boolean pressed) {
                }
            });
            // The 43dp right margin leaves room for the number drawn 39dp in from the right edge
            // in onDraw; the preview below starts 53dp down, past the slider's 5dp top margin and
            // 38dp height.
            addView(sizeSlider, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 38, Gravity.LEFT | Gravity.TOP, 9, 5, 43, 11));

            preview = new EmojiPreviewCell(context, resourceProvider);
            addView(preview, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 0, 53, 0, 0));
        }

        @Override
        public void invalidate() {
            super.invalidate();
            preview.invalidate();
            sizeSlider.invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            textPaint.setColor(Theme.getColor("windowBackgroundWhiteValueText"));
            // Rounds the size for display, so 11.4 shows as 11; x sits 39dp in from the right edge
            // and y is a 28dp baseline, level with the slider.
            canvas.drawText(String.valueOf(Math.round(AppSettings.stickerSize)), getMeasuredWidth() - AndroidUtilities.dp(39), AndroidUtilities.dp(28), textPaint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Syncs the slider from the stored size on each measure, so a size changed elsewhere
            // appears once the row is measured again; the default 14 gives (14 - 2) / 18 ≈ 0.667.
            sizeSlider.setProgress((AppSettings.stickerSize - 2.0f) / 18.0f);
        }
    }
}
