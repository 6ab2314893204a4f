/*
 * Shows a finished paper's results in a tabbed pager. onCreate reads the paper number, answer
 * arrays and score totals from the starting intent into public fields, then attaches a
 * ResultAdapter to the pager and tab strip. The home icon closes the screen with RESULT_CANCEL.
 */
package com.obtario;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.obtario.adapter.ResultAdapter;
import com.obtario.utils.Constants;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView tvTimer, paperName;
    private ImageView ivHome;

    /**
     * Score totals filled from intent extras; each defaults to 0 when its extra is missing.
     */
    public int totalQuestions, totalRightAnswer, totalWrongAnswer, totalMarks;
    private PagerSlidingTabStrip tabs;
    public boolean isFromReportCard;
    public String paperNo;
    public int[] answerSelectedByUser;
    public int[] userAttemptedQuestion;

    ViewPager viewPager;
    ResultAdapter resultAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);
        findViews();
        Intent intent = getIntent();
        totalQuestions = intent.getIntExtra(Constants.PARSE.PAPER.TOTAL_QUESTIONS,0);
        isFromReportCard = intent.getBooleanExtra(Constants.IS_FROM_REPORT_CARD, false);
        // The intent must carry PAPER_NO, since equals is called on it directly.
        paperNo = intent.getStringExtra(Constants.PARSE.PAPER.PAPER_NO);
        {
            // The question count comes from the paper number and replaces the TOTAL_QUESTIONS
            // extra read above: paper "21" gives 125, any other number gives 25.
            if (paperNo.equals("21")){
                totalQuestions = 125;
            }else {
                totalQuestions = 25;
            }
        }

        // Both arrays stay null if their extras are absent.
        answerSelectedByUser = intent.getIntArrayExtra(Constants.PARSE.PAPER.USER_SELECTED_ANSWER);
        userAttemptedQuestion = intent.getIntArrayExtra(Constants.PARSE.PAPER.ATTEMPTED_QUESTION_NO);
        totalMarks = intent.getIntExtra(Constants.PARSE.PAPER.TOTAL_MARKS, 0);
        totalRightAnswer = intent.getIntExtra(Constants.PARSE.PAPER.TOTAL_RIGHT_ANSWER, 0);
        totalWrongAnswer = intent.getIntExtra(Constants.PARSE.PAPER.TOTAL_WRONG_ANSWER, 0);

        resultAdapter = new ResultAdapter(getSupportFragmentManager());
        viewPager.setAdapter(resultAdapter);
        // Tab text is opaque white (ARGB 0xffffffff).
        tabs.setTextColor(0xffffffff);
        tabs.setViewPager(viewPager);
        tabs.setShouldExpand(true);
        // Appends rather than sets, so the number follows whatever text the layout gives
        // paperName.
        paperName.append(paperNo);
    }

    private void findViews() {
        tvTimer = (TextView) findViewById(R.id.tvTimer);
        ivHome = (ImageView) findViewById(R.id.ivHome);
        paperName = (TextView) findViewById(R.id.paperName);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.resultTabs);
        viewPager = (ViewPager) findViewById(R.id.resultPager);
        ivHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ivHome){
            // Result code RESULT_CANCEL is returned to whichever activity started this one.
            setResult(Constants.RESULT_CANCEL);
            finish();
        }
    }
}
