/*
 * Shows a fixed list of five pharma events in a ListView and opens an event's web page in a
 * browser when its row is tapped. findViews fills the list through initializeEvents and hands it
 * to PharmaEventsAdapter. onItemClick reads the same list by row position, so the adapter's row
 * order must match the list order.
 */
package com.obtario.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtario.R;
import com.obtario.adapter.PharmaEventsAdapter;
import com.obtario.model.Events;
import com.obtario.utils.Utils;

import java.util.ArrayList;

public class PharmaEventsFragment extends Fragment implements AdapterView.OnItemClickListener {

    View rootView;
    Activity mActivity;
    ListView listViewEvent;
    /**
     * Shared by the adapter and the click handler; the row position given to onItemClick indexes
     * straight into it.
     */
    ArrayList<Events> eventsArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // If a view from an earlier call still has a parent, it is removed from that parent before
        // a new layout is inflated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // If inflation throws, the error is only printed and rootView keeps its earlier value,
        // which is then passed to findViews.
        try {
            rootView = inflater.inflate(R.layout.fragment_pharma_events, container, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        findViews(rootView);
        return rootView;
    }

    private void findViews(View view) {
        listViewEvent = (ListView) view.findViewById(R.id.lvPharmaEvents);
        listViewEvent.setOnItemClickListener(this);
        // The list is cleared first, so a view recreated on the same instance shows each event once.
        eventsArrayList.clear();
        initializeEvents();
        PharmaEventsAdapter pharmaEventsAdapter = new PharmaEventsAdapter(mActivity, eventsArrayList);
        listViewEvent.setAdapter(pharmaEventsAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because it is the context for the adapter and for opening the browser.
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Appends five events, each with a title, a date line, a fixed details prompt and a URL. It
     * does not clear the list, so a caller must clear it first or the rows repeat.
     */
    public void initializeEvents() {
        Events eventsOne = new Events();
        eventsOne.setTextOne("CPhI India/P-MEC at Mumbai");
        eventsOne.setTextTwo("Date: 1-3 December, 2015");
        eventsOne.setTextThree("For details: Click here");
        eventsOne.setUrl("http://www.cphi.com/choose-event-india");
        eventsArrayList.add(eventsOne);
        Events eventsTwo = new Events();

        eventsTwo.setTextOne("67th Indian Pharmaceutical Congress, at JSS University at Mysuru");
        eventsTwo.setTextTwo("Date: 19-21 December, 2015");
        eventsTwo.setTextThree("For details: Click here");
        eventsTwo.setUrl("http://www.ipcmys.com/");
        eventsArrayList.add(eventsTwo);
        Events eventsThree = new Events();

        eventsThree.setTextOne("International Conference on Bioinformatics, Biochemistry and Bioscience at Delhi");
        eventsThree.setTextTwo("Date: 29-30 December, 2015");
        eventsThree.setTextThree("For details: Click here");
        eventsThree.setUrl("http://www.mukpublications.com/icbbb.php");
        eventsArrayList.add(eventsThree);
        Events eventsFour = new Events();

        eventsFour.setTextOne("Advances in Asian Medicines (ICAAM – 2016) - “Asian Medicine: Global Health.”Organized by Indian Association for the Study of Traditional Asian Medicine (IAASTAM) at Pune");
        eventsFour.setTextTwo("Date: 3-7 January, 2016");
        eventsFour.setTextThree("For details: Click here");
        eventsFour.setUrl("http://www.ethnopharmacology.in/node/39");
        eventsArrayList.add(eventsFour);
        Events eventsFive = new Events();

        eventsFive.setTextOne("NIPPICON-2016 at NIRMA University, Ahmedabad");
        eventsFive.setTextTwo("Date: 23-25 January, 2016");
        eventsFive.setTextThree("For details: Click here");
        eventsFive.setUrl("http://www.nipicon.org/");
        eventsArrayList.add(eventsFive);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes eventsArrayList directly, e.g. tapping the third row opens the URL
        // of the third event added in initializeEvents.
        Utils.browserURL(mActivity, eventsArrayList.get(position).getUrl());
    }
}
