package com.kr.sdk.bean.cpresponse;

import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.sdk.entity.KRProtocolResult;
import com.kr.sdk.tools.ProtocolManager;

/**
 * Agreement state returned by getProtocolInfo, filled from what the SDK holds when it is created:
 * protoVer is the version of the agreement set the user agreed to (empty while not agreed or when
 * the set has no version), language the SDK language the agreement pages are shown in, and
 * abroadRegionFlag whether this is an overseas channel.
 */
public class CpGetProtocolInfoResponse {
    private String protoVer = "";
    private String language;
    /**
     * This SDK build serves the overseas channels only, so the flag is always true.
     */
    private boolean abroadRegionFlag = true;

    public CpGetProtocolInfoResponse() {
        if (PluginUtils.getInstance().getIsAgreeProtocol(AppGlobals.getApplication())) {
            // The cached set is the one last agreed to: it is saved when the agreement dialog is
            // shown and again when an update is accepted.
            KRProtocolResult protocolResult = ProtocolManager.getProtocolResult();
            if (protocolResult != null && protocolResult.version != null) {
                protoVer = String.valueOf(protocolResult.version);
            }
        }
        language = MultiLanguageUtil.getInstance().getLanguage();
    }
}
