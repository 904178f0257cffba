/*
 * Stores the reader's settings as preference keys, each behind a getter and setter with its own
 * default. PageLoader and ReadSettingDialog both read and write through the one instance, so a
 * change made in the dialog is seen at the next layout or draw.
 */
package com.dalriro.reader.model.local;

import com.dalriro.reader.widget.page.PageStyle;

import app.net.ip.PrefsManager;

/**
 * The reader's settings, kept in the app's preferences.
 */
public class ReadSettingManager {

    private static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";
    private static final String SHARED_READ_PAGE_STYLE = "shared_read_page_style";
    private static final String SHARED_READ_NIGHT_MODE = "shared_read_night_mode";
    private static final String SHARED_READ_IS_BRIGHTNESS_AUTO = "shared_read_is_brightness_auto";
    private static final String SHARED_READ_BRIGHTNESS = "shared_read_brightness";
    private static final String SHARED_READ_FULL_MODE = "shared_read_full_mode";
    private static final String SHARED_READ_TIPS = "shared_read_tips";
    // StringUtils.convertChinese reads this one: 0 traditional, otherwise simplified
    private static final String SHARED_READ_CONVERT_TYPE = "shared_read_convert_type";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ReadSettingManager sInstance;

    private final PrefsManager prefs = PrefsManager.SettingsProvider.getInstance();

    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReadSettingManager();
        }
        return sInstance;
    }

    /**
     * In sp.
     */
    public int getTextSize() {
        // Defaults to 20 when nothing is stored.
        return prefs.getInt(SHARED_READ_TEXT_SIZE, 20);
    }

    public void setTextSize(int textSize) {
        prefs.putInt(SHARED_READ_TEXT_SIZE, textSize);
    }

    public PageStyle getPageStyle() {
        // The stored value is the enum ordinal written by setPageStyle, so the declaration order
        // of PageStyle decides which style a saved number means; the default 0 is the first
        // declared style.
        return PageStyle.values()[prefs.getInt(SHARED_READ_PAGE_STYLE, 0)];
    }

    public void setPageStyle(PageStyle pageStyle) {
        prefs.putInt(SHARED_READ_PAGE_STYLE, pageStyle.ordinal());
    }

    public boolean isNightMode() {
        return prefs.getBoolean(SHARED_READ_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        prefs.putBoolean(SHARED_READ_NIGHT_MODE, nightMode);
    }

    public boolean isBrightnessAuto() {
        // Automatic brightness is on by default.
        return prefs.getBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, true);
    }

    public void setBrightnessAuto(boolean brightnessAuto) {
        prefs.putBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, brightnessAuto);
    }

    /**
     * 0 to 255.
     */
    public int getBrightness() {
        // Defaults to 128, about the middle of the range.
        return prefs.getInt(SHARED_READ_BRIGHTNESS, 128);
    }

    public void setBrightness(int brightness) {
        prefs.putInt(SHARED_READ_BRIGHTNESS, brightness);
    }

    public boolean isFullScreen() {
        // Defaults to false; this class has no setter for it.
        return prefs.getBoolean(SHARED_READ_FULL_MODE, false);
    }

    public boolean getReadTips() {
        // Defaults to true.
        return prefs.getBoolean(SHARED_READ_TIPS, true);
    }

    public void setReadTips(boolean readTips) {
        prefs.putBoolean(SHARED_READ_TIPS, readTips);
    }

    public int getConvertType() {
        // Defaults to 0.
        return prefs.getInt(SHARED_READ_CONVERT_TYPE, 0);
    }

    public void setConvertType(int convertType) {
        prefs.putInt(SHARED_READ_CONVERT_TYPE, convertType);
    }
}
