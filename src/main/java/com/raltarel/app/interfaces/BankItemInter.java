/*
 * Callback interface that reports the int position of a clicked item.
 */
package com.raltarel.app.interfaces;

public interface BankItemInter {
    void itemClick(int position);
}
