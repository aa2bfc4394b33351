package com.draronix.receiver;

/**
 * EventBus message between screens; flag 2 = a user logged in.
 */
public class MsgEvent {

    public int flag;
    public String msg;

    public MsgEvent(int flag, String msg) {
        this.flag = flag;
        this.msg = msg;
    }
}
