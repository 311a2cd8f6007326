/*
 * Renders a receipt as an HTML page instead of printing it: the text sits inside a pre element
 * between fixed header and footer strings, with barcodes and QR codes written as backslash
 * commands inside the text. The only working entry point is
 * imprimir(ImpressaoDFeEmTextoComRetorno), which stores the page on the request through
 * setRetornoImpressao. Each interface method throws IllegalArgumentException. Sections are styled
 * by EstilizadorPosCielo and joined with the platform line separator.
 */
package br.com.zenmeren.impressao.impressora;

import br.com.zenmeren.impressao.model.ImpressaoCFeCancelamentoEmTexto;
import br.com.zenmeren.impressao.model.ImpressaoDFeEmTexto;
import br.com.zenmeren.impressao.model.ImpressaoDFeEmTextoComRetorno;
import br.com.zenmeren.impressao.processador.estilo.EstilizadorPosCielo;

import org.apache.commons.lang3.StringUtils;

public class ImpressoraVirtualPosCielo implements ImpressoraPersonalizada {

	private static final String INICIO_HTML_LINHA_UM = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">";
	private static final String INICIO_HTML_LINHA_DOIS = "</head><body><pre URLOK=\"sistema_sair.asp\" URLERR=\"erro_imp.asp\">";
	private static final String FIM_HTML = "</pre></body></html>";
	private static final String TAG_CODIGO_BARRAS = "\\barcode 4 ";
	private static final String TAG_INICIO_QR_CODE = "\\qrcodestart 0 1 ";
	private static final String TAG_FIM_QR_CODE = "\\qrcodeend";
	private static final String NAO_SUPORTADO = "Nao suportado, impressoa POS Cielo oferece apenas impressao para a classe ImpressaoDFeEmTextoComRetorno";
	/**
	 * Depends on the platform: CRLF on Windows and LF elsewhere, so the generated page differs by
	 * host OS.
	 */
	private static final String QUEBRA_DE_LINHA = System.lineSeparator();
	private static final int QUANTIDADE_ESPACAMENTO_FINALIZACAO_IMPRESSAO = 8;
	private static final int POSICAO_INICIAL_STRING = 0;
	/**
	 * Split point for the access key; a 44-character key yields two 22-character barcode commands.
	 */
	private static final int TAMANHO_MEIA_CHAVE_ACESSO = 22;
	private static String ESPACAMENTO_FINALIZACAO_IMPRESSAO;

	static {
		// Builds eight line separators once; they are appended after the receipt body and before
		// the closing HTML.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < QUANTIDADE_ESPACAMENTO_FINALIZACAO_IMPRESSAO; i++) {
			sb.append(QUEBRA_DE_LINHA);
		}
		ESPACAMENTO_FINALIZACAO_IMPRESSAO = sb.toString();
	}

	private final EstilizadorPosCielo estilizador = new EstilizadorPosCielo();

	/**
	 * An overload rather than an interface override; the page is handed back through the argument
	 * and not sent to any device.
	 */
	public void imprimir(final ImpressaoDFeEmTextoComRetorno impressao) {
		final StringBuilder textoRetorno = new StringBuilder();

		textoRetorno.append(INICIO_HTML_LINHA_UM);
		textoRetorno.append(INICIO_HTML_LINHA_DOIS);
		textoRetorno.append(QUEBRA_DE_LINHA);

		// Overloads are chosen at compile time from the declared type, so this cast is what routes
		// cancellations to the cancellation generator; anything else takes the DFe generator.
		if (impressao.getImpressaoEmTexto() instanceof ImpressaoCFeCancelamentoEmTexto) {
			final ImpressaoCFeCancelamentoEmTexto impressaoCanc = (ImpressaoCFeCancelamentoEmTexto) impressao.getImpressaoEmTexto();
			textoRetorno.append(gerarImpressaoTexto(impressaoCanc));
		} else {
			textoRetorno.append(gerarImpressaoTexto(impressao.getImpressaoEmTexto()));
		}

		textoRetorno.append(ESPACAMENTO_FINALIZACAO_IMPRESSAO);
		textoRetorno.append(FIM_HTML);

		impressao.setRetornoImpressao(textoRetorno.toString());

	}

	@Override
	public void imprimir(final ImpressaoDFeEmTexto impressao) {
		// Plain DFe objects are rejected; callers must wrap them in ImpressaoDFeEmTextoComRetorno
		// to get output.
		throw new IllegalArgumentException(NAO_SUPORTADO);
	}

	/**
	 * Unlike the Epson path, sections keep their trailing whitespace and the QR code is always
	 * emitted, with reduced QR data never consulted.
	 */
	private String gerarImpressaoTexto(final ImpressaoDFeEmTexto impressao) {
		final StringBuilder sb = new StringBuilder();

		final String cabecalho = estilizador.converterEmTextoEstilizado(impressao.getCabecalho());
		sb.append(cabecalho);

		final String produtos = estilizador.converterEmTextoEstilizado(impressao.getProdutos());
		sb.append(produtos);

		final String totalizadores = estilizador.converterEmTextoEstilizado(impressao.getTotalizadoresEEmissao());
		sb.append(totalizadores);

		if (impressao.isGerarCodigoDeBarrasDaChaveDeAcesso()) {
			gerarEAdicionarCodigoBarrasDaChaveAcesso(impressao.getChaveAcesso(), sb);
		}

		// The QR content sits on one line between the start and end tags, followed by a line
		// separator.
		sb.append(TAG_INICIO_QR_CODE + impressao.getConteudoQrCode() + TAG_FIM_QR_CODE);
		sb.append(QUEBRA_DE_LINHA);

		final String finalizacao = estilizador.converterEmTextoEstilizado(impressao.getFinalizacao());
		sb.append(finalizacao + QUEBRA_DE_LINHA);

		return sb.toString();
	}

	private String gerarImpressaoTexto(final ImpressaoCFeCancelamentoEmTexto impressao) {
		final StringBuilder sb = new StringBuilder();

		final String cabecalho = estilizador.converterEmTextoEstilizado(impressao.getCabecalho());
		sb.append(cabecalho);

		final String totalizadores = estilizador.converterEmTextoEstilizado(impressao.getTotalizadoresEEmissao());
		sb.append(totalizadores);

		// Cancellations always request both barcodes; a blank key is skipped inside the helper.
		gerarEAdicionarCodigoBarrasDaChaveAcesso(impressao.getChaveAcesso(), sb);
		sb.append(TAG_INICIO_QR_CODE + impressao.getConteudoQrCode() + TAG_FIM_QR_CODE);
		sb.append(QUEBRA_DE_LINHA);

		// Only the cancellation text is trimmed before styling, so a null value throws
		// NullPointerException here.
		final String conteudoCancelamento = estilizador
				.converterEmTextoEstilizado(impressao.getConteudoCancelamento().trim());
		sb.append(conteudoCancelamento);

		gerarEAdicionarCodigoBarrasDaChaveAcesso(impressao.getChaveAcessoCancelamento(), sb);

		sb.append(TAG_INICIO_QR_CODE + impressao.getConteudoQrCodeCancelamento() + TAG_FIM_QR_CODE);
		sb.append(QUEBRA_DE_LINHA);

		final String finalizacao = estilizador.converterEmTextoEstilizado(impressao.getFinalizacao());
		sb.append(finalizacao + QUEBRA_DE_LINHA);

		return sb.toString();
	}

	/**
	 * Package-private. It appends the trimmed key as two barcode commands split at character 22,
	 * each on its own line. A null or blank key adds nothing, and a trimmed key shorter than 22
	 * characters makes substring throw StringIndexOutOfBoundsException.
	 */
	void gerarEAdicionarCodigoBarrasDaChaveAcesso(final String chaveAcesso, final StringBuilder sb) {
		if (StringUtils.isBlank(chaveAcesso)) {
			return;
		}
		final String primeiraParteDaChave = chaveAcesso.trim().substring(POSICAO_INICIAL_STRING,
				TAMANHO_MEIA_CHAVE_ACESSO);
		final String segundaParteDaChave = chaveAcesso.trim().substring(TAMANHO_MEIA_CHAVE_ACESSO,
				chaveAcesso.trim().length());

		sb.append(TAG_CODIGO_BARRAS + primeiraParteDaChave + QUEBRA_DE_LINHA);
		sb.append(TAG_CODIGO_BARRAS + segundaParteDaChave + QUEBRA_DE_LINHA);
	}

	@Override
	public void imprimir(ImpressaoCFeCancelamentoEmTexto impressao) {
		// Like every other interface method here, this rejects direct printing with the same
		// message.
		throw new IllegalArgumentException(NAO_SUPORTADO);
	}

	@Override
	public void imprimir(String textoImpressao) {
		throw new IllegalArgumentException(NAO_SUPORTADO);
	}

	@Override
	public void imprimir(String textoImpressao, boolean cortarAoFinal, boolean abrirGaveta) {
		throw new IllegalArgumentException(NAO_SUPORTADO);
	}

	@Override
	public void abrirGaveta() {
		throw new IllegalArgumentException(NAO_SUPORTADO);
	}

	@Override
	public void cortarPapel() {
		throw new IllegalArgumentException(NAO_SUPORTADO);
	}

	@Override
	public void imprimirImagem(String caminhoImagem) {
		throw new IllegalArgumentException(NAO_SUPORTADO);
	}

	@Override
	public void imprimirQRCode(String qrCode) {
		throw new IllegalArgumentException(NAO_SUPORTADO);
	}

	@Override
	public void imprimirCodigoBarras(String codigoBarras) {
		throw new IllegalArgumentException(NAO_SUPORTADO);
	}
}
