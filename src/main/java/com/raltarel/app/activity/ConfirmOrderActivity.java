/*
 * Confirms a gold withdrawal order. It takes orderId and delivery from the intent and, on submit,
 * logs analytics and then hands both to SubmitOrderDetailActivity before closing itself. The
 * lifecycle methods bracket page tracking under one fixed page name.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.util.IntentUtil;
import com.umeng.analytics.MobclickAgent;

public class ConfirmOrderActivity extends BaseActivity {

    @ViewInject(id=R.id.bt_submit)
    Button btSubmit;
    @ViewInject(id=R.id.ll_setting)
    LinearLayout llContainer;
    String order_id;
    String delivery;
    @Override
    protected void initView() {
        // The extras are read before the layout is set and are used only on submit; a missing
        // extra is passed on as null in the bundle.
        order_id = getIntent().getStringExtra("orderId");
        delivery = getIntent().getStringExtra("delivery");
        setContentView(R.layout.activity_confirm_order);
        llContainer.addView(view);
        tvTitle.setText("确认提金单");

        // The injection for this button has no click attribute, so its listener is attached here
        // in code.
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ConfirmOrderActivity.this, "33507");
                MyApplication.onEvent(ConfirmOrderActivity.this, "确认提金单", "提取黄金-确认");


                Bundle bundle=new Bundle();
                bundle.putString("delivery",delivery);
                bundle.putString("orderId",order_id);

                IntentUtil.startActivity(ConfirmOrderActivity.this, SubmitOrderDetailActivity.class,bundle ,true);
                // Closes this screen after the next one starts, so back from the detail screen
                // does not return here.
                finish();
            }
        });
    }

    @Override
    protected void getData() {

    }


    @Override
    protected void onResume() {
        super.onResume();

        a_2.getInstance().init(this);
        MobclickAgent.onPageStart("ConfirmOrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.getInstance().flush(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one started in onResume.
        MobclickAgent.onPageEnd("ConfirmOrderActivity");
        MobclickAgent.onPause(this);
    }
}
