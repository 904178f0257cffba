/*
 * Looks up a display text for key in AppConfig.categoryNames. The map is filled through
 * AppConfig.initCategories the first time it is found empty, and an unknown key returns null.
 */
package app.net.ip;

import app.core.AppConfig;

import java.util.HashMap;

public final class ConvertMapHolder {
    public static final ConvertMapHolder INSTANCE = new ConvertMapHolder();

    public ConvertMapHolder() {
        super();
    }

    public final String getMappedText(String key) {
        HashMap<String, String> categoryNames = AppConfig.categoryNames;
        if (categoryNames.size() == 0) {
            AppConfig.initCategories();
        }

        return categoryNames.get(key);
    }
}
