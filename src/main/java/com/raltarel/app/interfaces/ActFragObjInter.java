/*
 * Callback interface with one method, setObj, which passes an arbitrary Object to the implementer.
 */
package com.raltarel.app.interfaces;

// activity传给fragment object对象
public interface ActFragObjInter
{
    void setObj(Object obj);
}
