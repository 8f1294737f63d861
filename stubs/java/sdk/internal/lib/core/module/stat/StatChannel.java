// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): channel of a stat report.
package sdk.internal.lib.core.module.stat;

public enum StatChannel {
    Media
}
