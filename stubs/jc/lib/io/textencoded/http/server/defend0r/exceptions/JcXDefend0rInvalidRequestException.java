// Replacement for the JC library's JcXDefend0rInvalidRequestException, written from its callers: an invalid request, answered 400.
package jc.lib.io.textencoded.http.server.defend0r.exceptions;

public class JcXDefend0rInvalidRequestException extends JcXDefend0rRequestInteractionException {
	private static final long serialVersionUID = 1L;

	public JcXDefend0rInvalidRequestException(String pMessage) { super(pMessage); }
	public JcXDefend0rInvalidRequestException(Exception pCause) { super(pCause); }
}
