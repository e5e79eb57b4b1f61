/*
 * Drives the older course readers and CourseDetailSecActivity through helpers shared with
 * CourseReadingTest. Each reader test logs the seeded student in, opens a reader with the course
 * extra from c1(), gets its pager with pages and swipes it. It then checks which page index the
 * pager stayed on and what the reader started; assertPractice checks a started practice against
 * TestActivity. Only the first test seeds its own fixture; the others use the default c1, whose
 * four pages put question c1p1 on seq 2.
 */
package com.ixdatix.android.activitys;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.ixdatix.android.AppTestBase;
import com.ixdatix.android.R;
import com.ixdatix.android.http.vo.CourseDetailVo;
import com.ixdatix.android.http.vo.MyCourseVo;
import com.ixdatix.android.http.vo.QuestionVo;
import com.ixdatix.android.view.pageturn.view.BookPageView;

import org.junit.Test;

import java.util.ArrayList;

import static com.ixdatix.android.activitys.CourseReadingTest.pages;
import static com.ixdatix.android.activitys.CourseReadingTest.stay;
import static com.ixdatix.android.activitys.CourseReadingTest.swipe;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OlderCourseScreensTest extends AppTestBase {

    /** CourseDetailActivity: holds page 0 for its stay time, then sends its practice to TestActivity. */
    @Test
    public void courseDetailActivityPractisesInTestActivity() throws Exception {
        // Its stay-time gate reads the wall clock, so the first page stays only 1 s.
        seed("{\"cop_id\":\"cop1\",\"students\":[{\"id\":\"s1\",\"email\":\"demo@example.com\","
                + "\"password\":\"123456\"}],\"courses\":[{\"id\":\"c1\",\"name\":\"安全生产基础知识培训\","
                + "\"charge_type\":\"0\",\"pages\":[{\"stay_time\":1,\"questions\":[{\"id\":\"q1\",\"mode\":\"0\","
                + "\"title\":\"火警电话是多少？\",\"options\":\"A.119:::::B.110\",\"answer\":\"A\"}]},{\"stay_time\":3}]}]}");
        logInSeededStudent();
        // The fixture above has two pages, so pages is asked for 2, against 4 for the default c1.
        CourseDetailActivity reader = open(CourseDetailActivity.class, c1());
        ViewPager pager = pages(reader, 2);
        // Swiping before page 0's one second is up keeps index 0, and only a toast follows.
        assertEquals(0, swipe(pager));
        assertEquals("亲，滑动太快了", latestToast());
        assertNull(nextStarted(reader));
        Thread.sleep(1100);
        // After the wait, leaving page 0 opens the practice for its question instead of moving:
        // the index stays 0 and the intent carries seq 1 and q1.
        assertEquals(0, swipe(pager));
        assertPractice(nextStarted(reader), 1, "q1");
    }

    /** CourseDetail3Activity: reads a course and opens TestActivity as soon as a page with questions is shown. */
    @Test
    public void courseDetail3ActivityPractisesInTestActivity() throws Exception {
        logInSeededStudent();
        CourseDetail3Activity reader = open(CourseDetail3Activity.class, c1());
        // No stay time is waited out here: the first swipe reaches index 1, which is seq 2, and
        // its question starts the practice at once.
        assertEquals(1, swipe(pages(reader, 4)));
        assertPractice(nextStarted(reader), 2, "c1p1");
    }

    /** CourseDetail5ActivityBak: pages wait for their stay time, and leaving a page with questions opens TestActivity. */
    @Test
    public void courseDetail5BakHoldsPagesAndPractisesInTestActivity() throws Exception {
        logInSeededStudent();
        CourseDetail5ActivityBak reader = open(CourseDetail5ActivityBak.class, c1());
        ViewPager pager = pages(reader, 4);
        assertEquals(0, swipe(pager));
        stay(3);
        assertEquals(1, swipe(pager));
        // A second swipe right away stays on index 1, which has its own stay time, and starts
        // nothing yet.
        assertEquals(1, swipe(pager));
        assertNull(nextStarted(reader));
        stay(3);
        // Once that time is up, leaving index 1 opens the practice for seq 2 with c1p1, and the
        // pager still shows index 1.
        assertEquals(1, swipe(pager));
        assertPractice(nextStarted(reader), 2, "c1p1");
    }

    /** CourseDetail5ActivityBak: reopened from its local record alone, it holds the saved page 0 for its stay time. */
    @Test
    public void courseDetail5BakReopensOnItsSavedPage() throws Exception {
        logInSeededStudent();
        // The first open only leaves a local record behind; the second open from it still holds
        // page 0.
        pages(open(CourseDetail5ActivityBak.class, c1()), 4);
        ViewPager pager = pages(open(CourseDetail5ActivityBak.class, c1()), 4);
        assertEquals(0, swipe(pager));
        stay(3);
        assertEquals(1, swipe(pager));
    }

    /** CourseDetailSecActivity: opens and shows its book page. */
    @Test
    public void courseDetailSecActivityShowsItsBookPage() {
        CourseDetailSecActivity screen = open(CourseDetailSecActivity.class, new Intent());
        // Runs the pending main-looper work so the view is laid out and has a size.
        shadowOf(Looper.getMainLooper()).idle();
        View page = screen.findViewById(R.id.cpv_course);
        assertTrue(page instanceof BookPageView);
        assertTrue(page.isShown() && page.getWidth() > 0 && page.getHeight() > 0);
    }

    /**
     * The course extra carries only id and name.
     */
    private static Intent c1() {
        return new Intent().putExtra("course", new Gson().fromJson("{\"id\":\"c1\",\"name\":\"安全生产基础知识培训\"}", MyCourseVo.class));
    }

    /**
     * A practice passes when it targets TestActivity, its detailBean has the given seq_num and
     * questionBeans holds exactly one question with the given id.
     */
    private static void assertPractice(Intent started, int seq, String questionId) {
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(seq, ((CourseDetailVo.DetailBean) started.getParcelableExtra("detailBean")).getSeq_num());
        ArrayList<QuestionVo> questions = started.getParcelableArrayListExtra("questionBeans");
        assertEquals(1, questions.size());
        assertEquals(questionId, questions.get(0).getId());
    }
}
