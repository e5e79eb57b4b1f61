/*
 * Shows a course as a swipeable pager of page images and blocks forward moves until the previous
 * page's minimum stay time has passed and its exercises are done. onCreate reads the course from
 * the intent, sets up the pager and a page listener, then calls getData, which loads every page
 * and the question map from the server. changePosition then resumes at the page stored in a local
 * greenDAO row keyed by course and user, or at the server's study page when that row is missing.
 * The listener reads and writes the same row: processPage is how far the user may move freely, and
 * curPage is the page last reached. The list, questionMap and stayTimeLine are shared between the
 * request callbacks and the listener, which all run on the main thread.
 */
package com.ixdatix.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixdatix.android.R;
import com.ixdatix.android.db.GreenDaoManager;
import com.ixdatix.android.db.entity.CourseEntity;
import com.ixdatix.android.greendao.gen.CourseEntityDao;
import com.ixdatix.android.http.Api.ApiUtils;
import com.ixdatix.android.http.function.HttpResultFunction;
import com.ixdatix.android.http.vo.CourseDetailVo;
import com.ixdatix.android.http.vo.Data;
import com.ixdatix.android.http.vo.MyCourseVo;
import com.ixdatix.android.http.vo.QuestionVo;
import com.ixdatix.android.http.vo.StudyVo;
import com.ixdatix.android.utils.RequestUtils;
import com.ixdatix.android.utils.StringUtils;
import com.ixdatix.android.utils.ToastUtil;
import com.ixdatix.android.view.viewpager.BookFlippageFadePageTransormer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseDetailActivity extends BaseAppCompatActivity {

    @BindView(R.id.vp_course)
    ViewPager vp_course;
    /**
     * Set while the course detail request is in flight, so getData does nothing if called again
     * before onNext or onError clears it.
     */
    private boolean isRefreshing = false;
    /**
     * Course from the intent; its id is used unguarded in every query and request, so the intent
     * must carry it.
     */
    private MyCourseVo course;
    /**
     * changePosition restores the saved position only while this is true.
     */
    private boolean isFirst = true;
    /**
     * Page beans in pager order, so a pager position indexes straight into this list.
     */
    private ArrayList<CourseDetailVo.DetailBean> list;
    /**
     * Exercises for a page, keyed by that page's seq_num turned into a string.
     */
    private HashMap<String, ArrayList<QuestionVo>> questionMap;
    ViewPager.PageTransformer mPageTransformer;
    /**
     * curPosition is the page just selected and prePosition the one before it; both are updated
     * first in onPageSelected.
     */
    int curPosition = 0;
    int prePosition = 0;
    RequestOptions mRequestOptions;

    public CourseDetailActivity() {
        // Built once and shared by every page load: the default image shows while loading and on
        // failure, and images are fit-centered at high priority.
        mRequestOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_image_default)
                .error(R.mipmap.ic_image_default)
                .fitCenter()
                .priority(Priority.HIGH);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_detail_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        setTitle("课程");
        course = getIntent().getParcelableExtra("course");
        vp_course.setPageMargin(1);
        // Keeps up to five pages on each side of the current one alive, so their images are not
        // reloaded when swiping back and forth.
        vp_course.setOffscreenPageLimit(5);
        list = new ArrayList<>();
        questionMap = new HashMap<>();
        pagerAdapter = new CoursePageAdapter();
        vp_course.setAdapter(pagerAdapter);
        mPageTransformer = new BookFlippageFadePageTransormer();
        // The first argument reverses the drawing order, so the flip transformer can draw later
        // pages beneath earlier ones.
        vp_course.setPageTransformer(true, mPageTransformer);
        vp_course.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("MainActivity", "onPageScrolled: position" + position + " positionOffset" + positionOffset + " positionOffsetPixels" + positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded before any check, so a later setCurrentItem that snaps the pager back
                // fires this method again with the corrected position.
                prePosition = curPosition;
                curPosition = position;
                long curTime = System.currentTimeMillis();
                Log.d("MainActivity", "onPageSelected: position" + position);

                // unique() returns null when there is no row for this course and user; the two
                // main branches below depend on that.
                CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
                CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                        CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
                if (courseEntity != null) {
                    int processPage = courseEntity.getProcessPage();
                    // Pages up to processPage are already unlocked, so moving among them only
                    // raises curPage and restarts the stay timer. For example, with processPage 3,
                    // curPage 1 and position 2, curPage becomes 2.
                    if (processPage >= position) {//在可跳转范围内

                        if (courseEntity.getCurPage() < position) {
                            courseEntity.setCurPage(position);
                            dao.update(courseEntity);
                        }
                        stayTimeLine = curTime;

                    } else {//跳转到下一页
                        // curPosition equals position here, so this keeps list.get(position - 1)
                        // in range.
                        if (curPosition > 0) {
                            CourseDetailVo.DetailBean bean = list.get(position);
                            CourseDetailVo.DetailBean pre = list.get(position - 1);
                            // Stay time is in seconds and the clock in milliseconds. With a
                            // stay_time of 10 and a swipe 4000 ms after the timer started, 4000 <
                            // 10000, so the user gets the warning toast and is sent back.
                            if (curTime - stayTimeLine < pre.getStay_time() * 1000) {
                                ToastUtil.showToast(CourseDetailActivity.this, "亲，滑动太快了");
                                vp_course.setCurrentItem(position - 1, true);
                            } else {
                                // Questions are keyed by the previous page's seq_num as a string.
                                // A non-empty list means that page's exercises open in
                                // TestActivity, the pager returns to it, and progress is not
                                // advanced.
                                ArrayList<QuestionVo> questionBeans = questionMap.get("" + pre.getSeq_num());
                                if (questionBeans == null || questionBeans.isEmpty()) {
                                    if (courseEntity.getCurPage() < position) {
                                        courseEntity.setCurPage(position);
                                    }
                                    if (courseEntity.getProcessPage() < position) {
                                        courseEntity.setProcessPage(position);
                                    }
                                    // Both counters only ever rise here, so a page that is
                                    // unlocked stays unlocked.
                                    dao.update(courseEntity);
                                    stayTimeLine = curTime;
                                } else {
                                    vp_course.setCurrentItem(position - 1, true);
                                    Intent intent = new Intent(CourseDetailActivity.this, TestActivity.class);
                                    intent.putExtra("detailBean", pre);
                                    intent.putParcelableArrayListExtra("questionBeans", questionBeans);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            stayTimeLine = curTime;
                        }
                    }
                } else {
                    // With no stored row, the first forward move is gated the same way. On success
                    // the new row starts with both pages at the page reached.
                    if (position > 0) {
                        // The previous page's bean supplies both the stay time and the seq_num
                        // used to look up its exercises.
                        CourseDetailVo.DetailBean pre = list.get(position - 1);
                        if (curTime - stayTimeLine < pre.getStay_time() * 1000) {
                            ToastUtil.showToast(CourseDetailActivity.this, "亲，滑动太快了");
                            vp_course.setCurrentItem(position - 1, true);
                        } else {
                            ArrayList<QuestionVo> questionBeans = questionMap.get("" + pre.getSeq_num());
                            if (questionBeans == null || questionBeans.isEmpty()) {
                                courseEntity = new CourseEntity();
                                courseEntity.setCourseId(course.getId());
                                courseEntity.setUserId(getLoginUserId());
                                courseEntity.setCurPage(position);
                                courseEntity.setProcessPage(position);
                                dao.save(courseEntity);
                                stayTimeLine = curTime;
                            } else {
                                vp_course.setCurrentItem(position - 1, true);
                                Intent intent = new Intent(CourseDetailActivity.this, TestActivity.class);
                                intent.putExtra("detailBean", pre);
                                intent.putParcelableArrayListExtra("questionBeans", questionBeans);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Landing on page 0 with no row needs no gate; a row is created at page 0
                        // and the timer starts for it.
                        stayTimeLine = curTime;
                        courseEntity = new CourseEntity();
                        courseEntity.setCourseId(course.getId());
                        courseEntity.setUserId(getLoginUserId());
                        courseEntity.setCurPage(0);
                        courseEntity.setProcessPage(0);
                        dao.save(courseEntity);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("MainActivity", "onPageScrollStateChanged: state" + state);
            }
        });

        // Called after the listener is installed, so a page selection caused by the loaded data
        // goes through the checks above.
        getData();
    }

    /**
     * Creates one zoomable image view per page. The count comes from the shared list, so the pager
     * has no pages until the data arrives.
     */
    public class CoursePageAdapter extends PagerAdapter {


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(CourseDetailActivity.this);
            // Loads the page image from its content path with the shared options; the view is
            // added to the container before Glide finishes.
            Glide.with(container.getContext())
                    .load(list.get(position).getContent_path())
                    .apply(mRequestOptions)
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Paired with addView in instantiateItem; the object is the same PhotoView that was
            // returned there.
            container.removeView((View) object);
        }
    }

    CoursePageAdapter pagerAdapter;
    /**
     * Time in milliseconds when the current page's stay began. As a long it starts at 0 until the
     * first assignment.
     */
    private long stayTimeLine;

    /**
     * Fetches all pages and questions in one request (page size 1000, page 0), then hands off to
     * changePosition to restore the position.
     */
    private void getData() {
        if (!isRefreshing) {
            isRefreshing = true;
            show();
            HashMap<String, Object> params = new HashMap<>();
            params.put("course_id", course.getId());
            params.put("student_id", getLoginUserId());
            params.put("pageSize", "1000");
            params.put("pageNum", "0");
            // The parameter map is passed through RequestUtils.processData, and the result is sent
            // as the single request argument.
            String pa = RequestUtils.processData(params);
            ApiUtils.getHgjyApi(this).courseDetail(pa)
                    .compose(bindToLifecycle())
                    .onErrorResumeNext(new HttpResultFunction<Data<CourseDetailVo>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSubscriber<Data<CourseDetailVo>>() {
                        @Override
                        public void onNext(Data<CourseDetailVo> response) {
                            dismissProgress();
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);

                            isRefreshing = false;
                            // A response counts as success only when its result is the string
                            // "01"; anything else shows the server message or a generic failure
                            // toast.
                            if (response != null && "01".equals(response.result)) {
                                if (!isFinishing()) {
                                    CourseDetailVo vo = response.data;

                                    if (vo != null) {
                                        // A null detail or question map keeps the current contents
                                        // rather than clearing them.
                                        if (vo.getDetail() != null) {
                                            list.clear();
                                            list.addAll(vo.getDetail());
                                        }
                                        if (vo.getQuestionMap() != null) {
                                            questionMap.clear();
                                            questionMap.putAll(vo.getQuestionMap());
                                        }
                                        // Makes the pager read getCount again and rebuild its
                                        // pages from the new list.
                                        pagerAdapter.notifyDataSetChanged();
                                    }

                                    // Runs only after the list is filled, so the position it
                                    // restores exists in the pager.
                                    changePosition();
                                }
                            } else {
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                if (response != null && !StringUtils.isNull(response.msg)) {
                                    ToastUtil.showToast(CourseDetailActivity.this, response.msg);
                                } else {
                                    ToastUtil.showToast(CourseDetailActivity.this, "获取信息失败");
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable t) {
                            dismissProgress();
                            isRefreshing = false;
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            // A transport failure clears the busy flag so getData can run again,
                            // and shows a server error toast.
                            ToastUtil.showToast(CourseDetailActivity.this, "服务器异常");

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Moves the pager to where the user left off, from the local row if there is one, otherwise
     * from the server.
     */
    private void changePosition() {
        if (isFirst) {
            CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
            CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                    CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
            if (courseEntity != null) {
                int p = courseEntity.getCurPage();
                // Resuming happens only before the last page. With 10 pages, a stored curPage of 9
                // leaves the pager at page 0, while 4 moves it to page 4.
                if (p < (list.size() - 1)) {
                    if (p == 0) {
                        // At page 0 the pager does not move, so the stay timer for that page
                        // starts here.
                        stayTimeLine = System.currentTimeMillis();
                    }
                    // The resulting onPageSelected finds processPage at least p, so it only
                    // updates curPage and restarts the timer.
                    vp_course.setCurrentItem(p, true);
                }
            } else {
                // With no local row, the server's study record decides where to resume. The pager
                // sits on page 0 until then, so its stay time counts from now.
                stayTimeLine = System.currentTimeMillis();
                show();
                HashMap<String, Object> params = new HashMap<>();
                params.put("course_id", course.getId());
                params.put("student_id", getLoginUserId());
                String pa = RequestUtils.processData(params);
                // Bound until DESTROY, so the reply is dropped if the activity is destroyed first.
                ApiUtils.getHgjyApi(this).getStudy(pa)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .onErrorResumeNext(new HttpResultFunction<Data<StudyVo>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSubscriber<Data<StudyVo>>() {
                            @Override
                            public void onNext(Data<StudyVo> response) {
                                dismissProgress();
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                isRefreshing = false;
                                if (response != null && "01".equals(response.result)) {
                                    if (!isFinishing()) {
                                        if (response.data != null) {
                                            int current_page = response.data.getCurrent_page();
                                            CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
                                            CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                                                    CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
                                            // A new row starts with both counters at the server
                                            // page. An existing row takes the server's curPage but
                                            // only ever raises processPage, so local progress is
                                            // never lowered.
                                            if (courseEntity == null) {
                                                courseEntity = new CourseEntity();
                                                courseEntity.setCourseId(course.getId());
                                                courseEntity.setUserId(getLoginUserId());
                                                courseEntity.setCurPage(current_page);
                                                courseEntity.setProcessPage(current_page);
                                                dao.save(courseEntity);
                                            } else {
                                                courseEntity.setCurPage(current_page);
                                                if (courseEntity.getProcessPage() < current_page) {
                                                    courseEntity.setProcessPage(current_page);
                                                }
                                                dao.update(courseEntity);
                                            }
                                            // Same last-page rule as the local branch; after the
                                            // row above is saved, the page listener treats this
                                            // page as already unlocked.
                                            if (current_page < (list.size() - 1)) {
                                                vp_course.setCurrentItem(current_page, true);
                                            }
                                        }
                                    }
                                } else {
                                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                }

                            }

                            @Override
                            public void onError(Throwable t) {
                                // On failure the pager stays where it is and no row is written, so
                                // the next call finds no row and asks the server again.
                                dismissProgress();
                                isRefreshing = false;
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
