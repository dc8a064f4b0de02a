/*
 * Integration tests that look up the remote EJB of a local WildFly server through JNDI and call it
 * as a Java client would. lookup opens a new naming context for each login, so each proxy acts
 * with the credentials it was made with. The tests use an admin proxy and a reader proxy. They
 * show that getUserByLogin creates an unknown user, and that it keeps the user's role and group
 * names only when the admin calls it.
 */
package security.ejb.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Collections;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

import security.ejb.client.SecurityManagerRemote;
import security.ejb.client.User;

/**
 * Calls the remote EJB of the running server as another program would.
 */
public class SecurityManagerRemoteIT {

    static SecurityManagerRemote lookup() throws Exception {
        return lookup("admin", "admin.1234");
    }

    static SecurityManagerRemote lookup(String principal, String credentials) throws Exception {
        Properties env = new Properties();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "org.wildfly.naming.client.WildFlyInitialContextFactory");
        // remote+http reaches EJB remoting through the HTTP port 8080.
        env.put(Context.PROVIDER_URL, "remote+http://localhost:8080");
        env.put(Context.SECURITY_PRINCIPAL, principal);
        env.put(Context.SECURITY_CREDENTIALS, credentials);
        // The name has the form ejb:<app>/<module>/<bean>!<interface>, with an empty app name
        // here.
        return (SecurityManagerRemote) new InitialContext(env)
                .lookup("ejb:/security/SecurityManager!security.ejb.client.SecurityManagerRemote");
    }

    @Test
    public void getRoleByName() throws Exception {
        SecurityManagerRemote remote = lookup();
        remote.createRole("ejb-role", "a role");
        assertEquals("a role", remote.getRoleByName("ejb-role").getDescription());
        // An unknown name gives null, not an exception.
        assertNull(remote.getRoleByName("ejb-unknown"));
    }

    /** An unknown login that names a new role and a new group, each named after it. */
    static User unknownLogin(SecurityManagerRemote remote, String login) throws Exception {
        remote.createRole(login + "-role", null);
        remote.createGroup(login + "-group", null, null, null);
        User user = new User();
        user.setLogin(login);
        user.setFirstName("First");
        // These are names, not ids: getUserByLogin resolves them, as the test below checks by
        // comparing with getRoleIdByName.
        user.setRoles(Collections.singleton(login + "-role"));
        user.setGroups(Collections.singleton(login + "-group"));
        return user;
    }

    @Test
    public void getUserByLoginCreatesAnUnknownLogin() throws Exception {
        SecurityManagerRemote remote = lookup();
        User user = unknownLogin(remote, "ejb-user");

        User created = remote.getUserByLogin(user);
        assertEquals("ejb-user", created.getLogin());
        assertEquals(Collections.singleton(remote.getRoleIdByName("ejb-user-role")),
                remote.getRoleIdsByUser(created.getId()));
        assertEquals(1, remote.getGroupIdsByUser(created.getId()).size());
        // A second call with the same login returns the user created by the first call rather than
        // a new one.
        assertEquals(created.getId(), remote.getUserByLogin(user).getId());
    }

    @Test
    public void getUserByLoginTakesNoRolesOrGroupsFromANonAdministrator() throws Exception {
        SecurityManagerRemote remote = lookup();
        User user = unknownLogin(remote, "ejb-reader");

        // The same request made through the reader's proxy still creates the user, but without the
        // named role and group.
        User created = lookup("reader", "reader.1234").getUserByLogin(user);
        assertEquals("ejb-reader", created.getLogin());
        assertEquals(0, remote.getRoleIdsByUser(created.getId()).size());
        assertEquals(0, remote.getGroupIdsByUser(created.getId()).size());
    }
}
