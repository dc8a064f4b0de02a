package security.ejb.client;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractUser extends SelectableBean implements
		Serializable {

	private static Log logger = LogFactory.getLog(AbstractUser.class);

	private static final String MAXIMUM_ROLES_PROPERTIES = "/maximumRoles.properties";
	private static final String MAXIMUM_ROLES_PROPERTY = "maximum.roles";

	private static Set<String> maximumRoles;
	
	
	/**
	 * Loads the maximum roles from the property file found in the classpath.
	 */
	static {
		try {
			// Configuration
			maximumRoles = null;
			InputStream in = AbstractUser.class
					.getResourceAsStream(MAXIMUM_ROLES_PROPERTIES);
			if (in == null) {
				throw new Exception("Cannot find '" + MAXIMUM_ROLES_PROPERTIES + "' in classpath.");
			}
			Properties props = new Properties();
			props.load(in);
			in.close();

			// Maximum roles management
			String maximumRolesProperty = props
					.getProperty(MAXIMUM_ROLES_PROPERTY);
			if (maximumRolesProperty == null) {
				throw new Exception("Cannot find property '"
						+ MAXIMUM_ROLES_PROPERTY + "'.");
			} else {
				maximumRoles = new HashSet<String>();
				// Entries are split on commas but not trimmed, so "admin, user" gives "admin" and
				// " user"; repeated names collapse into one entry.
				String[] roles = maximumRolesProperty.split(",");
				for (String role : roles) {
					maximumRoles.add(role);
				}
			}
			logger.info("Maximum roles loaded: " + maximumRoles);
		} catch (Exception e) {
			logger.error("Unable to load the maximum roles.", e);
			// Thrown from a static initializer, this surfaces as ExceptionInInitializerError, and
			// every later use of the class fails with NoClassDefFoundError.
			throw new RuntimeException("Unable to load the maximum roles.",
					e);
		}
	}

	/**
	 * Return a set of identifiers for the roles allowed in service. They are
	 * read from a property file during initialization.
	 * 
	 * @return a set of identifiers for the roles allowed for current service
	 */
	protected Set<String> getMaximumRoles() {
		// Once the static block completes, the set is never null.
		if (maximumRoles == null) {
			throw new RuntimeException(
					"The maximum role set is not initialized.");
		}
		return maximumRoles;
	}

}
