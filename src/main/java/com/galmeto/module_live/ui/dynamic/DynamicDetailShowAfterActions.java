/*
 * Flags for what a dynamic detail view does once it is shown.
 */
package com.galmeto.module_live.ui.dynamic;

public enum DynamicDetailShowAfterActions {
    showKeyboard,
    scrollToCommentArea
}
