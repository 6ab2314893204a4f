/*
 * Shows the paper name from its arguments together with the fixed rules text. When the start
 * button is tapped, it opens MCQActivity with the same paper name.
 */
package com.obtario.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtario.MCQActivity;
import com.obtario.R;
import com.obtario.utils.Constants;

/**
 * The rules of a paper ("paper_no" argument) and the button that starts it.
 */
public class IntroductionFragment extends Fragment implements View.OnClickListener {

	private String paperNo;
	private Button btnStartTest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_introduction, container, false);
		// The arguments bundle must be set before the fragment is shown; without it getArguments
		// returns null and this line throws. The value is kept here for onClick.
		paperNo = getArguments().getString(Constants.PAPER_NAME);

		TextView tvPaperName = (TextView) rootView.findViewById(R.id.paperName);
		tvPaperName.setText("GPAT PAPER - " + paperNo);
		TextView tvIntro = (TextView) rootView.findViewById(R.id.tvIntro);
		tvIntro.setText(Constants.TEST_INTRO);
		btnStartTest = (Button) rootView.findViewById(R.id.btnStartTest);
		btnStartTest.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v == btnStartTest) {
			Intent intent = new Intent(getActivity(), MCQActivity.class);
			// It is passed on under the same key, so MCQActivity reads it the same way this
			// fragment did.
			intent.putExtra(Constants.PAPER_NAME, paperNo);
			startActivity(intent);
		}
	}
}
