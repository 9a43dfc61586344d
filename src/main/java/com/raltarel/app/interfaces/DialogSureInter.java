package com.raltarel.app.interfaces;

// Dialog  确定接口
public interface DialogSureInter
{
    /**
     * Confirm callback; AfinalNetTask's re-login dialog uses it to open the login screen.
     */
    void sure();
}
