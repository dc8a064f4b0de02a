package security.ejb.util;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EndpointVersion {
	
	// Instantiate a Log object with the current class name
	private static Log logger = LogFactory.getLog(EndpointVersion.class);	
	
	// Get the endpoint version, or "-1" if it cannot be read
	// PRE-1: A key for the endpoint
	// PRE-2: Endpoint class whose class loader provides the properties file
	public static String getEndpointVersion( String version_key, Class currentClass )
	{
		// Returned unchanged on any failure, so callers get "-1" and never null.
		String version = "-1";
		Properties props = new Properties();
		InputStream is;
		
		is = currentClass.getClassLoader().getResourceAsStream( "endpointVersion.properties" );
		
		if ( is != null ) {
			try 
			{
				props.load( is );
			} catch (Exception e) {
				logger.error( "Unable to load properties file for endpoint version." );
			}
		}
		else {
			logger.error( "Resource not found" );
		}
		
		// A missing or unreadable resource leaves props empty, so this also logs key not found and
		// keeps "-1".
		if ( props.get ( version_key ) != null )
		{ 
			version = (String) props.get ( version_key );
		}
		else
		{
			logger.error("key not found" );
		}
		
		return version;
	}

}
