/*
 * Every hook does nothing by default. The three-argument onFailure passes on to the two-argument
 * form, so overriding either one is enough.
 */
package com.raltarel.app.nettask;

public abstract class HttpCallBack {
    public void onStart() {};
    public void onLoading(long count, long current) {};
    public void onSuccess(String result) {};
    public void onFailure(Throwable t, int errorNo, String strMsg) { onFailure(t, strMsg); };
    public void onFailure(Throwable t, String strMsg) {};
	public void onTimeOut() {};

}
