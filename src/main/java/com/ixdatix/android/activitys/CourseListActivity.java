/*
 * Shows a paged list of courses for the chargeType passed in the launching Intent, with
 * pull-to-refresh and load-more driven by a CanRefreshLayout. Both gestures go through getData,
 * which builds the request parameters and calls the course-list API off the main thread. Back on
 * the main thread it merges the results into list, sets the layout's refresh and load-more
 * switches, and notifies the adapter. The fields page, flag and isRefreshing carry state between a
 * request and its callback, and isRefreshing lets only one request run at a time. MyCourseAdapter
 * renders either a course row or a single "no result" placeholder that retries when tapped.
 */
package com.ixdatix.android.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.ixdatix.android.R;
import com.ixdatix.android.adapter.recyclerview.MultiItemTypeAdapter;
import com.ixdatix.android.adapter.recyclerview.base.ItemViewDelegate;
import com.ixdatix.android.adapter.recyclerview.base.ViewHolder;
import com.ixdatix.android.http.Api.ApiUtils;
import com.ixdatix.android.http.function.HttpResultFunction;
import com.ixdatix.android.http.vo.ListData;
import com.ixdatix.android.http.vo.MyCourseVo;
import com.ixdatix.android.utils.NetImgUtil;
import com.ixdatix.android.utils.PreferencesUtils;
import com.ixdatix.android.utils.RequestUtils;
import com.ixdatix.android.utils.ScreenInfo;
import com.ixdatix.android.utils.StringUtils;
import com.ixdatix.android.utils.ToastUtil;
import com.ixdatix.android.view.listview.canrefresh.CanRefreshLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseListActivity extends BaseAppCompatActivity implements
        View.OnClickListener, CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener {
    /**
     * Zero-based page index; the request sends page*10 as an offset, so page 2 asks for rows
     * starting at 20.
     */
    private int page;
    /**
     * Kind of request in flight, copied from getData's argument: 1 for refresh, 2 for load-more.
     * The callbacks read this field instead of the argument, so it must be set before the request
     * starts.
     */
    private int flag=0;
    private List<MyCourseVo> list;
    private ScreenInfo screenInfo;
    private static final int MSG_CHANGE_MENU = 101;
    /**
     * True while a request is outstanding; getData returns early when it is set, and both onNext
     * and onError clear it.
     */
    private boolean isRefreshing = false;
    /**
     * Read once in onCreate. The values "0" and "1" select the title, and the raw value is sent as
     * charge_type on every request.
     */
    private String chargeType;

    /**
     * Holds the activity only through a WeakReference, so a pending message cannot keep a finished
     * activity in memory.
     */
    static class MainHandler extends Handler {

        private WeakReference<CourseListActivity> weakReference;

        public MainHandler(CourseListActivity activity) {
            if (weakReference == null) {
                weakReference = new WeakReference<CourseListActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // at is null once the activity has been garbage-collected, in which case the message
            // is ignored.
            CourseListActivity at = weakReference.get();
            if (at != null) {
                switch (msg.what) {

                    default:
                        break;
                }
            }
        }
    }

    private MainHandler mainHandler;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new MainHandler(this);
        initBack();
        screenInfo = new ScreenInfo(this);
        // Any other value, including null when the extra is absent, leaves the title unchanged but
        // is still sent to the server.
        chargeType=getIntent().getStringExtra("chargeType");
        if("0".equals(chargeType)){
            setTitle("公开课程");
        }else if("1".equals(chargeType)){
            setTitle("课程考试");
        }

        // list is handed to the adapter here and is also what the click listener and getData read
        // and mutate in place, so it must exist before the adapter is built.
        list = new ArrayList<>();
        myCourseAdapter = new MyCourseAdapter(this, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        // Load-more starts disabled and is only switched on after a response returns a full page
        // of 10 or more rows.
        mRefresh.setStyle(0, 0);
        mRefresh.setRefreshEnabled(true);
        mRefresh.setLoadMoreEnabled(false);
        myCourseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes list directly, so this relies on the adapter showing list's
                // items in the same order.
                MyCourseVo vo = list.get(position);
                // The placeholder row is ignored here because its own tap handler in the adapter
                // triggers a refresh. Expiry is checked before start, so a course flagged both
                // expired and not begun only shows the expiry message.
                if(!vo.isNoResult()){
                    if(vo.getIs_expire()==1){
                        ToastUtil.showToast(CourseListActivity.this,"课程学习时间已过期");
                    }else if(vo.getIs_begin()==0){
                        ToastUtil.showToast(CourseListActivity.this,"课程学习时间还未开始");
                    }else {
                        Intent intent=new Intent(CourseListActivity.this,CourseDetail5Activity.class);
                        intent.putExtra("course",vo);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(myCourseAdapter);
    }

    /**
     * Filled in by CourseListActivity_ViewBinding, which assigns these fields directly, so they
     * must stay non-private. onCreate uses them right after super.onCreate.
     */
    @BindView(R.id.can_content_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.can_refresh)
    CanRefreshLayout mRefresh;

    /**
     * refreshFlag 1 restarts from page 0, and 2 advances one page. A call made while another
     * request is outstanding is dropped without touching page or flag.
     */
    private void getData(int refreshFlag) {
        if (isRefreshing) {
            return;
        } else {
            isRefreshing = true;
        }
        if (refreshFlag == 1) {
            flag=1;
            page = 0;
        } else if (refreshFlag == 2) {
            page++;
            flag=2;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        String copId = PreferencesUtils.getString(this, "COPID");
        params.put("cop_id", copId);
        params.put("charge_type", chargeType);
        // Worked example: after a refresh and two load-mores, page is 2, so pageNum is 20 and
        // pageSize 10 asks for rows 20 to 29.
        params.put("pageNum", (page*10) );
        params.put("pageSize", "10");
        String pa = RequestUtils.processData(params);
        // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed, so no
        // callback reaches a dead activity. Work runs on the io scheduler and results arrive on
        // the main thread.
        ApiUtils.getHgjyApi(this).getCourseList(pa)
                .compose(this.<ListData<MyCourseVo>>bindUntilEvent(ActivityEvent.DESTROY))
                .onErrorResumeNext(new HttpResultFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<ListData<MyCourseVo>>() {
                    @Override
                    public void onNext(ListData<MyCourseVo> response) {
                        // The click lock and the in-flight flag are cleared first, so even an
                        // unsuccessful result lets the user refresh again.
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        isRefreshing = false;
                        // After a refresh, load-more stays off unless a successful full page turns it
                        // on below, so a failed refresh never leads to a load-more from page 1.
                        if (flag == 1) {
                            mRefresh.refreshComplete();
                            mRefresh.setRefreshEnabled(true);
                            mRefresh.setLoadMoreEnabled(false);
                        } else {
                            mRefresh.loadMoreComplete();
                            mRefresh.setRefreshEnabled(true);
                            mRefresh.setLoadMoreEnabled(true);
                        }
                        // "01" in result marks success; any other value, or a null response, goes
                        // to the error branch.
                        if (response != null && "01".equals(response.result)) {
                            // A refresh replaces the list's contents; a load-more appends to them.
                            if(flag==1){
                                list.clear();
                            }
                            if (response.data != null && !response.data.isEmpty()) {

                                list.addAll(response.data);
                            }
                            // When nothing is left to show, a single item flagged noResult is
                            // added, so the adapter's placeholder delegate renders an empty-state
                            // view instead of a blank list.
                            if (list == null || list.isEmpty()) {
                                MyCourseVo vo = new MyCourseVo();
                                vo.setNoResult(true);
                                vo.setErrorMsg(getResources().getString(R.string.no_data));
                                list.add(vo);
                            }
                            Log.e("wjzwjz","" +list.size());
                            // A page shorter than 10 is taken as the last one: 10 rows keep
                            // load-more on, and 7 rows turn it off.
                            if (response.data != null && response.data.size() >= 10) {
                                mRefresh.setRefreshEnabled(true);
                                mRefresh.setLoadMoreEnabled(true);
                            } else {
                                mRefresh.setRefreshEnabled(true);
                                mRefresh.setLoadMoreEnabled(false);
                            }
                            myCourseAdapter.notifyDataSetChanged();
                            if (flag == 1) {
                                mRefresh.refreshComplete();
                            } else {
                                mRefresh.loadMoreComplete();
                            }
                        } else {
                            if (response != null && StringUtils.isNotNull(response.msg)) {
                                ToastUtil.showToast(CourseListActivity.this,response.msg);
                            } else {
                                ToastUtil.showToast(CourseListActivity.this,"获取数据失败");
                            }
                            // Undoes the page++ from getData so the next load-more asks for the
                            // same offset. For example, a failed request for page 3 leaves page at
                            // 2, and the retry requests page 3 again.
                            if (flag == 2) {
                                page--;
                            }
                            // Adds the empty-state placeholder only when the failure leaves
                            // nothing to show; a list that already has rows is left untouched.
                            if (list == null || list.isEmpty()) {
                                MyCourseVo vo = new MyCourseVo();
                                vo.setNoResult(true);
                                vo.setErrorMsg(getResources().getString(R.string.no_data));
                                list.add(vo);
                                myCourseAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Stream errors end here. The flags are reset before the UI work, so a
                        // later refresh is not blocked even if that work throws.
                        isRefreshing = false;
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        // Exceptions from the UI updates below are caught and logged, so this
                        // error callback does not itself crash the activity.
                        try {
                            Toast.makeText(CourseListActivity.this, "网络异常，请重试", Toast.LENGTH_LONG).show();
                            if (flag == 1) {
                                mRefresh.refreshComplete();
                                mRefresh.setRefreshEnabled(true);
                                mRefresh.setLoadMoreEnabled(false);
                            } else {
                                mRefresh.loadMoreComplete();
                                mRefresh.setRefreshEnabled(true);
                                mRefresh.setLoadMoreEnabled(true);
                                if (flag == 2) {
                                    page--;
                                }
                            }
                            if (list == null || list.isEmpty()) {
                                MyCourseVo vo = new MyCourseVo();
                                vo.setNoResult(true);
                                vo.setErrorMsg(getResources().getString(R.string.no_data));
                                list.add(vo);
                                myCourseAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Log.e("wjzwjz", e.toString());

                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // isClick drops taps until UNLOCK_CLICK is sent. The switch has only a default branch,
        // which sends it, so any tap routed here releases the lock at once.
        if (isClick) {
            return;
        }
        isClick = true;
        switch (v.getId()) {

            default:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                break;
        }
    }

    /**
     * Called by mRefresh. getData's guard drops a call that arrives while another request is still
     * running.
     */
    @Override
    public void onLoadMore() {
        getData(2);
    }

    @Override
    public void onRefresh() {
        getData(1);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so the list is reloaded from page
        // 0 each time the screen comes back into view.
        mRefresh.autoRefresh();
    }

    private MyCourseAdapter myCourseAdapter;

    /**
     * Two delegates split items by isNoResult, so each item matches exactly one of them: real
     * courses use the row layout and the placeholder uses layout_no_result.
     */
    private class MyCourseAdapter extends MultiItemTypeAdapter<MyCourseVo> {
        public MyCourseAdapter(Context context, List<MyCourseVo> datas) {
            super(context, datas);
            addItemViewDelegate(new ItemViewDelegate<MyCourseVo>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.adapter_course_list_item;
                }

                @Override
                public boolean isForViewType(MyCourseVo item, int position) {
                    return !item.isNoResult();
                }

                @Override
                public void convert(ViewHolder holder, MyCourseVo item, int position) {
                    ImageView iv_course = holder.getView(R.id.iv_course);
                    // Rows are recycled, so every field is rewritten on each bind, including the
                    // status icon's visibility below.
                    NetImgUtil.displayImgByUrl(CourseListActivity.this, iv_course, item.getImage(), R.drawable.im_skin_icon_imageload_default);
                    holder.setText(R.id.tv_course_name, "" + item.getName());
                    // Charge type "1" gets a label prefix before the date; other types show the
                    // bare create_date.
                    if("1".equals(item.getCharge_type())){
                        holder.setText(R.id.tv_course_time, "截止时间:" + item.getCreate_date());
                    }else {
                        holder.setText(R.id.tv_course_time, "" +item.getCreate_date());
                    }
                    ImageView iv_course_status = holder.getView(R.id.iv_course_status);
                    // Course status "1" shows the in-progress icon. Status "3" picks an icon from
                    // test_status, where "2" and any unknown value share the completed icon. Any
                    // other status hides the icon with INVISIBLE, which keeps its space in the
                    // row.
                    if("1".equals(item.getCourse_status())){
                        iv_course_status.setVisibility(View.VISIBLE);
                        iv_course_status.setImageResource(R.drawable.ic_xuexizhong);
                    }else if("3".equals(item.getCourse_status())){
                        iv_course_status.setVisibility(View.VISIBLE);
                        // 1  通过  0  未通过 2 已完成
                        if("1".equals(item.getTest_status())){
                            iv_course_status.setImageResource(R.drawable.ic_tongguo);
                        }else if("0".equals(item.getTest_status())){
                            iv_course_status.setImageResource(R.drawable.ic_weitongguo);
                        }else if("2".equals(item.getTest_status())){
                            iv_course_status.setImageResource(R.drawable.ic_xuexiwancheng);
                        }else{
                            iv_course_status.setImageResource(R.drawable.ic_xuexiwancheng);
                        }
                    }else{
                        // Needed because a recycled view may still show the icon from the row it
                        // displayed before.
                        iv_course_status.setVisibility(View.INVISIBLE);
                    }


                }
            });
            addItemViewDelegate(new ItemViewDelegate<MyCourseVo>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.layout_no_result;
                }

                @Override
                public boolean isForViewType(MyCourseVo item, int position) {
                    return item.isNoResult();
                }

                @Override
                public void convert(ViewHolder holder, MyCourseVo myCourseVo, int position) {
                    ImageView iv_no_result = holder.getView(R.id.iv_no_result);
                    // The listener is set on every bind and replaces any earlier one; tapping the
                    // empty-state image retries by asking mRefresh to auto-refresh.
                    iv_no_result.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRefresh.autoRefresh();
                        }
                    });
                }
            });
        }
    }
}
