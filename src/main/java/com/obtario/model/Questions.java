/*
 * Holds one question's text, its four choices, the right choice and the user's choice, all as set
 * by the caller. No setter checks ranges, so rightAnswer and selectedAnswer must use the same
 * numbering for a match between them to mean a correct answer.
 */
package com.obtario.model;

/**
 * One multiple choice question of a paper; selectedAnswer stays -1 until the user answers.
 */
public class Questions {

    private int questionNo;
    private String question;
    private String answer1;
    private String answer2;
    private String answer3;
    private String answer4;
    private int rightAnswer;
    /**
     * -1 marks a question as unanswered, so any real choice must use a different value.
     */
    private int selectedAnswer = -1;

    /**
     * Returns the number as text for direct display, so 7 becomes "7"; an unset number shows as
     * "0".
     */
    public String getQuestionNo() {
        return String.valueOf(questionNo);
    }

    public void setQuestionNo(int questionNo) {
        this.questionNo = questionNo;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public void setAnswer4(String answer4) {
        this.answer4 = answer4;
    }

    public int getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(int selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }
}
