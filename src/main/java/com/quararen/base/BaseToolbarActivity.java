/*
 * Base activity that uses the base_toolbar layout and switches the status bar to its light style.
 * It wires the back button to onBackPressed, ignoring taps that ClickUtil.isValidClick rejects.
 * Subclasses can read backButton and titleView, which hold views only after initViewData has run.
 */
package com.quararen.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hapi.base_mvvm.util.ClickUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.ut.StatusBarHelper;

public class BaseToolbarActivity extends BaseActivity {
    @Override
    public void observeLiveData() {}

    @Override
    public int getLayoutId() {
        return R.layout.base_toolbar;
    }

    protected ImageView backButton;
    protected TextView titleView;

    @Override
    public void initViewData() {
        StatusBarHelper.setLightStatusBar(this,true);
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.tv_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 防止重复点击
                if (ClickUtil.isValidClick()) {
                    onBackPressed();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
