/*
 * Shows the score summary held by the hosting ResultActivity: attempted questions, right answers,
 * wrong answers and marks. Each appears as a bold number appended to its label and as a progress
 * bar. initViews reads public fields straight from the host, so the fragment only works when
 * attached to a ResultActivity whose fields are already set before the view is created. onAttach
 * stores that host before onCreateView runs. A share button sends promotional text through Utils.
 */
package com.obtario.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtario.R;
import com.obtario.ResultActivity;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;

public class ResultFragment extends Fragment {
	/**
	 * Host activity from onAttach, cast to ResultActivity for every score read.
	 */
	private Activity mActivity;
	private TextView tvTotalQuestionAttemp , tvTotalMarks , tvTotalRightAnswer , tvTotalWrongMarks;
	private ProgressBar progressBarTotalQuestionAttemp;
	private ProgressBar progressBarTotalRightAnswer;
	private ProgressBar progressBarTotalMarks;
	private ProgressBar progressBarTotalWrongMarks;
	
	private Button btnShareScore;
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// A kept view is detached from its old parent before a new layout is inflated. The labels
		// are therefore appended to fresh layout text each time rather than growing.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		try {
			rootView = inflater.inflate(R.layout.result_fragment, container,
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews(rootView);
		return rootView;
	}

	@SuppressWarnings("deprecation")
	public void initViews(View view) {
		tvTotalQuestionAttemp = (TextView)view.findViewById(R.id.tvTotalQuestionAttemp);
		tvTotalRightAnswer = (TextView)view.findViewById(R.id.tvTotalRightAnswer);
		tvTotalMarks = (TextView)view.findViewById(R.id.tvTotalMarks);
		tvTotalWrongMarks = (TextView)view.findViewById(R.id.tvTotalWrongAnswer);

		progressBarTotalQuestionAttemp = (ProgressBar)view.findViewById(R.id.progressBarTotalQuestionAttemp);
		progressBarTotalRightAnswer = (ProgressBar)view.findViewById(R.id.progressBarTotalRightAnswer);
		progressBarTotalMarks = (ProgressBar)view.findViewById(R.id.progressBarTotalMarks);
		progressBarTotalWrongMarks = (ProgressBar)view.findViewById(R.id.progressBarTotalWrongMarks);
		
		int totalWrongAns = ((ResultActivity)mActivity).totalWrongAnswer;
		
		// The attempted count is the length of the attempted-question array, not a separate field.
		tvTotalQuestionAttemp.append(Html.fromHtml("<b> "+((ResultActivity)mActivity).userAttemptedQuestion.length+"</b>"));
		// Max is set before progress, so a progress above the default max of 100 is not clamped.
		progressBarTotalQuestionAttemp.setMax(((ResultActivity)mActivity).totalQuestions);
		progressBarTotalQuestionAttemp.setProgress(((ResultActivity)mActivity).userAttemptedQuestion.length);

		tvTotalRightAnswer.append(Html.fromHtml("<b> "+((ResultActivity)mActivity).totalRightAnswer+"</b>"));
		// The right and wrong bars both use the question count as max, so 30 right out of 50
		// questions fills 60%.
		progressBarTotalRightAnswer.setMax(((ResultActivity)mActivity).totalQuestions);
		progressBarTotalRightAnswer.setProgress(((ResultActivity)mActivity).totalRightAnswer);

		tvTotalWrongMarks.append(Html.fromHtml("<b> "+totalWrongAns+"</b>"));
		progressBarTotalWrongMarks.setMax(((ResultActivity)mActivity).totalQuestions);
		progressBarTotalWrongMarks.setProgress(totalWrongAns);

		tvTotalMarks.append(Html.fromHtml("<b> "+((ResultActivity)mActivity).totalMarks+"</b>"));
		// The marks bar uses question count times the per-answer mark as max. If that mark were 4,
		// 50 questions would give a max of 200, and 120 marks would fill 60%.
		progressBarTotalMarks.setMax(((ResultActivity)mActivity).totalQuestions * Constants.RIGHT_ANSWER_MARK);
		progressBarTotalMarks.setProgress(((ResultActivity)mActivity).totalMarks);
		
		btnShareScore = (Button)view.findViewById(R.id.btnShareCode);
		
		btnShareScore.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The store link is built from the app's package name, so it follows whatever
				// package the build uses.
				String shareYourScore = "Hi Buddy, I have successfully cleared GPAT Exams on the PHARMAPLUS APP. \n\nYou can try this FREE Android APP from below url http://play.google.com/store/apps/details?id="+mActivity.getPackageName();
				Utils.sharePromoText(mActivity,shareYourScore);
			}
		});
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
