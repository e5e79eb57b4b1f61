/*
 * Shows a course as a sequence of page images in a swipeable pager. Forward paging is held back
 * until a delayed message re-enables it after the page's stay time, and pages that have questions
 * are flagged so the pager can ask for them. getData fetches the pages and the per-page question
 * lists once, then restores the reading position from the server's study record or from a local
 * greenDAO row keyed by course id and user id. Each page selection reaches onPageSelected, which
 * raises the stored curPage and processPage, reports progress through study and arms the unlock by
 * posting message 1002 to MainHandler. The list and questionMap fields are shared by the adapter,
 * the listeners and the restore code, so they are filled before the pager is moved.
 */
package com.ixdatix.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ixdatix.android.http.vo.StudyIdVo;
import com.ixdatix.android.http.vo.StudyVo;
import com.ixdatix.android.utils.PreferencesUtils;
import com.ixdatix.android.utils.RequestUtils;
import com.ixdatix.android.utils.StringUtils;
import com.ixdatix.android.utils.ToastUtil;
import com.ixdatix.android.view.viewpager.LoadQuestionListener;
import com.ixdatix.android.view.viewpager.MyBookFlippageFadePageTransormer;
import com.ixdatix.android.view.viewpager.MyCourseDetailViewPager;
import com.ixdatix.android.view.viewpager.MyPagerAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

//带习题集版本
public class CourseDetail5ActivityBak extends BaseAppCompatActivity {

    /**
     * Receives the delayed message 1002 that re-enables forward paging. It holds the activity only
     * through a weak reference.
     */
    private MainHandler mainHandler;
    /**
     * Bound from the layout by ButterKnife. Its canToNext and needToLoadQuestion flags are the
     * gating state that most methods here set.
     */
    @BindView(R.id.vp_course)
    MyCourseDetailViewPager vp_course;
    /**
     * The course being shown, read from the "course" intent extra in onCreate. Its id keys every
     * request and every local progress row.
     */
    private MyCourseVo course;
    /**
     * The last successful course detail response. It stays null until getData succeeds, which is
     * why study and rightText check it before use.
     */
    private CourseDetailVo detailVo;
    /**
     * Set while the detail request is in flight, so a second getData call does nothing until the
     * response or the error clears it.
     */
    private boolean isRefreshing = false;
    CoursePageAdapter pagerAdapter;
    /**
     * Pages in display order. A pager position is an index into this list, and the adapter's count
     * is its size.
     */
    private ArrayList<CourseDetailVo.DetailBean> list;
    /**
     * Gates changePosition, which runs its restore logic only while this is true.
     */
    private boolean isFirst = true;
    /**
     * Question lists keyed by a page's seq_num as a string, so a page with seq_num 7 is looked up
     * under "7". A missing or empty list means the page has no questions.
     */
    private HashMap<String, ArrayList<QuestionVo>> questionMap;
    /**
     * Study id from the first saveStudy reply that carried one. It is sent as study_id when the
     * detail response had no study record.
     */
    private StudyIdVo studyIdVo;
    MyBookFlippageFadePageTransormer mPageTransformer;

    @Override
    protected int getContentViewId() {
        // Layout for this screen, which holds the vp_course pager.
        return R.layout.activity_course_detail5_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything can post 1002, since both the page listener and getData send it.
        mainHandler = new MainHandler(this);
        initBack();
        setTitle("课程");
        course = getIntent().getParcelableExtra("course");
        vp_course.setPageMargin(1);
        // Keeps up to five pages on each side of the current one attached, so their images are not
        // loaded again when paging back and forth.
        vp_course.setOffscreenPageLimit(5);
        list = new ArrayList<>();
        questionMap = new HashMap<>();
        pagerAdapter = new CoursePageAdapter();
        // The adapter is attached while list is still empty, so the pager shows no pages until
        // getData fills the list and notifies.
        vp_course.setAdapter(pagerAdapter);
        mPageTransformer = new MyBookFlippageFadePageTransormer();
        // Forward paging starts locked. It opens when message 1002 arrives after the first page's
        // stay time, or at once when the restore lands on a cover-only course.
        vp_course.setCanToNext(false);
        vp_course.setPageTransformer(true, mPageTransformer);
        // The pager calls this with its current position when it needs that page's questions. The
        // test screen opens only if the page has a non-empty question list; otherwise nothing
        // happens.
        vp_course.setLoadQuestionListener(new LoadQuestionListener() {
            @Override
            public void loadQuestion(int position) {
                CourseDetailVo.DetailBean detail = list.get(position);
                ArrayList<QuestionVo> questionBeans = questionMap.get(detail.getSeq_num() + "");
                if (questionBeans != null && !questionBeans.isEmpty()) {
                    Intent intent = new Intent(CourseDetail5ActivityBak.this, TestActivity.class);
                    intent.putExtra("detailBean", detail);
                    intent.putParcelableArrayListExtra("questionBeans", questionBeans);
                    // The result comes back in onActivityResult under TestActivity.REQ_LIANXITI.
                    startActivityForResult(intent, TestActivity.REQ_LIANXITI);
                }
            }
        });

        // Registered before getData runs, so the setCurrentItem call made while restoring the
        // position reaches onPageSelected.
        vp_course.addOnPageChangeListener(new MyCourseDetailViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("MainActivity", "onPageScrolled: position" + position + " positionOffset" + positionOffset + " positionOffsetPixels" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                CourseDetailVo.DetailBean detail = list.get(position);
                // Stay time is in seconds, so a stay time of 5 gives a 5000 ms delay before
                // message 1002 unlocks forward paging.
                long time = detail.getStay_time() * 1000;
                // The progress row is read again on every selection rather than cached, so it
                // reflects what getData and earlier selections wrote.
                CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
                //查询数据库
                CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                        CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
                if (courseEntity != null) {
                    // A position past processPage is a page not reached before. For example, with
                    // processPage 2 and the user landing on 3, curPage and processPage become 3,
                    // the row is saved, next is locked again and page 3's timer starts. Landing on
                    // processPage itself or any earlier page takes the else branch.
                    if (position > courseEntity.getProcessPage()) {//往下翻页
                        // In this listener curPage and processPage are only ever raised, never
                        // lowered.
                        if (courseEntity.getCurPage() < position) {
                            courseEntity.setCurPage(position);
                        }
                        if (courseEntity.getProcessPage() < position) {
                            courseEntity.setProcessPage(position);
                        }
                        //更新我的课程表里面的序号
                        dao.update(courseEntity);
                        study(position);
                        // Locks forward paging again until this page's stay time has passed and
                        // MainHandler receives 1002.
                        vp_course.setCanToNext(false);
                        //判断是否存在要加载的问题
                        ArrayList<QuestionVo> questionBeans = questionMap.get(detail.getSeq_num() + "");
                        if (questionBeans != null && !questionBeans.isEmpty()) {
                            vp_course.setNeedToLoadQuestion(true);
                        } else {
                            vp_course.setNeedToLoadQuestion(false);
                        }
                        mainHandler.sendEmptyMessageDelayed(1002, time);
                    } else {//往上翻页
                        vp_course.setCanToNext(true);
                        vp_course.setNeedToLoadQuestion(false);
                        if (courseEntity.getCurPage() < position) {
                            courseEntity.setCurPage(position);
                        }
                        if (courseEntity.getProcessPage() < position) {
                            courseEntity.setProcessPage(position);
                        }
                        //更新我的课程表里面的序号
                        dao.update(courseEntity);
                        study(position);
                    }
                } else {//为空的话说明用户刚进课程
                    //第一次观看,保存数据
                    CourseEntity courseEntity1 = new CourseEntity();
                    courseEntity1.setCourseId(course.getId());
                    courseEntity1.setUserId(getLoginUserId());
                    courseEntity1.setCurPage(position);
                    courseEntity1.setProcessPage(position);
                    dao.save(courseEntity1);
                    study(position);
                    vp_course.setCanToNext(false);
                    //判断是否存在要加载的问题
                    ArrayList<QuestionVo> questionBeans = questionMap.get(detail.getSeq_num() + "");
                    if (questionBeans != null && !questionBeans.isEmpty()) {
                        vp_course.setNeedToLoadQuestion(true);
                    } else {
                        vp_course.setNeedToLoadQuestion(false);
                    }
                    mainHandler.sendEmptyMessageDelayed(1002, time);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("MainActivity", "onPageScrollStateChanged: state" + state);
            }
        });
        getData();
    }

    /**
     * Acts only on the last page. There it sets the right-hand title text to one label when the
     * study record's test_status is "1" and to the other label otherwise. Any other position
     * leaves the title bar unchanged.
     */
    private void rightText(int position) {
        if (position == list.size() - 1) {
            if (detailVo != null && detailVo.getStudy() != null && "1".equals(detailVo.getStudy().getTest_status())) {
                setRightText("查看测试").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                setRightText("开始测试").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TestActivity.REQ_LIANXITI) {
            boolean flag = data.getBooleanExtra("lianxitiresult", false);
            if (flag) {
                vp_course.setNeedToLoadQuestion(false);
            } else {
                vp_course.setNeedToLoadQuestion(true);
            }
        }
    }

    /**
     * Sends postition+1 as current_page, so the server count starts at one: page index 0 goes out
     * as 1. It sends only when there is no server study record or postition+1 is at least that
     * record's current_page. With a stored current_page of 4, positions 0 to 2 send nothing and
     * position 3 sends 4.
     */
    private void study(int postition) {
        if (detailVo == null || detailVo.getStudy() == null || (postition + 1) >= detailVo.getStudy().getCurrent_page()) {
            // The "COPID" preference is passed through unchanged as cop_id.
            String cop_id = PreferencesUtils.getString(this, "COPID");
            HashMap<String, Object> params = new HashMap<>();
            params.put("course_id", course.getId());
            params.put("student_id", getLoginUserId());
            params.put("current_page", postition + 1);
            params.put("cop_id", cop_id);
            // A study id from the detail response takes precedence. Without one, the id kept from
            // an earlier saveStudy reply is sent, and if neither exists the request goes out
            // without study_id.
            if (detailVo != null && detailVo.getStudy() != null) {
                params.put("study_id", detailVo.getStudy().getId());
            } else if (studyIdVo != null && StringUtils.isNotNull(studyIdVo.getStudy_id())) {
                params.put("study_id", studyIdVo.getStudy_id());
            }
            String pa = RequestUtils.processData(params);
            // The request is bound to the activity lifecycle and runs on the io scheduler, with
            // callbacks on the main thread. Errors pass through HttpResultFunction by way of
            // onErrorResumeNext before reaching the subscriber.
            ApiUtils.getHgjyApi(this).saveStudy(pa).compose(this.<Data<StudyIdVo>>bindToLifecycle())
                    .onErrorResumeNext(new HttpResultFunction<Data<StudyIdVo>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSubscriber<Data<StudyIdVo>>() {
                        @Override
                        public void onNext(Data<StudyIdVo> response) {
                            if (response != null && "01".equals(response.result)) {
                                if (response.data != null && StringUtils.isNotNull(response.data.getStudy_id())) {
                                    // Only the first returned id is kept; later replies do not
                                    // replace it.
                                    if (studyIdVo == null) {
                                        studyIdVo = response.data;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Loads every page of the course in one request (pageSize 1000 from pageNum 0), then restores
     * the reading position. Calls made while a request is running are dropped through
     * isRefreshing, which both onNext and onError clear.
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
            String pa = RequestUtils.processData(params);
            ApiUtils.getHgjyApi(this).courseDetail(pa).compose(this.<Data<CourseDetailVo>>bindToLifecycle())
                    .onErrorResumeNext(new HttpResultFunction<Data<CourseDetailVo>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSubscriber<Data<CourseDetailVo>>() {
                        @Override
                        public void onNext(Data<CourseDetailVo> response) {
                            // Progress, the click unlock and the refresh flag are reset before the
                            // result is checked, so a rejected response also leaves the screen
                            // usable.
                            dismissProgress();
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            isRefreshing = false;
                            if (response != null && "01".equals(response.result) && response.data != null) {
                                // A response that arrives after the activity has started finishing
                                // is dropped without touching the pager or the database.
                                if (!isFinishing()) {
                                    detailVo = response.data;
                                    // The list and the map are replaced rather than merged, and
                                    // only when the response carries them. A null detail keeps the
                                    // previous pages.
                                    if (detailVo.getDetail() != null) {
                                        list.clear();
                                        list.addAll(detailVo.getDetail());
                                    }
                                    if (detailVo.getQuestionMap() != null) {
                                        questionMap.clear();
                                        questionMap.putAll(detailVo.getQuestionMap());
                                    }
                                    // Notifies before any setCurrentItem below, so the pager knows
                                    // the new page count when it is moved.
                                    pagerAdapter.notifyDataSetChanged();
                                    StudyVo studyBean = detailVo.getStudy();
                                    // Without a server study record, the position comes only from
                                    // the local row.
                                    if (studyBean == null) {
                                        CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
                                        //查询数据库
                                        CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                                                CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
                                        if (courseEntity != null) {
                                            int p = courseEntity.getCurPage();
                                            // curPage is stored as the page index itself (see
                                            // onPageSelected), so a stored curPage of 3 opens page
                                            // 3. A page beyond the last leaves the pager on page 0.
                                            // A list of length 1 holds only the cover, so there is
                                            // nothing to wait for: paging on is allowed and the
                                            // question flag and right button are set for that
                                            // page.
                                            if (p == 0 && list.size() == 1) {//如果长度为1表示只有封面,表示上一次停留在了封面
                                                vp_course.setCanToNext(true);
                                                boolean needToLoadQuestion = needToLoadQuestion(p);
                                                vp_course.setNeedToLoadQuestion(needToLoadQuestion);
                                                rightText(p);
                                            } else if (p <= list.size() - 1) {
                                                // The pager is already on page 0, so page 0's timer
                                                // and question flag are set directly here instead of
                                                // through onPageSelected.
                                                if (p == 0) {
                                                    mainHandler.sendEmptyMessageDelayed(1002, list.get(0).getStay_time() * 1000);
                                                    //判断是否存在要加载的问题
                                                    ArrayList<QuestionVo> questionBeans = questionMap.get(list.get(0).getSeq_num() + "");
                                                    if (questionBeans != null && !questionBeans.isEmpty()) {
                                                        vp_course.setNeedToLoadQuestion(true);
                                                    } else {
                                                        vp_course.setNeedToLoadQuestion(false);
                                                    }
                                                }
                                                vp_course.setCurrentItem(p);
                                            }
                                        } else {
                                            //第一次观看,保存数据
                                            CourseEntity courseEntity1 = new CourseEntity();
                                            courseEntity1.setCourseId(course.getId());
                                            courseEntity1.setUserId(getLoginUserId());
                                            courseEntity1.setCurPage(0);
                                            courseEntity1.setProcessPage(0);
                                            dao.save(courseEntity1);
                                            if (!list.isEmpty()) {
                                                mainHandler.sendEmptyMessageDelayed(1002, list.get(0).getStay_time() * 1000);
                                                //判断是否存在要加载的问题
                                                ArrayList<QuestionVo> questionBeans = questionMap.get(list.get(0).getSeq_num() + "");
                                                if (questionBeans != null && !questionBeans.isEmpty()) {
                                                    vp_course.setNeedToLoadQuestion(true);
                                                } else {
                                                    vp_course.setNeedToLoadQuestion(false);
                                                }
                                            }
                                        }
                                    } else {
                                        // The server's current_page is used directly as a page
                                        // index and clamped to the last page. With 5 pages, a
                                        // current_page of 7 becomes 4.
                                        int current_page = studyBean.getCurrent_page();
                                        if (current_page > list.size() - 1) {
                                            current_page = list.size() - 1;
                                        }
                                        CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
                                        //查询数据库
                                        CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                                                CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
                                        // The local row follows the server. curPage is overwritten
                                        // with the clamped page, while processPage is only raised,
                                        // so a stored processPage of 6 with server page 4 stays at
                                        // 6.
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
                                        if (current_page <= list.size() - 1) {
                                            // Page 0 is the first visit; its unlock timer and
                                            // question flag are set here because selecting page 0
                                            // again does not reach onPageSelected.
                                            if (current_page == 0) {//表示初次进入课程
                                                mainHandler.sendEmptyMessageDelayed(1002, list.get(0).getStay_time() * 1000);
                                                //判断是否存在要加载的问题
                                                ArrayList<QuestionVo> questionBeans = questionMap.get(list.get(0).getSeq_num() + "");
                                                if (questionBeans != null && !questionBeans.isEmpty()) {
                                                    vp_course.setNeedToLoadQuestion(true);
                                                } else {
                                                    vp_course.setNeedToLoadQuestion(false);
                                                }
                                            }
                                            vp_course.setCurrentItem(current_page);
                                        }
                                    }
                                }
                            } else {
                                // For a rejected response, the server's msg is shown, or a generic
                                // failure text when msg is empty.
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                if (response != null && !StringUtils.isNull(response.msg)) {
                                    ToastUtil.showToast(CourseDetail5ActivityBak.this, response.msg);
                                } else {
                                    ToastUtil.showToast(CourseDetail5ActivityBak.this, "获取信息失败");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            dismissProgress();
                            isRefreshing = false;
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            ToastUtil.showToast(CourseDetail5ActivityBak.this, "服务器异常");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * True when the page at position has a non-empty question list in questionMap. The position
     * must be a valid index into list.
     */
    private boolean needToLoadQuestion(int position) {
        ArrayList<QuestionVo> questionBeans = questionMap.get(list.get(position).getSeq_num() + "");
        return questionBeans != null && !questionBeans.isEmpty();
    }

    /**
     * A second restore path that runs only while isFirst is true. A local row takes precedence,
     * but its curPage is restored only when it is below the last index, so a stored last page
     * leaves the pager where it is. Without a row, it asks the server for the study record.
     */
    private void changePosition() {
        if (isFirst) {
            CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
            //查询数据库
            CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                    CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
            if (courseEntity != null) {
                int p = courseEntity.getCurPage();
                if (p < list.size() - 1) {
                    if (p == 0) {
                        mainHandler.sendEmptyMessageDelayed(1002, list.get(0).getStay_time() * 1000);
                        //判断是否存在要加载的问题
                        ArrayList<QuestionVo> questionBeans = questionMap.get(list.get(0).getSeq_num() + "");
                        if (questionBeans != null && !questionBeans.isEmpty()) {
                            vp_course.setNeedToLoadQuestion(true);
                        } else {
                            vp_course.setNeedToLoadQuestion(false);
                        }
                    }
                    vp_course.setCurrentItem(p);
                }
            } else {
                show();
                HashMap<String, Object> params = new HashMap<>();
                params.put("course_id", course.getId());
                params.put("student_id", getLoginUserId());
                String pa = RequestUtils.processData(params);
                // The request stays subscribed until the activity is destroyed.
                ApiUtils.getHgjyApi(this).getStudy(pa).compose(this.<Data<StudyVo>>bindUntilEvent(ActivityEvent.DESTROY))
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
                                            // The server page is stored locally as in getData:
                                            // curPage is overwritten and processPage only raised.
                                            // Here current_page is not clamped, and it must be
                                            // below the last index for the pager to move.
                                            int current_page = response.data.getCurrent_page();
                                            CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
                                            //查询数据库
                                            CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                                                    CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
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
                                            if (current_page < list.size() - 1) {
                                                if (current_page == 0) {//表示初次进入课程
                                                    //判断是否存在要加载的问题
                                                    ArrayList<QuestionVo> questionBeans = questionMap.get(list.get(0).getSeq_num() + "");
                                                    if (questionBeans != null && !questionBeans.isEmpty()) {
                                                        vp_course.setNeedToLoadQuestion(true);
                                                    } else {
                                                        vp_course.setNeedToLoadQuestion(false);
                                                    }
                                                }
                                                vp_course.setCurrentItem(current_page);
                                            }
                                        } else {
                                            // A successful reply without a study record falls back
                                            // to page 0: its question flag is set and its
                                            // stay-time timer is started.
                                            if (list.size() > 0) {
                                                CourseDetailVo.DetailBean bean = list.get(0);
                                                ArrayList<QuestionVo> questionBeans = questionMap.get(list.get(0).getSeq_num() + "");
                                                if (questionBeans != null && !questionBeans.isEmpty()) {
                                                    vp_course.setNeedToLoadQuestion(true);
                                                } else {
                                                    vp_course.setNeedToLoadQuestion(false);
                                                }
                                                mainHandler.sendEmptyMessageDelayed(1002, bean.getStay_time() * 1000);
                                            }
                                        }
                                    }
                                } else {
                                    // A rejected reply falls back to page 0 in the same way, so
                                    // forward paging still unlocks after the first page's stay
                                    // time.
                                    if (list.size() > 0) {
                                        CourseDetailVo.DetailBean bean = list.get(0);
                                        ArrayList<QuestionVo> questionBeans = questionMap.get(list.get(0).getSeq_num() + "");
                                        if (questionBeans != null && !questionBeans.isEmpty()) {
                                            vp_course.setNeedToLoadQuestion(true);
                                        } else {
                                            vp_course.setNeedToLoadQuestion(false);
                                        }
                                        mainHandler.sendEmptyMessageDelayed(1002, bean.getStay_time() * 1000);
                                    }
                                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A failed request also falls back to page 0, so the timer still
                                // re-enables forward paging.
                                dismissProgress();
                                isRefreshing = false;
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                if (list.size() > 0) {
                                    CourseDetailVo.DetailBean bean = list.get(0);
                                    ArrayList<QuestionVo> questionBeans = questionMap.get(list.get(0).getSeq_num() + "");
                                    if (questionBeans != null && !questionBeans.isEmpty()) {
                                        vp_course.setNeedToLoadQuestion(true);
                                    } else {
                                        vp_course.setNeedToLoadQuestion(false);
                                    }
                                    mainHandler.sendEmptyMessageDelayed(1002, bean.getStay_time() * 1000);
                                }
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


    /**
     * Builds one zoomable PhotoView per page and uses the view itself as the page key.
     */
    public class CoursePageAdapter extends MyPagerAdapter {


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(CourseDetail5ActivityBak.this);
            Glide.with(container.getContext()).load(list.get(position).getContent_path())
                    .apply(mRequestOptions)
                    .into(imageView);
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem created for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }

    /**
     * Shared by every page load: the default image shows while loading and on error, and the image
     * is fitted inside the view. It is set when the activity is constructed, before the adapter
     * can ask for any page.
     */
    RequestOptions mRequestOptions = new RequestOptions()
            .placeholder(R.mipmap.ic_image_default)//正在加载的图片
            .error(R.mipmap.ic_image_default)//加载出错的图片
            .fitCenter()
            .priority(Priority.HIGH);

    /**
     * Delayed unlocks go through this handler, which holds the activity only through a
     * WeakReference. A pending 1002 therefore does not keep a finished activity reachable, and a
     * message that arrives after the activity is collected is dropped.
     */
    static class MainHandler extends Handler {

        private WeakReference<CourseDetail5ActivityBak> reference;

        public MainHandler(CourseDetail5ActivityBak activity) {
            if (reference == null) {
                reference = new WeakReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CourseDetail5ActivityBak at = reference.get();
            if (at != null) {
                switch (msg.what) {
                    // Message 1002 is the stay-time unlock; any other message code is ignored.
                    case 1002:
                        at.vp_course.setCanToNext(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    int curPosition = 0;
    int prePosition = 0;


}
