/*
 * Second registration step: takes the email, password, registration type and third-party values
 * forwarded by RegisterFirstActivity, asks for a verification email and a student number, and
 * posts everything to the register endpoint. onClick validates and calls register(), which sends
 * the request on an IO thread and handles the reply on the main thread. On success the user data
 * is saved and INTENT_FLAG set to true is returned with RESULT_OK, which RegisterFirstActivity
 * relays to its own caller. The isClick lock set in onClick stays set while the request runs and
 * is released from the response callbacks.
 */
package com.ixdatix.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.ixdatix.android.R;
import com.ixdatix.android.http.Api.ApiUtils;
import com.ixdatix.android.http.function.HttpResultFunction;
import com.ixdatix.android.http.vo.Data;
import com.ixdatix.android.http.vo.UserVO;
import com.ixdatix.android.utils.PreferencesUtils;
import com.ixdatix.android.utils.RequestUtils;
import com.ixdatix.android.utils.StringUtils;
import com.ixdatix.android.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;

/**
 * 注册
 */
public class RegisterSecondActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * 比对值
     */
    public static final String INTENT_EMAIL = "INTENT_EMAIL";
    public static final String INTENT_PWD = "INTENT_PWD";
    public static final String INTENT_REGTYPE = "INTENT_REGTYPE";
    public static final String INTENT_THIRDTYPE = "INTENT_THIRDTYPE";
    public static final String INTENT_THIRDCODE = "INTENT_THIRDCODE";
    public static final int REQ_REG = 1001;

	/*
     * 组件
	 */
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.et_verify_email)
    EditText et_verify_email;
    @BindView(R.id.et_studentNo)
    EditText et_studentNo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_second_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBack();
        intent = getIntent();
        email = intent.getStringExtra(INTENT_EMAIL);
        // The verification field starts with the first-step email when one was passed, so the user
        // can keep it or replace it.
        if (StringUtils.isNotNull(email)) {
            et_verify_email.setText(email);
        }
        pwd = intent.getStringExtra(INTENT_PWD);
        regType = intent.getStringExtra(INTENT_REGTYPE);
        // As on the first screen, any regType other than exactly "0", null included, selects the
        // binding texts and reads the third-party extras.
        if(!"0".equals(regType)){
            setTitle("绑定信息");
            btn_submit.setText("绑定");
            thirdCode = intent.getStringExtra(INTENT_THIRDCODE);
            thirdType = intent.getStringExtra(INTENT_THIRDTYPE);
        }else{
            setTitle("注册");
            btn_submit.setText("注册");
        }
        btn_submit.setOnClickListener(this);
    }

    /**
     * 数据值
     */
    private String email, pwd, regType, thirdType, thirdCode;
    /**
     * The launching intent, reused as the result intent on success, so the returned intent also
     * carries the extras this screen was started with.
     */
    private Intent intent;

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void register() {
        // The progress indicator shown here is dismissed in each callback that handles a reply or
        // an error.
        show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", pwd);
        params.put("regType", regType);
        // Third-party fields are sent only for binding; plain registration leaves the keys out
        // instead of sending nulls.
        if(!"0".equals(regType)){
            params.put("thirdCode", thirdCode);
            params.put("thirdType",thirdType);
        }
        // The address typed on this screen goes as verify_email, separate from the first-step
        // email sent as email.
        params.put("verify_email", et_verify_email.getText().toString().trim());
        params.put("studentNo", et_studentNo.getText().toString().trim());
        // RequestUtils.processData turns the map into one string, which is the only argument
        // passed to register.
        String pa = RequestUtils.processData(params);

        ApiUtils.getHgjyApi(this)
                .register(pa)
                .compose(this.<Data<UserVO>>bindToLifecycle())
                .onErrorResumeNext(new HttpResultFunction<Data<UserVO>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Data<UserVO>>() {
                    @Override
                    public void onNext(Data<UserVO> data) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        // Success means the exact result code "01"; any other code, or a null
                        // reply, goes to the failure branch.
                        if (data != null && "01".equals(data.result)) {
                            // Skips saving and returning when the activity is already finishing,
                            // for example after the user left while the request was pending.
                            if (!isFinishing()) {
                                PreferencesUtils.saveUserInfo(RegisterSecondActivity.this, data.data);
                                ToastUtil.showToast(RegisterSecondActivity.this, "注册成功");
                                intent.putExtra(INTENT_FLAG, true);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            dismissProgress();
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            // Shows the server's message when there is one, else a generic failure
                            // text, including for a null reply.
                            if (data == null || StringUtils.isNull(data.msg)) {
                                ToastUtil.showToast(RegisterSecondActivity.this, "注册失败");
                            } else {
                                ToastUtil.showToast(RegisterSecondActivity.this, data.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        // Any error reaching here shows one generic server-error message, and the
                        // lock is released so the user can retry.
                        ToastUtil.showToast(RegisterSecondActivity.this, "服务器异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static final String INTENT_FLAG = "REG_FLAG";

    @Override
    public void onClick(View v) {
        if (!isClick) {
            isClick = true;
            switch (v.getId()) {
                case R.id.btn_submit:
                    // Email and password come from the launching intent, not from fields here, so
                    // these checks fail only if step one passed nothing usable.
                    if (StringUtils.isNull(email)) {
                        ToastUtil.showToast(this, "请输入邮箱");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    if (StringUtils.isNull(et_verify_email.getText().toString().trim())) {
                        ToastUtil.showToast(this, "请输入企业邮箱");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    if (!StringUtils.isEmailFormat(et_verify_email.getText().toString().trim())) {
                        ToastUtil.showToast(this, "请填写正确企业邮箱");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    if (StringUtils.isNull(et_studentNo.getText().toString().trim())) {
                        ToastUtil.showToast(this, "请输入学员编号");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    if (StringUtils.isNull(pwd)) {
                        ToastUtil.showToast(this, "请输入密码");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    // This path does not release the click lock; the callbacks in register do,
                    // which blocks repeat submissions while the request is pending.
                    register();
                    break;

                default:
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    break;
            }
        }
    }
}
