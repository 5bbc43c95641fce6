package org.telegram.Others;

import org.telegram.ui.ActionBar.BaseFragment;

/** The default bodies of DialogSorter.Delegate's methods, for delegates that keep them. */
public class DialogSorterDelegateDefaults {

    /** The picker offers no music list, so by default nothing opens. */
    public static void defaultStartMusicSelectActivity(DialogSorter.Delegate delegate, BaseFragment parentFragment) {
    }
}
