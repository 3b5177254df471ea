package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports of users (FuncTag 51090101, stored by DynamicRoutes.report): what a test reads back of
 * them. A report is {reportId, userId (who reports), toUserId, reportTag (1 a user, 3 a post),
 * reportType (the reason), roomId, newsId, reason, time}.
 */
public final class ReportRoutes {
    private ReportRoutes() {
    }

    /** The reports made about toUserId, oldest first. */
    public static List<JsonObject> reportsAbout(Store store, long toUserId) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonObject o : store.table("reports")) {
                if (o.get("toUserId").getAsLong() == toUserId) found.add(o);
            }
        }
        return found;
    }
}
