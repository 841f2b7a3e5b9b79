/*
 * Event object carrying an int languageType set at construction.
 */
package com.kr.languagelib;

public class OnChangeLanguageEvent {
    public int languageType;
    public OnChangeLanguageEvent(int languageType){
        this.languageType = languageType;
    }
}
