/*
 * Declares a subclass of KRWebViewActivity that adds no members of its own.
 */
package com.kr.sdk.web;

public class NoHardKRWebViewActivity extends KRWebViewActivity {
}
