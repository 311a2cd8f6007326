/*
 * Checks that Estilizador marks text with neutral tags, each followed by a line separator, and
 * that the printer-specific subclasses convert those tags. EstilizadorEpson maps negrito to <b>
 * and condensado to <c>, while EstilizadorPosCielo removes the tags and keeps the text and line
 * breaks.
 */
package br.com.zenmeren.impressao.processador.estilo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EstilizadorTest {

	private static final String QUEBRA = System.lineSeparator();

	@Test
	public void marcaEConverteEstilos() {
		final Estilizador estilizador = new Estilizador();
		final String texto = estilizador.aplicarEstiloNegrito("Loja") + estilizador.aplicarEstiloReduzido("CNPJ");

		assertEquals("<negrito>Loja</negrito>" + QUEBRA + "<condensado>CNPJ</condensado>" + QUEBRA, texto);
		assertEquals("<texto_qrcode>Consulta</texto_qrcode>" + QUEBRA, estilizador.alinharAoLadoDoQrCode("Consulta"));
		assertEquals("<qrcode>http://localhost/qr</qrcode>" + QUEBRA, estilizador.aplicarTagsQrCode("http://localhost/qr"));

		assertEquals("<b>Loja</b>" + QUEBRA + "<c>CNPJ</c>" + QUEBRA, new EstilizadorEpson().converterEmTextoEstilizado(texto));
		assertEquals("Loja" + QUEBRA + "CNPJ" + QUEBRA, new EstilizadorPosCielo().converterEmTextoEstilizado(texto));
	}

}
