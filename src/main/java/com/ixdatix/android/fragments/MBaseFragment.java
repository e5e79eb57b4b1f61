/*
 * Fragments hosted by an activity that implements MainInterface. onAttach stores the host, and
 * opening, removing and finishing content all delegate to it, so those calls must come after
 * attach.
 */
package com.ixdatix.android.fragments;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixdatix.android.R;
import com.ixdatix.android.listener.MainInterface;

public class MBaseFragment extends BaseFragment {

    protected MainInterface mainInterface;



     /**
      * With a null listener, the back button calls finish(), which asks the host to close this
      * content.
      */
     protected void initBack(View view,View.OnClickListener backListener) {
        TextView tv = (TextView) view.findViewById(R.id.tv_back);
        tv.setVisibility(View.GONE);

        ImageButton ib = (ImageButton) view.findViewById(R.id.ib_back);
        if (backListener!=null){
            ib.setOnClickListener(backListener);
        }else {
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        ib.setVisibility(View.VISIBLE);
    }

    public void switchContent(MBaseFragment v){
        mainInterface.openContent(v);
    }
    public void removeContent(MBaseFragment v){
        mainInterface.removeContent(v);
    }

    public void onFragmentStart(){

    }

    public void callMsg(Integer msg, String json) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back by closing this content but still returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           finish();
        }
        return false;
    }

    public void finish(){
        mainInterface.finishContent();
    }

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host does not implement MainInterface.
        mainInterface = (MainInterface) context;
        super.onAttach(context);
    }
}
