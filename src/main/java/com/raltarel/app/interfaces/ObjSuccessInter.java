/*
 * Callback whose httpOnSuccess takes an untyped Object, unlike the String parameter in
 * HttpSuccessInter.
 */
package com.raltarel.app.interfaces;

public interface ObjSuccessInter {
    void httpOnSuccess( Object object );
}
