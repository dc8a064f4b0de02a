/*
 * Manages users, groups and roles stored through JPA, published both as a stateless session bean
 * and as an RPC-style SOAP endpoint. The create and modify methods check required arguments,
 * reject a duplicate group name, role name or user login by query, and link associations through
 * entities that carry only an id. The read methods convert entities to the client Group, Role and
 * User types. Failures go through ExceptionUtil with the class logger: business errors are
 * rethrown unchanged and any other exception is reported as a system error. getUserByLogin ties
 * the parts together, creating an unknown login on the fly through createUser and then reading it
 * back within the same call.
 */
package security.ejb.server;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Resource;
import javax.annotation.security.RolesAllowed;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.inject.Named;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dorsario.faces.common.exception.BusinessException;
import org.dorsario.faces.common.exception.ExceptionUtil;

import security.ejb.client.Group;
import security.ejb.client.Role;
import security.ejb.client.SecurityManagerRemote;
import security.ejb.client.User;
import security.ejb.server.entity.GroupEntity;
import security.ejb.server.entity.RoleEntity;
import security.ejb.server.entity.UserEntity;
import security.ejb.util.EndpointVersion;

/**
 * This class-level role list is the default for every method. getGroupById, getGroupIdsByUser and
 * both getUserByLogin overloads widen it to three roles, so every other public method,
 * getEndpointVersion included, accepts only ADMINISTRATOR callers.
 */
@RolesAllowed("ADMINISTRATOR")
@Stateless()
@Named("security/SecurityManager/remote")
@WebService(endpointInterface="security.ejb.client.SecurityManagerEndpoint")
@SOAPBinding(style = SOAPBinding.Style.RPC)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SecurityManager implements SecurityManagerRemote {

    /** Logger for the class. */
    private static Log logger = LogFactory.getLog(SecurityManager.class);

    /**
     * This persistence context is the bean's only shared data state. Transactions are
     * container-managed, so each business method runs inside a container transaction, and entities
     * found here stay managed for the whole call, which lets their association collections be read
     * before the method returns.
     */
    @PersistenceContext(unitName = "security")
    private EntityManager entityManager;

    /** Tells whether the caller may choose the roles and groups of a new user. */
    @Resource
    private SessionContext sessionContext;

    /**
     * Property name used to specify the version of the endpoint.
     */
    private final static String VERSION_KEY = "securitymanager.endpoint.version";

    /**
     * Persists a new group under a random UUID once no other group has the name. The role and user
     * sets are optional; a null set leaves the group with an empty collection rather than a null
     * one.
     */
    @Override
    public void createGroup(String name, String description,
            Set<String> roleIds, Set<String> userIds) throws BusinessException {
        // Name is the only required value; description may be null. The check sits outside the
        // try, so anything it raises does not pass through the catch blocks below.
        if (name == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "name");
        }
        try {
            // Uniqueness is checked by query before anything is built. Any existing match, for
            // example a second call with the name ADMINS, is reported as a data error.
            Query q = this.entityManager.createQuery(
                    "from GroupEntity g where g.name = :name");
            q.setParameter("name", name);
            List l = q.getResultList();
            if (l.size() != 0) {
                ExceptionUtil.throwDataException(logger, "A group with name '"
                        + name + "' already exists.");
            }
            GroupEntity ge = new GroupEntity();
            ge.setName(name);
            ge.setDescription(description);
            // The id is generated here and is never taken from the caller.
            ge.setId(UUID.randomUUID().toString());
            ge.setRoles(new HashSet<RoleEntity>());
            if (roleIds != null) {
                for (String roleId : roleIds) {
                    // Each role is a fresh RoleEntity that holds only its id. No find is done, so
                    // linking it to the stored role depends on the entity mapping, and an unknown
                    // id is not detected at this point.
                    RoleEntity re = new RoleEntity();
                    re.setId(roleId);
                    ge.getRoles().add(re);
                }                
            }
            ge.setUsers(new HashSet<UserEntity>());
            if (userIds != null) {
                for (String userId : userIds) {
                    UserEntity ue = new UserEntity();
                    ue.setId(userId);
                    ge.getUsers().add(ue);
                }                
            }
            // Persist only schedules the insert. Under container-managed transactions the write
            // happens at flush or commit, so constraint failures can surface after this method has
            // returned.
            this.entityManager.persist(ge);
        }
        catch (BusinessException e) {
            throw e;
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
    }

    /**
     * Follows the same flow as createGroup but has no associations: required name, a
     * name-uniqueness query, a random UUID id, then persist.
     */
    @Override
    public void createRole(String name, String description) throws BusinessException {
        if (name == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "name");
        }
        try {
            Query q = this.entityManager.createQuery(
                    "from RoleEntity r where r.name = :name");
            q.setParameter("name", name);
            List l = q.getResultList();
            if (l.size() != 0) {
                ExceptionUtil.throwDataException(logger, "A role with name '"
                        + name + "' already exists.");
            }
            RoleEntity re = new RoleEntity();
            re.setName(name);
            re.setDescription(description);
            re.setId(UUID.randomUUID().toString());
            this.entityManager.persist(re);
        }
        catch (BusinessException e) {
            throw e;
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
    }

    /**
     * Creates a user once the login is free. Login and firstName are the only required values;
     * every other field is stored as given, a null password included, and active is taken from the
     * argument.
     */
    @Override
    public void createUser(String login, String address, String city,
            String company, String email, String firstName, String lastName,
            String phone, String state, String zip, String password,
            boolean active, Set<String> roleIds, Set<String> groupIds)
            throws BusinessException {
        if (login == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "login");
        }
        if (firstName == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "firstName");
        }
        try {
            Query q = this.entityManager.createQuery(
                    "from UserEntity u where u.login = :login");
            q.setParameter("login", login);
            List l = q.getResultList();
            // Login is the uniqueness key for users and the same key that getUserByLogin looks up.
            // A duplicate is reported as a data error, not a system error.
            if (l.size() != 0) {
                ExceptionUtil.throwDataException(logger, "A user with login '"
                        + login + "' already exists.");
            }
            UserEntity ue = new UserEntity();
            ue.setActive(active);
            ue.setAddress(address);
            ue.setCity(city);
            ue.setCompany(company);
            ue.setEmail(email);
            ue.setLogin(login);
            ue.setFirstName(firstName);
            ue.setLastName(lastName);
            ue.setPassword(password);
            ue.setPhone(phone);
            ue.setState(state);
            ue.setZip(zip);
            ue.setId(UUID.randomUUID().toString());
            // Group and role links are built as id-only stubs, as in createGroup, and a null set
            // yields an empty collection.
            ue.setGroups(new HashSet<GroupEntity>());
            if (groupIds != null) {
                for (String groupId : groupIds) {
                    GroupEntity ge = new GroupEntity();
                    ge.setId(groupId);
                    ue.getGroups().add(ge);
                }                
            }
            ue.setRoles(new HashSet<RoleEntity>());
            if (roleIds != null) {
                for (String roleId : roleIds) {
                    RoleEntity re = new RoleEntity();
                    re.setId(roleId);
                    ue.getRoles().add(re);
                }                
            }
            this.entityManager.persist(ue);
        }
        catch (BusinessException e) {
            throw e;
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
    }

    /**
     * Removes a group by primary key. An unknown id is reported as a system error, unlike the
     * duplicate checks in the create methods, which report a data error.
     */
    @Override
    public void deleteGroup(String groupId) throws BusinessException {
        if (groupId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "groupId");
        }

        try {
            GroupEntity ge = this.entityManager.find(
                    GroupEntity.class, groupId);
            // find returns null when no row has this id, and that is the only case routed to the
            // not-found branch.
            if (ge != null) {
                this.entityManager.remove(ge);
            }
            else {
                ExceptionUtil.throwSystemException(logger, "Group with ID '"
                        + groupId + "' was not found.");
            }
        }
        catch (BusinessException e) {
            throw e;
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
    }

    /**
     * Uses the same pattern as deleteGroup, applied to roles.
     */
    @Override
    public void deleteRole(String roleId) throws BusinessException {
        if (roleId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "roleId");
        }

        try {
            RoleEntity re = this.entityManager.find(
                    RoleEntity.class, roleId);
            if (re != null) {
                this.entityManager.remove(re);
            }
            else {
                ExceptionUtil.throwSystemException(logger, "role with ID '"
                        + roleId + "' was not found.");
            }
        }
        catch (BusinessException e) {
            throw e;
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
    }

    /**
     * Uses the same pattern as deleteGroup, applied to users.
     */
    @Override
    public void deleteUser(String userId) throws BusinessException {
        if (userId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "userId");
        }

        try {
            UserEntity ue = this.entityManager.find(
                    UserEntity.class, userId);
            if (ue != null) {
                this.entityManager.remove(ue);
            }
            else {
                ExceptionUtil.throwSystemException(logger, "User with ID '"
                        + userId + "' was not found.");
            }
        }
        catch (BusinessException e) {
            throw e;
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
    }

    /**
     * Read access here also covers UNCLASSIFIED and PROXY_USER, in addition to the class-level
     * ADMINISTRATOR.
     */
    @RolesAllowed({
        "ADMINISTRATOR", 
        "UNCLASSIFIED", 
        "PROXY_USER"
    })
    @Override
    public Group getGroupById(String groupId) throws BusinessException {
        if (groupId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "groupId");
        }
        Group g = null;
        try {
            // find yields null for an unknown id, so the toGroup call that follows fails, and the
            // catch below reports that as a system error.
            GroupEntity ge = this.entityManager.find(
                    GroupEntity.class, groupId);
            g = ge.toGroup();
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return g;
    }

    /**
     * Translates a group name to its id for getUserByLogin. getSingleResult raises an exception
     * both when no group has the name and when more than one does, and each case is reported as a
     * system error.
     */
    private String getGroupIdByName(String groupName) throws BusinessException {
        String id = null;
        if (groupName == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "groupName");
        }
        try {
            Query q = this.entityManager.createQuery(
                    "from GroupEntity g where g.name = :name");
            q.setParameter("name", groupName);
            GroupEntity ge = (GroupEntity) q.getSingleResult();
            id = ge.getId();
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return id;
    }

    /**
     * Returns the ids of the groups linked directly to the user, as a new set. A user with no
     * groups yields an empty set; an unknown user id fails on the null entity and is reported as a
     * system error.
     */
    @RolesAllowed({
        "ADMINISTRATOR", 
        "UNCLASSIFIED", 
        "PROXY_USER"
    })
    @Override
    public Set<String> getGroupIdsByUser(String userId) throws BusinessException {
        if (userId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "userId");
        }
        Set<String> groupIdList = new HashSet<String>();
        try {
            UserEntity ue = this.entityManager.find(
                    UserEntity.class, userId);
            for (GroupEntity ge : ue.getGroups()) {
                groupIdList.add(ge.getId());
            }
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return groupIdList;
    }

    /**
     * Lists every group sorted by name. The LinkedList keeps the query order, and an empty table
     * gives an empty list.
     */
    @Override
    public List<Group> getGroups() throws BusinessException {
        List<Group> groupList = new LinkedList<Group>();
        try {
            Query q = this.entityManager.createQuery(
                    "from GroupEntity g order by g.name");
            List resultList = q.getResultList();
            Iterator it = resultList.iterator();
            while (it.hasNext()) {
                GroupEntity ge = (GroupEntity) it.next();
                groupList.add(ge.toGroup());
            }
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return groupList;
    }

    /**
     * Converts the role with the given id. As in getGroupById, an id with no row makes find return
     * null, the conversion then fails, and the generic catch reports the failure.
     */
    @Override
    public Role getRoleById(String roleId) throws BusinessException {
        if (roleId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "roleId");
        }
        Role r = null;
        try {
            RoleEntity re = this.entityManager.find(
                    RoleEntity.class, roleId);
            r = re.toRole();
        }
        catch (NoResultException nre) {
            return null;
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return r;
    }

    /**
     * Looks up one role by name. When no role matches, getSingleResult raises NoResultException
     * and the method returns null; when several match, the exception is of another kind and is
     * reported as a system error.
     */
    @Override
    public Role getRoleByName(String roleName) throws BusinessException {
        if (roleName == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "roleName");
        }
        Role r = null;
        try {
            Query q = this.entityManager.createQuery(
                    "from RoleEntity r where r.name = :name");
            q.setParameter("name", roleName);
            RoleEntity re = (RoleEntity) q.getSingleResult();
            r = re.toRole();
        }
        catch (NoResultException nre) {
            return null;
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return r;
    }

    /**
     * Unlike getRoleByName, this method does no null check and never turns a missing name into
     * null. Every getSingleResult failure, no match included, takes the system-error path, so an
     * unknown role name passed to getUserByLogin ends up reported there as a system error.
     */
    @Override
    public String getRoleIdByName(String name) throws BusinessException {
        String id = null;
        try {
            Query q = this.entityManager.createQuery(
                    "from RoleEntity r where r.name = :name");
            q.setParameter("name", name);
            RoleEntity re = (RoleEntity) q.getSingleResult();
            id = re.getId();
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return id;
    }

    /**
     * Collects the ids of the roles linked to a group. A group without roles gives an empty set;
     * an unknown group gives a system error.
     */
    @Override
    public Set<String> getRoleIdsByGroup(String groupId)
            throws BusinessException {
        if (groupId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "groupId");
        }
        Set<String> roleIdList = new HashSet<String>();
        try {
            GroupEntity ge = this.entityManager.find(
                    GroupEntity.class, groupId);
            for (RoleEntity re : ge.getRoles()) {
                roleIdList.add(re.getId());
            }
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return roleIdList;
    }

    /**
     * Reads only the roles linked directly to the user; roles reached through the user's groups
     * are not included.
     */
    @Override
    public Set<String> getRoleIdsByUser(String userId) throws BusinessException {
        if (userId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "userId");
        }
        Set<String> roleIdList = new HashSet<String>();
        try {
            UserEntity ue = this.entityManager.find(
                    UserEntity.class, userId);
            for (RoleEntity re : ue.getRoles()) {
                roleIdList.add(re.getId());
            }
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return roleIdList;
    }

    /**
     * Lists every role sorted by name, in query order.
     */
    @Override
    public List<Role> getRoles() throws BusinessException {
        List<Role> roleList = new LinkedList<Role>();
        try {
            Query q = this.entityManager.createQuery(
                    "from RoleEntity r order by r.name");
            List resultList = q.getResultList();
            Iterator it = resultList.iterator();
            while (it.hasNext()) {
                RoleEntity re = (RoleEntity) it.next();
                roleList.add(re.toRole());
            }
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return roleList;
    }

    /**
     * Converts one user by id. Only administrators may call it, and an unknown id is reported
     * through the generic catch as a system error.
     */
    @Override
    public User getUserById(String userId) throws BusinessException {
        if (userId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "userId");
        }
        User u = null;
        try {
            UserEntity ue = this.entityManager.find(
                    UserEntity.class, userId);
            u = ue.toUser();
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return u;
    }

    /**
     * Wraps the login in an otherwise empty User and delegates. For an unknown login, the creation
     * path therefore receives null for every other field, including firstName, which createUser
     * requires.
     */
    @RolesAllowed({
        "ADMINISTRATOR", 
        "UNCLASSIFIED", 
        "PROXY_USER"
    })
    @Override
    public User getUserByLogin(String login) throws BusinessException {
        if (login == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "login");
        }
        User u = new User();
        u.setLogin(login);
        // A call through this is a plain Java call, not a container call, so the overload's role
        // check does not run again; the caller has already passed the same role list here.
        return this.getUserByLogin(u);
    }

    /**
     * Returns the user with the given login and creates that user when none exists; callers in all
     * three roles may use it. Only the login is used for the lookup, and the other fields of the
     * argument matter only when a user has to be created.
     */
    @RolesAllowed({
        "ADMINISTRATOR", 
        "UNCLASSIFIED", 
        "PROXY_USER"
    })
    @Override
    public User getUserByLogin(User user) throws BusinessException {
        // A null user is reported under the parameter name login, the same name the String
        // overload uses.
        if (user == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "login");
        }

        User u = null;
        try {
            Query q = this.entityManager.createQuery(
                    "from UserEntity u where u.login = :login");
            q.setParameter("login", user.getLogin());
            // getSingleResult raises NoResultException when the login is unknown, which leads into
            // the creation branch; any other failure goes to the outer catch.
            UserEntity ue = (UserEntity) q.getSingleResult();
            u = ue.toUser();
        }
        catch (NoResultException nre) {
            // Unknown login: create the user on the fly and return it
            // (with the roles and groups it names only for an administrator)
            try {
                // The supplied role and group names are applied only when the caller is an
                // ADMINISTRATOR. For UNCLASSIFIED and PROXY_USER callers both sets stay empty, so
                // the new user starts with no direct roles or groups.
                boolean administrator = this.sessionContext.isCallerInRole("ADMINISTRATOR");
                Set<String> roles = new HashSet<String>();
                if (administrator && user.getRoles() != null) {
                    for (String role : user.getRoles()) {
                        // Names are translated to ids through the lookup helpers, and an unknown
                        // name makes the helper report a system error.
                        roles.add(this.getRoleIdByName(role));
                    }
                }
                Set<String> groups = new HashSet<String>();
                if (administrator && user.getGroups() != null) {
                    for (String group : user.getGroups()) {
                        groups.add(this.getGroupIdByName(group));
                    }
                }
                // createUser is called through this, so the container does not apply its
                // class-level ADMINISTRATOR restriction; the administrator check above decides
                // whether roles and groups are copied. active is passed as true, and the call runs
                // in the same transaction and persistence context.
                this.createUser(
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
                    roles,
                    groups
                );
                // The new user is read back by login in the same persistence context. Under the
                // default AUTO flush mode the pending insert is flushed before this query runs, so
                // the new row is found and converted just like an existing one.
                Query q = this.entityManager.createQuery(
                        "from UserEntity u where u.login = :login");
                q.setParameter("login", user.getLogin());

                UserEntity ue = (UserEntity) q.getSingleResult();
                u = ue.toUser();
            }
            catch (Exception e) {
                ExceptionUtil.throwSystemException(logger, e);
            }
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return u;
    }

    /**
     * Collects the ids of the users linked directly to the group. A group without users gives an
     * empty set; an unknown group gives a system error.
     */
    @Override
    public Set<String> getUserIdsByGroup(String groupId)
            throws BusinessException {
        if (groupId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "groupId");
        }
        Set<String> userIdList = new HashSet<String>();
        try {
            GroupEntity ge = this.entityManager.find(
                    GroupEntity.class, groupId);
            for (UserEntity ue : ge.getUsers()) {
                userIdList.add(ue.getId());
            }
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return userIdList;
    }

    /**
     * Lists every user sorted by login, in query order.
     */
    @Override
    public List<User> getUsers() throws BusinessException {
        List<User> userList = new LinkedList<User>();
        try {
            Query q = this.entityManager.createQuery(
                    "from UserEntity u order by u.login");
            List resultList = q.getResultList();
            Iterator it = resultList.iterator();
            while (it.hasNext()) {
                UserEntity ue = (UserEntity) it.next();
                userList.add(ue.toUser());
            }
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
        return userList;
    }

    /**
     * Replaces the name, description, roles and users of an existing group. Both sets are replaced
     * as a whole: a null or empty set removes every link, and any id missing from the new set is
     * dropped.
     */
    @Override
    public void modifyGroup(String groupId, String name, String description,
            Set<String> roleIds, Set<String> userIds) throws BusinessException {
        if (groupId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "groupId");
        }
        if (name == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "name");
        }
        try {
            // The id != :id term excludes the group being edited. Keeping its current name
            // therefore passes, while taking another group's name is a data error.
            Query q = this.entityManager.createQuery(
                    "from GroupEntity g where g.name = :name and g.id != :id");
            q.setParameter("name", name);
            q.setParameter("id", groupId);
            List l = q.getResultList();
            if (l.size() != 0) {
                ExceptionUtil.throwDataException(logger, "A group with name '"
                        + name + "' already exists.");
            }
            GroupEntity ge = this.entityManager.find(
                    GroupEntity.class, groupId);
            if (ge != null){
                ge.setName(name);
                ge.setDescription(description);
                ge.setRoles(new HashSet<RoleEntity>());
                if (roleIds != null) {
                    for (String roleId : roleIds) {
                        RoleEntity re = new RoleEntity();
                        re.setId(roleId);
                        ge.getRoles().add(re);
                    }                
                }
                ge.setUsers(new HashSet<UserEntity>());
                if (userIds != null) {
                    for (String userId : userIds) {
                        UserEntity ue = new UserEntity();
                        ue.setId(userId);
                        ge.getUsers().add(ue);
                    }                
                }
                // Flushing inside the try makes database errors from the update surface here,
                // where the catch below reports them, instead of at commit after the method has
                // returned.
                this.entityManager.flush();
            }
            else {
                ExceptionUtil.throwSystemException(logger, "Group with ID '"
                        + groupId + "' was not found.");
            }
        }
        catch (BusinessException e) {
            throw e;
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
    }

    /**
     * Renames a role and sets its description, using the same self-excluding name check as
     * modifyGroup. The links that users and groups hold to the role are left untouched.
     */
    @Override
    public void modifyRole(String roleId, String name, String description)
            throws BusinessException {
        if (roleId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "roleId");
        }
        if (name == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "name");
        }
        try {
            Query q = this.entityManager.createQuery(
                    "from RoleEntity r where r.name = :name and r.id != :id");
            q.setParameter("name", name);
            q.setParameter("id", roleId);
            List l = q.getResultList();
            if (l.size() != 0) {
                ExceptionUtil.throwDataException(logger, "A role with name '"
                        + name + "' already exists.");
            }
            RoleEntity re = this.entityManager.find(
                    RoleEntity.class, roleId);
            if (re != null){
                re.setName(name);
                re.setDescription(description);
                this.entityManager.flush();
            }
            else {
                ExceptionUtil.throwSystemException(logger, "Role with ID '"
                        + roleId + "' was not found.");
            }
        }
        catch (BusinessException e) {
            throw e;
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
    }

    /**
     * Overwrites every profile field of an existing user with the values given, nulls included,
     * except password: a null password keeps the stored one.
     */
    @Override
    public void modifyUser(String userId, String login, String address,
            String city, String company, String email, String firstName,
            String lastName, String phone, String state, String zip,
            String password, boolean active, Set<String> roleIds, Set<String> groupIds)
            throws BusinessException {
        if (userId == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "userId");
        }
        if (login == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "login");
        }
        if (firstName == null) {
            ExceptionUtil.throwRequiredParameterException(logger, "firstName");
        }
        try {
            // Uses the same self-excluding check as modifyGroup, here on login, so changing to a
            // login held by another user is a data error.
            Query q = this.entityManager.createQuery(
                    "from UserEntity u where u.login = :login and u.id != :id");
            q.setParameter("login", login);
            q.setParameter("id", userId);
            List l = q.getResultList();
            if (l.size() != 0) {
                ExceptionUtil.throwDataException(logger, "A user with login '"
                        + login + "' already exists.");
            }
            UserEntity ue = this.entityManager.find(
                    UserEntity.class, userId);
            if (ue != null){
                ue.setAddress(address);
                ue.setActive(active);
                ue.setCity(city);
                ue.setCompany(company);
                ue.setEmail(email);
                ue.setLastName(lastName);
                ue.setLogin(login);
                ue.setFirstName(firstName);
                if (password != null) {
                    ue.setPassword(password);
                }
                ue.setPhone(phone);
                ue.setState(state);
                ue.setZip(zip);
                // Groups and roles are replaced rather than merged, using id-only stubs as in
                // createUser.
                ue.setGroups(new HashSet<GroupEntity>());
                if (groupIds != null) {
                    for (String groupId : groupIds) {
                        GroupEntity ge = new GroupEntity();
                        ge.setId(groupId);
                        ue.getGroups().add(ge);
                    }                
                }
                ue.setRoles(new HashSet<RoleEntity>());
                if (roleIds != null) {
                    for (String roleId : roleIds) {
                        RoleEntity re = new RoleEntity();
                        re.setId(roleId);
                        ue.getRoles().add(re);
                    }                
                }
                // The flush is done here for the same reason as in modifyGroup.
                this.entityManager.flush();
            }
            else {
                ExceptionUtil.throwSystemException(logger, "User with ID '"
                        + userId + "' was not found.");
            }
        }
        catch (BusinessException e) {
            throw e;
        }
        catch (Exception e) {
            ExceptionUtil.throwSystemException(logger, e);
        }
    }

    /**
     * @see security.ejb.client.SecurityManagerRemote#getEndpointVersion()
     */
    @Override
    public String getEndpointVersion() {
        // There is no method-level role list here, so only ADMINISTRATOR callers reach this
        // method. The version comes from EndpointVersion, looked up with VERSION_KEY and the
        // runtime class of this bean.
        return EndpointVersion.getEndpointVersion(
            SecurityManager.VERSION_KEY, 
            this.getClass()
        );
    }
}
