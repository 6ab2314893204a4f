/*
 * Shows a fixed FAQ as an expandable list in which only one question stays open at a time.
 * prepareListData builds nine question strings and a map from each question to a list holding its
 * single answer. That data must exist before the adapter is created in findViews. The answers are
 * HTML markup strings, and how they are rendered is left to the adapter. A group-expand listener
 * remembers the last opened group and collapses it whenever a different one opens.
 */
package com.obtario.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.obtario.R;
import com.obtario.adapter.PGuideExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This fragment will populate the children of the ExpandableListView on
 * different list item clicks
 */
public class PGuideFragment extends Fragment {
	/**
	 * Stored in onAttach and passed to the adapter as its context, so it must be set before
	 * onCreateView runs.
	 */
	Activity mActivity;
	View rootView;

	/**
	 * The group-expand listener refers to this field when collapsing the previously opened group.
	 */
	ExpandableListView expListView;
	ExpandableListAdapter listAdapter;
	/**
	 * Keyed by the question text itself, not by position, so the adapter looks up each group's
	 * children through the matching header string.
	 */
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// If an earlier root view is still inside a parent, it is removed before a fresh layout is
		// inflated and assigned.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		try {
			rootView = inflater.inflate(R.layout.p_guide_expand_listview,
					container, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViews(rootView);

		return rootView;
	}

	/**
	 * Order matters here: prepareListData must fill both collections before the adapter takes
	 * them, or the adapter would receive null references.
	 */
	private void findViews(View view) {
		expListView = (ExpandableListView) view.findViewById(R.id.lvExp);

		// preparing list data
		prepareListData();

		listAdapter = new PGuideExpandableListAdapter(mActivity,
				listDataHeader, listDataChild);

		// setting list adapter
		expListView.setAdapter(listAdapter);

		// ExpandableListView Group expanded listener
		expListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					// Starts at -1 so no real group counts as previously open. For example,
					// expanding group 2 and then group 5 collapses 2 and records 5. Re-expanding 5
					// after closing it collapses nothing, because the positions match.
					int previousGroup = -1;

					@Override
					public void onGroupExpand(int groupPosition) {
						if (groupPosition != previousGroup)
							expListView.collapseGroup(previousGroup);
						previousGroup = groupPosition;
					}
				});

		
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		// Fresh collections are created on each call, so rebuilding the view replaces the data
		// instead of appending duplicate questions.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// Adding header data
		listDataHeader.add("What is meant by GPAT for Pharmacy students?");
		listDataHeader.add("Benefits of GPAT Qualification for Pharmacy students.");
		listDataHeader.add("What is meant by NIPER Institute?");
		listDataHeader
				.add("Suggest the modes of preparation for Pharmacy Entrance Exams (i.e. GPAT/NIPER/NMAT/DI/BITS) at PHARMAPLUS.");
		listDataHeader
				.add("Provide details on the Experience & Achievements of PHARMAPLUS.");
		listDataHeader
				.add("Provide details on the Scope of Pharmacy student after completion of Graduation / Post-Graduation.");
		listDataHeader
				.add("What is the procedure to join Classroom Coaching at PHARMAPLUS?");
		listDataHeader.add("Need some guidance on M.Pharm Project work?");
		listDataHeader
				.add("Need some Expert Consultation on Selection of Post-Graduation Course & College.");

		// Adding child data
		List<String> que1 = new ArrayList<String>();
		// Answers keep paragraph, bold, line-break and anchor tags inside plain Java strings.
		// Editing them means keeping the tags balanced and escaping the quotes in href attributes.
		que1.add("<p><b>Ans.</b> Graduate Pharmacy Aptitude Test (GPAT) is an Online National Level Examination for admission into all Post-Graduate Pharmacy programmes in AICTE Approved Institutions.<br />"
				+ "<b>Weblink for detailed Information:</b> <a href=\"http://www.aicte-gpat.in\">http://www.aicte-gpat.in</a>"
				+ "</p>");

		List<String> que2 = new ArrayList<String>();
		que2.add("<p><b>Ans.</b> The GPAT Qualification has many-fold advantages, below are highlighted some benefits:<br />"
				+ "(i) The GPAT-Qualified student earns a stipend (currently Rs. 8000/- per month) from AICTE Approved Institutions.<br />"
				+ "(ii) The GPAT-Qualified student becomes eligible to appear in the NIPER-JEE Examination.<br />"
				+ "(iii) The GPAT Examination is a National Level Test, and hence GPAT-Qualification is a"
				+ " Good Reputation of Academic Excellence in an ALL INDIA-Competitive Exam among thousands of Students."
				+ "</p>");

		List<String> que3 = new ArrayList<String>();
		que3.add("<p><b>Ans.</b> NIPER stands for “National Institute of Pharmaceutical Education and Research.” "
				+ "It is the first national level Institute, set by the Government of India, with an objective of Excellence "
				+ "for advanced studies and research in pharmaceutical sciences.<br /> <b>Weblink for detailed Information:</b> "
				+ "<a href=\"http://www.niper.ac.in\">http://www.niper.ac.in</a>"
				+ "</p>");

		List<String> que4 = new ArrayList<String>();
		que4.add("<p><b>Ans.</b> We understand the requirements for each Pharmacy student and so we have user-friendly modes to assist "
				+ "you in achieving Success with your Pharmacy Exam Goals (such as GPAT / NIPER / NMAT / DI / BITS). "
				+ "In summary, PHARMAPLUS offers Services like Classroom Coaching, Website for Online Tests, Android APP for Online Tests, "
				+ "Consultant Services and much more.<br /> <b>Weblink for detailed Information:</b> "
				+ "<a href=\"http://www.examprep.example\">http://www.examprep.example</a>" + "</p>");

		List<String> que5 = new ArrayList<String>();
		que5.add("<p><b>Ans.</b> The PHARMAPLUS TEAM has been a pioneer in providing excellent guidance for Pharmacy Exams (such as GPAT & NIPER) "
				+ "to several Pharmacy students. Needless to say, that PHARMAPLUS Classroom Coaching has achieved persistent performance and created history "
				+ "with its Outstanding Results for many students (ALL INDIA GPAT 1st RANK in GPAT-2010, GPAT-2012, GPAT-2013 and AIR 2nd Rank in "
				+ "GPAT-2011).<br /> <b>Weblink for detailed Information:</b> " + "<a "
				+ "href=\"http://www.examprep.example\">http://www.examprep.example</a>" + "</p>");

		List<String> que6 = new ArrayList<String>();
		que6.add("<p><b>Ans.</b> In a highly competitive environment, the Pharmacy student faces a lot of hurdles as a Fresher to get an "
				+ "entry into the Pharmaceutical Industry. On the other side, there are some interestingly New Opportunities that the Pharmacy "
				+ "students need to be vigilant and be optimistic for a Professional Career. The Pharmacy Graduates shall have the Opportunity "
				+ "in the Area of Pharmaceutical R&D (Eg. FnD, ADL, Clinical, IPR, RA, QA, and several Departments), College Faculties, "
				+ "Government Healthcare Jobs, and further studies. It is a feeling of immense satisfaction for the PHARMAPLUS TEAM that several "
				+ "of P+ students have become successful Pharma Professionals today. " + "</p>");

		List<String> que7 = new ArrayList<String>();
		que7.add("<p><b>Ans.</b> You can visit our Classroom Coaching Centre (Ahmedabad Branch) and attend a Demo Class Lecture. "
				+ "Our Faculty Member will assist you to provide complete details of Admission. Please feel free to contact PHARMAPLUS for any "
				+ "Pharmacy Exams, we are passionate to guide you in achieving your Pharma Goals.<br /> \n "
				+ " <b>Weblink for detailed Information:</b> "
				+ "<a href=\"http://www.examprep.example\"> http://www.examprep.example</a>" + "</p>");

		List<String> que8 = new ArrayList<String>();
		que8.add("<p><b>Ans.</b> The PHARMAPLUS TEAM is enthusiastic for hard work and passionate for Innovative Ideas. "
				+ "We will surely assist you in the best possible manner. Kindly contact our Team by sending mail on "
				+ "<a "
				+ "href=\"mailto:team@examprep.example\"> team@examprep.example</a>. "
				+ "We will respond at the earliest possible within 10 working days."
				+ "</p>");

		List<String> que9 = new ArrayList<String>();
		que9.add("<p><b>Ans.</b> The PHARMAPLUS TEAM holds vast experience of guiding student in making decisions for their career. "
				+ "We will be happy to guide you in the best possible manner. Kindly contact our Team by sending mail on "
				+ "<a "
				+ "href=\"mailto:team@examprep.example\"> team@examprep.example</a>. "
				+ "We will respond at the earliest possible within 10 working days."
				+ "</p>");
		// Ties answer lists to questions by position. Two identical question strings would share
		// one key, and the later put would overwrite the earlier answer.
		listDataChild.put(listDataHeader.get(0), que1);
		listDataChild.put(listDataHeader.get(1), que2);
		listDataChild.put(listDataHeader.get(2), que3);
		listDataChild.put(listDataHeader.get(3), que4);
		listDataChild.put(listDataHeader.get(4), que5);
		listDataChild.put(listDataHeader.get(5), que6);
		listDataChild.put(listDataHeader.get(6), que7);
		listDataChild.put(listDataHeader.get(7), que8);
		listDataChild.put(listDataHeader.get(8), que9);

	}

	/**
	 * Captures the host activity for later use as the adapter's context.
	 */
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		mActivity = context;
	}

}
