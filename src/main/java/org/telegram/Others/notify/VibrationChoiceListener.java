/*
 * Captures at construction the selection array, did, the preference key, the builder and the OK
 * action. On a tap it forwards them unchanged, together with the tapped view, to the shared
 * handler.
 */
package org.telegram.Others.notify;

import android.view.View;

import org.telegram.ui.ActionBar.AlertDialog3;

/** A tap on one choice of the vibration dialog: hands it to HiddenSectionSettings.onVibrationSelected. */
public class VibrationChoiceListener implements View.OnClickListener {

    /**
     * Kept by reference, so the handler works on the same array its creator holds.
     */
    private final int[] selected;
    private final long did;
    private final String key;
    private final AlertDialog3.AlertDialogBuilder builder;
    private final Runnable okRunnable;

    public VibrationChoiceListener(int[] selected, long did, String key, AlertDialog3.AlertDialogBuilder builder, Runnable okRunnable) {
        this.selected = selected;
        this.did = did;
        this.key = key;
        this.builder = builder;
        this.okRunnable = okRunnable;
    }

    @Override
    public void onClick(View v) {
        HiddenSectionSettings.onVibrationSelected(selected, did, key, builder, okRunnable, v);
    }
}
