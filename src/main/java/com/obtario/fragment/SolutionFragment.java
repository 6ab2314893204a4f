/*
 * Walks through a paper's questions one at a time, marking the correct option and, where the user
 * chose differently, the user's option too. findViews reads the paper name and the user's
 * attempted-question and selected-answer arrays from the hosting ResultActivity. An empty name
 * shows a no-data message and hides the navigation bar. Otherwise setupQuestions parses the paper
 * file into Questions, and assignQuestion colours the options for the question at questionTracker.
 * The Previous and Next buttons move the tracker and then call assignQuestion, so the tracker has
 * to match the question being shown.
 */
package com.obtario.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtario.R;
import com.obtario.ResultActivity;
import com.obtario.model.Questions;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;

import java.util.ArrayList;

public class SolutionFragment extends Fragment implements View.OnClickListener {
	private Activity mActivity;
	private Button btnPreviouse, btnNext;
	private TextView tvQuestion;
	private TextView rBAnsOne, rBAnsTwo, rBAnsThree, rBAnsFour;
	private ArrayList<Questions> questionsArrayList;
	private Questions mCurrentQuestion;
	private String paperName;
	private TextView tvNoDataFound;
	private LinearLayout rlBottomBar;
	private int totalQuestions;
	View rootView;
	/**
	 * Parallel arrays from the host: index i pairs a question number with the option the user
	 * chose for it.
	 */
	private int [] questionListNoWhoseAnsSelectedByUser;
	private int [] answerNoListWhoseAnsSelectedByUser;
	
	/**
	 * Zero-based index of the shown question. It is a field, so it survives view re-creation.
	 */
	int questionTracker = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		try {
			rootView = inflater.inflate(R.layout.solution_fragment, container,
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViews(rootView);
		return rootView;
	}

	private void findViews(View view) {
		btnPreviouse = (Button) view.findViewById(R.id.btnPreviouse);
		btnNext = (Button) view.findViewById(R.id.btnNext);
		tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
		rBAnsOne = (TextView) view.findViewById(R.id.rBAnsOne);
		rBAnsTwo = (TextView) view.findViewById(R.id.rBAnsTwo);
		rBAnsThree = (TextView) view.findViewById(R.id.rBAnsThree);
		rBAnsFour = (TextView) view.findViewById(R.id.rbAnsFour);
		tvNoDataFound = (TextView) view.findViewById(R.id.tvNoDataFound);

		btnPreviouse.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		rlBottomBar = (LinearLayout) view.findViewById(R.id.bottomBar);
		
		// paperNo must be non-null here; only the empty string is treated as no data.
		paperName = ((ResultActivity)mActivity).paperNo;
		if (paperName.equals("")) {
			tvNoDataFound.setVisibility(View.VISIBLE);
			rlBottomBar.setVisibility(View.GONE);
		} else {
			questionListNoWhoseAnsSelectedByUser = ((ResultActivity)mActivity).userAttemptedQuestion;
			answerNoListWhoseAnsSelectedByUser = ((ResultActivity)mActivity).answerSelectedByUser;
			
			setupQuestions();
		}
	}

	private void setupQuestions() {
		// Each question takes six lines: the text, four options and the right option number. For
		// 13 lines, 13 / 6 gives 2 questions, and the last line is ignored.
		String[] strLines = Utils.readFile(getActivity(), paperName, Constants.INTRODUCTION_LINE);
		totalQuestions = strLines.length / 6;			
		questionsArrayList = new ArrayList<Questions>();
		for (int i = 0; i < totalQuestions; i++) {
			int j = i * 6;
			Questions que = new Questions();
			que.setQuestion(strLines[j + 0]);
			que.setAnswer1(strLines[j + 1]);
			que.setAnswer2(strLines[j + 2]);
			que.setAnswer3(strLines[j + 3]);
			que.setAnswer4(strLines[j + 4]);
			// The sixth line must parse as an integer, or parseInt throws NumberFormatException.
			// Only values 1 to 4 get highlighted later.
			que.setRightAnswer(Integer.parseInt(strLines[j + 5]));
			
			questionsArrayList.add(que);
		}
		// With no questions, nothing is shown and the arrays are left unread. A recreated view
		// shows the question the tracker is on.
		if (questionsArrayList.size() > 0)
			assignQuestion(questionsArrayList.get(questionTracker));
	}

	@Override
	public void onClick(View v) {
		// Stepping past either end undoes the move. At 0, Previous goes to -1 and is reset to 0.
		// With 3 questions at 2, Next goes to 3 and is reset to 2, and the shown question stays
		// the same. With no questions, Next sets the tracker to -1.
		if (v == btnPreviouse) {
			questionTracker--;
			if (questionTracker >= 0) {
				assignQuestion(questionsArrayList.get(questionTracker));
			} else {
				questionTracker = 0;
			}
		} else if (v == btnNext) {
			questionTracker++;
			if (questionTracker < questionsArrayList.size()) {
				assignQuestion(questionsArrayList.get(questionTracker));
			}else {
				questionTracker = questionsArrayList.size() -1;
			}
		}
	}

	public void assignQuestion(Questions que) {
		// Backgrounds are reset first so colours from the previous question do not carry over.
		resetBGColor();
		mCurrentQuestion = que;
		tvQuestion.setText(que.getQuestion());

		// Matching uses questionTracker, not que, so callers must set the tracker to que's index
		// first. Stored question numbers are compared as zero-based indexes.
		int rightAnsNo = que.getRightAnswer();
		
		// set wrong answer selected by user
		for(int i = 0 ; i < questionListNoWhoseAnsSelectedByUser.length; i++)
		{
			int queSelectedByUser = questionListNoWhoseAnsSelectedByUser[i];
			int ansSelectedByUser = answerNoListWhoseAnsSelectedByUser[i];
			// Only a wrong choice is painted here, since a right choice is covered by the
			// right-answer paint below. For example, if the user chose 1 and the right answer is
			// 3, option 1 gets the wrong colour and option 3 the right colour. The loop stops at
			// the first wrong match.
			if(queSelectedByUser == questionTracker && ansSelectedByUser != rightAnsNo)
			{
				changeBGColor( ansSelectedByUser, false);
				break;
			}
		}
		
		// Painted after the wrong choice, so the right option is marked whether or not the user
		// picked it.
		changeBGColor( rightAnsNo, true);

		rBAnsOne.setText(que.getAnswer1());
		rBAnsTwo.setText(que.getAnswer2());
		rBAnsThree.setText(que.getAnswer3());
		rBAnsFour.setText(que.getAnswer4());
	}

	public void resetBGColor() {
		rBAnsOne.setBackgroundColor(Color.TRANSPARENT);
		rBAnsTwo.setBackgroundColor(Color.TRANSPARENT);
		rBAnsThree.setBackgroundColor(Color.TRANSPARENT);
		rBAnsFour.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Option numbers are 1-based; a value outside 1 to 4 leaves all backgrounds unchanged.
	 */
	public void changeBGColor(int selectedAnsNo, boolean isAnswerRight) {
		if(isAnswerRight)
		{
			switch (selectedAnsNo) {
				case 1:
					rBAnsOne.setBackgroundColor(mActivity.getResources().getColor(R.color.right_ans_color));
					break;
				case 2:
					rBAnsTwo.setBackgroundColor(mActivity.getResources().getColor(R.color.right_ans_color));
					break;
				case 3:
					rBAnsThree.setBackgroundColor(mActivity.getResources().getColor(R.color.right_ans_color));
					break;
				case 4:
					rBAnsFour.setBackgroundColor(mActivity.getResources().getColor(R.color.right_ans_color));
					break;
				default:
					break;
			}				
		}
		else
		{
			switch (selectedAnsNo) {
				case 1:
					rBAnsOne.setBackgroundColor(mActivity.getResources().getColor(R.color.wrong_ans_color));
					break;
				case 2:
					rBAnsTwo.setBackgroundColor(mActivity.getResources().getColor(R.color.wrong_ans_color));
					break;
				case 3:
					rBAnsThree.setBackgroundColor(mActivity.getResources().getColor(R.color.wrong_ans_color));
					break;
				case 4:
					rBAnsFour.setBackgroundColor(mActivity.getResources().getColor(R.color.wrong_ans_color));
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// findViews reads the paper data from this host, and onAttach runs before onCreateView, so
		// the field is set in time.
		mActivity = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
