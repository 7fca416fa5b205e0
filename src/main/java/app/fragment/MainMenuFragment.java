/*
 * Builds a main menu of tappable tiles, each of which opens another screen or a web page. onCreate
 * creates the DAO, and the fragment lifecycle runs it before onCreateView, so the DAO is ready
 * when the question tile is tapped. onCreateView inflates the layout, finds each tile by id and
 * attaches a click listener that starts its activity, some with string extras. Only the question
 * tile picks its target from the device language and passes it to the DAO instead of starting an
 * activity.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.OrtakFragmentActivity;
import com.calrefen.pregnancydaybyday.activity.dogum_cantasi;
import com.calrefen.pregnancydaybyday.activity.isimler_activity;
import com.calrefen.pregnancydaybyday.activity.kiloTakip;
import com.calrefen.pregnancydaybyday.activity.tansiyontakip;
import com.calrefen.pregnancydaybyday.activity.tekmetakip;
import com.calrefen.pregnancydaybyday.database.DAO;

import java.util.Locale;

public class MainMenuFragment extends Fragment {

    private View rootView;
    private RelativeLayout kiloTrackingLayout;
    private RelativeLayout tekmeTrackingLayout;
    private RelativeLayout boyNamesLayout;
    private RelativeLayout girlNamesLayout;
    private RelativeLayout commonLayout;
    private RelativeLayout birthBagLayout;
    private RelativeLayout bloodPressureLayout;
    private RelativeLayout questionsLayout;
    DAO dao;
    /**
     * Starts empty and is set by the language check in onCreateView before the question tile's
     * listener is attached, so a tap always finds a URL.
     */
    String questionUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new DAO(getActivity());
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_main_menu, container, false);

        // Each id must exist in fragment_main_menu; a missing one makes findViewById return null
        // and the setOnClickListener call throw.
        kiloTrackingLayout = rootView.findViewById(R.id.layout_kilotakip);
        kiloTrackingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The host activity is the context the intent starts from; the weight tracker gets
                // no extras.
                Intent myintent = new Intent(getActivity(), kiloTakip.class);
                startActivity(myintent);
            }
        });

        tekmeTrackingLayout = rootView.findViewById(R.id.layout_tekmetakip);
        tekmeTrackingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myintent = new Intent(getActivity(), tekmetakip.class);
                startActivity(myintent);
            }
        });

        boyNamesLayout = rootView.findViewById(R.id.layout_isimler_erkek);
        boyNamesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myintent = new Intent(getActivity(), isimler_activity.class);
                // "tur" is sent as a string: "0" (the boys' tab) here and "1" (the girls' tab) for
                // the girl-names tile. The same activity serves both lists.
                myintent.putExtra("tur", "0");
                startActivity(myintent);
            }
        });

        girlNamesLayout = rootView.findViewById(R.id.layout_isimler_kiz);
        girlNamesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myintent = new Intent(getActivity(), isimler_activity.class);
                myintent.putExtra("tur", "1");
                startActivity(myintent);
            }
        });


        commonLayout = rootView.findViewById(R.id.layout_ortak);
        commonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myintent = new Intent(getActivity(), OrtakFragmentActivity.class);
                // Both extras are strings, "7" for tur and "1" for kacinci, so they arrive as
                // String values, not ints.
                myintent.putExtra("tur", "7");
                myintent.putExtra("kacinci", "1");
                startActivity(myintent);
            }
        });


        birthBagLayout = rootView.findViewById(R.id.layout_dogumcantasi);
        birthBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myintent = new Intent(getActivity(), dogum_cantasi.class);
                startActivity(myintent);
            }
        });

        bloodPressureLayout = rootView.findViewById(R.id.layout_tansiyon);
        bloodPressureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myintent = new Intent(getActivity(), tansiyontakip.class);
                startActivity(myintent);
            }
        });


        questionsLayout = rootView.findViewById(R.id.layout_sorucevap);
        // Only the language code is compared, so a region variant such as German in Austria still
        // matches "de".
        String currentLanguage = Locale.getDefault().getLanguage();
        // There are three branches: "en", "de" and all other languages. A French locale, for
        // example, takes the else URL. Every branch makes the tile visible.
        if(currentLanguage.toString().equals("en"))
        {
            questionsLayout.setVisibility(View.VISIBLE);
            questionUrl = "http://questions-en.example";
        } else if(  currentLanguage.toString().equals("de"))
        {   questionsLayout.setVisibility(View.VISIBLE);
            questionUrl = "http://questions-de.example";
        }
        else
        {   questionUrl = "http://questions-tr.example";
            questionsLayout.setVisibility(View.VISIBLE);
        }
        questionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the host activity and the chosen URL to the DAO, which opens the page.
                dao.openSite(getActivity(), questionUrl);
            }
        });
        // Returned unattached because inflate was called with attachToRoot false; the fragment
        // manager adds it to the container.
        return rootView;
    }




}
