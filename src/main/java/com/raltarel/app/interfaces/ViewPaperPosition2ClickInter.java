/*
 * Interface with one no-argument method, ClickPosition2; no position value is passed.
 */
package com.raltarel.app.interfaces;

/**
 * 点击viewpaper  第二个位置接口
 */
public interface ViewPaperPosition2ClickInter {
    void ClickPosition2();
}
