/*
 * Mutable holder for one quiz question, its four option texts and its answer. It is filled field
 * by field after the empty constructor runs, and each getter returns exactly what its setter last
 * stored.
 */
package com.galvinix.cetexamrajasthan;

/**
 * One quiz question with its four options and the answer. The database maps each child of a quiz
 * node onto it through the empty constructor and the setters.
 */
public class QuizModal {
    /**
     * All six fields start null and stay null until set; nothing here trims or changes case, so
     * the answer keeps whatever spacing and case it was given.
     */
    private String question, option1, option2, option3, option4, answer;

    public QuizModal() {
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
