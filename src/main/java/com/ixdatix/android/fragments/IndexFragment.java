/*
 * Home screen with six tiles that open other screens. The content view is inflated once and
 * returned again on later onCreateView calls. Taps go through the base class's isClick lock, and
 * every branch posts UNLOCK_CLICK, so the lock clears after the tap is handled. The two course
 * tiles need a logged-in user and otherwise open the login screen; when a user is logged in they
 * open CourseListActivity with chargeType "1" or "0". The other four tiles open WebviewDicActivity
 * with type "1" to "4" and a matching title.
 */
package com.ixdatix.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdatix.android.R;
import com.ixdatix.android.activitys.CourseListActivity;
import com.ixdatix.android.activitys.LoginActivity;
import com.ixdatix.android.activitys.WebviewDicActivity;
import com.ixdatix.android.utils.StringUtils;

public class IndexFragment extends BaseFragment implements View.OnClickListener{


    private View contentView;
    private LinearLayout ll_kaoshi;
    private LinearLayout ll_kecheng;
    private LinearLayout ll_falv;
    private LinearLayout ll_shishi;
    private LinearLayout ll_gongju;
    private LinearLayout ll_yantao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the view built earlier, first detaching it from its old parent, since adding a
        // view that still has a parent throws IllegalStateException.
        if (contentView != null) {
            ViewGroup vg = (ViewGroup) contentView.getParent();
            if (vg != null) {
                vg.removeView(contentView);
            }
            return contentView;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.fragment_index_layout, container, false);
        ll_kaoshi = (LinearLayout) contentView.findViewById(R.id.ll_kaoshi);
        ll_kaoshi.setOnClickListener(this);
        ll_kecheng = (LinearLayout) contentView.findViewById(R.id.ll_kecheng);
        ll_kecheng.setOnClickListener(this);

        ll_falv = (LinearLayout) contentView.findViewById(R.id.ll_falv);
        ll_falv.setOnClickListener(this);

        ll_shishi = (LinearLayout) contentView.findViewById(R.id.ll_shishi);
        ll_shishi.setOnClickListener(this);

        ll_gongju = (LinearLayout) contentView.findViewById(R.id.ll_gongju);
        ll_gongju.setOnClickListener(this);

        ll_yantao = (LinearLayout) contentView.findViewById(R.id.ll_yantao);
        ll_yantao.setOnClickListener(this);

        return contentView;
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
        // Ignores taps until the UNLOCK_CLICK message from an earlier tap has been handled.
        if (isClick){
            return;
        }
        isClick = true;
        switch (v.getId()){
            case R.id.ll_kaoshi:
                // The unlock is queued, so posting it before or after startActivity makes no
                // difference: it runs only after onClick returns.
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                // An empty or missing user id means no one is logged in; for example, with no
                // USERID stored, a tap opens the login screen instead of the course list.
                if (StringUtils.isNull(getUserId())){
                    LoginActivity.start(getActivity());
                }else {
                    Intent intent = new Intent(getActivity(),CourseListActivity.class);
                    intent.putExtra("chargeType","1");
                    startActivity(intent);
                }
                break;
            case R.id.ll_kecheng:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                if (StringUtils.isNull(getUserId())){
                    LoginActivity.start(getActivity());
                }else {
                    Intent intent = new Intent(getActivity(),CourseListActivity.class);
                    intent.putExtra("chargeType","0");
                    startActivity(intent);
                }
                break;
            case R.id.ll_falv:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                // intent is declared in this case, but its scope is the whole switch block, so the
                // later cases assign it without redeclaring.
                Intent intent = new Intent(getActivity(),WebviewDicActivity.class);
                intent.putExtra("type","1");
                intent.putExtra("title","法律法规");
                startActivity(intent);
                break;
            case R.id.ll_shishi:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                intent = new Intent(getActivity(),WebviewDicActivity.class);
                intent.putExtra("type","2");
                intent.putExtra("title","时事信息");
                startActivity(intent);
                break;
            case R.id.ll_gongju:
                intent = new Intent(getActivity(),WebviewDicActivity.class);
                intent.putExtra("type","3");
                intent.putExtra("title","常用工具");
                startActivity(intent);
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                break;
            case R.id.ll_yantao:
                intent = new Intent(getActivity(),WebviewDicActivity.class);
                intent.putExtra("type","4");
                intent.putExtra("title","研讨交流");
                startActivity(intent);
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                break;
            default:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                break;
        }
    }
}
