/*
 * Holds the message list returned by MineService.getMessages, where data carries a total and
 * messageList. MessageListEntity implements MultiItemEntity, so a multi-type adapter picks each
 * row's layout from getItemType, which passes dataType through unchanged. Its fields are public
 * and also have accessors, and both forms read the same value. DataEntity and MessageListEntity
 * are inner classes, so each needs an enclosing instance when created directly.
 */
package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galmeto.commonservice.base.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MsgRsp extends BaseResponse {

    public DataEntity data;

    @Keep
    public class DataEntity {
        /**
         * total is taken from the payload as received and is not computed from messageList.size().
         */
        public int total;
        /**
         * This starts as an empty list, so iterating a fresh DataEntity is safe from null. A
         * setter or payload can still replace it with null.
         */
        public List<MessageListEntity> messageList = new ArrayList<>();

        @Keep
        public class MessageListEntity implements MultiItemEntity {
            public String describe;
            public long lastReadTime;
            public int dataType;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int id;
            /**
             * 路由信息
             */
            public String route;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String title;
            /**
             * type, mode and processLogicType are doubles, so code comparing them against whole
             * numbers such as 1.0 gets an exact match only for whole-number payload values.
             */
            public double type;

            /**
             * isnew is an int flag that reads 0 when absent.
             */
            public int isnew;

            public double getMode() {
                return mode;
            }

            public void setMode(double mode) {
                this.mode = mode;
            }

            public double mode;
            public String url;
            public String nickname;
            public List<String> jumpList = new ArrayList<>();

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public long msgtime;//时间

            public String img;


            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getRoute() {
                return route;
            }

            public void setRoute(String route) {
                this.route = route;
            }

            public double getType() {
                return type;
            }

            public void setType(double type) {
                this.type = type;
            }

            public int getIsnew() {
                return isnew;
            }

            public void setIsnew(int isnew) {
                this.isnew = isnew;
            }

            public long getMsgtime() {
                return msgtime;
            }

            public void setMsgtime(long msgtime) {
                this.msgtime = msgtime;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }


            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public List<String> getJumpList() {
                return jumpList;
            }

            public void setJumpList(List<String> jumpList) {
                this.jumpList = jumpList;
            }

            public long getLastReadTime() {
                return lastReadTime;
            }

            public void setLastReadTime(long lastReadTime) {
                this.lastReadTime = lastReadTime;
            }


            public int getDataType() {
                return dataType;
            }

            public void setDataType(int dataType) {
                this.dataType = dataType;
            }

            /**
             * This returns dataType as received. The values 1, 2 and 3 correspond to the TYPE_
             * constants below, and any other value is passed to the adapter as-is, including 0
             * when dataType is unset.
             */
            public int getItemType() {
                return getDataType();
            }

            public double processLogicType;

            public double getProcessLogicType(){
                return processLogicType;
            }

            public void setProcessLogicType(double processLogicType){
                this.processLogicType=processLogicType;
            }

            /**
             * These are compile-time constants, the only kind of static field an inner class may
             * declare before Java 16.
             */
            public static final int TYPE_TXT=1;
            public static final int TYPE_IMG=2;
            public static final int TYPE_TXTWITHIMG=3;
        }
    }
}
