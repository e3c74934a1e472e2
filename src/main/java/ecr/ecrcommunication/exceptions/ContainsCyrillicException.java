/*
 * Checked exception whose message quotes the given string and adds a fixed Cyrillic phrase; a null
 * string prints as 'null'.
 */
package ecr.ecrcommunication.exceptions;

public class ContainsCyrillicException extends Exception {
	private static final long serialVersionUID = -5358889924747210505L;

	public ContainsCyrillicException(String str) {
		super("'" + str + "' содржи кирилични карактери");
	}

}
