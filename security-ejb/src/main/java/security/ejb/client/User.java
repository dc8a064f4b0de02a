/*
 * Serializable transfer bean for a user's login, password, contact fields, active flag and the
 * names of its roles and groups. UserEntity.toUser fills every field except roles and groups and
 * leaves those two null. Only callers fill these two sets. SecurityManagerRemoteIT, for example,
 * puts role and group names in them before calling getUserByLogin.
 */
package security.ejb.client;

import java.util.Set;

/**
 * A user of the security manager. The role and group names are only read
 * when an administrator has an unknown login created by
 * {@link SecurityManagerRemote#getUserByLogin(User)}.
 */
public class User extends AbstractUser {

	private static final long serialVersionUID = 1L;

	private String id;

	private String login;

	private String password;

	private String firstName;

	private String lastName;

	private String email;

	private String phone;

	private String address;

	private String city;

	private String company;

	private String state;

	private String zip;

	/**
	 * Primitive, so a new User is inactive until setActive(true) is called; the endpoint test
	 * reads the value back as the text true or false.
	 */
	private boolean active;

	/**
	 * Holds role names, not ids: the remote test puts here the same name it passed to createRole.
	 * It stays null unless a caller sets it.
	 */
	private Set<String> roles;

	private Set<String> groups;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Set<String> getRoles() {
		return roles;
	}

	public void setRoles(Set<String> roles) {
		this.roles = roles;
	}

	public Set<String> getGroups() {
		return groups;
	}

	public void setGroups(Set<String> groups) {
		this.groups = groups;
	}
}
