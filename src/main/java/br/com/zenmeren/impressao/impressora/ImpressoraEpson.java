/*
 * Drives an Epson printer through one static ImpressoraEpsonWrapper shared by every instance, so
 * each public method synchronizes on that wrapper and all Epson printing in the JVM runs one job
 * at a time. A print job opens the port, sends text (optionally styled by EstilizadorEpson),
 * images, barcodes and QR codes, and may then cut the paper and open the drawer before closing the
 * port. Java monitors are reentrant, so nested calls such as imprimirImagem from inside imprimir
 * take the same lock without blocking. Wrapper return codes are only logged at debug level; a
 * failure never stops the sequence or throws.
 */
package br.com.zenmeren.impressao.impressora;

import br.com.zenmeren.impressao.configuracao.TIPO_COMUNICACAO;
import br.com.zenmeren.impressao.model.ImpressaoCFeCancelamentoEmTexto;
import br.com.zenmeren.impressao.model.ImpressaoDFeEmTexto;
import br.com.zenmeren.impressao.processador.estilo.EstilizadorEpson;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Classe especialista na gestão da impressão NÃO GRÁFICA através de impressoras
 * EPSON.
 */
public class ImpressoraEpson implements ImpressoraPersonalizada {

	private static final Logger LOG = Logger.getLogger(ImpressoraEpson.class);
	/**
	 * Bar height passed to configuraCodigoBarras before every ITF barcode.
	 */
	private static final int ALTURA_LINHA_CODIGO_BARRAS = 100;
	private static final String TAG_INICIAL_IMAGEM = "<ce><bmp>";
	private static final String TAG_FINAL_IMAGEM = "</bmp></ce>";
	private static final String QUEBRA_LINHA = "\n";
	private static final int CORTE_TOTAL = 1;
	/**
	 * Most lines sent per imprimeTextoTag call in imprimirTextoLinhaALinha; longer text goes out
	 * in batches of this size.
	 */
	private static final int MAXIMO_LINHAS_EM_SEQUENCIA = 10;
	/**
	 * Return code logged as success; any other value is logged as failure.
	 */
	private static final int RETORNO_SUCESSO = 1;

	/**
	 * Static, so every ImpressoraEpson instance shares one wrapper and one lock, whatever its
	 * address.
	 */
	private static final ImpressoraEpsonWrapper impressora = new ImpressoraEpsonWrapper();
	private String enderecoImpressora;
	private final EstilizadorEpson estilizador;

	/**
	 * Builds the address later passed to abrirPorta. USB ignores enderecoImpressora and uses
	 * "USB", IP uses it unchanged, and COM or LPT prefix it with the type name, so COM with "1"
	 * gives "COM1". A null tipoComunicacao falls into the else branch and throws
	 * NullPointerException.
	 */
	public ImpressoraEpson(TIPO_COMUNICACAO tipoComunicacao, String enderecoImpressora) {
		if (tipoComunicacao == TIPO_COMUNICACAO.USB) {
			this.enderecoImpressora = TIPO_COMUNICACAO.USB.name();
		} else if (tipoComunicacao == TIPO_COMUNICACAO.IP) {
			this.enderecoImpressora = enderecoImpressora;
		} else {
			this.enderecoImpressora = tipoComunicacao.name() + enderecoImpressora;
		}
		this.estilizador = new EstilizadorEpson();
	}

	@Override
	public void imprimir(final String textoImpressao) {
		synchronized (impressora) {
			abrirPorta();
			// Raw text with no styling, and no cut or drawer, unlike the three-argument overload.
			imprimirTextoLinhaALinha(textoImpressao);
			fecharPorta();
		}
	}

	@Override
	public void imprimir(final String textoImpressao, final boolean cortarAoFinal, final boolean abrirGaveta) {
		synchronized (impressora) {
			abrirPorta();
			// Styling runs before batching, so the 10-line split counts lines of the styled
			// output.
			imprimirTextoLinhaALinha(estilizador.converterEmTextoEstilizado(textoImpressao));
			if (cortarAoFinal) {
				cortarPapel();
			}
			if (abrirGaveta) {
				abrirGaveta();
			}
			fecharPorta();
		}

	}

	@Override
	public void abrirGaveta() {
		synchronized (impressora) {
			final int resultado = impressora.acionaGaveta();
			logRetornoAcaoImpressora("AcionaGaveta", resultado);
		}
	}

	@Override
	public void cortarPapel() {
		synchronized (impressora) {
			final int resultado = impressora.acionaGuilhotina(CORTE_TOTAL);
			logRetornoAcaoImpressora("AcionaGuilhotina", resultado);
		}
	}

	@Override
	public void imprimirImagem(final String caminhoImagem) {
		synchronized (impressora) {
			final int retorno = impressora
					.imprimeTextoTag(TAG_INICIAL_IMAGEM + caminhoImagem + TAG_FINAL_IMAGEM);
			logRetornoAcaoImpressora("ImprimeTextoTag", retorno);
		}
	}

	@Override
	public void imprimirQRCode(final String qrCode) {
		synchronized (impressora) {
			final int restauracao;
			// Content over 200 characters passes 0 as the first argument, otherwise 2; a
			// 250-character code gets 0. A null qrCode throws NullPointerException here.
			if (qrCode.length() > 200) {
				restauracao = 0;
			} else {
				restauracao = 2;
			}

			final int retorno = impressora.imprimeCodigoQrCode(restauracao, 4, 0, 1, 1, qrCode);
			logRetornoAcaoImpressora("ImprimeCodigoQRCODE", retorno);
		}
	}

	@Override
	public void imprimir(final ImpressaoDFeEmTexto impressao) {
		synchronized (impressora) {
			abrirPorta();

			// The logo is optional; a null, empty or whitespace path skips it.
			if (StringUtils.isNotBlank(impressao.getCaminhoLogoInicial())) {
				imprimirImagem(impressao.getCaminhoLogoInicial());
			}

			// stripEnd with a null set removes trailing whitespace so sections do not end in blank
			// lines; the header goes out in a single call.
			final String cabecalho = estilizador.converterEmTextoEstilizado(StringUtils.stripEnd(impressao.getCabecalho(), null));
			impressora.imprimeTextoTag(cabecalho);

			final String produtos = estilizador.converterEmTextoEstilizado(StringUtils.stripEnd(impressao.getProdutos(), null));
			// Only the products are sent in batches of MAXIMO_LINHAS_EM_SEQUENCIA lines; the other
			// sections go in one call each.
			imprimirTextoLinhaALinha(produtos);

			final String totalizadores = estilizador
					.converterEmTextoEstilizado(StringUtils.stripEnd(impressao.getTotalizadoresEEmissao(), null));
			impressora.imprimeTextoTag(totalizadores);

			if (impressao.isGerarCodigoDeBarrasDaChaveDeAcesso()) {
				// The key is trimmed first, so a null key throws NullPointerException here.
				imprimirCodigoBarras(impressao.getChaveAcesso().trim());
			}

			// Non-empty reduced QR data is printed as styled text instead of a QR code;
			// getDadosQrCodeReduzido must not return null.
			if (!impressao.getDadosQrCodeReduzido().isEmpty()) {
				impressora.imprimeTextoTag(estilizador.converterEmTextoEstilizado(impressao.getDadosQrCodeReduzido()));
			} else {
				imprimirQRCode(impressao.getConteudoQrCode());
			}

			final String finalizacao = estilizador.converterEmTextoEstilizado(StringUtils.stripEnd(impressao.getFinalizacao(), null));
			impressora.imprimeTextoTag(finalizacao);

			// Every DFe print ends with a cut and a drawer opening whatever its content, then the
			// port is closed.
			cortarPapel();
			abrirGaveta();
			fecharPorta();
		}
	}

	@Override
	public void imprimir(final ImpressaoCFeCancelamentoEmTexto impressao) {
		synchronized (impressora) {
			abrirPorta();

			if (StringUtils.isNotBlank(impressao.getCaminhoLogoInicial())) {
				imprimirImagem(impressao.getCaminhoLogoInicial());
			}

			final String cabecalho = estilizador.converterEmTextoEstilizado(StringUtils.stripEnd(impressao.getCabecalho(), null));
			impressora.imprimeTextoTag(cabecalho);

			final String totalizadores = estilizador
					.converterEmTextoEstilizado(StringUtils.stripEnd(impressao.getTotalizadoresEEmissao(), null));
			impressora.imprimeTextoTag(totalizadores);

			// Unlike the DFe path, both barcodes print unconditionally: the document key and QR
			// code come first, then the cancellation key and QR code after the cancellation text.
			imprimirCodigoBarras(impressao.getChaveAcesso().trim());

			imprimirQRCode(impressao.getConteudoQrCode());

			final String conteudoCancelamento = estilizador
					.converterEmTextoEstilizado(StringUtils.stripEnd(impressao.getConteudoCancelamento(), null));
			impressora.imprimeTextoTag(conteudoCancelamento);

			imprimirCodigoBarras(impressao.getChaveAcessoCancelamento().trim());

			imprimirQRCode(impressao.getConteudoQrCodeCancelamento());

			final String finalizacao = estilizador.converterEmTextoEstilizado(StringUtils.stripEnd(impressao.getFinalizacao(), null));
			impressora.imprimeTextoTag(finalizacao);

			cortarPapel();
			abrirGaveta();
			fecharPorta();
		}
	}

	@Override
	public void imprimirCodigoBarras(final String codigoBarras) {
		synchronized (impressora) {
			// Reconfigured on every call, so each ITF barcode prints at height 100 whatever was
			// set before.
			impressora.configuraCodigoBarras(ALTURA_LINHA_CODIGO_BARRAS, 0, 0, 1, 0);
			final int retorno = impressora.imprimeCodigoBarrasITF(codigoBarras);
			logRetornoAcaoImpressora("ImprimeCodigoBarrasITF", retorno);
		}
	}

	/**
	 * Splits on \n and sends at most 10 lines per call, with trailing whitespace stripped: 23
	 * lines become calls of 10, 10 and 3. String.split drops trailing empty entries, so final
	 * blank lines are lost, and an empty text still produces one call with an empty string.
	 */
	private void imprimirTextoLinhaALinha(final String textoImpressao) {
		synchronized (impressora) {
			int contador = 0;

			StringBuilder sb = new StringBuilder();
			for (final String textoLinha : textoImpressao.split(QUEBRA_LINHA)) {
				contador++;
				sb.append(textoLinha).append(QUEBRA_LINHA);
				if (contador == MAXIMO_LINHAS_EM_SEQUENCIA) {
					final int resultado = impressora.imprimeTextoTag(StringUtils.stripEnd(sb.toString(), null));
					logRetornoAcaoImpressora("ImprimeTextoTag", resultado);
					sb = new StringBuilder();
					contador = 0;
				}
			}

			// Flushes what is left after the last full batch; skipped when the line count is an
			// exact multiple of 10.
			if (!sb.toString().isEmpty()) {
				final int resultado = impressora.imprimeTextoTag(StringUtils.stripEnd(sb.toString(), null));
				logRetornoAcaoImpressora("ImprimeTextoTag", resultado);
			}
		}
	}

	private void logRetornoAcaoImpressora(final String acao, final int retorno) {
		LOG.debug("Acao \"" + acao + "\" enviada para impressora ocorreu com "
				+ (retorno == RETORNO_SUCESSO ? "sucesso" : "falha"));
	}

	/**
	 * Not synchronized itself; called only from blocks that already hold the wrapper lock.
	 */
	private void fecharPorta() {
		final int retorno = impressora.fechaPorta();
		logRetornoAcaoImpressora("FechaPorta", retorno);
	}

	/**
	 * Like fecharPorta, called only while the wrapper lock is held; its result is logged under the
	 * label IniciaPorta.
	 */
	private void abrirPorta() {
		LOG.info("Abrindo porta da impressora Epson para o endereco: " + enderecoImpressora);
		final int retorno = impressora.abrirPorta(enderecoImpressora);
		logRetornoAcaoImpressora("IniciaPorta", retorno);
	}

}
