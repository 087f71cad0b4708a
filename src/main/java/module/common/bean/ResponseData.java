/*
 * Holds the parsed fields of a reply as plain public fields. release puts back the declared
 * defaults so one object can be reused; callGC only asks the JVM for a collection.
 */
package module.common.bean;

import java.io.Serializable;

/**
 * A server's reply to an action: success flag and message, or a result status and its message.
 */
public class ResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	public int success = 0;
	public String message = null;
	public String result = null;
	public String resultMsg = null;

	/**
	 * Puts every field back to its starting value.
	 */
	public void release() {
		success = 0;
		message = null;
		result = null;
		resultMsg = null;
	}

	public void callGC() {
		System.gc();
	}
}
