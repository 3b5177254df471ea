/*
 * Data holder for a message list: a total, a path prefix and the message entries. Both classes are
 * marked @Keep so code shrinking keeps them and their members under their declared names.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UserMessageListBean {

    public long total;
    public String pathPrefix;
    public List<MessageListBean> messageList;

    @Keep
    public static class MessageListBean {

        public int msgType;
        public String title;
        public String message;
        public int from;
        public long to;
        public long msgtime;
        public String nickname;
        public long count;

        public MessageListBean() {
        }

        /**
         * Builds an entry that carries only a type, which is enough to match an existing entry
         * through equals.
         */
        public MessageListBean(int msgType) {
            this.msgType = msgType;
        }

        /**
         * Two entries are equal when msgType matches, whatever their text, sender, time or count;
         * hashCode returns msgType itself to stay consistent with that.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MessageListBean that = (MessageListBean) o;
            return msgType == that.msgType;
        }

        @Override
        public int hashCode() {
            return msgType;
        }
    }
}
