/*
 * Base for the message handlers: dispatch runs doTask immediately on the caller's thread.
 */
package app.socket.message;

/**
 * 消息处理线程
 * 
 */
public abstract class MessageThread extends Thread {

    public String threadName = "MessageThread";

    public void prepare() {

    }


    public void dispatch(String msg) {
        this.doTask(msg);
    }

    public abstract void doTask(String msg);


}
