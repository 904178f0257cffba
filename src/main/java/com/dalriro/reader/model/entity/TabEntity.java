/*
 * Immutable tab description handed to the tab layout library through CustomTabEntity: a title,
 * plus one int icon for the selected state and one for the unselected state, all fixed at
 * construction.
 */
package com.dalriro.reader.model.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

import kotlin.jvm.internal.Intrinsics;

/**
 * descr 页面数据实体
 */
public final class TabEntity implements CustomTabEntity {
    private final int selectedIcon;
    private final String title;
    private final int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        // A null title is rejected before any field is set.
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public int getTabSelectedIcon() {
        return this.selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return this.title;
    }

    @Override
    public int getTabUnselectedIcon() {
        return this.unselectedIcon;
    }
}
