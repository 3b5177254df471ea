/*
 * Response with a pathPrefix and a list of users who are compared by userId.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ConsignorUserList extends BaseResponse {

    public String pathPrefix;
    public List<UserList> list;

    @Keep
    public static class UserList {
        public String portrait;
        public String nickname;
        public int gender;
        public long userId;

        /**
         * Builds a probe that holds only userId, which is enough for equals-based lookups such as
         * list.indexOf.
         */
        public UserList(long userId) {
            this.userId = userId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UserList userList = (UserList) o;
            return userId == userList.userId;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int the same way Long.hashCode does; for example, userId
            // 1 hashes to 1.
            return (int) (userId ^ (userId >>> 32));
        }
    }
}
