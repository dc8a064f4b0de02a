/*
 * Holds an int page size and a timeout kept as an unparsed string, through plain getters and
 * setters.
 */
package security.util;

public class CommonHandler {

	private int pageSize;
	
	private String timeout;
	
	public int getPageSize() {
		return pageSize;
	}
			
	public String getTimeout() {
	    return timeout;
	}
    		
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
			
    public void setTimeout(String timeout) {
	    this.timeout = timeout;
	}		
}
