/*
 * A chat message subtype that also carries the Context given at construction.
 */
package com.galmeto.kkcommon.sns.xmpp.struct;

import android.content.Context;

import app.timeline.ChatMessage;

public class ChatGifMessage extends ChatMessage {

	public Context context;

	public ChatGifMessage(Context context) {
		super();
		this.context = context;
	}

}
