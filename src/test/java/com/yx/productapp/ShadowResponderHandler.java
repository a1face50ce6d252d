/*
 * Shadows loopj's internal ResponderHandler so each request's response handler is held strongly
 * and is tracked from construction until its finish message. ScreenTest reads the shared open set
 * to decide when every answer has been handled.
 */
package com.yx.productapp;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * loopj 1.4.4 hands an answer to the main looper through a Handler that holds the response handler only weakly. On a
 * device the looper takes the message at once; a paused test looper keeps it queued, and a GC in between would drop the
 * answer. Held strongly here (applied to every test in robolectric.properties). Each request's handler is kept in
 * {@link #open} until its finish message has run, so that ScreenTest.waitFor can wait for every answer in flight.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {
	/**
	 * Written from worker and main threads, so it is synchronized; identity-based, so handlers
	 * that compare equal are still tracked one by one.
	 */
	static final Set<AsyncHttpResponseHandler> open = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

	/**
	 * The strong reference that keeps the handler alive while its messages wait in the looper.
	 */
	private AsyncHttpResponseHandler responder;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler responder) {
		this.responder = responder;
		open.add(responder);
	}

	@Implementation
	protected void handleMessage(Message msg) throws ReflectiveOperationException {
		// Calls the response handler's own handleMessage through reflection, so messages are
		// processed as loopj does.
		Method handle = AsyncHttpResponseHandler.class.getDeclaredMethod("handleMessage", Message.class);
		handle.setAccessible(true);
		// AsyncHttpResponseHandler.FINISH_MESSAGE, the last message of every request
		if (msg.what == 3) open.remove(responder);
		handle.invoke(responder, msg);
	}
}
