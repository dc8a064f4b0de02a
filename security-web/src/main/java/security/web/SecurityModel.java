/*
 * Backs JSF pages that list, create, edit and delete users, groups and roles through a remote
 * security manager EJB, and supplies their localized labels. A page first fires settingId to store
 * the chosen entity id, then a goto method loads that user, group or role and marks the related
 * entries of the cached lists as selected. The pages edit the current entity and those flags, and
 * create, modify or delete actions send them to the remote. Each action adds a faces message,
 * reloads the affected cached list and returns "success", or returns null on DataException.
 */
package security.web;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.annotation.Resource;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dorsario.faces.common.exception.BusinessException;
import org.dorsario.faces.common.exception.DataException;
import org.dorsario.faces.common.util.FacesUtil;

import security.ejb.client.Group;
import security.ejb.client.Role;
import security.ejb.client.SecurityManagerRemote;
import security.ejb.client.User;
import security.util.HandlerHelper;

/**
 * Backing bean for the user, group and role management pages.
 */
@SuppressWarnings({ "unused", "deprecation" })
public class SecurityModel
{
	// Used only to log the role loaded by gotoDeleteRole.
	private static Log logger = LogFactory.getLog(SecurityModel.class);
	public boolean ascending = false;
	// Uses the same JNDI name that the no-argument constructor looks up itself.
	@Resource(mappedName = "security/SecurityManager/remote")
	SecurityManagerRemote securityManagerRemote;
	// The user, group and role being edited, bound to the page forms and replaced wholesale by the
	// goto methods.
	private User user = new User();
	Group group = new Group();
	Role role = new Role();
	// Cached lists shared by the data model getters and the actions. They stay null until first
	// needed, and the selected flags on their entries carry the choices made on the edit pages.
	private List<User> users;
	private List<Group> groups;
	private List<Role> roles;
	// Compared with "cwa" and "sm21" by isCwa, isSm21 and getApplicationName; any other value,
	// including null, counts as neither in the first two.
	private String project;
	private int pageSize;
	private String siteName;
	private String timeout;
	// Password confirmation entry, which modifyUser compares with the user's password.
	private String password2;
	private DataModel userDataModel;
	private DataModel groupDataModel;
	private DataModel roleDataModel;
	// Entity id stored by settingId and read by gotoEdit and gotoDelete methods, so settingId must
	// run before them.
	private String id;
	private boolean passvisible;
	// Locale-specific bundle behind every label getter; a missing key makes getString throw
	// MissingResourceException.
	private ResourceBundle labels;

	public SecurityModel()
		throws NamingException
	{

		// The field has no initializer and injection happens only after construction, so the
		// lookup runs here.
		if (securityManagerRemote == null) {
			InitialContext ic = new InitialContext();
			securityManagerRemote =
				(SecurityManagerRemote) ic.lookup("security/SecurityManager/remote");
		}

		// Needs a current FacesContext, so this constructor works only inside a JSF request; the
		// label language follows the browser's request locale.
		Locale currentLocale = FacesContext.getCurrentInstance().getExternalContext().getRequestLocale();
		labels = ResourceBundle.getBundle("logosAndStrings", currentLocale);
	}

	/**
	 * Creates a model without the EJB, using the English labels.
	 * 
	 * @param type
	 * 	not used
	 */
	public SecurityModel(String type)
	{
		// This constructor looks up no EJB and reads no request, so securityManagerRemote stays
		// null unless it is injected later.
		labels = ResourceBundle.getBundle("logosAndStrings", Locale.ENGLISH);
	}

	public String createGroup()
		throws BusinessException
	{

		try {
			// Sends the ids of the roles and users marked selected in the cached lists, as
			// prepared by gotoCreateGroup or gotoEditGroup.
			Set<String> roleIdSet = HandlerHelper.getSelectedRoleIds(roles);
			Set<String> userIdSet = HandlerHelper.getSelectedUserIds(users);
			securityManagerRemote.createGroup(group.getName(), group.getDescription(), roleIdSet, userIdSet);
			FacesUtil.addMessage("Successfully created " + group.getName() + "!");
			// Reloads the group list so the next data model shows the new group.
			groups = securityManagerRemote.getGroups();

			return "success";
		}
		catch (DataException e) {
			// Shows the DataException text; the null outcome makes JSF redisplay the same page.
			// BusinessException is not caught and propagates.
			FacesUtil.addMessage(e.getMessage());
			return null;
		}

	}

	public String createRole()
		throws BusinessException
	{
		try {
			// Sends only the name and description; a role has no user or group links here.
			securityManagerRemote.createRole(role.getName(), role.getDescription());
			FacesUtil.addMessage("Successfully created " + role.getName() + "!");
			roles = securityManagerRemote.getRoles();
			return "success";
		}
		catch (DataException e) {
			FacesUtil.addMessage(e.getMessage());
			return null;
		}

	}

	public String createUser()
		throws BusinessException
	{
		try {
			// Selecting the ADMINISTRATOR or ADMINISTER CAMPAIGNS role grants every role. For
			// example, if the selection is {adminId} and the remote lists roles adminId, r2 and
			// r3, the set sent becomes {adminId, r2, r3}. When no role is selected, both name
			// lookups are skipped.
			Set<String> roleIdSet = HandlerHelper.getSelectedRoleIds(roles);
			if (!roleIdSet.isEmpty()) {
				Role admin = securityManagerRemote.getRoleByName("ADMINISTRATOR");
				Role campAdmin = securityManagerRemote.getRoleByName("ADMINISTER CAMPAIGNS");
				// Either role may be missing from the remote, hence the null checks before
				// comparing ids.
				if ((admin != null && roleIdSet.contains(admin.getId())) || (campAdmin != null && roleIdSet.contains(campAdmin.getId()))) {
					// This local list shadows the field, so the cached roles and their selected
					// flags stay as the page left them.
					List<Role> roles = securityManagerRemote.getRoles();
					for (Role r : roles) {
						if (!roleIdSet.contains(r.getId())) {
							roleIdSet.add(r.getId());
						}
					}
				}
			}
			Set<String> groupIdSet = HandlerHelper.getSelectedGroupIds(groups);
			// The literal true in the arguments creates every new user as active, whatever the
			// user object's active flag holds.
			securityManagerRemote.createUser(
				user.getLogin(),
				user.getAddress(),
				user.getCity(),
				user.getCompany(),
				user.getEmail(),
				user.getFirstName(),
				user.getLastName(),
				user.getPhone(),
				user.getState(),
				user.getZip(),
				user.getPassword(),
				true,
				roleIdSet,
				groupIdSet);
			FacesUtil.addMessage("Successfully created " + user.getLogin() + "!");
			users = securityManagerRemote.getUsers();
			return "success";
		}
		catch (DataException e) {
			FacesUtil.addMessage(e.getMessage());
			return null;
		}

	}

	public String deleteGroup()
		throws BusinessException
	{
		// Acts on the group loaded by gotoDeleteGroup; there is no DataException handling, so a
		// failure propagates instead of returning null.
		securityManagerRemote.deleteGroup(group.getId());
		FacesUtil.addMessage("Successfully deleted " + group.getName() + "!");
		groups = securityManagerRemote.getGroups();
		return "success"; // This indicates to move to the next page
	}

	public String deleteRole()
		throws BusinessException
	{
		securityManagerRemote.deleteRole(role.getId());
		FacesUtil.addMessage("Successfully deleted " + role.getName() + "!");
		roles = securityManagerRemote.getRoles();
		return "success"; // This indicates to move to the next page
	}

	public String deleteUser()
		throws BusinessException
	{
		securityManagerRemote.deleteUser(user.getId());
		FacesUtil.addMessage("Successfully deleted " + user.getLogin() + "!");
		users = securityManagerRemote.getUsers();
		return "success"; // This indicates to move to the next page
	}

	public String getActiveButtonText()
	{
		// The button offers the opposite of the current state: an active user gets the deactivate
		// label.
		if (user.getActive()) {
			return labels.getString("label.deactivateUser");
		}
		return labels.getString("label.activateUser");
	}

	public String getAddGroupText()
	{
		return labels.getString("label.addGroup");
	}

	public String getAddressLabelText()
	{
		return labels.getString("label.address");
	}

	public String getAddRoleText()
	{
		return labels.getString("label.addRole");
	}

	public String getAddUserText()
	{
		return labels.getString("label.addUser");
	}

	public String getApplicationName()
	{
		// Only "cwa" maps to "membership"; every other value, including null, gives "sm21".
		if ("cwa".equals(project)) {

			return "membership";

		}
		else {
			return "sm21";
		}
	}

	public String getCancelButtonText()
	{
		return labels.getString("button.cancel");
	}

	public String getCityLabelText()
	{
		return labels.getString("label.city");
	}

	public String getDeleteLabelText()
	{
		return labels.getString("label.delete");
	}

	public String getDeleteGroupLabelText()
	{
		return labels.getString("label.deleteGroup");
	}

	public String getDeleteRoleLabelText()
	{
		return labels.getString("label.deleteRole");
	}

	public String getDescriptionLabelText()
	{
		return labels.getString("label.description");
	}

	public String getDeleteUserLabelText()
	{
		return labels.getString("label.deleteUser");
	}

	public String getEditGroupText()
	{
		return labels.getString("label.editGroup");
	}

	public String getEditRoleText()
	{
		return labels.getString("label.editRole");
	}

	public String getEditUserText()
	{
		return labels.getString("label.editUser");
	}

	public String getEmailLabelText()
	{
		return labels.getString("label.email");
	}

	public String getFirstNameLabelText()
	{
		return labels.getString("label.firstName");
	}

	/**
	 * Gets the group
	 * 
	 * @return the group
	 */
	public Group getGroup()
	{
		return group;
	}

	public DataModel getGroupDataModel()
		throws BusinessException
	{
		// Loads the list only once and keeps it until an action replaces it. A null answer from
		// the remote becomes an empty list so the table still renders.
		if (groups == null) {
			groups = securityManagerRemote.getGroups();
			if (groups == null) {
				groups = new LinkedList<Group>();
			}
		}

		// Each call wraps the same cached list in a new ListDataModel.
		setGroupDataModel(new ListDataModel(groups));
		return groupDataModel;
	}

	public String getGroupLabelText()
	{
		return labels.getString("label.group");
	}

	public String getGroupsHeaderText()
	{
		return labels.getString("label.groups");
	}

	public String getGroupManagementLinkText()
	{
		return labels.getString("link.groupManagement");
	}

	public String getHelpLinkText()
	{
		return labels.getString("link.help");
	}

	public String getLastNameLabelText()
	{
		return labels.getString("label.lastName");
	}

	/**
	 * for logged user info
	 */
	public User getLoggedInUser()
	{
		FacesContext ctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = ctx.getExternalContext();
		// getRemoteUser returns the container-authenticated login name, or null without a login.
		String userName = ectx.getRemoteUser();
		User u = new User();
		try {
			// If the lookup throws BusinessException, the caller gets the blank User created
			// above, and a message is queued.
			u = securityManagerRemote.getUserByLogin(userName);
		}
		catch (BusinessException e) {
			FacesUtil.addMessage("There was an error finding the current user.");
		}
		return u;

	}

	public String getLoginLabelText()
	{
		return labels.getString("label.login");
	}

	public String getLogo()
	{
		// Fixed path with no locale dependence, unlike the other getters.
		return "/images/logo.png";
	}

	public String getLogoAltText()
	{
		return labels.getString("logo.altText");
	}

	public String getModifyGroupHeaderText()
	{
		return labels.getString("header.modifyGroup");
	}

	public String getModifyRoleHeaderText()
	{
		return labels.getString("header.modifyRole");
	}

	public String getModifyUserHeaderText()
	{
		return labels.getString("header.modifyUser");
	}

	public String getNameLabelText()
	{
		return labels.getString("label.name");
	}

	public String getNavigationMenuHeaderText()
	{
		return labels.getString("label.navigationMenu.header");
	}

	public String getOfLabelText()
	{
		return labels.getString("label.of");
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public String getPassword2()
	{
		return password2;
	}

	public String getPasswordLabelText()
	{
		return labels.getString("label.password");
	}

	public String getPhoneLabelText()
	{
		return labels.getString("label.phone");
	}

	public String getPreferencesManagementLinkText()
	{
		return labels.getString("link.preferencesManagement");
	}

	public String getProject()
	{
		return project;
	}

	public String getReEnterPasswordLabelText()
	{
		return labels.getString("label.reenterPassword");
	}

	public String getRequiredFieldsLabelText()
	{
		return labels.getString("label.requiredFields");
	}

	/**
	 * Gets the role
	 * 
	 * @return the role
	 */
	public Role getRole()
	{
		return role;
	}

	public DataModel getRoleDataModel()
		throws BusinessException
	{
		// Same lazy loading and empty-list fallback as getGroupDataModel.
		if (roles == null) {
			roles = securityManagerRemote.getRoles();
			if (roles == null) {
				roles = new LinkedList<Role>();
			}
		}
		setRoleDataModel(new ListDataModel(roles));
		return roleDataModel;
	}

	public String getRoleLabelText()
	{
		return labels.getString("label.role");
	}

	public String getRoleManagementLinkText()
	{
		return labels.getString("link.roleManagement");
	}

	public String getRoleNameLabelText()
	{
		return labels.getString("label.roleName");
	}

	public String getRolesHeaderText()
	{
		return labels.getString("header.roles");
	}

	public String getSaveButtonText()
	{
		return labels.getString("button.save");
	}

	public String getSecurityManagementLabelText()
	{
		return labels.getString("label.securityManagement");
	}

	public String getSelectLabelText()
	{
		return labels.getString("label.select");
	}

	public String getSiteName()
	{
		return siteName;
	}

	public String getStateLabelText()
	{
		return labels.getString("label.state");
	}

	public String getSystemAdministrationLinkText()
	{
		return labels.getString("link.systemAdministration");
	}

	public String getTimeout()
	{
		return timeout;
	}

	/**
	 * For user info
	 */

	public User getUser()
	{
		return user;
	}

	public DataModel getUserDataModel()
		throws BusinessException
	{
		// Same lazy loading and empty-list fallback as getGroupDataModel.
		if (users == null) {
			users = securityManagerRemote.getUsers();
			if (users == null) {
				users = new LinkedList<User>();
			}
		}
		setUserDataModel(new ListDataModel(users));
		return userDataModel;
	}

	public String getUserLabelText()
	{
		return labels.getString("label.user");
	}

	public String getUserManagementLinkText()
	{
		return labels.getString("link.userManagement");
	}

	public String getUsersHeaderText()
	{
		return labels.getString("header.users");
	}

	public String getWelcomeLabelText()
	{
		return labels.getString("label.welcome");
	}

	public String getZipLabelText()
	{
		return labels.getString("label.zip");
	}

	public String gotoCreateGroup()
		throws BusinessException
	{
		// Replaces the cached lists, including any marked by an earlier edit, with those the
		// remote returns now; the new group starts blank.
		roles = securityManagerRemote.getRoles();
		users = securityManagerRemote.getUsers();
		group = new Group();
		return "success";
	}

	public String gotoCreateRole()
	{
		role = new Role();
		return "success";
	}

	/**
	 * Prepares a new user together with all roles and groups.
	 * 
	 * @return "success"
	 */
	public String gotoCreateUser()
		throws BusinessException
	{
		// Clearing password2 keeps a confirmation from an earlier edit from carrying over to the
		// new user.
		roles = securityManagerRemote.getRoles();
		groups = securityManagerRemote.getGroups();
		user = new User();
		password2 = null;
		return "success";
	}

	/**
	 * Loads the group with the current id.
	 * 
	 * @return "success"
	 */
	public String gotoDeleteGroup()
		throws BusinessException
	{
		// Uses the id from settingId; a delete page then shows this group and deleteGroup removes
		// it.
		group = securityManagerRemote.getGroupById(id);
		return "success";
	}

	/**
	 * Loads the role with the current id.
	 * 
	 * @return "success"
	 */
	public String gotoDeleteRole()
		throws BusinessException
	{
		role = securityManagerRemote.getRoleById(id);
		// String concatenation calls the role's toString, or appends "null" if no role was found.
		logger.debug("The role is " + role);
		return "success";
	}

	/**
	 * Loads the user with the current id.
	 * 
	 * @return "success"
	 */
	public String gotoDeleteUser()
		throws BusinessException
	{
		user = securityManagerRemote.getUserById(id);
		return "success";
	}

	public String gotoEditGroup()
		throws BusinessException
	{
		//Get group by id and then set fields
		group = securityManagerRemote.getGroupById(id);
		//First get all the roles, then find out which roles are in the group
		roles = securityManagerRemote.getRoles();
		// Marks each role already in the group as selected, so the checkboxes start checked and
		// modifyGroup sends those ids back unless the user changes them. For example, roles r1,
		// r2, r3 with group roles {r2} leaves only r2 flagged.
		Set<String> groupRoleIds = securityManagerRemote.getRoleIdsByGroup(id);
		for (int i = 0; i < roles.size(); i++) {
			if (groupRoleIds.contains(roles.get(i).getId())) {
				roles.get(i).setSelected(true);
			}
		}
		//Do the same thing for users..
		users = securityManagerRemote.getUsers();
		// Same marking for the group's member users.
		Set<String> groupUserIds = securityManagerRemote.getUserIdsByGroup(id);
		for (int i = 0; i < users.size(); i++) {
			if (groupUserIds.contains(users.get(i).getId())) {
				users.get(i).setSelected(true);
			}
		}
		return "success";
	}

	/**
	 * Loads the role with the current id.
	 * 
	 * @return "success"
	 */
	public String gotoEditRole()
		throws BusinessException
	{

		role = securityManagerRemote.getRoleById(id);
		return "success";
	}

	public String gotoEditUser()
		throws BusinessException
	{

		//Get user by id and set fields
		user = securityManagerRemote.getUserById(id);
		//First get all the roles, then find out which roles are in the user
		Set<String> userRoleIds = securityManagerRemote.getRoleIdsByUser(id);
		// The role ids are fetched before the list here, the reverse of gotoEditGroup; either
		// order gives the same flags.
		roles = securityManagerRemote.getRoles();
		for (int i = 0; i < roles.size(); i++) {
			if (userRoleIds.contains(roles.get(i).getId())) {
				roles.get(i).setSelected(true);
			}
		}
		//Do the same thing for groups..
		Set<String> userGroupIds = securityManagerRemote.getGroupIdsByUser(id);
		groups = securityManagerRemote.getGroups();
		for (int i = 0; i < groups.size(); i++) {
			if (userGroupIds.contains(groups.get(i).getId())) {
				groups.get(i).setSelected(true);
			}
		}
		// Seeds the confirmation with the stored password so modifyUser's match check passes
		// unless one of the two fields is changed.
		password2 = user.getPassword();

		return "success";
	}

	public boolean isCwa()
	{
		if ("cwa".equals(project)) {
			return true;
		}
		return false;
	}

	public boolean isClassificationvisible()
	{
		// Always the opposite of passvisible, so the two sections are never shown together.
		return !passvisible;
	}

	public boolean isPassvisible()
	{
		return passvisible;
	}

	public boolean isSm21()
	{
		if ("sm21".equals(project)) {
			return true;
		}
		return false;
	}

	/**
	 * Modifies a group
	 * 
	 * @return
	 * 	String indicating next page
	 * @throws BusinessException
	 * 	if a business error occurs
	 */
	public String modifyGroup()
		throws BusinessException
	{

		try {
			// Sends the group's id with its edited fields and the selections marked by
			// gotoEditGroup or changed on the page.
			Set<String> roleIdSet = HandlerHelper.getSelectedRoleIds(roles);
			Set<String> userIdSet = HandlerHelper.getSelectedUserIds(users);
			securityManagerRemote.modifyGroup(group.getId(), group.getName(), group.getDescription(), roleIdSet, userIdSet);
			FacesUtil.addMessage("Successfully modified " + group.getName() + "!");
			groups = securityManagerRemote.getGroups();
			return "success";
		}
		catch (DataException e) {
			FacesUtil.addMessage(e.getMessage());
			return null;
		}

	}

	/**
	 * Modifies a role
	 */
	public String modifyRole()
		throws BusinessException
	{
		try {

			// Sends the id loaded by gotoEditRole together with the edited name and description.
			securityManagerRemote.modifyRole(role.getId(), role.getName(), role.getDescription());
			FacesUtil.addMessage("Successfully modified " + role.getName() + "!");
			roles = securityManagerRemote.getRoles();
			return "success";
		}
		catch (DataException e) {
			FacesUtil.addMessage(e.getMessage());
			return null;
		}

	}

	public String modifyUser()
		throws BusinessException
	{
		// Compares exactly, case included. A mismatch returns "badpassword", an outcome separate
		// from the null used for DataException, and nothing is sent.
		if (!user.getPassword().equals(password2)) {
			FacesUtil.addMessage("Passwords do not match!");
			return "badpassword";
		}
		else {
			try {
				Set<String> roleIdSet = HandlerHelper.getSelectedRoleIds(roles);
				Set<String> groupIdSet = HandlerHelper.getSelectedGroupIds(groups);
				// Same rule as createUser: selecting either administrator role adds every role id
				// before saving.
				if (!roleIdSet.isEmpty()) {
					Role admin = securityManagerRemote.getRoleByName("ADMINISTRATOR");
					Role campAdmin = securityManagerRemote.getRoleByName("ADMINISTER CAMPAIGNS");
					if ((admin != null && roleIdSet.contains(admin.getId())) || (campAdmin != null && roleIdSet.contains(campAdmin.getId()))) {
						// Shadows the field, as in createUser, so the cached selections are left
						// alone.
						List<Role> roles = securityManagerRemote.getRoles();
						for (Role r : roles) {
							if (!roleIdSet.contains(r.getId())) {
								roleIdSet.add(r.getId());
							}
						}
					}
				}

				// Unlike createUser, passes the user's current active flag, which
				// toggleUserActiveStatus may have flipped.
				securityManagerRemote.modifyUser(
					user.getId(),
					user.getLogin(),
					user.getAddress(),
					user.getCity(),
					user.getCompany(),
					user.getEmail(),
					user.getFirstName(),
					user.getLastName(),
					user.getPhone(),
					user.getState(),
					user.getZip(),
					user.getPassword(),
					user.getActive(),
					roleIdSet,
					groupIdSet);
				FacesUtil.addMessage("Successfully modified " + user.getLogin() + "!");
				// Reloads the user list so the data model shows the saved values.
				users = securityManagerRemote.getUsers();
				return "success";
			}
			catch (DataException e) {
				FacesUtil.addMessage(e.getMessage());
				return null;
			}
		}
	}

	public void setGroup(Group group)
	{
		this.group = group;
	}

	public void setGroupDataModel(DataModel groupDataModel)
	{
		this.groupDataModel = groupDataModel;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setPassvisible(boolean passvisible)
	{
		this.passvisible = passvisible;
	}

	public void setPassword2(String password2)
	{
		this.password2 = password2;
	}

	// Drives getApplicationName, isCwa and isSm21.
	public void setProject(String project)
	{
		this.project = project;
	}

	/**
	 * Sets the role
	 * 
	 * @param role
	 */
	public void setRole(Role role)
	{

		this.role = role;
	}

	public void setRoleDataModel(DataModel dataModel)
	{
		roleDataModel = dataModel;
	}

	public void setSiteName(String siteName)
	{
		this.siteName = siteName;
	}

	public void setTimeout(String timeout)
	{
		this.timeout = timeout;
	}

	public void setUser(User user)
	{
		this.user = user;
	}

	public void setUserDataModel(DataModel userDataModel)
	{
		this.userDataModel = userDataModel;
	}

	/**
	 * Sets the id based on the event fired from on the jsp.
	 * 
	 * @param event
	 */
	public void settingId(ActionEvent event)
	{
		//THE NAME OF THIS ATTRIBUTE ID MUST ALSO BE CHANGED IN THE JSP FILE		
		this.id = (String) event.getComponent().getAttributes().get("fetchid");
	}

	// Flips the flag only on the user in memory; the remote sees the change only when modifyUser
	// sends user.getActive().
	public String toggleUserActiveStatus()
	{
		user.setActive(!user.getActive());
		return "success";
	}
}
