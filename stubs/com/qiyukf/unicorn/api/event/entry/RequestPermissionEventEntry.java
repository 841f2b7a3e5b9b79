// Stand-in for the QiYu customer-service SDK's permission-request event data (the SDK is not on
// the class path here): the permissions asked for and the scene that asks.
package com.qiyukf.unicorn.api.event.entry;

import java.util.List;

public class RequestPermissionEventEntry {
    private final int mScenesType;
    private final List<String> mPermissionList;

    public RequestPermissionEventEntry(int scenesType, List<String> permissionList) {
        mScenesType = scenesType;
        mPermissionList = permissionList;
    }

    public int getScenesType() {
        return mScenesType;
    }

    public List<String> getPermissionList() {
        return mPermissionList;
    }
}
