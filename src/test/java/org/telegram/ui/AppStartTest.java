/*
 * Starts the app and checks three things. The first screen is the chat list with its title. The
 * whole window renders to a PNG with real pixels. The first image button in the action bar opens
 * the side drawer, whose header shows the signed-in user's name and phone, and the fragment stack
 * stays at one.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.Others.Cells.DrawerUserCell;
import org.telegram.Screens;
import org.telegram.ui.ActionBar.ActionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * NATIVE graphics makes decor.draw paint real pixels into the bitmap, which Robolectric's legacy
 * graphics mode does not do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Also the README's start: writes the first screen to target/start.png. */
    @Test
    public void startShowsChatListAndMainMenuButtonOpensSideMenuWithTheUser() throws Exception {
        LaunchActivity activity = Screens.start();
        assertTrue(activity.actionBarLayout.getLastFragment() instanceof DialogsActivity);
        View decor = activity.getWindow().getDecorView();
        ActionBar actionBar = Screens.find(decor, ActionBar.class);
        assertTrue(Screens.texts(actionBar, false).contains("Messenger"));

        // The size comes from the decor view's laid-out bounds after setup; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory. The mkdirs result is ignored, so an
        // existing folder is fine.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertFalse(activity.drawerLayoutContainer.isDrawerOpened());
        // The first visible ImageView found depth first in the action bar is taken to be the
        // main-menu button.
        Screens.find(actionBar, ImageView.class).performClick();
        assertTrue(activity.drawerLayoutContainer.isDrawerOpened());
        DrawerUserCell header = Screens.find(activity.drawerLayoutContainer, DrawerUserCell.class);
        assertTrue(Screens.texts(header, false).containsAll(Arrays.asList("Robin Vale", "+15550100")));
        // Opening the drawer pushes no fragment.
        assertEquals(1, activity.actionBarLayout.fragmentsStack.size());
    }
}
