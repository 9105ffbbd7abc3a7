/*
 * Shows the main2_layout layout with one bound button and no presenter. initData registers the
 * activity as the button's click listener, and the click handler matches that button's id but
 * takes no action.
 */
package com.dramevik.nutcards.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.framework.base.BaseMVPActivity;
import com.dramevik.nutcards.framework.mvp.IPresenter;

public class Main2Activity extends BaseMVPActivity implements View.OnClickListener{

    @BindView(R.id.btn_2)
    Button btn2;
    @Override
    protected int getLayoutResId() {
        return R.layout.main2_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        btn2.setOnClickListener(this);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_2:
                break;
        }
    }
}
