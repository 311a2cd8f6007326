/*
 * Checks that ImpressoraVirtualPosCielo renders a DFe model as an HTML page holding a <pre> block,
 * which it stores in ImpressaoDFeEmTextoComRetorno instead of sending anywhere. The private
 * imprimir helper wraps the model, prints it and returns getRetornoImpressao(), so each test
 * compares a whole page. The page is INICIO, then the rendered body, then FIM.
 */
package br.com.zenmeren.impressao.impressora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.zenmeren.impressao.model.ImpressaoCFeCancelamentoEmTexto;
import br.com.zenmeren.impressao.model.ImpressaoDFeEmTexto;
import br.com.zenmeren.impressao.model.ImpressaoDFeEmTextoComRetorno;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;

public class ImpressoraVirtualPosCieloTest {

	private static final String QUEBRA = System.lineSeparator();
	/**
	 * INICIO ends with a line separator, so the body starts on its own line inside <pre>.
	 */
	private static final String INICIO = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
			+ "</head><body><pre URLOK=\"sistema_sair.asp\" URLERR=\"erro_imp.asp\">" + QUEBRA;
	/**
	 * FIM appends eight line separators before closing the tags.
	 */
	private static final String FIM = StringUtils.repeat(QUEBRA, 8) + "</pre></body></html>";
	private static final String CHAVE = "35200812345678000190590000123450001234567890";
	private static final String CHAVE_CANCELAMENTO = "35200812345678000190590000123450009876543210";

	private final ImpressoraVirtualPosCielo impressora = new ImpressoraVirtualPosCielo();

	@Test
	public void rendeDFeEmHtml() {
		final ImpressaoDFeEmTexto dfe = new ImpressaoDFeEmTexto();
		dfe.setCabecalho("<negrito>Padaria</negrito>" + QUEBRA);
		dfe.setProdutos("<condensado>Pao 1,00</condensado>" + QUEBRA);
		dfe.setTotalizadoresEEmissao("Total 1,00" + QUEBRA);
		dfe.setGerarCodigoDeBarrasDaChaveDeAcesso(true);
		dfe.setChaveAcesso(CHAVE);
		dfe.setConteudoQrCode("http://localhost/qr");
		dfe.setFinalizacao("Obrigado");

		final String html = imprimir(dfe);

		// Style tags are stripped. The 44-digit key becomes two "\barcode 4" lines of 22 digits
		// each. The QR code is written as \qrcodestart 0 1 ... \qrcodeend, and every block ends
		// with QUEBRA.
		assertEquals(INICIO + "Padaria" + QUEBRA + "Pao 1,00" + QUEBRA + "Total 1,00" + QUEBRA
				+ "\\barcode 4 3520081234567800019059" + QUEBRA + "\\barcode 4 0000123450001234567890" + QUEBRA
				+ "\\qrcodestart 0 1 http://localhost/qr\\qrcodeend" + QUEBRA + "Obrigado" + QUEBRA + FIM, html);
	}

	@Test
	public void rendeCancelamentoComAsDuasChavesEQrCodes() {
		final ImpressaoCFeCancelamentoEmTexto cancelamento = new ImpressaoCFeCancelamentoEmTexto();
		cancelamento.setCabecalho("Padaria" + QUEBRA);
		cancelamento.setChaveAcesso(CHAVE);
		cancelamento.setConteudoQrCode("venda");
		cancelamento.setConteudoCancelamento(" <negrito>CANCELAMENTO</negrito> " + QUEBRA);
		cancelamento.setChaveAcessoCancelamento(CHAVE_CANCELAMENTO);
		cancelamento.setConteudoQrCodeCancelamento("cancelamento");

		final String html = imprimir(cancelamento);

		// The cancellation text is trimmed, including its trailing QUEBRA, so the second key's
		// barcode follows it on the same line. Both keys get barcodes although the flag is never
		// set. The unset finalizacao still adds one QUEBRA before FIM.
		assertEquals(INICIO + "Padaria" + QUEBRA + "\\barcode 4 3520081234567800019059" + QUEBRA
				+ "\\barcode 4 0000123450001234567890" + QUEBRA + "\\qrcodestart 0 1 venda\\qrcodeend" + QUEBRA + "CANCELAMENTO"
				+ "\\barcode 4 3520081234567800019059" + QUEBRA + "\\barcode 4 0000123450009876543210" + QUEBRA
				+ "\\qrcodestart 0 1 cancelamento\\qrcodeend" + QUEBRA + QUEBRA + FIM, html);
	}

	@Test
	public void chaveEmBrancoNaoGeraCodigoDeBarras() {
		final ImpressaoDFeEmTexto dfe = new ImpressaoDFeEmTexto();
		dfe.setGerarCodigoDeBarrasDaChaveDeAcesso(true);
		dfe.setChaveAcesso(" ");
		dfe.setConteudoQrCode("qr");

		// A key of only whitespace gives no barcode even with the flag on. The empty finalizacao
		// leaves one extra QUEBRA.
		assertEquals(INICIO + "\\qrcodestart 0 1 qr\\qrcodeend" + QUEBRA + QUEBRA + FIM, imprimir(dfe));
	}

	@Test
	public void recusaOutrasOperacoesENulo() {
		// Only ImpressaoDFeEmTextoComRetorno is accepted. A plain String or a bare
		// ImpressaoDFeEmTexto is rejected with a message naming that class, and its constructor
		// rejects null with a message mentioning "nula".
		try {
			impressora.imprimir("texto");
			fail();
		} catch (final IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("ImpressaoDFeEmTextoComRetorno"));
		}
		try {
			impressora.imprimir(new ImpressaoDFeEmTexto());
			fail();
		} catch (final IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("ImpressaoDFeEmTextoComRetorno"));
		}
		try {
			new ImpressaoDFeEmTextoComRetorno(null);
			fail();
		} catch (final IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("nula"));
		}
	}

	private String imprimir(final ImpressaoDFeEmTexto impressao) {
		final ImpressaoDFeEmTextoComRetorno comRetorno = new ImpressaoDFeEmTextoComRetorno(impressao);
		impressora.imprimir(comRetorno);
		return comRetorno.getRetornoImpressao();
	}

}
