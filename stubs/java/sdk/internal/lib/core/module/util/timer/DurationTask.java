// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): a timed task (no members are called).
package sdk.internal.lib.core.module.util.timer;

public class DurationTask {
}
