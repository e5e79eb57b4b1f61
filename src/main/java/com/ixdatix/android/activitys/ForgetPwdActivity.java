/*
 * Lets a user reset a password by email in two steps: request a verification code for the address,
 * then submit the address, that code and a new password. onClick validates the fields and starts
 * one of two requests. Each request shows a progress indicator, runs off the main thread and
 * delivers its result on the main thread. A successful code request disables the send button and
 * starts MyCount, a 60-second timer that writes the remaining seconds into the button and
 * re-enables it at the end. A successful reset shows a toast and closes the screen.
 */
package com.ixdatix.android.activitys;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;

public class ForgetPwdActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_pwd_layout;
    }

    @BindView(R.id.et_mail)
    EditText et_mail;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.btn_verify_code)
    Button btn_verify_code;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    /**
     * 60 000 ms in total with a tick every 1 000 ms. The timer is created with the activity and
     * reused for every countdown.
     */
    private MyCount mc = new MyCount(60000L, 1000L);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        setTitle("忘记密码");
        btn_submit.setOnClickListener(this);
        btn_verify_code.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick or finish callback runs against the destroyed activity.
        mc.cancel();
    }

    /**
     * Reads the three fields again at send time, and the trimmed values are sent. onClick has
     * already checked that they are non-empty and that the email is well-formed.
     */
    private void submit(){
        show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("email",et_mail.getText().toString().trim());
        params.put("code",et_verify_code.getText().toString().trim());
        params.put("password",et_pwd.getText().toString().trim());
        String pa = RequestUtils.processData(params);
        // The subscription is disposed on DESTROY, so a late reply cannot touch the closed screen.
        ApiUtils.getHgjyApi(this).forgetPwd(pa)
                .compose(this.<Data<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .onErrorResumeNext(new HttpResultFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Data<String>>() {
                    @Override
                    public void onNext(Data<String> response) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        // "01" in result means success. The toast and finish run only if the
                        // activity is not already finishing.
                        if (response != null && "01".equals(response.result)) {
                            if (!isFinishing()) {
                                ToastUtil.showToast(ForgetPwdActivity.this,"找回密码成功");
                                finish();
                            }
                        } else {
                            dismissProgress();
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            // The server's message is shown when present; a null response or blank
                            // msg falls back to a generic toast.
                            if (response != null && !StringUtils.isNull(response.msg)) {
                                ToastUtil.showToast(ForgetPwdActivity.this,response.msg);
                            } else {
                                ToastUtil.showToast(ForgetPwdActivity.this,"获取信息失败");
                            }
                        }
                    }

                    // Network failures and any other stream error end here with one generic toast.
                    // The click lock is released so the user can try again.
                    @Override
                    public void onError(Throwable t) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        ToastUtil.showToast(ForgetPwdActivity.this,"服务器异常");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Needs only the email. The button stays usable until the server confirms the code was sent.
     */
    private void getCode(){
        show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("email",et_mail.getText().toString().trim());
        String pa = RequestUtils.processData(params);
        ApiUtils.getHgjyApi(this).getVerifyCode(pa)
                .compose(this.<Data<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .onErrorResumeNext(new HttpResultFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Data<String>>() {
                    @Override
                    public void onNext(Data<String> response) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        if (response != null && "01".equals(response.result)) {
                            if (!isFinishing()) {
                                ToastUtil.showToast(ForgetPwdActivity.this,"发送验证码成功");
                                // keep the button locked until the countdown re-enables it
                                btn_verify_code.setEnabled(false);
                                // Started only on success, so a failed request leaves the button
                                // enabled for an immediate retry.
                                mc.start();
                            }
                        } else {
                            dismissProgress();
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            if (response != null && !StringUtils.isNull(response.msg)) {
                                ToastUtil.showToast(ForgetPwdActivity.this,response.msg);
                            } else {
                                ToastUtil.showToast(ForgetPwdActivity.this,"获取信息失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        ToastUtil.showToast(ForgetPwdActivity.this,"服务器异常");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // While isClick is set, taps are dropped. Every path below, including the network
        // callbacks, sends UNLOCK_CLICK to unlockHandler.
        if(isClick){
            return;
        }
        isClick=true;
        switch (v.getId()) {
            // The checks run in a fixed order: email present, email format, code, then password.
            // The first failure shows its toast, releases the click lock and stops.
            case R.id.btn_submit:
                if(StringUtils.isNull(et_mail.getText().toString().trim())){
                    ToastUtil.showToast(ForgetPwdActivity.this,"请填写邮箱");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    break;
                }
                if (!StringUtils.isEmailFormat(et_mail.getText().toString().trim())){
                    ToastUtil.showToast(ForgetPwdActivity.this,"请填写正确邮箱");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    break;
                }
                if(StringUtils.isNull(et_verify_code.getText().toString().trim())){
                    ToastUtil.showToast(ForgetPwdActivity.this,"请填写验证码");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    break;
                }
                if(StringUtils.isNull(et_pwd.getText().toString().trim())){
                    ToastUtil.showToast(ForgetPwdActivity.this,"请填写密码");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    break;
                }
                submit();
                break;
            // Sending a code needs only a present, well-formed email.
            case R.id.btn_verify_code:
                if(StringUtils.isNull(et_mail.getText().toString().trim())){
                    ToastUtil.showToast(ForgetPwdActivity.this,"请填写邮箱");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    break;
                }
                if (!StringUtils.isEmailFormat(et_mail.getText().toString().trim())){
                    ToastUtil.showToast(ForgetPwdActivity.this,"请填写正确邮箱");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    break;
                }
                getCode();
                break;
            default:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                break;
        }
    }
    /**
     * Drives the resend button's countdown. Both callbacks skip UI updates once the activity is
     * finishing.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isFinishing()) {
                // Integer division truncates, so 42 500 ms left shows "42s".
                btn_verify_code.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (!isFinishing()) {
                // Re-enables the button and restores its label, ending the lock set in getCode.
                btn_verify_code.setEnabled(true);
                btn_verify_code.setText("发送验证码");
            }
        }
    }
}
