/*
 * Shows a course as swipeable page images and paces the learner through it: each newly reached
 * page blocks forward paging until its stay time passes, and a page with practice questions can
 * require a pass in LianxitiActivity before moving on. getData loads the pages and question map,
 * then picks the start page from the server's study record or from a local GreenDao CourseEntity
 * keyed by course id and user id. onPageSelected keeps that row's current and furthest page,
 * reports progress through study and redraws the top-right test button through rightText.
 * MainHandler's delayed message 1002 unlocks paging, and onActivityResult records passed practice
 * in the row's answer string.
 */
package com.ixdatix.android.activitys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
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
import com.ixdatix.android.http.vo.TestListVo;
import com.ixdatix.android.utils.PreferencesUtils;
import com.ixdatix.android.utils.RequestUtils;
import com.ixdatix.android.utils.StringUtils;
import com.ixdatix.android.utils.ToastUtil;
import com.ixdatix.android.view.image.GlideApp;
import com.ixdatix.android.view.viewpager.LoadQuestionListener;
import com.ixdatix.android.view.viewpager.MyAnimPageTransormer;
import com.ixdatix.android.view.viewpager.MyCourseDetailViewPager;
import com.ixdatix.android.view.viewpager.MyPagerAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uses members it does not declare (show, dismissProgress, setRightText, hiddenRight,
 * getLoginUserId, unlockHandler, bindToLifecycle, bindUntilEvent) from its superclass chain.
 * Forward paging is governed by two pager flags set from several places: canToNext, cleared when a
 * fresh page is reached and set again later, and needToLoadQuestion, set while the shown page has
 * unanswered practice questions.
 */
public class CourseDetail5Activity extends BaseAppCompatActivity {
    /**
     * Pager holding one zoomable image per course page; this activity only toggles its canToNext
     * and needToLoadQuestion flags and listens for page changes and question requests.
     */
    @BindView(R.id.vp_course)
    MyCourseDetailViewPager vp_course;
    /**
     * Course pages in display order, so a pager position is also an index here; filled only by
     * getData, and empty until it succeeds.
     */
    private ArrayList<CourseDetailVo.DetailBean> list;
    /**
     * Practice questions per page, keyed by the page's seq number as a string (for example "3"),
     * the same key that loadQuestion and needToLoadQuestion build.
     */
    private HashMap<String, ArrayList<QuestionVo>> questionMap;
    MyAnimPageTransormer mPageTransformer;
    /**
     * Set while getData's request is in flight so a second call returns at once; every reply and
     * error path of getData, showTest and goTest clears it.
     */
    private boolean isRefreshing = false;
    /**
     * Course handed in by the launching screen; its id goes into every request and into the local
     * CourseEntity lookup.
     */
    private MyCourseVo course;
    /**
     * First study record returned by saveStudy in study; its id is the fallback when detailVo
     * carries no study.
     */
    private StudyIdVo studyIdVo;
    /**
     * Server course detail; null until getData succeeds, and rightText hides the button while it
     * is null.
     */
    private CourseDetailVo detailVo;
    CoursePageAdapter pagerAdapter;
    /**
     * 当前页位置
     */
    private int curPosition;
    /**
     * Carries the delayed 1002 message that re-enables forward paging once a page's stay time has
     * passed.
     */
    private MainHandler mainHandler;
    /**
     * Shared Glide options for every page image: the loading drawable as placeholder and on error,
     * fit-centered, high priority.
     */
    RequestOptions mRequestOptions = new RequestOptions()
            .placeholder(R.drawable.bg_loading)
            .error(R.drawable.bg_loading)
            .fitCenter()
            .priority(Priority.HIGH);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_detail5_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the pager listener and getData can run, so the 1002 messages they
        // schedule have a handler.
        mainHandler = new MainHandler(this);
        initBack();
        setTitle("课程");

        // The intent must carry a MyCourseVo under "course", since course is used right away with
        // no null check.
        course = getIntent().getParcelableExtra("course");
        // Names longer than 8 chars are cut for the title: a 12-char name shows its first 8 chars
        // plus "...", while an 8-char name shows in full.
        if (StringUtils.isNotNull(course.getName())) {
            if (course.getName().length() > 8) {
                setTitle(course.getName().substring(0, 8) + "...");
            } else {
                setTitle(course.getName());
            }
        }

        vp_course.setPageMargin(1);
        vp_course.setOffscreenPageLimit(5);
        list = new ArrayList<>();
        questionMap = new HashMap<>();
        pagerAdapter = new CoursePageAdapter();
        vp_course.setAdapter(pagerAdapter);
        mPageTransformer = new MyAnimPageTransormer();

        // Forward paging starts locked and stays so if getData fails, since only getData, page
        // selection and MainHandler open it.
        vp_course.setCanToNext(false);
        vp_course.setPageTransformer(true, mPageTransformer);

        // Called by the pager with a page index when it wants that page's questions answered; when
        // the page has no questions the request is dropped with nothing shown.
        vp_course.setLoadQuestionListener(new LoadQuestionListener() {
            @Override
            public void loadQuestion(int index) {
                // index must be a valid position in list; the page's seq number, not its index,
                // keys both questionMap and the questionIndex extra, which onActivityResult stores
                // as an answered seq number.
                CourseDetailVo.DetailBean detail = list.get(index);
                ArrayList<QuestionVo> questionBeans = questionMap.get("" + detail.getSeq_num());
                if (questionBeans != null && !questionBeans.isEmpty()) {
                    Intent intent = new Intent(CourseDetail5Activity.this, LianxitiActivity.class);
                    intent.putParcelableArrayListExtra("questionBeans", questionBeans);
                    intent.putExtra("questionIndex", detail.getSeq_num());
                    intent.putExtra("lianxiType", LianxitiActivity.LIANXITYPE_LIANXI);
                    intent.putExtra("myCourseVo", course);
                    // The study id comes from the server detail when it has one, else from the
                    // first saveStudy reply; if neither exists the extra is left out. showTest,
                    // goTest and study choose it the same way.
                    if (detailVo != null && detailVo.getStudy() != null && StringUtils.isNotNull(detailVo.getStudy().getId())) {
                        intent.putExtra("studyId", detailVo.getStudy().getId());
                    } else {
                        if (studyIdVo != null && StringUtils.isNotNull(studyIdVo.getStudy_id())) {
                            intent.putExtra("studyId", studyIdVo.getStudy_id());
                        }
                    }
                    // REQ_LIANXITI is handled in onActivityResult by the lianxiType it
                    // returns.
                    startActivityForResult(intent, LianxitiActivity.REQ_LIANXITI);
                }
            }
        });

        vp_course.addOnPageChangeListener(new MyCourseDetailViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("MainActivity", "onPageScrolled: position" + position + " positionOffset" + positionOffset +
                        " positionOffsetPixels" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Kept so onResume can redraw the top-right button for the page on screen.
                curPosition = position;
                CourseDetailVo.DetailBean detail = list.get(position);
                // stay_time is in seconds; a value of 15 gives a 15000 ms lock before 1002 opens
                // forward paging.
                long time = detail.getStay_time() * 1000;
                // Local progress row for this course and user; unique() expects at most one such
                // row, and each save path in this class only saves after this query found none.
                CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
                CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                        CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
                //需要加载题目的判断：
                /*1.当前题目未答过，2.在数据库中，正在滑动的toPage=fromPage时，允许滑动下一页，超过fromPage时不允许滑动下一页*/
                if (courseEntity != null) {
                    // processPage is the 1-based furthest page reached; turning it into a 0-based
                    // index, clamped at 0, lets it compare with position. With processPage 3 the
                    // index is 2: position 2 or later takes the first branch, position 0 or 1 the
                    // second.
                    int processPage = courseEntity.getProcessPage()-1;
                    if(processPage<0){
                        processPage = 0;
                    }
                    // At or past the furthest page: the page is new or the latest, so forward
                    // paging is locked for its stay time and its questions may be required.
                    if (position >= processPage) {
                        //超过
                        if (courseEntity.getCurPage() < position + 1) {
                            courseEntity.setCurPage(position + 1);
                        }
                        if (courseEntity.getProcessPage() < position + 1) {
                            courseEntity.setProcessPage(position + 1);
                        }
                        // Both counters only grow here, so swiping back never lowers saved
                        // progress; selecting position 4 makes each of them at least 5.
                        dao.update(courseEntity);
                        // The last page has no next page to wait for, so the lock is lifted at
                        // once.
                        if (position == list.size() - 1) {
                            vp_course.setCanToNext(true);
                        } else {
                            vp_course.setCanToNext(false);
                            // Message 1002 is handled by MainHandler, which sets canToNext back to
                            // true after the stay time. An earlier page's pending 1002 is dropped
                            // first, so it cannot unlock this page early.
                            mainHandler.removeMessages(1002);
                            mainHandler.sendEmptyMessageDelayed(1002, time);
                        }
                        // Questions are required only if this page has some and its seq number is
                        // not yet in answerRecords.
                        vp_course.setNeedToLoadQuestion(needToLoadQuestion("" + detail.getSeq_num(), courseEntity));
                        // Reports the 1-based page to the server; study itself skips pages below
                        // the server's current_page.
                        study(position);
                        rightText(position);
                    } else {
                        //未超过
                        vp_course.setCanToNext(true);
                        // An earlier, already passed page: free to move on, with no wait and no
                        // questions.
                        vp_course.setNeedToLoadQuestion(false);
                        if (courseEntity.getCurPage() < position + 1) {
                            courseEntity.setCurPage(position + 1);
                        }
                        if (courseEntity.getProcessPage() < position + 1) {
                            courseEntity.setProcessPage(position + 1);
                        }
                        dao.update(courseEntity);
                        study(position);
                        rightText(position);
                    }
                } else {
                    // No local row yet: this page becomes both the current and the furthest page,
                    // saved as position + 1.
                    courseEntity = new CourseEntity();
                    courseEntity.setCourseId(course.getId());
                    courseEntity.setUserId(getLoginUserId());
                    courseEntity.setCurPage(position + 1);
                    courseEntity.setProcessPage(position+1);
                    dao.save(courseEntity);

                    study(position);
                    rightText(position);
                    vp_course.setCanToNext(false);
                    // The lock lifts after this page's stay time, even when it is the last page.
                    mainHandler.sendEmptyMessageDelayed(1002, time);
                    vp_course.setNeedToLoadQuestion(needToLoadQuestion("" + detail.getSeq_num(), courseEntity));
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
     * Sets the top-right action for the page at position from detailVo. With no detailVo, or
     * hasQuestion other than 1, it is hidden. With no study yet, "开始测试" appears only on the last
     * page. With a study, test_status "0" gives "重新测试" when test_cnt > 0 and "查看测试" otherwise, "2"
     * gives "开始测试" only on the last page, and any other status gives "查看测试".
     */
    private void rightText(int position) {
        //右上角按钮处理
        if (detailVo == null) {
            //右上角不显示
            hiddenRight();
        } else {
            if (detailVo.getHasQuestion() == 1) {
                if (detailVo.getStudy() == null) {
                    //未学习过
                    //无题目
                    if (detailVo.getHasQuestion() == 0) {
                        //右上角不显示
                        hiddenRight();
                    } else {
                        //有题目
                        if (position == list.size() - 1) {
                            //显示开始测试
                            setRightText("开始测试").setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goTest();
                                }
                            });
                        } else {
                            //右上角不显示
                            hiddenRight();
                        }
                    }
                } else {
                    //学习过
                    if ("0".equals(detailVo.getStudy().getTest_status())) {
                        //测试次数大于0显示“重新测试”,否则显示“查看测试”
                        if (detailVo.getStudy().getTest_cnt() > 0) {
                            //显示“重新测试” 调起测试接口
                            setRightText("重新测试").setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goTest();
                                }
                            });
                        } else {
                            //显示“查看测试”
                            setRightText("查看测试").setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showTest();
                                }
                            });
                        }
                    } else if ("2".equals(detailVo.getStudy().getTest_status())) {
                        if (position == list.size() - 1) {
                            //显示开始测试
                            setRightText("开始测试").setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goTest();
                                }
                            });
                        } else {
                            //右上角不显示
                            hiddenRight();
                        }
                    } else {
                        //显示“查看测试”
                        setRightText("查看测试").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showTest();
                            }
                        });
                    }


                }
            } else {
                //右上角不显示
                hiddenRight();
            }
        }
    }

    /**
     * Alternative button rule: test_status "1" always gives "查看测试". Otherwise, with test_cnt > 0,
     * status "2" gives "开始测试" only on the last page of a course with questions, "0" gives "重新测试"
     * and other statuses "开始测试", both only when hasQuestion is 1; with test_cnt not above 0,
     * status "2" hides it and others show "查看测试". Without a study it is hidden when hasQuestion is
     * 0, else "开始测试" shows on the last page only.
     */
    private void rightText2(int position) {
        if (detailVo != null && detailVo.getStudy() != null && "1".equals(detailVo.getStudy().getTest_status())) {
            //显示“查看测试”
            setRightText("查看测试").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTest();
                }
            });
        } else {
            if (detailVo != null) {
                if (detailVo.getStudy() != null) {
                    //测试次数大于0
                    if (detailVo.getStudy().getTest_cnt() > 0) {
                        if ("2".equals(detailVo.getStudy().getTest_status())) {
                            if (position == list.size() - 1 && detailVo.getHasQuestion() == 1) {
                                //显示开始测试
                                setRightText("开始测试").setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goTest();
                                    }
                                });
                            } else {
                                hiddenRight();
                            }
                        } else {
                            if ("1".equals(detailVo.getStudy().getTest_status())) {
                                //显示“查看测试”
                                setRightText("查看测试").setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showTest();
                                    }
                                });
                            } else if ("0".equals(detailVo.getStudy().getTest_status())) {
                                //有题目显示“重新测试”，否则不显示
                                if (detailVo.getHasQuestion() == 1) {
                                    //显示“重新测试” 调起测试接口
                                    setRightText("重新测试").setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            goTest();
                                        }
                                    });
                                } else {
                                    hiddenRight();
                                }
                            } else {
                                //有题目显示“开始测试”，否则不显示
                                if (detailVo.getHasQuestion() == 1) {
                                    //显示“开始测试” 调起测试接口
                                    setRightText("开始测试").setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            goTest();
                                        }
                                    });
                                } else {
                                    hiddenRight();
                                }
                            }
                        }
                    } else {
                        //测试次数不大于0
                        if ("2".equals(detailVo.getStudy().getTest_status())) {
                            //测试不能看，也没法考
                            hiddenRight();
                        } else {
                            //显示“查看测试”
                            setRightText("查看测试").setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showTest();
                                }
                            });
                        }
                    }
                } else {
                    //未学习
                    //无题目
                    if (detailVo.getHasQuestion() == 0) {
                        //右上角不显示
                        hiddenRight();
                    } else {
                        //有测试
                        if (position == list.size() - 1) {
                            //显示开始测试
                            setRightText("开始测试").setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goTest();
                                }
                            });
                        } else {
                            //右上角不显示
                            hiddenRight();
                        }
                    }
                }
            } else {
                //右上角不显示
                hiddenRight();
            }
        }
    }

    /**
     * Fetches the test to review behind "查看测试" (showTestList) and opens LianxitiActivity in
     * LIANXITYPE_TEST_SHOW mode with its questions and test result; a failed reply or one with no
     * questions only shows a toast.
     */
    private void showTest() {
        show();
        HashMap<String, Object> params = new HashMap<>();
        //必传参数
        params.put("course_id", course.getId());
        params.put("student_id", getLoginUserId());
        // cop_id is read from preferences under "COPID" and sent as stored.
        String copId = PreferencesUtils.getString(CourseDetail5Activity.this, "COPID");
        params.put("cop_id", copId);

        //选传参数
        if (detailVo != null && detailVo.getStudy() != null && StringUtils.isNotNull(detailVo.getStudy().getId())) {
            params.put("study_id", detailVo.getStudy().getId());
        } else if (studyIdVo != null && StringUtils.isNotNull(studyIdVo.getStudy_id())) {
            params.put("study_id", studyIdVo.getStudy_id());
        }

        // All params reach the API as the single string that RequestUtils.processData builds from
        // the map.
        String pa = RequestUtils.processData(params);
        // bindUntilEvent(DESTROY) drops the reply if the activity is destroyed first; the request
        // runs on the io scheduler and the reply is handled on the main thread.
        ApiUtils.getHgjyApi(this).showTestList(pa)
                .compose(this.<Data<TestListVo>>bindUntilEvent(ActivityEvent.DESTROY))
                .onErrorResumeNext(new HttpResultFunction<Data<TestListVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Data<TestListVo>>() {
                    @Override
                    public void onNext(Data<TestListVo> response) {
                        dismissProgress();
                        // UNLOCK_CLICK goes to the inherited unlockHandler on every reply, before
                        // the result is checked.
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        isRefreshing = false;
                        // Only result "01" with a data body counts as success; otherwise the
                        // server message, or a fixed text when there is none, is toasted.
                        if (response == null || !"01".equals(response.result) || response.data == null) {
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            if (response != null && !StringUtils.isNull(response.msg)) {
                                ToastUtil.showToast(CourseDetail5Activity.this, response.msg);
                            } else {
                                ToastUtil.showToast(CourseDetail5Activity.this, "抱歉，暂无测试题目");
                            }
                            return;
                        }
                        // No new screen is started from an activity that is already finishing.
                        if (isFinishing()) {
                            return;
                        }
                        if (response.data.getResultList() == null || response.data.getResultList().isEmpty()) {
                            ToastUtil.showToast(CourseDetail5Activity.this, "抱歉，暂无测试题目");
                            return;
                        }
                        // Copied into an ArrayList, the type putParcelableArrayListExtra takes.
                        ArrayList<QuestionVo> questionBeans = new ArrayList<QuestionVo>(response.data.getResultList());
                        Intent intent = new Intent(CourseDetail5Activity.this, LianxitiActivity.class);
                        intent.putParcelableArrayListExtra("questionBeans", questionBeans);
                        intent.putExtra("lianxiType", LianxitiActivity.LIANXITYPE_TEST_SHOW);
                        intent.putExtra("testresultVo", response.data.getTest());
                        intent.putExtra("myCourseVo", course);
                        if (detailVo != null && detailVo.getStudy() != null && StringUtils.isNotNull(detailVo.getStudy().getId())) {
                            intent.putExtra("studyId", detailVo.getStudy().getId());
                        } else {
                            if (studyIdVo != null && StringUtils.isNotNull(studyIdVo.getStudy_id())) {
                                intent.putExtra("studyId", studyIdVo.getStudy_id());
                            }
                        }
                        // A LIANXITYPE_TEST_SHOW return is accepted by onActivityResult but
                        // changes nothing there.
                        startActivityForResult(intent, LianxitiActivity.REQ_LIANXITI);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Request failure: progress hidden, isRefreshing cleared, clicks unlocked
                        // and a generic server error toast shown.
                        dismissProgress();
                        isRefreshing = false;
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        ToastUtil.showToast(CourseDetail5Activity.this, "服务器异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Starts a new test: fetches its questions (getTestList) and opens LianxitiActivity in
     * LIANXITYPE_TEST mode with the time limit from the reply. Unlike showTest, no study_id goes
     * into the request, only into the intent.
     */
    private void goTest() {
        show();
        HashMap<String, Object> params = new HashMap<>();
        //必传参数
        params.put("course_id", course.getId());
        params.put("student_id", getLoginUserId());
        String copId = PreferencesUtils.getString(CourseDetail5Activity.this, "COPID");
        params.put("cop_id", copId);
        String pa = RequestUtils.processData(params);
        ApiUtils.getHgjyApi(this).getTestList(pa)
                .compose(this.<Data<TestListVo>>bindUntilEvent(ActivityEvent.DESTROY))
                .onErrorResumeNext(new HttpResultFunction<Data<TestListVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Data<TestListVo>>() {
                    @Override
                    public void onNext(Data<TestListVo> response) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        isRefreshing = false;
                        if (response == null || !"01".equals(response.result) || response.data == null) {
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            if (response != null && !StringUtils.isNull(response.msg)) {
                                ToastUtil.showToast(CourseDetail5Activity.this, response.msg);
                            } else {
                                ToastUtil.showToast(CourseDetail5Activity.this, "抱歉，暂无测试题目");
                            }
                            return;
                        }
                        if (isFinishing()) {
                            return;
                        }
                        if (response.data.getResultList() == null || response.data.getResultList().isEmpty()) {
                            ToastUtil.showToast(CourseDetail5Activity.this, "抱歉，暂无测试题目");
                            return;
                        }
                        ArrayList<QuestionVo> questionBeans = new ArrayList<QuestionVo>(response.data.getResultList());
                        Intent intent = new Intent(CourseDetail5Activity.this, LianxitiActivity.class);
                        intent.putParcelableArrayListExtra("questionBeans", questionBeans);
                        intent.putExtra("lianxiType", LianxitiActivity.LIANXITYPE_TEST);
                        // testTime is handed on exactly as the server sends it; this class never
                        // reads it.
                        intent.putExtra("testTime", response.data.getTest_time());
                        intent.putExtra("myCourseVo", course);
                        if (detailVo != null && detailVo.getStudy() != null && StringUtils.isNotNull(detailVo.getStudy().getId())) {
                            intent.putExtra("studyId", detailVo.getStudy().getId());
                        } else {
                            if (studyIdVo != null && StringUtils.isNotNull(studyIdVo.getStudy_id())) {
                                intent.putExtra("studyId", studyIdVo.getStudy_id());
                            }
                        }
                        // When the test screen returns RESULT_OK with lianxiType LIANXITYPE_TEST,
                        // this activity finishes.
                        startActivityForResult(intent, LianxitiActivity.REQ_LIANXITI);
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissProgress();
                        isRefreshing = false;
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        ToastUtil.showToast(CourseDetail5Activity.this, "服务器异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Handles returns from LianxitiActivity only when resultCode is RESULT_OK; any other return
     * leaves the pager flags and the local row as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == LianxitiActivity.REQ_LIANXITI) {
                // A RESULT_OK return must carry an intent, since data is read with no null check.
                // questionIndex defaults to -1, which records nothing.
                boolean flag = data.getBooleanExtra("lianxitiresult", false);
                int index = data.getIntExtra("questionIndex", -1);
                String lianxiType = data.getStringExtra("lianxiType");
                // Dispatch is on the mode reported back by the returned intent: practice updates
                // answer records and the pager flag, a test closes this screen, a test review does
                // nothing.
                if (LianxitiActivity.LIANXITYPE_LIANXI.equals(lianxiType)) {
                    //课程题目
                    if (flag) {
                        // Passed: forward paging no longer waits on questions, and the seq number
                        // is stored so this page does not ask again when revisited or when the
                        // course is reopened.
                        vp_course.setNeedToLoadQuestion(false);
                        if (index >= 0) {
                            CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
                            CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                                    CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
                            // Without a local row there is nowhere to store the answer, so only
                            // the pager flag changes.
                            if (courseEntity != null) {
                                String answerRecords = courseEntity.getAnswerRecords();
                                if (answerRecords == null) {
                                    answerRecords = "";
                                }
                                // Answered seq numbers are appended to one string, each wrapped
                                // in commas (",3,,12,"), so one number never matches inside
                                // another. needToLoadQuestion reads them back with the same
                                // contains test.
                                if (!answerRecords.contains("," + index + ",")) {
                                    answerRecords = answerRecords + "," + index + ",";
                                }
                                courseEntity.setAnswerRecords(answerRecords);
                                dao.update(courseEntity);
                            }
                        }
                    } else {
                        // Not passed: the pager must ask for the questions again before moving on.
                        vp_course.setNeedToLoadQuestion(true);
                    }
                } else if (LianxitiActivity.LIANXITYPE_TEST.equals(lianxiType)) {
                    //测试题目，退出当前界面
                    finish();
                } else if (LianxitiActivity.LIANXITYPE_TEST_SHOW.equals(lianxiType)) {

                }
            }
        }
    }

    /**
     * Saves reading progress to the server via saveStudy, sending the 1-based page. It posts only
     * when there is no server study yet or the page is at or past the server's current_page: with
     * current_page 5, position 3 (page 4) posts nothing and position 4 posts page 5. Errors are
     * only logged.
     */
    private void study(int position) {
        if (detailVo == null || detailVo.getStudy() == null || position + 1 >= detailVo.getStudy().getCurrent_page()) {
            String cop_id = PreferencesUtils.getString(CourseDetail5Activity.this, "COPID");
            HashMap<String, Object> params = new HashMap<>();
            //必传参数
            params.put("course_id", course.getId());
            params.put("student_id", getLoginUserId());
            params.put("current_page", position + 1);
            params.put("cop_id", cop_id);
            //选传参数
            if (detailVo != null && detailVo.getStudy() != null && StringUtils.isNotNull(detailVo.getStudy().getId())) {
                params.put("study_id", detailVo.getStudy().getId());
            } else if (studyIdVo != null && StringUtils.isNotNull(studyIdVo.getStudy_id())) {
                params.put("study_id", studyIdVo.getStudy_id());
            }

            String pa = RequestUtils.processData(params);
            ApiUtils.getHgjyApi(this).saveStudy(pa)
                    .compose(this.<Data<StudyIdVo>>bindToLifecycle())
                    .onErrorResumeNext(new HttpResultFunction<Data<StudyIdVo>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSubscriber<Data<StudyIdVo>>() {
                        @Override
                        public void onNext(Data<StudyIdVo> response) {
                            // Replies without a study id are ignored entirely.
                            if (response == null || !"01".equals(response.result) || response.data == null
                                    || !StringUtils.isNotNull(response.data.getStudy_id())) {
                                return;
                            }
                            // Only the first study record is kept; later replies never replace it.
                            if (studyIdVo == null) {
                                studyIdVo = response.data;
                            }
                            // Fills in the study for a course first loaded without one, so
                            // rightText and later requests switch to the server's study and its
                            // id.
                            if (response.data != null && response.data.getStudy() != null && detailVo != null && detailVo.getStudy() == null) {
                                detailVo.setStudy(response.data.getStudy());
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            Log.e("devlog", t.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * Loads all course pages (pageSize 1000 from pageNum 0) with their question map, then picks
     * the start page: from the server study's current_page when one exists, else from the local
     * row's processPage. Page 0 is set up here directly; any other start page is reached with
     * setCurrentItem, and no lock, save or report for it is done here.
     */
    private void getData() {
        // A second call while one is in flight returns without sending a request.
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        show();
        HashMap<String, Object> params = new HashMap<>();
        //必传参数
        params.put("course_id", course.getId());
        params.put("student_id", getLoginUserId());
        params.put("pageSize", "1000");
        params.put("pageNum", "0");

        String pa = RequestUtils.processData(params);
        ApiUtils.getHgjyApi(this).courseDetail(pa)
                .compose(this.<Data<CourseDetailVo>>bindToLifecycle())
                .onErrorResumeNext(new HttpResultFunction<Data<CourseDetailVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Data<CourseDetailVo>>() {
                    @Override
                    public void onNext(Data<CourseDetailVo> response) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        isRefreshing = false;
                        if (response == null || !"01".equals(response.result) || response.data == null) {
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            if (response != null && !StringUtils.isNull(response.msg)) {
                                ToastUtil.showToast(CourseDetail5Activity.this, response.msg);
                            } else {
                                ToastUtil.showToast(CourseDetail5Activity.this, "获取信息失败");
                            }
                            return;
                        }
                        if (isFinishing()) {
                            return;
                        }
                        detailVo = response.data;
                        // A null detail list or question map keeps the previous contents rather
                        // than clearing them.
                        if (detailVo.getDetail() != null) {
                            list.clear();
                            list.addAll(detailVo.getDetail());
                        }
                        if (detailVo.getQuestionMap() != null) {
                            questionMap.clear();
                            questionMap.putAll(detailVo.getQuestionMap());
                        }
                        // The adapter reads list directly, so it must be told after list changes.
                        pagerAdapter.notifyDataSetChanged();

                        StudyVo studyBean = detailVo.getStudy();
                        //需要加载题目的判断：
                        /*1.当前题目未答过，2.在数据库中，正在滑动的toPage=fromPage时，允许滑动下一页，超过fromPage时不允许滑动下一页*/
                        if (studyBean == null) {
                            // No server study: resume from local progress, or start a new local
                            // row at page 1.
                            CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
                            CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                                    CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
                            if (courseEntity != null) {
                                // processPage 1-based to index: 4 with 10 pages gives 3 and
                                // setCurrentItem(3); 12 with 10 pages is past the end and is
                                // clamped to the last page, 9; 0 or 1 gives page 0.
                                int pp = courseEntity.getProcessPage();
                                int p = pp - 1;
                                if (p < 0) {
                                    p = 0;
                                }
                                if (p <= list.size() - 1) {
                                    // Page 0 is set up directly: locked for its stay time unless
                                    // it is the only page, then its questions, button and progress
                                    // report.
                                    if (p == 0) {
                                        if (p == list.size() - 1) {
                                            vp_course.setCanToNext(true);
                                        } else {
                                            vp_course.setCanToNext(false);
                                            mainHandler.sendEmptyMessageDelayed(1002, list.get(0).getStay_time() * 1000);
                                        }
                                        vp_course.setNeedToLoadQuestion(needToLoadQuestion("" + list.get(0).getSeq_num(), courseEntity));
                                        rightText(p);
                                        study(p);
                                    } else {
                                        vp_course.setCurrentItem(p);
                                    }
                                } else {
                                    p = list.size() - 1;
                                    vp_course.setCurrentItem(p);
                                }
                            } else {
                                // First visit on this device: saves a row at page 1 and sets page
                                // 0 up directly.
                                courseEntity = new CourseEntity();
                                courseEntity.setCourseId(course.getId());
                                courseEntity.setUserId(getLoginUserId());
                                courseEntity.setCurPage(1);
                                courseEntity.setProcessPage(1);
                                dao.save(courseEntity);
                                // A single-page or empty course has nothing to wait for, so next is
                                // allowed at once.
                                if (list.size() - 1 <= 0) {
                                    vp_course.setCanToNext(true);
                                } else {
                                    vp_course.setCanToNext(false);
                                    mainHandler.sendEmptyMessageDelayed(1002, list.get(0).getStay_time() * 1000);
                                }
                                // The isEmpty check keeps list.get(0) from running on a course
                                // with no pages.
                                vp_course.setNeedToLoadQuestion(!list.isEmpty() && needToLoadQuestion("" + list.get(0).getSeq_num(), courseEntity));

                                rightText(0);
                                study(0);
                            }
                        } else {
                            //学过
                            int current_page = studyBean.getCurrent_page();
                            // A server page beyond the loaded pages is clamped: current_page 7
                            // with 5 pages becomes 5, shown as index 4.
                            if (current_page > list.size()) {
                                current_page = list.size();
                            }

                            CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
                            CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                                    CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
                            // The server's page overrides curPage, which may go down here, while
                            // the local processPage is only raised to it.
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
                            // 1-based page to index, clamped at 0 so a current_page of 0 shows the
                            // first page.
                            int p = current_page - 1;
                            if (p < 0) {
                                p = 0;
                            }
                            // The same direct setup of page 0 as the local branch; with no pages,
                            // 0 >= -1 unlocks paging and list.get(0) is never reached.
                            if (p == 0) {
                                if (p >= list.size() - 1) {
                                    vp_course.setCanToNext(true);
                                } else {
                                    vp_course.setCanToNext(false);
                                    mainHandler.sendEmptyMessageDelayed(1002, list.get(0).getStay_time() * 1000);
                                }
                                vp_course.setNeedToLoadQuestion(!list.isEmpty() && needToLoadQuestion("" + list.get(0).getSeq_num(), courseEntity));
                                rightText(p);
                                study(p);
                            } else {
                                vp_course.setCurrentItem(p);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On a failed request no start page is chosen, so forward paging stays
                        // locked.
                        dismissProgress();
                        isRefreshing = false;
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        ToastUtil.showToast(CourseDetail5Activity.this, "服务器异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * True when the page with seqNum has a non-empty question list and seqNum, wrapped in commas,
     * is not in answerRecords. With records ",3,,12,", seq "2" still needs questions (",2," is
     * absent) while "12" does not; a null row or empty records means nothing has been answered
     * yet.
     */
    private boolean needToLoadQuestion(String seqNum, CourseEntity courseEntity) {
        ArrayList<QuestionVo> questionBeans = questionMap.get(seqNum);
        return questionBeans != null && !questionBeans.isEmpty()
                && (courseEntity == null || StringUtils.isNull(courseEntity.getAnswerRecords()) ||
                !courseEntity.getAnswerRecords().contains("," + seqNum + ","));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the top-right button on every return to this screen, for the last selected page
        // (0 before any selection).
        rightText(curPosition);
    }

    /**
     * Builds one PhotoView per page from list; positions map straight to list indexes, and the key
     * object for a page is its view.
     */
    public class CoursePageAdapter extends MyPagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new zoomable view is made each time a page is created; it stays empty until Glide
            // delivers the image.
            final PhotoView imageView = new PhotoView(CourseDetail5Activity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loads content_path with the shared options into a SimpleTarget that only sets the
            // delivered drawable on the view.
            GlideApp.with(container.getContext())
                    .load(list.get(position).getContent_path())
                    .apply(mRequestOptions)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            //将获取到的图片drawable设置到imageview中
                            imageView.setImageDrawable(resource);
                        }
                    });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Static with a weak activity reference, so queued delayed messages do not keep the activity
     * alive; once it is collected they are ignored.
     */
    static class MainHandler extends Handler {
        private WeakReference<CourseDetail5Activity> reference;

        public MainHandler(CourseDetail5Activity activity) {
            if (reference == null) {
                reference = new WeakReference<CourseDetail5Activity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity is gone, in which case the message is dropped.
            CourseDetail5Activity at = reference.get();
            if (at != null) {
                switch (msg.what) {
                    // Posted from onPageSelected and getData with the stay time of the page just
                    // reached.
                    case 1002:
                        if (at.vp_course != null) {
                            at.vp_course.setCanToNext(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
