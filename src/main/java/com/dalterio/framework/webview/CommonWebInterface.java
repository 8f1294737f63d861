package com.dalterio.framework.webview;

/**
 * SDK网页通用JS接口（桥名 RaStarWeb）
 */
public interface CommonWebInterface {

    void enClose();

    void hideTitleBar();

    void showTitleBar(String title);

    void goBack();

    void goForward();

    void showFullScreen();

    void showSmallScreen();
}
