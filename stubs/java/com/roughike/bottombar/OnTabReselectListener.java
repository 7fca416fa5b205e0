/*
 * Stand-in for the roughike BottomBar (com.roughike:bottom-bar), which no registry here serves. Only
 * what the app and its layout use: a tab bar built from the tab XML that the layout names
 * (app:bb_tabXmlResource), with selection by tap or by position and the select/reselect listeners.
 */
package com.roughike.bottombar;

public interface OnTabReselectListener {

    void onTabReSelected(int tabId);
}
