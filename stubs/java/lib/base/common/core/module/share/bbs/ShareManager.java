// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): the forum's share manager (type only).
package lib.base.common.core.module.share.bbs;

public class ShareManager {
}
