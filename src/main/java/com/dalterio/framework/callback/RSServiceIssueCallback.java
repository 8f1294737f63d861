/*
 * Notified with the submitted IssueContent after a service issue has been submitted successfully.
 */
package com.dalterio.framework.callback;

import com.dalterio.msdk.model.bean.IssueContent;

public interface RSServiceIssueCallback {

    void onSubmitSuccess(IssueContent issueContent);
}
