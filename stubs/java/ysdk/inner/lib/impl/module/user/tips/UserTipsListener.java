// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): listener of YSDK's user-tips events (none are sent).
package ysdk.inner.lib.impl.module.user.tips;

public class UserTipsListener {
}
