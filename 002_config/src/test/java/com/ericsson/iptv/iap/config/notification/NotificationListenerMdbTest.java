/*
 * Checks that onMessage calls notification() only when the message type equals the annotated type
 * and a changed package matches one of the annotated schemas.
 */
package com.ericsson.iptv.iap.config.notification;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Message;

import org.junit.Test;

import com.ericsson.iptv.iap.config.PropertySchema;
import com.ericsson.iptv.iap.config.RuntimeConfig;

public class NotificationListenerMdbTest {

	@PropertySchema(packageName = "test.skins.*")
	public static class Skin extends RuntimeConfig {
	}

	public static class SkinListener extends NotificationListenerMdb {
		int calls;

		@Override
		@NotificationSpec(type = NotificationType.SERVER, schemas = Skin.class)
		public void notification() {
			calls++;
		}
	}

	/**
	 * Every method of this Message proxy returns the map value for its first argument, so any
	 * property getter keyed by notificationType or changedPackages reads these strings.
	 */
	static Message message(String type, String changed) {
		final Map<String, String> properties = new HashMap<String, String>();
		properties.put("notificationType", type);
		properties.put("changedPackages", changed);
		return (Message) java.lang.reflect.Proxy.newProxyInstance(Message.class.getClassLoader(), new Class<?>[] { Message.class },
				(proxy, method, args) -> properties.get(args[0]));
	}

	@Test
	public void onMessageCallsTheListenerOnlyForItsTypeAndSchemas() {
		SkinListener listener = new SkinListener();
		// The list is semicolon-separated, and test.skins.dark matches test.skins.*, so one call
		// is made.
		listener.onMessage(message("SERVER", "test.other;test.skins.dark"));
		assertEquals(1, listener.calls);
		listener.onMessage(message("CLUSTER", "test.skins.dark"));
		// test.skins itself is not a child under test.skins.*, and a null list matches nothing;
		// with the CLUSTER message, none of these three count.
		listener.onMessage(message("SERVER", "test.other;test.skins"));
		listener.onMessage(message("SERVER", null));
		assertEquals(1, listener.calls);
	}
}
