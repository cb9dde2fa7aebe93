// Replacement for the JC library's JcEHttpStatusCode, written from its callers: HTTP status codes and reasons.
package jc.lib.io.textencoded.http.enums;

public enum JcEHttpStatusCode {
	_200_OK(200, "OK"),
	_400_BAD_REQUEST(400, "Bad Request"),
	_404_NOT_FOUND(404, "Not Found"),
	_500_INTERNAL_SERVER_ERROR(500, "Internal Server Error");

	public final int Code;
	public final String Reason;
	JcEHttpStatusCode(int pCode, String pReason) { Code = pCode; Reason = pReason; }
}
