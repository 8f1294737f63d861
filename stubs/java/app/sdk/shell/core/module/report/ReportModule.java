// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): module of a float-menu report.
package app.sdk.shell.core.module.report;

public enum ReportModule {
    FloatWindow
}
