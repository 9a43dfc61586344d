package com.raltarel.app.activity;

import com.raltarel.app.receiver.SMSBroadcastReceiver;

class ForgetLoPwdActivity$9
  implements SMSBroadcastReceiver.MessageListener
{
  final ForgetLoPwdActivity this$0;

  ForgetLoPwdActivity$9(ForgetLoPwdActivity activity)
  {
    this.this$0 = activity;
  }

  // Puts the text delivered by the SMS receiver into the validation code field.
  public void onReceived(String message)
  {
    // Replaces whatever the user already typed; the message is used exactly as passed.
    this.this$0.etValidate.setText(message);
  }
}
