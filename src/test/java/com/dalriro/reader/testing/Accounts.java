package com.dalriro.reader.testing;

import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.*;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import java.util.UUID;

import app.core.AppConfig;
import app.net.ip.PrefsManager;

/** Users as the app keeps them: bound on the stand-in server, stored and current, or none. */
public final class Accounts {
    private Accounts() {}

    /** A fresh device whose Google account is bound on the server, stored as LoginActivity stores it. */
    public static UserBean registered(String name) {
        String device = "device-" + UUID.randomUUID();
        PrefsManager.SettingsProvider.getInstance().putString("unique_id", device);
        UserBeanBase64 data = ReadRemoteRepository.getInstance()
                .register(device, "g-" + UUID.randomUUID(), 0, name, "", "", "", "").blockingGet().getData();
        UserBean user = data.parseToUserBean(data);
        user.setIsRegister(1);
        BookRepository.getInstance().saveUserBean(user);
        AppConfig.currentUser = user;
        return user;
    }

    /** The user as the server has it now, stored and current as the app keeps it after a refresh. */
    public static UserBean refreshed(UserBean user) {
        UserBean fresh = onServer(user);
        fresh.setIsRegister(1);
        BookRepository.getInstance().saveUserBean(fresh);
        AppConfig.currentUser = fresh;
        return fresh;
    }

    public static UserBean onServer(UserBean user) {
        UserBeanBase64 data = ReadRemoteRepository.getInstance().getUserBeanPackage(user.getId()).blockingGet().getData();
        return data.parseToUserBean(data);
    }

    /** A device that has never logged in. */
    public static void none() {
        PrefsManager.SettingsProvider.getInstance().putString("unique_id", "device-" + UUID.randomUUID());
        BookRepository.getInstance().deleteUserBean();
        AppConfig.currentUser = null;
    }
}
