/*
 * No-argument callback that BundJiGuang invokes when the JPush alias result code is 0.
 */
package com.raltarel.app.interfaces;

// 绑定极光别名成功回调
public interface SuccessBundJiGuangInter
{
    void successBundJiGuang();
}
