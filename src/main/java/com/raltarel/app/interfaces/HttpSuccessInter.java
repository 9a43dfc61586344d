/*
 * Callback interface whose httpOnSuccess receives the result as a single String.
 */
package com.raltarel.app.interfaces;

public interface HttpSuccessInter
{
    void httpOnSuccess( String object );
}
