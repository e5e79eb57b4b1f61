/*
 * Holds one question's result: the question id, the user's answer, the correct answer, and whether
 * the user was right. All four are kept as Strings with plain getters and setters and no checks,
 * so callers must compare is_right against its string codes rather than a boolean.
 */
package com.ixdatix.android.bean;

public class QuesResultBean {
    private String question_id;//问题ID
    private String useranswer;//用户答案
    private String is_right;//是否正确（0：错误；1：正确）
    private String answer;//正确答案

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getUseranswer() {
        return useranswer;
    }

    public void setUseranswer(String useranswer) {
        this.useranswer = useranswer;
    }

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
