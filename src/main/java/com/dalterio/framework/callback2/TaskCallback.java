/*
 * Contract for reporting a task's outcome: onSuccess or onFailure, with no data passed.
 */
package com.dalterio.framework.callback2;

/**
 * 任务回调
 */

public interface TaskCallback {

    void onSuccess();

    void onFailure();

}
