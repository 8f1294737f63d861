// Stand-in of Tencent YSDK: a report run once the stat module is ready.
package com.tencent.ysdk.module.stat;

public class DelayReport implements Runnable {

    private final Runnable task;

    public DelayReport(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
