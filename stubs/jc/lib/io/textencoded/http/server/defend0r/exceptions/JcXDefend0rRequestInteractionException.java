// Replacement for the JC library's JcXDefend0rRequestInteractionException, written from its callers: a refused request, answered 400.
package jc.lib.io.textencoded.http.server.defend0r.exceptions;

public class JcXDefend0rRequestInteractionException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public JcXDefend0rRequestInteractionException(String pMessage) { super(pMessage); }
	public JcXDefend0rRequestInteractionException(Exception pCause) { super(pCause); }
}
