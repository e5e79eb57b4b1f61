/*
 * Opens LianxitiActivity the way CourseDetail5Activity does for course c1, checks its grading, and
 * provides helpers that the older test classes reuse. openC1 stores a local course record and
 * waits for the server's four pages. practiceOnPage waits out a page's stay time and drags the
 * pager to capture the practice intent, and start opens LianxitiActivity from that intent.
 * tapOption, tapRow and next act on the screen, each advancing the main looper by 100 ms, and the
 * result is finally fed back to the reader.
 */
package com.ixdatix.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdatix.android.AppTestBase;
import com.ixdatix.android.R;
import com.ixdatix.android.db.GreenDaoManager;
import com.ixdatix.android.db.entity.CourseEntity;
import com.ixdatix.android.greendao.gen.CourseEntityDao;
import com.ixdatix.android.http.vo.MyCourseVo;
import com.ixdatix.android.http.vo.QuestionVo;
import com.ixdatix.android.view.lianxian.LianxianView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Page practice as CourseDetail5Activity opens it for course c1, and its grading rules.
 */
public class PracticeTest extends AppTestBase {
    /**
     * Set by practiceOnPage, so a test can hand the practice result back to this reader.
     */
    private CourseDetail5Activity detail;
    /**
     * The intent the reader started; receiveResult needs it to route the result back.
     */
    private Intent practiceIntent;

    /** Logs the student in and opens course c1 from a local record that reached the given page. */
    static CourseDetail5Activity openC1(int reachedPage) throws Exception {
        logInSeededStudent();
        // Only the first call in a test inserts the record, so a later call keeps the page stored
        // first.
        if (dao().count() == 0) {
            CourseEntity record = new CourseEntity();
            record.setCourseId("c1");
            record.setUserId("s1");
            // Current and reached page are both set, and the practice started from them carries
            // that index: page 2 gives questionIndex 2.
            record.setCurPage(reachedPage);
            record.setProcessPage(reachedPage);
            dao().insert(record);
        }
        MyCourseVo course = new Gson().fromJson("{\"id\":\"c1\",\"name\":\"安全生产基础知识培训\"}", MyCourseVo.class);
        CourseDetail5Activity detail = open(CourseDetail5Activity.class, new Intent().putExtra("course", course));
        ViewPager pager = detail.findViewById(R.id.vp_course);
        // The server answer is asynchronous; four is the page count of the c1 fixture.
        waitUntil(() -> pager.getAdapter().getCount() == 4);
        return detail;
    }

    /** Opens c1 on the given page, waits out its stay time and swipes forward to its practice. */
    private LianxitiActivity practiceOnPage(int page, int stayTime) throws Exception {
        detail = openC1(page);
        View pager = detail.findViewById(R.id.vp_course);
        // Advances the looper's clock, not the wall clock, by the stay time: 3 s for page 2 and 4
        // s for page 3 in the tests below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(stayTime));
        long t = SystemClock.uptimeMillis();
        // A down at x 300 and a move to x 100 50 ms later is a 200 px leftward drag toward the
        // next page; no up event is sent, because the practice has already started by the end of
        // the move.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        practiceIntent = nextStarted(detail);
        return start(practiceIntent);
    }

    static LianxitiActivity start(Intent intent) {
        LianxitiActivity a = open(LianxitiActivity.class, intent);
        // Lets the question lists bind before the first tap.
        idle();
        return a;
    }

    static CourseEntityDao dao() {
        return GreenDaoManager.getInstance(RuntimeEnvironment.getApplication()).getSession()
                .getCourseEntityDao();
    }

    static void idle() {
        // Runs only the work due within the next 100 ms, enough for a click to settle, and leaves
        // later delayed tasks pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void tapOption(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // The row at that position must be laid out, because findViewHolderForAdapterPosition
        // returns null otherwise.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_option).performClick();
        idle();
    }

    static void tapRow(Activity a, int column, int row) {
        LinearLayout col = a.findViewById(column);
        // The matching columns are plain LinearLayouts, and the child at row holds the clickable
        // option.
        col.getChildAt(row).findViewById(R.id.ll_option).performClick();
        idle();
    }

    /** Taps 下一题 and returns the answer icon shown by the tap (0 when none). */
    static int next(Activity a) {
        a.findViewById(R.id.tv_next).performClick();
        ImageView iv = a.findViewById(R.id.iv_answer);
        // Read right after the click and before idle(), so it is this tap's icon; an invisible
        // icon counts as 0.
        int icon = iv.getVisibility() == View.VISIBLE ? shadowOf(iv.getDrawable()).getCreatedFromResId() : 0;
        idle();
        return icon;
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_lianxiti_title)).getText().toString();
    }

    /** Single choice: unanswered, wrong and right answers, the result and the caller's record. */
    @Test
    public void singleChoicePractice() throws Exception {
        LianxitiActivity a = practiceOnPage(2, 3);
        assertEquals("1", practiceIntent.getStringExtra("lianxiType"));
        assertEquals(2, practiceIntent.getIntExtra("questionIndex", -1));
        // LianxitiActivity numbers its titles, unlike TestActivity.
        assertEquals("1. 发现火灾后首先应该做什么？(单选题)", title(a));
        assertEquals("结束", ((TextView) a.findViewById(R.id.tv_next)).getText().toString());

        next(a);
        assertEquals("您还尚未完成答题", latestToast());
        tapOption(a, R.id.rv_danxuan, 1);
        assertEquals(R.drawable.ic_ti_wrong, next(a));
        assertEquals("发现火灾应立即报警。", latestToast());
        assertFalse(a.isFinishing());

        tapOption(a, R.id.rv_danxuan, 0);
        assertEquals(R.drawable.ic_ti_right, next(a));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertTrue(result.getBooleanExtra("lianxitiresult", false));
        assertEquals(2, result.getIntExtra("questionIndex", -1));
        assertEquals("1", result.getStringExtra("lianxiType"));

        // Handing the result back stores the page in the record's comma-delimited answer list:
        // page 2 gives ",2,".
        shadowOf(detail).receiveResult(practiceIntent, Activity.RESULT_OK, result);
        assertEquals(",2,", dao().queryBuilder().unique().getAnswerRecords());
    }

    /** Multiple choice and matching; subset/superset/tap order and pair set/direction rules. */
    @Test
    public void multipleChoiceAndMatchingPractice() throws Exception {
        LianxitiActivity a = practiceOnPage(3, 4);
        assertEquals("1. 以下哪些属于个人防护用品？(多选题)", title(a));
        // A second tap deselects an option: {1, 3} is a subset and wrong, adding 2 and 0 gives the
        // superset {0, 1, 2, 3}, also wrong, and tapping 2 again leaves {0, 1, 3}, which is right.
        tapOption(a, R.id.rv_duoxuan, 3);
        tapOption(a, R.id.rv_duoxuan, 1);
        assertEquals(R.drawable.ic_ti_wrong, next(a));
        assertEquals("安全帽、防护手套和护目镜都是防护用品。", latestToast());
        tapOption(a, R.id.rv_duoxuan, 2);
        tapOption(a, R.id.rv_duoxuan, 0);
        assertEquals(R.drawable.ic_ti_wrong, next(a));
        assertTrue(title(a).contains("(多选题)"));
        tapOption(a, R.id.rv_duoxuan, 2);
        assertEquals(R.drawable.ic_ti_right, next(a));
        assertEquals("2. 请将安全标志与颜色连线(连线题)", title(a));
        assertEquals("结束", ((TextView) a.findViewById(R.id.tv_next)).getText().toString());

        next(a);
        assertEquals("您还尚未完成答题", latestToast());
        // Three lines, the first drawn from the right column; this set of pairs grades wrong.
        tapRow(a, R.id.ll_lianxian_right, 2);
        tapRow(a, R.id.ll_lianxian_left, 0);
        tapRow(a, R.id.ll_lianxian_left, 1);
        tapRow(a, R.id.ll_lianxian_right, 1);
        tapRow(a, R.id.ll_lianxian_left, 2);
        tapRow(a, R.id.ll_lianxian_right, 0);
        assertEquals(R.drawable.ic_ti_wrong, next(a));
        assertEquals("禁止为红色，警告为黄色，指令为蓝色。", latestToast());
        // These taps redraw lines from rows that are already joined; only after both redraws does
        // the last question on page 3 grade right and finish with questionIndex 3.
        tapRow(a, R.id.ll_lianxian_left, 1);
        tapRow(a, R.id.ll_lianxian_right, 0);
        assertEquals(R.drawable.ic_ti_wrong, next(a));
        assertFalse(a.isFinishing());
        tapRow(a, R.id.ll_lianxian_right, 1);
        tapRow(a, R.id.ll_lianxian_left, 2);
        assertEquals(R.drawable.ic_ti_right, next(a));
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("lianxitiresult", false));
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("questionIndex", -1));
    }

    /** Grading rule: choice keys are compared upper-cased and sorted; a reversed pair key still matches; a half-drawn line stays with its question. */
    @Test
    public void gradingNormalisesTheKeys() {
        // Questions built directly, with keys in forms the grader must normalise, and
        // questionIndex 7, which must come back unchanged.
        Type list = new TypeToken<ArrayList<QuestionVo>>() { }.getType();
        ArrayList<QuestionVo> questions = new Gson().fromJson("[{\"mode\":\"0\",\"type\":\"1\",\"title\":\"s\","
                + "\"options\":\"A.x:::::B.y\",\"answer\":\"b\"},{\"mode\":\"1\",\"type\":\"1\",\"title\":\"m\","
                + "\"options\":\"A.x:::::B.y:::::C.z\",\"answer\":\"ca\"},{\"mode\":\"3\",\"type\":\"1\",\"title\":\"l\","
                + "\"options\":\"p:::::q:::::r:::::s\",\"answer\":\"2-3#4-1\"},{\"mode\":\"3\",\"type\":\"1\",\"title\":\"l2\","
                + "\"options\":\"p:::::q\",\"answer\":\"1-2\"}]", list);
        LianxitiActivity a = start(new Intent().putParcelableArrayListExtra("questionBeans", questions)
                .putExtra("questionIndex", 7).putExtra("lianxiType", "1"));
        // Key "b" in lower case and option B tapped: right, because keys are upper-cased before
        // comparing.
        tapOption(a, R.id.rv_danxuan, 1);
        assertEquals(R.drawable.ic_ti_right, next(a));
        // Key "ca" with C tapped before A: right, because keys are sorted before comparing.
        tapOption(a, R.id.rv_duoxuan, 2);
        tapOption(a, R.id.rv_duoxuan, 0);
        assertEquals(R.drawable.ic_ti_right, next(a));
        // Two lines, the second drawn from the right column; the key 2-3#4-1 lists its pairs in
        // another order, with one of them reversed, and still matches.
        tapRow(a, R.id.ll_lianxian_left, 0);
        tapRow(a, R.id.ll_lianxian_right, 1);
        tapRow(a, R.id.ll_lianxian_right, 0);
        tapRow(a, R.id.ll_lianxian_left, 1);
        // A lone left tap starts a line that is never finished.
        tapRow(a, R.id.ll_lianxian_left, 0);
        assertEquals(R.drawable.ic_ti_right, next(a));
        // On the next question a lone right tap records nothing, so the half-drawn line did not
        // carry over.
        tapRow(a, R.id.ll_lianxian_right, 0);
        assertTrue(((LianxianView) a.findViewById(R.id.lv_lianxian)).getListAnswers().isEmpty());
        tapRow(a, R.id.ll_lianxian_left, 0);
        assertEquals(R.drawable.ic_ti_right, next(a));
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("lianxitiresult", false));
        assertEquals(7, shadowOf(a).getResultIntent().getIntExtra("questionIndex", -1));
    }
}
