/*
 * Integration tests that drive the SOAP endpoint of a locally running server by posting hand-built
 * envelopes over HTTP. post builds and sends one request, and call and fault wrap it for the admin
 * login and assert the expected status. value and idOf pull element text out of the reply by plain
 * string matching rather than an XML parser. Each test creates its own named records and reads
 * their ids back from list operations. It then checks that modify and delete change the links
 * reported by the id-lookup operations.
 */
package security.ejb.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Calls the SOAP web service of the running server as user admin.
 */
public class SecurityManagerEndpointIT {

    private static final String URL = "http://localhost:8080/security/SecurityManager";

    /**
     * Basic scheme: the Base64 form of login:password, sent by every call and fault.
     */
    private static final String AUTHORIZATION = "Basic "
            + Base64.getEncoder().encodeToString("admin:admin.1234".getBytes());

    /** Posts one operation; each argument is null (left out), a String or a String[] (repeated). */
    public static HttpResponse<String> post(String authorization, String operation, Object... args) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            // A String[] becomes one element per value, anything else one element. For args ("n",
            // null, new String[] {"a", "b"}) the body is
            // <arg0>n</arg0><arg2>a</arg2><arg2>b</arg2>: each index keeps its place even when a
            // null is left out.
            Object[] values = args[i] instanceof String[] ? (Object[]) args[i] : new Object[] {args[i]};
            for (Object value : values) {
                if (value != null) {
                    // Values go in without XML escaping, so they must hold no markup characters.
                    body.append("<arg" + i + ">" + value + "</arg" + i + ">");
                }
            }
        }
        String envelope = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:c=\"http://client.ejb.security/\"><s:Body><c:" + operation + ">" + body
                + "</c:" + operation + "></s:Body></s:Envelope>";
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(URL))
                .header("Content-Type", "text/xml").POST(HttpRequest.BodyPublishers.ofString(envelope));
        // A null authorization sends no header, which the errors test uses to expect 401.
        if (authorization != null) {
            request.header("Authorization", authorization);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    public static String call(String operation, Object... args) throws Exception {
        HttpResponse<String> response = post(AUTHORIZATION, operation, args);
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }

    static String fault(String operation, Object... args) throws Exception {
        HttpResponse<String> response = post(AUTHORIZATION, operation, args);
        // A SOAP fault comes back with status 500, and its faultstring holds the message the tests
        // compare.
        assertEquals(500, response.statusCode(), response.body());
        return value(response.body(), "faultstring");
    }

    public static String value(String xml, String tag) {
        // Matches only elements that hold plain text and returns the first one. An absent element
        // gives null, which the tests use to assert that an id list is empty.
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /** The id of the listed bean whose element tag holds the given text. */
    public static String idOf(String list, String tag, String text) {
        // Splitting on <return> leaves one listed bean in each chunk after the first. The first
        // bean whose element text matches exactly wins, and no match gives null.
        for (String bean : list.split("<return>")) {
            if (bean.contains("<" + tag + ">" + text + "</" + tag + ">")) {
                return value(bean, "id");
            }
        }
        return null;
    }

    static String roleId(String name) throws Exception {
        return value(call("getRoleIdByName", name), "return");
    }

    @Test
    public void roles() throws Exception {
        call("createRole", "ws-role", "first");
        assertTrue(call("getRoles").contains("<name>ws-role</name>"));
        String id = roleId("ws-role");
        assertEquals("first", value(call("getRoleById", id), "description"));
        call("modifyRole", id, "ws-role2", "second");
        assertEquals("ws-role2", value(call("getRoleById", id), "name"));
        call("deleteRole", id);
        assertFalse(call("getRoles").contains(id));
    }

    @Test
    public void groups() throws Exception {
        call("createRole", "ws-group-role", null);
        String roleId = roleId("ws-group-role");
        // createUser arguments are positional: login, address, city, company, email, firstName,
        // lastName, phone, state, zip, password, active, role ids, group ids.
        call("createUser", "ws-group-user", null, null, null, null, "First", null, null, null, null, "pw", "true");
        String userId = idOf(call("getUsers"), "login", "ws-group-user");

        call("createGroup", "ws-group", "a group", new String[] {roleId}, new String[] {userId});
        String groupId = idOf(call("getGroups"), "name", "ws-group");
        assertEquals(roleId, value(call("getRoleIdsByGroup", groupId), "return"));
        assertEquals(groupId, value(call("getGroupIdsByUser", userId), "return"));

        // The role list is left out here, and the assertion below expects the group to have lost
        // its role.
        call("modifyGroup", groupId, "ws-group2", "changed", null, new String[] {userId});
        assertEquals("ws-group2", value(call("getGroupById", groupId), "name"));
        assertEquals(null, value(call("getRoleIdsByGroup", groupId), "return"));
        call("deleteGroup", groupId);
        // Deleting the group removes its link to the user.
        assertEquals(null, value(call("getGroupIdsByUser", userId), "return"));
    }

    @Test
    public void users() throws Exception {
        call("createRole", "ws-user-role", null);
        String roleId = roleId("ws-user-role");
        call("createGroup", "ws-user-group", null);
        String groupId = idOf(call("getGroups"), "name", "ws-user-group");

        call("createUser", "ws-user", "1 Main St", "Town", "Acme", "u@example.org", "First", "Last",
                "555", "ST", "12345", "pw", "true", new String[] {roleId}, new String[] {groupId});
        String userId = idOf(call("getUsers"), "login", "ws-user");
        assertEquals(roleId, value(call("getRoleIdsByUser", userId), "return"));
        assertEquals(userId, value(call("getUserIdsByGroup", groupId), "return"));

        // The password is left out here, and the check below expects the stored one to remain.
        call("modifyUser", userId, "ws-user", null, "City", null, null, "First", "Last", null, null, null,
                null, "false", new String[] {roleId}, null);
        String user = call("getUserById", userId);
        assertEquals("City", value(user, "city"));
        assertEquals("pw", value(user, "password"));
        assertEquals("false", value(user, "active"));

        call("deleteRole", roleId);
        // Deleting a role also removes its link from the user.
        assertEquals(null, value(call("getRoleIdsByUser", userId), "return"));
        call("deleteUser", userId);
        assertEquals(null, idOf(call("getUsers"), "login", "ws-user"));
        assertEquals(null, value(call("getUserIdsByGroup", groupId), "return"));
    }

    @Test
    public void endpointVersion() throws Exception {
        assertEquals("1.0", value(call("getEndpointVersion"), "return"));
    }

    @Test
    public void errors() throws Exception {
        call("createRole", "ws-duplicate", null);
        assertEquals("A role with name 'ws-duplicate' already exists.", fault("createRole", "ws-duplicate", null));
        assertEquals("The parameter 'name' is required.", fault("createGroup"));
        assertEquals("The parameter 'firstName' is required.", fault("createUser", "ws-no-name"));
        // A request without credentials gets 401.
        assertEquals(401, post(null, "getRoles").statusCode());
    }
}
