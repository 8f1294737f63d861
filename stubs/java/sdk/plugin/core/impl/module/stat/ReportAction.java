// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): action of a reported event. One enum for the two the
// shell imports (sdk.plugin.core.impl.module.stat, app.sdk.shell.core.module.report).
package sdk.plugin.core.impl.module.stat;

public enum ReportAction {
    Click, Show
}
