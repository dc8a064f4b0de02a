/*
 * JPA entity for a user account, linked many-to-many to groups and roles. Apart from the id and
 * the two link sets, its fields have setters only, so toUser is the one read path for them. It
 * copies each scalar into a client User and leaves that bean's roles and groups null, so links
 * have to be read from the entity's own sets.
 */
package security.ejb.server.entity;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import security.ejb.client.User;

/**
 * A user, with its groups and roles.
 */
@Entity
public class UserEntity {

    @Id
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
     * Primitive, so a row whose setActive was never called is stored as false.
     */
    private boolean active;

    /**
     * Same GROUP_USER table as GroupEntity.users, seen from the user: USER_ID is this side and
     * GROUP_ID the other.
     */
    @ManyToMany
    @JoinTable(name = "GROUP_USER", joinColumns = @JoinColumn(name = "USER_ID"),
            inverseJoinColumns = @JoinColumn(name = "GROUP_ID"))
    private Set<GroupEntity> groups;

    /**
     * USER_ROLE is also mapped from RoleEntity.users, with the columns swapped.
     */
    @ManyToMany
    @JoinTable(name = "USER_ROLE", joinColumns = @JoinColumn(name = "USER_ID"),
            inverseJoinColumns = @JoinColumn(name = "ROLE_ID"))
    private Set<RoleEntity> roles;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Set<GroupEntity> getGroups() {
        return groups;
    }

    public void setGroups(Set<GroupEntity> groups) {
        this.groups = groups;
    }

    public Set<RoleEntity> getRoles() {
        return roles;
    }

    public void setRoles(Set<RoleEntity> roles) {
        this.roles = roles;
    }

    /**
     * Builds a new bean on each call, so changes to the result leave the entity untouched; the
     * bean's selected flag starts false.
     */
    public User toUser() {
        User u = new User();
        u.setId(id);
        u.setLogin(login);
        u.setPassword(password);
        u.setFirstName(firstName);
        u.setLastName(lastName);
        u.setEmail(email);
        u.setPhone(phone);
        u.setAddress(address);
        u.setCity(city);
        u.setCompany(company);
        u.setState(state);
        u.setZip(zip);
        u.setActive(active);
        return u;
    }
}
