/*
 * Shows a course as a flipping sequence of zoomable images, one for each detail entry loaded from
 * the server, and records how far the user has read. onCreate takes the course from the "course"
 * extra, sets up the ViewPager and adapter, and calls getData(1). Each load brings up to 1000
 * entries plus a question map keyed by sequence number. Selecting a page can load more, can open
 * TestActivity when that page has questions, and updates the local CourseEntity row for this
 * course and user. After the first successful load, changePosition jumps to the saved page, from
 * the local row or, when none exists, from the server.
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

/**
 * 课程明细界面
 * 课程观看
 */

public class CourseDetail3Activity extends BaseAppCompatActivity {

    @BindView(R.id.vp_course)
    ViewPager vp_course;
    /**
     * Course from the "course" parcelable extra; its id is a key in every request and in the local
     * progress row.
     */
    private MyCourseVo course;
    /**
     * Mode of the request in flight: 1 replaces list and questionMap, and 2 appends to them.
     * getData sets it and the callbacks read it.
     */
    private int flag = 0;
    /**
     * Lets only one courseDetail request run at a time; both callbacks clear it.
     */
    private boolean isRefreshing = false;
    /**
     * Set to false once a response brings fewer than 1000 entries or no details; after that
     * getData(2) returns without sending a request.
     */
    private boolean canLoadMore = true;
    /**
     * Makes changePosition restore the saved page only once, after the first successful load.
     */
    private boolean isFirst = true;
    /**
     * Zero-based page index. It goes up before a load-more request and back down when that request
     * fails.
     */
    private int page;
    private ArrayList<CourseDetailVo.DetailBean> list;
    /**
     * Questions keyed by an entry's seq_num as a string, merged from every loaded page.
     */
    private HashMap<String, ArrayList<QuestionVo>> questionMap;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_detail3_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        setTitle("课程");
        course = getIntent().getParcelableExtra("course");
        vp_course.setPageMargin(1);
        // Keeps up to five pages on each side of the current one built, so nearby images are not
        // reloaded as the user flips.
        vp_course.setOffscreenPageLimit(5);
        list = new ArrayList<>();
        questionMap = new HashMap<>();
        pagerAdapter = new CoursePageAdapter();
        vp_course.setAdapter(pagerAdapter);
        mPageTransformer = new BookFlippageFadePageTransormer();
        vp_course.setPageTransformer(true, mPageTransformer);
        vp_course.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("MainActivity", "onPageScrolled: " + "position" + position + " positionOffset" +
                        positionOffset + " positionOffsetPixels" + positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("MainActivity", "onPageSelected: " + "position" + position);
                mCurrentPosition = position;
                // Selecting the last loaded page starts a load-more, which getData ignores while a
                // request runs or once canLoadMore is false. For example, with 1000 entries
                // loaded, selecting position 999 requests page 1.
                if (position == list.size() - 1) {
                    getData(2);
                }
                CourseDetailVo.DetailBean bean = list.get(position);
                // seq_num is turned into a string so it matches the keys of questionMap.
                String seq = bean.getSeq_num() + "";
                ArrayList<QuestionVo> questionBeans = questionMap.get(seq);
                // The test opens every time this page is selected, including when the user comes
                // back to it.
                if (questionBeans != null && !questionBeans.isEmpty()) {
                    Intent intent = new Intent(CourseDetail3Activity.this, TestActivity.class);
                    intent.putExtra("detailBean", bean);
                    intent.putParcelableArrayListExtra("questionBeans", questionBeans);
                    startActivity(intent);
                }
                // The progress row is looked up by course id and user id, and unique() expects at
                // most one such row.
                CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
                CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId()),
                        CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
                if (courseEntity == null) {
                    courseEntity = new CourseEntity();
                    courseEntity.setCourseId(course.getId());
                    courseEntity.setUserId(getLoginUserId());
                    // A new row starts with both the current page and the furthest page at this
                    // position.
                    courseEntity.setCurPage(position);
                    courseEntity.setProcessPage(position);
                    dao.save(courseEntity);
                } else {
                    courseEntity.setCurPage(position);
                    // processPage only moves forward while curPage follows the latest selection.
                    // For example, with processPage 7, selecting page 3 sets curPage to 3 and
                    // leaves processPage at 7.
                    if (courseEntity.getProcessPage() < position) {
                        courseEntity.setProcessPage(position);
                    }
                    dao.update(courseEntity);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("MainActivity", "onPageScrollStateChanged: " + "state" + state);
            }
        });
        getData(1);

    }


    /**
     * refreshFlag 1 restarts at page 0 and replaces the data; 2 asks for the next page. A call
     * made while isRefreshing is set is dropped and not retried later.
     */
    private void getData(int refreshFlag) {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        if (refreshFlag == 1) {
            flag = 1;
            page = 0;
        } else if (refreshFlag == 2) {
            if (!canLoadMore) {
                // This early return sends no request, so the guard must be cleared here; otherwise
                // no later load could ever start.
                isRefreshing = false;
                return;
            }
            page = page + 1;
            flag = 2;
        }

        show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("course_id", course.getId());
        map.put("student_id", getLoginUserId());
        // The page size of 1000 matches the size check in onNext that decides whether more pages
        // exist.
        map.put("pageSize", "1000");
        // pageNum is a row offset, as in the course lists: page 1 asks from row 1000 on.
        map.put("pageNum", "" + page * 1000);
        String pa = RequestUtils.processData(map);
        ApiUtils.getHgjyApi(this)
                .courseDetail(pa)
                .compose(this.<Data<CourseDetailVo>>bindUntilEvent(ActivityEvent.DESTROY))
                .onErrorResumeNext(new HttpResultFunction<Data<CourseDetailVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Data<CourseDetailVo>>() {
                    @Override
                    public void onNext(Data<CourseDetailVo> data) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        isRefreshing = false;
                        if ((null != data) && ("01".equals(data.result))) {
                            // activity 已结束时不再处理结果
                            if (isFinishing()) {
                                return;
                            }
                            // isRefreshing blocks any other getData until this callback runs, so
                            // flag still holds the mode of this request.
                            if (flag == 1) {
                                list.clear();
                                questionMap.clear();
                            }
                            CourseDetailVo vo = data.data;
                            if (vo != null) {
                                if (vo.getDetail() != null) {
                                    list.addAll(vo.getDetail());
                                    // A full page of 1000 means more entries may exist, and
                                    // anything less ends paging. For example, 1000 entries keep
                                    // canLoadMore true so the next request asks for pageNum 1000,
                                    // while 250 entries set it to false.
                                    if (vo.getDetail().size() < 1000) {
                                        canLoadMore = false;
                                    } else {
                                        canLoadMore = true;
                                    }
                                } else {
                                    canLoadMore = false;
                                }
                                if (vo.getQuestionMap() != null) {
                                    questionMap.putAll(vo.getQuestionMap());
                                }
                                // notifyDataSetChanged makes the pager read the new count from
                                // getCount.
                                pagerAdapter.notifyDataSetChanged();
                            } else {
                                canLoadMore = false;
                            }
                            // Called after every successful response, but isFirst lets it act only
                            // on the first one.
                            changePosition();
                        } else {
                            // A failed load-more undoes its increment so the next attempt asks for
                            // the same page. For example, page goes 1 to 2, the request fails, and
                            // page returns to 1.
                            if (flag == 2) {
                                page--;
                            }
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            if ((null != data) && (!StringUtils.isNull(data.msg))) {
                                ToastUtil.showToast(CourseDetail3Activity.this, data.msg);
                            } else {
                                ToastUtil.showToast(CourseDetail3Activity.this, "获取信息失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissProgress();
                        isRefreshing = false;
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        ToastUtil.showToast(CourseDetail3Activity.this, "服务器异常");
                        if (flag == 2) {
                            page--;
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Restores the reading position once. A local row takes priority; otherwise the server's
     * current_page is used. Either value is applied only when it is below list.size() - 1. For
     * example, with 20 entries a saved page of 18 is applied but 19 is not.
     */
    private void changePosition() {
        if (isFirst) {
            isFirst = false;
            CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
            CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(course.getId())
                    , CourseEntityDao.Properties.UserId.eq(getLoginUserId())).unique();
            if (courseEntity != null) {
                int p = courseEntity.getCurPage();
                if (p < list.size() - 1) {
                    // When p differs from the current item, setCurrentItem triggers
                    // onPageSelected, which rewrites the progress row and may open that page's
                    // test.
                    vp_course.setCurrentItem(p);
                }
            } else {
                show();
                HashMap<String, Object> map = new HashMap<>();
                map.put("course_id", course.getId());
                map.put("student_id", getLoginUserId());

                String pa = RequestUtils.processData(map);
                ApiUtils.getHgjyApi(this)
                        .getStudy(pa)
                        .compose(this.<Data<StudyVo>>bindUntilEvent(ActivityEvent.DESTROY))
                        .onErrorResumeNext(new HttpResultFunction<Data<StudyVo>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSubscriber<Data<StudyVo>>() {
                            @Override
                            public void onNext(Data<StudyVo> data) {
                                dismissProgress();
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                isRefreshing = false;
                                if ((null != data) && ("01".equals(data.result))) {
                                    // activity 已结束时不再处理结果
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (data.data != null) {
                                        // Same bound as the local case: a current_page at or past
                                        // the last index leaves the pager on page 0.
                                        int current_page = data.data.getCurrent_page();
                                        if (current_page < list.size() - 1) {
                                            vp_course.setCurrentItem(current_page);
                                        }

                                    }
                                } else {
                                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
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

    CoursePageAdapter pagerAdapter;
    ViewPager.PageTransformer mPageTransformer;

    int mCurrentPosition = 0;


    /**
     * Options shared by every page: the default image appears while loading and on error, and
     * loads get high priority.
     */
    RequestOptions mRequestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.ic_image_default)
            .error(R.mipmap.ic_image_default)
            .fitCenter()
            .priority(Priority.HIGH);

    /**
     * Each page is a new PhotoView that loads its entry's content_path through Glide. destroyItem
     * removes the view again.
     */
    public class CoursePageAdapter extends PagerAdapter {


        //页面数量即课程明细的条数

        @Override
        public int getCount() {
            return list.size();
        }


        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(CourseDetail3Activity.this);
            Glide.with(container.getContext())
                    .load(list.get(position).getContent_path())
                    .apply(mRequestOptions)
                    .into(imageView);
            // The view is added to the container before being returned, because the same view is
            // the key object that isViewFromObject compares.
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
}
