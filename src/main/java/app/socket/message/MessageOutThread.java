/*
 * Sends each outgoing message through its MessageSender on the calling thread.
 */
package app.socket.message;

import android.content.Context;

import app.util3.DebugLogger;

/**
 * 消息处理线程
 * 
 */
public class MessageOutThread extends MessageThread {

	public MessageSender sender;
	public RoomListener listener;
	public Context context;

	public MessageOutThread(Context context,RoomListener listener,MessageSender sender) {

		threadName = "MessageOutThread";
		this.sender  = sender;
		this.listener = listener;
		this.context = context;
	}


	@Override
	public void doTask(String msg) {
		DebugLogger.debug(threadName,"doTask->"+msg);

		// A null message or a missing sender is dropped silently: nothing is sent or reported.
		if (msg == null || sender== null) {
			return;
		}

		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		this.sender.send(msg);
    }



}
