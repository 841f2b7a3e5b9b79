/*
 * Carries an id, a type string and a payload of any type; each setter returns this, so an event
 * can be built in one chain such as new MessageEvent().setId(1).setEvenType(type).
 */
package com.kr.sdk.entity;

public class MessageEvent {
    public int id;
    public String evenType;
    public Object evenObject;

    public int getId() {
        return id;
    }

    public MessageEvent setId(int id) {
        this.id = id;
        return this;
    }

    public String getEvenType() {
        return evenType;
    }

    public MessageEvent setEvenType(String evenType) {
        this.evenType = evenType;
        return this;
    }

    public Object getEvenObject() {
        return evenObject;
    }

    public MessageEvent setEvenObject(Object evenObject) {
        this.evenObject = evenObject;
        return this;
    }
}
