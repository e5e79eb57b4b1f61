/*
 * Fetches the logged-in student's certificates and shows one MyCertFragment per certificate in a
 * swipeable ViewPager. onCreate shows the pager, hides the no-result panel and calls getData.
 * getData builds a request from the user id, shows progress, runs the call on the io scheduler and
 * delivers the result on the main thread, tied to the activity lifecycle. A "01" result with data
 * rebuilds the fragment list and installs a new adapter. Any other outcome swaps the pager for the
 * no-result panel, whose image retries through onClick.
 */
package com.ixdatix.android.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.ixdatix.android.R;
import com.ixdatix.android.fragments.MyCertFragment;
import com.ixdatix.android.http.Api.ApiUtils;
import com.ixdatix.android.http.function.HttpResultFunction;
import com.ixdatix.android.http.vo.ListData;
import com.ixdatix.android.http.vo.MyCertVo;
import com.ixdatix.android.utils.RequestUtils;
import com.ixdatix.android.utils.ScreenInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的证书列表
 */
public class MyCertificateListActivity extends BaseAppCompatActivity implements
		View.OnClickListener{
	/**
	 * Only MainHandler reads this value, and its case does nothing.
	 */
	private static final int MSG_CHANGE_MENU =101;
	@BindView(R.id.vp_cert)
	ViewPager vp_cert;
	/**
	 * Backs the pager adapter: getItem and getCount read this list directly, so it is refilled
	 * before each new adapter is set.
	 */
	private List<MyCertFragment> list;
	private ScreenInfo screenInfo;
	private MainHandler mainHandler;
	@BindView(R.id.ll_no_result)
	LinearLayout ll_no_result;
	@BindView(R.id.iv_no_result)
	 ImageView iv_no_result;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_mycertificate_list_layout;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainHandler =new MainHandler(MyCertificateListActivity.this);
		initBack();
		setTitle("我的证书");
		screenInfo = new ScreenInfo(MyCertificateListActivity.this);
		iv_no_result.setOnClickListener(this);
		list =new ArrayList<MyCertFragment>();
		vp_cert.setVisibility(View.VISIBLE);
		ll_no_result.setVisibility(View.GONE);
		getData();
	}
	
	
	private void getData() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("student_id",getLoginUserId());
		// The parameter map is turned into the single string argument that getMyCertList takes.
		String pa = RequestUtils.processData(params);
		// Both onNext and onError dismiss this progress and post UNLOCK_CLICK to unlockHandler, so every
		// outcome closes it.
		show();
		ApiUtils.getHgjyApi(this).getMyCertList(pa)
				.compose(this.<ListData<MyCertVo>>bindToLifecycle())
				.onErrorResumeNext(new HttpResultFunction<ListData<MyCertVo>>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableSubscriber<ListData<MyCertVo>>() {
					@Override
					public void onNext(ListData<MyCertVo> response) {
						dismissProgress();
						unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
						// "01" is the only result code treated as success. A null response or any
						// other code shows the no-result panel.
						if (response !=null && "01".equals(response.result)) {
							if(response.data !=null && !response.data.isEmpty()){
								vp_cert.setVisibility(View.VISIBLE);
								ll_no_result.setVisibility(View.GONE);
								// Clearing first means a retry replaces the pages rather than
								// appending duplicates. For example, two certificates become two
								// fragments at positions 0 and 1.
								list.clear();
								for (int i=0;i<response.data.size();i++){
									list.add(MyCertFragment.newInstance(response.data.get(i)));
								}
								FragmentManager fm = getSupportFragmentManager();
								// A fresh adapter is installed on every successful load, so the
								// pager picks up the new list size.
								vp_cert.setAdapter(new FragmentPagerAdapter(fm) {
									@Override
									public Fragment getItem(int position) {
										return list.get(position);
									}
									@Override
									public int getCount() {
										return list.size();
									}
								});
							}else {
								vp_cert.setVisibility(View.GONE);
								ll_no_result.setVisibility(View.VISIBLE);
							}
						}else {
							vp_cert.setVisibility(View.GONE);
							ll_no_result.setVisibility(View.VISIBLE);
						}
					}
					
					@Override
					public void onError(Throwable t) {
						// On a network error the toast reports the failure and the no-result panel
						// offers the retry.
						dismissProgress();
						unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
						vp_cert.setVisibility(View.GONE);
						ll_no_result.setVisibility(View.VISIBLE);
						// The toast is wrapped so a failure to show it is only logged and does not
						// escape the callback.
						try{
							Toast.makeText(MyCertificateListActivity.this, "网络异常，请重试",
									Toast.LENGTH_LONG).show();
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
		if (!isClick) {
			isClick = true;
			switch (v.getId()) {
				case R.id.iv_no_result:
					// The lock is released right away. The request callbacks post UNLOCK_CLICK
					// again when it finishes.
					unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
					// The pager is shown again before the request, so the panel disappears while
					// loading. A failure shows the panel again.
					vp_cert.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
					getData();
					break;
				default:
					unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
					break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Static, and holding the activity only through a WeakReference, so queued messages do not
	 * keep the activity alive.
	 */
	static class MainHandler extends Handler {
		private WeakReference<MyCertificateListActivity> weakReference;
		
		public MainHandler(MyCertificateListActivity activity) {
			// The field is always null at this point, so the reference is always created.
			if (weakReference == null) {
				weakReference = new WeakReference<MyCertificateListActivity>(activity);
			}
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The activity may already have been collected, in which case the message is ignored.
			MyCertificateListActivity at = weakReference.get();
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
}
