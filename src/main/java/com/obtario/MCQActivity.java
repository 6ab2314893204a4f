/*
 * Runs a timed multiple-choice test for one paper and reports the score to a server. onCreate
 * turns the paper's lines into Questions objects, and findViews wires the views, shows the first
 * question and starts the countdown. The Previous and Next buttons and taps on the horizontal list
 * move questionTracker and call assignQuestion, which restores that question's saved choice.
 * Answer clicks write straight into mCurrentQuestion. Submit, or OK on the time-over dialog, calls
 * saveWorkAndShowResult, which scores every question, posts the totals to "AttemptPaper" and, on
 * status 0, opens ResultActivity.
 */
package com.obtario;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtario.adapter.HorizontalListAdapter;
import com.obtario.model.Questions;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;
import com.obtario.webService.WebService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every button, answer buttons included, goes through onClick. The radio-group listener is
 * registered but has an empty body, so choices are recorded only from clicks.
 */
public class MCQActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RecyclerView questionHListView;
	private TextView tvQuestion,tvTimer,queStatus,tvPaperName;
	private RadioGroup rbAnswerGroup;
	private RadioButton rBAnsOne;
	private RadioButton rBAnsTwo;
	private RadioButton rBAnsThree;
	private RadioButton rbAnsFour;
	private Button btnPreviouse;
	private Button btnNext;
	private Button btnSubmit;
	RelativeLayout llMCQ;
	/**
	 * This is the question on screen, and answer clicks write to it directly. It is set only by
	 * assignQuestion, which findViews calls for item 0 only when the list is not empty.
	 */
	Questions mCurrentQuestion;
	ArrayList<Questions> questionsArrayList;
	HorizontalListAdapter itemsAdapter;
	CountDown mCountDownTimer=null;
	/**
	 * questionTracker is the zero-based index of the shown question, and the navigation code keeps
	 * it within 0..size-1.
	 */
	int totalQuestions,questionTracker = 0;
	/**
	 * Any answer click sets isAnswerChanged to true, and resetAnswerIfNotAttempted clears it on
	 * each question change. assignMarks reads it to decide whether the list item needs redrawing.
	 */
	boolean isAnswerChanged = false;
	int totalRightQuestionAttempt = 0;
	LinearLayoutManager layoutManager;
	String TAG="MCQActivity";
	String paperName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_test);
        
        // The paper name chooses the lines read, the title shown and the timer length, and it is
        // also sent to the server as paperNo.
        paperName=getIntent().getStringExtra(Constants.PAPER_NAME);
        Log.e(TAG,"PaperName - "+paperName);
         String strLines[] = Utils.readFile(this,paperName,Constants.INTRODUCTION_LINE);
        
        // Each question takes six lines: question, four answers, right answer number
        totalQuestions = strLines.length / 6;
        // Integer division drops a trailing partial group: 62 lines give 10 questions, and the
        // last 2 lines are ignored.
        questionsArrayList=new ArrayList<>();
        for (int i = 0; i< totalQuestions; i++){
        	Questions que=new Questions();
        	// Question numbers are 1-based here. assignQuestion subtracts 1 to get the list
        	// position back.
        	que.setQuestionNo(i+1);
        	que.setQuestion(strLines[i*6]);
        	que.setAnswer1(strLines[i*6+1]);
        	que.setAnswer2(strLines[i*6+2]);
        	que.setAnswer3(strLines[i*6+3]);
        	que.setAnswer4(strLines[i*6+4]);
        	// The sixth line is trimmed and parsed, so a non-numeric line throws
        	// NumberFormatException out of onCreate.
        	que.setRightAnswer(Integer.parseInt(strLines[i*6+5].trim()));
        	questionsArrayList.add(que);
        }
       
        // This call must come after the list is built, because findViews hands the list to the
        // adapter and shows item 0.
        findViews();
    }
	private void findViews() {
		questionHListView = (RecyclerView) findViewById(R.id.HorizontalListView);
        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        rbAnswerGroup = (RadioGroup) findViewById(R.id.rBAnsGroup);
        rBAnsOne = (RadioButton) findViewById(R.id.rBAnsOne);
        rBAnsTwo = (RadioButton) findViewById(R.id.rBAnsTwo);
        rBAnsThree = (RadioButton) findViewById(R.id.rBAnsThree);
        rbAnsFour = (RadioButton) findViewById(R.id.rbAnsFour);
        btnPreviouse = (Button) findViewById(R.id.btnPreviouse);
        btnNext = (Button) findViewById(R.id.btnNext);
        llMCQ = (RelativeLayout) findViewById(R.id.llMCQ);
        tvTimer = (TextView) findViewById(R.id.tvTimer);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        queStatus = (TextView)findViewById(R.id.queStatus);
        tvPaperName = (TextView)findViewById(R.id.paperName);
        
        
        btnSubmit.setOnClickListener(this);
        rBAnsOne.setOnClickListener(this);
		rBAnsTwo.setOnClickListener(this);
		rBAnsThree.setOnClickListener(this);
		rbAnsFour.setOnClickListener(this);
		rbAnswerGroup.setOnCheckedChangeListener(this);
		btnPreviouse.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		
		// The horizontal list shows one item per question, and scrollToPosition keeps the current
		// one in view.
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);  
		questionHListView.setLayoutManager(layoutManager);
		itemsAdapter = new HorizontalListAdapter(questionsArrayList);
		questionHListView.setAdapter(itemsAdapter);
       
        // With an empty paper, no question is shown and no item listener is set, but the timer
        // below still starts.
        if(questionsArrayList.size() > 0){
        	assignQuestion(questionsArrayList.get(0));
         HorizontalListAdapter.setOnItemClickListener(new HorizontalListAdapter.MyClickListener() {
        	
			@Override
			public void onItemClick(int position, View v) {
				
				// This has to run before questionTracker changes, because refreshAttemptedQuestion
				// uses questionTracker as the adapter position of the question being left.
				assignMarks();
        		questionTracker = position;
        		layoutManager.scrollToPosition(position);
        		assignQuestion(questionsArrayList.get(position));
				
			}
		} );
        }
       tvPaperName.setText("GPAT PAPER - "+paperName);
       // Paper "21" gets 3*60*60*1000 = 10,800,000 ms and any other paper gets 1,800,000 ms. Both
       // tick once a second.
       if (paperName.equals("21")){
	        mCountDownTimer=new CountDown(3*60*60 * 1000,1000);
       }else{
    	   mCountDownTimer=new CountDown(30*60*1000,1000);
       } 
       mCountDownTimer.start();
		
	}

	public void assignQuestion(Questions que){
		// The question number comes back as a String, so question 1 maps to list position 0.
		layoutManager.scrollToPosition(Integer.parseInt(que.getQuestionNo())-1);
		mCurrentQuestion = que;
		// This must follow the assignment to mCurrentQuestion, because it reads the stored choice
		// from that field.
		resetAnswerIfNotAttempted();
		tvQuestion.setText(que.getQuestion());
		rBAnsOne.setText(que.getAnswer1());
		rBAnsTwo.setText(que.getAnswer2());
		rBAnsThree.setText(que.getAnswer3());
		rbAnsFour.setText(que.getAnswer4());
		// showStatus reads questionTracker rather than que, so callers set the tracker before
		// calling this.
		showStatus();
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
	@Override
	public void onClick(View v) {
		// The stored choices 1 to 4 use the same numbering as getRightAnswer, which lets
		// saveWorkAndShowResult compare them directly.
		if (v == rBAnsOne){
			mCurrentQuestion.setSelectedAnswer(1);
			isAnswerChanged = true;
		}else if (v == rBAnsTwo){
			mCurrentQuestion.setSelectedAnswer(2);
			isAnswerChanged = true;
		}else if (v == rBAnsThree){
			mCurrentQuestion.setSelectedAnswer(3);
			isAnswerChanged = true;
		}else if (v == rbAnsFour){
			mCurrentQuestion.setSelectedAnswer(4);
			isAnswerChanged = true;
		}else if (v == btnPreviouse){
			// On the first question the tracker drops to -1 and is clamped back to 0 without
			// reassigning, so the same question stays on screen.
			assignMarks();
			questionTracker--;
			if (questionTracker >= 0){
				assignQuestion(questionsArrayList.get(questionTracker));
			}else{
				questionTracker = 0;
			}
		}else if (v == btnNext){
			assignMarks();
			// On the last of 10 questions the tracker goes from 9 to 10 and is reset to 9, and the
			// screen is unchanged.
			questionTracker++;
			if (questionTracker < questionsArrayList.size()){
				assignQuestion(questionsArrayList.get(questionTracker));
			}else{
				questionTracker = questionsArrayList.size() - 1;
			}
		}
		else if (v == btnSubmit){
			// Cancelling here keeps onFinish from showing the time-over dialog after a manual
			// submit.
			mCountDownTimer.cancel();
			saveWorkAndShowResult();
		}
	}

	/**
	 * Scoring reads each question's stored selected answer, not the radio buttons. The two lists
	 * are paired by index and hold zero-based list positions with their choices 1 to 4.
	 */
	private void saveWorkAndShowResult() {
		ArrayList<Integer> questionNoWhoseAnsSelectedByUser = new ArrayList<Integer>();
		ArrayList<Integer> answerNoWhoseAnsSelectedByUser = new ArrayList<Integer>();
		int totalRightAnswer = 0,totalWrongAnswer = 0;
		for(int i=0;i<questionsArrayList.size();i++){
		Questions questions=questionsArrayList.get(i);
		
		int answer=questions.getSelectedAnswer();
		
		// -1 means the question was not attempted
		if(answer!=-1){
			questionNoWhoseAnsSelectedByUser.add(i);
			answerNoWhoseAnsSelectedByUser.add(answer);
			if(answer==questions.getRightAnswer())
				totalRightAnswer++;
			else
				totalWrongAnswer++;
		}
		}
		// For 3 right and 5 wrong, totalMarks = 3*RIGHT_ANSWER_MARK + 5*WRONG_ANSWER_MARK, and a
		// negative sum is reported as 0.
		int totalMarks=totalRightAnswer*Constants.RIGHT_ANSWER_MARK+totalWrongAnswer*Constants.WRONG_ANSWER_MARK;
		if(totalMarks<0)
			totalMarks=0;
        // These final copies are what the response handler below puts into the result intent.
        final int TOTAL_MARKS = totalMarks;
		final int TOTAL_RIGHT_ANSWER = totalRightAnswer,TOTAL_WRONG_ANSWER = totalWrongAnswer;
		try {
			JSONArray submitJsonArray = new JSONArray();
			JSONObject submitJSONObject = new JSONObject();
			
			JSONArray jsonAttemptedQuestion=new JSONArray();
			for(int i=0;i<questionNoWhoseAnsSelectedByUser.size();i++){
               jsonAttemptedQuestion.put(questionNoWhoseAnsSelectedByUser.get(i));
			}
			JSONArray jsonGivenAnswer=new JSONArray();
			for(int i=0;i<answerNoWhoseAnsSelectedByUser.size();i++){
				 jsonGivenAnswer.put(answerNoWhoseAnsSelectedByUser.get(i));
			}
			// submitJSON fills submitJSONObject in place, and that object's string form is what
			// gets posted as "paper".
			submitJSON(paperName,totalRightAnswer, totalWrongAnswer, totalMarks, submitJsonArray, submitJSONObject,jsonAttemptedQuestion,jsonGivenAnswer);

			// Both callbacks dismiss this dialog before doing anything else.
			final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait...", "Solution is generating");
			RequestParams params = new RequestParams();
			// The user id and object id are read from shared preferences.
			params.add("user_id", Utils.getSharePref(this, Constants.LOGIN_REGISTER.USER_ID));
			params.add("objectid",Utils.getSharePref(this, Constants.PARSE_OBJECT_ID));
			params.add("paperNo",paperName);
			params.add("paper",submitJSONObject.toString());
			Log.e("Paper "," params :- "+params);
			WebService.post("AttemptPaper", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					progressDialog.dismiss();
					String response = new String(responseBody);
					Log.e(TAG, "response :- "+response);

					try {
						JSONObject jsonReObject = new JSONObject(response);
						// Only status 0 opens the result screen. Any other status shows the
						// server's "message", a missing status shows a fixed toast, and a parse
						// error is only printed.
						if (jsonReObject.has("status")) {
							if (jsonReObject.getInt("status") == 0) {
								Intent resultActivity = new Intent(MCQActivity.this,ResultActivity.class);
								// The lists are copied into int arrays for the intent, and the
								// answer and question arrays keep the same index pairing.
								int[] answerArray=new int[answerNoWhoseAnsSelectedByUser.size()];
								for(int i=0;i<answerNoWhoseAnsSelectedByUser.size();i++){
									answerArray[i]=answerNoWhoseAnsSelectedByUser.get(i);
								}
								resultActivity.putExtra(Constants.PARSE.PAPER.USER_SELECTED_ANSWER,answerArray );
								
								int[] questionArray=new int[questionNoWhoseAnsSelectedByUser.size()];
								for(int i=0;i<questionNoWhoseAnsSelectedByUser.size();i++){
									questionArray[i]=questionNoWhoseAnsSelectedByUser.get(i);
								}
								resultActivity.putExtra(Constants.PARSE.PAPER.TOTAL_QUESTIONS, totalQuestions);
								resultActivity.putExtra(Constants.PARSE.PAPER.ATTEMPTED_QUESTION_NO, questionArray);
								resultActivity.putExtra(Constants.PARSE.PAPER.TOTAL_MARKS, TOTAL_MARKS);
								resultActivity.putExtra(Constants.PARSE.PAPER.TOTAL_RIGHT_ANSWER, TOTAL_RIGHT_ANSWER);
								resultActivity.putExtra(Constants.PARSE.PAPER.TOTAL_WRONG_ANSWER, TOTAL_WRONG_ANSWER);
								resultActivity.putExtra(Constants.PARSE.PAPER.PAPER_NO,""+paperName);
								startActivity(resultActivity);
								// Finishing here means Back from the result screen does not return
								// to a completed test.
								finish();
						} else {
							Utils.showToastSHORT(MCQActivity.this,jsonReObject.getString("message"));
						}
					} else {
						Utils.showToastSHORT(MCQActivity.this,"Failed to Solution is generating, Please try again");
					
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					Log.v(TAG, "onFailure");
					if (error != null) {
						error.printStackTrace();
					}
					if (responseBody != null)
						Log.v("onFailure",new String(responseBody));
					try {
						if (responseBody != null) {
							// The error body is expected to hold meta.error_message. Anything else
							// throws and is caught below, so no toast appears.
							JSONObject jsonObject = new JSONObject(new String( responseBody));
							Utils.showToastSHORT(MCQActivity.this, jsonObject.getJSONObject("meta").getString("error_message"));
						} else if (error != null) {
							Utils.showToastSHORT(MCQActivity.this, error.getMessage());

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
	/**
	 * Logs the totals, then writes six keys into submitJSONObject and appends the same object to
	 * submitJsonArray.
	 */
	private void submitJSON(String paperName,int totalRightAnswer, int totalWrongAnswer, int totalMarks, JSONArray submitJsonArray, JSONObject submitJSONObject,JSONArray jsonAttemptedQuestion,JSONArray jsonGivenAnswer) throws JSONException {
		Log.e(TAG, "PAPER_NO - " + paperName);
		Log.e(TAG, "TOTAL_MARKS - " +totalMarks);
		Log.e(TAG, "TOTAL_RIGHT_ANSWER - " +totalRightAnswer);
		Log.e(TAG, "TOTAL_WRONG_ANSWER - " +totalWrongAnswer);
		Log.e(TAG, "ATTEMPTED_QUESTION_NO - " + jsonAttemptedQuestion);
		Log.e(TAG, "USER_SELECTED_ANSWER - " + jsonGivenAnswer);
		
		submitJSONObject.put(Constants.PARSE.PAPER.PAPER_NO,paperName);
		submitJSONObject.put(Constants.PARSE.PAPER.TOTAL_MARKS,totalMarks);
		submitJSONObject.put(Constants.PARSE.PAPER.TOTAL_RIGHT_ANSWER,totalRightAnswer);
		submitJSONObject.put(Constants.PARSE.PAPER.TOTAL_WRONG_ANSWER,totalWrongAnswer);
		submitJSONObject.put(Constants.PARSE.PAPER.ATTEMPTED_QUESTION_NO,jsonAttemptedQuestion);
		submitJSONObject.put(Constants.PARSE.PAPER.USER_SELECTED_ANSWER,jsonGivenAnswer);
		submitJsonArray.put(submitJSONObject);
	}
	private void showStatus() {
		// A tracker of 4 with 20 questions shows "Question: 5/20".
		queStatus.setText("Question: "+(questionTracker + 1)+"/"+totalQuestions);
	}
	public void resetAnswerIfNotAttempted(){
		int selectedAnswer = mCurrentQuestion.getSelectedAnswer();
		// The check is cleared first so the previous question's choice does not carry over. A
		// stored value of -1 leaves nothing checked. setChecked does not fire onClick, so
		// isAnswerChanged stays false after restoring.
		rbAnswerGroup.clearCheck();
		isAnswerChanged = false;
		if (selectedAnswer == 1){
			rBAnsOne.setChecked(true);
		}else if (selectedAnswer == 2){
			rBAnsTwo.setChecked(true);
		}
		else if (selectedAnswer == 3){
			rBAnsThree.setChecked(true);
		}
		else if (selectedAnswer == 4){
			rbAnsFour.setChecked(true);
		}
	}
	
	private void assignMarks(){
		// The radio buttons are read only when an answer was clicked since this question was
		// shown. Otherwise only a log line is written.
		if (isAnswerChanged){
			if ((mCurrentQuestion.getRightAnswer() == 1 && rBAnsOne.isChecked())
					|| (mCurrentQuestion.getRightAnswer() == 2 && rBAnsTwo.isChecked()) 
					|| (mCurrentQuestion.getRightAnswer() == 3 && rBAnsThree.isChecked())
					|| (mCurrentQuestion.getRightAnswer() == 4 && rbAnsFour.isChecked() )){
			}
			refreshAttemptedQuestion();
		}else{
			Log.e(TAG,"Old Answer");
		}
	}

	private void refreshAttemptedQuestion() {
		// The adapter is notified at questionTracker only when some button is checked, so that
		// item redraws to show it was attempted.
		if(rBAnsOne.isChecked()||rBAnsTwo.isChecked()||rBAnsThree.isChecked()||rbAnsFour.isChecked()){
			itemsAdapter.notifyItemChanged(questionTracker);
		}
	}
	/**
	 * Pairs the two lists by index, with the first holding positions into questionsArrayList. It
	 * applies the same per-answer marks as saveWorkAndShowResult but does not clamp at zero.
	 */
	public int getTotalMarks(ArrayList<Integer> questionNoWhoseAnsSelectedByUser, ArrayList<Integer> answerNoWhoseAnsSelectedByUser){
		int totalMarks=0;
		for(int i=0;i<questionNoWhoseAnsSelectedByUser.size();i++){
			Questions questions=questionsArrayList.get(questionNoWhoseAnsSelectedByUser.get(i));
			if(questions.getRightAnswer()==answerNoWhoseAnsSelectedByUser.get(i))
				totalMarks+=Constants.RIGHT_ANSWER_MARK;
			else
				totalMarks+=Constants.WRONG_ANSWER_MARK;
		}
		return totalMarks;
	}
	public void updateTotalRightQuestionAttempt(){
		totalRightQuestionAttempt++;
	}
	@Override
	public void onDestroy() {
		// Cancelling stops ticks from writing to tvTimer after the activity is destroyed.
		if (mCountDownTimer != null){
			mCountDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Yes finishes without submitting anything, and onDestroy then cancels the timer.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?")
				.setCancelable(false)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MCQActivity.this.finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	private class CountDown extends CountDownTimer {

	    public CountDown(long millisInFuture, long countDownInterval) {
	        super(millisInFuture, countDownInterval);
	    }

	    @Override
	    public void onTick(long millisUntilFinished) {
	        // Minutes are padded to at least three digits and seconds are the remainder. For
	        // 3,723,000 ms that is 62 minutes and 3723 - 3720 = 3 seconds, shown as "062:03".
	        String text = String.format("%03d:%02d",
	                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
	                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
	                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

	        tvTimer.setText(text);
	    }

	    @Override
	    public void onFinish() {
			try {
				// Only OK submits. The dialog is cancelable by default, so dismissing it another
				// way leaves the test unsubmitted with the timer already finished. Any exception
				// from showing it is printed.
				new AlertDialog.Builder(MCQActivity.this)
						.setTitle("Time is over")
						.setMessage("Your time is finished, Click on ok to go result page")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								saveWorkAndShowResult();
							}
						})
						.setIcon(android.R.drawable.ic_dialog_alert)
						.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }  
	}
  
}
