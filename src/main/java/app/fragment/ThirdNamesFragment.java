package app.fragment;

/**
 * Unisex names, the third tab of isimler_activity; the list and its taps are FirstNamesFragment's.
 */
public class ThirdNamesFragment extends FirstNamesFragment {

    @Override
    int gender() {
        return 2;
    }
}
