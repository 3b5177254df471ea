/*
 * Maps the system message kind to its integer code, 4.
 */
package com.galmeto.module_user.ui.msg;

public enum MsgType {
  // 系统消息
  MSG_SYSTEM(4);
  private int msgType;

  MsgType(int msgType) {
    this.msgType = msgType;
  }

  public int getMsgType() {
    return msgType;
  }
}
