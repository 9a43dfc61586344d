/*
 * No-argument callback, httpOnFail; it passes no error details to the implementer.
 */
package com.raltarel.app.interfaces;

public interface HttpOnFailInter
{
    void httpOnFail();
}
