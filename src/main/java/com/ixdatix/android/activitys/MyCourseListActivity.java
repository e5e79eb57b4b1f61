/*
 * Lists the student's course records in a pull-to-refresh RecyclerView, ten per request. onResume
 * calls autoRefresh on the layout, and its refresh and load-more callbacks call getData with 1 or
 * 2. getData allows one request at a time through isRefreshing and keeps the page and flag state.
 * The subscriber replaces or appends items in the shared list, and adds a placeholder item when
 * the list would be empty. The adapter draws course rows or that placeholder, whose image restarts
 * refresh. Tapping a course opens CourseDetail5Activity unless it has expired or not yet started.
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

/**
 * 我的学习记录列表
 */
public class MyCourseListActivity extends BaseAppCompatActivity implements
		View.OnClickListener, CanRefreshLayout.OnRefreshListener,CanRefreshLayout.OnLoadMoreListener{
	private static final int MSG_CHANGE_MENU =101;
	@BindView(R.id.can_content_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.can_refresh)
	CanRefreshLayout mRefresh;
	/**
	 * Zero-based page index. The request offset is page * 10.
	 */
	private int page;
	private MyCourseAdapter myCourseAdapter;
	/**
	 * 1 for a refresh and 2 for a load-more. The callbacks read it to decide which completion call
	 * to make and whether to roll page back.
	 */
	private int flag = 0;
	private ScreenInfo screenInfo;
	private MainHandler mainHandler;
	private List<MyCourseVo> list;
	/**
	 * Set while a request is in flight, so overlapping refresh or load-more callbacks are dropped.
	 * Both onNext and onError clear it.
	 */
	private boolean isRefreshing = false;
	
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_mycourse_list_layout;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainHandler =new MainHandler(MyCourseListActivity.this);
		initBack();
		setTitle("我的学习记录");
		screenInfo = new ScreenInfo(MyCourseListActivity.this);
		list =new ArrayList<MyCourseVo>();
		myCourseAdapter =new MyCourseAdapter(MyCourseListActivity.this,list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(MyCourseListActivity.this));
		//刷新
		mRefresh.setOnLoadMoreListener(this);
		mRefresh.setOnRefreshListener(this);
		mRefresh.setStyle(0, 0);
		mRefresh.setRefreshEnabled(true);
		// Load-more stays off until a response shows a full page.
		mRefresh.setLoadMoreEnabled(false);
		myCourseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				MyCourseVo vo =list.get(position);
				// The list can hold the placeholder item, which must not open a detail screen.
				if (!vo.isNoResult()) {
					// Expiry is checked first, so a course that is both expired and not started
					// shows the expired message.
					if (vo.getIs_expire() ==1) {
						ToastUtil.showToast(MyCourseListActivity.this,"课程已过期");
					}else if (vo.getIs_begin() ==0) {
						ToastUtil.showToast(MyCourseListActivity.this,"课程学习时间还未开始");
					}else {
						Intent intent = new Intent(MyCourseListActivity.this,CourseDetail5Activity.class);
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
	
	private void getData(final  int flags) {
		if (!isRefreshing) {
			isRefreshing = true;
			// Any other value leaves page and flag as they were.
			if (flags == 1) {
				flag = 1;
				page = 0;
			} else if (flags == 2) {
				page++;
				flag = 2;
			}
			HashMap<String, Object> params = new HashMap<>();
			params.put("student_id", getLoginUserId());
			String copId = PreferencesUtils.getString(MyCourseListActivity
					.this, "COPID");
			params.put("cop_id", copId);
			// pageNum is an item offset, not a page number: page 2 sends 20. pageSize is sent as
			// the string "10".
			params.put("pageNum", page * 10);
			params.put("pageSize", "10");
			String pa = RequestUtils.processData(params);
			ApiUtils.getHgjyApi(this).getMyCourseList(pa)
					.compose(this.<ListData<MyCourseVo>>bindUntilEvent(ActivityEvent.DESTROY))
					.onErrorResumeNext(new HttpResultFunction<ListData<MyCourseVo>>())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new DisposableSubscriber<ListData<MyCourseVo>>() {
						@Override
						public void onNext(ListData<MyCourseVo> response) {
							unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
							isRefreshing = false;
							// After a refresh, load-more stays off unless a successful full page
							// turns it on below, so a failed refresh never leads to a load-more.
							if (flag == 1) {
								mRefresh.refreshComplete();
								mRefresh.setRefreshEnabled(true);
								mRefresh.setLoadMoreEnabled(false);
							} else {
								mRefresh.loadMoreComplete();
								mRefresh.setRefreshEnabled(true);
								mRefresh.setLoadMoreEnabled(true);
							}
							if (response != null && "01".equals(response.result)) {
								if (flag ==  1) {
									// Only a refresh clears the list, which also removes a
									// previous placeholder. A load-more appends.
									list.clear();
								}
								if(response.data !=null && !response.data.isEmpty()){
									list.addAll(response.data);
								}
								Log.e("wjzwjz", "" + list.size());
								// The list is never null here. The placeholder keeps the adapter
								// showing a no-data row instead of an empty view.
								if (list == null || list.isEmpty()) {
									MyCourseVo vo = new MyCourseVo();
									vo.setNoResult(true);
									vo.setErrorMsg(getResources().getString(R.string.no_data));
									list.add(vo);
								}
								// A full page suggests more may exist. For example, 10 items turns
								// load-more on, and 7 turns it off.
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
									ToastUtil.showToast(MyCourseListActivity.this, response.msg);
								} else {
									ToastUtil.showToast(MyCourseListActivity.this, "获取数据失败");
								}
								// Undoes the increment from getData, so the next load-more asks
								// for the same offset again.
								if (flag == 2) {
									page--;
								}
								// Existing items stay on failure. The placeholder is added only
								// when nothing is shown.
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
							isRefreshing = false;
							unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
							// Toast and refresh-state updates are wrapped so an exception is only
							// logged.
							try {
								Toast.makeText(MyCourseListActivity.this, "网络异常，请重试",
										Toast.LENGTH_LONG).show();
								if (flag == 1) {
									mRefresh.refreshComplete();
									mRefresh.setRefreshEnabled(true);
									mRefresh.setLoadMoreEnabled(false);
								} else {
									mRefresh.loadMoreComplete();
									mRefresh.setRefreshEnabled(true);
									mRefresh.setLoadMoreEnabled(true);
									// Only a load-more incremented page, so only then is it rolled
									// back. For example, page 3 goes back to 2.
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
	}
	
	@Override
	public void onClick(View v) {
		if (!isClick) {
			isClick = true;
			switch (v.getId()) {
				default:
					unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
					break;
			}
		}
	}
	
	@Override
	public void onLoadMore() {
		getData(2);
	}
	
	@Override
	public void onRefresh() {
		getData(1);
	}
	
	static class MainHandler extends Handler {
		private WeakReference<MyCourseListActivity> weakReference;
		
		public MainHandler(MyCourseListActivity activity) {
			if (weakReference == null) {
				weakReference = new WeakReference<MyCourseListActivity>(activity);
			}
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyCourseListActivity at = weakReference.get();
			if (at != null) {
				switch (msg.what) {
					case MSG_CHANGE_MENU:
						break;
					default:
						break;
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen reloads from the first page, for example after coming back
		// from a course detail.
		mRefresh.autoRefresh();
	}
	
	/**
	 * Two delegates split the rows by isNoResult: real courses use the list-item layout and the
	 * placeholder uses the no-result layout.
	 */
	private class MyCourseAdapter extends MultiItemTypeAdapter<MyCourseVo> {
		public MyCourseAdapter(Context context, List<MyCourseVo> datas) {
			super(context, datas);
			addItemViewDelegate(new ItemViewDelegate<MyCourseVo>() {
				@Override
				public int getItemViewLayoutId() {
					return R.layout.adapter_mycourse_list_item;
				}
				
				@Override
				public boolean isForViewType(MyCourseVo item, int position) {
					return !item.isNoResult();
				}
				
				@Override
				public void convert(ViewHolder holder, MyCourseVo item, int position) {
					ImageView iv_course = holder.getView(R.id.iv_course);
						NetImgUtil.displayImgByUrl(MyCourseListActivity.this,iv_course,item.getImage(),R.drawable.im_skin_icon_imageload_default);
					holder.setText(R.id.tv_course_name,""+ item.getName());
					// Charge type "1" gets a deadline label before the date. Other types show the
					// bare date.
					if ("1".equals(item.getCharge_type())) {
						holder.setText(R.id.tv_course_time,"截止时间:"+ item.getCreate_date());
					}else {
						holder.setText(R.id.tv_course_time,""+ item.getCreate_date());
					}
					ImageView iv_course_status =  holder.getView(R.id.iv_course_status);
					// Status "1" shows the in-progress icon. Status "3" chooses by test status,
					// with "2" and any unknown value sharing the same icon. Other statuses hide
					// the icon but keep its space, since INVISIBLE still takes up layout.
					if ("1".equals(item.getCourse_status())) {
						iv_course_status.setVisibility(View.VISIBLE);
						iv_course_status.setImageResource(R.drawable.ic_xuexizhong);
					}else if ("3".equals(item.getCourse_status())) {
						iv_course_status.setVisibility(View.VISIBLE);
						if ("1".equals(item.getTest_status()) ) {
								iv_course_status.setImageResource(R.drawable.ic_tongguo);
						}else if ("0".equals(item.getTest_status()) ) {
								iv_course_status.setImageResource(R.drawable.ic_weitongguo);
						}else if ("2".equals(item.getTest_status()) ) {
								iv_course_status.setImageResource(R.drawable.ic_xuexiwancheng);
						}else {
								iv_course_status.setImageResource(R.drawable.ic_xuexiwancheng);
						}
					}	else {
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
					// The listener is set on each bind, and tapping triggers the same refresh that
					// onResume starts.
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
