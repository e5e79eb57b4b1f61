/*
 * Shows one certificate passed in the launching intent under "myCertVo". onCreate reads that
 * parcelable, finds three text views and, only when the extra is present, fills them with a fixed
 * title, a sentence built from the stored "NICKNAME" preference, the certificate name and a
 * pass/fail word, and the certificate's update value. The click handler only sets the isClick lock
 * and releases it again through unlockHandler.
 */
package com.ixdatix.android.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdatix.android.R;
import com.ixdatix.android.http.vo.MyCertVo;
import com.ixdatix.android.utils.PreferencesUtils;

/**
 * 我的证书
 */
public class MyCertActivity extends BaseAppCompatActivity implements View
		.OnClickListener {
	private TextView tv_cert_name;
	private TextView tv_cert_desc1;
	private TextView tv_cert_date;
	private MyCertVo myCertVo;
	@Override
	protected int getContentViewId() {
		return R.layout.activity_mycert_layout;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBack();
		setTitle("证书");
		myCertVo =getIntent().getParcelableExtra("myCertVo");
		tv_cert_name = findViewById(R.id.tv_cert_name);
		tv_cert_desc1 = findViewById(R.id.tv_cert_desc1);
		tv_cert_date = findViewById(R.id.tv_cert_date);
		// Without the extra, the three views keep whatever text the layout gives them.
		if (myCertVo != null) {
			tv_cert_name.setText("证书");
			String nickname = PreferencesUtils.getString(MyCertActivity.this,"NICKNAME");
			// The fail word is the default, so any test status other than "1" yields it, including
			// null or "2". The "0" branch sets the same word again.
			String chengji ="不合格";
			if ("1".equals(myCertVo.getTest_status())) {
				chengji ="合格";
			}else if ("0".equals(myCertVo.getTest_status())) {
				chengji ="不合格";
			}
			String ss = "      "+ "学生" + nickname + "参加" + myCertVo.getName() + "考试，"+
					"成绩" + chengji + ".";
			tv_cert_desc1.setText(ss);
			// The empty-string prefix turns whatever getUpdated returns into a String for setText.
			tv_cert_date.setText(""+myCertVo.getUpdated());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public void onClick(View v) {
		// Every case posts UNLOCK_CLICK to unlockHandler after isClick is set. Keep that in any case added
		// here.
		if (!isClick) {
			isClick = true;
			switch (v.getId()) {
				default:
					unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
					break;
			}
		}
	}
}
