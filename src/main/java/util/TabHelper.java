package util;

import com.calrefen.pregnancydaybyday.R;

/**
 * Maps a bottom-bar tab id to the tab's index.
 */
public class TabHelper {

    /**
     * Gives "0" to "4" for the five tabs of res/xml/bottombar_tabs.xml (which carry the drawer's
     * tab item ids), and "" for any other id.
     * The flag is not needed for the mapping (MainActivity passes false).
     */
    public static String toTabValue(int tabId, boolean flag) {
        if (tabId == R.id.tabPregnancyWeek) {
            return "0";
        } else if (tabId == R.id.tabMotherTopics) {
            return "1";
        } else if (tabId == R.id.tabCategories) {
            return "2";
        } else if (tabId == R.id.tabMimimhazirlik) {
            return "3";
        } else if (tabId == R.id.tabSelectedDate) {
            return "4";
        }
        return "";
    }
}
