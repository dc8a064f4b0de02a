/*
 * Serializable transfer bean for a role's id, name and description, with the list-selection flag
 * inherited from SelectableBean; RoleEntity.toRole builds it from the stored row.
 */
package security.ejb.client;

/**
 * A role of the security manager.
 */
public class Role extends SelectableBean {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
