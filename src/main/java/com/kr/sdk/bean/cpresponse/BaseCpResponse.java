package com.kr.sdk.bean.cpresponse;

import com.google.gson.Gson;

/**
 * Common part of the results sent to the game: state is 0 for success, 1 for cancel and 2 for
 * failure, and msg carries the reason (empty by default, setMsg ignores null).
 */
public class BaseCpResponse {
    private int state;
    private String msg = "";

    public BaseCpResponse(int state) {
        this.state = state;
    }

    public void setMsg(String msg) {
        if (msg == null) return;
        this.msg = msg;
    }

    /**
     * Serialises the runtime object, so the fields of a subclass (its data) are included, e.g.
     * {"data":{...},"state":0,"msg":""}.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
