/*
 * Holds CDN URI prefixes parsed from one semicolon-separated string and gives access to them by
 * index; Init must run before the getters.
 */
package com.eltetix.paralleldownloader;

import java.util.ArrayList;
import java.util.Arrays;

public class XUriPrefixManager {
    private static ArrayList<String> PrefixList;

    public static void Init(String uriPrefixes) {
        PrefixList = new ArrayList<String>();
        // "a;b" yields two prefixes; String.split drops trailing empty strings, so a trailing
        // semicolon adds none.
        String[] uris = uriPrefixes.split(";");
        PrefixList.addAll(Arrays.asList(uris));
        for (String prefix : PrefixList) {
            XLog.Error(prefix);
        }
    }

    public static int GetCdnCount() {
        return PrefixList.size();
    }

    public static String GetUriPrefix(int index) {
        return PrefixList.get(index);
    }
}
