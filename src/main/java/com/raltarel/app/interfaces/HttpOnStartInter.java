/*
 * No-argument callback, httpOnStart, which signals a start and carries no data.
 */
package com.raltarel.app.interfaces;

public interface HttpOnStartInter
{
    void httpOnStart();
}
