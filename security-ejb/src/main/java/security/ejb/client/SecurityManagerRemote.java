package security.ejb.client;

import javax.ejb.Remote;

import org.dorsario.faces.common.exception.BusinessException;

/**
 * Provides access to remote EJB interface of Security manager.
 * 
 * Extends the web service operations with lookups by role name and by user
 * login that the web service endpoint does not declare.
 */
@Remote
public interface SecurityManagerRemote extends SecurityManagerEndpoint {
	
	/**
	 * Remote calls pass Role and User by value, so callers' changes to returned objects never
	 * reach the server.
	 */
	public Role getRoleByName(String name) throws BusinessException;
	
	public User getUserByLogin(String login) throws BusinessException;
	
	public User getUserByLogin(User user) throws BusinessException;
	
}
