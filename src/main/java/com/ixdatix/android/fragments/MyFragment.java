/*
 * Drives the profile tab: it shows login state, nickname and avatar, refreshes the account on each
 * resume, uploads a new avatar, clears Glide's disk cache, opens the other screens and logs out.
 * Preferences are the shared state. updataData reads NICKNAME, USERAVATAR and the user id, while
 * getAccountDetail and the upload callback save the server's user info and then call updataData
 * again. For a new avatar, a tap on riv_my runs selectPic, which opens ImageSelector with
 * REQUEST_IMAGE; onActivityResult then rotates and compresses the first picked image into a cache
 * file and posts it as multipart. Cache clearing runs off the main thread and reports back through
 * MyHandler.
 */
package com.ixdatix.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdatix.android.R;
import com.ixdatix.android.activitys.AboutusActivity;
import com.ixdatix.android.activitys.LoginActivity;
import com.ixdatix.android.activitys.MyCertificateListActivity;
import com.ixdatix.android.activitys.MyCourseListActivity;
import com.ixdatix.android.activitys.UpdatePwdActivity;
import com.ixdatix.android.http.Api.ApiUtils;
import com.ixdatix.android.http.function.HttpResultFunction;
import com.ixdatix.android.http.vo.CopStudentVo;
import com.ixdatix.android.http.vo.Data;
import com.ixdatix.android.utils.ImageUtil;
import com.ixdatix.android.utils.NetImgUtil;
import com.ixdatix.android.utils.PreferencesUtils;
import com.ixdatix.android.utils.RequestUtils;
import com.ixdatix.android.utils.StringUtils;
import com.ixdatix.android.utils.ToastUtil;
import com.ixdatix.android.view.dialog.MyAlertDialog;
import com.ixdatix.android.view.image.RoundImageView;
import com.ixdatix.android.view.imgsel.ImageSelector;
import com.ixdatix.android.view.imgsel.bean.MediaSelectConfig;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private View contentView;
    /**
     * The only message code that MyHandler acts on.
     */
    private static final int MSG_CLOSE_LOADING = 112;
    /**
     * Created in onCreateView, so it exists before a cache-clear click can post to it.
     */
    private MyHandler handler;
    private LinearLayout ll_my;
    private RoundImageView riv_my;
    private TextView tv_my_nickname;
    private LinearLayout ll_xuexijilu;
    private LinearLayout ll_zhengshu;
    private LinearLayout ll_mima;
    private LinearLayout ll_huancun;
    private LinearLayout ll_women;
    private LinearLayout ll_exit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returning the cached view means the listeners and the handler below are set up only once
        // per fragment instance.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            return contentView;
        }
        contentView = inflater.inflate(R.layout.fragment_my, container, false);

        handler = new MyHandler(this);
        ll_my = (LinearLayout) contentView.findViewById(R.id.ll_my); //我
        ll_my.setOnClickListener(this);
        riv_my = (RoundImageView) contentView.findViewById(R.id.riv_my);
        riv_my.setOnClickListener(this);
        tv_my_nickname = (TextView) contentView.findViewById(R.id.tv_my_nickname);
        tv_my_nickname.setOnClickListener(this);
        ll_xuexijilu = (LinearLayout) contentView.findViewById(R.id.ll_xuexijilu); //学习记录
        ll_xuexijilu.setOnClickListener(this);
        ll_zhengshu = (LinearLayout) contentView.findViewById(R.id.ll_zhengshu); //证书
        ll_zhengshu.setOnClickListener(this);
        ll_mima = (LinearLayout) contentView.findViewById(R.id.ll_mima); //密码
        ll_mima.setOnClickListener(this);
        ll_huancun = (LinearLayout) contentView.findViewById(R.id.ll_huancun); //缓存
        ll_huancun.setOnClickListener(this);
        ll_women = (LinearLayout) contentView.findViewById(R.id.ll_women); //我们
        ll_women.setOnClickListener(this);
        ll_exit = (LinearLayout) contentView.findViewById(R.id.ll_exit); //退出登录
        ll_exit.setOnClickListener(this);
        // With no stored user id the login screen opens at once; the view is still returned, so
        // the tab shows the logged-out state behind it.
        if (StringUtils.isNull(getUserId())) {
            LoginActivity.start(getActivity());
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing from preferences first shows the stored values at once; the request that
        // follows redraws them again if the server answers with success.
        updataData();
        getAccountDetail();
    }

    /**
     * An empty user id decides the logged-out look: a login prompt replaces the nickname and the
     * exit row is hidden. The avatar is loaded in both cases from the stored URL, with
     * R.drawable.ic_info passed along.
     */
    private void updataData() {
        String nickname = PreferencesUtils.getString(getActivity(), "NICKNAME", "");
        if (StringUtils.isNull(getUserId())) {
            tv_my_nickname.setText("立即登录");
            ll_exit.setVisibility(View.GONE);
        } else {
            tv_my_nickname.setText(nickname);
            ll_exit.setVisibility(View.VISIBLE);
        }

        String avatar = PreferencesUtils.getString(getActivity(), "USERAVATAR", "");
        NetImgUtil.displayImgByUrl(this, riv_my, avatar, R.drawable.ic_info);
    }

    /**
     * 账户详情
     */
    private void getAccountDetail() {
        // Skipped entirely when no user is logged in. The id is packed into one string by
        // RequestUtils.processData before it is sent.
        if (!StringUtils.isNull(getUserId())) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", getUserId());
            String pa = RequestUtils.processData(params);
            // The call runs on the io scheduler and its result arrives on the main thread, so the
            // callbacks may touch views; bindToLifecycle ties the subscription to the fragment's
            // lifecycle.
            ApiUtils.getHgjyApi(getActivity()).getAccountDetail(pa)
                    .compose(bindToLifecycle())
                    .onErrorResumeNext(new HttpResultFunction<Data<CopStudentVo>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSubscriber<Data<CopStudentVo>>() {
                        @Override
                        public void onNext(Data<CopStudentVo> response) {
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            // "01" is the success code checked here and in the avatar upload.
                            if (null != response && "01".equals(response.result)) {
                                // The response can arrive after the fragment has left its
                                // activity, when getActivity() returns null, or after the user
                                // logged out, whom it must not log in again.
                                if (getActivity() != null && !getActivity().isFinishing() && !StringUtils.isNull(getUserId())) {
                                    PreferencesUtils.saveUserInfo(getActivity(), response.data);
                                    updataData();
                                }
                            } else {
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                if (null != response && StringUtils.isNull(response.msg)) {
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * Request code passed to ImageSelector in selectPic and matched when the result returns.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Shared by selectPic, which hands it to the picker as origin data, and onActivityResult,
     * which replaces it with the picker's result.
     */
    private ArrayList<String> mSelectPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a REQUEST_IMAGE result replaces the list; the upload below runs whenever the
            // list is non-empty after this point.
            if (requestCode == REQUEST_IMAGE) {
                mSelectPath = data.getStringArrayListExtra("select_result");
            }
            if (mSelectPath != null && !mSelectPath.isEmpty()) {
                //调接口
                show();
                // The user id goes as its own multipart part beside the image.
                RequestBody id = RequestBody.create(MediaType.parse("multipart/form-data"), getUserId());
                // Only the first path is used, which matches the picker's setMaxCount(1); the
                // rotation is read from the file before it is decoded.
                int degree = ImageUtil.readPictureDegree(mSelectPath.get(0));
                Bitmap bitmap = ImageUtil.getimage(mSelectPath.get(0));
                FileOutputStream fos = null;
                File file = null;
                try {
                    File cacheDir = StorageUtils.getCacheDirectory(getActivity());
                    // The timestamp prefix gives each upload its own file name in the cache
                    // directory.
                    file = new File(cacheDir, System.currentTimeMillis() + "temp.jpg");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    // Nothing to upload without a decoded image: the progress closes and the empty
                    // file goes.
                    if (bitmap == null) {
                        dismissProgress();
                        file.delete();
                        return;
                    }
                    Matrix matrix = new Matrix();
                    // Rotates by the degree read from the file; createBitmap with filter true
                    // builds the rotated copy that is compressed below.
                    matrix.setRotate(degree, bitmap.getWidth(), bitmap.getHeight());
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The first encoding at quality 100 gives the size that the loop below tests.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    int options = 100;
                    // Re-encode at falling quality until the size, in whole KB, is at most 50.
                    // Integer division means anything under 52224 bytes passes. For example, a 200
                    // KB image is tried at 100, then 90, 80 and so on until it fits; after quality
                    // 0 the last encoding is kept.
                    while (baos.toByteArray().length / 1024 > 50 && options >= 0) {
                        baos.reset();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                        options -= 10;
                    }
                    // The bytes of the last encoding are what gets written and uploaded.
                    fos.write(baos.toByteArray());
                    fos.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    dismissProgress();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissProgress();
                    return;
                } finally {
                    // This also runs on the early return for a missing bitmap and on both catch
                    // returns, so the stream is closed on every path.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The file goes as the form part named "img", under the file's own name.
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part img = MultipartBody.Part.createFormData("img", file.getName(), requestFile);
                ApiUtils.getHgjyApi(getActivity()).uploadImg(id, img)
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .onErrorResumeNext(new HttpResultFunction<Data<CopStudentVo>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSubscriber<Data<CopStudentVo>>() {
                            @Override
                            public void onNext(Data<CopStudentVo> response) {
                                // Every outcome closes the progress dialog shown before the upload
                                // and sends UNLOCK_CLICK to unlockHandler.
                                dismissProgress();
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                if (null != response && "01".equals(response.result)) {
                                    // Unlike getAccountDetail, this check does not test the user
                                    // id; it only needs a live activity to show the toast and save
                                    // the returned user info.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ToastUtil.showToast(getActivity(), "更新头像成功");
                                        PreferencesUtils.saveUserInfo(getActivity(), response.data);
                                        updataData();
                                    }
                                } else {
                                    dismissProgress();
                                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                    // The server's message is shown when there is one; otherwise a
                                    // generic failure text is shown.
                                    if (null != response && !StringUtils.isNull(response.msg)) {
                                        ToastUtil.showToast(getActivity(), response.msg);
                                    } else {
                                        ToastUtil.showToast(getActivity(), "更新头像失败");
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                dismissProgress();
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                ToastUtil.showToast(getActivity(), "服务器异常");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Opens the picker in select mode 1 for a single image with the camera offered; the result
     * comes back to onActivityResult under REQUEST_IMAGE.
     */
    private void selectPic() {
        if (mSelectPath == null) {
            mSelectPath = new ArrayList<>();
        }
        MediaSelectConfig config = new MediaSelectConfig()
                .setSelectMode(1)
                .setOriginData(mSelectPath)
                .setShowCamera(true)
                .setOpenCameraOnly(false)
                .setMaxCount(1)
                .setImageSpanCount(4);
        ImageSelector.create()
                .setMediaConfig(config)
                .startImageAction(MyFragment.this, REQUEST_IMAGE);
    }

    /**
     * Glide's clearDiskCache must run off the main thread, so a caller on the main looper gets a
     * new thread, and any other caller runs it in place. The catch covers only exceptions thrown
     * on the calling thread.
     */
    public void clearImageDiskCache(final Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                        // MSG_CLOSE_LOADING closes the loading dialog opened in onClick and reports
                        // success; the catch below only closes it.
                        handler.sendEmptyMessage(MSG_CLOSE_LOADING);
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
                handler.sendEmptyMessage(MSG_CLOSE_LOADING);
            }
        } catch (Exception e) {
            dismissProgress();
        }
    }

    @Override
    public void onClick(View v) {
        // The first click sets isClick from BaseFragment and later ones return until it is
        // cleared; each case below sends UNLOCK_CLICK to unlockHandler.
        if (!isClick) {
            isClick = true;
        } else {
            return;
        }
        switch (v.getId()) {
            case R.id.riv_my:
                // Every case sends UNLOCK_CLICK to unlockHandler, as the request callbacks also do.
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                // A logged-out user is sent to the login screen from every row, the same check
                // repeated per case.
                if (StringUtils.isNull(getUserId())) {
                    LoginActivity.start(getActivity());
                } else {
                    selectPic();
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                }
                break;
            case R.id.tv_my_nickname:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                if (StringUtils.isNull(getUserId())) {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.ll_xuexijilu:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                if (StringUtils.isNull(getUserId())) {
                    LoginActivity.start(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), MyCourseListActivity.class));
                }
                break;
            case R.id.ll_zhengshu:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                if (StringUtils.isNull(getUserId())) {
                    LoginActivity.start(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), MyCertificateListActivity.class));
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                }

                break;
            case R.id.ll_mima:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                if (StringUtils.isNull(getUserId())) {
                    LoginActivity.start(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), UpdatePwdActivity.class));
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                }

                break;
            case R.id.ll_huancun:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                if (StringUtils.isNull(getUserId())) {
                    LoginActivity.start(getActivity());
                } else {
                    // The loading dialog opened here is closed by MSG_CLOSE_LOADING, or by
                    // dismissProgress in clearImageDiskCache if the clear throws on this thread.
                    show();
                    clearImageDiskCache(getActivity());
                }

                break;
            case R.id.ll_women:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                if (StringUtils.isNull(getUserId())) {
                    LoginActivity.start(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), AboutusActivity.class));
                }

                break;
            case R.id.ll_exit:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                // The exit row only acts when logged in; updataData hides it otherwise.
                if (!StringUtils.isNull(getUserId())) {
                    // 显示提示信息
                    MyAlertDialog dialog = new MyAlertDialog(getActivity()).builder();
                    dialog.setTitle("温馨提示").setMsg("确认退出？")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Clearing the stored user info empties the user id, so updataData
                            // switches the tab to the logged-out look.
                            PreferencesUtils.clearUserInfo(getActivity());
                            updataData();
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                break;
        }
    }


    /**
     * Static, with only a weak reference, so queued messages do not keep the fragment alive. It is
     * built in onCreateView with the no-argument Handler constructor, so it uses that thread's
     * looper, and the cache-clear thread can post to it.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MyFragment> reference;

        public MyHandler(MyFragment fragment) {
            if (reference == null) {
                reference = new WeakReference<MyFragment>(fragment);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A fragment that has already been collected makes the message a no-op.
            if (reference != null) {
                MyFragment fragment = reference.get();
                if (fragment != null) {
                    switch (msg.what) {
                        case MSG_CLOSE_LOADING:
                            fragment.dismissProgress();
                            ToastUtil.showToast(fragment.getActivity(), "清除成功");
                            break;
                    }
                }
            }
        }
    }
}
