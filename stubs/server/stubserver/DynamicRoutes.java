// Stand-in for the app's servers: posts (news) of the live hall, their likes, comments and topics.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class DynamicRoutes {

    /** TagCode for a post or comment that does not exist (any more). */
    static final long NEWS_NOT_FOUND = 6070005L;
    /** TagCode for deleting a post or comment of another user. */
    static final long NOT_OWNER = 6070007L;

    private DynamicRoutes() {
    }

    static void register(StubServer s) {
        seed(s.store());
        // ApiUrls.orderNewsUrl (BatchQueryTask): one user's posts
        s.func(20006004, DynamicRoutes::userNews);
        // ApiUrls.newsInfoUrl (NewsInfoTask): one post
        s.func(20006012, DynamicRoutes::newsInfo);
        // ApiUrls.newsPagedListUrl (RoomIdentityTask): a page of a post's comments
        s.func(20006007, DynamicRoutes::comments);
        // ApiUrls.newsOperateUrl (UserIdTask) likes a post, newsShareUrl (UserIdContextTask) takes the like back
        s.func(20006026, r -> praise(r, true));
        s.func(20006027, r -> praise(r, false));
        // ApiUrls.newsReportUrl (UserLongTask): the author deletes a post
        s.func(20006003, DynamicRoutes::deleteNews);
        // ApiUrls.commentDetailUrl (UserIdUrlTask): the post's author or the comment's author deletes it
        s.func(20006006, DynamicRoutes::deleteComment);
        // ApiUrls.topicNewsUrl (TypedLongPageTask): a topic and its posts
        s.func(20006023, DynamicRoutes::topicNews);
        // ApiUrls.newsStatusUrl (KeywordTask): the state of each of the comma-separated newsIds
        s.func(20006025, DynamicRoutes::newsStates);
        // request.ApiUrls.buildReportUrl (SubmitTask): a signed-in user reports a user (and the post or room it is about)
        s.func(51090101, DynamicRoutes::report);
        // ApiUrls.newsCommentListUrl (RangeQueryTask, DynamicLikesActivity): who liked a post, newest like first
        s.func(20000408, DynamicRoutes::likers);
    }

    /** A few posts (videos and a picture post) by the seeded anchors, a comment and a topic, once. */
    static void seed(Store store) {
        if (!store.table("news").isEmpty()) return;
        long t = 1700000000000L;
        store.table("topics").add(topic(501, "Sunday dance", "Show your moves", 1200));
        store.table("news").add(video(9001, 20001, "First dance of the day", t + 3000, 501, "Sunday dance"));
        store.table("news").add(video(9002, 20001, "Rehearsal", t + 2000, 0, null));
        store.table("news").add(picture(9003, 20001, "Backstage", t + 1000));
        JsonObject guitar = video(9004, 20002, "Guitar evening", t + 2500, 501, "Sunday dance");
        guitar.getAsJsonArray("praisers").add(10002);
        store.table("news").add(guitar);
        JsonObject c = new JsonObject();
        c.addProperty("commentId", 7001);
        c.addProperty("newsId", 9001);
        c.addProperty("userId", 10002);
        c.addProperty("content", "Lovely!");
        c.addProperty("commentTime", t + 5000);
        store.table("newsComments").add(c);
    }

    static JsonObject topic(long id, String name, String intro, int visits) {
        JsonObject o = new JsonObject();
        o.addProperty("topicId", id);
        o.addProperty("topic", name);
        o.addProperty("introduction", intro);
        o.addProperty("imageUrl", "topic/" + id + ".png");
        o.addProperty("visitCount", visits);
        return o;
    }

    /** A post's state once it passed review (0, which the app shows as 审核中, waits for review). */
    static final int APPROVED = 1;

    static JsonObject post(long id, long userId, String content, long time, long topicId, String topic) {
        JsonObject o = new JsonObject();
        o.addProperty("newsId", id);
        o.addProperty("state", APPROVED);
        o.addProperty("userId", userId);
        o.addProperty("content", content);
        o.addProperty("publishedTime", time);
        o.addProperty("topicId", topicId);
        if (topic != null) o.addProperty("topic", topic);
        o.add("praisers", new JsonArray());
        return o;
    }

    static JsonObject video(long id, long userId, String content, long time, long topicId, String topic) {
        JsonObject o = post(id, userId, content, time, topicId, topic);
        JsonObject m = new JsonObject();
        m.addProperty("mediaUrl", "video/" + id + ".mp4");
        m.addProperty("imageUrl", "video/" + id + ".png");
        m.addProperty("imageUrl_300", "video/" + id + ".png");
        m.addProperty("imageUrl_720", "video/" + id + ".png");
        m.addProperty("mediaWidth", 720);
        m.addProperty("mediaHeight", 1280);
        m.addProperty("mediaDur", 15);
        o.add("mediaSource", m);
        return o;
    }

    static JsonObject picture(long id, long userId, String content, long time) {
        JsonObject o = post(id, userId, content, time, 0, null);
        JsonArray pics = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("imageUrl_400", "news/" + id + ".png");
        p.addProperty("imageUrl_720", "news/" + id + ".png");
        p.addProperty("width", 400);
        p.addProperty("height", 300);
        pics.add(p);
        o.add("picArray", pics);
        return o;
    }

    /** The signed-in user, or 0 for a visitor (reading needs no login). */
    static long viewer(StubServer.Req r) {
        try {
            return r.user();
        } catch (ApiError e) {
            return 0;
        }
    }

    static JsonObject news(StubServer.Req r, long newsId) {
        JsonObject n = r.store.find("news", "newsId", newsId);
        if (n == null) throw new ApiError(NEWS_NOT_FOUND, "no post " + newsId);
        return n;
    }

    /** A post as the app reads it: author fields, like count, the viewer's like and follow, comment count. */
    static JsonObject out(StubServer.Req r, JsonObject n, long viewer) {
        JsonObject o = n.deepCopy();
        o.remove("praisers");
        long author = n.get("userId").getAsLong();
        JsonObject user = r.store.find("users", "userId", author);
        if (user != null) {
            o.addProperty("nickname", user.get("nickname").getAsString());
            o.addProperty("gender", user.get("gender").getAsInt());
            if (user.has("portrait")) o.addProperty("portrait_path_128", user.get("portrait").getAsString());
        }
        JsonArray praisers = n.getAsJsonArray("praisers");
        JsonArray praiseUsers = new JsonArray();
        boolean praised = false;
        for (JsonElement e : praisers) {
            long id = e.getAsLong();
            praised |= id == viewer;
            JsonObject pu = new JsonObject();
            pu.addProperty("userId", id);
            JsonObject u = r.store.find("users", "userId", id);
            if (u != null) {
                pu.addProperty("gender", u.get("gender").getAsInt());
                if (u.has("portrait")) pu.addProperty("portrait", r.imgPrefix() + u.get("portrait").getAsString());
            }
            praiseUsers.add(pu);
        }
        o.addProperty("newsPraiseCount", praisers.size());
        o.addProperty("isPraise", praised ? 1 : 0);
        o.add("praiseUserList", praiseUsers);
        o.addProperty("commentCount", commentsOf(r, n.get("newsId").getAsLong()).size());
        o.addProperty("isFollowed", follows(r, viewer, author) ? 1 : 0);
        return o;
    }

    static boolean follows(StubServer.Req r, long viewer, long userId) {
        if (viewer == 0) return false;
        for (JsonObject f : r.store.table("follows")) {
            if (f.has("userId") && f.has("followedId") && f.get("userId").getAsLong() == viewer
                    && f.get("followedId").getAsLong() == userId) return true;
        }
        return false;
    }

    static List<JsonObject> commentsOf(StubServer.Req r, long newsId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : r.store.table("newsComments")) {
            if (c.get("newsId").getAsLong() == newsId) list.add(c);
        }
        list.sort(Comparator.comparingLong((JsonObject c) -> -c.get("commentTime").getAsLong()));
        return list;
    }

    static void prefixes(StubServer.Req r, JsonObject o) {
        o.addProperty("pathPrefix", r.imgPrefix());
        o.addProperty("mediaPathPrefix", r.imgPrefix());
        o.addProperty("videoPathPrefix", r.imgPrefix());
    }

    static JsonArray page(StubServer.Req r, List<JsonObject> posts, long viewer) {
        int start = (int) Math.max(0, r.lng("start", 0));
        int offset = (int) Math.max(0, r.lng("offset", 20));
        JsonArray out = new JsonArray();
        for (int i = start; i < posts.size() && i < start + offset; i++) out.add(out(r, posts.get(i), viewer));
        return out;
    }

    static List<JsonObject> newestFirst(List<JsonObject> posts) {
        posts.sort(Comparator.comparingLong((JsonObject n) -> -n.get("publishedTime").getAsLong()));
        return posts;
    }

    /** One user's posts (orderId), newest first, paged by start/offset, with the user's name card fields. */
    static JsonElement userNews(StubServer.Req r) {
        long userId = r.needLong("orderId");
        long viewer = viewer(r);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject n : r.store.table("news")) {
            if (n.get("userId").getAsLong() == userId) posts.add(n);
        }
        JsonObject o = new JsonObject();
        o.add("newsList", page(r, newestFirst(posts), viewer));
        o.addProperty("countTotal", posts.size());
        JsonObject user = r.store.find("users", "userId", userId);
        if (user != null) {
            o.addProperty("nickname", user.get("nickname").getAsString());
            o.addProperty("gender", user.get("gender").getAsInt());
            if (user.has("portrait")) o.addProperty("portrait_path_128", user.get("portrait").getAsString());
        }
        o.addProperty("isFollowed", follows(r, viewer, userId) ? 1 : 0);
        prefixes(r, o);
        return o;
    }

    static JsonElement newsInfo(StubServer.Req r) {
        JsonObject o = out(r, news(r, r.needLong("newsId")), viewer(r));
        prefixes(r, o);
        return o;
    }

    /** Comments of a post, newest first, paged by start/offset; each with its author's name and portrait. */
    static JsonElement comments(StubServer.Req r) {
        long newsId = r.needLong("newsId");
        news(r, newsId);
        List<JsonObject> all = commentsOf(r, newsId);
        int start = (int) Math.max(0, r.lng("start", 0));
        int offset = (int) Math.max(0, r.lng("offset", 20));
        JsonArray list = new JsonArray();
        for (int i = start; i < all.size() && i < start + offset; i++) {
            JsonObject c = all.get(i).deepCopy();
            JsonObject u = r.store.find("users", "userId", c.get("userId").getAsLong());
            if (u != null) {
                c.addProperty("nickName", u.get("nickname").getAsString());
                if (u.has("portrait")) c.addProperty("portrait_path", u.get("portrait").getAsString());
            }
            list.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("commentList", list);
        o.addProperty("pathPrefix", r.imgPrefix());
        return o;
    }

    /** The signed-in user likes (or stops liking) a post; liking twice counts once. */
    static JsonElement praise(StubServer.Req r, boolean on) {
        long user = r.user();
        JsonObject n = news(r, r.needLong("newsId"));
        JsonArray praisers = n.getAsJsonArray("praisers");
        JsonArray next = new JsonArray();
        for (JsonElement e : praisers) {
            if (e.getAsLong() != user) next.add(e);
        }
        if (on) next.add(user);
        n.add("praisers", next);
        JsonObject o = new JsonObject();
        o.addProperty("newsPraiseCount", next.size());
        return o;
    }

    static JsonElement deleteNews(StubServer.Req r) {
        long user = r.user();
        JsonObject n = news(r, r.needLong("newsId"));
        if (n.get("userId").getAsLong() != user) throw new ApiError(NOT_OWNER, "not your post");
        r.store.table("news").remove(n);
        r.store.table("newsComments").removeIf(c -> c.get("newsId").getAsLong() == n.get("newsId").getAsLong());
        return new JsonObject();
    }

    static JsonElement deleteComment(StubServer.Req r) {
        long user = r.user();
        JsonObject c = r.store.find("newsComments", "commentId", r.needLong("commentId"));
        if (c == null) throw new ApiError(NEWS_NOT_FOUND, "no comment");
        JsonObject n = r.store.find("news", "newsId", c.get("newsId").getAsLong());
        boolean mayDelete = c.get("userId").getAsLong() == user || (n != null && n.get("userId").getAsLong() == user);
        if (!mayDelete) throw new ApiError(NOT_OWNER, "not your comment");
        r.store.table("newsComments").remove(c);
        return new JsonObject();
    }

    /** A topic (name, introduction, picture, visits) and its posts: sortType 0 most liked first, 1 newest first. */
    static JsonElement topicNews(StubServer.Req r) {
        long topicId = r.needLong("topicId");
        JsonObject topic = r.store.find("topics", "topicId", topicId);
        if (topic == null) throw new ApiError(NEWS_NOT_FOUND, "no topic " + topicId);
        long viewer = viewer(r);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject n : r.store.table("news")) {
            if (n.get("topicId").getAsLong() == topicId) posts.add(n);
        }
        newestFirst(posts);
        if (r.lng("sortType", 0) == 0) {
            posts.sort(Comparator.comparingInt((JsonObject n) -> -n.getAsJsonArray("praisers").size()));
        }
        JsonObject o = new JsonObject();
        o.add("newsList", page(r, posts, viewer));
        o.addProperty("countTotal", posts.size());
        o.addProperty("topic", topic.get("topic").getAsString());
        o.addProperty("introduction", topic.get("introduction").getAsString());
        o.addProperty("imageUrl", topic.get("imageUrl").getAsString());
        o.addProperty("visitCount", topic.get("visitCount").getAsInt());
        prefixes(r, o);
        return o;
    }

    /** The users who liked a post (newsId), the latest like first, as LiveRoutes' paged user nodes. */
    static JsonElement likers(StubServer.Req r) {
        JsonArray praisers = news(r, r.needLong("newsId")).getAsJsonArray("praisers");
        List<Long> ids = new ArrayList<>();
        for (int i = praisers.size() - 1; i >= 0; i--) ids.add(praisers.get(i).getAsLong());
        return LiveRoutes.users(r, ids);
    }

    /** The state (APPROVED, or 0 under review) of each post named in newsIds; unknown ids are left out. */
    static JsonElement newsStates(StubServer.Req r) {
        JsonArray states = new JsonArray();
        String ids = r.str("newsIds");
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject n = r.store.find("news", "newsId", Long.parseLong(id.trim()));
                if (n == null) continue;
                JsonObject st = new JsonObject();
                st.addProperty("newsId", n.get("newsId").getAsLong());
                st.addProperty("state", n.has("state") ? n.get("state").getAsInt() : 0);
                states.add(st);
            }
        }
        JsonObject o = new JsonObject();
        o.add("stateArray", states);
        return o;
    }

    /** Keeps a report of toUserId (reportTag: what is reported, 3 a post; reportType: the reason) by the signed-in user. */
    static JsonElement report(StubServer.Req r) {
        long user = r.user();
        long toUserId = r.needLong("toUserId");
        if (r.store.find("users", "userId", toUserId) == null) throw new ApiError(Store.PARAM_ERROR, "no user " + toUserId);
        JsonObject rep = new JsonObject();
        rep.addProperty("reportId", r.store.nextId());
        rep.addProperty("userId", user);
        rep.addProperty("toUserId", toUserId);
        rep.addProperty("reportTag", r.lng("reportTag", 0));
        rep.addProperty("reportType", r.lng("reportType", 0));
        rep.addProperty("newsId", r.lng("newsId", 0));
        rep.addProperty("roomId", r.lng("roomId", 0));
        if (r.has("reason")) rep.addProperty("reason", r.str("reason"));
        rep.addProperty("time", r.now);
        r.store.table("reports").add(rep);
        return new JsonObject();
    }
}
