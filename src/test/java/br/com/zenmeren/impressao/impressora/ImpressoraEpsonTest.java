/*
 * Checks that ImpressoraEpson turns print models, free text and standalone actions into an exact
 * sequence of native driver calls. Before each test the recorded output is cleared. The test then
 * drives one printer set to IP at "localhost" and compares SaidaDriverEpson.ler(), which holds one
 * newline-terminated line per driver call, with the list built by registros(...). Across the
 * tests, a print job opens the port, prints its sections, prints any barcode or QR code, cuts the
 * paper, opens the drawer and closes the port, in that order.
 */
package br.com.zenmeren.impressao.impressora;

import static br.com.zenmeren.impressao.impressora.SaidaDriverEpson.ler;
import static br.com.zenmeren.impressao.impressora.SaidaDriverEpson.registros;
import static org.junit.Assert.assertEquals;

import br.com.zenmeren.impressao.configuracao.MARCA_IMPRESSORA;
import br.com.zenmeren.impressao.configuracao.TIPO_COMUNICACAO;
import br.com.zenmeren.impressao.model.ImpressaoCFeCancelamentoEmTexto;
import br.com.zenmeren.impressao.model.ImpressaoDFeEmTexto;

import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Test;

public class ImpressoraEpsonTest {

	/**
	 * Used both as input and as the expected barcode content, so each test shows whether the key
	 * reaches ImprimeCodigoBarrasITF unchanged.
	 */
	private static final String CHAVE = "35200812345678000190590000123450001234567890";

	/**
	 * IP communication passes the address through as is, which is why every expected list starts
	 * with IniciaPorta("localhost").
	 */
	private final ImpressoraEpson impressora = new ImpressoraEpson(TIPO_COMUNICACAO.IP, "localhost");

	/**
	 * Deleting the output file makes ler() return only this test's calls, and "" when nothing was
	 * recorded.
	 */
	@Before
	public void limparSaida() throws IOException {
		SaidaDriverEpson.limpar();
	}

	@Test
	public void imprimeDFe() throws IOException {
		final ImpressaoDFeEmTexto dfe = new ImpressaoDFeEmTexto();
		dfe.setCabecalho("<negrito>Padaria São João</negrito>\n");
		dfe.setProdutos("Pão francês 1,00\n<condensado>Café 2,50</condensado>\n");
		dfe.setTotalizadoresEEmissao("Total 3,50");
		dfe.setConteudoQrCode("http://localhost/qr");
		dfe.setFinalizacao("   Obrigado\n");

		impressora.imprimir(dfe);

		// Each section becomes one ImprimeTextoTag call, with <negrito> turned into <b> and
		// <condensado> into <c>. The trailing "\n" of the header and the products is dropped,
		// while the leading spaces of "   Obrigado" stay.
		assertEquals(registros("IniciaPorta(\"localhost\")", "ImprimeTextoTag(\"<b>Padaria São João</b>\")",
				"ImprimeTextoTag(\"Pão francês 1,00\n<c>Café 2,50</c>\")", "ImprimeTextoTag(\"Total 3,50\")",
				"ImprimeCodigoQRCODE(2, 4, 0, 1, 1, \"http://localhost/qr\")", "ImprimeTextoTag(\"   Obrigado\")", "AcionaGuilhotina(1)",
				"AcionaGaveta()", "FechaPorta()"), ler());
	}

	@Test
	public void imprimeDFeComLogoCodigoDeBarrasEQrCodeReduzido() throws IOException {
		final ImpressaoDFeEmTexto dfe = new ImpressaoDFeEmTexto();
		dfe.setCaminhoLogoInicial("/opt/logo.bmp");
		dfe.setGerarCodigoDeBarrasDaChaveDeAcesso(true);
		dfe.setChaveAcesso(" " + CHAVE + " ");
		dfe.setConteudoQrCode("http://localhost/qr");
		dfe.setDadosQrCodeReduzido("<negrito>Consulte pela chave</negrito>");

		impressora.imprimir(dfe);

		assertEquals(registros("IniciaPorta(\"localhost\")", "ImprimeTextoTag(\"<ce><bmp>/opt/logo.bmp</bmp></ce>\")",
				"ImprimeTextoTag(\"\")", "ImprimeTextoTag(\"\")", "ImprimeTextoTag(\"\")", "ConfiguraCodigoBarras(100, 0, 0, 1, 0)",
				"ImprimeCodigoBarrasITF(\"" + CHAVE + "\")", "ImprimeTextoTag(\"<b>Consulte pela chave</b>\")", "ImprimeTextoTag(\"\")",
				"AcionaGuilhotina(1)", "AcionaGaveta()", "FechaPorta()"), ler());
	}

	@Test
	public void imprimeCancelamentoDeCFe() throws IOException {
		final ImpressaoCFeCancelamentoEmTexto cancelamento = new ImpressaoCFeCancelamentoEmTexto();
		cancelamento.setCabecalho("Padaria");
		cancelamento.setTotalizadoresEEmissao("Total 3,50");
		cancelamento.setChaveAcesso(CHAVE);
		cancelamento.setConteudoQrCode("venda");
		cancelamento.setConteudoCancelamento("<negrito>CANCELAMENTO</negrito>");
		cancelamento.setChaveAcessoCancelamento("35200812345678000190590000123450009876543210");
		cancelamento.setConteudoQrCodeCancelamento("cancelamento");
		cancelamento.setFinalizacao("Fim");

		impressora.imprimir(cancelamento);

		// Both keys get a barcode, each with its own ConfiguraCodigoBarras call, even though this
		// test never sets the barcode flag. The sale's key and QR code come before the
		// cancellation text, and the cancellation's key and QR code come after it.
		assertEquals(registros("IniciaPorta(\"localhost\")", "ImprimeTextoTag(\"Padaria\")", "ImprimeTextoTag(\"Total 3,50\")",
				"ConfiguraCodigoBarras(100, 0, 0, 1, 0)", "ImprimeCodigoBarrasITF(\"" + CHAVE + "\")",
				"ImprimeCodigoQRCODE(2, 4, 0, 1, 1, \"venda\")", "ImprimeTextoTag(\"<b>CANCELAMENTO</b>\")",
				"ConfiguraCodigoBarras(100, 0, 0, 1, 0)", "ImprimeCodigoBarrasITF(\"35200812345678000190590000123450009876543210\")",
				"ImprimeCodigoQRCODE(2, 4, 0, 1, 1, \"cancelamento\")", "ImprimeTextoTag(\"Fim\")", "AcionaGuilhotina(1)", "AcionaGaveta()",
				"FechaPorta()"), ler());
	}

	@Test
	public void imprimeTextoLivre() throws IOException {
		final String onzeLinhas = "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n  <negrito>11</negrito>";
		impressora.imprimir(onzeLinhas);
		// Each imprimir call opens and closes the port on its own. Only the true/true variant adds
		// AcionaGuilhotina(1) and AcionaGaveta().
		impressora.imprimir("<negrito>com corte</negrito>", true, true);
		impressora.imprimir("sem corte", false, false);

		assertEquals(registros("IniciaPorta(\"localhost\")", "ImprimeTextoTag(\"1\n2\n3\n4\n5\n6\n7\n8\n9\n10\")",
				"ImprimeTextoTag(\"  <negrito>11</negrito>\")", "FechaPorta()",
				"IniciaPorta(\"localhost\")", "ImprimeTextoTag(\"<b>com corte</b>\")", "AcionaGuilhotina(1)", "AcionaGaveta()",
				"FechaPorta()", "IniciaPorta(\"localhost\")", "ImprimeTextoTag(\"sem corte\")", "FechaPorta()"), ler());
	}

	@Test
	public void executaAcoesAvulsas() throws IOException {
		final String qrCodeLongo = StringUtils.repeat('q', 201);
		impressora.abrirGaveta();
		impressora.cortarPapel();
		impressora.imprimirImagem("/opt/logo.bmp");
		impressora.imprimirQRCode(StringUtils.repeat('q', 200));
		impressora.imprimirQRCode(qrCodeLongo);
		impressora.imprimirCodigoBarras("1234");

		// None of these standalone actions opens or closes the port, so no IniciaPorta or
		// FechaPorta appears in the expected list.
		assertEquals(registros("AcionaGaveta()", "AcionaGuilhotina(1)", "ImprimeTextoTag(\"<ce><bmp>/opt/logo.bmp</bmp></ce>\")",
				"ImprimeCodigoQRCODE(2, 4, 0, 1, 1, \"" + StringUtils.repeat('q', 200) + "\")",
				"ImprimeCodigoQRCODE(0, 4, 0, 1, 1, \"" + qrCodeLongo + "\")", "ConfiguraCodigoBarras(100, 0, 0, 1, 0)",
				"ImprimeCodigoBarrasITF(\"1234\")"), ler());
	}

	@Test
	public void conectaPorUsbIpECom() throws IOException {
		// USB ignores the address and opens "USB". IP keeps "localhost:9100" including the port.
		// COM prefixes the number, so "1" becomes "COM1".
		new ImpressoraEpson(TIPO_COMUNICACAO.USB, "ignorado").imprimir("", false, false);
		new ImpressoraEpson(TIPO_COMUNICACAO.IP, "localhost:9100").imprimir("", false, false);
		new ImpressoraEpson(TIPO_COMUNICACAO.COM, "1").imprimir("", false, false);

		assertEquals(registros("IniciaPorta(\"USB\")", "ImprimeTextoTag(\"\")", "FechaPorta()", "IniciaPorta(\"localhost:9100\")",
				"ImprimeTextoTag(\"\")", "FechaPorta()", "IniciaPorta(\"COM1\")", "ImprimeTextoTag(\"\")", "FechaPorta()"), ler());
		// Each list's order follows the enum's declaration, and padrao() gives the first entry of
		// that list.
		assertEquals(Arrays.asList("IP", "USB", "COM", "LPT"), TIPO_COMUNICACAO.stringValues());
		assertEquals(TIPO_COMUNICACAO.IP, TIPO_COMUNICACAO.padrao());
		assertEquals(Arrays.asList("Epson", "Cielo"), MARCA_IMPRESSORA.stringValues());
		assertEquals(MARCA_IMPRESSORA.EPSON, MARCA_IMPRESSORA.padrao());
	}

}
