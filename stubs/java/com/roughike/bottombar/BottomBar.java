/*
 * Stand-in for the roughike BottomBar (com.roughike:bottom-bar), which no registry here serves. Only
 * what the app and its layout use: a tab bar built from the tab XML that the layout names
 * (app:bb_tabXmlResource), with selection by tap or by position and the select/reselect listeners.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs come from an XML resource of the form
 * {@code <tabs><tab id="@+id/.." icon="@drawable/.." title="@string/.."/>...</tabs>}; each tab is a
 * child view (icon over title) that carries the tab's id. The first tab starts selected.
 */
public class BottomBar extends LinearLayout {

    private final List<LinearLayout> tabs = new ArrayList<>();
    private int currentPosition = -1;
    private int activeTabColor = Color.WHITE;
    private int inActiveTabColor = Color.WHITE;
    private float inActiveTabAlpha = 0.6f;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int tabXmlResource = 0;
        // Only bb_tabXmlResource is read from the layout. The library also takes
        // bb_activeTabColor, bb_inActiveTabColor, bb_inActiveTabAlpha and other bb_ attributes
        // from there, but this stub ignores them, so tab colors and alpha change only through the
        // setters below.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            // Matched by name, so whichever namespace URI the compiled layout keeps for "app:" works.
            if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                tabXmlResource = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (tabXmlResource != 0) {
            addTabs(tabXmlResource);
        }
        if (!tabs.isEmpty()) {
            currentPosition = 0;
        }
        updateTabs();
    }

    private void addTabs(int xmlResource) {
        XmlResourceParser parser = getResources().getXml(xmlResource);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    int titleResource = parser.getAttributeResourceValue(null, "title", 0);
                    String title = titleResource != 0
                            ? getResources().getString(titleResource)
                            : parser.getAttributeValue(null, "title");
                    addTab(parser.getAttributeResourceValue(null, "id", View.NO_ID),
                            parser.getAttributeResourceValue(null, "icon", 0), title);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad bottom bar tab XML", e);
        } finally {
            parser.close();
        }
    }

    private void addTab(int id, int icon, String title) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout tab = new LinearLayout(getContext());
        tab.setId(id);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) (6 * density);
        tab.setPadding(0, padding, 0, padding);

        ImageView iconView = new ImageView(getContext());
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        int iconSize = (int) (24 * density);
        tab.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setSingleLine(true);
        tab.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabAtPosition(position);
            }
        });
        tabs.add(tab);
        addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void setActiveTabColor(int color) {
        activeTabColor = color;
        updateTabs();
    }

    public void setInActiveTabColor(int color) {
        inActiveTabColor = color;
        updateTabs();
    }

    public void setInActiveTabAlpha(float alpha) {
        inActiveTabAlpha = alpha;
        updateTabs();
    }

    /** Calls the listener at once for the selected tab, then on every change of tab. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentPosition >= 0) {
            listener.onTabSelected(tabs.get(currentPosition).getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    public void selectTabAtPosition(int position) {
        int tabId = tabs.get(position).getId();
        if (position == currentPosition) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(tabId);
            }
            return;
        }
        currentPosition = position;
        updateTabs();
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabId);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = tabs.get(i);
            boolean active = i == currentPosition;
            int color = active ? activeTabColor : inActiveTabColor;
            tab.setAlpha(active ? 1f : inActiveTabAlpha);
            tab.setSelected(active);
            ((ImageView) tab.getChildAt(0)).setColorFilter(color);
            ((TextView) tab.getChildAt(1)).setTextColor(color);
        }
    }
}
