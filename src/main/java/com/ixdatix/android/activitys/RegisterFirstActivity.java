/*
 * Collects an email and password for either sign-up or third-party binding and checks them. It
 * then hands them, with the registration type and third-party values, to RegisterSecondActivity,
 * started for result under REQ_REG. onCreate reads the type from the launching intent and sets the
 * title and button text, and onClick validates and forwards. onActivityResult passes the second
 * screen's success flag back to this screen's caller and closes this screen.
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
import com.ixdatix.android.utils.StringUtils;
import com.ixdatix.android.utils.ToastUtil;

/**
 * 注册
 */
public class RegisterFirstActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * 比对值
     */
    public static final String INTENT_REGTYPE = "INTENT_REGTYPE";
    /**
     * Keys for the third-party type and code; they are read only when the registration type is not
     * "0".
     */
    public static final String INTENT_THIRDTYPE = "INTENT_THIRDTYPE";
    public static final String INTENT_THIRDCODE = "INTENT_THIRDCODE";
    /**
     * Request code for the second step; onActivityResult acts only on results carrying it.
     */
    public static final int REQ_REG = 1001;

	/*
     * 组件
	 */
    @BindView(R.id.et_mail)
    EditText et_mail;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_repwd)
    EditText et_repwd;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_first_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBack();
        btn_submit.setOnClickListener(this);
        intent = getIntent();
        regType = intent.getStringExtra(INTENT_REGTYPE);
        // Only the exact string "0" selects plain registration; a missing extra gives null,
        // "0".equals(null) is false, and the screen shows the binding texts and reads the
        // third-party extras.
        if(!"0".equals(regType)){
            setTitle("绑定信息");
            btn_submit.setText("绑定");
            thirdCode = intent.getStringExtra(INTENT_THIRDCODE);
            thirdType = intent.getStringExtra(INTENT_THIRDTYPE);
        }else{
            setTitle("注册");
            btn_submit.setText("注册");
        }
    }

    /**
     * 数据值
     */
    private String regType, thirdType, thirdCode;
    private Intent intent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out of step two, leave this
        // screen open with its input intact.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_REG:
                    // This class's INTENT_FLAG has the same value, "REG_FLAG", as
                    // RegisterSecondActivity.INTENT_FLAG, so the flag set there is found here; it
                    // is false when absent.
                    boolean flag = data.getBooleanExtra(RegisterFirstActivity.INTENT_FLAG, false);
                    Intent intent=new Intent();
                    intent.putExtra(RegisterFirstActivity.INTENT_FLAG, flag);
                    // Relays the flag in a new intent so the activity that opened this screen gets
                    // the outcome, then finishes, closing both steps.
                    this.setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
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

    public static final String INTENT_FLAG = "REG_FLAG";

    @Override
    public void onClick(View v) {
        // While isClick is set, taps are ignored. Every branch below sends UNLOCK_CLICK to unlockHandler,
        // and any new branch must do the same or later taps stay blocked.
        if (!isClick) {
            isClick = true;
            switch (v.getId()) {
                case R.id.btn_submit:
                    // Checks run in order and stop at the first failure, so one message is shown
                    // per tap; all compare trimmed text.
                    if (StringUtils.isNull(et_mail.getText().toString().trim())) {
                        ToastUtil.showToast(this, "请输入邮箱");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    if (!StringUtils.isEmailFormat(et_mail.getText().toString().trim())) {
                        ToastUtil.showToast(this, "请填写正确邮箱");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    if (StringUtils.isNull(et_pwd.getText().toString().trim())) {
                        ToastUtil.showToast(this, "请输入密码");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    if (StringUtils.isNull(et_repwd.getText().toString().trim())) {
                        ToastUtil.showToast(this, "请输入确认密码");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    // Compares trimmed values, so " abc" and "abc " match, and the trimmed
                    // password is what gets forwarded.
                    if (!et_repwd.getText().toString().trim().equals(et_pwd.getText().toString().trim())) {
                        ToastUtil.showToast(this, "密码和确认密码必须要相同");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    // The lock is released before launching because nothing asynchronous follows
                    // on this path.
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    Intent intent = new Intent(this,RegisterSecondActivity.class);
                    intent.putExtra(RegisterSecondActivity.INTENT_EMAIL, et_mail.getText().toString().trim());
                    intent.putExtra(RegisterSecondActivity.INTENT_PWD, et_pwd.getText().toString().trim());
                    intent.putExtra(RegisterSecondActivity.INTENT_REGTYPE, regType);
                    // When regType is "0" these two fields were never set, so the second screen
                    // receives null for them.
                    intent.putExtra(RegisterSecondActivity.INTENT_THIRDTYPE, thirdType);
                    intent.putExtra(RegisterSecondActivity.INTENT_THIRDCODE, thirdCode);
                    startActivityForResult(intent, REQ_REG);

                    break;

                default:
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    break;
            }
        }
    }
}
