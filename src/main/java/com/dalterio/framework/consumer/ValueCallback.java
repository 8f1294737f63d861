package com.dalterio.framework.consumer;

/**
 * 带返回值的回调
 */
public interface ValueCallback<T> {

    /**
     * 回调方法
     */
    void setPresenter(T value);

}
