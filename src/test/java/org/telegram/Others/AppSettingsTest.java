package org.telegram.Others;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * The same preferences file AppSettings writes its toggles to, as the assertions read from it.
     */
    private static SharedPreferences myconfig() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myconfig", Context.MODE_PRIVATE);
    }

    @Test
    public void toggleChangesFieldAndStoresItUnderTheLoadedKey() {
        boolean before = AppSettings.mainMenuSpecialContact;
        AppSettings.toggleMainMenuSpecialContact();
        assertEquals(!before, AppSettings.mainMenuSpecialContact);
        assertEquals(!before, myconfig().getBoolean("mainMenuSpecialContact", before));
        // Toggled back, so the stored value ends as it started.
        AppSettings.toggleMainMenuSpecialContact();
    }

    @Test
    public void chatSortItemsAndFilterPositionsLoadBackTheSame() throws Exception {
        ArrayList<AppSettings.ChatSortItem> items = AppSettings.getChatSortItems();
        AppSettings.ChatSortItem first = items.get(0);
        first.enabled = false;
        // Moves the first item to the end, so the round trip must keep both the order and the
        // enabled flags.
        items.add(items.remove(0));
        ArrayList<String> saved = new ArrayList<>();
        for (AppSettings.ChatSortItem item : items) {
            // All fields of an item joined into one string, so any field lost on reload shows up
            // as a mismatch.
            saved.add(item.title + item.iconRes + item.iconFilledRes + item.countType + item.countLimit + item.enabled + item.id);
        }
        AppSettings.saveChatSortItems();
        AppSettings.loadChatSortItems();
        ArrayList<String> loaded = new ArrayList<>();
        for (AppSettings.ChatSortItem item : AppSettings.getChatSortItems()) {
            loaded.add(item.title + item.iconRes + item.iconFilledRes + item.countType + item.countLimit + item.enabled + item.id);
        }
        assertEquals(saved, loaded);
        // Only the first item was disabled, so this expects every other item to load as enabled.
        assertEquals(saved.size() - 1, AppSettings.chatSortEnabledCount);

        AppSettings.loadFilterPositions();
        AppSettings.putFilterPosition(new AppSettings.FilterPosition(7, 2));
        AppSettings.putFilterPosition(new AppSettings.FilterPosition(3, 5));
        // Clears the in-memory map and resets the private loaded flag, so the next load reads the
        // stored values back.
        AppSettings.filterPositions.clear();
        Field loadedFlag = AppSettings.class.getDeclaredField("filterPositionsLoaded");
        loadedFlag.setAccessible(true);
        loadedFlag.setBoolean(null, false);
        AppSettings.loadFilterPositions();
        assertEquals(2, AppSettings.filterPositions.size());
        // Keyed by the first constructor argument, with position taken from the second.
        assertEquals(2, AppSettings.filterPositions.get(7).position);
        assertEquals(5, AppSettings.filterPositions.get(3).position);
    }
}
