package security.ejb.client;

import java.util.List;
import java.util.Set;

import javax.jws.WebService;

import org.dorsario.faces.common.exception.BusinessException;

/**
 * Provides access to the web service layer of Security manager.
 * 
 * Declares the operations shared by the remote interface and the web service,
 * with access to the endpoint version added for the web service.
 */
@WebService()
public interface SecurityManagerEndpoint {
	
	
	/**
	 * Creates a group with given name and description.
	 * @param name
	 * @param description
	 * @param roleIds
	 * @param userIds
	 * @throws BusinessException 
	 */
	public void createGroup(String name, String description, Set<String> roleIds, Set<String> userIds) throws BusinessException;
	
	/**
	 * Create a role.
	 * 
	 * @param name
	 * @param description
	 * @throws BusinessException
	 */
	public void createRole(String name, String description) throws BusinessException;

	/**
	 * Creates a new user with provided information.
	 * 
	 * @param login
	 * @param address
	 * @param city
	 * @param company
	 * @param email
	 * @param firstName
	 * @param lastName
	 * @param phone
	 * @param state
	 * @param zip
	 * @param password
	 * @param active
	 * @param roleIds   
	 * @param groupIds
	 * @throws BusinessException
	 */
	public void createUser(String login, String address, String city, String company, String email, String firstName,
								String lastName, String phone, String state, String zip, String password,
								boolean active, Set<String> roleIds, Set<String> groupIds) throws BusinessException;

	/**
	 * Deletes the group with given id.
	 * 
	 * @param id
	 * @throws BusinessException
	 */
	public void deleteGroup(String id) throws BusinessException;

	/**
	 * Deletes the user with given id.
	 * 
	 * @param id
	 * @throws BusinessException
	 */
	public void deleteUser(String id) throws BusinessException;

	/**
	 * Deletes the role with given id.
	 * 
	 * @param id
	 * @throws BusinessException
	 */
	public void deleteRole(String id) throws BusinessException;

	/**
	 * Returns all groups.
	 * 
	 * @return all groups
	 * @throws BusinessException
	 */
	public List<Group> getGroups() throws BusinessException;

	/**
	 * Returns the group with given id.
	 * 
	 * @param id
	 * @return the corresponding group
	 * @throws BusinessException
	 */
	public Group getGroupById(String id) throws BusinessException;
	
	/**
	 * Returns the ids of the groups the given user belongs to; the set is empty when the user is
	 * in none.
	 */
	public Set<String> getGroupIdsByUser(String id) throws BusinessException;
	
	/**
	 * Returns the role with given id.
	 * 
	 * @param id
	 * @return the corresponding role
	 * @throws BusinessException
	 */
	public Role getRoleById(String id) throws BusinessException;

	/**
	 * Returns the id of the role with exactly this name; an unknown name is reported as a system
	 * exception, not as null.
	 */
	public String getRoleIdByName(String name) throws BusinessException;

	/**
	 * Returns the ids of the roles granted to the given group; the set is empty when the group has
	 * none.
	 */
	public Set<String> getRoleIdsByGroup(String groupId) throws BusinessException;
	
	/**
	 * Returns the ids of the roles granted directly to the given user, not those inherited through
	 * the user's groups.
	 */
	public Set<String> getRoleIdsByUser(String userId) throws BusinessException;
	

	/**
	 * Returns all roles.
	 * 
	 * @return all roles
	 * @throws BusinessException
	 */
	public List<Role> getRoles() throws BusinessException;

	/**
	 * Returns the user with given id.
	 * 
	 * @param id
	 * @return the corresponding user
	 * @throws BusinessException
	 */
	public User getUserById(String id) throws BusinessException;
	
	/**
	 * Returns the ids of the users in the given group; the set is empty when the group has none.
	 */
	public Set<String> getUserIdsByGroup(String groupId) throws BusinessException;
	

	/**
	 * Returns all users.
	 * 
	 * @return all users
	 * @throws BusinessException
	 */
	public List<User> getUsers() throws BusinessException;

	/**
	 * Modifies the identified group with provided information.
	 * 
	 * @param id
	 * @param name
	 * @param description
	 * @param roleIds
	 * @param userIds
	 * @throws BusinessException
	 */
	public void modifyGroup(String id, String name, String description, Set<String> roleIds, Set<String> userIds) throws BusinessException;

	/**
	 * Modifies the identified role with provided information.
	 * 
	 * @param id
	 * @param name
	 * @param description
	 * @throws BusinessException
	 */
	public void modifyRole(String id, String name, String description) throws BusinessException;

	/**
	 * Modifies the identified user with provided information.
	 * 
	 * @param id
	 * @param login
	 * @param address
	 * @param city
	 * @param company
	 * @param email
	 * @param firstName
	 * @param lastName
	 * @param phone
	 * @param state
	 * @param zip
	 * @param password
	 * @param active
	 * @param roleIds
	 * @param groupIds
	 * @throws BusinessException
	 */
	public void modifyUser(String id, String login, String address, String city, String company, String email,
								String firstName, String lastName, String phone, String state, String zip, String password,
								boolean active, Set<String> roleIds, Set<String> groupIds) throws BusinessException;
	
	/**
	 * Returns the version string of this endpoint. It declares no BusinessException, so a client
	 * can compare versions before making any other call.
	 */
	public String getEndpointVersion();
	
}
