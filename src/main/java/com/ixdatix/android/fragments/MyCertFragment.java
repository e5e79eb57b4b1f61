/*
 * Shows one certificate passed in as a parcelable argument. newInstance stores the MyCertVo in the
 * arguments Bundle under "myCertVo", and onCreateView reads it back. It fills three text views: a
 * fixed title, a sentence built from the stored nickname, the exam name and a pass or fail word,
 * and the updated value. The inflated view is kept in contentView and returned again on later
 * onCreateView calls. Clicks only pass through the shared isClick guard.
 */
package com.ixdatix.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatix.android.R;
import com.ixdatix.android.http.vo.MyCertVo;
import com.ixdatix.android.utils.PreferencesUtils;

public class MyCertFragment extends BaseFragment implements View.OnClickListener {
    private View contentView;
    private TextView tv_cert_name;
    private TextView tv_cert_desc1;
    private TextView tv_cert_date;
    private MyCertVo myCertVo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again; it keeps the text it was filled with the first time.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            return contentView;
        }
        contentView = inflater.inflate(R.layout.fragment_mycert_layout, container, false);

        // The key has to match the one newInstance uses, and getArguments() is null if the
        // fragment was created without newInstance.
        myCertVo = getArguments().getParcelable("myCertVo");
        tv_cert_name = (TextView) contentView.findViewById(R.id.tv_cert_name);
        tv_cert_desc1 = (TextView) contentView.findViewById(R.id.tv_cert_desc1);
        tv_cert_date = (TextView) contentView.findViewById(R.id.tv_cert_date);
        // Without a certificate the three views keep whatever the layout gives them.
        if (myCertVo != null) {
            tv_cert_name.setText("证书");

            String nickname = PreferencesUtils.getString(getActivity(), "NICKNAME");
            String chengji = "不合格";
            // Only a test status of exactly "1" counts as passed; any other value, null included,
            // keeps the failing word.
            if ("1".equals(myCertVo.getTest_status()))
                chengji = "合格";
            String ss = "      学生" + nickname + "参加" + myCertVo.getName() + "考试，成绩" + chengji + ".";
            tv_cert_desc1.setText(ss);

            // Concatenating with "" turns the updated value into text whatever its type.
            tv_cert_date.setText("" + myCertVo.getUpdated());
        }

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
        // The first click sets isClick and later ones return at once until it is cleared
        // elsewhere; every id falls to default, which sends UNLOCK_CLICK to unlockHandler.
        if (!isClick) {
            isClick = true;
        } else {
            return;
        }
        switch (v.getId()) {
            default:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                break;
        }
    }

    public static MyCertFragment newInstance(MyCertVo myCertVo) {
        MyCertFragment myFragment = new MyCertFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("myCertVo", myCertVo);
        myFragment.setArguments(bundle);
        return myFragment;
    }
}
