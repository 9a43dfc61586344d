/*
 * Callback interface whose next method passes a position together with the phone, ver and pwd
 * strings.
 */
package com.raltarel.app.interfaces;

// 注册  第一页填写号码信息   传至第二页
public interface RegisterInter
{
    void next(  int position, String phone, String ver, String pwd );
}
