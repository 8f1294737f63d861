package com.dalterio.framework.view.verification;

/**
 * 分格输入框的输入回调
 */
public interface OnInputListener {

    /**
     * 填满全部格子
     */
    void onInputFinished(String code);

    /**
     * 内容变化
     */
    void onInputChanged(String s);
}
