/*
 * Loads the signed-in user's attempted papers from the web service and shows them as a grid, where
 * tapping a tile opens that paper's stored result. Each time the view is created, findViews posts
 * the user and object ids read from shared preferences. The success callback parses every paper
 * into the parallel per-position fields, then installs the adapter and the click listener.
 * onItemClick reads those fields at the tapped position, so they must keep the same length and
 * order as the adapter's titles. The host activity captured in onAttach is the context for both
 * the adapter and the launched intent.
 */
package com.obtario.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtario.R;
import com.obtario.ResultActivity;
import com.obtario.adapter.MainPageGridViewAdapter;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;
import com.obtario.webService.WebService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of papers the user has attempted, each opening its saved result in ResultActivity. All
 * per-paper data is held in parallel structures indexed by grid position: paperText, totalMarks,
 * totalWrongAnswer, totalRightAnswer and the two lists.
 */
public class ReportCardFragment extends Fragment implements View.OnClickListener , AdapterView.OnItemClickListener{
	
	/**
	 * Set in onAttach. It is the context for the grid adapter and the result intent, and it is
	 * also the activity that starts ResultActivity.
	 */
	Activity mActivity;
	GridView mGridView;
	/**
	 * Stays null until a response with at least one paper arrives; the grid is only filled while
	 * it is non-null.
	 */
	String[] paperText = null;
	
	/**
	 * One int array per paper, in the same order as paperText. A load that fills paperText anew
	 * clears them first, so positions keep lining up.
	 */
	ArrayList<int[]> questionAttemptedByUser = new ArrayList<int[]>();
	ArrayList<int[]> answersSelectedByUser = new ArrayList<int[]>();
	/**
	 * Scores per paper, sized to the paper count of the latest non-empty response and filled at
	 * the same index as paperText.
	 */
	int[] totalMarks;
	int[] totalWrongAnswer;
	int[] totalRightAnswer;
	
	String TAG = "ReportCardFragment";
	View rootView;

	@Override
	public void onCreate( Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view kept from an earlier call is removed from its old parent, but a fresh layout is
		// inflated anyway. Each call therefore also starts a new paper-list request through
		// findViews.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		try {
			rootView = inflater.inflate(R.layout.report_card_grid_fragment, container, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViews(rootView);
		return rootView;
	}

	private void findViews(View view) {
		mGridView = (GridView) view.findViewById(R.id.gridCourses);
		
			try {
				
				// The dialog is dismissed in both callbacks, so it stays up until the request
				// finishes, whether it succeeds or fails.
				final ProgressDialog prDialog = ProgressDialog.show(
						getActivity(), "Please wait...",
						"Getting Attempt Papers list");
				RequestParams params = new RequestParams();
				// Both ids are read from shared preferences and sent as the request parameters
				// identifying whose attempts to list.
				params.add("user_id",Utils.getSharePref(getActivity(),Constants.LOGIN_REGISTER.USER_ID));	
				params.add("objectid",Utils.getSharePref(getActivity(),Constants.PARSE_OBJECT_ID));
				Log.e("Paper "," params :- "+params);
				WebService.post("AttemptPaperList", params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								prDialog.dismiss();

								String response = new String(responseBody);
								Log.e(TAG,"response :- "+response);
								
								try {
									JSONObject jsonReObject = new JSONObject(response);
									// A status of 0 is success. Any other status shows the
									// server's message, and a body without a status shows a
									// generic toast.
									if (jsonReObject.has("status")) {
										int status = jsonReObject.getInt("status");
										if (status == 0) {
											JSONArray jsonArray = jsonReObject.getJSONArray("result");
											int totalPaper = jsonArray.length();
											if (totalPaper > 0) {
												// Arrays are replaced and lists cleared only here,
												// so each index i across all six structures refers
												// to the same paper.
												paperText = new String[totalPaper];
												totalMarks = new int[totalPaper];
												totalWrongAnswer= new int[totalPaper];
												totalRightAnswer= new int[totalPaper];
												questionAttemptedByUser.clear();
												answersSelectedByUser.clear();

												for(int i = 0; i < jsonArray.length();i++)
												{
													JSONObject jsonObject = jsonArray.getJSONObject(i);
													
													// paper names
													paperText[i] = jsonObject.getString(Constants.PARSE.PAPER.PAPER_NO);
													
													// total marks
													Object total_marks = jsonObject.get(Constants.PARSE.PAPER.TOTAL_MARKS);
													// Each count may arrive as a plain number or as an
													// object holding the digits as a string under
													// "$numberLong". For example, {"$numberLong":"42"}
													// and 42 both store 42. The same two-way read
													// repeats for each field below, including the array
													// elements.
													if(total_marks instanceof JSONObject)
														totalMarks[i] = Integer.parseInt( ((JSONObject) total_marks).getString("$numberLong") );
													else
														totalMarks[i] = jsonObject.getInt(Constants.PARSE.PAPER.TOTAL_MARKS);
													
													// for get total wrong answer
													Object total_WrongAnswer = jsonObject.get(Constants.PARSE.PAPER.TOTAL_WRONG_ANSWER);
													if(total_WrongAnswer instanceof JSONObject)
														totalWrongAnswer[i] = Integer.parseInt( ((JSONObject) total_WrongAnswer).getString("$numberLong") );
													else
														totalWrongAnswer[i] = jsonObject.getInt(Constants.PARSE.PAPER.TOTAL_WRONG_ANSWER);
													
													// for total right answer
													Object total_right_answer = jsonObject.get(Constants.PARSE.PAPER.TOTAL_RIGHT_ANSWER);
													if(total_right_answer instanceof JSONObject)
														totalRightAnswer[i] = Integer.parseInt( ((JSONObject) total_right_answer).getString("$numberLong") );
													else
														totalRightAnswer[i] = jsonObject.getInt(Constants.PARSE.PAPER.TOTAL_RIGHT_ANSWER);
													
													// for get question attempt question list and attempted answer list
													
													JSONArray attemptedQuestionArray = jsonObject.getJSONArray(Constants.PARSE.PAPER.ATTEMPTED_QUESTION_NO);
													// The question and answer arrays are read separately
													// and stored at the same index, so onItemClick hands
													// them over as a pair.
													int []questions = new int[attemptedQuestionArray.length()];
													for(int j = 0; j < attemptedQuestionArray.length();j++)
													{
														Object questionNo = attemptedQuestionArray.get(j);
														if(questionNo instanceof JSONObject)
															questions[j] = Integer.parseInt( ((JSONObject) questionNo).getString("$numberLong"));
														else
															questions[j] = attemptedQuestionArray.getInt(j); 
													}
													
													JSONArray selectedAnswerArray = jsonObject.getJSONArray(Constants.PARSE.PAPER.USER_SELECTED_ANSWER);
													int []answers = new int[selectedAnswerArray.length()];
													for(int k = 0; k < selectedAnswerArray.length();k++)
													{
														Object answer = selectedAnswerArray.get(k);
														if(answer instanceof JSONObject)
															answers[k] = Integer.parseInt( ((JSONObject) answer).getString("$numberLong"));
														else
															answers[k] = selectedAnswerArray.getInt(k); 
													}
													
													questionAttemptedByUser.add(questions);
													answersSelectedByUser.add(answers);
												}
											}
											
											// Every tile gets the same drawable; only the titles
											// differ.
											if (paperText != null) {
												int[] paperImage = new int[paperText.length];
												for(int i = 0; i < paperText.length;i++)
												{
													paperImage[i] = R.drawable.gpat_concept;
												}
												mGridView.setAdapter(new MainPageGridViewAdapter(mActivity, paperText,paperImage,false));				
												// The listener is set only once data exists, so taps
												// before a successful load do nothing.
												mGridView.setOnItemClickListener(ReportCardFragment.this);
											}
											
										} else {
											Utils.showToastSHORT(
													getActivity(),
													jsonReObject
															.getString("message"));
										}
									}else {
										Utils.showToastSHORT(
												getActivity(),
												"Failed to Getting Attempt Papers list, Please try again");
									}
								} catch (JSONException e) {
									// A malformed body or a missing field ends parsing here with
									// only a stack trace. The grid keeps whatever adapter it had
									// before.
									e.printStackTrace();
								}							
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								prDialog.dismiss();
								Log.v(TAG, "onFailure");
								if (error != null)
									error.printStackTrace();
								if (responseBody != null)
									Log.v("onFailure", new String(responseBody));
								// Error bodies are read for meta.error_message. If the body is not
								// such JSON, the exception is caught and no toast appears. With no
								// body, the throwable's message is shown instead.
								try {
									if (responseBody != null) {
										JSONObject jsonObject = new JSONObject(
												new String(responseBody));
										Utils.showToastSHORT(
												getActivity(),
												jsonObject.getJSONObject("meta")
														.getString(
																"error_message"));
									} else if (error != null) {
										Utils.showToastSHORT(getActivity(),
												error.getMessage());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Extras reuse the server's field-name constants as keys, and IS_FROM_REPORT_CARD
			// flags the launch as coming from the report card.
			Intent intent = new Intent(mActivity, ResultActivity.class);
			intent.putExtra(Constants.IS_FROM_REPORT_CARD, true);
			intent.putExtra(Constants.PARSE.PAPER.PAPER_NO, paperText[position]);
			intent.putExtra(Constants.PARSE.PAPER.ATTEMPTED_QUESTION_NO, questionAttemptedByUser.get(position));
			intent.putExtra(Constants.PARSE.PAPER.USER_SELECTED_ANSWER, answersSelectedByUser.get(position));
			intent.putExtra(Constants.PARSE.PAPER.TOTAL_MARKS, totalMarks[position]);
			intent.putExtra(Constants.PARSE.PAPER.TOTAL_RIGHT_ANSWER, totalRightAnswer[position]);
			intent.putExtra(Constants.PARSE.PAPER.TOTAL_WRONG_ANSWER, totalWrongAnswer[position]);			
			// Started through the activity, so any result for request code 0 goes to the
			// activity's onActivityResult, not to this fragment's.
			mActivity.startActivityForResult(intent, 0);
	}

	private void startExamActivity(String value)
	{
	}
}
