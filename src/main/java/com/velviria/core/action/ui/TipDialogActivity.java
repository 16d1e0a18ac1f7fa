package com.velviria.core.action.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velviria.core.action.R;
import com.velviria.core.action.messagehandle.ActionDealWith;
import com.velviria.core.action.model.TipActivityInfo;
import com.velviria.core.action.view.FlowLayout;
import com.velviria.core.action.view.TagAdapter;
import com.velviria.core.action.view.TagFlowLayout;
import com.velviria.push.core.constants.Constants;

public class TipDialogActivity extends Activity {
    private TextView mTitleTv;
    LayoutInflater mInflater;
    private TextView mContentTv;
    private TagFlowLayout mTagFlowLayout;
    private TipActivityInfo mTipActivityInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_tip_dialog);

        getDataFromIntent();

        initViews();

        initEvent();
    }

    private void initEvent() {
        mTitleTv.setText(mTipActivityInfo.title);
        mContentTv.setText(mTipActivityInfo.content);
        mTagFlowLayout.setAdapter(new TagAdapter<TipActivityInfo.DicBtn>(mTipActivityInfo.button) {
            @Override
            public View getView(FlowLayout parent, int position, TipActivityInfo.DicBtn s) {
                TextView tv = (TextView) mInflater
                        .inflate(R.layout.tv, mTagFlowLayout, false);
                tv.setText(s.title);
                return tv;
            }
        });

        mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TipActivityInfo.DicBtn dicBtn = mTipActivityInfo.button.get(position);
                ActionDealWith.getInstance().dealAction(getApplicationContext(), dicBtn.action, dicBtn.actioncontent);
                finishActivity();
                return true;
            }
        });
    }

    private void initViews() {
        mInflater = LayoutInflater.from(getActivity());
        mTitleTv = (TextView) findViewById(R.id.id_title);
        mContentTv = (TextView) findViewById(R.id.id_content);

        mTagFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
    }

    private void getDataFromIntent() {
        mTipActivityInfo = (TipActivityInfo) getIntent().getParcelableExtra(Constants.PUSH_DATA);
    }

    private Context getActivity() {
        return this;
    }

    private void finishActivity() {
        finish();
    }
}
