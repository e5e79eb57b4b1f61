/*
 * Runs a list of questions passed in through the launching Intent in one of three modes: practice,
 * a timed test, or a read-only review of a test. Forward and back taps in onClick move curIndex
 * through questionBeans and post a MSG_QUESTION_DIS message. MainHandler then rebuilds the option
 * views for that question's mode (a one-pick list, a multi-pick list, or two matching columns
 * drawn on a LianxianView), plus its title and its right/wrong icon. Grading happens on the
 * forward tap and writes useranswer and is_right back into the shared QuestionVo objects; once
 * useranswer is set, the options are locked. At the end, practice and review return a result to
 * the caller, while a test goes through saveTest, which posts the results, updates the stored
 * course row and may open MyCertActivity.
 */
package com.ixdatix.android.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixdatix.android.R;
import com.ixdatix.android.adapter.recyclerview.CommonAdapter;
import com.ixdatix.android.adapter.recyclerview.base.ViewHolder;
import com.ixdatix.android.bean.DanxuanBean;
import com.ixdatix.android.bean.DuoxuanBean;
import com.ixdatix.android.bean.LianxianBean;
import com.ixdatix.android.bean.QuesResultBean;
import com.ixdatix.android.bean.SaveTestBean;
import com.ixdatix.android.db.GreenDaoManager;
import com.ixdatix.android.db.entity.CourseEntity;
import com.ixdatix.android.greendao.gen.CourseEntityDao;
import com.ixdatix.android.http.Api.ApiUtils;
import com.ixdatix.android.http.function.HttpResultFunction;
import com.ixdatix.android.http.vo.Data;
import com.ixdatix.android.http.vo.MyCertVo;
import com.ixdatix.android.http.vo.MyCourseVo;
import com.ixdatix.android.http.vo.QuestionVo;
import com.ixdatix.android.http.vo.SaveTestVo;
import com.ixdatix.android.http.vo.TestResultVo;
import com.ixdatix.android.utils.ActivityUtil;
import com.ixdatix.android.utils.DateUtils;
import com.ixdatix.android.utils.PreferencesUtils;
import com.ixdatix.android.utils.RequestUtils;
import com.ixdatix.android.utils.ScreenInfo;
import com.ixdatix.android.utils.StringUtils;
import com.ixdatix.android.utils.ToastUtil;
import com.ixdatix.android.view.lianxian.LianxianView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen state lives in fields shared by onClick, the two list adapters, the countdown and
 * MainHandler. curIndex and curQuestion are changed together before a render message is posted,
 * because the handler numbers the title from curIndex when it runs.
 */
public class LianxitiActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * 练习类型是练习
     */
    public static final String LIANXITYPE_LIANXI = "1";

    /**
     * 练习类型是考试
     */
    public static final String LIANXITYPE_TEST = "2";

    /**
     * 练习类型是考试查看练习题
     */
    public static final String LIANXITYPE_TEST_SHOW = "3";


    /**
     * Request code exposed for callers that start this screen for a result; nothing in this class
     * reads it.
     */
    public static final int REQ_LIANXITI = 1005;
    /**
     * Extra keys shared with the caller. The first seven are read in onCreate, and INTENT_RESULT,
     * INTENT_QUESTIONINDEX and INTENT_LIANXITYPE are written back onto the result Intent.
     */
    public static final String INTENT_TESTRESULT = "testresultVo";
    public static final String INTENT_QUESTIONBEANS = "questionBeans";
    public static final String INTENT_QUESTIONINDEX = "questionIndex";
    public static final String INTENT_LIANXITYPE = "lianxiType";
    public static final String INTENT_STUDYID = "studyId";
    public static final String INTENT_COURSE = "myCourseVo";
    public static final String INTENT_TEST_TIME = "testTime";
    public static final String INTENT_RESULT = "lianxitiresult";
    /**
     * The launching Intent, reused as the result Intent when the screen closes, so the caller gets
     * back its own extras plus the three result keys.
     */
    private Intent intent;
    /**
     * Read from the extras in onCreate; no other code here uses it.
     */
    private TestResultVo testResultVo;
    /**
     * Pending matching pick: slot 0 holds the first tapped option index and slot 1 the second,
     * with -1 meaning empty. A line is drawn once both slots are filled, and then both go back to
     * -1.
     */
    int[] arr = new int[]{-1, -1};
    private MyCourseVo myCourseVo;
    /**
     * 测试分钟数
     */
    private int testTime;

    /**
     * 题目结构
     */
    private ArrayList<QuestionVo> questionBeans;
    /**
     * Holds one of the three LIANXITYPE_ values. It selects the title, whether options can be
     * changed, whether the countdown runs, and how the run ends after the last question.
     */
    private String lianxiType = "";
    /**
     * Taken from the extras with -1 as the default and only handed back unchanged in the result.
     */
    private int questionIndex = 0;
    /**
     * Zero-based position in questionBeans of the question on screen; it starts at 0 regardless of
     * questionIndex.
     */
    private int curIndex = 0;
    @BindView(R.id.iv_answer)
    ImageView iv_answer;
    @BindView(R.id.ll_danxuan)
    LinearLayout ll_danxuan;
    @BindView(R.id.tv_previous)
    TextView tv_previous;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_lianxiti_case)
    TextView tv_lianxiti_case;
    @BindView(R.id.ll_duoxuan)
    LinearLayout ll_duoxuan;
    @BindView(R.id.ll_tuodong)
    LinearLayout ll_tuodong;
    @BindView(R.id.rv_danxuan)
    RecyclerView rv_danxuan;
    @BindView(R.id.rv_duoxuan)
    RecyclerView rv_duoxuan;
    @BindView(R.id.tv_lianxiti_title)
    TextView tv_lianxiti_title;
    @BindView(R.id.lv_lianxian)
    LianxianView lv_lianxian;
    @BindView(R.id.ll_lianxian)
    LinearLayout ll_lianxian;
    @BindView(R.id.ll_lianxian_left)
    LinearLayout ll_lianxian_left;
    @BindView(R.id.ll_lianxian_right)
    LinearLayout ll_lianxian_right;
    /**
     * 连线题左侧数据
     */
    private ArrayList<LianxianBean> lxLefts;

    /**
     * 连线题右侧数据
     */
    private ArrayList<LianxianBean> lxRights;

    /**
     * Adapter for the one-pick list; it is rebound after MainHandler refills danxuanBeans.
     */
    private DanxuanAdapter danxuanAdapter;
    /**
     * Backing list of the one-pick adapter. MainHandler clears and refills it for each mode "0"
     * question, and onClick reads which entry is selected.
     */
    private ArrayList<DanxuanBean> danxuanBeans;

    /**
     * Adapter for the multi-pick list, rebound after MainHandler refills duoxuanBeans.
     */
    private DuoxuanAdapter duoxuanAdapter;
    /**
     * Backing list of the multi-pick adapter. It is refilled for each mode "1" question, and
     * onClick joins the names of its selected entries.
     */
    private ArrayList<DuoxuanBean> duoxuanBeans;

    /**
     * 当前题目
     */
    private QuestionVo curQuestion;
    /**
     * The what-code of the render message; its obj carries the QuestionVo to show.
     */
    private static final int MSG_QUESTION_DIS = 1001;
    /**
     * Created first in onCreate so that the render message posted later in the same method has a
     * handler.
     */
    private MainHandler mainHandler;
    /**
     * Used to turn 20dp into pixels when sizing the matching line view.
     */
    private ScreenInfo screenInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_lianxiti_layout;
    }

    /**
     * Reads the extras, prepares both lists, posts the first render and sets up the countdown.
     * Precondition: questionBeans must be non-null with at least one element, since it is indexed
     * at curIndex 0 without a check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new MainHandler(this);
        // Closing reports INTENT_RESULT false. intent is assigned a few lines below, but this
        // listener only runs on a later tap, by which time it is set.
        setBackText("关 闭").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra(INTENT_RESULT, false);
                intent.putExtra(INTENT_QUESTIONINDEX, questionIndex);
                intent.putExtra(INTENT_LIANXITYPE, lianxiType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        intent = getIntent();
        screenInfo = new ScreenInfo(this);

        // Start point for the elapsed time that saveTest reports in whole seconds.
        curTime = System.currentTimeMillis();

        testResultVo = intent.getParcelableExtra(INTENT_TESTRESULT);
        questionBeans = intent.getParcelableArrayListExtra(INTENT_QUESTIONBEANS);
        // -1 when the extra is absent; the value is not used for navigation here.
        questionIndex = intent.getIntExtra(INTENT_QUESTIONINDEX, -1);
        lianxiType = intent.getStringExtra(INTENT_LIANXITYPE);
        studyId = intent.getStringExtra(INTENT_STUDYID);
        myCourseVo = intent.getParcelableExtra(INTENT_COURSE);
        testTime = intent.getIntExtra(INTENT_TEST_TIME, 0);

        if (LIANXITYPE_LIANXI.equals(lianxiType)) {
            setTitle("练习题");
        } else if (LIANXITYPE_TEST.equals(lianxiType)) {
            setTitle("测试题");
            // A fresh test clears each earlier right/wrong mark, so the icons start hidden and
            // saveTest counts only marks made in this session. useranswer is left as it arrived.
            if (questionBeans != null && !questionBeans.isEmpty()) {
                for (int i = 0; i < questionBeans.size(); i++) {
                    questionBeans.get(i).setIs_right("");
                }
            }
        } else if (LIANXITYPE_TEST_SHOW.equals(lianxiType)) {
            setTitle("测试题");
        }
        tv_previous.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        danxuanBeans = new ArrayList<>();
        danxuanAdapter = new DanxuanAdapter(this, danxuanBeans);
        rv_danxuan.setLayoutManager(new LinearLayoutManager(this));
        rv_danxuan.setAdapter(danxuanAdapter);

        duoxuanBeans = new ArrayList<>();
        duoxuanAdapter = new DuoxuanAdapter(this, duoxuanBeans);
        rv_duoxuan.setLayoutManager(new LinearLayoutManager(this));
        rv_duoxuan.setAdapter(duoxuanAdapter);

        lxLefts = new ArrayList<>();
        lxRights = new ArrayList<>();

        // The first question is drawn through the handler rather than directly, so the drawing
        // runs on the main looper after onCreate returns.
        curQuestion = questionBeans.get(curIndex);
        Message msg = Message.obtain();
        msg.what = MSG_QUESTION_DIS;
        msg.obj = curQuestion;
        mainHandler.sendMessage(msg);
        // Index 0 has nothing before it. With a single question, the forward button already shows
        // the closing label: the submit text in a test, the end text otherwise.
        tv_previous.setVisibility(View.INVISIBLE);
        if (curIndex == questionBeans.size() - 1) {
            if (LIANXITYPE_TEST.equals(lianxiType)) {
                tv_next.setText("提交测试");
            } else {
                tv_next.setText("结束");
            }
        } else {
            tv_next.setText("下一题");
        }

        // The visible countdown runs only for a test with a positive testTime. Otherwise the
        // one-minute timer created with the field is left unstarted.
        if (LIANXITYPE_TEST.equals(lianxiType) && testTime > 0) {
            ll_daojishi.setVisibility(View.VISIBLE);
            // testTime is in minutes: 30 gives 30*60*1000 = 1,800,000 ms, with a tick each second.
            // The product is computed as an int, so it fits for up to 35,791 minutes.
            mc = new MyCount(testTime * 60 * 1000, 1000);
            mc.start();
        } else {
            ll_daojishi.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running when the screen goes is stopped with it.
        mc.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Multi-pick list. Each row shows name.desc with a selected or empty mark, and taps toggle the
     * bean's select flag in place; onClick later joins the selected names into the answer.
     */
    private class DuoxuanAdapter extends CommonAdapter<DuoxuanBean> {
        public DuoxuanAdapter(Context context, List<DuoxuanBean> datas) {
            super(context, R.layout.adapter_danxuan_list_item, datas);
        }

        /**
         * Rows share the layout of the one-pick list; only the tap behaviour differs.
         */
        @Override
        protected void convert(ViewHolder holder, final DuoxuanBean duoxuanBean, int position) {
            holder.setText(R.id.tv_option, duoxuanBean.getOptionName() + "." + duoxuanBean.getOptionDesc());
            ImageView iv_select = holder.getView(R.id.iv_select);
            if (duoxuanBean.isSelect()) {
                iv_select.setImageResource(R.drawable.ic_selected_orange);
            } else {
                iv_select.setImageResource(R.drawable.no_selected);
            }

            LinearLayout ll_option = holder.getView(R.id.ll_option);
            ll_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is frozen once the current question has a stored useranswer, or in
                    // review mode. The check reads questionBeans at curIndex, not the bound bean.
                    if (!StringUtils.isNotNull(questionBeans.get(curIndex).getUseranswer()) && !LIANXITYPE_TEST_SHOW.equals(lianxiType)) {
                        if (duoxuanBean.isSelect()) {
                            duoxuanBean.setSelect(false);
                        } else {
                            duoxuanBean.setSelect(true);
                        }
                        // Rebinds the rows so the mark images follow the flags.
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    /**
     * One-pick list on the same row layout. A tap clears the flag on each entry in mDatas and then
     * sets it on the tapped bean, so at most one entry stays selected.
     */
    private class DanxuanAdapter extends CommonAdapter<DanxuanBean> {
        public DanxuanAdapter(Context context, List<DanxuanBean> datas) {
            super(context, R.layout.adapter_danxuan_list_item, datas);
        }

        /**
         * The mark image is chosen from the bean's flag on each bind, so rebinding after a tap is
         * enough to move it.
         */
        @Override
        protected void convert(ViewHolder holder, final DanxuanBean danxuanBean, int position) {
            holder.setText(R.id.tv_option, danxuanBean.getOptionName() + "." + danxuanBean.getOptionDesc());
            ImageView iv_select = holder.getView(R.id.iv_select);
            if (danxuanBean.isSelect()) {
                iv_select.setImageResource(R.drawable.ic_selected_orange);
            } else {
                iv_select.setImageResource(R.drawable.no_selected);
            }

            LinearLayout ll_option = holder.getView(R.id.ll_option);

            ll_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same lock as the multi-pick rows: no change once answered or in review mode.
                    if (!StringUtils.isNotNull(questionBeans.get(curIndex).getUseranswer()) && !LIANXITYPE_TEST_SHOW.equals(lianxiType)) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            mDatas.get(i).setSelect(false);
                        }
                        danxuanBean.setSelect(true);
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    /**
     * First option picked in a pending matching pair. It is kept so its highlight can be reset
     * after the second pick draws the line.
     */
    private LinearLayout ll_before;

    /**
     * Sent as study_id in saveTest.
     */
    private String studyId;
    /**
     * Starts as a one-minute timer, so onDestroy has an instance to cancel. onCreate replaces it
     * for a timed test before starting it.
     */
    private MyCount mc = new MyCount(60 * 1000, 1000);

    /**
     * Test countdown: it writes the remaining time to tv_daojishi and submits the test when it
     * reaches zero.
     */
    private class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Called once per interval with the milliseconds still left.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Display updates are skipped while finishing, or when ActivityUtil.isTopActivy
            // reports another screen on top; the timer itself keeps counting.
            if (!LianxitiActivity.this.isFinishing()&&ActivityUtil.isTopActivy(LianxitiActivity.this.getApplicationContext(),LianxitiActivity.class.getName())) {
                // Example: 125,000 ms left gives fen 2 and miao 125,000 % 60,000 / 1,000 = 5,
                // shown as 2:05 through the zero-padding branch.
                int fen = (int) (millisUntilFinished / 60000);
                int miao = (int) (millisUntilFinished % 60000 / 1000);
                if (miao < 10) {
                    tv_daojishi.setText("测试倒计时 " + fen + ":0" + miao);
                } else {
                    tv_daojishi.setText("测试倒计时 " + fen + ":" + miao);
                }
            }

        }

        /**
         * Runs once when the full time has elapsed.
         */
        @Override
        public void onFinish() {
            // Auto-submission uses the same guard. If the screen is finishing or not on top when
            // time runs out, no submission starts from here.
            if (!LianxitiActivity.this.isFinishing()&&ActivityUtil.isTopActivy(LianxitiActivity.this.getApplicationContext(),LianxitiActivity.class.getName())) {
                saveTest("测试时间已到，自动提交中...");
            }

        }
    }


    /**
     * Set in onCreate; saveTest subtracts it from the current time.
     */
    private long curTime;

    /**
     * True while a submission is in flight, so a second call from the timer or the last forward
     * tap is ignored. Both subscriber callbacks clear it.
     */
    private boolean isSaveTest;

    /**
     * Builds one result entry per question from the shared QuestionVo state, computes a
     * percentage, shows msg in the progress indicator and posts the request. On a successful reply
     * it updates the stored course row. When a test status comes back, it also opens the
     * certificate screen and closes this one.
     */
    private void saveTest(String msg) {
        if (!isSaveTest) {
            isSaveTest = true;
            SaveTestBean saveTestBean = new SaveTestBean();
            saveTestBean.setStudy_id(studyId);
            saveTestBean.setStudent_id(getLoginUserId());
            saveTestBean.setCourse_id(myCourseVo.getId());
            saveTestBean.setCop_id(PreferencesUtils.getString(this, "COPID"));
            // Elapsed whole seconds as text; for example, 95,400 ms since onCreate gives "95".
            saveTestBean.setTest_time((System.currentTimeMillis() - curTime) / 1000 + "");
            ArrayList<QuesResultBean> quesResultBeans = new ArrayList<>();
            int rightCount = 0;
            for (int i = 0; i < questionBeans.size(); i++) {
                QuestionVo vo = questionBeans.get(i);
                QuesResultBean bean = new QuesResultBean();
                bean.setAnswer(vo.getAnswer());
                bean.setUseranswer(vo.getUseranswer());
                bean.setQuestion_id(vo.getId());
                bean.setIs_right(vo.getIs_right());
                // An unmarked question is sent as "0" in its result entry, while the QuestionVo
                // itself stays unmarked.
                if (StringUtils.isNull(vo.getIs_right())) {
                    bean.setIs_right("0");
                }
                // Only an is_right of "1" counts toward the rate.
                if ("1".equals(vo.getIs_right())) {
                    rightCount++;
                }
                quesResultBeans.add(bean);
            }

            // Percentage via a two-place quotient. For example, 7 right of 9 gives 0.777…, which
            // rounds HALF_UP to 0.78, and times 100 gives 78. Because the quotient is cut to two
            // places first, the rate is a whole number from 0 to 100.
            BigDecimal rightB = new BigDecimal(rightCount);
            BigDecimal allB = new BigDecimal(questionBeans.size());
            double rateD = rightB.divide((allB), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            int rate = (int) Math.round(rateD * 100);


            saveTestBean.setRate(rate + "");
            saveTestBean.setTestList(quesResultBeans);


            // msg is the text shown with the progress indicator; manual submissions pass an empty
            // string.
            showWithStatus(msg);
            // The bean goes through RequestUtils.processData, and the resulting string is the
            // single argument of the saveTest call.
            String pa = RequestUtils.processData(saveTestBean);
            // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed. The
            // call runs on the io scheduler and results arrive on the main thread, so the
            // callbacks can touch views directly.
            ApiUtils.getHgjyApi(this).saveTest(pa).compose(this.<Data<SaveTestVo>>bindUntilEvent(ActivityEvent.DESTROY))
                    .onErrorResumeNext(new HttpResultFunction<Data<SaveTestVo>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSubscriber<Data<SaveTestVo>>() {
                        @Override
                        public void onNext(Data<SaveTestVo> response) {
                            // Any reply ends the in-flight state and releases the click lock
                            // before the outcome is examined.
                            dismissProgress();
                            isSaveTest = false;
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            // Success needs result "01" and a data payload; anything else falls
                            // through to the toast branch.
                            if (response != null && "01".equals(response.result) && response.data != null) {
                                if (!LianxitiActivity.this.isFinishing()) {
                                    //更新course数据
                                    CourseEntityDao dao = GreenDaoManager.getInstance(getApplicationContext()).getSession().getCourseEntityDao();
                                    // Looks up the single stored course row for this course id and
                                    // the logged-in user; if no row is found, nothing is updated
                                    // locally.
                                    CourseEntity courseEntity = dao.queryBuilder().where(CourseEntityDao.Properties.CourseId.eq(myCourseVo.getId()), CourseEntityDao.Properties.UserId.eq(getLoginUserId()))
                                            .unique();
                                    if (courseEntity != null) {
                                        // A missing status is stored as an empty string. When the
                                        // row exists, its test counter rises by one for each
                                        // accepted submission.
                                        if (StringUtils.isNull(response.data.getTest_status())) {
                                            courseEntity.setTest_status("");
                                        } else {
                                            courseEntity.setTest_status(response.data.getTest_status());
                                        }
                                        courseEntity.setTestCount(courseEntity.getTestCount() + 1);
                                        dao.update(courseEntity);
                                    }

                                    // A non-empty status ends the test. The countdown stops, and
                                    // the certificate screen receives the course name, the rate
                                    // computed above, today's date formatted by DateUtils, and the
                                    // status. The caller then gets INTENT_RESULT true. With an
                                    // empty status, the screen stays open on the last question.
                                    if (StringUtils.isNotNull(response.data.getTest_status())) {
                                        if (LIANXITYPE_TEST.equals(lianxiType)) {
                                            mc.cancel();
                                        }

                                        //考试的结果展示界面
                                        MyCertVo myCertVo = new MyCertVo();
                                        myCertVo.setName(myCourseVo.getName());
                                        myCertVo.setRate(rate);
                                        Date now = new Date();
                                        myCertVo.setUpdated(DateUtils.getYYYYMMCN(now.getTime()));
                                        myCertVo.setTest_status(response.data.getTest_status());
                                        Intent myCertIntent = new Intent(LianxitiActivity.this, MyCertActivity.class);
                                        myCertIntent.putExtra("myCertVo", myCertVo);
                                        startActivity(myCertIntent);

                                        // The result is set before finish so the caller receives
                                        // it along with its own extras.
                                        intent.putExtra(INTENT_RESULT, true);
                                        intent.putExtra(INTENT_QUESTIONINDEX, questionIndex);
                                        intent.putExtra(INTENT_LIANXITYPE, lianxiType);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        return;
                                    }
                                }
                            } else {
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                // Shows the server's message if there is one, and a fixed apology
                                // otherwise.
                                if (response == null || StringUtils.isNull(response.msg)) {
                                    ToastUtil.showToast(LianxitiActivity.this, "抱歉， 保存失败");
                                } else {
                                    ToastUtil.showToast(LianxitiActivity.this, response.msg);
                                }
                            }
                        }

                        // Transport and mapping errors also end the in-flight state, so a later
                        // forward tap or timer finish can try again.
                        @Override
                        public void onError(Throwable t) {
                            isSaveTest = false;
                            dismissProgress();
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            ToastUtil.showToast(LianxitiActivity.this, "服务器异常");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }
    }

    @BindView(R.id.tv_daojishi)
    TextView tv_daojishi;
    @BindView(R.id.ll_daojishi)
    LinearLayout ll_daojishi;

    /**
     * isClick drops further taps while one is being handled. Every branch below posts UNLOCK_CLICK
     * to unlockHandler.
     */
    @Override
    public void onClick(View v) {
        if (!isClick) {
            isClick = true;
            // Three routes: back, forward, and any other view, which only releases the lock.
            switch (v.getId()) {
                case R.id.tv_previous:
                    // The lock is released at once because going back does no grading.
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    // Checked before the decrement: moving back from index 1 lands on 0, which has
                    // nothing before it. The button is invisible at 0, so curIndex is at least 1
                    // here.
                    if (curIndex == 1) {
                        tv_previous.setVisibility(View.INVISIBLE);
                    } else {
                        tv_previous.setVisibility(View.VISIBLE);
                    }

                    curIndex--;
                    curQuestion = questionBeans.get(curIndex);
                    Message msg1 = Message.obtain();
                    msg1.what = MSG_QUESTION_DIS;
                    msg1.obj = curQuestion;
                    mainHandler.sendMessageDelayed(msg1, 0);
                    if (curIndex == questionBeans.size() - 1) {
                        if (LIANXITYPE_TEST.equals(lianxiType)) {
                            tv_next.setText("提交测试");
                        } else {
                            tv_next.setText("结束");
                        }
                    } else {
                        tv_next.setText("下一题");
                    }

                    break;
                case R.id.tv_next:
                    // Grading runs only for an unanswered question outside review mode. Otherwise
                    // the else branch further down moves on without touching the stored answer.
                    if (!StringUtils.isNotNull(questionBeans.get(curIndex).getUseranswer()) && !LIANXITYPE_TEST_SHOW.equals(lianxiType)) {
                        String answerOk = "";
                        // A null key is treated as empty so the uppercase and sort calls below
                        // receive a string.
                        if (curQuestion.getAnswer() == null) {
                            answerOk = "";
                        } else {
                            answerOk = curQuestion.getAnswer();
                        }
                        String cusAns = "";
                        boolean ansFlag = false;
                        // Mode "0": the answer is the name of the first selected entry, for
                        // example "B".
                        if ("0".equals(curQuestion.getMode())) {
                            for (int i = 0; i < danxuanBeans.size(); i++) {
                                if (danxuanBeans.get(i).isSelect()) {
                                    cusAns = danxuanBeans.get(i).getOptionName();
                                    break;
                                }
                            }

                            // Both sides are upper-cased and passed through StringUtils.sort
                            // before the equality test, so letter case does not affect the
                            // outcome.
                            if (StringUtils.sort(answerOk.toUpperCase()).equals(StringUtils.sort(cusAns.toUpperCase()))) {
                                ansFlag = true;
                            }
                        } else if ("1".equals(curQuestion.getMode())) {
                            // Mode "1": selected names are joined in list order; A and C selected
                            // give "AC". This is compared with the key in the same way as above.
                            for (int i = 0; i < duoxuanBeans.size(); i++) {
                                if (duoxuanBeans.get(i).isSelect()) {
                                    cusAns = cusAns + duoxuanBeans.get(i).getOptionName() + "";
                                }
                            }
                            if (StringUtils.sort(answerOk.toUpperCase()).equals(StringUtils.sort(cusAns.toUpperCase()))) {
                                ansFlag = true;
                            }
                        } else if ("3".equals(curQuestion.getMode())) {
                            // Mode "3": each line drawn on the LianxianView becomes one entry,
                            // joined with '#'. For example, ["1-2", "3-4"] gives "1-2#3-4" once
                            // the trailing '#' is cut.
                            ArrayList<String> answers = lv_lianxian.getListAnswers();
                            if (answers != null && !answers.isEmpty()) {
                                for (int i = 0; i < answers.size(); i++) {
                                    String ans = answers.get(i);

                                    cusAns = cusAns + ans + "#";
                                }
                            }
                            if (cusAns.contains("#")) {
                                cusAns = cusAns.substring(0, cusAns.length() - 1);
                            }

                            // The key is split on '#' into pairs, and each pair is rewritten with
                            // its odd number first, so "2-1#3-4" becomes ["1-2", "3-4"]. A part
                            // without exactly one '-' adds an empty string, and a non-numeric part
                            // makes Integer.valueOf throw NumberFormatException.
                            ArrayList<String> answerOkSorts = new ArrayList<>();
                            if (StringUtils.isNotNull(answerOk)) {
                                String[] oks = answerOk.split("#");
                                if (oks.length > 0) {
                                    for (int i = 0; i < oks.length; i++) {
                                        String okss = oks[i];
                                        String[] oksss = okss.split("-");
                                        String okssss = "";
                                        if (oksss.length == 2) {
                                            int ss0 = Integer.valueOf(oksss[0]);
                                            int ss1 = Integer.valueOf(oksss[1]);
                                            if (ss0 % 2 == 0) {//排序
                                                okssss = ss1 + "-" + ss0;
                                            } else {
                                                okssss = ss0 + "-" + ss1;
                                            }
                                        }
                                        answerOkSorts.add(okssss);
                                    }
                                }
                            }
                            // The answer is right only when the line count equals the key's pair
                            // count and each line string is found among the rewritten pairs. Order
                            // does not matter: ["3-4", "1-2"] matches the key above.
                            if (answers != null && !answers.isEmpty() && answers.size() == answerOkSorts.size()) {
                                int index = 0;
                                for (int i = 0; i < answers.size(); i++) {
                                    if (answerOkSorts.contains(answers.get(i))) {
                                        index++;
                                    }
                                }
                                if (index == answers.size()) {
                                    ansFlag = true;
                                }
                            }
                        }
                        // No selection or no line leaves the answer empty. The user is prompted,
                        // the lock is released, and the question stays on screen. A mode other
                        // than 0, 1 or 3 also ends here, because cusAns stays empty.
                        if (StringUtils.isNull(cusAns)) {
                            ToastUtil.showToast(this, "您还尚未完成答题");
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            break;
                        }
                        // The icon shows the outcome at once. When the run moves forward, the
                        // render message posted below hides it again, and in test modes reshows it
                        // from is_right.
                        iv_answer.setVisibility(View.VISIBLE);
                        if (ansFlag) {
                            iv_answer.setImageResource(R.drawable.ic_ti_right);
                            // A right answer is stored with is_right "1", and the stored
                            // useranswer locks the options on any later visit.
                            questionBeans.get(curIndex).setUseranswer(cusAns);
                            questionBeans.get(curIndex).setIs_right("1");
                            int index = curIndex + 1;
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            // Past the last question, the mode decides the ending: practice
                            // returns INTENT_RESULT true and a test is submitted. Otherwise the
                            // next question is rendered and the button relabelled.
                            if (index > questionBeans.size() - 1) {
                                if (LIANXITYPE_LIANXI.equals(lianxiType)) {
                                    intent.putExtra(INTENT_RESULT, true);
                                    intent.putExtra(INTENT_QUESTIONINDEX, questionIndex);
                                    intent.putExtra(INTENT_LIANXITYPE, lianxiType);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else if (LIANXITYPE_TEST.equals(lianxiType)) {
                                    saveTest("");
                                } else if (LIANXITYPE_TEST_SHOW.equals(lianxiType)) {
                                    intent.putExtra(INTENT_RESULT, false);
                                    intent.putExtra(INTENT_QUESTIONINDEX, questionIndex);
                                    intent.putExtra(INTENT_LIANXITYPE, lianxiType);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } else {
                                // curIndex and curQuestion change before the render message is
                                // posted, because the handler numbers the title from curIndex.
                                curIndex = index;
                                curQuestion = questionBeans.get(curIndex);
                                Message msg = Message.obtain();
                                msg.what = MSG_QUESTION_DIS;
                                msg.obj = curQuestion;
                                mainHandler.sendMessageDelayed(msg, 0);

                                // Arriving on the last question switches the button to the closing
                                // label.
                                if (index == questionBeans.size() - 1) {
                                    if (LIANXITYPE_TEST.equals(lianxiType)) {
                                        tv_next.setText("提交测试");
                                    } else {
                                        tv_next.setText("结束");
                                    }
                                } else {
                                    tv_next.setText("下一题");
                                }
                            }

                        } else {
                            // A wrong answer in practice shows the question's answer tip and keeps
                            // it open with nothing stored, so the choice can be changed and graded
                            // again.
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            iv_answer.setImageResource(R.drawable.ic_ti_wrong);
                            if (LIANXITYPE_LIANXI.equals(lianxiType)) {
                                ToastUtil.showToast(this, curQuestion.getAnswer_tip() + "");
                            } else if (LIANXITYPE_TEST.equals(lianxiType)) {
                                // In a test, a wrong answer is stored with is_right "0" and the
                                // run moves on just as for a right one, submitting after the last
                                // question.
                                questionBeans.get(curIndex).setUseranswer(cusAns);
                                questionBeans.get(curIndex).setIs_right("0");
                                int index = curIndex + 1;
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                if (index > questionBeans.size() - 1) {
                                    saveTest("");
                                } else {
                                    curIndex = index;
                                    curQuestion = questionBeans.get(curIndex);
                                    Message msg = Message.obtain();
                                    msg.what = MSG_QUESTION_DIS;
                                    msg.obj = curQuestion;
                                    mainHandler.sendMessageDelayed(msg, 0);

                                    if (index == questionBeans.size() - 1) {
                                        if (LIANXITYPE_TEST.equals(lianxiType)) {
                                            tv_next.setText("提交测试");
                                        } else {
                                            tv_next.setText("结束");
                                        }
                                    } else {
                                        tv_next.setText("下一题");
                                    }
                                }

                            } else if (LIANXITYPE_TEST_SHOW.equals(lianxiType)) {
                                int index = curIndex + 1;
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                if (index > questionBeans.size() - 1) {
                                    intent.putExtra(INTENT_RESULT, false);
                                    intent.putExtra(INTENT_QUESTIONINDEX, questionIndex);
                                    intent.putExtra(INTENT_LIANXITYPE, lianxiType);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    curIndex = index;
                                    curQuestion = questionBeans.get(curIndex);
                                    Message msg = Message.obtain();
                                    msg.what = MSG_QUESTION_DIS;
                                    msg.obj = curQuestion;
                                    mainHandler.sendMessageDelayed(msg, 0);

                                    if (index == questionBeans.size() - 1) {
                                        if (LIANXITYPE_TEST.equals(lianxiType)) {
                                            tv_next.setText("提交测试");
                                        } else {
                                            tv_next.setText("结束");
                                        }
                                    } else {
                                        tv_next.setText("下一题");
                                    }
                                }
                            }
                        }
                    } else {
                        // Already answered, or review mode: there is no grading, the stored answer
                        // is kept, and the run only advances, ending with the mode's result after
                        // the last question.
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        int index = curIndex + 1;

                        if (index > questionBeans.size() - 1) {
                            if (LIANXITYPE_LIANXI.equals(lianxiType)) {
                                intent.putExtra(INTENT_RESULT, true);
                                intent.putExtra(INTENT_QUESTIONINDEX, questionIndex);
                                intent.putExtra(INTENT_LIANXITYPE, lianxiType);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else if (LIANXITYPE_TEST.equals(lianxiType)) {
                                saveTest("");
                            } else if (LIANXITYPE_TEST_SHOW.equals(lianxiType)) {
                                intent.putExtra(INTENT_RESULT, false);
                                intent.putExtra(INTENT_QUESTIONINDEX, questionIndex);
                                intent.putExtra(INTENT_LIANXITYPE, lianxiType);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            curIndex = index;
                            curQuestion = questionBeans.get(curIndex);
                            Message msg = Message.obtain();
                            msg.what = MSG_QUESTION_DIS;
                            msg.obj = curQuestion;
                            mainHandler.sendMessageDelayed(msg, 0);

                            if (index == questionBeans.size() - 1) {
                                if (LIANXITYPE_TEST.equals(lianxiType)) {
                                    tv_next.setText("提交测试");
                                } else {
                                    tv_next.setText("结束");
                                }
                            } else {
                                tv_next.setText("下一题");
                            }
                        }

                    }
                    // After a forward move, the back button shows whenever there is a question
                    // before the current one.
                    if (curIndex > 0) {
                        tv_previous.setVisibility(View.VISIBLE);
                    } else {
                        tv_previous.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Views other than the two buttons only release the lock.
                default:
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    break;
            }
        }

    }

    /**
     * Draws the question carried in a MSG_QUESTION_DIS message into the activity's views. The
     * no-argument Handler constructor binds it to the looper of the creating thread, here the main
     * thread in onCreate.
     */
    static class MainHandler extends Handler {

        private WeakReference<LianxitiActivity> weakReference;

        /**
         * The activity is held through a WeakReference, so a queued message does not keep a
         * collected activity alive.
         */
        public MainHandler(LianxitiActivity activity) {
            if (weakReference == null) {
                weakReference = new WeakReference<LianxitiActivity>(activity);
            }

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the activity has already been collected, the message is dropped without drawing
            // anything.
            final LianxitiActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_QUESTION_DIS:
                        final QuestionVo bean = (QuestionVo) msg.obj;
                        // Each mode shows its own container and hides the others along with the
                        // result icon; the icon may be shown again at the end for test modes.
                        if ("0".equals(bean.getMode())) {
                            activity.iv_answer.setVisibility(View.GONE);
                            activity.ll_danxuan.setVisibility(View.VISIBLE);
                            activity.ll_duoxuan.setVisibility(View.GONE);
                            activity.ll_tuodong.setVisibility(View.GONE);
                            activity.ll_lianxian.setVisibility(View.GONE);
                            // With empty options, the rows of the previous question stay in the
                            // list, and the break also skips the title update below.
                            if (StringUtils.isNull(bean.getOptions())) {
                                break;
                            }

                            activity.danxuanBeans.clear();
                            // Options are separated by ":::::". Each one is a one-character name,
                            // one separator character, then the description: "B.Paris" gives name
                            // "B" and desc "Paris". Each option needs at least two characters for
                            // the substring calls.
                            String[] options = bean.getOptions().split(":::::");
                            final String answer = bean.getUseranswer();
                            for (int i = 0; i < options.length; i++) {
                                String option = options[i];
                                String optionName = option.substring(0, 1);
                                String optionDesc = option.substring(2, option.length());
                                DanxuanBean danxuanBean = new DanxuanBean();
                                danxuanBean.setOptionName(optionName);
                                danxuanBean.setOptionDesc(optionDesc);
                                // A stored answer reselects the option whose name matches it,
                                // ignoring case.
                                if (StringUtils.isNotNull(answer) && answer.equalsIgnoreCase(danxuanBean.getOptionName())) {
                                    danxuanBean.setSelect(true);
                                }
                                activity.danxuanBeans.add(danxuanBean);
                            }
                            activity.danxuanAdapter.notifyDataSetChanged();
                        } else if ("1".equals(bean.getMode())) {
                            activity.iv_answer.setVisibility(View.GONE);
                            activity.ll_danxuan.setVisibility(View.GONE);
                            activity.ll_duoxuan.setVisibility(View.VISIBLE);
                            activity.ll_tuodong.setVisibility(View.GONE);
                            activity.ll_lianxian.setVisibility(View.GONE);
                            if (StringUtils.isNull(bean.getOptions())) {
                                break;
                            }
                            activity.duoxuanBeans.clear();
                            String[] options = bean.getOptions().split(":::::");
                            final String answer = bean.getUseranswer();
                            for (int i = 0; i < options.length; i++) {
                                String option = options[i];
                                String optionName = option.substring(0, 1);
                                String optionDesc = option.substring(2, option.length());
                                DuoxuanBean duoxuanBean = new DuoxuanBean();
                                duoxuanBean.setOptionName(optionName);
                                duoxuanBean.setOptionDesc(optionDesc);
                                // The stored answer is upper-cased and each option name is
                                // searched for inside it, so an answer of "ac" selects A and C.
                                if (StringUtils.isNotNull(answer) && answer.toUpperCase().contains(duoxuanBean.getOptionName())) {
                                    duoxuanBean.setSelect(true);
                                }
                                activity.duoxuanBeans.add(duoxuanBean);
                            }
                            activity.duoxuanAdapter.notifyDataSetChanged();
                        } else if ("3".equals(bean.getMode())) {//连线题
                            activity.iv_answer.setVisibility(View.GONE);
                            activity.ll_danxuan.setVisibility(View.GONE);
                            activity.ll_duoxuan.setVisibility(View.GONE);
                            activity.ll_tuodong.setVisibility(View.GONE);
                            activity.ll_lianxian.setVisibility(View.VISIBLE);


                            // Rows are removed before the empty check, so a matching question
                            // without options shows empty columns.
                            activity.ll_lianxian_left.removeAllViews();
                            activity.ll_lianxian_right.removeAllViews();

                            if (StringUtils.isNull(bean.getOptions())) {
                                break;
                            }
                            activity.lxLefts.clear();
                            activity.lxRights.clear();
                            String[] options = bean.getOptions().split(":::::");
                            // The view receives the raw option strings and drops any lines from
                            // the previous question before the new rows are built.
                            activity.lv_lianxian.setAnswerPoint(options);
                            activity.lv_lianxian.clearLines();
                            // A half-drawn line of the previous question does not carry over.
                            activity.arr[0] = -1;
                            activity.arr[1] = -1;
                            int longIndex = 0;
                            for (int i = 0; i < options.length; i++) {
                                String option = options[i];
                                LianxianBean lianxianBean = new LianxianBean();
                                // Options are numbered by zero-based position and dealt
                                // alternately: even positions go to the left column, odd positions
                                // to the right. With four options, the left holds 0 and 2 and the
                                // right holds 1 and 3; this number is what a tap puts into arr.
                                lianxianBean.setOptionName(i + "");
                                lianxianBean.setOptionDesc(option);
                                // longIndex ends as the first of the longest options. For example,
                                // lengths 5, 9, 3, 4 give 1.
                                if (option.length() > options[longIndex].length()) {
                                    longIndex = i;
                                }
                                if (i % 2 == 0) {
                                    activity.lxLefts.add(lianxianBean);
                                } else {
                                    activity.lxRights.add(lianxianBean);
                                }
                            }
                            // Left rows are inflated without a parent and added at full width, in
                            // the order they were dealt.
                            for (int i = 0; i < activity.lxLefts.size(); i++) {
                                final LianxianBean lianxianBean = activity.lxLefts.get(i);
                                final View view = LayoutInflater.from(activity).inflate(R.layout.adapter_lianxian_list_item, null);
                                TextView tv = view.findViewById(R.id.tv_option);
                                final LinearLayout ll_option = view.findViewById(R.id.ll_option);
                                ll_option.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Lines can only be drawn on an unanswered question
                                        // outside review mode; the check reads the bean captured
                                        // when the rows were built.
                                        if (StringUtils.isNotNull(bean.getUseranswer()) || LIANXITYPE_TEST_SHOW.equals(activity.lianxiType)) {//不编辑
                                            return;
                                        }
                                        // All left rows are reset to the normal background, then
                                        // the tapped one is highlighted.
                                        int count = activity.ll_lianxian_left.getChildCount();
                                        for (int j = 0; j < count; j++) {
                                            LinearLayout ll = activity.ll_lianxian_left.getChildAt(j).findViewById(R.id.ll_option);
                                            BaseAppCompatActivity.setBackground(activity, ll, R.drawable.shape_huilanse_hudu_5dp);
                                            ll.invalidate();
                                        }
                                        BaseAppCompatActivity.setBackground(activity, ll_option, R.drawable.shape_huilanse_huducontent_5dp);


                                        // The tapped number fills the first empty slot of arr.
                                        // Picks from either column count, and the second pick
                                        // completes the pair.
                                        for (int k = 0; k < activity.arr.length; k++) {
                                            if (activity.arr[k] == -1) {
                                                activity.arr[k] = Integer.valueOf(lianxianBean.getOptionName());
                                                break;
                                            }
                                        }
                                        // With both slots set, a line is drawn from the first pick
                                        // to the second and the pair is cleared; for example, left
                                        // option 2 then right option 1 calls setLine(2, 1).
                                        boolean isConnect = (activity.arr[0] != -1) & (activity.arr[1] != -1);
                                        if (isConnect) {
                                            activity.lv_lianxian.setLine(activity.arr[0], activity.arr[1]);
                                            activity.arr[0] = -1;
                                            activity.arr[1] = -1;
                                        }
                                        // After a completed pair, both the remembered first pick
                                        // and this row get the normal background back. Otherwise
                                        // this row becomes the remembered first pick.
                                        if (activity.arr[0] == -1 && activity.arr[1] == -1) {
                                            activity.ll_before.setBackgroundResource(R.drawable.shape_huilanse_hudu_5dp);
                                            ll_option.setBackgroundResource(R.drawable.shape_huilanse_hudu_5dp);
                                            return;
                                        }
                                        activity.ll_before = ll_option;
                                    }
                                });
                                tv.setText(lianxianBean.getOptionDesc() + "");
                                activity.ll_lianxian_left.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                // Only the row of the longest option measures the shared height.
                                // An even longIndex lives in the left column at longIndex/2, so
                                // longIndex 2 is left row 1.
                                if (longIndex % 2 == 0 && longIndex / 2 == i) {//直接更新
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // post runs after layout, so the measured height of
                                            // the longest row is known; that height is copied onto
                                            // the rows of both columns so they line up.
                                            int height = view.getMeasuredHeight();
                                            int count = activity.ll_lianxian_left.getChildCount();
                                            View v;
                                            LinearLayout ll;
                                            ViewGroup.LayoutParams params;
                                            for (int j = 0; j < count; j++) {
                                                v = activity.ll_lianxian_left.getChildAt(j);
                                                ll = v.findViewById(R.id.ll_option);
                                                params = ll.getLayoutParams();
                                                params.height = height;
                                                ll.setLayoutParams(params);
                                                ll.invalidate();
                                            }

                                            for (int j = 0; j < count; j++) {
                                                v = activity.ll_lianxian_right.getChildAt(j);
                                                ll = v.findViewById(R.id.ll_option);
                                                params = ll.getLayoutParams();
                                                params.height = height;
                                                ll.setLayoutParams(params);
                                                ll.invalidate();
                                            }

                                            // The line view is sized to that height plus 20dp
                                            // converted to pixels.
                                            activity.lv_lianxian.setHeight(activity.screenInfo.dip2px(20f) + height);

                                            // A stored answer is redrawn only after the heights
                                            // are set. Its pairs are '#'-separated, and each
                                            // number is reduced by one before setLine, so "1-2"
                                            // draws setLine(0, 1), whereas taps pass the option
                                            // number unchanged.
                                            if (StringUtils.isNotNull(bean.getUseranswer())) {
                                                String answ = bean.getUseranswer();
                                                if (StringUtils.isNotNull(answ)) {
                                                    String[] answs = answ.split("#");
                                                    for (int j = 0; j < answs.length; j++) {
                                                        String[] answsF = answs[j].split("-");
                                                        if (answsF.length == 2) {
                                                            activity.lv_lianxian.setLine(Integer.valueOf(answsF[0]) - 1, Integer.valueOf(answsF[1]) - 1);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }

                            // Right rows mirror the left ones; their taps reset and highlight
                            // within the right column.
                            for (int i = 0; i < activity.lxRights.size(); i++) {
                                final LianxianBean lianxianBean = activity.lxRights.get(i);
                                final View view = LayoutInflater.from(activity).inflate(R.layout.adapter_lianxian_list_item, null);
                                TextView tv = view.findViewById(R.id.tv_option);
                                final LinearLayout ll_option = view.findViewById(R.id.ll_option);
                                ll_option.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (StringUtils.isNotNull(bean.getUseranswer())|| LIANXITYPE_TEST_SHOW.equals(activity.lianxiType)) {//不编辑
                                            return;
                                        }
                                        // Right rows are reset, then the tapped one is
                                        // highlighted, before the pick goes into arr as on the
                                        // left.
                                        int count = activity.ll_lianxian_left.getChildCount();
                                        for (int j = 0; j < count; j++) {
                                            LinearLayout ll = activity.ll_lianxian_right.getChildAt(j).findViewById(R.id.ll_option);
                                            BaseAppCompatActivity.setBackground(activity, ll, R.drawable.shape_huilanse_hudu_5dp);
                                            ll.invalidate();
                                        }
                                        BaseAppCompatActivity.setBackground(activity, ll_option, R.drawable.shape_huilanse_huducontent_5dp);


                                        for (int k = 0; k < activity.arr.length; k++) {
                                            if (activity.arr[k] == -1) {
                                                activity.arr[k] = Integer.valueOf(lianxianBean.getOptionName());
                                                break;
                                            }
                                        }
                                        boolean isConnect = (activity.arr[0] != -1) & (activity.arr[1] != -1);
                                        if (isConnect) {
                                            activity.lv_lianxian.setLine(activity.arr[0], activity.arr[1]);
                                            activity.arr[0] = -1;
                                            activity.arr[1] = -1;
                                        }
                                        if (activity.arr[0] == -1 && activity.arr[1] == -1) {
                                            activity.ll_before.setBackgroundResource(R.drawable.shape_huilanse_hudu_5dp);
                                            ll_option.setBackgroundResource(R.drawable.shape_huilanse_hudu_5dp);
                                            return;
                                        }
                                        activity.ll_before = ll_option;
                                    }
                                });
                                tv.setText(lianxianBean.getOptionDesc() + "");
                                activity.ll_lianxian_right.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                                // An odd longIndex is in the right column at longIndex/2; for
                                // example, longIndex 1 is right row 0, as in the lengths example
                                // above.
                                if (longIndex % 2 == 1 && longIndex / 2 == i) {//直接更新
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            int height = view.getMeasuredHeight();
                                            int count = activity.ll_lianxian_left.getChildCount();
                                            View v;
                                            LinearLayout ll;
                                            ViewGroup.LayoutParams params;
                                            for (int j = 0; j < count; j++) {
                                                v = activity.ll_lianxian_left.getChildAt(j);
                                                ll = v.findViewById(R.id.ll_option);
                                                params = ll.getLayoutParams();
                                                params.height = height;
                                                ll.setLayoutParams(params);
                                                ll.invalidate();
                                            }

                                            for (int j = 0; j < count; j++) {
                                                v = activity.ll_lianxian_right.getChildAt(j);
                                                ll = v.findViewById(R.id.ll_option);
                                                params = ll.getLayoutParams();
                                                params.height = height;
                                                ll.setLayoutParams(params);
                                                ll.invalidate();
                                            }

                                            activity.lv_lianxian.setHeight(activity.screenInfo.dip2px(20f) + height);

                                            if (StringUtils.isNotNull(bean.getUseranswer())) {
                                                String answ = bean.getUseranswer();
                                                if (StringUtils.isNotNull(answ)) {
                                                    String[] answs = answ.split("#");
                                                    for (int j = 0; j < answs.length; j++) {
                                                        String[] answsF = answs[j].split("-");
                                                        if (answsF.length == 2) {
                                                            activity.lv_lianxian.setLine(Integer.valueOf(answsF[0]) - 1, Integer.valueOf(answsF[1]) - 1);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }


                        }


                        // Type "0" puts the number and the case name on the separate case line and
                        // leaves the title unnumbered; other types hide that line and number the
                        // title. The number is curIndex + 1, read when the message is handled.
                        if ("0".equals(bean.getType())) {
                            activity.tv_lianxiti_case.setVisibility(View.VISIBLE);
                            activity.tv_lianxiti_case.setText((activity.curIndex + 1) + ". (案例题)" + bean.getCase_name());
                            if ("0".equals(bean.getMode())) {
                                activity.tv_lianxiti_title.setText(bean.getTitle() + "(单选题)");
                            } else if ("1".equals(bean.getMode())) {
                                activity.tv_lianxiti_title.setText(bean.getTitle() + "(多选题)");
                            } else if ("3".equals(bean.getMode())) {
                                activity.tv_lianxiti_title.setText(bean.getTitle() + "(连线题)");
                            }
                        } else {
                            activity.tv_lianxiti_case.setVisibility(View.GONE);
                            if ("0".equals(bean.getMode())) {
                                activity.tv_lianxiti_title.setText((activity.curIndex + 1) + ". " + bean.getTitle() + "(单选题)");
                            } else if ("1".equals(bean.getMode())) {
                                activity.tv_lianxiti_title.setText((activity.curIndex + 1) + ". " + bean.getTitle() + "(多选题)");
                            } else if ("3".equals(bean.getMode())) {
                                activity.tv_lianxiti_title.setText((activity.curIndex + 1) + ". " + bean.getTitle() + "(连线题)");
                            }
                        }
                        // Test and review modes show the stored mark: the right icon for "1", the
                        // wrong icon for any other non-empty value, and nothing when unmarked.
                        // Practice keeps the icon hidden on render.
                        if (LIANXITYPE_TEST_SHOW.equals(activity.lianxiType) || LIANXITYPE_TEST.equals(activity.lianxiType)) {
                            if (StringUtils.isNotNull(bean.getIs_right())) {
                                activity.iv_answer.setVisibility(View.VISIBLE);
                                if ("1".equals(bean.getIs_right())) {
                                    activity.iv_answer.setImageResource(R.drawable.ic_ti_right);
                                } else {
                                    activity.iv_answer.setImageResource(R.drawable.ic_ti_wrong);
                                }
                            }
                        } else {
                            activity.iv_answer.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

}
