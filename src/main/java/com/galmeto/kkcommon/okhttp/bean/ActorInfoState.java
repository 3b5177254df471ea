package com.galmeto.kkcommon.okhttp.bean;

/** Whether the user may start a live show: state, the server's message and whether it must be shown. */
public class ActorInfoState {
    public int state;
    public String result;
    public int isForce;
}
