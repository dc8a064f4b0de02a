/*
 * Unit tests of client-side helpers that run without a server: the maximum role set a new User
 * reports, HandlerHelper's filtering of selected beans, and EndpointVersion's lookup of a version
 * key for a class.
 */
package security.ejb.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import security.ejb.util.EndpointVersion;
import security.util.HandlerHelper;

/**
 * The library helpers, with the resources that the jar ships.
 */
public class LibraryHelpersTest {

	@Test
	public void userLoadsTheMaximumRoles() {
		assertEquals(new HashSet<String>(Arrays.asList("ADMINISTRATOR", "UNCLASSIFIED", "PROXY_USER")),
				new User().getMaximumRoles());
	}

	@Test
	public void handlerHelperKeepsTheSelectedIds() {
		Role chosen = new Role();
		chosen.setId("chosen");
		chosen.setSelected(true);
		Role other = new Role();
		other.setId("other");
		assertEquals(Collections.singleton("chosen"), HandlerHelper.getSelectedRoleIds(Arrays.asList(chosen, other)));
		// A null list yields an empty set, and getString turns null into a single space.
		assertEquals(Collections.emptySet(), HandlerHelper.getSelectedUserIds(null));
		assertEquals(" ", HandlerHelper.getString(null));
	}

	@Test
	public void endpointVersionReadsItsKey() {
		assertEquals("1.0", EndpointVersion.getEndpointVersion("securitymanager.endpoint.version", User.class));
		// An absent key gives "-1" rather than null.
		assertEquals("-1", EndpointVersion.getEndpointVersion("unknown", User.class));
	}
}
