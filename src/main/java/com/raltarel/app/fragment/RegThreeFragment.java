/*
 * Third registration step, with two ways out: going on to bank binding or skipping. Both send a
 * Constant.CLOSE_ACTIVITY broadcast. The real-name button then starts BindBankActivity, while skip
 * does nothing more in this fragment. Each tap is also logged to both analytics services.
 */
package com.raltarel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.BindBankActivity;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.IntentUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @des 注册第三步
 */
public class RegThreeFragment extends BaseFragment implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.register_three, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.bt_realName).setOnClickListener(this);
        view.findViewById(R.id.tv_jumpBind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_realName:
                MobclickAgent.onEvent(getActivity(), "31210");
                MyApplication.onEvent(getActivity().getApplicationContext(), "注册(第三页)", "去实名认证");

                // The broadcast goes out before BindBankActivity is started.
                Intent intent1 = new Intent(Constant.CLOSE_ACTIVITY);
                getActivity().sendBroadcast(intent1);
                IntentUtil.startActivity(getActivity(), BindBankActivity.class, null, true);
                break;
            case R.id.tv_jumpBind:
                MobclickAgent.onEvent(getActivity(), "31211");
                MyApplication.onEvent(getActivity().getApplicationContext(), "注册(第三页)", "跳过");

                Intent intent = new Intent(Constant.CLOSE_ACTIVITY);
                getActivity().sendBroadcast(intent);
                break;
            // Only logs analytics; no navigation happens here.
            case R.id.tv_textBack:
                MobclickAgent.onEvent(getActivity(), "31212");
                MyApplication.onEvent(getActivity().getApplicationContext(), "注册(第三页)", "返回");
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause for analytics page timing.
        MobclickAgent.onPageStart("RegThreeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegThreeFragment");
    }
}
