package com.yx.productapp;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * loopj 1.4.4 hands an answer to the main looper through a Handler that holds the response handler only weakly. On a
 * device the looper takes the message at once; a paused test looper keeps it queued, and a GC in between would drop the
 * answer. Held strongly here (applied to every test in robolectric.properties).
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {
	private AsyncHttpResponseHandler responder;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler responder) {
		this.responder = responder;
	}

	@Implementation
	protected void handleMessage(Message msg) throws ReflectiveOperationException {
		Method handle = AsyncHttpResponseHandler.class.getDeclaredMethod("handleMessage", Message.class);
		handle.setAccessible(true);
		handle.invoke(responder, msg);
	}
}
