/*
 * Reports an async result as either a typed value or a failure message.
 */
package com.zalmevex.stjk.utils;

public interface ObjectCallBack<T> {
    void onSuccess(T obj);

    void onFailure(String message);
}
