package security.ejb.server.entity;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import security.ejb.client.Role;

/**
 * A role, linked to groups and users.
 */
@Entity
public class RoleEntity {

    /**
     * No generator is declared, so the string key must be set through setId before the role is
     * persisted.
     */
    @Id
    private String id;

    private String name;

    private String description;

    /** Mapped so that the links of a deleted role go with it. */
    @ManyToMany
    @JoinTable(name = "GROUP_ROLE", joinColumns = @JoinColumn(name = "ROLE_ID"),
            inverseJoinColumns = @JoinColumn(name = "GROUP_ID"))
    private Set<GroupEntity> groups;

    /** Mapped so that the links of a deleted role go with it. */
    @ManyToMany
    @JoinTable(name = "USER_ROLE", joinColumns = @JoinColumn(name = "ROLE_ID"),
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

    /**
     * Only id, name and description are copied. The group and user links stay on the entity.
     */
    public Role toRole() {
        Role r = new Role();
        r.setId(id);
        r.setName(name);
        r.setDescription(description);
        return r;
    }
}
