/*
 * Integration tests that drive the JSF admin pages for roles, groups and users through HtmlUnit,
 * logged in as admin. They check the results against the SOAP helpers of
 * SecurityManagerEndpointIT. open starts each flow with a fresh browser. click, type, clickRow and
 * checkbox then act on elements by their id within the form, or by the table row that shows a
 * given text. Records are set up through SOAP, edited through the pages, and checked both on
 * screen and through SOAP.
 */
package security.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static security.ejb.server.SecurityManagerEndpointIT.call;
import static security.ejb.server.SecurityManagerEndpointIT.idOf;
import static security.ejb.server.SecurityManagerEndpointIT.value;

import org.htmlunit.DefaultCredentialsProvider;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * Clicks through the admin pages of the running server as user admin.
 */
public class SecurityModelIT
{
	private static final String BASE = "http://localhost:8080/security/";

	static HtmlPage open(String page)
		throws Exception
	{
		// A new WebClient for each open, so no flow reuses another's session; later clicks on the
		// returned page share its client.
		WebClient client = new WebClient();
		DefaultCredentialsProvider credentials = new DefaultCredentialsProvider();
		credentials.addCredentials("admin", "admin.1234".toCharArray());
		client.setCredentialsProvider(credentials);
		return client.getPage(BASE + page);
	}

	static HtmlPage click(HtmlPage page, String id)
		throws Exception
	{
		// Element ids carry the form id and a colon as prefix, since JSF names components inside
		// the form that way.
		return page.getHtmlElementById("form:" + id).click();
	}

	static void type(HtmlPage page, String id, String text)
	{
		((HtmlInput) page.getHtmlElementById("form:" + id)).setValue(text);
	}

	/** Clicks the link of the row of the table that shows the given text. */
	static HtmlPage clickRow(HtmlPage page, String table, String text, String link)
		throws Exception
	{
		// Row links have generated ids, so the match is on ids that contain a colon followed by
		// the link name. If nothing matches, a is null and the click throws.
		HtmlElement a = page.getFirstByXPath(row(table, text) + "//a[contains(@id,':" + link + "')]");
		return a.click();
	}

	static HtmlCheckBoxInput checkbox(HtmlPage page, String table, String text)
	{
		return page.getFirstByXPath(row(table, text) + "//input[@type='checkbox']");
	}

	static String row(String table, String text)
	{
		// Picks rows with a cell whose whitespace-normalized text equals the given text exactly,
		// so row("roles", "page-role") does not match a page-role2 row. Text holding an apostrophe
		// would end the XPath literal early.
		return "//table[@id='form:" + table + "']//tr[td[normalize-space(.)='" + text + "']]";
	}

	@Test
	public void roles()
		throws Exception
	{
		HtmlPage page = click(open("roles.jsf"), "add");
		type(page, "name", "page-role");
		page = click(page, "save");
		assertTrue(page.asNormalizedText().contains("Successfully created page-role!"));

		page = click(page, "add");
		type(page, "name", "page-role");
		page = click(page, "save");
		assertTrue(page.asNormalizedText().contains("A role with name 'page-role' already exists."));

		page = clickRow(open("roles.jsf"), "roles", "page-role", "edit");
		type(page, "name", "page-role2");
		type(page, "description", "changed");
		page = click(page, "save");
		assertTrue(page.asNormalizedText().contains("changed"));

		// The delete link opens a confirming page, and that page's own delete button performs the
		// deletion.
		page = click(clickRow(page, "roles", "page-role2", "delete"), "delete");
		assertTrue(page.asNormalizedText().contains("Successfully deleted page-role2!"));
		// The substring also covers page-role2, so this asserts that neither name remains.
		assertFalse(call("getRoles").contains("page-role"));
	}

	@Test
	public void groups()
		throws Exception
	{
		call("createRole", "page-group-role", null);
		call("createUser", "page-group-user", null, null, null, null, "First", null, null, null, null, "pw", "true");

		HtmlPage page = click(open("groups.jsf"), "add");
		type(page, "name", "page-group");
		checkbox(page, "roles", "page-group-role").setChecked(true);
		checkbox(page, "users", "page-group-user").setChecked(true);
		page = click(page, "save");
		assertTrue(page.asNormalizedText().contains("Successfully created page-group!"));

		page = clickRow(page, "groups", "page-group", "edit");
		assertTrue(checkbox(page, "roles", "page-group-role").isChecked());
		assertTrue(checkbox(page, "users", "page-group-user").isChecked());

		// Cancel leaves the edit form for the list, where the row's delete link is clicked.
		page = click(clickRow(click(page, "cancel"), "groups", "page-group", "delete"), "delete");
		assertTrue(page.asNormalizedText().contains("Successfully deleted page-group!"));
		assertFalse(call("getGroups").contains("page-group"));
	}

	@Test
	public void users()
		throws Exception
	{
		// The role must exist for its checkbox to be found on the new-user form.
		if (!call("getRoles").contains("<name>ADMINISTRATOR</name>")) {
			call("createRole", "ADMINISTRATOR", null);
		}
		call("createRole", "page-user-role", null);

		HtmlPage page = click(open("users.jsf"), "add");
		type(page, "login", "page-user");
		type(page, "password", "pw");
		type(page, "password2", "pw");
		type(page, "firstName", "First");
		type(page, "lastName", "Last");
		checkbox(page, "roles", "ADMINISTRATOR").setChecked(true);
		page = click(page, "save");
		assertTrue(page.asNormalizedText().contains("Successfully created page-user!"));

		page = clickRow(page, "users", "page-user", "edit");
		assertTrue(checkbox(page, "roles", "page-user-role").isChecked());
		type(page, "lastName", "Changed");
		type(page, "password2", "other");
		page = click(page, "save");
		// A mismatched repeat stops the save, and the SOAP check confirms that the stored last
		// name is unchanged.
		assertTrue(page.asNormalizedText().contains("Passwords do not match!"));
		String id = idOf(call("getUsers"), "login", "page-user");
		assertEquals("Last", value(call("getUserById", id), "lastName"));

		type(page, "password2", "pw");
		page = click(page, "toggle");
		// Toggling marks the user inactive on the form, and the button now offers to activate it;
		// the save below stores false.
		assertEquals("Activate user", ((HtmlInput) page.getHtmlElementById("form:toggle")).getValue());
		page = click(page, "save");
		assertEquals("false", ((HtmlElement) page.getFirstByXPath(row("users", "page-user") + "//span[contains(@id,':active')]")).asNormalizedText());

		page = click(clickRow(page, "users", "page-user", "delete"), "delete");
		assertTrue(page.asNormalizedText().contains("Successfully deleted page-user!"));
	}

	@Test
	public void menuShowsTheLoggedInUser()
		throws Exception
	{
		// Stores a user with the same login that open() authenticates with, before the menu's
		// greeting is checked.
		call("createUser", "admin", null, null, null, null, "Admin", null, null, null, null, "admin.1234", "true");
		HtmlPage page = open("");
		assertEquals("Welcome admin", page.getHtmlElementById("form:welcome").asNormalizedText());
		assertEquals("Security logo", page.getHtmlElementById("form:logo").getAttribute("alt"));
	}
}
