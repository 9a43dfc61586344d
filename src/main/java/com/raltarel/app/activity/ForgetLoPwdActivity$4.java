package com.raltarel.app.activity;

import android.view.View;

class ForgetLoPwdActivity$4
  implements View.OnClickListener
{
  final ForgetLoPwdActivity this$0;

  ForgetLoPwdActivity$4(ForgetLoPwdActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    this.this$0.goTakePhone();
  }
}
