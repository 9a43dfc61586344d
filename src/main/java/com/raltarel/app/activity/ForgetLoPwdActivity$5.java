package com.raltarel.app.activity;

import android.view.View;

import com.raltarel.app.MyApplication;
import com.umeng.a.g;

class ForgetLoPwdActivity$5
  implements View.OnFocusChangeListener
{
  final ForgetLoPwdActivity this$0;

  ForgetLoPwdActivity$5(ForgetLoPwdActivity activity)
  {
    this.this$0 = activity;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    // Events fire only when the phone number field gains focus; losing focus records nothing.
    if (hasFocus)
    {
      g.onEvent(this.this$0, "33401");
      MyApplication.onEvent(this.this$0, "找回登陆密码页(第一页)", "输入手机号");
    }
  }
}
