/*
 * Two refresh states: idle, or a refresh in progress.
 */
package com.galmeto.module_live.ui.dynamic.ui;

public enum RefreshState {
    none,
    refreshing
}
