/*
 * Callback interface whose sharedClick method receives a status String.
 */
package com.raltarel.app.interfaces;

// 点击分享按钮
public interface SharedClickInter
{
    void sharedClick(String status);
}
