/*
 * Shows a fixed sentence in which one character range is tinted and another range can be tapped,
 * showing a short toast on tap. The styled text is built once in onCreate and set on the bound
 * text view.
 */
package com.ixdatix.android.activitys;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ixdatix.android.R;

public class TestTuozhuaiActivity extends BaseAppCompatActivity {
    @BindView(R.id.tv_tuozhuai)
    TextView tv_tuozhuai;

    //图像加载设置
    RequestOptions mRequestOptions = new RequestOptions()
            .placeholder(R.mipmap.ic_image_default) // 占位
            .error(R.mipmap.ic_image_default)   // 错误占位
            .fitCenter()    // 拉伸居中
            .priority(Priority.HIGH);   //优先级

    @Override
    protected int getContentViewId() {
        return R.layout.activity_test_tuozhuai_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        setTitle("拖拽");

        // The span offsets below are char indexes into this exact string, so changing the text
        // requires changing them too.
        String originContent = "你看我不仅能变颜色，还能点击。";
        SpannableStringBuilder sb = new SpannableStringBuilder(originContent);
        //前景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4DB6AC"));
        // Tints chars 7 and 8, because the end index 9 is exclusive. EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge out of the span.
        sb.setSpan(colorSpan, 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置点击事件
        MyClickableSpan clickableSpan = new MyClickableSpan(this);
        // Chars 12 and 13 respond to taps.
        sb.setSpan(clickableSpan, 12, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // its onClick would never run.
        tv_tuozhuai.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tuozhuai.setText(sb);//要求是spannableString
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
     * Static nested span that shows a toast with the context it was given, which here is the
     * activity.
     */
    static class MyClickableSpan extends ClickableSpan {

        private Context context;

        public MyClickableSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            Toast.makeText(context, "被电击了", Toast.LENGTH_SHORT).show();
        }
    }

}
