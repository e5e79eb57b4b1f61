/*
 * Robolectric tests of reading a course in CourseDetail5Activity. They cover the stay time on each
 * page, practice in LianxitiActivity, and where the page reached is stored: in the local greenDAO
 * CourseEntity for c1 and s1, and on the server. They also check how the start page is chosen.
 * Each test gets the reader intent from courseIntent, which taps a row in CourseListActivity, and
 * waits with pages until the pager's adapter has filled. stay advances the main looper clock, and
 * swipe drags the pager and lets it settle. Local and server state are seeded and read directly
 * through the DAO and the app's own HTTP API, so any setup has to happen before the reader opens.
 */
package com.ixdatix.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.ixdatix.android.AppTestBase;
import com.ixdatix.android.R;
import com.ixdatix.android.db.GreenDaoManager;
import com.ixdatix.android.db.entity.CourseEntity;
import com.ixdatix.android.greendao.gen.CourseEntityDao;
import com.ixdatix.android.http.Api.ApiUtils;
import com.ixdatix.android.http.vo.Data;
import com.ixdatix.android.http.vo.MyCourseVo;
import com.ixdatix.android.http.vo.QuestionVo;
import com.ixdatix.android.http.vo.StudyVo;
import com.ixdatix.android.utils.RequestUtils;
import com.ixdatix.android.view.viewpager.MyCourseDetailViewPager;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CourseReadingTest extends AppTestBase {

    /** Each page holds the reader for its stay time; a page with questions opens practice, and answering it unlocks the page. */
    @Test
    public void stayTimeHoldsEachPageAndPracticeUnlocksAPageWithQuestions() throws Exception {
        logInSeededStudent();
        CourseDetail5Activity reader = open(CourseDetail5Activity.class, courseIntent(0));
        // Course c1 has four pages.
        MyCourseDetailViewPager pager = pages(reader, 4);
        // The decor view shows the course name shortened with "...", not the full name.
        assertTrue(screenText(reader.getWindow().getDecorView()).contains("安全生产基础知识...\n"));

        // A swipe before the stay time is up leaves the reader on page 0.
        assertEquals(0, swipe(pager));
        stay(3);
        assertEquals(1, swipe(pager));
        // Item 1 holds the reader longer than item 0 did: after 1 s the swipe neither moves on nor
        // starts anything.
        stay(1);
        assertEquals(1, swipe(pager));
        assertNull(nextStarted(reader));
        stay(2);
        // Page 2 has a question. Once its stay time is up, a swipe opens practice instead of
        // moving on, and questionIndex carries the 1-based page number 2.
        assertEquals(1, swipe(pager));
        Intent practice = nextStarted(reader);
        assertEquals(LianxitiActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(2, practice.getIntExtra("questionIndex", 0));
        assertEquals("1", practice.getStringExtra("lianxiType"));
        ArrayList<QuestionVo> questions = practice.getParcelableArrayListExtra("questionBeans");
        assertEquals(1, questions.size());
        assertEquals("c1p1", questions.get(0).getId());

        LianxitiActivity quiz = open(LianxitiActivity.class, practice);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = quiz.findViewById(R.id.rv_danxuan);
        options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_option).performClick();
        quiz.findViewById(R.id.tv_next).performClick();
        assertTrue(quiz.isFinishing());
        assertTrue(shadowOf(quiz).getResultIntent().getBooleanExtra("lianxitiresult", false));
        // Robolectric does not deliver the result on its own, so the quiz's result code and intent
        // are handed to the reader as onActivityResult would receive them.
        shadowOf(reader).receiveResult(practice, shadowOf(quiz).getResultCode(), shadowOf(quiz).getResultIntent());
        // Answered pages are kept as comma-wrapped 1-based page numbers.
        assertEquals(",2,", local().getAnswerRecords());
        // With page 2 answered, the swipe now moves on to item 2.
        assertEquals(2, swipe(pager));
    }

    /** The page reached is saved on the server and locally, and a reopened course starts there. */
    @Test
    public void pageReachedIsSavedOnServerAndLocally() throws Exception {
        logInSeededStudent();
        Intent course = courseIntent(0);
        MyCourseDetailViewPager pager = pages(open(CourseDetail5Activity.class, course), 4);
        stay(3);
        assertEquals(1, swipe(pager));
        // Both fields hold 1-based page numbers: pager item 1 is page 2.
        assertEquals(2, local().getCurPage());
        assertEquals(2, local().getProcessPage());
        waitUntil(() -> serverPage("c1") == 2);

        // With the local record gone, only the server's page 2 remains, so the reopened reader
        // starts on item 1 and writes a new record.
        dao().deleteAll();
        assertEquals(1, pages(open(CourseDetail5Activity.class, course), 4).getCurrentItem());
        assertEquals(2, local().getProcessPage());
    }

    /** Start page rule: the server's page wins over the local record and is clamped to the page count; an unknown course toasts the server's error. */
    @Test
    public void serverPageWinsOverLocalRecordAndIsClamped() throws Exception {
        logInSeededStudent();
        Intent course = courseIntent(0);
        // Local page 4 against server page 2: the reader starts at item 1, curPage follows the
        // server, and processPage keeps the local 4.
        saveLocal(4, null);
        saveServerPage(2);
        assertEquals(1, pages(open(CourseDetail5Activity.class, course), 4).getCurrentItem());
        assertEquals(2, local().getCurPage());
        assertEquals(4, local().getProcessPage());

        // Page 9 is past the four pages, so the reader starts at the last item, 3, and stores
        // curPage 4.
        saveServerPage(9);
        assertEquals(3, pages(open(CourseDetail5Activity.class, course), 4).getCurrentItem());
        assertEquals(4, local().getCurPage());

        // c9 is not in the seeded data, so the server's error text appears as a toast and the
        // pager stays empty.
        MyCourseVo unknown = new Gson().fromJson("{\"id\":\"c9\",\"name\":\"不存在\"}", MyCourseVo.class);
        CourseDetail5Activity reader = open(CourseDetail5Activity.class, new Intent().putExtra("course", unknown));
        waitUntil(() -> "课程不存在".equals(latestToast()));
        assertEquals(0, ((MyCourseDetailViewPager) reader.findViewById(R.id.vp_course)).getAdapter().getCount());
    }

    /** A course without pages opens empty, first from no record and then from the server's. */
    @Test
    public void courseWithoutPagesOpensEmpty() throws Exception {
        // Seeds a single course whose page list is empty.
        seed("{\"cop_id\":\"cop1\",\"students\":[{\"id\":\"s1\",\"email\":\"demo@example.com\",\"password\":\"123456\"}],"
                + "\"courses\":[{\"id\":\"c1\",\"name\":\"空课程\",\"charge_type\":\"0\",\"pages\":[]}]}");
        logInSeededStudent();
        Intent course = new Intent().putExtra("course", new Gson().fromJson("{\"id\":\"c1\",\"name\":\"空课程\"}", MyCourseVo.class));
        List<Throwable> errors = new ArrayList<>();
        // Collects RxJava errors that have no subscriber to receive them, so the test can assert
        // that none occur; reset in finally restores the default handler for later tests.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            open(CourseDetail5Activity.class, course);
            // The first open has no records: the reader creates the local record, and the server
            // page becomes 1.
            waitUntil(() -> local() != null && serverPage("c1") == 1);
            open(CourseDetail5Activity.class, course);
            // The second open starts from the server's record, and for a course with no pages it
            // stores curPage 0.
            waitUntil(() -> local().getCurPage() == 0);
            assertEquals(Collections.emptyList(), errors);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** Answer-record rule: a record of page 23 does not count as page 2 or 3 answered; a record of 2 does. */
    @Test
    public void answerRecordsMatchWholePageNumbers() throws Exception {
        logInSeededStudent();
        Intent course = courseIntent(0);
        // ",23," contains the characters 2 and 3, but only whole entries between commas count, so
        // page 2 must still open practice.
        saveLocal(2, ",23,");
        CourseDetail5Activity reader = open(CourseDetail5Activity.class, course);
        MyCourseDetailViewPager pager = pages(reader, 4);
        // Local page 2 opens at item 1.
        assertEquals(1, pager.getCurrentItem());
        stay(3);
        assertEquals(1, swipe(pager));
        assertEquals(2, nextStarted(reader).getIntExtra("questionIndex", 0));

        // ",2," is now an entry of its own, so page 2 moves on without practice, and page 3 opens
        // practice after its stay time.
        saveLocal(2, ",23,,2,");
        reader = open(CourseDetail5Activity.class, course);
        pager = pages(reader, 4);
        stay(3);
        assertEquals(2, swipe(pager));
        assertNull(nextStarted(reader));
        stay(4);
        assertEquals(2, swipe(pager));
        assertEquals(3, nextStarted(reader).getIntExtra("questionIndex", 0));
    }

    /** The reader intent CourseListActivity builds for the row tapped in the public course list. */
    static Intent courseIntent(int row) throws Exception {
        CourseListActivity list = open(CourseListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CourseListActivity.class).putExtra("chargeType", "0"));
        RecyclerView rows = list.findViewById(R.id.can_content_view);
        // Ten rows are the first page of the public list, which has to be loaded before any row
        // can be tapped.
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return nextStarted(list);
    }

    /** The screen's pager once the course's pages have loaded. */
    static <T extends ViewPager> T pages(Activity reader, int count) throws Exception {
        T pager = reader.findViewById(R.id.vp_course);
        waitUntil(() -> pager.getAdapter().getCount() == count);
        return pager;
    }

    /** Drags a finger from right to left across the pager and returns the page it settles on. */
    static int swipe(ViewPager pager) {
        // Lets any scroll left over from a previous swipe finish before the new drag starts.
        settle(pager, 0);
        long t = SystemClock.uptimeMillis();
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        // The finger goes from 90% to 10% of the width in eight steps of 20 ms and lifts at 200
        // ms; on a 480 px pager that is x 432 down to 48.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // 600 ms of looper time passes so that the settling scroll has run out its duration before
        // it is completed.
        settle(pager, 600);
        return pager.getCurrentItem();
    }

    /** After ms, runs the pager's page-change scroll to its end, as the frames the test host never draws would. */
    private static void settle(ViewPager pager, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // With the time passed, the first call moves to the scroller's final position, and the
        // second finds the scroll finished and completes it, which fixes the current item.
        pager.computeScroll();
        pager.computeScroll();
    }

    static void stay(int seconds) {
        // Advancing the looper clock runs the stay-time timers that fall due, without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The student's study page for the course as the server reports it through getStudy, 0 if none. */
    static int serverPage(String courseId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("course_id", courseId);
        params.put("student_id", "s1");
        // Sends the same parameters the app sends and blocks until the first reply; a reply
        // without data means no study record.
        Data<StudyVo> reply = ApiUtils.getHgjyApi(RuntimeEnvironment.getApplication())
                .getStudy(RequestUtils.processData(params)).blockingFirst();
        return reply.data == null ? 0 : reply.data.getCurrent_page();
    }

    private static void saveServerPage(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("course_id", "c1");
        params.put("student_id", "s1");
        params.put("current_page", page);
        params.put("cop_id", "cop1");
        // Requires the result "01", so a save that fails stops the test here instead of showing up
        // as a wrong start page.
        assertEquals("01", ApiUtils.getHgjyApi(RuntimeEnvironment.getApplication())
                .saveStudy(RequestUtils.processData(params)).blockingFirst().result);
    }

    private static CourseEntityDao dao() {
        // Uses the app's GreenDaoManager, so it reads and writes the same database as the reader.
        return GreenDaoManager.getInstance(RuntimeEnvironment.getApplication()).getSession().getCourseEntityDao();
    }

    private static CourseEntity local() {
        // Returns null when there is no record for c1 and s1.
        return dao().queryBuilder().where(CourseEntityDao.Properties.CourseId.eq("c1"),
                CourseEntityDao.Properties.UserId.eq("s1")).unique();
    }

    /**
     * Sets curPage and processPage to the same page; saving an entity that came from local()
     * updates it instead of adding a second record.
     */
    private static void saveLocal(int page, String answerRecords) {
        CourseEntity entity = local();
        if (entity == null) {
            entity = new CourseEntity();
        }
        entity.setCourseId("c1");
        entity.setUserId("s1");
        entity.setCurPage(page);
        entity.setProcessPage(page);
        entity.setAnswerRecords(answerRecords);
        dao().save(entity);
    }
}
