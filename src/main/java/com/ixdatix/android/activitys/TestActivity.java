/*
 * Runs a practice quiz over questions passed in the launching intent, showing them one at a time
 * as single-choice or multiple-choice. onClick moves curIndex and posts the current QuestionVo to
 * MainHandler, which rebuilds the option list that the matching adapter renders. The answers map,
 * keyed by question index, gets an entry only once an answer is checked as correct. That entry
 * locks the question's options and lets next skip re-checking it. Finishing the last question
 * returns EXTRA_RESULT true and the close button returns false, both with RESULT_OK.
 */
package com.ixdatix.android.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixdatix.android.R;
import com.ixdatix.android.adapter.recyclerview.CommonAdapter;
import com.ixdatix.android.adapter.recyclerview.base.ViewHolder;
import com.ixdatix.android.bean.DanxuanBean;
import com.ixdatix.android.bean.DuoxuanBean;
import com.ixdatix.android.http.vo.CourseDetailVo;
import com.ixdatix.android.http.vo.QuestionVo;
import com.ixdatix.android.utils.StringUtils;
import com.ixdatix.android.utils.ToastUtil;
import com.ixdatix.android.view.lianxian.LianxianView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @BindView(R.id.tv_previous)
    TextView tv_previous;
    @BindView(R.id.tv_next)
    TextView tv_next;
    //选择题类别
    @BindView(R.id.tv_lianxiti_title)
    TextView tv_lianxiti_title;
    @BindView(R.id.iv_answer)
    ImageView iv_answer;
    //单选
    @BindView(R.id.ll_danxuan)
    LinearLayout ll_danxuan;
    @BindView(R.id.rv_danxuan)
    RecyclerView rv_danxuan;
    //多选
    @BindView(R.id.ll_duoxuan)
    LinearLayout ll_duoxuan;
    @BindView(R.id.rv_duoxuan)
    RecyclerView rv_duoxuan;
    //拖动
    @BindView(R.id.ll_tuodong)
    LinearLayout ll_tuodong;
    //连线
    @BindView(R.id.ll_lianxian)
    LinearLayout ll_lianxian;
    @BindView(R.id.lv_lianxian)
    LianxianView lv_lianxian;


    /**
     * Index into questionBeans of the question on screen. It starts at 0 and only onClick changes
     * it; MainHandler and the adapters' tap listeners read it.
     */
    private int curIndex = 0;

    private ArrayList<QuestionVo> questionBeans;
    /**
     * Always questionBeans.get(curIndex); onClick reads its mode, answer and tip when checking a
     * selection.
     */
    private QuestionVo curQuestion;

    /**
     * The adapter holds this same list object, so MainHandler clears and refills it in place
     * instead of replacing it; duoxuanBeans works the same way.
     */
    private ArrayList<DanxuanBean> danxuanBeans;
    private DanxuanAdapter danxuanAdapter;

    private ArrayList<DuoxuanBean> duoxuanBeans;
    private DuoxuanAdapter duoxuanAdapter;

    /**
     * Boolean result extra: true when the last question has been passed, false when the screen is
     * closed with the back text.
     */
    public static final String EXTRA_RESULT = "lianxitiresult";
    public static final int REQ_LIANXITI = 1005;
    private Intent intent;

    private CourseDetailVo.DetailBean detailBean;

    private MainHandler mainHandler;

    /**
     * Message code telling MainHandler to render the QuestionVo carried in msg.obj.
     */
    private static final int MSG_QUESTION_DIS = 1001;

    /**
     * Correct answers keyed by question index. An entry means the question is done: next advances
     * without checking it, and both adapters ignore taps so the restored selection cannot change.
     */
    private HashMap<Integer, String> answers = new HashMap<>();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_lianxiti_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new MainHandler(this);
        // Closing reuses the launching intent as the result data, so intent must be set before any
        // tap; it is assigned a few lines below in onCreate.
        setBackText("关 闭").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra(EXTRA_RESULT, false);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        setTitle("练习题");


        intent = getIntent();
        detailBean = intent.getParcelableExtra("detailBean");
        // Precondition: the intent must carry a non-empty questionBeans list, because the
        // get(curIndex) call below throws on an empty list and on null.
        questionBeans = intent.getParcelableArrayListExtra("questionBeans");

        tv_previous.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        //单选
        danxuanBeans = new ArrayList<>();
        // Both adapters are created before the first render message is handled, so MainHandler
        // always finds them set.
        danxuanAdapter = new DanxuanAdapter(this, danxuanBeans);
        rv_danxuan.setLayoutManager(new LinearLayoutManager(this));
        rv_danxuan.setAdapter(danxuanAdapter);

        //多选
        duoxuanBeans = new ArrayList<>();
        duoxuanAdapter = new DuoxuanAdapter(this, duoxuanBeans);
        rv_duoxuan.setLayoutManager(new LinearLayoutManager(this));
        rv_duoxuan.setAdapter(duoxuanAdapter);

        // The first question is rendered through the handler like every later one, so the display
        // logic lives in MainHandler alone.
        curQuestion = questionBeans.get(curIndex);
        Message msg = Message.obtain();
        msg.what = MSG_QUESTION_DIS;
        msg.obj = curQuestion;
        mainHandler.sendMessage(msg);

        // The first question has nothing before it; with a one-question list, next shows the
        // finish label right away.
        tv_previous.setVisibility(View.INVISIBLE);
        if (curIndex == questionBeans.size() - 1) {
            tv_next.setText("结束");
        } else {
            tv_next.setText("下一题");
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

    @Override
    public void onClick(View v) {
        // isClick blocks further clicks and is not cleared in this method. Every path out of the
        // switch therefore sends UNLOCK_CLICK to unlockHandler, including the unanswered and wrong-answer
        // paths.
        if (!isClick) {
            isClick = true;
            switch (v.getId()) {
                case R.id.tv_previous:
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    // Checked before the decrement: leaving index 1 lands on index 0, where
                    // previous is hidden. Example: from curIndex 3 previous stays visible and
                    // curIndex becomes 2.
                    if (curIndex == 1) {
                        tv_previous.setVisibility(View.INVISIBLE);
                    } else {
                        tv_previous.setVisibility(View.VISIBLE);
                    }
                    curIndex = curIndex - 1;
                    curQuestion = questionBeans.get(curIndex);
                    Message msg1 = Message.obtain();
                    msg1.what = MSG_QUESTION_DIS;
                    msg1.obj = curQuestion;
                    // Even with zero delay the render is queued behind this click, so it runs
                    // after onClick returns and sees the updated curIndex.
                    mainHandler.sendMessageDelayed(msg1, 0);
                    if (curIndex == questionBeans.size() - 1) {
                        tv_next.setText("结束");
                    } else {
                        tv_next.setText("下一题");
                    }
                    break;
                case R.id.tv_next:
                    // An already-correct question advances or finishes without re-reading the
                    // selection.
                    if (answers.containsKey(curIndex)) {
                        unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                        int index = curIndex + 1;
                        // Stepping past the last index ends the quiz: success is reported and the
                        // screen closes.
                        if (index > questionBeans.size() - 1) {
                            intent.putExtra(EXTRA_RESULT, true);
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
                                tv_next.setText("结束");
                            } else {
                                tv_next.setText("下一题");
                            }
                        }
                    } else {
                        String answerOk = curQuestion.getAnswer();
                        String cusAns = "";
                        // Single choice takes the first selected row's option name, for example
                        // "B"; the adapter keeps at most one row selected.
                        if ("0".equals(curQuestion.getMode())) {
                            //单选
                            for (int i = 0; i < danxuanBeans.size(); i++) {
                                if (danxuanBeans.get(i).isSelect()) {
                                    cusAns = danxuanBeans.get(i).getOptionName();
                                    break;
                                }
                            }
                        } else if ("1".equals(curQuestion.getMode())) {
                            // Multiple choice joins the selected names in list order with no
                            // separator. For example, rows A and C give "AC", so getAnswer() must
                            // use that same order and form to match.
                            for (int i = 0; i < duoxuanBeans.size(); i++) {
                                if (duoxuanBeans.get(i).isSelect()) {
                                    cusAns = cusAns + duoxuanBeans.get(i).getOptionName();
                                }
                            }
                            // When the joined string holds a comma, its last character is removed
                            // before the comparison.
                            if (cusAns.contains(",")) {
                                cusAns = cusAns.substring(0, cusAns.length() - 1);
                            }
                        }
                        // No selection, or a mode other than "0" or "1", leaves cusAns empty. Then
                        // only a toast is shown and the index stays where it is.
                        if (StringUtils.isNull(cusAns)) {
                            ToastUtil.showToast(this, "请尚未完成答题");
                            unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                            break;
                        } else {
                            iv_answer.setVisibility(View.VISIBLE);
                            // A match is stored in answers before moving on, so returning to this
                            // question later restores and locks its selection.
                            if (answerOk.equals(cusAns)) {
                                iv_answer.setImageResource(R.drawable.ic_ti_right);
                                answers.put(curIndex, cusAns);
                                int index = curIndex + 1;
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                if (index > questionBeans.size() - 1) {
                                    intent.putExtra(EXTRA_RESULT, true);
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
                                        tv_next.setText("结束");
                                    } else {
                                        tv_next.setText("下一题");
                                    }
                                }
                            } else {
                                // A wrong answer stores nothing, so the user can change the
                                // selection and press next again; the question's answer tip is
                                // shown as a toast.
                                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                                iv_answer.setImageResource(R.drawable.ic_ti_wrong);
                                ToastUtil.showToast(this, "" + curQuestion.getAnswer_tip());
                            }
                        }
                    }
                    // Runs after every next path, including those that do not move, so previous is
                    // visible exactly when the current question is not the first.
                    if (curIndex > 0) {
                        tv_previous.setVisibility(View.VISIBLE);
                    } else {
                        tv_previous.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    break;
            }
        }
    }

    /**
     * Renders a question on the main thread. The activity is held only weakly, so a queued message
     * does not keep a finished activity alive; if it has been collected, the message is dropped.
     */
    static class MainHandler extends Handler {
        private WeakReference<TestActivity> weakReference;

        public MainHandler(TestActivity activity) {
            // Always true, since the field starts null in each new instance.
            if (weakReference == null) {
                weakReference = new WeakReference<TestActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TestActivity at = weakReference.get();
            if (at != null) {
                switch (msg.what) {
                    case MSG_QUESTION_DIS:
                        QuestionVo bean = (QuestionVo) msg.obj;
                        // Mode "0" shows only the single-choice block and "1" only the
                        // multiple-choice block. Any other mode leaves the blocks, the title and
                        // the mark as they were.
                        if ("0".equals(bean.getMode())) {
                            //单选
                            at.iv_answer.setVisibility(View.GONE);
                            at.ll_danxuan.setVisibility(View.VISIBLE);
                            at.ll_duoxuan.setVisibility(View.GONE);
                            at.ll_tuodong.setVisibility(View.GONE);
                            at.ll_lianxian.setVisibility(View.GONE);

                            // With empty options, the list and title keep the previous question's
                            // content.
                            if (!StringUtils.isNull(bean.getOptions())) {
                                at.danxuanBeans.clear();
                                at.tv_lianxiti_title.setText(bean.getTitle() + "(单选题)");
                                // Options arrive as one string with ":::::" between entries. Each
                                // entry's first character becomes the option name and everything
                                // from index 2 becomes the description, so the character at index
                                // 1 is skipped; "A.Yes" gives "A" and "Yes". An entry shorter than
                                // two characters makes substring throw.
                                String[] options = bean.getOptions().split(":::::");
                                String answer = "";
                                // Looks up answers by at.curIndex rather than by the bean, relying
                                // on curIndex being set before the message was sent.
                                if (at.answers.containsKey(at.curIndex)) {
                                    answer = at.answers.get(at.curIndex);
                                }
                                for (int i = 0; i < options.length; i++) {
                                    String option = options[i];
                                    String optionName = option.substring(0, 1);
                                    String optionDesc = option.substring(2, option.length());
                                    DanxuanBean danxuanBean = new DanxuanBean();
                                    danxuanBean.setOptionName(optionName);
                                    danxuanBean.setOptionDesc(optionDesc);
                                    // Single choice restores the stored answer by exact name
                                    // match.
                                    if (answer.equals(danxuanBean.getOptionName())) {
                                        danxuanBean.setSelect(true);
                                    }
                                    at.danxuanBeans.add(danxuanBean);
                                }
                                at.danxuanAdapter.notifyDataSetChanged();
                            }
                        } else if ("1".equals(bean.getMode())) {
                            //多选
                            at.iv_answer.setVisibility(View.GONE);
                            at.ll_danxuan.setVisibility(View.GONE);
                            at.ll_duoxuan.setVisibility(View.VISIBLE);
                            at.ll_tuodong.setVisibility(View.GONE);
                            at.ll_lianxian.setVisibility(View.GONE);

                            if (!StringUtils.isNull(bean.getOptions())) {
                                at.duoxuanBeans.clear();
                                at.tv_lianxiti_title.setText(bean.getTitle() + "(多选题)");
                                String[] options = bean.getOptions().split(":::::");
                                String answer = "";
                                if (at.answers.containsKey(at.curIndex)) {
                                    answer = at.answers.get(at.curIndex);
                                }
                                for (int i = 0; i < options.length; i++) {
                                    String option = options[i];
                                    String optionName = option.substring(0, 1);
                                    String optionDesc = option.substring(2, option.length());
                                    DuoxuanBean duoxuanBean = new DuoxuanBean();
                                    duoxuanBean.setOptionName(optionName);
                                    duoxuanBean.setOptionDesc(optionDesc);
                                    // Multiple choice restores by containment: with "AC" stored,
                                    // rows A and C come back selected.
                                    if (answer.contains(duoxuanBean.getOptionName())) {
                                        duoxuanBean.setSelect(true);
                                    }
                                    at.duoxuanBeans.add(duoxuanBean);
                                }
                                at.duoxuanAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Renders single-choice rows and keeps one selection: a tap clears every row, then marks the
     * tapped one.
     */
    private class DanxuanAdapter extends CommonAdapter<DanxuanBean> {
        public DanxuanAdapter(Context context, List<DanxuanBean> datas) {
            super(context, R.layout.adapter_danxuan_list_item, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final DanxuanBean danxuanBean, int position) {
            // Row text is name, dot, description, for example "A.Yes".
            holder.setText(R.id.tv_option, danxuanBean.getOptionName() + "." + danxuanBean.getOptionDesc());
            ImageView iv_select = holder.getView(R.id.iv_select);
            if (danxuanBean.isSelect()) {
                iv_select.setVisibility(View.VISIBLE);
            } else {
                iv_select.setVisibility(View.INVISIBLE);
            }
            LinearLayout ll_option = holder.getView(R.id.ll_option);
            ll_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored once the current question is in answers, so a confirmed
                    // answer cannot be edited.
                    if (!answers.containsKey(curIndex)) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            DanxuanBean bean = mDatas.get(i);
                            bean.setSelect(false);
                        }
                        danxuanBean.setSelect(true);
                        // The whole list is refreshed because the previously selected row,
                        // elsewhere in the list, changed too.
                        DanxuanAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Renders multiple-choice rows with the same row layout as the single-choice list; a tap
     * toggles only the tapped row.
     */
    private class DuoxuanAdapter extends CommonAdapter<DuoxuanBean> {
        public DuoxuanAdapter(Context context, List<DuoxuanBean> datas) {
            super(context, R.layout.adapter_danxuan_list_item, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final DuoxuanBean duoxuanBean, int position) {
            holder.setText(R.id.tv_option, duoxuanBean.getOptionName() + "." + duoxuanBean.getOptionDesc());
            ImageView iv_select = holder.getView(R.id.iv_select);
            if (duoxuanBean.isSelect()) {
                iv_select.setVisibility(View.VISIBLE);
            } else {
                iv_select.setVisibility(View.INVISIBLE);
            }
            LinearLayout ll_option = holder.getView(R.id.ll_option);
            ll_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same lock as in the single-choice list: no toggling once the question is
                    // answered.
                    if (!answers.containsKey(curIndex)) {
                        if (duoxuanBean.isSelect()) {
                            duoxuanBean.setSelect(false);
                        } else {
                            duoxuanBean.setSelect(true);
                        }
                        DuoxuanAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
