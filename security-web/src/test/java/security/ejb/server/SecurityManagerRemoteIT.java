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
        env.put(Context.PROVIDER_URL, "remote+http://localhost:8080");
        env.put(Context.SECURITY_PRINCIPAL, principal);
        env.put(Context.SECURITY_CREDENTIALS, credentials);
        return (SecurityManagerRemote) new InitialContext(env)
                .lookup("ejb:/security/SecurityManager!security.ejb.client.SecurityManagerRemote");
    }

    @Test
    public void getRoleByName() throws Exception {
        SecurityManagerRemote remote = lookup();
        remote.createRole("ejb-role", "a role");
        assertEquals("a role", remote.getRoleByName("ejb-role").getDescription());
        assertNull(remote.getRoleByName("ejb-unknown"));
    }

    @Test
    public void getUserByLoginCreatesAnUnknownLogin() throws Exception {
        SecurityManagerRemote remote = lookup();
        remote.createRole("ejb-user-role", null);
        remote.createGroup("ejb-user-group", null, null, null);
        User login = new User();
        login.setLogin("ejb-user");
        login.setFirstName("First");
        login.setRoles(Collections.singleton("ejb-user-role"));
        login.setGroups(Collections.singleton("ejb-user-group"));

        User created = remote.getUserByLogin(login);
        assertEquals("ejb-user", created.getLogin());
        assertEquals(Collections.singleton(remote.getRoleIdByName("ejb-user-role")),
                remote.getRoleIdsByUser(created.getId()));
        assertEquals(1, remote.getGroupIdsByUser(created.getId()).size());
        assertEquals(created.getId(), remote.getUserByLogin(login).getId());
    }

    @Test
    public void getUserByLoginTakesNoRolesOrGroupsFromANonAdministrator() throws Exception {
        SecurityManagerRemote remote = lookup();
        remote.createRole("ejb-reader-role", null);
        remote.createGroup("ejb-reader-group", null, null, null);
        User login = new User();
        login.setLogin("ejb-reader");
        login.setFirstName("Reader");
        login.setRoles(Collections.singleton("ejb-reader-role"));
        login.setGroups(Collections.singleton("ejb-reader-group"));

        User created = lookup("reader", "reader.1234").getUserByLogin(login);
        assertEquals("ejb-reader", created.getLogin());
        assertEquals(0, remote.getRoleIdsByUser(created.getId()).size());
        assertEquals(0, remote.getGroupIdsByUser(created.getId()).size());
    }
}
