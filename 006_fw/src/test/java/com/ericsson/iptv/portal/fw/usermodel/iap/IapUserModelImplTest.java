/*
 * Checks that IapUserModelImpl answers its lookups and validations from two injected remote
 * services, replaced here by a dynamic proxy and an anonymous stub whose replies depend only on
 * the id passed in. Both services are set before any query. The assertions then pair ids the stubs
 * know with ids they map to null or to mismatching subscribers.
 */
package com.ericsson.iptv.portal.fw.usermodel.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.ericsson.iptv.iap.accountidentity.AccountIdentityRemote;
import com.ericsson.iptv.iap.subscriber.CompleteEquipmentDto;
import com.ericsson.iptv.iap.subscriber.CompleteSubscriberDto;
import com.ericsson.iptv.iap.subscriber.CompleteUserDto;
import com.ericsson.iptv.iap.subscriber.EquipmentDto;
import com.ericsson.iptv.iap.subscriber.SubscriberDataRetrieverRemote;
import com.ericsson.iptv.iap.subscriber.SubscriberDto;
import com.ericsson.iptv.iap.subscriber.UserDto;
import com.ericsson.iptv.iap.subscriber.UserRole;
import com.ericsson.iptv.portal.fw.usermodel.UserType;

public class IapUserModelImplTest {

	/**
	 * Subscriber s1, built with false as second argument; returned for device d1 and for every
	 * user id starting with u, so device and user checks against s1 succeed.
	 */
	static final SubscriberDto SUB = new SubscriberDto("s1", false);

	@Test
	public void validatesAgainstTheRemoteServices() {
		IapUserModelImpl model = new IapUserModelImpl();
		// The proxy answers every interface call alike: "s1" when the first argument is "alice",
		// otherwise null, so bob gets no subscriber.
		model.setAccountIdentity((AccountIdentityRemote) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AccountIdentityRemote.class }, (p, m, a) -> "alice".equals(a[0]) ? "s1" : null));
		model.setSubscriberDataRetriever(new SubscriberDataRetrieverRemote() {
			public EquipmentDto getEquipmentByMacAddress(String macAddress) {
				return "00:11".equals(macAddress) ? new EquipmentDto("d1") : null;
			}

			public CompleteEquipmentDto getCompleteEquipment(String deviceId) {
				return "d1".equals(deviceId) ? new CompleteEquipmentDto(SUB) : null;
			}

			public CompleteUserDto getCompleteUser(String userId) {
				// Any id starting with u yields a user tied to SUB; only u1 gets superUser, so u2
				// maps to LIMITED.
				return userId.startsWith("u") ? new CompleteUserDto(new UserDto("u1".equals(userId) ? UserRole.superUser : UserRole.limitedUser), SUB) : null;
			}

			public CompleteSubscriberDto getCompleteSubscriber(String subscriberId) {
				// The second argument is true only for s2, which validateSubscriber is expected to
				// reject; x yields null and is rejected too.
				return subscriberId.startsWith("s") ? new CompleteSubscriberDto(new SubscriberDto(subscriberId, subscriberId.equals("s2"))) : null;
			}
		});
		assertEquals("s1", model.getSubscriberFromAuthentication("alice"));
		assertNull(model.getSubscriberFromAuthentication("bob"));
		assertEquals("d1", model.getDeviceFromMacAddress("00:11"));
		assertEquals("s1", model.getSubscriberFromDevice("d1"));
		assertTrue(model.validateSubscriber("s1"));
		assertFalse(model.validateSubscriber("s2"));
		assertFalse(model.validateSubscriber("x"));
		assertTrue(model.validateDevice("d1", "s1"));
		// d1 belongs to s1, so pairing it with s3 fails; d9 has no equipment record at all.
		assertFalse(model.validateDevice("d1", "s3"));
		assertFalse(model.validateDevice("d9", "s1"));
		assertTrue(model.validateUser("u2", "s1"));
		assertFalse(model.validateUser("x", "s1"));
		assertEquals(UserType.SUPER, model.getUserType("u1"));
		assertEquals(UserType.LIMITED, model.getUserType("u2"));
		// The stub's startsWith would throw if getCompleteUser were reached with this null id.
		assertNull(model.getUserType(null));
	}
}
