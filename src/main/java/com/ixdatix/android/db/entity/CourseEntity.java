package com.ixdatix.android.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CourseEntity {
    @Id()
    private Long id;
    private String courseId; /*视频id*/
    private String userId; /*用户id*/
    private int curPage; //当前正在观看的页数
    private int processPage; //已经完成观看的页数
    private String answerRecords; //练习答题记录存储
    private int testCount; //打开练习记录
    private String test_status;

    @Generated(hash = 757911988)
    public CourseEntity(Long id, String courseId, String userId, int curPage,
                        int processPage, String answerRecords, int testCount,
                        String test_status) {
        this.id = id;
        this.courseId = courseId;
        this.userId = userId;
        this.curPage = curPage;
        this.processPage = processPage;
        this.answerRecords = answerRecords;
        this.testCount = testCount;
        this.test_status = test_status;
    }

    @Generated(hash = 247346225)
    public CourseEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCurPage() {
        return this.curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getProcessPage() {
        return this.processPage;
    }

    public void setProcessPage(int processPage) {
        this.processPage = processPage;
    }

    public String getAnswerRecords() {
        return this.answerRecords;
    }

    public void setAnswerRecords(String answerRecords) {
        this.answerRecords = answerRecords;
    }

    public int getTestCount() {
        return this.testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public String getTest_status() {
        return this.test_status;
    }

    public void setTest_status(String test_status) {
        this.test_status = test_status;
    }
}
