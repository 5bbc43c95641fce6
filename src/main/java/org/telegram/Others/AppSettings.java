/*
 * Holds the app's extra preferences as public static fields backed by the private
 * SharedPreferences file "myconfig", plus two lists stored as Base64 strings: filter positions and
 * chat sort tabs. When the class loads, the field initializers run first, then the static block
 * calls loadSettings, which overwrites most fields with stored values or per-key defaults; the
 * settingsLoaded flag makes its body run at most once per process. Each toggle or set method
 * changes the in-memory field first and then commits the same value under its key, so the field
 * and the file agree once the call returns. The two lists are read lazily, rewritten whole on
 * every save, and encoded as SerializedData records whose field order must match between the read
 * and write methods. Callers read the static fields directly, and no method here notifies anyone
 * when a value changes.
 */
package org.telegram.Others;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.SerializedData;
import org.telegram.ui.ActionBar.Theme;

/**
 * Lint's ApplySharedPref warning is silenced because every write in this class ends in commit().
 * commit() blocks the calling thread until the file is written, while apply() would write in the
 * background.
 */
@SuppressLint("ApplySharedPref")
public class AppSettings {

    /**
     * Opened on the "myconfig" file at class load, the file that loadFilterPositions,
     * saveFilterPositions, loadChatSortItems and saveChatSortItems reassign this field to, so
     * putPreferenceInt, hasPreference and removePreference act on "myconfig" before and after.
     */
    public static SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE);

    /**
     * Holds false until loadSettings reads "proxyServer" (default false). toggleProxyServer is the
     * only method in this class that writes it.
     */
    public static boolean proxyServer;
    /**
     * Read from "hiddenSectionEnterWithOutPassword" with default false. No method in this class
     * writes that key back.
     */
    public static boolean hiddenSectionEnterWithOutPassword;
    /**
     * The field's implicit value is false, but loadSettings defaults the key to true, so a fresh
     * install reads true once the class has loaded.
     */
    public static boolean hiddenSectionPatternVibrate;
    /**
     * Loaded with default false. No method in this class stores it.
     */
    public static boolean hiddenSectionPatternHiddenMode;
    /**
     * Loaded from "patternSizeHiddenSection" with default 3. Nothing in this class changes it
     * after the load.
     */
    public static int patternSizeHiddenSection;
    /**
     * Becomes 6 when no key is stored. setEnterTimeInSeconds stores any int it is given, without a
     * range check.
     */
    public static int enterTimeInSeconds;
    /**
     * Becomes 0 when unset. It is written only through setAccessTypeHiddenSection.
     */
    public static int accessTypeHiddenSection;

    /**
     * The implicit value is false, but loadSettings defaults "autoSortingChat" to true, so a fresh
     * install starts with true.
     */
    public static boolean autoSortingChat;
    /**
     * Loaded with default false, so on a fresh install the first toggleFolderIconTabs call stores
     * true.
     */
    public static boolean folderIconTabs;

    /**
     * Defaults to false. It is persisted only by toggleEnableSpecialContact.
     */
    public static boolean enableSpecialContact;
    /**
     * Kept apart from enableSpecialContact: its own key, its own toggle, and the same false
     * default.
     */
    public static boolean enableSpecialContactService;

    /**
     * Implicitly false before the load, then defaulted to true by loadSettings when
     * "settingAccountShown" is absent.
     */
    public static boolean settingAccountShown;
    /**
     * The initializer 12 matches the default that loadSettings passes for "voiceChangerTranspose",
     * so with no stored key the value stays 12 before and after loading.
     */
    public static float voiceChangerTranspose = 12;

    /**
     * Both the initializer and the loadSettings default are false. Only toggleClickedOnRateButton
     * changes it.
     */
    public static boolean clickedOnRateButton = false;
    /**
     * Loaded from "showTabsOnForward" with default true, but no method in this class writes that
     * key.
     */
    public static boolean showTabsOnForward = true;
    /**
     * Defaults to false. It is flipped and stored by toggleShowSmartProxyChanger.
     */
    public static boolean showSmartProxyChanger;
    /**
     * Implicitly false until loadSettings applies its default of true for "showProxySponsor".
     */
    public static boolean showProxySponsor;
    /**
     * The 14.0f initializer equals the loadSettings default, so an unset key leaves the size at
     * 14.
     */
    public static float stickerSize = 14.0f;

    /**
     * Both the initializer and the loadSettings default are "Telegram". setBoltPath replaces the
     * value in memory and in the file together.
     */
    public static String boltPath = "Telegram";

    /**
     * Stays null until loadSettings runs, then becomes "en" if "default_translate_lang" was never
     * stored.
     */
    public static String defaultTranslateLang;
    /**
     * Read from "mt_translate_lang" with "en" as the default, like defaultTranslateLang but under
     * a separate key.
     */
    public static String mtTranslateLang;

    static {
        AndroidUtilities.isTablet();
        AndroidUtilities.isTablet();
    }

    /**
     * No method here reads or writes this flag through preferences, so it lives only in memory and
     * is false again after a restart.
     */
    public static boolean pendingChangeFlag = false;
    /**
     * Like pendingChangeFlag, it is in memory only, with no preference key in this class.
     */
    public static boolean syncFlag = false;

    /**
     * Becomes 0 when no key is stored. setVoiceChangerType stores any int unchecked.
     */
    public static int voiceChangerType = 0;
    /**
     * The initializer 3 matches the loadSettings default for "recordSpeedThickOrThin".
     */
    public static float recordSpeedThickOrThin = 3;

    /**
     * Persisted by setDownloadRunning, so a true value survives a restart and loadSettings reads
     * it back as true.
     */
    public static boolean downloadRunning = false;
    /**
     * Loaded from "copySender" with default true. No method in this class writes it.
     */
    public static boolean copySender = true;
    /**
     * Loaded from "inappVideoPlayer" with default true. No writer exists in this class.
     */
    public static boolean inappVideoPlayer = true;
    /**
     * Defaults to false. It is flipped by toggleDownloadReceiver.
     */
    public static boolean downloadReceiver = false;
    /**
     * Defaults to false, like disableWifi. Each has its own key, and the two are set
     * independently.
     */
    public static boolean enableWifi = false;
    /**
     * Stored separately from enableWifi, so both flags can be true at once as far as this class is
     * concerned.
     */
    public static boolean disableWifi = false;
    /**
     * Both the initializer and the loadSettings default are true for "downloadJustToday".
     */
    public static boolean downloadJustToday= true;
    /**
     * The clock is read once here at class load, and loadSettings reads it again as the default
     * for "downloadStarthour". With no stored key, the window starts at the time the process
     * started. For example, a start at 14:37 gives an hour of 14.
     */
    public static int downloadStartHour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    /**
     * Takes the current minute at class load. With the example above it is 37 unless
     * "downloadStartMinute" is stored.
     */
    public static int downloadStartMinute = Calendar.getInstance().get(Calendar.MINUTE);
    /**
     * Uses the same current-hour default as the start, so an unset window has equal start and end
     * times, for example 14:37 to 14:37.
     */
    public static int downloadEndHour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    /**
     * Takes the current minute, like downloadStartMinute, until "downloadEndMinute" has been
     * stored.
     */
    public static int downloadEndMinute =Calendar.getInstance().get(Calendar.MINUTE);
    /**
     * Each weekday flag defaults to true in both its initializer and loadSettings. Each one has
     * its own set method and a key spelled like the field.
     */
    public static boolean downloadSaturday = true;
    public static boolean downloadSunday = true;
    public static boolean downloadMonday = true;
    public static boolean downloadTuesday = true;
    public static boolean downloadWednesday = true;
    public static boolean downloadThursday = true;
    public static boolean downloadFriday = true;
    /**
     * toggleTypefaceB produces only 0 or 1, but loadSettings loads whatever int is stored under
     * "typefaceB".
     */
    public static int typefaceB = 0;
    /**
     * Defaults to 0. setAnimationType stores any int unchecked.
     */
    public static int animationType = 0;
    /**
     * Defaults to 0 and is written by setScreenLayout.
     */
    public static int screenLayout = 0;
    /**
     * Stored under "isRtl". setRtl is its only writer in this class.
     */
    public static boolean isRtl = false;
    /**
     * Defaults to false. Each toggleHideFloatingButtonRow call inverts it and stores the result.
     */
    public static boolean hideFloatingButtonRow = false;
    /**
     * Defaults to false and is persisted by togglePersianCalendar.
     */
    public static boolean persianCalendar = false;
    /**
     * Defaults to false, so the first toggle on a fresh install stores true.
     */
    public static boolean showUserNameInsteadOfMobile = false;
    /**
     * Loaded from "showStatusIndicator" with default true. No method in this class stores it.
     */
    public static boolean showStatusIndicator = true;
    /**
     * The initializer 1 matches the loadSettings default, which differs from
     * touchOnContactAvatar's default of 0.
     */
    public static int touchOnUserAvatar = 1;
    /**
     * Starts at 1 and is stored by setTouchOnGroupAvatar under "touchOnGroupAvatar".
     */
    public static int touchOnGroupAvatar = 1;
    /**
     * The key "useSystemEmojiRow" matches this field name, but the toggle that writes it is named
     * toggleUseSystemEmoji, without the suffix.
     */
    public static boolean useSystemEmojiRow;
    /**
     * Defaults to false and is flipped by toggleDontHideStickersTab.
     */
    public static boolean dontHideStickersTab;
    /**
     * Defaults to false and is persisted by toggleUnlimitedPinnedDialogs.
     */
    public static boolean unlimitedPinnedDialogs;
    /**
     * Defaults to false and is persisted by toggleDrawSingleBigEmoji.
     */
    public static boolean drawSingleBigEmoji;
    /**
     * The initializer 60 equals the loadSettings default for "emojiPopUpSize".
     */
    public static int emojiPopUpSize = 60;
    /**
     * The three avatar-background flags default to false and are each stored under a key spelled
     * like the field.
     */
    public static boolean avatarBackgroundDarken;
    public static boolean avatarBackgroundBlur;
    public static boolean avatarAsDrawerBackground;
    /**
     * Both the initializer and the loadSettings default are true, so the first
     * toggleActionBarShadow call stores false.
     */
    public static boolean actionBarShadow = true;
    /**
     * Defaults to true, like actionBarShadow, with its own key "tabBarShadow".
     */
    public static boolean tabBarShadow = true;
    /**
     * Persisted under "enableHiddenSection" by toggleEnableHiddenSectionRow, whose name carries a
     * suffix that this field lacks.
     */
    public static boolean enableHiddenSection = false;
    /**
     * Stored under the key "lockChatenableLockChat" rather than the field name. loadSettings and
     * toggleLockChatEnabled both use that exact spelling, so a change to either spelling must be
     * made in both places.
     */
    public static boolean lockChatEnabled = false;
    /**
     * Defaults to false and is persisted by toggleChatPreviewVibrateOnShow.
     */
    public static boolean chatPreviewVibrateOnShow = false;
    /**
     * Loaded from "quotationHistoryWasCleared" with default true. No method in this class writes
     * that key.
     */
    public static boolean quotationHistoryWasCleared = true;
    /**
     * Defaults to 0. setChatPreviewType stores any int it receives.
     */
    public static int chatPreviewType = 0;
    /**
     * Loaded with default true, with no writer in this class.
     */
    public static boolean enableChatPreview = true;
    /**
     * Every main-page icon flag defaults to true in loadSettings except
     * mainPageIconsSelectCategory and mainPageIconsMainYourProfile, which default to false.
     */
    public static boolean mainPageIconsProxyIcon = true;
    public static boolean mainPageIconsLockAppIcon = true;
    /**
     * One of the two main-page icon flags that default to false.
     */
    public static boolean mainPageIconsSelectCategory = false;
    public static boolean mainPageIconsSearchIcon = true;
    public static boolean mainPageIconsYourProfile = true;
    public static boolean mainPageIconsArchivedChatsIcon = true;
    public static boolean mainPageIconsTimeLine = true;
    public static boolean mainPageIconsDownloadManager = true;
    public static boolean mainPageIconsFileManager = true;
    /**
     * Defaults to false, unlike mainPageIconsYourProfile, which defaults to true. The two have
     * separate keys.
     */
    public static boolean mainPageIconsMainYourProfile = false;
    /**
     * Defaults to true and is persisted by toggleShowMessageBubble.
     */
    public static boolean showMessageBubble = true;
    /**
     * Defaults to true, as does vibrateWhenSwipe. They are stored separately.
     */
    public static boolean replyWithSwipe = true;
    public static boolean vibrateWhenSwipe = true;
    public static boolean showContactStatusInGroups = true;
    /**
     * Defaults to false and is persisted by toggleShowUserBio.
     */
    public static boolean showUserBio = false;
    public static boolean removeMuteUnmuteBar = false;
    /**
     * Both send-confirmation flags default to true and have their own toggles and keys.
     */
    static public boolean confirmationBeforeSendAudio = true;
    static public boolean confirmationBeforeSendVideo = true;
    /**
     * Each of the seven change-watch flags from here to unBlockedChange defaults to true and is
     * stored under a key spelled like the field.
     */
    public static boolean photoChange = true;
    public static boolean photoRemoveChange = true;
    public static boolean phoneNumberChange = true;
    public static boolean nameChange = true;
    public static boolean usernameChange = true;
    public static boolean blockedChange = true;
    public static boolean unBlockedChange = true;
    /**
     * Defaults to 0. setShowAvatarInsteadOfMenu stores any int.
     */
    public static int showAvatarInsteadOfMenu = 0;
    /**
     * None of the mainMenu flags has an initializer. loadSettings gives each a default of true
     * except mainMenuDeleteAccount, which defaults to false.
     */
    public static boolean mainMenuTurnOff;
    public static boolean mainMenuSavedMessage;
    public static boolean mainMenuNightMode;
    public static boolean mainMenuAddAccount;
    public static boolean mainMenuSpecialFeature;
    public static boolean mainMenuProxyActivity;
    public static boolean mainMenuDownloadManager;
    public static boolean mainMenuFavoriteActivity;
    public static boolean mainMenuFileManager;
    public static boolean mainMenuCategory;
    public static boolean mainMenuTimeLine;
    public static boolean mainMenuFavoriteMessage;
    public static boolean mainMenuFirstDash;
    public static boolean mainMenuNewChat;
    public static boolean mainMenuSecondDash;
    public static boolean mainMenuContact;
    public static boolean mainMenuContactChange;
    public static boolean mainMenuIdFinder;
    public static boolean mainMenuProfileMaker;
    public static boolean mainMenuSpecialContact;
    public static boolean mainMenuCall;
    public static boolean mainMenuThirdDash;
    public static boolean mainMenuSettings;
    public static boolean mainMenuXTelSettings;
    public static boolean mainMenuThemeSettings;
    public static boolean mainMenuInviteFriends;
    public static boolean mainMenuAbout;
    /**
     * The only mainMenu flag whose loadSettings default is false, so a fresh install starts with
     * it false.
     */
    public static boolean mainMenuDeleteAccount;
    public static boolean mainMenuShowAppVersion;
    public static boolean mainMenuZoom;
    public static boolean mainMenuAdditionalItem;
    public static boolean mainMenuSecondaryItem;
    /**
     * Defaults to false and is persisted by toggleIgnoreBlocked.
     */
    public static boolean ignoreBlocked;
    public static boolean messageOptionCopyPartOfText = true;
    /**
     * The dialog flags all default to true. chatSettingsDialog, copyLinkDialog, lockChatDialog and
     * addToGroupOrChannelDialog are loaded but have no toggle in this class.
     */
    public static boolean chatPreviewDialog = true;
    public static boolean chatSettingsDialog = true;
    public static boolean copyLinkDialog = true;
    public static boolean hideRowDialog = true;
    public static boolean lockChatDialog = true;
    public static boolean addToGroupOrChannelDialog = true;
    public static boolean addToHomeScreenDialog = true;
    /**
     * Defaults to 0 and is stored by setMapPreviewProvider.
     */
    public static int mapPreviewProvider = 0;
    /**
     * The initializer 80 equals the loadSettings default. setPhotoQualityRow applies no range
     * check.
     */
    public static int photoQualityRow = 80;
    /**
     * Defaults to true and is persisted by toggleShowOnlineContactRow.
     */
    public static boolean showOnlineContactRow = true;
    public static boolean keepOriginalFileName = true;
    /**
     * Defaults to 0, while the user and group avatar counterparts default to 1.
     */
    public static int touchOnContactAvatar = 0;
    /**
     * Defaults to false and is stored under "toastNotifBottomRow".
     */
    public static boolean toastNotifBottomRow = false;
    /**
     * Persisted under the key "enableToastNoticationRow", spelled differently from the field name.
     * loadSettings reads the same spelling.
     */
    public static boolean enableToastNotificationRow = false;
    /**
     * The three status flags each default to false and have their own toggle and key.
     */
    public static boolean typingStatus = false;
    public static boolean onlineStatus = false;
    public static boolean offlineStatus = false;

    /**
     * Defaults to true and is flipped by toggleShowPhotoQualityBar.
     */
    public static boolean showPhotoQualityBar = true;
    /**
     * Loaded with default false. No method here stores it.
     */
    public static boolean showSavedMessageInDialogsAChanger = false;
    /**
     * Both the initializer and the loadSettings default are true, so the first toggle stores
     * false.
     */
    public static boolean disablePhotoSideAction = true;
    /**
     * Each chatOption flag defaults to true. All except chatOptionVoiceChanger have a toggle here.
     */
    public static boolean chatOptionProxySettings = true;
    public static boolean chatOptionLockChat = true;
    public static boolean chatOptionHideChat = true;
    /**
     * Loaded from "chatOptionVoiceChanger" with default true, but no toggle in this class writes
     * it.
     */
    public static boolean chatOptionVoiceChanger = true;
    public static boolean chatOptionGoToFirstMessage = true;
    /**
     * Every messageOption flag defaults to true and is stored under a key identical to its field
     * name.
     */
    public static boolean messageOptionForwardWithOutQuot = true;
    public static boolean messageOptionForwardWithQuot = true;
    public static boolean messageOptionSpecialForward = true;
    public static boolean messageOptionTranslator = true;
    public static boolean messageOptionAddToDownloadQueue = true;
    public static boolean messageOptionSaveToCloud = true;
    public static boolean messageOptionMessageDetail = true;
    /**
     * Loaded with default true. No method in this class writes it.
     */
    public static boolean addToFavoriteDialog = true;
    public static boolean selectAllRowDialog = true;
    /**
     * Defaults to false and is persisted by toggleDontShowTypingInGroupRow.
     */
    public static boolean dontShowTypingInGroupRow = false;
    /**
     * Defaults to true in both places. The key keeps the spelling "unlimitedFavoriteStikers".
     */
    public static boolean unlimitedFavoriteStikers = true;
    /**
     * Loaded from "notShowedChangesFirstDes" with default false, with no writer in this class.
     */
    public static boolean notShowedChangesFirstDes = false;
    /**
     * Stored under "contacttypeInContactChange", with a lowercase t. Its setter and loadSettings
     * share that spelling.
     */
    public static int contactTypeInContactChange = 0;
    /**
     * Defaults to 0 and is stored by setDefaultShowTypeInContactChange.
     */
    public static int defaultShowTypeInContactChange = 0;
    /**
     * Defaults to true and is persisted by toggleSeparateMutualContacts.
     */
    public static boolean separateMutualContacts = true;
    // toast notification
    public static boolean showOnlyFavoriteRow = false;
    /**
     * Defaults to false and is persisted by toggleOverrideNotifWhenPlayingRow.
     */
    public static boolean overrideNotifWhenPlayingRow = false;
    /**
     * Resolved from the theme when the class loads. loadSettings uses the same theme lookup as its
     * default, so an unset value follows the theme active at class load, not later theme changes.
     */
    public static int toastTextColorPicker = Theme.getColor("wallet_whiteText");
    /**
     * Follows the same class-load theme rule as toastTextColorPicker, using the background theme
     * key.
     */
    public static int toastBackgroundPicker = Theme.getColor("wallet_blackText");
    /**
     * The initializer 13 equals the loadSettings default for "toastNotificationSizeRow".
     */
    public static int toastNotificationSizeRow = 13;
    /**
     * Defaults to 0 in both the initializer and loadSettings.
     */
    public static int toastNotificationMarginRow = 0;
    /**
     * Defaults to 1 in both places. setToastNotificationPositionRow stores any int.
     */
    public static int toastNotificationPositionRow = 1;
    // toast notification

    public static void putPreferenceInt(String key, int value) {
        // Writes through the static preferences field, which always points at "myconfig", and
        // commit() blocks until the write finishes. No static field is updated, so a key mirrored
        // by a field changes only in the file until loadSettings would read it in a new process.
        preferences.edit().putInt(key, value).commit();
    }

    public static boolean hasPreference(String key) {
        // Returns true for a key of any stored type, including one whose value is 0 or false. For
        // example, it returns true after putPreferenceInt("x", 0).
        return preferences.contains(key);
    }

    public static void removePreference(String key) {
        // Only the file entry is removed; any matching static field keeps its current value. In a
        // new process, loadSettings falls back to that key's default.
        preferences.edit().remove(key).commit();
    }

    public static void toggleProxyServer(){
        // The field flips before the write, so the value committed is the new one. On a fresh
        // install, false becomes true and "proxyServer" is stored as true.
        proxyServer = !proxyServer;
        // getSharedPreferences returns the same per-process instance for a given name, so this
        // writes to the store that loadSettings reads. commit()'s boolean result is ignored, so if
        // the write fails the field holds the new value while the file keeps the old one.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("proxyServer", proxyServer).commit();
    }

    public static void setEnterTimeInSeconds(int time){
        // No range check, so 0 or a negative number is stored as is and read back by loadSettings
        // on the next launch.
        enterTimeInSeconds = time;
        // The key "enterTimeInSeconds" must match the one read in loadSettings, or the stored
        // value would be ignored and the default 6 used.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("enterTimeInSeconds", enterTimeInSeconds).commit();
    }

    public static void setAccessTypeHiddenSection(int type){
        // Stores any int. When the key is absent, loadSettings later returns 0.
        accessTypeHiddenSection = type;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("accessTypeHiddenSection", accessTypeHiddenSection).commit();
    }

    public static void toggleMainMenuThemeSettings(){
        // loadSettings defaults this to true, so the first call on a fresh install stores false.
        mainMenuThemeSettings = !mainMenuThemeSettings;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuThemeSettings", mainMenuThemeSettings).commit();
    }

    public static void toggleAutoSortingChat(){
        // The loaded default is true, so the first toggle turns auto-sorting off and stores false.
        autoSortingChat = !autoSortingChat;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("autoSortingChat", autoSortingChat).commit();
    }

    public static void toggleFolderIconTabs(){
        // Starts false, so the first call stores true.
        folderIconTabs = !folderIconTabs;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("folderIconTabs", folderIconTabs).commit();
    }

    public static void toggleEnableSpecialContact(){
        // Starts false on a fresh install. Two calls leave both the field and the file back at
        // false.
        enableSpecialContact = !enableSpecialContact;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("enableSpecialContact", enableSpecialContact).commit();
    }

    public static void toggleEnableSpecialContactService(){
        // Independent of enableSpecialContact. Toggling one never changes the other.
        enableSpecialContactService = !enableSpecialContactService;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("enableSpecialContactService", enableSpecialContactService).commit();
    }

    public static void toggleSettingAccountShown(){
        // The loaded default is true, so the first call stores false.
        settingAccountShown = !settingAccountShown;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("settingAccountShown", settingAccountShown).commit();
    }

    public static void setVoiceChangerTranspose(float voiceChangerTranspose){
        // The parameter has the same name as the field, hence the class-qualified assignment. The
        // commit below writes the parameter, which holds the same value.
        AppSettings.voiceChangerTranspose = voiceChangerTranspose;
        // Stored as a float, and loadSettings reads it with getFloat. Writing it with another type
        // would make that read fail.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putFloat("voiceChangerTranspose", voiceChangerTranspose).commit();
    }

    public static void toggleClickedOnRateButton(){
        // Starts false, so one call marks it true and a second call clears it again.
        clickedOnRateButton = !clickedOnRateButton;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("clickedOnRateButton", clickedOnRateButton).commit();
    }

    public static void toggleShowSmartProxyChanger(){
        // Starts false. Each call inverts the current value and stores the result.
        showSmartProxyChanger = !showSmartProxyChanger;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("showSmartProxyChanger", showSmartProxyChanger).commit();
    }

    public static void toggleShowProxySponsor(){
        // Starts true after the load, so the first call stores false.
        showProxySponsor = !showProxySponsor;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("showProxySponsor", showProxySponsor).commit();
    }

    public static void setStickerSize(float stickerSize) {
        // Any float is accepted, with no bounds. loadSettings returns 14 only when the key is
        // absent.
        AppSettings.stickerSize = stickerSize;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putFloat("stickerSize", stickerSize).commit();
    }

    public static void setBoltPath(String path) {
        // A null path is stored as given. By the SharedPreferences.Editor contract, putString with
        // null removes the key, so the next launch would load "Telegram" while the field is null
        // for now.
        AppSettings.boltPath = path;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putString("boltPath", path).commit();
    }

    public static void setDefaultTranslateLang(String lang){
        // Saved under "default_translate_lang", not the field name. loadSettings uses the same
        // key.
        defaultTranslateLang = lang;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putString("default_translate_lang", lang).commit();
    }

    public static void setMtTranslateLang(String lang){
        // Saved under "mt_translate_lang". Passing null removes the key, and the default "en"
        // returns after a restart.
        mtTranslateLang = lang;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putString("mt_translate_lang", lang).commit();
    }

    public static void setVoiceChangerType(int type) {
        // Stores any int. loadSettings returns 0 when the key is absent.
        AppSettings.voiceChangerType = type;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("voiceChangerType", type).commit();
    }

    public static void setRecordSpeedThickOrThin(float number) {
        // Stored as a float. loadSettings uses 3 when nothing is stored.
        AppSettings.recordSpeedThickOrThin = number;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putFloat("recordSpeedThickOrThin", number).commit();
    }

    public static void setDownloadRunning(boolean downloadRunning){
        // The parameter has the same name as the field, hence AppSettings.downloadRunning on the
        // left. The commit stores the parameter's value.
        AppSettings.downloadRunning = downloadRunning;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("downloadRunning", downloadRunning).commit();
    }
    public static void toggleDownloadReceiver(){
        // Starts false, so the first call stores true.
        downloadReceiver = !downloadReceiver;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("downloadReceiver", downloadReceiver).commit();
    }
    public static void setEnableWifi(boolean enableWifi){
        // Sets and stores the value given rather than inverting it. disableWifi is left untouched.
        AppSettings.enableWifi = enableWifi;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("enableWifi", enableWifi).commit();
    }
    public static void setDisableWifi(boolean disableWifi){
        // Sets only this flag. enableWifi is not cleared when this one is set.
        AppSettings.disableWifi = disableWifi;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("disableWifi", disableWifi).commit();
    }
    public static void setDownloadJustToday(boolean downloadJustToday){
        // Defaults to true on a fresh install. The stored value replaces that default on later
        // launches.
        AppSettings.downloadJustToday = downloadJustToday;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("downloadJustToday", downloadJustToday).commit();
    }
    public static void setDownloadStartHour(int downloadStartHour){
        // No check that the hour lies between 0 and 23. Any int is kept.
        AppSettings.downloadStartHour = downloadStartHour;
        // The key "downloadStarthour" uses a lowercase h, matching the read in loadSettings.
        // Changing only one of the two spellings would lose the stored hour.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("downloadStarthour", downloadStartHour).commit();
    }
    public static void setDownloadStartMinute(int downloadStartMinute){
        AppSettings.downloadStartMinute = downloadStartMinute;
        // Stored under "downloadStartMinute", spelled like the field, with no range check.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("downloadStartMinute", downloadStartMinute).commit();
    }
    public static void setDownloadEndHour(int downloadEndHour){
        AppSettings.downloadEndHour = downloadEndHour;
        // The key "downloadEndhour" also uses a lowercase h, matching loadSettings.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("downloadEndhour", downloadEndHour).commit();
    }
    public static void setDownloadEndMinute(int downloadEndMinute){
        AppSettings.downloadEndMinute = downloadEndMinute;
        // Stored under "downloadEndMinute". No check against the start time is made here.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("downloadEndMinute", downloadEndMinute).commit();
    }
    public static void setDownloadSaturday(boolean downloadSaturday){
        // Sets and stores the given value. The other six weekday flags are unaffected.
        AppSettings.downloadSaturday =downloadSaturday;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("downloadSaturday", downloadSaturday).commit();
    }
    public static void setDownloadSunday(boolean downloadSunday){
        AppSettings.downloadSunday = downloadSunday;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("downloadSunday", downloadSunday).commit();
    }
    public static void setDownloadMonday(boolean downloadMonday){
        AppSettings.downloadMonday = downloadMonday;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("downloadMonday", downloadMonday).commit();
    }
    public static void setDownloadTuesday(boolean downloadTuesday){
        AppSettings.downloadTuesday = downloadTuesday;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("downloadTuesday", downloadTuesday).commit();
    }
    public static void setDownloadWednesday(boolean downloadWednesday){
        AppSettings.downloadWednesday = downloadWednesday;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("downloadWednesday", downloadWednesday).commit();
    }
    public static void setDownloadThursday(boolean downloadThursday){
        AppSettings.downloadThursday = downloadThursday;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("downloadThursday", downloadThursday).commit();
    }
    public static void setDownloadFriday(boolean downloadFriday){
        AppSettings.downloadFriday = downloadFriday;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("downloadFriday", downloadFriday).commit();
    }
    public static void toggleTypefaceB(){
        // 0 becomes 1 and any other value becomes 0. For example, a stored 2 becomes 0 and then
        // alternates between 1 and 0.
        typefaceB = typefaceB == 0 ? 1 : 0;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("typefaceB", typefaceB).commit();
    }
    public static void setAnimationType(int type) {
        // Stores any int. loadSettings returns 0 when the key is absent.
        animationType = type;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("animationType", type).commit();
    }
    public static void setScreenLayout(int value){
        // Stores any int under "screenLayout".
        screenLayout = value;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("screenLayout", value).commit();
    }
    public static void setRtl(boolean rtl) {
        // Stored under "isRtl" rather than the parameter name. loadSettings reads the same key.
        isRtl = rtl;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("isRtl", rtl).commit();
    }
    public static void toggleHideFloatingButtonRow() {
        // Starts false, so the first call stores true.
        hideFloatingButtonRow = !hideFloatingButtonRow;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("hideFloatingButtonRow", hideFloatingButtonRow).commit();
    }
    public static void togglePersianCalendar(){
        persianCalendar = !persianCalendar;
        // Starts false on a fresh install.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("persianCalendar", persianCalendar).commit();
    }

    public static void toggleShowUserNameInsteadOfMobile(){
        showUserNameInsteadOfMobile = !showUserNameInsteadOfMobile;
        // Starts false, so the first call stores true.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("showUserNameInsteadOfMobile", showUserNameInsteadOfMobile).commit();
    }

    public static void toggleUseSystemEmoji(){
        useSystemEmojiRow = !useSystemEmojiRow;
        // The key carries the "Row" suffix, like the field, even though this method's name does
        // not.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("useSystemEmojiRow", useSystemEmojiRow).commit();
    }

    public static void toggleDontHideStickersTab(){
        dontHideStickersTab = !dontHideStickersTab;
        // Starts false on a fresh install, so the first call stores true.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("dontHideStickersTab", dontHideStickersTab).commit();
    }

    public static void toggleDrawSingleBigEmoji(){
        drawSingleBigEmoji = !drawSingleBigEmoji;
        // Starts false, so the first call stores true.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("drawSingleBigEmoji", drawSingleBigEmoji).commit();
    }

    public static void setEmojiPopUpSize(int emojiPopUpSize){
        // The parameter has the same name as the field, hence AppSettings.emojiPopUpSize. Any int
        // is stored.
        AppSettings.emojiPopUpSize = emojiPopUpSize;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("emojiPopUpSize", emojiPopUpSize).commit();
    }

    public static void toggleUnlimitedPinnedDialogs(){
        // Starts false, so the first call stores true.
        unlimitedPinnedDialogs = !unlimitedPinnedDialogs;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("unlimitedPinnedDialogs", unlimitedPinnedDialogs).commit();
    }

    public static void toggleMediaPreview(){
        // The field is declared below this method, which is fine for a static field. It starts
        // true, so the first call stores false.
        mediaPreview = !mediaPreview;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mediaPreview", mediaPreview).commit();
    }
    /**
     * Static initializers run in textual order, so this true is assigned before the static block
     * that calls loadSettings, which then overwrites it with the stored value.
     */
    public static boolean mediaPreview = true;

    public static void toggleDisablePhotoSideAction(){
        // Starts true, so the first call stores false.
        disablePhotoSideAction = !disablePhotoSideAction;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("disablePhotoSideAction", disablePhotoSideAction).commit();
    }

    public static void setShowAvatarInsteadOfMenu(int showAvatarInsteadOfMenu){
        // The parameter has the same name as the field, hence the class-qualified assignment. Any
        // int is stored.
        AppSettings.showAvatarInsteadOfMenu = showAvatarInsteadOfMenu;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("showAvatarInsteadOfMenu", showAvatarInsteadOfMenu).commit();
    }

    public static void toggleAvatarBackgroundDarken(){
        // Independent of avatarBackgroundBlur, so both can be true at once here.
        avatarBackgroundDarken = !avatarBackgroundDarken;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("avatarBackgroundDarken", avatarBackgroundDarken).commit();
    }

    public static void toggleAvatarBackgroundBlur(){
        // Starts false, so the first call stores true.
        avatarBackgroundBlur = !avatarBackgroundBlur;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("avatarBackgroundBlur", avatarBackgroundBlur).commit();
    }

    public static void toggleAvatarAsDrawerBackground(){
        // Starts false, so the first call stores true.
        avatarAsDrawerBackground = !avatarAsDrawerBackground;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("avatarAsDrawerBackground", avatarAsDrawerBackground).commit();
    }

    public static void toggleActionBarShadow(){
        // Starts true after the load, so the first call stores false.
        actionBarShadow = !actionBarShadow;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("actionBarShadow", actionBarShadow).commit();
    }

    public static void toggleTabBarShadow() {
        // Starts true, so the first call stores false.
        tabBarShadow = !tabBarShadow;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("tabBarShadow", tabBarShadow).commit();
    }

    public static void toggleEnableHiddenSectionRow() {
        // Stored under "enableHiddenSection", without this method's "Row" suffix.
        enableHiddenSection = !enableHiddenSection;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("enableHiddenSection", enableHiddenSection).commit();
    }

    public static void toggleChatPreviewVibrateOnShow() {
        // Starts false, so the first call stores true.
        chatPreviewVibrateOnShow = !chatPreviewVibrateOnShow;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("chatPreviewVibrateOnShow", chatPreviewVibrateOnShow).commit();
    }

    public static void toggleMainMenuTurnOff(){
        // loadSettings defaults every mainMenu flag to true except mainMenuDeleteAccount. So on a
        // fresh install, the first call to this or any sibling except toggleMainMenuDeleteAccount
        // stores false.
        mainMenuTurnOff = !mainMenuTurnOff;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuTurnOff", mainMenuTurnOff).commit();
    }

    public static void toggleMainMenuSavedMessage(){
        // Starts true after the load, so the first call stores false.
        mainMenuSavedMessage = !mainMenuSavedMessage;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuSavedMessage", mainMenuSavedMessage).commit();
    }

    public static void toggleMainMenuNightMode(){
        // Starts true, so the first call stores false.
        mainMenuNightMode = !mainMenuNightMode;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuNightMode", mainMenuNightMode).commit();
    }

    public static void toggleMainMenuAddAccount(){
        // Starts true, so the first call stores false.
        mainMenuAddAccount = !mainMenuAddAccount;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuAddAccount", mainMenuAddAccount).commit();
    }

    public static void toggleMainMenuSpecialFeature(){
        // Starts true, so the first call stores false.
        mainMenuSpecialFeature = !mainMenuSpecialFeature;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuSpecialFeature", mainMenuSpecialFeature).commit();
    }

    public static void toggleMainMenuProxyActivity(){
        // Starts true, so the first call stores false.
        mainMenuProxyActivity = !mainMenuProxyActivity;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuProxyActivity", mainMenuProxyActivity).commit();
    }

    public static void toggleMainMenuDownloadManager(){
        // Starts true, so the first call stores false.
        mainMenuDownloadManager = !mainMenuDownloadManager;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuDownloadManager", mainMenuDownloadManager).commit();
    }

    public static void toggleMainMenuFavoriteActivity(){
        // Starts true, so the first call stores false.
        mainMenuFavoriteActivity = !mainMenuFavoriteActivity;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuFavoriteActivity", mainMenuFavoriteActivity).commit();
    }

    public static void toggleMainMenuFileManager(){
        // Starts true, so the first call stores false.
        mainMenuFileManager = !mainMenuFileManager;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuFileManager", mainMenuFileManager).commit();
    }

    public static void toggleMainMenuCategory(){
        // Starts true, so the first call stores false.
        mainMenuCategory = !mainMenuCategory;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuCategory", mainMenuCategory).commit();
    }

    public static void toggleMainMenuTimeLine(){
        // Starts true, so the first call stores false.
        mainMenuTimeLine = !mainMenuTimeLine;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuTimeLine", mainMenuTimeLine).commit();
    }

    public static void toggleMainMenuFavoriteMessage(){
        // Starts true, so the first call stores false.
        mainMenuFavoriteMessage = !mainMenuFavoriteMessage;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuFavoriteMessage", mainMenuFavoriteMessage).commit();
    }

    public static void toggleMainMenuFirstDash(){
        // Starts true, so the first call stores false.
        mainMenuFirstDash = !mainMenuFirstDash;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuFirstDash", mainMenuFirstDash).commit();
    }

    public static void toggleMainMenuNewChat(){
        // Starts true, so the first call stores false.
        mainMenuNewChat = !mainMenuNewChat;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuNewChat", mainMenuNewChat).commit();
    }

    public static void toggleMainMenuSecondDash(){
        // Starts true, so the first call stores false.
        mainMenuSecondDash = !mainMenuSecondDash;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuSecondDash", mainMenuSecondDash).commit();
    }


    public static void toggleMainMenuContact(){
        // Starts true, so the first call stores false.
        mainMenuContact = !mainMenuContact;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuContact", mainMenuContact).commit();
    }

    public static void toggleMainMenuContactChange(){
        // Starts true, so the first call stores false.
        mainMenuContactChange = !mainMenuContactChange;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuContactChange", mainMenuContactChange).commit();
    }

    public static void toggleMainMenuIdFinder(){
        // Starts true, so the first call stores false.
        mainMenuIdFinder = !mainMenuIdFinder;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuIdFinder", mainMenuIdFinder).commit();
    }

    public static void toggleMainMenuProfileMaker(){
        // Starts true, so the first call stores false.
        mainMenuProfileMaker = !mainMenuProfileMaker;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuProfileMaker", mainMenuProfileMaker).commit();
    }

    public static void toggleMainMenuSpecialContact(){
        // Starts true, so the first call stores false.
        mainMenuSpecialContact = !mainMenuSpecialContact;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuSpecialContact", mainMenuSpecialContact).commit();
    }

    public static void toggleMainMenuCall(){
        // Starts true, so the first call stores false.
        mainMenuCall = !mainMenuCall;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuCall", mainMenuCall).commit();
    }

    public static void toggleMainMenuThirdDash(){
        // Starts true, so the first call stores false.
        mainMenuThirdDash = !mainMenuThirdDash;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuThirdDash", mainMenuThirdDash).commit();
    }

    public static void toggleMainMenuSettings(){
        // Starts true, so the first call stores false.
        mainMenuSettings = !mainMenuSettings;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuSettings", mainMenuSettings).commit();
    }

    public static void toggleMainMenuXTelSettings(){
        // Starts true, so the first call stores false.
        mainMenuXTelSettings = !mainMenuXTelSettings;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuXTelSettings", mainMenuXTelSettings).commit();
    }

    public static void toggleMainMenuInviteFriends(){
        // Starts true, so the first call stores false.
        mainMenuInviteFriends = !mainMenuInviteFriends;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuInviteFriends", mainMenuInviteFriends).commit();
    }

    public static void toggleMainMenuAbout(){
        // Starts true, so the first call stores false.
        mainMenuAbout = !mainMenuAbout;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuAbout", mainMenuAbout).commit();
    }

    public static void toggleMainMenuDeleteAccount(){
        // The only mainMenu toggle whose first call on a fresh install stores true, because
        // loadSettings defaults this key to false.
        mainMenuDeleteAccount = !mainMenuDeleteAccount;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuDeleteAccount", mainMenuDeleteAccount).commit();
    }

    public static void toggleMainMenuShowAppVersion(){
        // Starts true, so the first call stores false.
        mainMenuShowAppVersion = !mainMenuShowAppVersion;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuShowAppVersion", mainMenuShowAppVersion).commit();
    }

    public static void toggleMainMenuZoom(){
        // Starts true, so the first call stores false.
        mainMenuZoom = !mainMenuZoom;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuZoom", mainMenuZoom).commit();
    }

    public static void toggleMainMenuAdditionalItem(){
        // Starts true, so the first call stores false.
        mainMenuAdditionalItem = !mainMenuAdditionalItem;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuAdditionalItem", mainMenuAdditionalItem).commit();
    }

    public static void toggleMainMenuSecondaryItem(){
        // Starts true, so the first call stores false.
        mainMenuSecondaryItem = !mainMenuSecondaryItem;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainMenuSecondaryItem", mainMenuSecondaryItem).commit();
    }

    public static void toggleShowMessageBubble(){
        // Starts true, so the first call stores false.
        showMessageBubble = !showMessageBubble;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("showMessageBubble", showMessageBubble).commit();
    }

    public static void toggleReplyWithSwipe() {
        // Starts true, so the first call stores false.
        replyWithSwipe = !replyWithSwipe;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("replyWithSwipe", replyWithSwipe).commit();
    }

    public static void toggleIgnoreBlocked() {
        // Starts false, so the first call stores true.
        ignoreBlocked= !ignoreBlocked;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("ignoreBlocked", ignoreBlocked).commit();
    }

    public static void toggleVibrateWhenSwipe() {
        // Starts true, so the first call stores false.
        vibrateWhenSwipe = !vibrateWhenSwipe;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("vibrateWhenSwipe", vibrateWhenSwipe).commit();
    }

    public static void toggleShowContactStatusInGroups() {
        // Starts true, so the first call stores false.
        showContactStatusInGroups = !showContactStatusInGroups;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("showContactStatusInGroups", showContactStatusInGroups).commit();
    }

    public static void toggleShowUserBio() {
        // Starts false, so the first call stores true.
        showUserBio = !showUserBio;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("showUserBio", showUserBio).commit();
    }

    public static void toggleRemoveMuteUnmuteBar() {
        // Starts false, so the first call stores true.
        removeMuteUnmuteBar = !removeMuteUnmuteBar;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("removeMuteUnmuteBar", removeMuteUnmuteBar).commit();
    }
    public static void toggleConfirmationBeforeSendAudio() {
        // Independent of the video confirmation flag. Each has its own key.
        confirmationBeforeSendAudio = !confirmationBeforeSendAudio;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("confirmationBeforeSendAudio", confirmationBeforeSendAudio).commit();
    }
    public static void toggleConfirmationBeforeSendVideo() {
        // Starts true, so the first call stores false.
        confirmationBeforeSendVideo = !confirmationBeforeSendVideo;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("confirmationBeforeSendVideo", confirmationBeforeSendVideo).commit();
    }

    public static void togglePhotoChange() {
        // Each change-watch flag starts true, so its first toggle stores false.
        photoChange = !photoChange;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("photoChange", photoChange).commit();
    }

    public static void togglePhotoRemoveChange() {
        // Starts true, so the first call stores false.
        photoRemoveChange = !photoRemoveChange;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("photoRemoveChange", photoRemoveChange).commit();
    }

    public static void togglePhoneNumberChange() {
        // Starts true, so the first call stores false.
        phoneNumberChange = !phoneNumberChange;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("phoneNumberChange", phoneNumberChange).commit();
    }

    public static void toggleNameChange() {
        // Starts true, so the first call stores false.
        nameChange = !nameChange;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("nameChange", nameChange).commit();
    }

    public static void toggleUsernameChange() {
        // Starts true, so the first call stores false.
        usernameChange = !usernameChange;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("usernameChange", usernameChange).commit();
    }

    public static void toggleBlockedChange() {
        // Independent of unBlockedChange. Each has its own key.
        blockedChange = !blockedChange;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("blockedChange", blockedChange).commit();
    }

    public static void toggleUnBlockedChange() {
        // Starts true, so the first call stores false.
        unBlockedChange = !unBlockedChange;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("unBlockedChange", unBlockedChange).commit();
    }

    public static void toggleSelectAllRowDialog() {
        // Starts true, so the first call stores false.
        selectAllRowDialog = !selectAllRowDialog;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("selectAllRowDialog", selectAllRowDialog).commit();
    }

    public static void toggleChatPreviewDialog() {
        // Starts true, so the first call stores false.
        chatPreviewDialog = !chatPreviewDialog;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("chatPreviewDialog", chatPreviewDialog).commit();
    }

    public static void toggleHideRowDialog() {
        // Starts true, so the first call stores false.
        hideRowDialog = !hideRowDialog;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("hideRowDialog", hideRowDialog).commit();
    }

    public static void toggleLockChatEnabled() {
        // Starts false, so the first call stores true.
        lockChatEnabled = !lockChatEnabled;
        // Writes "lockChatenableLockChat", the same key loadSettings reads, not a key named after
        // the field.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("lockChatenableLockChat", lockChatEnabled).commit();
    }

    public static void toggleAddToHomeScreenDialog() {
        // Starts true, so the first call stores false.
        addToHomeScreenDialog = !addToHomeScreenDialog;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("addToHomeScreenDialog", addToHomeScreenDialog).commit();
    }

    public static void setChatPreviewType(int type) {
        // Stores any int. loadSettings returns 0 when the key is absent.
        AppSettings.chatPreviewType = type;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("chatPreviewType", type).commit();
    }

    public static void toggleMainPageIconsProxyIcon() {
        // Starts true, so the first call stores false.
        mainPageIconsProxyIcon = !mainPageIconsProxyIcon;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainPageIconsProxyIcon", mainPageIconsProxyIcon).commit();
    }

    public static void toggleMainPageIconsLockAppIcon() {
        // Starts true, so the first call stores false.
        mainPageIconsLockAppIcon = !mainPageIconsLockAppIcon;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainPageIconsLockAppIcon", mainPageIconsLockAppIcon).commit();
    }

    public static void toggleMainPageIconsSelectCategory() {
        // One of the two main-page icons that start false, so the first call stores true.
        mainPageIconsSelectCategory = !mainPageIconsSelectCategory;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainPageIconsSelectCategory", mainPageIconsSelectCategory).commit();
    }

    public static void toggleMainPageIconsSearchIcon() {
        // Starts true, so the first call stores false.
        mainPageIconsSearchIcon = !mainPageIconsSearchIcon;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainPageIconsSearchIcon", mainPageIconsSearchIcon).commit();
    }

    public static void toggleMainPageIconsYourProfile() {
        // Starts true, so the first call stores false.
        mainPageIconsYourProfile = !mainPageIconsYourProfile;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainPageIconsYourProfile", mainPageIconsYourProfile).commit();
    }

    public static void toggleMainPageIconsArchivedChatsIcon() {
        // Starts true, so the first call stores false.
        mainPageIconsArchivedChatsIcon = !mainPageIconsArchivedChatsIcon;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainPageIconsArchivedChatsIcon", mainPageIconsArchivedChatsIcon).commit();
    }

    public static void toggleMainPageIconsTimeLine() {
        // Starts true, so the first call stores false.
        mainPageIconsTimeLine = !mainPageIconsTimeLine;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainPageIconsTimeLine", mainPageIconsTimeLine).commit();
    }

    public static void toggleMainPageIconsDownloadManager() {
        // Starts true, so the first call stores false.
        mainPageIconsDownloadManager = !mainPageIconsDownloadManager;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainPageIconsDownloadManager", mainPageIconsDownloadManager).commit();
    }

    public static void toggleMainPageIconsFileManager() {
        // Starts true, so the first call stores false.
        mainPageIconsFileManager = !mainPageIconsFileManager;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainPageIconsFileManager", mainPageIconsFileManager).commit();
    }

    public static void toggleMainPageIconsMainYourProfile() {
        // Starts false, so the first call stores true, the opposite of
        // toggleMainPageIconsYourProfile.
        mainPageIconsMainYourProfile = !mainPageIconsMainYourProfile;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("mainPageIconsMainYourProfile", mainPageIconsMainYourProfile).commit();
    }

    public static void toggleChatOptionProxySettings() {
        // Starts true, so the first call stores false.
        chatOptionProxySettings = !chatOptionProxySettings;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("chatOptionProxySettings", chatOptionProxySettings).commit();
    }

    public static void toggleChatOptionLockChat() {
        // Starts true, so the first call stores false.
        chatOptionLockChat = !chatOptionLockChat;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("chatOptionLockChat", chatOptionLockChat).commit();
    }

    public static void toggleChatOptionHideChat() {
        // Starts true, so the first call stores false.
        chatOptionHideChat = !chatOptionHideChat;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("chatOptionHideChat", chatOptionHideChat).commit();
    }

    public static void toggleChatOptionGoToFirstMessage() {
        // Starts true, so the first call stores false.
        chatOptionGoToFirstMessage = !chatOptionGoToFirstMessage;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("chatOptionGoToFirstMessage", chatOptionGoToFirstMessage).commit();
    }

    public static void toggleMessageOptionCopyPartOfText() {
        // Starts true, so the first call stores false.
        messageOptionCopyPartOfText = !messageOptionCopyPartOfText;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("messageOptionCopyPartOfText", messageOptionCopyPartOfText).commit();
    }

    public static void toggleMessageOptionForwardWithQuot() {
        // Independent of the without-quote flag. Both can be false at once here.
        messageOptionForwardWithQuot = !messageOptionForwardWithQuot;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("messageOptionForwardWithQuot", messageOptionForwardWithQuot).commit();
    }

    public static void toggleMessageOptionForwardWithOutQuot() {
        // Starts true, so the first call stores false.
        messageOptionForwardWithOutQuot = !messageOptionForwardWithOutQuot;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("messageOptionForwardWithOutQuot", messageOptionForwardWithOutQuot).commit();
    }

    public static void toggleMessageOptionSpecialForward() {
        // Starts true, so the first call stores false.
        messageOptionSpecialForward = !messageOptionSpecialForward;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("messageOptionSpecialForward", messageOptionSpecialForward).commit();
    }

    public static void toggleMessageOptionTranslator() {
        // Starts true, so the first call stores false.
        messageOptionTranslator = !messageOptionTranslator;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("messageOptionTranslator", messageOptionTranslator).commit();
    }

    public static void toggleMessageOptionAddToDownloadQueue() {
        // Starts true, so the first call stores false.
        messageOptionAddToDownloadQueue = !messageOptionAddToDownloadQueue;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("messageOptionAddToDownloadQueue", messageOptionAddToDownloadQueue).commit();
    }

    public static void toggleMessageOptionSaveToCloud() {
        // Starts true, so the first call stores false.
        messageOptionSaveToCloud = !messageOptionSaveToCloud;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("messageOptionSaveToCloud", messageOptionSaveToCloud).commit();
    }

    public static void toggleMessageOptionMessageDetail() {
        // Starts true, so the first call stores false.
        messageOptionMessageDetail = !messageOptionMessageDetail;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("messageOptionMessageDetail", messageOptionMessageDetail).commit();
    }

    public static void setMapPreviewProvider(int provider) {
        // Stores any int. loadSettings returns 0 when the key is absent.
        AppSettings.mapPreviewProvider = provider;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("mapPreviewProvider", provider).commit();
    }

    public static void setPhotoQualityRow(int quality) {
        // No range check. For example, 150 or -1 is stored and loaded back as is.
        AppSettings.photoQualityRow = quality;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("photoQualityRow", quality).commit();
    }

    public static void toggleShowPhotoQualityBar() {
        // Starts true, so the first call stores false.
        showPhotoQualityBar = !showPhotoQualityBar;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("showPhotoQualityBar", showPhotoQualityBar).commit();
    }

    public static void toggleShowOnlineContactRow() {
        // Starts true, so the first call stores false.
        showOnlineContactRow = !showOnlineContactRow;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("showOnlineContactRow", showOnlineContactRow).commit();
    }

    public static void toggleKeepOriginalFileName() {
        // Starts true, so the first call stores false.
        keepOriginalFileName = !keepOriginalFileName;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("keepOriginalFileName", keepOriginalFileName).commit();
    }

    public static void setTouchOnContactAvatar(int number) {
        // Stores any int. Its unset default is 0, while user and group avatars default to 1.
        AppSettings.touchOnContactAvatar = number;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("touchOnContactAvatar", number).commit();
    }

    public static void setTouchOnUserAvatar(int number) {
        // Stores any int. loadSettings returns 1 when the key is absent.
        AppSettings.touchOnUserAvatar = number;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("touchOnUserAvatar", number).commit();
    }

    public static void setTouchOnGroupAvatar(int number) {
        // Stores any int. loadSettings returns 1 when the key is absent.
        AppSettings.touchOnGroupAvatar = number;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("touchOnGroupAvatar", number).commit();
    }

    public static void toggleToastNotifBottomRow() {
        // Starts false, so the first call stores true.
        toastNotifBottomRow = !toastNotifBottomRow;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("toastNotifBottomRow", toastNotifBottomRow).commit();
    }

    public static void toggleEnableToastNotificationRow() {
        // Starts false, so the first call stores true.
        enableToastNotificationRow = !enableToastNotificationRow;
        // The key is spelled "enableToastNoticationRow", the same spelling loadSettings reads.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("enableToastNoticationRow", enableToastNotificationRow).commit();
    }

    public static void toggleTypingStatus() {
        // Each of the three status toggles starts false, so its first call stores true.
        typingStatus = !typingStatus;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("typingStatus", typingStatus).commit();
    }

    public static void toggleOnlineStatus() {
        // Starts false, so the first call stores true.
        onlineStatus = !onlineStatus;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("onlineStatus", onlineStatus).commit();
    }

    public static void toggleOfflineStatus() {
        // Starts false, so the first call stores true.
        offlineStatus = !offlineStatus;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("offlineStatus", offlineStatus).commit();
    }

    public static void toggleShowOnlyFavoriteRow() {
        // Starts false, so the first call stores true.
        showOnlyFavoriteRow = !showOnlyFavoriteRow;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("showOnlyFavoriteRow", showOnlyFavoriteRow).commit();
    }

    public static void toggleOverrideNotifWhenPlayingRow() {
        // Starts false, so the first call stores true.
        overrideNotifWhenPlayingRow = !overrideNotifWhenPlayingRow;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("overrideNotifWhenPlayingRow", overrideNotifWhenPlayingRow).commit();
    }

    public static void setToastTextColorPicker(int color) {
        // Once stored, the color no longer follows the theme default that loadSettings would
        // otherwise use.
        AppSettings.toastTextColorPicker = color;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("toastTextColorPicker", color).commit();
    }

    public static void setToastBackgroundPicker(int color) {
        // Storing a color here overrides the theme-derived default, as with
        // setToastTextColorPicker.
        AppSettings.toastBackgroundPicker = color;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("toastBackgroundPicker", color).commit();
    }

    public static void setToastNotificationSizeRow(int size) {
        // No range check. loadSettings returns 13 when the key is absent.
        AppSettings.toastNotificationSizeRow = size;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("toastNotificationSizeRow", size).commit();
    }

    public static void setToastNotificationMarginRow(int margin) {
        // No range check. loadSettings returns 0 when the key is absent.
        AppSettings.toastNotificationMarginRow = margin;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("toastNotificationMarginRow", margin).commit();
    }

    public static void setToastNotificationPositionRow(int position) {
        // No range check. loadSettings returns 1 when the key is absent.
        AppSettings.toastNotificationPositionRow = position;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("toastNotificationPositionRow", position).commit();
    }

    public static void toggleDontShowTypingInGroupRow() {
        // Starts false, so the first call stores true.
        dontShowTypingInGroupRow = !dontShowTypingInGroupRow;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("dontShowTypingInGroupRow", dontShowTypingInGroupRow).commit();
    }

    public static void toggleUnlimitedFavoriteStikers() {
        // Starts true, so the first call stores false.
        unlimitedFavoriteStikers = !unlimitedFavoriteStikers;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("unlimitedFavoriteStikers", unlimitedFavoriteStikers).commit();
    }

    public static void setContactTypeInContactChange(int type) {
        // The parameter and the field differ only in letter case from the stored key.
        AppSettings.contactTypeInContactChange = type;
        // Writes "contacttypeInContactChange", with a lowercase t, the same key loadSettings
        // reads.
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("contacttypeInContactChange", type).commit();
    }

    public static void setDefaultShowTypeInContactChange(int type) {
        // Stores any int. loadSettings returns 0 when the key is absent.
        AppSettings.defaultShowTypeInContactChange = type;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putInt("defaultShowTypeInContactChange", type).commit();
    }

    public static void toggleSeparateMutualContacts() {
        // Starts true, so the first call stores false.
        separateMutualContacts = !separateMutualContacts;
        ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE).edit().putBoolean("separateMutualContacts", separateMutualContacts).commit();
    }

    // menu sort lists
    public static class FilterPosition {
        /**
         * Used as the key in the filterPositions SparseArray, so two entries with the same id
         * cannot coexist there.
         */
        public int id;
        /**
         * Stored and restored as a plain int. No method here checks that positions are unique or
         * contiguous.
         */
        public int position;

        /**
         * Keeps both values as given, with no validation.
         */
        public FilterPosition(int id, int position) {
            this.id = id;
            this.position = position;
        }

        @Override
        public String toString() {
            // Produces, for example, "FilterPos{id=7, pos=2}" for id 7 and position 2.
            return "FilterPos{" +
                    "id=" + id +
                    ", pos=" + position +
                    '}';
        }
    }

    /**
     * Holds one entry of the chat sort list. saveChatSortItems writes its fields in the order
     * title, iconRes, iconFilledRes, countType, countLimit, enabled, id, and loadChatSortItems
     * reads them back in that same order.
     */
    public static class ChatSortItem {
        /**
         * For default items, this is the localized text resolved when the class loaded. Saving
         * persists that text, so it does not follow later locale changes.
         */
        public String title;
        public int iconRes;
        public int iconFilledRes;
        public int countType;
        public int countLimit;
        public int id;
        public boolean enabled;

        /**
         * Leaves title null, every int at 0 and enabled false.
         */
        public ChatSortItem() {
        }

        /**
         * enabled comes before id in the parameter list, matching the order in the stored record,
         * so loadChatSortItems can pass its reads straight through.
         */
        public ChatSortItem(String title, int iconRes, int iconFilledRes, int countType, int countLimit, boolean enabled, int id) {
            this.title = title;
            this.iconRes = iconRes;
            this.iconFilledRes = iconFilledRes;
            this.countType = countType;
            this.countLimit = countLimit;
            this.id = id;
            this.enabled = enabled;
        }
    }

    /**
     * Must stay equal to the "myconfig" literal used by every setter and by loadSettings, or the
     * lists and the scalar settings would end up in different files.
     */
    private static String prefsName = "myconfig";
    /**
     * Set by loadFilterPositions before decoding, so later calls return at once even if the stored
     * string was missing.
     */
    private static boolean filterPositionsLoaded;
    /**
     * Read and set only inside the lock in loadSettings.
     */
    private static boolean settingsLoaded;

    /**
     * Null until loadFilterPositions runs, so putFilterPosition and saveFilterPositions need that
     * call first. Entries are keyed by FilterPosition.id.
     */
    public static SparseArray<FilterPosition> filterPositions;

    /**
     * Built at class load with titles from LocaleController in the locale active then. The ids run
     * from 100 to 105, with Unread (100) last in array order. loadChatSortItems copies these
     * references into the list, so editing a loaded default item also edits this array entry.
     */
    public static ChatSortItem // used when no list has been saved yet
            defaultChatSortItems[] = {
            new ChatSortItem(LocaleController.getString("Users", R.string.Users), R.drawable.ime_filter_icon_user, R.drawable.ime_filter_icon_user_filled, 2, 2,  true, 101),
            new ChatSortItem(LocaleController.getString("Groups", R.string.Groups), R.drawable.ime_filter_icon_users, R.drawable.ime_filter_icon_users_filled, 3, 3,  true, 102),
            new ChatSortItem(LocaleController.getString("Channels", R.string.Channels), R.drawable.ime_filter_icon_channel, R.drawable.ime_filter_icon_channel_filled, 4, 4,  true, 103),
            new ChatSortItem(LocaleController.getString("Bots", R.string.Bots), R.drawable.ime_filter_icon_bot, R.drawable.ime_filter_icon_bot_filled, 5, 5,  true, 104),
            new ChatSortItem(LocaleController.getString("ChannelAdmin", R.string.ChannelAdmin), R.drawable.actions_addadmin, R.drawable.ic_filter_admin_filled, 6, 6,  true, 105),
            new ChatSortItem(LocaleController.getString("Unread", R.string.Unread), R.drawable.ime_filter_icon_bubble_point, R.drawable.ime_filter_icon_bubble_point_filled, 1, 1,  true, 100)
    };
    /**
     * Never reassigned. loadChatSortItems clears and refills this same list, so a reference
     * obtained from getChatSortItems sees each reload.
     */
    private static ArrayList<ChatSortItem> chatSortItems = new ArrayList<>();
    /**
     * The number of items with enabled set after the last loadChatSortItems. It is 6 when the
     * default list is used, because each default is created enabled.
     */
    public static int chatSortEnabledCount;

    public static ArrayList<ChatSortItem> getChatSortItems() {
        // An empty list triggers a load on every call, so a saved list of zero items is decoded
        // again from preferences each time.
        if (chatSortItems == null || chatSortItems.isEmpty()) loadChatSortItems();
        // Returns the live list, not a copy. Changes made by callers are what saveChatSortItems
        // later writes.
        return chatSortItems;
    }

    /**
     * Must be declared above the static block that calls loadSettings. Static initializers run in
     * order, and synchronizing on a null lock would throw a NullPointerException during class
     * initialization.
     */
    private static final Object lock = new Object();

    // settings are read once when the class is loaded
    static {
        // Runs after every field initializer above it, so the loaded values replace those initial
        // values. A field with an initializer declared below this block would overwrite its loaded
        // value again.
        loadSettings();
    }

    /**
     * Copies each persisted scalar into its static field, using the same default as the field's
     * initializer in most cases. The lock makes concurrent first calls load once. After
     * settingsLoaded is true, later calls return without rereading, so values changed in the file
     * by other code are not picked up until the process restarts.
     */
    public static void loadSettings() {
        synchronized (lock) {
        if (settingsLoaded) return;

        // This local variable hides the static preferences field, which this method therefore
        // leaves unchanged.
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("myconfig", Activity.MODE_PRIVATE);
        proxyServer = preferences.getBoolean("proxyServer", false);
        preferences.getBoolean("patternLockHiddenSection", false);
        hiddenSectionEnterWithOutPassword = preferences.getBoolean("hiddenSectionEnterWithOutPassword", false);
        preferences.getBoolean("hiddenSectionShowFullPageInput", false);
        hiddenSectionPatternVibrate = preferences.getBoolean("hiddenSectionPatternVibrate", true);
        hiddenSectionPatternHiddenMode = preferences.getBoolean("hiddenSectionPatternHiddenMode", false);
        preferences.getBoolean("hiddenSectionHideWrongPattern", false);
        preferences.getBoolean("hiddenSectionShowInForward", false);
        preferences.getBoolean("hiddenSectionShowNotification", false);
        // The pattern grid size defaults to 3 when nothing is stored.
        patternSizeHiddenSection = preferences.getInt("patternSizeHiddenSection",3);
        enterTimeInSeconds = preferences.getInt("enterTimeInSeconds",6);
        accessTypeHiddenSection = preferences.getInt("accessTypeHiddenSection",0);

        autoSortingChat = preferences.getBoolean("autoSortingChat", true);
        folderIconTabs = preferences.getBoolean("folderIconTabs", false);
        preferences.getBoolean("sortUserFolder", true);
        preferences.getBoolean("sortGroupFolder",  true);
        preferences.getBoolean("sortChannelFolder", true);
        preferences.getBoolean("sortBotFolder", true);
        preferences.getBoolean("sortAdminFolder", true);
        preferences.getBoolean("sortFavFolder", false);

        enableSpecialContact = preferences.getBoolean("enableSpecialContact", false);
        enableSpecialContactService = preferences.getBoolean("enableSpecialContactService", false);
        settingAccountShown = preferences.getBoolean("settingAccountShown", true);
        // Read with getFloat because setVoiceChangerTranspose writes a float. Reading a stored int
        // here would throw a ClassCastException.
        voiceChangerTranspose = preferences.getFloat("voiceChangerTranspose", 12);
        preferences.getBoolean("unReadChatCounter", false);
        clickedOnRateButton = preferences.getBoolean("clickedOnRateButton", false);
        showTabsOnForward = preferences.getBoolean("showTabsOnForward", true);
        preferences.getInt("memberFilterType", 0);
        showSmartProxyChanger = preferences.getBoolean("showSmartProxyChanger", false);
        showProxySponsor = preferences.getBoolean("showProxySponsor", true);
        stickerSize = preferences.getFloat("stickerSize", 14);
        // With no stored path, this becomes "Telegram", the same as the initializer.
        boltPath = preferences.getString("boltPath", "Telegram");
        // Both translation languages fall back to "en" when their keys are absent.
        defaultTranslateLang = preferences.getString("default_translate_lang", "en");
        mtTranslateLang = preferences.getString("mt_translate_lang", "en");
        voiceChangerType = preferences.getInt("voiceChangerType", 0);
        recordSpeedThickOrThin = preferences.getFloat("recordSpeedThickOrThin", 3);
        preferences.getFloat("recordModulation", 5);
        downloadRunning= preferences.getBoolean("downloadRunning", false);
        copySender= preferences.getBoolean("copySender", true);
        inappVideoPlayer= preferences.getBoolean("inappVideoPlayer", true);
        downloadReceiver= preferences.getBoolean("downloadReceiver", false);
        enableWifi= preferences.getBoolean("enableWifi", false);
        disableWifi= preferences.getBoolean("disableWifi", false);
        downloadJustToday= preferences.getBoolean("downloadJustToday", true);
        // The Calendar is read again here, so an unset start hour equals the hour at which the
        // class loaded. The key "downloadStarthour" matches setDownloadStartHour's spelling.
        downloadStartHour = preferences.getInt("downloadStarthour", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        downloadStartMinute = preferences.getInt("downloadStartMinute", Calendar.getInstance().get(Calendar.MINUTE));
        // The key "downloadEndhour" uses a lowercase h, like setDownloadEndHour.
        downloadEndHour= preferences.getInt("downloadEndhour", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        downloadEndMinute= preferences.getInt("downloadEndMinute", Calendar.getInstance().get(Calendar.MINUTE));
        downloadSaturday= preferences.getBoolean("downloadSaturday", true);
        downloadSunday= preferences.getBoolean("downloadSunday", true);
        downloadMonday= preferences.getBoolean("downloadMonday", true);
        downloadTuesday= preferences.getBoolean("downloadTuesday", true);
        downloadWednesday= preferences.getBoolean("downloadWednesday", true);
        downloadThursday= preferences.getBoolean("downloadThursday", true);
        downloadFriday= preferences.getBoolean("downloadFriday", true);
        // Any stored int is kept, even though toggleTypefaceB produces only 0 or 1.
        typefaceB = preferences.getInt("typefaceB", 0);
        animationType = preferences.getInt("animationType", 0);
        screenLayout = preferences.getInt("screenLayout", 0);
        isRtl = preferences.getBoolean("isRtl", false);
        hideFloatingButtonRow = preferences.getBoolean("hideFloatingButtonRow", false);
        persianCalendar = preferences.getBoolean("persianCalendar", false);
        showUserNameInsteadOfMobile = preferences.getBoolean("showUserNameInsteadOfMobile", false);
        showStatusIndicator = preferences.getBoolean("showStatusIndicator", true);
        touchOnUserAvatar = preferences.getInt("touchOnUserAvatar", 1);
        touchOnGroupAvatar = preferences.getInt("touchOnGroupAvatar", 1);
        avatarBackgroundDarken = preferences.getBoolean("avatarBackgroundDarken", false);
        avatarBackgroundBlur = preferences.getBoolean("avatarBackgroundBlur", false);
        avatarAsDrawerBackground =preferences.getBoolean("avatarAsDrawerBackground", false);
        unlimitedPinnedDialogs =preferences.getBoolean("unlimitedPinnedDialogs", false);
        // Overwrites the true initializer of mediaPreview, which ran earlier even though it is
        // declared below its toggle.
        mediaPreview = preferences.getBoolean("mediaPreview", true);
        showSavedMessageInDialogsAChanger = preferences.getBoolean("showSavedMessageInDialogsAChanger",  false);
        showAvatarInsteadOfMenu = preferences.getInt("showAvatarInsteadOfMenu", 0);
        actionBarShadow = preferences.getBoolean("actionBarShadow", true);
        tabBarShadow = preferences.getBoolean("tabBarShadow", true);
        chatPreviewVibrateOnShow = preferences.getBoolean("chatPreviewVibrateOnShow", false);
        quotationHistoryWasCleared = preferences.getBoolean("quotationHistoryWasCleared", true);
        chatPreviewType = preferences.getInt("chatPreviewType", 0);
        enableChatPreview = preferences.getBoolean("enableChatPreview", true);
        addToFavoriteDialog = preferences.getBoolean("addToFavoriteDialog", true);
        selectAllRowDialog = preferences.getBoolean("selectAllRowDialog", true);
        chatPreviewDialog = preferences.getBoolean("chatPreviewDialog", true);
        chatSettingsDialog = preferences.getBoolean("chatSettingsDialog", true);
        copyLinkDialog = preferences.getBoolean("copyLinkDialog", true);
        hideRowDialog = preferences.getBoolean("hideRowDialog", true);
        lockChatDialog = preferences.getBoolean("lockChatDialog", true);
        addToGroupOrChannelDialog = preferences.getBoolean("addToGroupOrChannelDialog", true);
        addToHomeScreenDialog = preferences.getBoolean("addToHomeScreenDialog", true);
        mainPageIconsProxyIcon = preferences.getBoolean("mainPageIconsProxyIcon", true);
        mainPageIconsLockAppIcon = preferences.getBoolean("mainPageIconsLockAppIcon", true);
        mainPageIconsSelectCategory = preferences.getBoolean("mainPageIconsSelectCategory", false);
        mainPageIconsSearchIcon = preferences.getBoolean("mainPageIconsSearchIcon", true);
        preferences.getBoolean("mainPageIconsMoreIcon", true);
        mainPageIconsYourProfile = preferences.getBoolean("mainPageIconsYourProfile", true);
        mainPageIconsArchivedChatsIcon = preferences.getBoolean("mainPageIconsArchivedChatsIcon", true);
        mainPageIconsTimeLine = preferences.getBoolean("mainPageIconsTimeLine", true);
        mainPageIconsDownloadManager = preferences.getBoolean("mainPageIconsDownloadManager", true);
        mainPageIconsFileManager  = preferences.getBoolean("mainPageIconsFileManager", true);
        mainPageIconsMainYourProfile = preferences.getBoolean("mainPageIconsMainYourProfile", false);
        useSystemEmojiRow = preferences.getBoolean("useSystemEmojiRow", false);
        dontHideStickersTab = preferences.getBoolean("dontHideStickersTab", false);
        drawSingleBigEmoji = preferences.getBoolean("drawSingleBigEmoji", false);
        emojiPopUpSize = preferences.getInt("emojiPopUpSize", 60);
        unlimitedFavoriteStikers = preferences.getBoolean("unlimitedFavoriteStikers", true);
        defaultShowTypeInContactChange = preferences.getInt("defaultShowTypeInContactChange", 0);
        notShowedChangesFirstDes = preferences.getBoolean("notShowedChangesFirstDes", false);
        // Uses the lowercase-t key "contacttypeInContactChange", which
        // setContactTypeInContactChange also writes.
        contactTypeInContactChange = preferences.getInt("contacttypeInContactChange", 0);
        defaultShowTypeInContactChange = preferences.getInt("defaultShowTypeInContactChange", 0);
        photoChange = preferences.getBoolean("photoChange", true);
        photoRemoveChange = preferences.getBoolean("photoRemoveChange", true);
        phoneNumberChange = preferences.getBoolean("phoneNumberChange", true);
        nameChange = preferences.getBoolean("nameChange", true);
        usernameChange = preferences.getBoolean("usernameChange", true);
        blockedChange = preferences.getBoolean("blockedChange", true);
        unBlockedChange = preferences.getBoolean("unBlockedChange", true);
        preferences.getInt("filterContactChange", 0);
        showMessageBubble = preferences.getBoolean("showMessageBubble", true);
        replyWithSwipe = preferences.getBoolean("replyWithSwipe", true);
        ignoreBlocked = preferences.getBoolean("ignoreBlocked", false);
        vibrateWhenSwipe = preferences.getBoolean("vibrateWhenSwipe", true);
        showContactStatusInGroups = preferences.getBoolean("showContactStatusInGroups", true);
        showUserBio = preferences.getBoolean("showUserBio", false);
        confirmationBeforeSendAudio = preferences.getBoolean("confirmationBeforeSendAudio", true);
        confirmationBeforeSendVideo = preferences.getBoolean("confirmationBeforeSendVideo", true);
        removeMuteUnmuteBar = preferences.getBoolean("removeMuteUnmuteBar", false);
        preferences.getBoolean("showCameraAttach", false);
        photoQualityRow = preferences.getInt("photoQualityRow", 80);
        showPhotoQualityBar = preferences.getBoolean("showPhotoQualityBar", true);
        mapPreviewProvider = preferences.getInt("mapPreviewProvider", 0);
        disablePhotoSideAction = preferences.getBoolean("disablePhotoSideAction", true);
        chatOptionProxySettings = preferences.getBoolean("chatOptionProxySettings", true);
        preferences.getBoolean("chatOptionChatSettings", true);
        chatOptionLockChat = preferences.getBoolean("chatOptionLockChat", true);
        chatOptionHideChat = preferences.getBoolean("chatOptionHideChat", true);
        chatOptionVoiceChanger = preferences.getBoolean("chatOptionVoiceChanger", true);
        chatOptionGoToFirstMessage = preferences.getBoolean("chatOptionGoToFirstMessage", true);
        preferences.getBoolean("chatOptionMessageTranslatore", true);
        messageOptionCopyPartOfText = preferences.getBoolean("messageOptionCopyPartOfText", true);
        messageOptionForwardWithQuot = preferences.getBoolean("messageOptionForwardWithQuot", true);
        messageOptionForwardWithOutQuot = preferences.getBoolean("messageOptionForwardWithOutQuot", true);
        messageOptionSpecialForward = preferences.getBoolean("messageOptionSpecialForward", true);
        messageOptionTranslator = preferences.getBoolean("messageOptionTranslator", true);
        messageOptionAddToDownloadQueue = preferences.getBoolean("messageOptionAddToDownloadQueue", true);
        messageOptionSaveToCloud = preferences.getBoolean("messageOptionSaveToCloud", true);
        messageOptionMessageDetail = preferences.getBoolean("messageOptionMessageDetail", true);
        separateMutualContacts = preferences.getBoolean("separateMutualContacts", true);
        showOnlineContactRow = preferences.getBoolean("showOnlineContactRow", true);
        touchOnContactAvatar = preferences.getInt("touchOnContactAvatar", 0);
        preferences.getInt("filterContactsType", 0);
        keepOriginalFileName = preferences.getBoolean("keepOriginalFileName", true);
        preferences.getBoolean("turnOffTheApp", false);
        // The mainMenu defaults start here. Each is true except "mainMenuDeleteAccount" further
        // down.
        mainMenuTurnOff = preferences.getBoolean("mainMenuTurnOff", true);
        mainMenuSavedMessage = preferences.getBoolean("mainMenuSavedMessage", true);
        mainMenuNightMode = preferences.getBoolean("mainMenuNightMode", true);
        mainMenuAddAccount = preferences.getBoolean("mainMenuAddAccount", true);
        mainMenuSpecialFeature = preferences.getBoolean("mainMenuSpecialFeature", true);
        mainMenuProxyActivity = preferences.getBoolean("mainMenuProxyActivity", true);
        mainMenuDownloadManager = preferences.getBoolean("mainMenuDownloadManager", true);
        mainMenuFavoriteActivity = preferences.getBoolean("mainMenuFavoriteActivity", true);
        mainMenuFileManager = preferences.getBoolean("mainMenuFileManager", true);
        mainMenuCategory = preferences.getBoolean("mainMenuCategory", true);
        mainMenuTimeLine = preferences.getBoolean("mainMenuTimeLine", true);
        mainMenuFavoriteMessage = preferences.getBoolean("mainMenuFavoriteMessage", true);
        mainMenuFirstDash = preferences.getBoolean("mainMenuFirstDash", true);
        mainMenuNewChat = preferences.getBoolean("mainMenuNewChat", true);
        preferences.getBoolean("mainMenuNewGroup", true);
        preferences.getBoolean("mainMenuNewSecreatChat", true);
        preferences.getBoolean("mainMenuNewChannel", true);
        mainMenuSecondDash = preferences.getBoolean("mainMenuSecondDash", true);
        mainMenuContact = preferences.getBoolean("mainMenuContact", true);
        mainMenuContactChange = preferences.getBoolean("mainMenuContactChange", true);
        mainMenuIdFinder = preferences.getBoolean("mainMenuIdFinder", true);
        mainMenuProfileMaker = preferences.getBoolean("mainMenuProfileMaker", true);
        mainMenuSpecialContact = preferences.getBoolean("mainMenuSpecialContact", true);
        mainMenuCall = preferences.getBoolean("mainMenuCall", true);
        mainMenuThirdDash = preferences.getBoolean("mainMenuThirdDash", true);
        mainMenuSettings = preferences.getBoolean("mainMenuSettings", true);
        mainMenuXTelSettings = preferences.getBoolean("mainMenuXTelSettings", true);
        mainMenuThemeSettings = preferences.getBoolean("mainMenuThemeSettings", true);
        mainMenuInviteFriends = preferences.getBoolean("mainMenuInviteFriends", true);
        mainMenuAbout = preferences.getBoolean("mainMenuAbout", true);
        // False by default, so the delete-account entry starts off on a fresh install.
        mainMenuDeleteAccount = preferences.getBoolean("mainMenuDeleteAccount", false);
        mainMenuShowAppVersion = preferences.getBoolean("mainMenuShowAppVersion", true);
        mainMenuZoom = preferences.getBoolean("mainMenuZoom", true);
        mainMenuAdditionalItem = preferences.getBoolean("mainMenuAdditionalItem", true);
        mainMenuSecondaryItem = preferences.getBoolean("mainMenuSecondaryItem", true);
        enableHiddenSection = preferences.getBoolean("enableHiddenSection", false);
        // The key "lockChatenableLockChat" matches the one toggleLockChatEnabled writes.
        lockChatEnabled = preferences.getBoolean("lockChatenableLockChat", false);
        toastNotificationSizeRow = preferences.getInt("toastNotificationSizeRow", 13);
        toastNotificationMarginRow = preferences.getInt("toastNotificationMarginRow", 0);
        toastNotificationPositionRow = preferences.getInt("toastNotificationPositionRow", 1);
        dontShowTypingInGroupRow = preferences.getBoolean("dontShowTypingInGroupRow", false);
        showOnlyFavoriteRow = preferences.getBoolean("showOnlyFavoriteRow", false);
        overrideNotifWhenPlayingRow = preferences.getBoolean("overrideNotifWhenPlayingRow", false);
        toastNotifBottomRow = preferences.getBoolean("toastNotifBottomRow", false);
        // Reads the same "enableToastNoticationRow" spelling that toggleEnableToastNotificationRow
        // writes.
        enableToastNotificationRow = preferences.getBoolean("enableToastNoticationRow", false);
        typingStatus = preferences.getBoolean("typingStatus", false);
        onlineStatus = preferences.getBoolean("onlineStatus", false);
        offlineStatus = preferences.getBoolean("offlineStatus", false);
        // When no color is stored, the default comes from the theme at the moment this runs.
        toastTextColorPicker = preferences.getInt("toastTextColorPicker", Theme.getColor("wallet_whiteText"));
        toastBackgroundPicker = preferences.getInt("toastBackgroundPicker", Theme.getColor("wallet_blackText"));
        // Set only at the end, so an exception earlier in the method leaves the flag false, and
        // the next call runs the whole load again.
        settingsLoaded = true;
        }
    }

    /**
     * Runs its body once per process. A missing or empty stored string leaves filterPositions as
     * an empty SparseArray, not null.
     */
    public static void loadFilterPositions() {
        if (filterPositionsLoaded) return;
        // Reassigns the shared preferences field to the same "myconfig" file before reading.
        preferences = ApplicationLoader.applicationContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

        // Set before parsing, so an exception while decoding leaves the flag true and
        // filterPositions only partly filled.
        filterPositionsLoaded = true;
        filterPositions = new SparseArray<>();
        // Returns null when the key was never saved, which the isEmpty test below treats like an
        // empty string.
        String encoded = preferences.getString("filter_lists", null);
        // TextUtils.isEmpty covers both null and "", so either one skips decoding.
        if (!TextUtils.isEmpty(encoded)) {
            // DEFAULT decoding accepts the NO_WRAP output that saveFilterPositions writes.
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            SerializedData serializedData = new SerializedData(bytes);
            // The record format is one int32 count followed by count pairs of int32 id and int32
            // position.
            int count = serializedData.readInt32(false);
            for (int a = 0; a < count; a++) {
                // Java evaluates constructor arguments from left to right, so the first int read
                // becomes the id and the second becomes the position.
                FilterPosition filterPosition = new FilterPosition(serializedData.readInt32(false), serializedData.readInt32(false));
                // If the stored data held the same id twice, the later pair would replace the
                // earlier one in the SparseArray.
                filterPositions.put(filterPosition.id, filterPosition);
            }
            // Releases the SerializedData buffer once every pair has been read.
            serializedData.cleanup();
        }
    }

    /**
     * Replaces any entry with the same id and then rewrites the whole map, so each call costs one
     * full encode and one commit. filterPositions must already be non-null.
     */
    public static void putFilterPosition(FilterPosition filterPosition) {
        filterPositions.put(filterPosition.id, filterPosition);
        saveFilterPositions();
    }

    /**
     * Encodes every entry, not just changed ones, into a single Base64 string under
     * "filter_lists".
     */
    public static void saveFilterPositions() {
        SerializedData serializedData = new SerializedData();
        // The count is written before the records so that loadFilterPositions knows how many pairs
        // to read.
        int count = filterPositions.size();
        for (int i = 0; i < count; i++) {
        }
        for (int i = 0; i < filterPositions.size(); i++) {
            filterPositions.keyAt(i);
        }
        // For example, a single entry with id 5 and position 2 becomes three int32 values, 12
        // bytes in all, which encode to 16 Base64 characters.
        serializedData.writeInt32(count);
        // SparseArray keeps its keys in ascending order, so records are written sorted by id, not
        // in insertion order. For example, putting ids 9 then 3 writes 3 first.
        for (int a = 0; a < count; a++) {
            // Looking up by key here returns the same object that valueAt would return at index a.
            int key = filterPositions.keyAt(a);
            FilterPosition filterPosition = filterPositions.get(key);
            // Writes id before position, the order in which loadFilterPositions reads them.
            serializedData.writeInt32(filterPosition.id);
            serializedData.writeInt32(filterPosition.position);
        }
        (preferences = ApplicationLoader.applicationContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE)).edit().putString("filter_lists", Base64.encodeToString(serializedData.toByteArray(), Base64.NO_WRAP)).commit();
        // Frees the buffer after its bytes have been copied into the Base64 string.
        serializedData.cleanup();
    }

    /**
     * Has no loaded guard, so every call rereads and rebuilds the list and resets
     * chatSortEnabledCount.
     */
    public static void loadChatSortItems() {
        // Reset first so the counting loop below starts from zero on each reload.
        chatSortEnabledCount = 0;
        preferences = ApplicationLoader.applicationContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

        // Empties the existing list object rather than replacing it, so references held by callers
        // stay valid and see the new contents.
        chatSortItems.clear();
        // A missing key yields null, which sends control to the default-list branch below.
        String encoded = preferences.getString("chat_sort_list", null);
        if (!TextUtils.isEmpty(encoded)) {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            SerializedData serializedData = new SerializedData(bytes);
            // The leading int32 gives the number of item records that follow.
            int count = serializedData.readInt32(false);
            for (int i = 0; i < count; i++) {
                // Arguments are evaluated left to right, giving the reads string, int, int, int,
                // int, bool, int. These match the constructor's title, iconRes, iconFilledRes,
                // countType, countLimit, enabled, id. Reordering either side would shift every
                // field.
                ChatSortItem chatSortItem = new ChatSortItem(serializedData.readString(false), serializedData.readInt32(false), serializedData.readInt32(false),
                        serializedData.readInt32(false), serializedData.readInt32(false), serializedData.readBool(false), serializedData.readInt32(false));
                chatSortItems.add(chatSortItem);
                // Only items with enabled set are counted. For example, three enabled and two
                // disabled items give a count of 3.
                if (chatSortItem.enabled)
                    chatSortEnabledCount++;
            }
            // Frees the buffer once all items have been decoded.
            serializedData.cleanup();
        } else {
            // Adds the same six default objects, not copies, so edits to them also appear in
            // defaultChatSortItems.
            chatSortItems.addAll(Arrays.asList(defaultChatSortItems));
            // Set to the list size, 6. This equals the enabled count because every default item is
            // created enabled.
            chatSortEnabledCount = chatSortItems.size();
        }
    }

    /**
     * Serializes the whole current list under "chat_sort_list" and then reloads from what was
     * saved.
     */
    public static void saveChatSortItems() {
        SerializedData serializedData = new SerializedData();
        // getChatSortItems may load first, so saving before any load writes the stored or default
        // list rather than an empty one.
        int count = getChatSortItems().size();
        serializedData.writeInt32(count);
        for (int i = 0; i < count; i++) {
            // Reads the field directly, which is the same list that getChatSortItems returned just
            // above.
            ChatSortItem chatSortItem = chatSortItems.get(i);
            // The title is written first because loadChatSortItems reads a string before any int.
            serializedData.writeString(chatSortItem.title);
            serializedData.writeInt32(chatSortItem.iconRes);
            serializedData.writeInt32(chatSortItem.iconFilledRes);
            serializedData.writeInt32(chatSortItem.countType);
            serializedData.writeInt32(chatSortItem.countLimit);
            // The bool goes before the id, matching the read order in loadChatSortItems.
            serializedData.writeBool(chatSortItem.enabled);
            serializedData.writeInt32(chatSortItem.id);
        }
        (preferences = ApplicationLoader.applicationContext.getSharedPreferences(prefsName, Activity.MODE_PRIVATE)).edit().putString("chat_sort_list", Base64.encodeToString(serializedData.toByteArray(), Base64.NO_WRAP)).commit();
        // Frees the buffer after its bytes have been copied into the Base64 string.
        serializedData.cleanup();
        // Because the saved string is now non-empty, the reload always decodes and creates new
        // ChatSortItem objects. Item references held from before the save are no longer in the
        // list, and edits to them will not be saved.
        loadChatSortItems();
    }

    /**
     * Scans the list in order and returns the first item whose id matches. Calling it may trigger
     * loadChatSortItems when the list is empty.
     */
    public static ChatSortItem findChatSortItem(int id) {
        for (ChatSortItem item : getChatSortItems()) {
            if (item.id == id)
                return item;
        }
        // Returns null when no item has the id, for example 999 against the default ids 100 to
        // 105, so callers must handle null.
        return null;
    }

}
