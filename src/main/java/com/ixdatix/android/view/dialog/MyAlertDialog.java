/*
 * Builds a two-button confirm dialog from the view_alert_dialog layout. builder inflates the
 * layout, finds the title, message and button views, and wraps them in a Dialog; the setters then
 * fill those views, and show displays it. The views exist only after builder, so calling a setter
 * or show first throws a NullPointerException. Each setter returns this, so calls can be chained.
 */
package com.ixdatix.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixdatix.android.R;

/**
 * A confirm dialog with a title, a message and two buttons. Call builder() first, then the
 * setters, then show(). Each button runs its listener and closes the dialog.
 */
public class MyAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnNeg;
    private Button btnPos;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_alert_title);
        tvMsg = (TextView) view.findViewById(R.id.tv_alert_msg);
        btnNeg = (Button) view.findViewById(R.id.btn_alert_neg);
        btnPos = (Button) view.findViewById(R.id.btn_alert_pos);
        dialog = new Dialog(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set; the layout supplies its own title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bind(btnNeg, text, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bind(btnPos, text, listener);
        return this;
    }

    /**
     * Wraps the caller's listener so that the dialog always closes after a tap, and a null
     * listener just closes it. A button whose setter is never called keeps the layout's text and
     * has no click handler.
     */
    private void bind(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
