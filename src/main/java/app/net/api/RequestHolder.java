/*
 * Holds a list of ServerTasks alongside a separate lock object that callers can synchronize on.
 * clearRequests returns without changing the list.
 */
package app.net.api;

import app.core.task.ServerTask;

import java.util.ArrayList;

public class RequestHolder {
    public ArrayList<ServerTask> requests;
    public Object lock;

    public RequestHolder() {
        this.requests = new ArrayList();
        this.lock = new Object();
    }

    public void clearRequests() {
        if (this.requests == null) {
            return;
        }
    }
}
