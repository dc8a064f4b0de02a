package security.ejb.client;

import java.io.Serializable;

/**
 * A bean that can be checked in a list of the admin pages.
 */
public class SelectableBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds only the checkbox state of an admin list; the security manager never reads it.
	 */
	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
