/*
 * Declares an empty public class with no fields or methods.
 */
package com.kr.libcommon.tools;

public class PluginConfigUtils {

}
