/*
 * Declares the server's endpoints for Retrofit: each method posts to the path in @POST and returns
 * a Flowable that emits the parsed reply once. Replies come wrapped in Data for a single object or
 * ListData for a list, which Gson fills from the JSON body. A call runs only when its Flowable is
 * subscribed. Nothing here encrypts, so callers must pass the already encoded pa string.
 */
package com.ixdatix.android.http.Api;

import com.ixdatix.android.http.vo.CopStudentVo;
import com.ixdatix.android.http.vo.CourseDetailVo;
import com.ixdatix.android.http.vo.Data;
import com.ixdatix.android.http.vo.ListData;
import com.ixdatix.android.http.vo.MyCertVo;
import com.ixdatix.android.http.vo.MyCourseVo;
import com.ixdatix.android.http.vo.SaveTestVo;
import com.ixdatix.android.http.vo.StudyIdVo;
import com.ixdatix.android.http.vo.StudyVo;
import com.ixdatix.android.http.vo.TestListVo;
import com.ixdatix.android.http.vo.UserVO;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Server API, relative to RequestConstants.BASE_URL. Every call but uploadImg posts the
 * encrypted parameters (RequestUtils.processData) as the one form field "pa".
 */
public interface HGJYApi {

    /**
     * The field name pa must match what the server reads; FormUrlEncoded URL-encodes the value, so
     * Base64 characters such as + and / arrive intact.
     */
    @FormUrlEncoded
    @POST("login")
    Flowable<Data<UserVO>> login(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("loginByThird")
    Flowable<Data<UserVO>> loginByThird(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("register")
    Flowable<Data<UserVO>> register(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("bindStnoAndEmail")
    Flowable<Data<UserVO>> bindStnoAndEmail(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("forgetPwd")
    Flowable<Data<String>> forgetPwd(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("getVerifyCode")
    Flowable<Data<String>> getVerifyCode(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("updatePassword")
    Flowable<Data<String>> updatePassword(@Field("pa") String pa);

    /**
     * getCourseList and getMyCourseList return the same MyCourseVo list type; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("getCourseList")
    Flowable<ListData<MyCourseVo>> getCourseList(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("getMyCourseList")
    Flowable<ListData<MyCourseVo>> getMyCourseList(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("getMyCertList")
    Flowable<ListData<MyCertVo>> getMyCertList(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("courseDetail")
    Flowable<Data<CourseDetailVo>> courseDetail(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("getStudy")
    Flowable<Data<StudyVo>> getStudy(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("saveStudy")
    Flowable<Data<StudyIdVo>> saveStudy(@Field("pa") String pa);

    /**
     * getTestList and showTestList share the TestListVo reply type as well.
     */
    @FormUrlEncoded
    @POST("getTestList")
    Flowable<Data<TestListVo>> getTestList(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("showTestList")
    Flowable<Data<TestListVo>> showTestList(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("saveTest")
    Flowable<Data<SaveTestVo>> saveTest(@Field("pa") String pa);

    @FormUrlEncoded
    @POST("getAccountDetail")
    Flowable<Data<CopStudentVo>> getAccountDetail(@Field("pa") String pa);

    /**
     * The only multipart call: id goes as a text part and img as a file part, so callers build
     * both bodies themselves and no pa field is sent.
     */
    @Multipart
    @POST("uploadImg")
    Flowable<Data<CopStudentVo>> uploadImg(@Part("id") RequestBody id, @Part MultipartBody.Part img);
}
