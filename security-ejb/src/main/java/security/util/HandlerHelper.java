/*
 * Static helpers for JSF handlers: three turn a list of groups, roles or users into the set of ids
 * of entries flagged as selected, one maps null text to a single space, and one resolves the
 * current request's authenticated login to a user through the remote security manager.
 */
package security.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.dorsario.faces.common.exception.BusinessException;

import security.ejb.client.Group;
import security.ejb.client.Role;
import security.ejb.client.SecurityManagerRemote;
import security.ejb.client.User;

public class HandlerHelper {

	/**
	 * A null list yields an empty set, and repeated ids among selected entries collapse into one.
	 */
	public static Set<String> getSelectedGroupIds(List<Group> groups) {
		Set<String> groupIdSet = new HashSet<String>();
		if (groups != null) {
			for (Group g : groups) {
				if (g.isSelected()) {
					groupIdSet.add(g.getId());
				}
			}
		}
		return groupIdSet;
	}

	public static Set<String> getSelectedRoleIds(List<Role> roles) {
		Set<String> roleIdSet = new HashSet<String>();
		if (roles != null) {
			for (Role r : roles) {
				if (r.isSelected()) {
					roleIdSet.add(r.getId());
				}
			}
		}
		return roleIdSet;
	}
		
	public static Set<String> getSelectedUserIds(List<User> users) {
		Set<String> userIdSet = new HashSet<String>();
		if (users != null) {
			for (User u : users) {
				if (u.isSelected()) {
					userIdSet.add(u.getId());
				}
			}
		}
		return userIdSet;
	}

	public static String getString(String testString) {
		if (testString != null) {
			return testString;
		}
		else {
			// Null maps to a single space, not to an empty string.
			return " ";
		}
	}
	
	public static User getUser(SecurityManagerRemote securityManagerRemote, FacesContext ctx) throws BusinessException {
		ExternalContext ectx = ctx.getExternalContext();
		String userName  = ectx.getRemoteUser();
		return securityManagerRemote.getUserByLogin(userName);
	}

}
