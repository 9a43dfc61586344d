package com.raltarel.app.interfaces;

// 点击查看其他功能页面    传到底部导航栏
public interface ReviceInter
{
    /**
     * String 传过来的些词要到fragment 显示的页面
     * @param str
     */
    void clickRevice(String str);
}
