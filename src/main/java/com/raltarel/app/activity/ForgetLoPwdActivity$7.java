package com.raltarel.app.activity;

import android.view.View;

import com.raltarel.app.MyApplication;
import com.umeng.a.g;

class ForgetLoPwdActivity$7
  implements View.OnFocusChangeListener
{
  final ForgetLoPwdActivity this$0;

  ForgetLoPwdActivity$7(ForgetLoPwdActivity activity)
  {
    this.this$0 = activity;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    // Events fire only when the verification code field gains focus; losing focus records nothing.
    if (hasFocus)
    {
      g.onEvent(this.this$0, "33404");
      MyApplication.onEvent(this.this$0, "找回登陆密码页(第一页)", "输入验证码");
    }
  }
}
