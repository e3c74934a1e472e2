/*
 * Names the mobile operators that a CollabSimResponse can refer to.
 */
package ecr.httpclient;

public enum OperatorEnum {

	TELEKOM,
	VIP,
	ONE;
}
