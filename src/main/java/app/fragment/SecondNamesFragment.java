package app.fragment;

/**
 * Girl names, the second tab of isimler_activity; the list and its taps are FirstNamesFragment's.
 */
public class SecondNamesFragment extends FirstNamesFragment {

    @Override
    int gender() {
        return 1;
    }
}
