/*
 * Checked exception whose only content is the message passed to its constructor.
 */
package br.com.zenmeren.impressao.exception;

public class FalhaNaComunicacaoException extends Exception {

	private static final long serialVersionUID = 5854589192341887633L;

	public FalhaNaComunicacaoException(String mensagem) {
		super(mensagem);
	}

}
