package com.dalterio.msdk.model.bean;

/**
 * 玩家在客服页面提交的问题，经 RSServiceIssueCallback 交给游戏
 */
public class IssueContent {

    private String content;

    public String getContent() {
        return content;
    }

    public IssueContent setContent(String content) {
        this.content = content;
        return this;
    }
}
