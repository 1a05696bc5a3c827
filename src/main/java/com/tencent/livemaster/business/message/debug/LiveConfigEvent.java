/*
 * Event wrapping a raw live-config string, posted on the event bus.
 */
package com.tencent.livemaster.business.message.debug;

public class LiveConfigEvent {

    private String message;

    public LiveConfigEvent(String message){
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
