package com.raltarel.app.activity;

import android.view.View;

import com.raltarel.app.MyApplication;
import com.umeng.a.g;

class ForgetLoPwdActivity$8
  implements View.OnFocusChangeListener
{
  final ForgetLoPwdActivity this$0;

  ForgetLoPwdActivity$8(ForgetLoPwdActivity activity)
  {
    this.this$0 = activity;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    // Events fire only when the repeat-password field on page three gains focus, never on blur.
    if (hasFocus)
    {
      g.onEvent(this.this$0, "33408");
      MyApplication.onEvent(this.this$0, "找回登陆密码页(第三页)", "重复登录密码");
    }
  }
}
