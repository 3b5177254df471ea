/*
 * Groups three parts of a login result, each as a serializable inner class: a message with an
 * amount, a letter carrying a room id, and room details with live type and source. isEmpty reports
 * whether any part is missing. Check it before toString, which dereferences all three.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class WechatLoginBean implements Serializable {

    public Msg msg;
    public Letter letter;
    public RoomInfo roomInfo;

    public Msg getMsg() {
        return msg;
    }


    public Letter getLetter() {
        return letter;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean isEmpty() {
        if (msg == null) return true;
        if (letter == null) return true;
        if (roomInfo == null) return true;
        return false;
    }

    /**
     * Calls toString on all three parts directly, so it throws NullPointerException when any part
     * is null.
     */
    @Override
    public String toString() {
        return "WechatLoginBean{" +
                "msg=" + msg.toString() +
                ", letter=" + letter.toString() +
                ", roomInfo=" + roomInfo.toString() +
                '}';
    }

    /**
     * A non-static inner class, so each Msg holds a reference to an enclosing WechatLoginBean and
     * is created as outer.new Msg(). Serializing one also writes that enclosing bean; Letter and
     * RoomInfo work the same way.
     */
    public class Msg implements Serializable {

        private String msg;
        private int amountNumber;

        public String getMsg() {
            return msg;
        }

        public int getAmountNumber() {
            return amountNumber;
        }

        /**
         * True only when msg is exactly the empty string; a null msg gives false.
         */
        public boolean isEmpty() {
            boolean empty = false;
            if ("".equals(msg)) {
                empty = true;
            }
            return empty;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setAmountNumber(int amountNumber) {
            this.amountNumber = amountNumber;
        }

        @Override
        public String toString() {
            return "Msg{" +
                    "amountNumber=" + amountNumber +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    public class Letter implements Serializable {

        private long roomId;

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        @Override
        public String toString() {
            return "Letter{" +
                    "roomId=" + roomId +
                    '}';
        }
    }

    /**
     * Its roomId is a separate field from the one in Letter, and nothing here keeps the two equal.
     */
    public class RoomInfo implements Serializable {

        private long roomId;
        private int liveType;
        private int roomSource;

        public long getRoomId() {
            return roomId;
        }

        public int getLiveType() {
            return liveType;
        }

        public int getRoomSource() {
            return roomSource;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public void setRoomSource(int roomSource) {
            this.roomSource = roomSource;
        }

        @Override
        public String toString() {
            return "RoomInfo{" +
                    "roomId=" + roomId +
                    ", liveType=" + liveType +
                    ", roomSource=" + roomSource +
                    '}';
        }
    }
}
