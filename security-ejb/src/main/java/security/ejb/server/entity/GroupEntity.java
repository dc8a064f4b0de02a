/*
 * JPA entity for a group, linked many-to-many to roles and users through join tables. Name and
 * description have setters but no getters, so toGroup is the only way to read them. It turns the
 * row into a client Group bean that carries none of the links.
 */
package security.ejb.server.entity;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import security.ejb.client.Group;

/**
 * A group of users, with its roles.
 */
@Entity
public class GroupEntity {

    @Id
    private String id;

    private String name;

    private String description;

    /**
     * Each GROUP_ROLE row pairs this group's GROUP_ID with a ROLE_ID; RoleEntity.groups maps the
     * same table with the two columns swapped.
     */
    @ManyToMany
    @JoinTable(name = "GROUP_ROLE", joinColumns = @JoinColumn(name = "GROUP_ID"),
            inverseJoinColumns = @JoinColumn(name = "ROLE_ID"))
    private Set<RoleEntity> roles;

    /**
     * UserEntity.groups maps this GROUP_USER table from the user side.
     */
    @ManyToMany
    @JoinTable(name = "GROUP_USER", joinColumns = @JoinColumn(name = "GROUP_ID"),
            inverseJoinColumns = @JoinColumn(name = "USER_ID"))
    private Set<UserEntity> users;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Set<RoleEntity> getRoles() {
        return roles;
    }

    public void setRoles(Set<RoleEntity> roles) {
        this.roles = roles;
    }

    public Set<UserEntity> getUsers() {
        return users;
    }

    public void setUsers(Set<UserEntity> users) {
        this.users = users;
    }

    public Group toGroup() {
        Group g = new Group();
        g.setId(id);
        g.setName(name);
        g.setDescription(description);
        return g;
    }
}
