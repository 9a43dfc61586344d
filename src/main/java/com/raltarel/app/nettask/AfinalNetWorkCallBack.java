/*
 * Adapts the raw string callback into a typed one: the response text goes through the subclass's
 * analyze, and whatever it returns is passed to onSuccess(Object).
 */
package com.raltarel.app.nettask;

/**
 * HttpCallBack whose answer is first turned into an object by analyze(); that object is handed
 * to onSuccess(Object). name tells which page the request comes from.
 */
public abstract class AfinalNetWorkCallBack extends HttpCallBack {
    protected String name;

    public AfinalNetWorkCallBack(String name) {
        this.name = name;
    }

    public abstract Object analyze(String t);

    public abstract void onSuccess(Object t);

    @Override
    public void onSuccess(String result) {
        onSuccess(analyze(result));
    }
}
