/*
 * Runs the login screen, which has two paths: email and password login, and WeChat or QQ
 * authorization through ShareSDK. On a "01" result, both paths clear the stored user info, save
 * the returned user and close the screen. The inherited isClick flag and unlockHandler gate button
 * taps. A separate isReq flag gates third-party authorization, and MainHandler clears that flag
 * after a 20-second timeout. A third-party result of "5" opens registration, and a REG_FLAG result
 * returned from it closes this screen too.
 */
package com.ixdatix.android.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixdatix.android.R;
import com.ixdatix.android.http.Api.ApiUtils;
import com.ixdatix.android.http.function.HttpResultFunction;
import com.ixdatix.android.http.vo.Data;
import com.ixdatix.android.http.vo.UserVO;
import com.ixdatix.android.utils.PreferencesUtils;
import com.ixdatix.android.utils.RequestUtils;
import com.ixdatix.android.utils.StringUtils;
import com.ixdatix.android.utils.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener, PlatformActionListener {

    @BindView(R.id.et_mail)
    EditText et_mail;
    @BindView(R.id.et_pwd)
    EditText et_pwd;

    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;

    @BindView(R.id.ib_login_wx)
    ImageButton ib_login_wx;
    @BindView(R.id.ib_login_qq)
    ImageButton ib_login_qq;

    /**
     * Set to true by authorize() and cleared by a platform callback or by the 103 timeout. While
     * it is true, a second authorization request is ignored.
     */
    private boolean isReq = false;

    /**
     * Created in onCreate, before any tap can call authorize(), which posts its timeout here.
     */
    private MainHandler handler;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new MainHandler(this);
        setTitle("登录");
        // The back text closes this screen. The right text opens registration with type "0", the
        // plain sign-up path.
        setBackText("关 闭").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightText("注 册").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterFirstActivity.class);
                intent.putExtra("INTENT_REGTYPE", "0");
                // The registration result comes back through onActivityResult under REQ_REG.
                startActivityForResult(intent, RegisterFirstActivity.REQ_REG);
            }
        });

        btn_login.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);

        ib_login_qq.setOnClickListener(this);
        ib_login_wx.setOnClickListener(this);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled registration leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // REQ_REG is used by the register button and by a third-party login that
                // returns result "5"; REG_FLAG true closes this screen as well.
                case RegisterFirstActivity.REQ_REG:
                    // A missing extra counts as false, so this screen stays open.
                    boolean flag = data.getBooleanExtra("REG_FLAG", false);
                    if (flag) {
                        finish();
                    }
                    break;
            }
        }
    }

    private void login() {
        // Shows progress. Every callback of the request below hides it again.
        show();
        // The trimmed email and password are packed into one string by RequestUtils.processData,
        // and that string is passed to the API.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("email", et_mail.getText().toString().trim());
        params.put("password", et_pwd.getText().toString().trim());
        String pa = RequestUtils.processData(params);
        // Binding until DESTROY drops the subscription when the activity is destroyed.
        // HttpResultFunction handles upstream errors. The request runs on the io scheduler, and
        // the callbacks run on the main thread.
        ApiUtils.getHgjyApi(LoginActivity.this).login(pa)
                .compose(this.<Data<UserVO>>bindUntilEvent(ActivityEvent.DESTROY))
                .onErrorResumeNext(new HttpResultFunction<Data<UserVO>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Data<UserVO>>() {
                    @Override
                    public void onNext(Data<UserVO> response) {
                        // Progress is hidden and taps are unlocked before the result is inspected,
                        // so the button works again after any outcome.
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        // "01" is the success code. The user is saved and the screen closed only
                        // if the activity is not already finishing.
                        if (response != null && "01".equals(response.result)) {
                            if (!isFinishing()) {
                                PreferencesUtils.clearUserInfo(LoginActivity.this);
                                PreferencesUtils.saveUserInfo(LoginActivity.this, response.data);
                                finish();
                            }
                        } else {
                            dismissProgress();
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            // Shows the server's message when there is one, and a generic failure
                            // text otherwise.
                            if (response != null && !StringUtils.isNull(response.msg)) {
                                ToastUtil.showToast(LoginActivity.this, response.msg);
                            } else {
                                ToastUtil.showToast(LoginActivity.this, "获取信息失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed request ends with the same cleanup as a response: hide
                        // progress, unlock taps, show the server-error toast.
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        ToastUtil.showToast(LoginActivity.this, "服务器异常");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * isClick blocks repeated taps. Every branch below except a valid login sends UNLOCK_CLICK to
     * unlockHandler itself, and login() sends it from its callbacks; keep that pairing when adding
     * a branch.
     */
    @Override
    public void onClick(View v) {
        if (isClick) {
            return;
        }
        isClick = true;
        switch (v.getId()) {
            case R.id.btn_login:
                // Checks run in order: email present, email format, password present. The first
                // failure shows its toast, unlocks and returns. For example, an email of "abc"
                // passes the first check and stops at the format toast.
                if (StringUtils.isNull(et_mail.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请填写邮箱");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    return;
                }
                if (!StringUtils.isEmailFormat(et_mail.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请填写正确邮箱");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    return;
                }
                if (StringUtils.isNull(et_pwd.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请填写密码");
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    return;
                }
                // isClick stays set until one of login()'s callbacks sends UNLOCK_CLICK.
                login();
                break;
            case R.id.tv_forget_pwd:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.ib_login_wx:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                // Taps are unlocked at once here. Repeated authorizations are then blocked by
                // isReq inside authorize(), not by isClick.
                authorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.ib_login_qq:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                authorize(ShareSDK.getPlatform(QQ.NAME));
                break;
            default:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                break;
        }
    }

    /**
     * 授权
     *
     * @param plat
     */
    private void authorize(Platform plat) {
        // A null platform or an authorization already in progress returns without showing
        // progress.
        if (plat == null || isReq) {
            return;
        }
        isReq = true;
        show();
        // Removes any still-valid stored authorization before asking for user info.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        // The listener must be set before showUser so that the result reaches onComplete, onError
        // or onCancel in this class.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        //获取用户资料
        plat.showUser(null);

        // Timeout: after 20 * 1000 = 20000 ms, message 103 clears isReq and hides the progress if
        // no callback has arrived. A timeout left from an earlier attempt is dropped first.
        handler.removeMessages(103);
        handler.sendEmptyMessageDelayed(103, 20 * 1000);
    }

    /**
     * Launches this screen from any context, with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Clears isReq and hands the platform's name and its stored user id to the server login.
        // Progress stays visible until loginThirdPart's callbacks or its early return hide it.
        isReq = false;
        loginThirdPart(platform.getName(), platform.getDb().getUserId(), res);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The flag reset and progress hiding are posted to the UI thread. The toast uses its own
        // on-UI-thread variant.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isReq = false;
                dismissProgress();
            }
        });
        ToastUtil.showToastOnUiThread(this, "登录失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isReq = false;
                dismissProgress();
            }
        });
        ToastUtil.showToastOnUiThread(this, "登录取消");
    }

    private void loginThirdPart(String plat, String userId, HashMap<String, Object> userInfo) {
        // Maps the platform name to a login type: QQ gives "qq", SinaWeibo gives "wb" and Wechat
        // gives "wx". Any other name leaves the type empty, which stops at the check below.
        String loginType = "";
        if (QQ.NAME.equals(plat)) {
            loginType = "qq";
        } else if (SinaWeibo.NAME.equals(plat)) {
            loginType = "wb";
        } else if (Wechat.NAME.equals(plat)) {
            loginType = "wx";
        }

        // If the user id is missing or the platform is not recognized, the code only hides
        // progress. It sends no request and shows no toast.
        if (StringUtils.isNull(userId) || StringUtils.isNull(loginType)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("thirdType", loginType);
        params.put("thirdCode", userId);
        String pa = RequestUtils.processData(params);
        // A final copy is needed because the anonymous subscriber below reads the login type.
        final String finalLoginType = loginType;
        ApiUtils.getHgjyApi(this).loginByThird(pa)
                .compose(this.<Data<UserVO>>bindUntilEvent(ActivityEvent.DESTROY))
                .onErrorResumeNext(new HttpResultFunction<Data<UserVO>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Data<UserVO>>() {
                    @Override
                    public void onNext(Data<UserVO> response) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        // A null response is treated as a plain failure.
                        if (response == null) {
                            ToastUtil.showToastOnUiThread(LoginActivity.this, "登录失败");
                        } else if ("01".equals(response.result)) {
                            if (!isFinishing()) {
                                PreferencesUtils.clearUserInfo(LoginActivity.this);
                                PreferencesUtils.saveUserInfo(LoginActivity.this, response.data);
                                finish();
                            }
                        } else if ("5".equals(response.result)) {
                            Intent intent = new Intent(LoginActivity.this, RegisterFirstActivity.class);
                            intent.putExtra("INTENT_REGTYPE", "1");
                            intent.putExtra("INTENT_THIRDTYPE", finalLoginType);
                            intent.putExtra("INTENT_THIRDCODE", userId);
                            startActivityForResult(intent, RegisterFirstActivity.REQ_REG);
                        } else {
                            if (StringUtils.isNull(response.msg)) {
                                ToastUtil.showToastOnUiThread(LoginActivity.this, "登录失败");
                            } else {
                                ToastUtil.showToastOnUiThread(LoginActivity.this, response.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        ToastUtil.showToastOnUiThread(LoginActivity.this, "服务器异常");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The handler is static and holds the activity only weakly, so a pending 20-second timeout
     * does not keep a closed screen alive. Once the activity is collected, messages are ignored.
     */
    static class MainHandler extends Handler {
        private WeakReference<LoginActivity> weakReference;

        public MainHandler(LoginActivity activity) {
            if (weakReference == null) {
                weakReference = new WeakReference<LoginActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity at = weakReference.get();
            if (at != null) {
                switch (msg.what) {
                    // On timeout, progress is hidden only if an authorization is still pending.
                    // isReq is cleared either way, so the user can try again.
                    case 103: {
                        if (at.isReq) {
                            at.dismissProgress();
                        }
                        at.isReq = false;
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }
}
