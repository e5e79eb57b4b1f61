/*
 * Robolectric tests of course c1's test in LianxitiActivity: starting it from the reader's
 * top-right button, answering and submitting, the certificate in MyCertActivity, the read-only
 * review, a retake after failing, and the countdown's automatic submit. They also check the
 * rounding of the rate and the certificate list in MyCertificateListActivity. Screens are driven
 * through PracticeTest's helpers. tapRightButton stores the reader and the intent it started in
 * detail and testIntent, so it must run before the assertions and receiveResult calls that read
 * them. Each submission ends in submitted, which waits for the test screen to finish and opens the
 * certificate it started. saveTest posts results straight to the server to seed the certificate
 * list.
 */
package com.ixdatix.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdatix.android.AppTestBase;
import com.ixdatix.android.R;
import com.ixdatix.android.bean.QuesResultBean;
import com.ixdatix.android.bean.SaveTestBean;
import com.ixdatix.android.db.entity.CourseEntity;
import com.ixdatix.android.http.Api.ApiUtils;
import com.ixdatix.android.http.vo.MyCertVo;
import com.ixdatix.android.http.vo.MyCourseVo;
import com.ixdatix.android.http.vo.QuestionVo;
import com.ixdatix.android.utils.RequestUtils;
import com.ixdatix.android.view.lianxian.LianxianView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import static com.ixdatix.android.activitys.PracticeTest.idle;
import static com.ixdatix.android.activitys.PracticeTest.next;
import static com.ixdatix.android.activitys.PracticeTest.tapOption;
import static com.ixdatix.android.activitys.PracticeTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Course c1's test, its review, countdown, result certificate and the certificate
 * list.
 */
public class CourseTestJobsTest extends AppTestBase {
    /**
     * The current year and month in the certificate's pattern, computed once when the class loads;
     * every certificate's updated value must equal it.
     */
    private static final String MONTH = new SimpleDateFormat("yyyy年MM月").format(new Date());
    /**
     * Both this field and testIntent are set by tapRightButton and read by the test that called
     * it.
     */
    private CourseDetail5Activity detail;
    private Intent testIntent;

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the top-right button of c1 (opened on its last page), looking away meanwhile, and opens the screen it starts. */
    private LianxitiActivity tapRightButton(String label) throws Exception {
        detail = PracticeTest.openC1(4);
        TextView right = detail.findViewById(R.id.tv_right);
        assertEquals(label, right.getText().toString());
        // The click runs while the screen is away and the server answers, and the started activity
        // appears only after that reply, hence the wait.
        leaveWhileServerAnswers(detail, right::performClick);
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        testIntent = nextStarted(detail);
        return PracticeTest.start(testIntent);
    }

    /** Answers the four test questions: q1 and q4 right, q2 wrong, q3 right or wrong; submits, looking away meanwhile. */
    private static MyCertVo answerTest(LianxitiActivity a, boolean rightLines) throws Exception {
        // Question 1 is answered with option 0, which is right.
        tapOption(a, R.id.rv_danxuan, 0);
        assertEquals(R.drawable.ic_ti_right, next(a));
        // Options 1 and then 0 are chosen on the multiple-choice question, and the mark shows that
        // answer as wrong.
        tapOption(a, R.id.rv_duoxuan, 1);
        tapOption(a, R.id.rv_duoxuan, 0);
        assertEquals(R.drawable.ic_ti_wrong, next(a));
        assertEquals("3. 请将灭火器与适用火灾连线(连线题)", text(a, R.id.tv_lianxiti_title));
        // The first pair is made left then right and the second right then left, so a pair can be
        // made from either side; swapping the right rows gives wrong lines.
        tapRow(a, R.id.ll_lianxian_left, 0);
        tapRow(a, R.id.ll_lianxian_right, rightLines ? 0 : 1);
        tapRow(a, R.id.ll_lianxian_right, rightLines ? 1 : 0);
        tapRow(a, R.id.ll_lianxian_left, 1);
        assertEquals(rightLines ? R.drawable.ic_ti_right : R.drawable.ic_ti_wrong, next(a));
        assertEquals("4. (案例题)某车间工人未戴安全帽进入施工区域。", text(a, R.id.tv_lianxiti_case));
        assertEquals("班组长应当怎么做？(单选题)", text(a, R.id.tv_lianxiti_title));
        // On the last question the next button turns into the submit button.
        assertEquals("提交测试", text(a, R.id.tv_next));
        tapOption(a, R.id.rv_danxuan, 1);
        leaveWhileServerAnswers(a, () -> next(a));
        // That gives three of four right (75%) when the lines are right, and two of four (50%)
        // when they are not.
        return submitted(a);
    }

    /** Waits for the test screen to close and returns the certificate it opened. */
    private static MyCertVo submitted(LianxitiActivity a) throws Exception {
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("lianxiType"));
        Intent cert = nextStarted(a);
        assertEquals(MyCertActivity.class.getName(), cert.getComponent().getClassName());
        MyCertActivity shown = open(MyCertActivity.class, cert);
        MyCertVo vo = cert.getParcelableExtra("myCertVo");
        assertEquals("证书", text(shown, R.id.tv_title));
        assertEquals(vo.getUpdated(), text(shown, R.id.tv_cert_date));
        assertEquals(MONTH, vo.getUpdated());
        assertEquals("安全生产基础知识培训", vo.getName());
        // The sentence ends in the pass wording only when test_status is "1".
        assertEquals("      学生demo参加安全生产基础知识培训考试，成绩" + ("1".equals(vo.getTest_status()) ? "合格." : "不合格."),
                text(shown, R.id.tv_cert_desc1));
        return vo;
    }

    /** Pass c1's test (75% against 60%), see the certificate, then review it read-only. */
    @Test
    public void passTestThenReviewIt() throws Exception {
        LianxitiActivity a = tapRightButton("开始测试");
        assertEquals("2", testIntent.getStringExtra("lianxiType"));
        // testTime is in minutes: the countdown test shows 9:59 for a value of 10.
        assertEquals(10, testIntent.getIntExtra("testTime", 0));
        assertEquals(4, testIntent.<QuestionVo>getParcelableArrayListExtra("questionBeans").size());
        assertEquals("测试题", text(a, R.id.tv_title));
        MyCertVo cert = answerTest(a, true);
        assertEquals("1", cert.getTest_status());
        assertEquals(75.0, cert.getRate(), 0);
        // A single local record, its test count raised to 1 by this first attempt.
        CourseEntity record = PracticeTest.dao().queryBuilder().unique();
        assertEquals(1, record.getTestCount());
        assertEquals("1", record.getTest_status());
        // Handing the OK result back finishes the reader.
        shadowOf(detail).receiveResult(testIntent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertTrue(detail.isFinishing());

        // After a pass, the button opens the review in mode "3" together with the saved test
        // result.
        LianxitiActivity review = tapRightButton("查看测试");
        assertEquals("3", testIntent.getStringExtra("lianxiType"));
        assertTrue(testIntent.hasExtra("testresultVo"));
        ImageView mark = review.findViewById(R.id.iv_answer);
        // The expected marks: only question 2 was wrong.
        int[] icons = {R.drawable.ic_ti_right, R.drawable.ic_ti_wrong, R.drawable.ic_ti_right, R.drawable.ic_ti_right};
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, mark.getVisibility());
            assertEquals(icons[i], shadowOf(mark.getDrawable()).getCreatedFromResId());
            if (i == 0) {
                // Tapping another option in review leaves option 0 selected, so the saved answer
                // cannot be changed.
                tapOption(review, R.id.rv_danxuan, 1);
                assertEquals(R.drawable.ic_selected_orange, selectIcon(review, 0));
                assertEquals(R.drawable.no_selected, selectIcon(review, 1));
            } else if (i == 2) {
                LianxianView lines = review.findViewById(R.id.lv_lianxian);
                // The saved lines are shown, and tapping rows does not change them.
                assertEquals("[1-2, 3-4]", lines.getListAnswers().toString());
                tapRow(review, R.id.ll_lianxian_left, 0);
                tapRow(review, R.id.ll_lianxian_right, 1);
                assertEquals("[1-2, 3-4]", lines.getListAnswers().toString());
            }
            next(review);
        }
        assertTrue(review.isFinishing());
        // Review returns lianxitiresult false.
        assertFalse(shadowOf(review).getResultIntent().getBooleanExtra("lianxitiresult", true));
    }

    private static int selectIcon(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_danxuan);
        ImageView iv = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_select);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /** A 50% submission fails (不合格) as the server grades it, and the course then offers a retake. */
    @Test
    public void failedTestOffersRetake() throws Exception {
        // Two of four is 50%, below the 60% pass mark, so the local record and the button both
        // offer a retake in mode "2".
        MyCertVo cert = answerTest(tapRightButton("开始测试"), false);
        assertEquals("0", cert.getTest_status());
        assertEquals(50.0, cert.getRate(), 0);
        assertEquals("0", PracticeTest.dao().queryBuilder().unique().getTest_status());
        tapRightButton("重新测试");
        assertEquals("2", testIntent.getStringExtra("lianxiType"));
    }

    /** Countdown: shows m:ss each second and submits the unanswered test when time runs out. */
    @Test
    public void countdownSubmitsWhenTimeRunsOut() throws Exception {
        LianxitiActivity a = tapRightButton("开始测试");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_daojishi).getVisibility());
        // Shows 600 s minus the first tick, 599 s, as 9:59; after 70 s more that is 529 s (8:49),
        // and after 520 s more 9 s (0:09).
        assertEquals("测试倒计时 9:59", text(a, R.id.tv_daojishi));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals("测试倒计时 8:49", text(a, R.id.tv_daojishi));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(520));
        assertEquals("测试倒计时 0:09", text(a, R.id.tv_daojishi));
        assertFalse(a.isFinishing());
        // Ten more seconds run the countdown out, and the test is submitted with nothing answered,
        // so the rate is 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        MyCertVo cert = submitted(a);
        assertEquals("0", cert.getTest_status());
        assertEquals(0.0, cert.getRate(), 0);
    }

    /** Grading rule: the test rate is the nearest whole percent (4 of 7 right is 57, not 56). */
    @Test
    public void rateIsTheNearestWholePercent() throws Exception {
        logInSeededStudent();
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 7; i++) {
            // Seven single-choice questions, each with answer A.
            json.append(i == 0 ? "" : ",").append("{\"id\":\"q").append(i)
                    .append("\",\"mode\":\"0\",\"type\":\"1\",\"title\":\"t\",\"options\":\"A.x:::::B.y\",\"answer\":\"A\"}");
        }
        ArrayList<QuestionVo> questions = new Gson().fromJson(json.append("]").toString(),
                new TypeToken<ArrayList<QuestionVo>>() { }.getType());
        MyCourseVo course = new Gson().fromJson("{\"id\":\"c1\",\"name\":\"安全生产基础知识培训\"}", MyCourseVo.class);
        // The intent is built by hand, without the reader, using the same extras the reader sends
        // for a test.
        LianxitiActivity a = PracticeTest.start(new Intent().putParcelableArrayListExtra("questionBeans", questions)
                .putExtra("lianxiType", "2").putExtra("testTime", 10).putExtra("myCourseVo", course));
        for (int i = 0; i < 7; i++) {
            // Option 0 (A) on the first four questions and option 1 on the rest: 4 right out of 7.
            tapOption(a, R.id.rv_danxuan, i < 4 ? 0 : 1);
            next(a);
        }
        // 4 out of 7 is 57.14%, which rounds to 57; adding a whole 14 for each right answer would
        // give 56.
        assertEquals(57.0, submitted(a).getRate(), 0);
    }

    private static void saveTest(String course, String... idsAndAnswers) {
        ArrayList<QuesResultBean> list = new ArrayList<>();
        // The arguments come in pairs: a question id at the even index, followed by the student's
        // answer to it.
        for (int i = 0; i < idsAndAnswers.length; i += 2) {
            QuesResultBean q = new QuesResultBean();
            q.setQuestion_id(idsAndAnswers[i]);
            q.setUseranswer(idsAndAnswers[i + 1]);
            list.add(q);
        }
        SaveTestBean bean = new SaveTestBean();
        bean.setStudent_id("s1");
        bean.setCourse_id(course);
        bean.setCop_id("cop1");
        bean.setTestList(list);
        assertEquals("01", ApiUtils.getHgjyApi(RuntimeEnvironment.getApplication())
                .saveTest(RequestUtils.processData(bean)).blockingFirst().result);
    }

    /** The list from the My tab shows ll_no_result without tests or network, and one page per tested course. */
    @Test
    public void certificateListFromMyTab() throws Exception {
        logInSeededStudent();
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        main.findViewById(R.id.ll_my).performClick();
        // Lets the My tab finish switching before its certificate entry is clicked.
        idle();
        main.findViewById(R.id.ll_zhengshu).performClick();
        MyCertificateListActivity list = open(MyCertificateListActivity.class, nextStarted(main));
        View none = list.findViewById(R.id.ll_no_result);
        ViewPager pager = list.findViewById(R.id.vp_cert);
        // There are no tests yet, so only the empty view shows.
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pager.getVisibility());

        stopServer();
        // Tapping the empty view's image retries the load; with the server down it toasts and the
        // empty view stays.
        list.findViewById(R.id.iv_no_result).performClick();
        waitUntil(() -> "网络异常，请重试".equals(latestToast()));
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, pager.getVisibility());
        restartServer();
        // These are the c1 answers that pass in passTestThenReviewIt; c2's result is shown below
        // as 不合格.
        saveTest("c1", "c1t1", "A", "c1t2", "ABC", "c1t3", "1-2#3-4", "c1t4", "B");
        saveTest("c2", "c2t1", "B", "c2t2", "A");
        list.findViewById(R.id.iv_no_result).performClick();
        // Visibility and the adapter are set after the server replies, so the wait covers both.
        waitUntil(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null);
        idle();
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // One pager page per tested course, c1 before c2, each showing its pass or fail wording
        // and the current month.
        assertEquals("证书\n      学生demo参加安全生产基础知识培训考试，成绩合格.\n" + MONTH + "\n"
                + "证书\n      学生demo参加消防安全考试考试，成绩不合格.\n" + MONTH + "\n", screenText(pager));
    }
}
