/*
 * Checked exception holding just the message given to its constructor.
 */
package br.com.zenmeren.impressao.exception;

public class FalhaNaImpressaoException extends Exception {

	private static final long serialVersionUID = 5854589192341887633L;

	public FalhaNaImpressaoException(String mensagem) {
		super(mensagem);
	}

}
