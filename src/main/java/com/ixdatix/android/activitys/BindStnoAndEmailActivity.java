/*
 * Binds a third-party account, identified by a type and code the launching screen passes in, to an
 * enterprise email and a student number the user types. onCreate reads the two extras into fields.
 * onClick checks the inputs in order and then calls bindStnoAndEmail, which encodes a parameter
 * map and sends it off the main thread, with callbacks on the main thread. On success the returned
 * user is stored through PreferencesUtils and the launching intent comes back as RESULT_OK with
 * INTENT_FLAG set to true. Every outcome releases the isClick lock by sending UNLOCK_CLICK to
 * unlockHandler.
 */
package com.ixdatix.android.activitys;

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

/***第三方账号绑定学员编号和企业邮箱的界面*/
public class BindStnoAndEmailActivity extends BaseAppCompatActivity implements View.OnClickListener{

    @BindView(R.id.et_verify_email)
    EditText et_verify_email;
    @BindView(R.id.et_studentNo)
    EditText et_studentNo;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**判断是哪个第三方的标识*/
    private String thirdType;
    /**
     * Read from INTENT_THIRDCODE in onCreate and sent unchanged as "thirdCode"; it is null when
     * the caller did not set that extra.
     */
    private String thirdCode;

    /**
     * The intent that started this screen, kept so the result goes back on that same intent with
     * INTENT_FLAG added.
     */
    private Intent intent;

    /**
     * 设置回传的参数
     * */
    public static final String INTENT_FLAG="REG_FLAG";
    /**需要从上一个界面传过来的参数*/
    public static final String INTENT_THIRDTYPE ="INTENT_THIRDTYPE";
    /**
     * Extra keys the caller must fill before starting this screen; both values are sent in the
     * bind request.
     */
    public static final String INTENT_THIRDCODE="INTENT_THIRDCODE";

    public static final int REQ_REG=1111;/**意图的标识*/

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bindstno_email_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        setTitle("绑定信息");

        // Extras are read before the click listener is attached, so no submit can run while
        // thirdCode and thirdType are still unset.
        intent=getIntent();
        thirdCode=intent.getStringExtra(INTENT_THIRDCODE);
        thirdType=intent.getStringExtra(INTENT_THIRDTYPE);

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
     * Sends the trimmed email and student number, the same trimmed text that onClick checked.
     * bindToLifecycle ties the request to the activity lifecycle, and onErrorResumeNext passes
     * errors through HttpResultFunction before they reach the subscriber.
     */
    private  void bindStnoAndEmail(){
        show();
        HashMap<String, Object> map = new HashMap<>();

        map.put("thirdCode", thirdCode);
        map.put("thirdType", thirdType);
        /**企业邮箱*/
        map.put("verify_email", et_verify_email.getText().toString().trim());
        /**学号*/
        map.put("studentNo", et_studentNo.getText().toString().trim());

        // processData turns the map into the single string argument that the bindStnoAndEmail API
        // call takes.
        String pa = RequestUtils.processData(map);
        ApiUtils.getHgjyApi(this)
                .bindStnoAndEmail(pa)
                .compose(this.<Data<UserVO>>bindToLifecycle())
                .onErrorResumeNext(new HttpResultFunction<Data<UserVO>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Data<UserVO>>() {
                    @Override
                    public void onNext(Data<UserVO> data) {
                        dismissProgress();
                        // Progress and UNLOCK_CLICK go out before any check, so they are cleared
                        // even when the activity is already finishing.
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        // Only a non-null response whose result is "01" takes the success path. A
                        // null response or any other result shows a failure toast.
                        if ((null != data) && ("01".equals(data.result))){
                            // activity 已结束时不再处理结果
                            if(isFinishing()){
                                return;
                            }
                            // The returned user object is stored before finish(), so it is already
                            // saved when the caller gets the result.
                            PreferencesUtils.saveUserInfo(BindStnoAndEmailActivity.this,data.data);
                            ToastUtil.showToast(BindStnoAndEmailActivity.this,"绑定成功");

                            /**标识是注册过来*/
                            intent.putExtra(INTENT_FLAG,true);
                            // setResult has to run before finish() for the caller's
                            // onActivityResult to receive RESULT_OK and the flag.
                            setResult(RESULT_OK,intent);
                            finish();
                        }else{
                            dismissProgress();
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            // The server's msg is shown when it is present; a null response or an
                            // empty msg falls back to the generic failure text.
                            if ((null != data) && (!StringUtils.isNull(data.msg))){
                                ToastUtil.showToast(BindStnoAndEmailActivity.this, data.msg);
                            }else {
                                ToastUtil.showToast(BindStnoAndEmailActivity.this, "绑定失败");
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        // Transport errors land here as well, and releasing the lock lets the user
                        // tap submit again.
                        dismissProgress();
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        ToastUtil.showToast(BindStnoAndEmailActivity.this,"服务器异常");
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // isClick is set here and not cleared in this class. Every path that ends an attempt sends
        // UNLOCK_CLICK to unlockHandler, either directly or from the request callbacks. A new
        // branch must do the same.
        if(!isClick){
            isClick=true;
            switch (v.getId()){
                case R.id.btn_submit:
                    // Checks run in order and the first failure shows its toast and stops the
                    // attempt. For example, an email field holding only spaces trims to empty and
                    // gets the "enter email" toast before any format check.
                    if(StringUtils.isNull(et_verify_email.getText().toString().trim())){
                        ToastUtil.showToast(BindStnoAndEmailActivity.this,"请输入企业邮箱");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    if(!StringUtils.isEmailFormat(et_verify_email.getText().toString().trim())){
                        ToastUtil.showToast(BindStnoAndEmailActivity.this,"请填写正确企业邮箱");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    if(StringUtils.isNull(et_studentNo.getText().toString().trim())){
                        ToastUtil.showToast(BindStnoAndEmailActivity.this,"请输入学员编号");
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        break;
                    }
                    // The lock stays held on this path; the request callbacks release it once the
                    // response or error arrives.
                    bindStnoAndEmail();
                    break;
                default:
                    // Clicks from any view other than the submit button release the lock straight
                    // away.
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    break;
            }
        }
    }
}
