/*
 * Robolectric tests of the course lists: CourseListActivity opened from the two home tiles,
 * MyCourseListActivity opened as study records, and the image address rule in NetImgUtil. Each
 * test logs in the seeded student through AppTestBase. It opens a screen from the intent the
 * previous screen started, then waits on the adapter's item count, because rows arrive
 * asynchronously from the server. The helpers keep no state of their own. row scrolls the list and
 * pumps the main looper before it reads a view holder. pull drives CanRefreshLayout with synthetic
 * touches, pulling down to refresh and up to load more.
 */
package com.ixdatix.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdatix.android.AppTestBase;
import com.ixdatix.android.R;
import com.ixdatix.android.http.retrofit.RequestConstants;
import com.ixdatix.android.http.vo.MyCourseVo;
import com.ixdatix.android.utils.NetImgUtil;
import com.ixdatix.android.view.listview.canrefresh.CanRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CourseListJobsTest extends AppTestBase {

    /** The two home tiles list their charge type's courses; taps gate on the start date or open the course. */
    @Test
    public void tilesListCoursesAndExamsAndOpenACourse() throws Exception {
        logInSeededStudent();
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        // The last argument is the row count to wait for: ten for the public tile, which is one
        // full page, and two for the exam tile.
        CourseListActivity courses = fromTile(main, R.id.ll_kecheng, 10);
        CourseListActivity exams = fromTile(main, R.id.ll_kaoshi, 2);

        assertEquals("公开课程", title(courses));
        assertTrue(screenText(list(courses)).startsWith("安全生产基础知识培训\n2024-03-01\n职业卫生基础\n2023-01-01\n"));
        // Rows in the public list keep the status icon hidden, while the study records list shows
        // it.
        assertEquals(View.INVISIBLE, row(courses, 0).findViewById(R.id.iv_course_status).getVisibility());
        assertEquals("课程考试", title(exams));
        assertEquals("消防安全考试\n截止时间:2030-12-31\n应急管理培训\n截止时间:2031-06-30\n", screenText(list(exams)));

        // Row 1 of the exam list has not begun, so the tap only toasts and no activity is started.
        row(exams, 1).performClick();
        assertEquals("课程学习时间还未开始", latestToast());
        assertNull(nextStarted(exams));
        row(exams, 0).performClick();
        Intent read = nextStarted(exams);
        assertEquals(CourseDetail5Activity.class.getName(), read.getComponent().getClassName());
        // The course reaches the reader through a Parcel, as between processes.
        Parcel parcel = Parcel.obtain();
        read.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts from the first byte written.
        parcel.setDataPosition(0);
        read = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader, the unparcelled extras bundle cannot resolve MyCourseVo when
        // getParcelableExtra reads it.
        read.setExtrasClassLoader(MyCourseVo.class.getClassLoader());
        MyCourseVo course = read.getParcelableExtra("course");
        assertEquals("c2", course.getId());
        assertEquals("消防安全考试", course.getName());
        assertEquals("1", course.getCharge_type());
        assertEquals(1, course.getIs_begin());
    }

    /** A list left while its request is still out loads on return. */
    @Test
    public void listLeftWhileLoadingLoadsOnReturn() throws Exception {
        logInSeededStudent();
        // Expects a full first page on return: ten public courses, and one study record for a
        // student who has read nothing in this test.
        leaveWhileLoading(CourseListActivity.class, new Intent().putExtra("chargeType", "0"), 10);
        leaveWhileLoading(MyCourseListActivity.class, new Intent(), 1);
    }

    private static void leaveWhileLoading(Class<? extends Activity> screen, Intent intent, int rows) throws Exception {
        // Only create and start run here; postCreate, resume and visible are passed to
        // leaveWhileServerAnswers, so they run around the server's reply.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create().start();
        leaveWhileServerAnswers(controller.get(), () -> controller.postCreate(null).resume().visible());
        waitUntil(() -> count(controller.get()) == rows);
    }

    /** Image rule: a stored image path is fetched through the server, a full web address as it is. */
    @Test
    public void imagePathsGoThroughTheServerAndFullAddressesStay() {
        // A stored path has its backslashes turned into slashes and is prefixed with BASE_IMG_URL,
        // so "upload\\a.jpg" becomes BASE_IMG_URL + "upload/a.jpg".
        assertEquals(RequestConstants.BASE_IMG_URL + "upload/a.jpg", NetImgUtil.getFullUrl("upload\\a.jpg"));
        assertEquals("https://example.com/a.jpg", NetImgUtil.getFullUrl("https://example.com/a.jpg"));
    }

    /** A pull-up appends the next 2 courses to the first 10; the expired course only toasts. */
    @Test
    public void pullUpAppendsTheRestAndExpiredCourseOnlyToasts() throws Exception {
        logInSeededStudent();
        CourseListActivity courses = fromTile(open(MainTabActivity.class, new Intent()), R.id.ll_kecheng, 10);

        // Row 1 of the public list is past its study time, so the tap toasts and starts nothing.
        row(courses, 1).performClick();
        assertEquals("课程学习时间已过期", latestToast());
        assertNull(nextStarted(courses));

        // A negative dy drags upward from the bottom of the list, which triggers load-more: 10
        // rows plus a page of 2 gives 12.
        pull(courses, -400, true);
        waitUntil(() -> count(courses) == 12);
        assertEquals("公开课程 9\n2024-01-01\n公开课程 10\n2024-01-01\n", screenText(row(courses, 10)) + screenText(row(courses, 11)));
    }

    /** Paging rule: load-more is off after a short page or a failed refresh, and a refresh replaces the rows and turns it on again. */
    @Test
    public void refreshReplacesRowsAndLoadMoreFollowsAFullPage() throws Exception {
        logInSeededStudent();
        CourseListActivity courses = fromTile(open(MainTabActivity.class, new Intent()), R.id.ll_kecheng, 10);
        pull(courses, -400, true);
        waitUntil(() -> count(courses) == 12);

        // The page of 2 was shorter than 10, so the footer never comes in; the gesture is
        // cancelled rather than released so that nothing is triggered.
        assertEquals(0, pull(courses, -400, false));

        // A positive dy pulls down from the top, and the refresh replaces all 12 rows with the
        // first page of 10.
        pull(courses, 400, true);
        waitUntil(() -> count(courses) == 10);
        assertEquals("安全生产基础知识培训", ((TextView) row(courses, 0).findViewById(R.id.tv_course_name)).getText());
        assertTrue(pull(courses, -400, false) > 0);
        pull(courses, -400, true);
        waitUntil(() -> count(courses) == 12);

        // With the server stopped, the refresh fails with the network toast, and load-more stays
        // off afterwards.
        stopServer();
        pull(courses, 400, true);
        waitUntil(() -> "网络异常，请重试".equals(latestToast()));
        assertEquals(0, pull(courses, -400, false));
    }

    /** The study records list the courses the student has read; an expired one toasts "课程已过期". */
    @Test
    public void studyRecordsListTheCoursesRead() throws Exception {
        logInSeededStudent();
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        CourseListActivity courses = fromTile(main, R.id.ll_kecheng, 10);
        row(courses, 0).performClick();
        open(CourseDetail5Activity.class, nextStarted(courses));
        MyCourseVo expired = new Gson().fromJson("{\"id\":\"c3\",\"name\":\"职业卫生基础\",\"is_expire\":1}", MyCourseVo.class);
        open(CourseDetail5Activity.class, new Intent().putExtra("course", expired));
        waitUntil(() -> CourseReadingTest.serverPage("c1") == 1 && CourseReadingTest.serverPage("c3") == 1);

        pump();
        main.findViewById(R.id.ll_my).performClick();
        pump();
        main.findViewById(R.id.ll_xuexijilu).performClick();
        MyCourseListActivity mine = open(MyCourseListActivity.class, nextStarted(main));
        waitUntil(() -> count(mine) == 2);
        assertEquals("我的学习记录", title(mine));
        assertEquals("安全生产基础知识培训\n2024-03-01\n职业卫生基础\n2023-01-01\n", screenText(list(mine)));
        ImageView status = row(mine, 0).findViewById(R.id.iv_course_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(R.drawable.ic_xuexizhong, shadowOf(status.getDrawable()).getCreatedFromResId());

        row(mine, 1).performClick();
        assertEquals("课程已过期", latestToast());
        assertNull(nextStarted(mine));
        row(mine, 0).performClick();
        assertEquals("c1", ((MyCourseVo) nextStarted(mine).getParcelableExtra("course")).getId());
    }

    private static CourseListActivity fromTile(MainTabActivity main, int tile, int rows) throws Exception {
        // Runs queued main-thread work first, so the tile exists and can react before it is
        // clicked.
        pump();
        main.findViewById(tile).performClick();
        CourseListActivity list = open(CourseListActivity.class, nextStarted(main));
        waitUntil(() -> count(list) == rows);
        return list;
    }

    private static void pump() {
        // Runs every task on the main looper that is due now; the clock is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.can_content_view);
    }

    private static int count(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    private static View row(Activity a, int position) {
        // A position that is off screen has no view holder, so the list is scrolled there and laid
        // out by the pump before the lookup.
        list(a).scrollToPosition(position);
        pump();
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Drags a finger dy pixels over the list, scrolled to the end it pulls towards (up: bottom, down:
     * top), then lifts it, or cancels the gesture if not asked to release; returns how far the header or footer came in before the lift.
     */
    private static int pull(Activity a, int dy, boolean release) {
        CanRefreshLayout refresh = a.findViewById(R.id.can_refresh);
        // A pull up starts with the last row in view and a pull down with the first, the ends
        // where the footer and the header appear.
        row(a, dy < 0 ? count(a) - 1 : 0);
        long t = SystemClock.uptimeMillis();
        // The finger starts 10 px inside the edge it moves away from: near the bottom for an
        // upward pull, near the top for a downward one.
        float x = refresh.getWidth() / 2f, y = dy < 0 ? refresh.getHeight() - 10 : 10;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of dy/10 each, 20 ms apart; for dy -400 the finger rises 40 px per step to
            // 400 px above its start.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // Read before the lift, because after UP or CANCEL the layout moves away from the dragged
        // position; abs makes both directions positive.
        int shown = Math.abs(refresh.getScrollY());
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 220,
                release ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, x, y + dy, 0));
        return shown;
    }
}
