/*
 * Opens the practice screens that nothing starts by themselves, directly from intents. For
 * TestActivity, practice fetches course c1's detail from the test server and passes it one page's
 * detail bean and question list. The PracticeTest helpers then tap options and the next button and
 * report the answer icon shown. The span and placeholder screens are only opened and read.
 */
package com.ixdatix.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdatix.android.AppTestBase;
import com.ixdatix.android.R;
import com.ixdatix.android.http.Api.ApiUtils;
import com.ixdatix.android.http.vo.CourseDetailVo;
import com.ixdatix.android.utils.RequestUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static com.ixdatix.android.activitys.PracticeTest.idle;
import static com.ixdatix.android.activitys.PracticeTest.next;
import static com.ixdatix.android.activitys.PracticeTest.tapOption;
import static com.ixdatix.android.activitys.PracticeTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older screens nothing starts: TestActivity (practice before LianxitiActivity),
 * TestTuozhuaiActivity and BuildingActivity.
 */
public class OlderPracticeScreensTest extends AppTestBase {

    /** TestActivity for page seq of c1, with the extras CourseDetailActivity builds from courseDetail. */
    private static TestActivity practice(int seq) {
        // Page size 1000 from page 0 fetches every page of c1 at once, so any seq of the fixture
        // is present.
        HashMap<String, Object> params = new HashMap<>();
        params.put("course_id", "c1");
        params.put("student_id", "s1");
        params.put("pageSize", "1000");
        params.put("pageNum", "0");
        // blockingFirst waits on the test thread for the server's answer, and data is the
        // CourseDetailVo inside it.
        CourseDetailVo detail = ApiUtils.getHgjyApi(RuntimeEnvironment.getApplication())
                .courseDetail(RequestUtils.processData(params)).blockingFirst().data;
        // seq counts from 1: the detail list is read at seq - 1 and the question map is keyed by
        // seq as a string, so seq 2 reads getDetail().get(1) and key "2".
        TestActivity a = open(TestActivity.class, new Intent().putExtra("detailBean", detail.getDetail().get(seq - 1))
                .putParcelableArrayListExtra("questionBeans", detail.getQuestionMap().get("" + seq)));
        // Lets the option lists bind before tests look up their view holders.
        idle();
        return a;
    }

    /** TestActivity single choice: unanswered, wrong (tip, stays) and right on the last question. */
    @Test
    public void testActivitySingleChoice() {
        TestActivity a = practice(2);
        assertEquals("发现火灾后首先应该做什么？(单选题)", title(a));
        // Page 2 has a single question, so the next button already reads as the end button.
        assertEquals("结束", ((TextView) a.findViewById(R.id.tv_next)).getText().toString());
        next(a);
        assertEquals("请尚未完成答题", latestToast());
        tapOption(a, R.id.rv_danxuan, 2);
        // A wrong pick shows the wrong icon and the explanation toast, and the screen stays open
        // for another try.
        assertEquals(R.drawable.ic_ti_wrong, next(a));
        assertEquals("发现火灾应立即报警。", latestToast());
        assertFalse(a.isFinishing());
        tapOption(a, R.id.rv_danxuan, 0);
        assertEquals(R.drawable.ic_ti_right, next(a));
        // Only a right answer on the last question finishes the screen, with RESULT_OK and
        // lianxitiresult true.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("lianxitiresult", false));
    }

    /** TestActivity multiple choice: a subset is wrong, the right set tapped in any order moves on. */
    @Test
    public void testActivityMultipleChoice() {
        TestActivity a = practice(3);
        assertEquals("以下哪些属于个人防护用品？(多选题)", title(a));
        // Options 3 and 0 are a subset of the answer and grade wrong; adding 1 gives the set {0,
        // 1, 3}, which is right.
        tapOption(a, R.id.rv_duoxuan, 3);
        tapOption(a, R.id.rv_duoxuan, 0);
        assertEquals(R.drawable.ic_ti_wrong, next(a));
        assertEquals("安全帽、防护手套和护目镜都是防护用品。", latestToast());
        tapOption(a, R.id.rv_duoxuan, 1);
        assertEquals(R.drawable.ic_ti_right, next(a));
        // Page 3 has a second question, so the right answer moves on instead of finishing: the
        // button turns into the end button and previous appears.
        assertFalse(a.isFinishing());
        assertEquals("结束", ((TextView) a.findViewById(R.id.tv_next)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_previous).getVisibility());
    }

    /** TestTuozhuaiActivity: the "点击" span toasts "被电击了". */
    @Test
    public void tuozhuaiSpanToasts() {
        TestTuozhuaiActivity a = open(TestTuozhuaiActivity.class, new Intent());
        TextView tv = a.findViewById(R.id.tv_tuozhuai);
        Spanned text = (Spanned) tv.getText();
        assertEquals("你看我不仅能变颜色，还能点击。", text.toString());
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("点击", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Calling onClick directly plays a tap on the one span.
        spans[0].onClick(tv);
        assertEquals("被电击了", latestToast());
    }

    /** BuildingActivity opens and shows its placeholder text. */
    @Test
    public void buildingShowsPlaceholder() {
        BuildingActivity a = open(BuildingActivity.class, new Intent());
        assertTrue(screenText(a.getWindow().getDecorView()).contains("建设中，敬请期待"));
    }
}
