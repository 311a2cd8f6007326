/*
 * Wraps a native Epson printer facade so callers can pass plain Java strings and get int status
 * codes or decoded text back. At construction it loads the native library variant that matches the
 * JVM's bitness, falls back to the other variant, and keeps the one facade in a final field that
 * every call shares. Most methods append a NUL terminator and turn each string into bytes before
 * forwarding it. Text meant to be printed is also re-encoded from UTF-8 to ISO-8859-1, while
 * paths, codes and fiscal fields go as UTF-8. Read methods hand the facade fixed-size buffers and
 * decode them up to the first zero byte.
 */
package br.com.zenmeren.impressao.impressora;

import br.com.zenmeren.dll.DLL;
import br.com.zenmeren.dll.ImpressoraEpsonDLLFactory;
import br.com.zenmeren.dll.facade.ImpressoraEpsonFacade;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class ImpressoraEpsonWrapper {

	private static final Logger LOG = Logger.getLogger(ImpressoraEpsonWrapper.class);
	/**
	 * Appended to every outgoing string so the native side gets a C-style terminated string; for
	 * example "abc" + FINALIZADOR_STRING becomes the four UTF-8 bytes 61 62 63 00.
	 */
	private static final char FINALIZADOR_STRING = 0x00;

	/**
	 * Only text that goes through finalizarEConverterString ends up in this charset; for example
	 * "ç" is the two bytes C3 A7 in UTF-8 but the single byte E7 here.
	 */
	private static final String ENCODING_DESTINO_IMPRESSORA = "ISO-8859-1";
	/**
	 * Used to encode every outgoing argument and to decode every buffer the facade fills. UTF-8 is
	 * a charset every JVM must support, so the UnsupportedEncodingException branches below are not
	 * reached in practice.
	 */
	private static final String ENCODING_DE_ORIGEM = "UTF-8";

	/**
	 * The read methods compare the facade's return value against this. Any other value makes them
	 * return their fixed fallback text instead of the buffer contents.
	 */
	private static final int RETORNO_SUCESSO = 1;

	/**
	 * Returned locally, without calling the facade, when turning an argument into bytes fails.
	 */
	private static final int RETORNO_ERRO = 0;

	/**
	 * Assigned once in the constructor and used by every method. It is protected so subclasses can
	 * reach the same native facade.
	 */
	protected final ImpressoraEpsonFacade epson;

	/**
	 * Overrides of the protected hooks below run inside this constructor, before any field
	 * initializers of a subclass have run. A link failure from the hooks propagates out of the
	 * constructor, so no instance is created.
	 */
	public ImpressoraEpsonWrapper() {
		epson = initializeImpressoraEpsonFacade();
	}

	/**
	 * Tries each library in the order given by getDllsOrdenadasPorArch and stops at the first one
	 * that loads. For example, on a 64-bit JVM where EPSON_64 throws UnsatisfiedLinkError and
	 * EPSON loads, the EPSON facade is returned after one warning is logged. If both throw, the
	 * error from the second attempt is rethrown. If reload returns null without throwing and no
	 * earlier attempt failed, null is returned and stored in epson.
	 */
	protected ImpressoraEpsonFacade initializeImpressoraEpsonFacade() {
		final List<DLL> optionsToLoad = getDllsOrdenadasPorArch();
		UnsatisfiedLinkError lastThrowable = null;
		ImpressoraEpsonFacade facade = null;
		for (final DLL dll : optionsToLoad) {
			try {
				// UnsatisfiedLinkError is the only failure caught here; any other exception from
				// reload leaves the loop and the constructor at once.
				facade = epsonDllReload(dll);
			} catch (final UnsatisfiedLinkError e) {
				final String msg = String.format("Não foi possível inicializar a DLL %s, vou tentar com outra arquitetura", dll.name());
				LOG.warn(msg);
				lastThrowable = e;
				continue;
			}
			// Reached only after a load that did not throw, because the catch block continues past
			// it. The first success therefore wins and later options are never tried.
			break;
		}
		// Both checks are needed. A null facade with no recorded error means an empty option list
		// or a null result, and that is returned as null. A null facade after an earlier link
		// error rethrows that error even if a later attempt returned null without throwing.
		if (facade == null && lastThrowable != null) {
			throw lastThrowable;
		}
		return facade;
	}

	/**
	 * Isolated in a protected method so a subclass can replace native loading.
	 * initializeImpressoraEpsonFacade calls it once per library option.
	 */
	protected ImpressoraEpsonFacade epsonDllReload(final DLL dll) {
		return ImpressoraEpsonDLLFactory.getInstance().reload(dll);
	}

	/**
	 * A value of "64" puts EPSON_64 first; any other value, including null, puts EPSON first. Both
	 * variants are always listed, so one fallback attempt is always available.
	 */
	protected List<DLL> getDllsOrdenadasPorArch() {
		final String arch = getArchFromSystem();
		LOG.info(String.format("Arquitetura Detectada: %s", arch));
		final List<DLL> optionsToLoad;
		if ("64".equals(arch)) {
			optionsToLoad = Arrays.asList(DLL.EPSON_64, DLL.EPSON);
		} else {
			optionsToLoad = Arrays.asList(DLL.EPSON, DLL.EPSON_64);
		}
		return optionsToLoad;
	}

	protected String getArchFromSystem() {
		// HotSpot-style JVMs report "32" or "64" here. On a JVM that does not set the property
		// this returns null, which getDllsOrdenadasPorArch treats like 32-bit.
		return System.getProperty("sun.arch.data.model");
	}

	// Converte o buffer preenchido pela DLL até o terminador nulo
	private String byteToString(byte[] b) {
		// Counts the bytes before the first zero. For example {0x54, 0x4D, 0x00, ...} gives len 2
		// and decodes to "TM". The scan has no other stop, so each buffer passed in must hold a
		// zero byte.
		int len = 0;
		while (b[len] != 0) {
			len++;
		}
		try {
			// Decodes with UTF-8, not ISO-8859-1, even though printed text is sent as ISO-8859-1.
			// A null result is possible only through the encoding exception.
			return new String(b, 0, len, ENCODING_DE_ORIGEM);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return null;
		}
	}

	public int configuraTaxaSerial(final int dwTaxa) {

		// Forwarded unchanged; the rate value is not checked here.
		return epson.configuraTaxaSerial(dwTaxa);

	}

	public int iniciaPorta(final String pszPorta) {

		try {
			// The port name is sent as UTF-8 plus a NUL and is not re-encoded. A null argument
			// becomes the four characters "null", because that is how Java string concatenation
			// renders null.
			final byte[] b = (pszPorta + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.iniciaPorta(b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			// Logged only at trace level, so a failure here shows up to the caller just as the 0
			// status.
			return RETORNO_ERRO;
		}

	}

	public int fechaPorta() {

		// Also called from finalize, so it can run again after an explicit close when the object
		// is collected.
		return epson.fechaPorta();
	}

	public int habilitaLog(final int dwEstado, final String pszCaminho) {
		try {
			// The log path is sent as UTF-8; dwEstado is forwarded unchanged.
			final byte[] b = (pszCaminho + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.habilitaLog(dwEstado, b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int imprimeTexto(final String pszTexto) {
		// The text is converted to ISO-8859-1 before it is sent. Characters that ISO-8859-1 cannot
		// represent are replaced by the charset's replacement byte, '?'. If the conversion fails,
		// an empty array with no terminator is forwarded.
		return epson.imprimeTexto(finalizarEConverterString(pszTexto));
	}

	public int imprimeTextoTag(final String pszTexto) {
		// Uses the same conversion as imprimeTexto; only the facade entry point differs.
		return epson.imprimeTextoTag(finalizarEConverterString(pszTexto));
	}

	public int formataTX(final String pszTexto, final int dwTipoLetra, final int dwItalico, final int dwSublinhado, final int dwExpandido,
			final int dwEnfatizado) {
		// Only the text is converted; the five formatting ints go through unchanged and in the
		// same order.
		return epson.formataTX(finalizarEConverterString(pszTexto), dwTipoLetra, dwItalico, dwSublinhado, dwExpandido, dwEnfatizado);
	}

	public int acionaGuilhotina(final int dwTipoCorte) {
		// Forwarded unchanged.
		return epson.acionaGuilhotina(dwTipoCorte);
	}

	public int comandoTX(final byte[] pComando, final int dwTamanho) {
		// The bytes are sent as given, with no terminator added and no re-encoding. The caller
		// keeps dwTamanho consistent with pComando, since this method checks neither.
		return epson.comandoTX(pComando, dwTamanho);
	}

	public int leStatus() {
		// Returns the facade's raw status value; no decoding happens here.
		return epson.leStatus();
	}

	public int leStatusGaveta() {
		return epson.leStatusGaveta();
	}

	/**
	 * Returns the decoded buffer only when the facade reports 1; any other value yields the fixed
	 * message. Callers therefore get text in both cases and never null from this path.
	 */
	public String leModelo() {

		String retorno = "Modelo nao pode ser obtido";
		// 33 bytes is the most the facade can write here, terminator included.
		final byte[] pszModelo = new byte[33];
		final int iRetorno = epson.leModelo(pszModelo);
		if (iRetorno == RETORNO_SUCESSO) {
			retorno = byteToString(pszModelo);
		}
		return retorno;

	}

	public int imprimeBmpEspecial(final String pszFileName, final int dwX, final int dwY, final int dwAngulo) {
		try {
			// The file name is sent as UTF-8 and not converted to ISO-8859-1 like printed text.
			// The position and angle ints are forwarded unchanged.
			final byte[] b = (pszFileName + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.imprimeBmpEspecial(b, dwX, dwY, dwAngulo);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int acionaGaveta() {
		return epson.acionaGaveta();
	}

	public int configuraCodigoBarras(final int dwAltura, final int dwLargura, final int dwHRI, final int dwFonte, final int dwMargem) {
		// Sets the barcode parameters on the device side; the print methods below pass only the
		// data, not these values.
		return epson.configuraCodigoBarras(dwAltura, dwLargura, dwHRI, dwFonte, dwMargem);
	}

	public int imprimeCodigoBarrasCODABAR(final String pszCodigo) {
		try {
			// This and the other single-value barcode methods below share one pattern: the code
			// string goes as NUL-terminated UTF-8 and only the facade entry point changes.
			final byte[] b = (pszCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.imprimeCodigoBarrasCODABAR(b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int imprimeCodigoBarrasCODE128(final String pszCodigo) {
		try {
			final byte[] b = (pszCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.imprimeCodigoBarrasCODE128(b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int imprimeCodigoBarrasCODE39(final String pszCodigo) {
		try {
			final byte[] b = (pszCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.imprimeCodigoBarrasCODE39(b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int imprimeCodigoBarrasCODE93(final String pszCodigo) {
		try {
			final byte[] b = (pszCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.imprimeCodigoBarrasCODE93(b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int imprimeCodigoBarrasEAN13(final String pszCodigo) {
		try {
			final byte[] b = (pszCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.imprimeCodigoBarrasEAN13(b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int imprimeCodigoBarrasEAN8(final String pszCodigo) {
		try {
			final byte[] b = (pszCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.imprimeCodigoBarrasEAN8(b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int imprimeCodigoBarrasITF(final String pszCodigo) {
		try {
			final byte[] b = (pszCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.imprimeCodigoBarrasITF(b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int imprimeCodigoBarrasUPCA(final String pszCodigo) {
		try {
			final byte[] b = (pszCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.imprimeCodigoBarrasUPCA(b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int imprimeCodigoBarrasUPCE(final String pszCodigo) {
		try {
			final byte[] b = (pszCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.imprimeCodigoBarrasUPCE(b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int imprimeCodigoBarrasPDF417(final int dwCorrecao, final int dwAltura, final int dwLargura, final int dwColunas, final String pszCodigo) {
		try {
			// The four numeric settings come first and the data string last, matching the facade's
			// parameter order.
			final byte[] b = (pszCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.imprimeCodigoBarrasPDF417(dwCorrecao, dwAltura, dwLargura, dwColunas, b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int imprimeCodigoQrCode(final int dwRestauracao, final int dwModulo, final int dwTipo, final int dwVersao, final int dwModo,
			final String pszCodigo) {
		try {
			final byte[] b = (pszCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			// Same pattern as PDF417: five ints forwarded as given, then the terminated UTF-8
			// data.
			return epson.imprimeCodigoQrCode(dwRestauracao, dwModulo, dwTipo, dwVersao, dwModo, b);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int gerarQRCodeArquivo(final String pszFileName, final String pszDados) {
		try {
			// Each string gets its own terminator, so the two arrays reach the facade as separate
			// C strings.
			final byte[] b1 = (pszFileName + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (pszDados + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.gerarQRCodeArquivo(b1, b2);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	/**
	 * Mixes two encodings. Index, value and date go as UTF-8. Payee, city and extra text are
	 * printed, so they go through finalizarEConverterString into ISO-8859-1.
	 */
	public int imprimeCheque(final String szIndice, final String szValor, final String szData, final String szPara, final String szCidade,
			final String szAdicional

	) {
		try {
			final byte[] b1 = (szIndice + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szValor + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szData + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			// finalizarEConverterString handles its own encoding failure and returns an empty
			// array, so the catch below only covers the first three conversions.
			final byte[] b4 = finalizarEConverterString(szPara);
			final byte[] b5 = finalizarEConverterString(szCidade);
			final byte[] b6 = finalizarEConverterString(szAdicional);
			return epson.imprimeCheque(b1, b2, b3, b4, b5, b6);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	/**
	 * Positions are sent as UTF-8 strings, while the printed line goes through ISO-8859-1
	 * conversion like the cheque text fields.
	 */
	public int imprimeAutenticacao(final String pszPosX, final String pszPosY, final String pszLinhaTexto) {
		try {
			final byte[] b1 = (pszPosX + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (pszPosY + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = finalizarEConverterString(pszLinhaTexto);
			return epson.imprimeAutenticacao(b1, b2, b3);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	/**
	 * 41-byte buffer; the read and fallback work as in leModelo.
	 */
	public String leMICR() {

		String retorno = "LeMICR nao pode ser obtido";
		final byte[] pszMICR = new byte[41];
		final int iRetorno = epson.leMICR(pszMICR);
		if (iRetorno == RETORNO_SUCESSO) {
			retorno = byteToString(pszMICR);
		}
		return retorno;

	}

	/**
	 * 5-byte buffer, so at most four characters come back before the terminator.
	 */
	public String leStatusSlip() {

		String retorno = "Status Slip nao pode ser obtido";
		final byte[] pszFlags = new byte[5];
		final int iRetorno = epson.leStatusSlip(pszFlags);
		if (iRetorno == RETORNO_SUCESSO) {
			retorno = byteToString(pszFlags);
		}
		return retorno;

	}

	public int epsonNFCeImprimir(final String szXML, final String szTipo) {
		try {
			// The XML is sent as UTF-8 and not converted to ISO-8859-1.
			final byte[] b1 = (szXML + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szTipo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeImprimir(b1, b2);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonSATImprimir(final String szXML, final String szTipo) {
		try {
			final byte[] b1 = (szXML + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szTipo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			// Same conversion as epsonNFCeImprimir, with a different facade entry point.
			return epson.epsonSATImprimir(b1, b2);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonSATImprimirCancelamento(final String szXMLCancelamento, final String szQRCodeVenda, final String szTeste) {
		try {
			// Three independent strings, each terminated and sent as UTF-8.
			final byte[] b1 = (szXMLCancelamento + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szQRCodeVenda + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szTeste + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonSATImprimirCancelamento(b1, b2, b3);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCeAbrir(final String szCPF, final String szNome, final String szEndereco, final String szNumero, final String szBairro,
			final String szCodMunicipio, final String szMunicipio, final String szUF, final String szCep) {
		try {
			// The nine arrays are positional, so b1 to b9 must stay in the same order as the
			// facade's parameters. Swapping two lines here would send fields to the wrong slots
			// without any error.
			final byte[] b1 = (szCPF + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szNome + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szEndereco + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b4 = (szNumero + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b5 = (szBairro + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b6 = (szCodMunicipio + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b7 = (szMunicipio + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b8 = (szUF + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b9 = (szCep + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeAbrir(b1, b2, b3, b4, b5, b6, b7, b8, b9);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCeAbrirEX(final String szCPF, final String szNome, final String szEndereco, final String szNumero, final String szBairro,
			final String szCodMunicipio, final String szMunicipio, final String szUF, final String szCep, final String szNum, final String szSerie) {
		try {
			// Same as epsonNFCeAbrir, with two more fields appended at the end in positions b10
			// and b11.
			final byte[] b1 = (szCPF + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szNome + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szEndereco + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b4 = (szNumero + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b5 = (szBairro + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b6 = (szCodMunicipio + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b7 = (szMunicipio + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b8 = (szUF + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b9 = (szCep + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b10 = (szNum + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b11 = (szSerie + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeAbrirEX(b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCeVenderItem(final String szCodigo, final String szDescricao, final String szQuantidade, final String szCasasDecimaisQuantidade,
			final String szUnidadeDeMedida, final String szPrecoUnidade, final String szCasasDecimaisPreco, final String szAliquotas) {
		try {
			// Quantity, price and their decimal-place counts are all passed as strings, each
			// terminated; no numeric parsing happens on this side.
			final byte[] b1 = (szCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szDescricao + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szQuantidade + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b4 = (szCasasDecimaisQuantidade + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b5 = (szUnidadeDeMedida + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b6 = (szPrecoUnidade + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b7 = (szCasasDecimaisPreco + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b8 = (szAliquotas + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeVenderItem(b1, b2, b3, b4, b5, b6, b7, b8);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCeVenderItemEX(final String szCodigo, final String szDescricao, final String szQuantidade, final String szCasasDecimaisQuantidade,
			final String szUnidadeDeMedida, final String szPrecoUnidade, final String szCasasDecimaisPreco, final String szAliquotas, final String szNcm,
			final String szCst, final String szPis, final String szCofins, final String szCfop) {
		try {
			// Extends epsonNFCeVenderItem with five tax fields after the first eight. The order b1
			// to b13 must match the facade exactly.
			final byte[] b1 = (szCodigo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szDescricao + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szQuantidade + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b4 = (szCasasDecimaisQuantidade + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b5 = (szUnidadeDeMedida + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b6 = (szPrecoUnidade + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b7 = (szCasasDecimaisPreco + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b8 = (szAliquotas + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b9 = (szNcm + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b10 = (szCst + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b11 = (szPis + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b12 = (szCofins + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b13 = (szCfop + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeVenderItemEX(b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCeDescontoAcrescimoItem(final String szNumeroItem, final String szOperacao, final String szTipo, final String szValor,
			final String szCasasDecimaisValor) {
		try {
			// All five arguments go through the same UTF-8 plus NUL conversion.
			final byte[] b1 = (szNumeroItem + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szOperacao + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szTipo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b4 = (szValor + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b5 = (szCasasDecimaisValor + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeDescontoAcrescimoItem(b1, b2, b3, b4, b5);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCeCancelarItem(final String szNumeroItem) {
		try {
			// The item number is sent as a string, not as an int.
			final byte[] b1 = (szNumeroItem + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeCancelarItem(b1);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCeCancelarItemParcial(final String szNumeroItem, final String szQuantidade, final String szCasasDecimaisQuantidade) {
		try {
			// Quantity and its decimal-place count are passed as separate strings, like in the
			// sell methods.
			final byte[] b1 = (szNumeroItem + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szQuantidade + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szCasasDecimaisQuantidade + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeCancelarItemParcial(b1, b2, b3);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCeCancelarDescontoAcrescimoItem(final String szNumeroItem, final String szOperacao) {
		try {
			// Two terminated UTF-8 strings in parameter order.
			final byte[] b1 = (szNumeroItem + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szOperacao + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeCancelarDescontoAcrescimoItem(b1, b2);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCePagamento(final String szFormaPagamento, final String szValor, final String szCasasDecimaisValor) {
		try {
			// Value and decimal places are sent separately, like the other monetary fields.
			final byte[] b1 = (szFormaPagamento + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szValor + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szCasasDecimaisValor + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCePagamento(b1, b2, b3);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCeEstornoPagamento(final String szEstornada, final String szEfetivada, final String szValor, final String szCasasDecimaisValor) {
		try {
			// Four positional strings, each converted the same way.
			final byte[] b1 = (szEstornada + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szEfetivada + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szValor + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b4 = (szCasasDecimaisValor + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeEstornoPagamento(b1, b2, b3, b4);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCeDadosConsumidor(final String szCPF, final String szNome, final String szEndereco, final String szNumero, final String szBairro,
			final String szCodMunicipio, final String szMunicipio, final String szUF, final String szCep, final String szEmail) {
		try {
			// Like epsonNFCeAbrir, with an e-mail field added as b10.
			final byte[] b1 = (szCPF + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szNome + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szEndereco + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b4 = (szNumero + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b5 = (szBairro + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b6 = (szCodMunicipio + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b7 = (szMunicipio + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b8 = (szUF + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b9 = (szCep + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b10 = (szEmail + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeDadosConsumidor(b1, b2, b3, b4, b5, b6, b7, b8, b9, b10);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCeDadosLeiImposto(final String szValorMunicipal, final String szPercMun, final String szValorEstadual, 
			final String szPercEst, final String szValorFederal, final String szPercFed,
			final String szUF, final String szTabela) { 
		try {
			// Eight positional strings; the value and percentage for each level alternate in b1 to
			// b6.
			final byte[] b1 = (szValorMunicipal + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szPercMun + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szValorEstadual + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b4 = (szPercEst+ FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b5 = (szValorFederal + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b6 = (szPercFed + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b7 = (szUF + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b8 = (szTabela + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeDadosLeiImposto(b1, b2, b3, b4, b5, b6, b7, b8);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}

	public int epsonNFCeDadosLeiImpostoEX(final String szMensagem) { 
		try {
			// A single message string, sent as UTF-8.
			final byte[] b1 = (szMensagem + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeDadosLeiImpostoEX(b1);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}
	public int epsonNFCeFechar(final String szImprime) { 
		try {
			// The flag is passed as a string, not an int.
			final byte[] b1 = (szImprime + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeFechar(b1);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}
	public int epsonNFCeReimprimir() { 
	        // Forwarded with no arguments.
	        return epson.epsonNFCeReimprimir();
	}
	public int epsonNFCeCancelar(final String szNumero, final String szSerie, final String szChave, final String szProtocolo, final String szJustificativa) { 
		try {
			// Five positional strings, each terminated and UTF-8 encoded.
			final byte[] b1 = (szNumero + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szSerie + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szChave + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b4 = (szProtocolo + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b5 = (szJustificativa + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeCancelar(b1, b2, b3, b4, b5);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}
	public int epsonNFCeInutilizarNumeros(final String szInicial, final String szFinal, final String szSerie, final String szJustificativa) { 
		try {
			// Range bounds are sent as strings; no numeric check of the range happens here.
			final byte[] b1 = (szInicial + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b2 = (szFinal + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b3 = (szSerie + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			final byte[] b4 = (szJustificativa + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeInutilizarNumeros(b1, b2, b3, b4);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}
	
	/**
	 * Both buffers are decoded separately only when the status is 1. For example, code bytes "12"
	 * then 0 and description "Falha" then 0 give "Codigo: 12 - Descricao: Falha".
	 */
	public String epsonNFCeObterErro(){
		
		String retorno = "Erro da NFCe nao pode ser obtido";
		// 6 bytes for the code and 63 for the description, terminators included.
		final byte[] pszCodigo = new byte[6];
		final byte[] pszDescricao = new byte[63];
		final int iRetorno = epson.epsonNFCeObterErro(pszCodigo, pszDescricao);
		if (iRetorno == RETORNO_SUCESSO) {
				retorno = "Codigo: "+byteToString(pszCodigo) + " - Descricao: "+byteToString(pszDescricao); 
		}
		return retorno;	
	}
	
	public String epsonNFCeObterEstado(){
		
		String retorno = "Estado da NFCe nao pode ser obtido";
		// 2 bytes leave room for one character plus its terminator.
		final byte[] pszEstado = new byte[2];
		final int iRetorno = epson.epsonNFCeObterEstado(pszEstado);
		if (iRetorno == RETORNO_SUCESSO) {
				retorno = byteToString(pszEstado);
		}
		return retorno;	
	}
	

	public String epsonNFCeVerificaServidor(){

		String retorno = "Estado do servidor de NFCe nao pode ser obtido";
		// 5-byte buffer, decoded only on status 1.
		final byte[] pszEstado = new byte[5];
		final int iRetorno = epson.epsonNFCeVerificaServidor(pszEstado);
		if (iRetorno == RETORNO_SUCESSO) {
				retorno = byteToString(pszEstado);
		}
		return retorno;	
	}
	
	public int epsonNFCeImprimirMensagem(final String szMensagem) { 
		try {
			// The message goes as UTF-8, not converted to ISO-8859-1.
			final byte[] b1 = (szMensagem + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM);
			return epson.epsonNFCeImprimirMensagem(b1);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return RETORNO_ERRO;
		}
	}
	
	/**
	 * Unlike the int methods, an encoding failure here returns the fallback text instead of 0.
	 */
	public String epsonNFCeObterInformacao(final String szIndice){
		
		String retorno = "Informacao de NFCe nao pode ser obtida";
		// 63-byte output buffer, terminator included.
		final byte[] pszInformacao = new byte[63];
		int iRetorno; 
		try {
			iRetorno = epson.epsonNFCeObterInformacao((szIndice+FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM), pszInformacao);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return retorno;
		}
		if (iRetorno == RETORNO_SUCESSO) {
				retorno = byteToString(pszInformacao);
		}
		return retorno;	
	}	

	/**
	 * The NUL is appended before re-encoding, and it survives the conversion: UTF-8 byte 00
	 * decodes to U+0000, which ISO-8859-1 encodes as 00. On failure it returns an empty array with
	 * no terminator.
	 */
	public byte[] finalizarEConverterString(final String texto) {
		try {
			return encode((texto + FINALIZADOR_STRING).getBytes(ENCODING_DE_ORIGEM), ENCODING_DE_ORIGEM, ENCODING_DESTINO_IMPRESSORA);
		} catch (final UnsupportedEncodingException e) {
			LOG.trace(e.getMessage(), e);
			return new byte[0];
		}
	}

	/**
	 * Charset.forName throws an unchecked exception for unknown or illegal names, which the
	 * UnsupportedEncodingException catch in finalizarEConverterString does not handle.
	 */
	public static byte[] encode(final byte[] arr, final String nomeCharsetOrigem, final String nomeCharsetDestino) {
		return encode(arr, Charset.forName(nomeCharsetOrigem), Charset.forName(nomeCharsetDestino));
	}

	/**
	 * Decodes the bytes with the source charset, then encodes the characters with the target one.
	 * Both steps replace malformed or unmappable input instead of throwing. For example, "Ação" is
	 * six UTF-8 bytes (41 C3 A7 C3 A3 6F) and becomes four ISO-8859-1 bytes (41 E7 E3 6F).
	 */
	public static byte[] encode(final byte[] arr, final Charset charsetDeOrigem, final Charset charsetDeDestino) {
		final ByteBuffer inputBuffer = ByteBuffer.wrap(arr);

		final CharBuffer data = charsetDeOrigem.decode(inputBuffer);

		final ByteBuffer outputBuffer = charsetDeDestino.encode(data);

		return outputBuffer.array();

	}

	public int abrirPorta(final String enderecoAcesso) {
		// An alias that uses the same UTF-8 conversion and return value as iniciaPorta.
		return iniciaPorta(enderecoAcesso);
	}

	/**
	 * The garbage collector calls this at an unspecified time, if at all, so it is no replacement
	 * for calling fechaPorta directly. The finally block runs super.finalize even when fechaPorta
	 * throws.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			fechaPorta();
		} finally {
			super.finalize();
		}
	}

}
