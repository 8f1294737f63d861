// Stand-in of Tencent YSDK: a user-info answer; ret 0 and info_type 1 carry the user's own PersonInfo.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {

    public int ret = -1;
    public int info_type;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
