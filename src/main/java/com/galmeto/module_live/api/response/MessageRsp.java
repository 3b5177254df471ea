/*
 * Describes a list of messages: MessageRsp carries a DataEntity with a total count and the message
 * list, and each MessageListEntity is one entry. Both nested classes are inner rather than static,
 * so an entry can only be created through an instance of its enclosing class. Each entry reports
 * dataType as its item type, for a list adapter that shows several item types. TYPE_TXT, TYPE_IMG
 * and TYPE_TXTWITHIMG hold the expected values 1, 2 and 3.
 */
package com.galmeto.module_live.api.response;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galmeto.commonservice.base.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MessageRsp extends BaseResponse {
    public DataEntity data;

    @Keep
    public class DataEntity {
        public int total;
        /**
         * Starts empty, so a freshly built DataEntity yields no items rather than null. total is a
         * separate field and is not derived from this list's size.
         */
        public List<MessageListEntity> messageList = new ArrayList<>();

        @Keep
        public class MessageListEntity implements MultiItemEntity {
            public static final int TYPE_TXT = 1;
            public static final int TYPE_IMG = 2;
            public static final int TYPE_TXTWITHIMG = 3;

            public int id;  //消息id
            public String title;  //标题
            public String describe;  //描述
            public String img; // 图片地址
            /**
             * type, processLogicType and mode are doubles, unlike dataType, so a whole-number code
             * stored here reads back as, for example, 2.0.
             */
            public double type;  // 类型

            public double processLogicType; //处理逻辑类型
            public double mode; //前端分辨页面的类型
            public int dataType; // 分辨前端页面的类型 int [1:文本,2:图片,3:图文]
            public String url; //链接
            public String route; //路由
            public long lastReadTime; //最后阅读时间
            public long msgtime; //时间戳
            public int isnew; // 是否显示小红点
            public String nickname;
            /**
             * Starts empty; setJumpList stores the given list reference as is, including null.
             */
            public List<String> jumpList = new ArrayList<>();

            public int getDataType() {
                return dataType;
            }

            public String getDescribe() {
                return describe;
            }

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public int getIsnew() {
                return isnew;
            }

            /**
             * Returns dataType unchanged: a message with dataType 3 has item type 3, equal to
             * TYPE_TXTWITHIMG. A value outside 1 to 3, including the default 0, matches none of
             * the three constants.
             */
            @Override
            public int getItemType() {
                return getDataType();
            }

            public List<String> getJumpList() {
                return jumpList;
            }

            public long getLastReadTime() {
                return lastReadTime;
            }

            public double getMode() {
                return mode;
            }

            public long getMsgtime() {
                return msgtime;
            }

            public String getNickname() {
                return nickname;
            }

            public double getProcessLogicType() {
                return processLogicType;
            }

            public String getRoute() {
                return route;
            }

            public String getTitle() {
                return title;
            }

            public double getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public void setDataType(int dataType) {
                this.dataType = dataType;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setIsnew(int isnew) {
                this.isnew = isnew;
            }

            public void setJumpList(List<String> jumpList) {
                this.jumpList = jumpList;
            }

            public void setLastReadTime(long lastReadTime) {
                this.lastReadTime = lastReadTime;
            }

            public void setMode(double mode) {
                this.mode = mode;
            }

            public void setMsgtime(long msgtime) {
                this.msgtime = msgtime;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setProcessLogicType(double processLogicType) {
                this.processLogicType = processLogicType;
            }

            public void setRoute(String route) {
                this.route = route;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(double type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
