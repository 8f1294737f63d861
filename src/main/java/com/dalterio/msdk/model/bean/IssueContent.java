package com.dalterio.msdk.model.bean;

/**
 * 客服问题提交内容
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
