// Stand-in for afinal's request callback (AjaxCallBack<T>): FinalHttp calls these on the main
// thread. onSuccess gets the response body as a String.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** 请求开始前，在调用 post 的线程上 */
    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    /**
     * @param errorNo HTTP 状态码（>= 300 时），异常时为 0
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
