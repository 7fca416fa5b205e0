/*
 * Sets a ListView's height to the total height of all its adapter rows, so the list is shown at
 * full height instead of scrolling inside a fixed box. It measures each row on its own, adds
 * padding and dividers, and writes the sum into the list's layout params.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

abstract class ListViewHeightHelper {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }
        // Starts from the top and bottom padding, and each measured row height is then added.
        int heigth = listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, listView);
            if (view instanceof ViewGroup) {
                view.setLayoutParams(new androidx.appcompat.app.ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

            }


            // Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height
            // without being limited by the list's size.
            view.measure(0, 0);
            heigth += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there are count minus 1 of them. For example, three
        // 50px rows, a 2px divider and 10px of padding give 10 + 150 + 4 = 164.
        params.height = heigth + (listView.getDividerHeight() * (adapter.getCount() - 1));


        listView.setLayoutParams(params);
    }

}
