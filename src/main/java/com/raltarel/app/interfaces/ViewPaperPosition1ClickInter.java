/*
 * Interface with one no-argument method, ClickPosition1; no position value is passed.
 */
package com.raltarel.app.interfaces;

/**
 * 点击viewpaper  第一个位置接口
 */
public interface ViewPaperPosition1ClickInter {
    void ClickPosition1();
}
