/*
 * Lets a logged-in user change their password. onClick checks the three fields, and only when all
 * pass does submit post the user id with the trimmed old and new passwords. The request runs on an
 * IO thread and reports back on the main thread, where it hides the progress HUD, releases the
 * click lock, and then either toasts success and closes the screen or toasts the server's message
 * or a fallback. The click lock taken in onClick stays held across the request, so repeated taps
 * during a call are ignored.
 */
package com.ixdatix.android.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.ixdatix.android.R;
import com.ixdatix.android.http.Api.ApiUtils;
import com.ixdatix.android.http.function.HttpResultFunction;
import com.ixdatix.android.http.vo.Data;
import com.ixdatix.android.utils.RequestUtils;
import com.ixdatix.android.utils.StringUtils;
import com.ixdatix.android.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;

/**
 * Password change screen. Taps on the submit button are locked by isClick, and posting message
 * UNLOCK_CLICK to unlockHandler releases the lock.
 */
public class UpdatePwdActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.et_old_pwd)
    EditText et_old_pwd;
    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;
    @BindView(R.id.et_re_pwd)
    EditText et_re_pwd;

    @Override
    protected int getContentViewId() {
        // Layout id handed to the base class for this screen's content view.
        return R.layout.activity_update_pwd_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        setTitle("密码修改");
        // Relies on the bound views being ready once super.onCreate returns; taps on the button
        // route to onClick.
        btn_submit.setOnClickListener(this);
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
     * Called only from onClick with the click lock held; both onNext and onError release it.
     */
    private void submit() {
        show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", getLoginUserId());
        params.put("oldPwd", et_old_pwd.getText().toString().trim());
        params.put("newPwd", et_new_pwd.getText().toString().trim());
        // RequestUtils.processData turns the map into the single string argument that
        // updatePassword takes.
        String pa = RequestUtils.processData(params);
        // bindToLifecycle ties the request to this activity's lifecycle; subscribeOn moves the
        // call to an IO thread, and observeOn brings results back to the main thread, where the
        // toasts and finish() run.
        ApiUtils.getHgjyApi(this).updatePassword(pa)
                .compose(this.bindToLifecycle())
                .onErrorResumeNext(new HttpResultFunction<Data<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Data<String>>() {
                    @Override
                    public void onNext(Data<String> response) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        // Success is signalled only by a result equal to "01"; a null response or
                        // any other code falls to the failure branch.
                        if (response != null && "01".equals(response.result)) {
                            // The toast and finish() are skipped if the activity is already
                            // closing.
                            if (!isFinishing()) {
                                ToastUtil.showToast(UpdatePwdActivity.this, "密码修改成功");
                                finish();
                            }
                        } else {
                            dismissProgress();
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            // Shows the server's msg when it is present, otherwise a generic
                            // failure text.
                            if (response != null && !StringUtils.isNull(response.msg)) {
                                ToastUtil.showToast(UpdatePwdActivity.this, response.msg);
                            } else {
                                ToastUtil.showToast(UpdatePwdActivity.this, "密码修改失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        // Network or processing errors end here with a generic server-error toast.
                        ToastUtil.showToast(UpdatePwdActivity.this, "服务器异常");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Drops taps while an earlier one is still being handled or a request is pending.
        if (isClick) {
            return;
        }
        isClick = true;
        switch (v.getId()) {
            case R.id.btn_submit:
                // Checks run in order and stop at the first failure; each failure toasts and
                // releases the lock, since no request will follow.
                if (StringUtils.isNull(et_old_pwd.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请填写旧密码");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                } else if (StringUtils.isNull(et_new_pwd.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请填写新密码");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                } else if (StringUtils.isNull(et_re_pwd.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请填写确认密码");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                } else if (!et_new_pwd.getText().toString().trim().equals(et_re_pwd.getText().toString().trim())) {
                    ToastUtil.showToast(this, "新密码和确认密码必须相同");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                } else {
                    // The lock is left held here; submit's callbacks release it.
                    submit();
                }
                break;
            default:
                // Unknown ids release the lock at once.
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                break;
        }
    }
}
