/*
 * One method, cancle, which takes no arguments and passes no data.
 */
package com.raltarel.app.interfaces;

// dialog   取消接口
public interface DialogCancleInter
{
    void cancle();
}
