/*
 * Declares the Epson driver's functions for JNA, which builds an implementation at load time and
 * resolves each function by name, through the factory's mapper, when its method is called. Java
 * int arguments and results cross as native 32-bit ints. Each byte[] is copied to native memory
 * before the call and copied back after it, so the same array can serve as input text or as an
 * output buffer. Quantities, prices and other values are also byte[], so they all cross as text.
 */
package br.com.zenmeren.dll.facade;

import com.sun.jna.Library;

/**
 * Interface JNA do driver InterfaceEpsonNF da Epson.<br>
 * Textos sao passados como <code>byte[]</code> terminados em nulo; buffers de
 * saida sao alocados por quem chama. Todas as funcoes retornam 1 em caso de
 * sucesso.
 */
public interface ImpressoraEpsonFacade extends Library {

	int configuraTaxaSerial(int dwTaxa);

	int iniciaPorta(byte[] pszPorta);

	int fechaPorta();

	/**
	 * Text passed here needs a trailing zero byte after its encoded bytes; for example, text that
	 * encodes to three bytes needs a four-byte array.
	 */
	int imprimeTexto(byte[] pszTexto);

	int imprimeTextoTag(byte[] pszTexto);

	int formataTX(byte[] pszTexto, int dwTipoLetra, int dwItalico, int dwSublinhado, int dwExpandido, int dwEnfatizado);

	int acionaGuilhotina(int dwTipoCorte);

	/**
	 * Keep dwTamanho within the array's length, since only the array's own bytes are copied to
	 * native memory.
	 */
	int comandoTX(byte[] pszComando, int dwTamanho);

	/**
	 * Takes no buffer. The factory table maps this name to Le_Status.
	 */
	int leStatus();

	int leStatusGaveta();

	int configuraCodigoBarras(int dwAltura, int dwLargura, int dwHRI, int dwFonte, int dwMargem);

	int imprimeCodigoBarrasCODABAR(byte[] pszCodigo);

	int imprimeCodigoBarrasCODE128(byte[] pszCodigo);

	int imprimeCodigoBarrasCODE39(byte[] pszCodigo);

	int imprimeCodigoBarrasCODE93(byte[] pszCodigo);

	int imprimeCodigoBarrasEAN13(byte[] pszCodigo);

	int imprimeCodigoBarrasEAN8(byte[] pszCodigo);

	int imprimeCodigoBarrasITF(byte[] pszCodigo);

	int imprimeCodigoBarrasUPCA(byte[] pszCodigo);

	int imprimeCodigoBarrasUPCE(byte[] pszCodigo);

	int imprimeCodigoBarrasPDF417(int dwCorrecao, int dwAltura, int dwLargura, int dwColunas, byte[] pszCodigo);

	/**
	 * The native name is not a plain capitalization: the factory table maps this method to
	 * ImprimeCodigoQRCODE, so renaming the method means updating that entry too.
	 */
	int imprimeCodigoQrCode(int dwRestauracao, int dwModulo, int dwTipo, int dwVersao, int dwModo, byte[] pszCodigo);

	int gerarQRCodeArquivo(byte[] pszFileName, byte[] pszDados);

	int imprimeBmpEspecial(byte[] pszFileName, int dwX, int dwY, int dwAngulo);

	int habilitaLog(int dwEstado, byte[] pszCaminho);

	int imprimeCheque(byte[] szIndice, byte[] szValor, byte[] szData, byte[] szPara, byte[] szCidade, byte[] szAdicional);

	int imprimeAutenticacao(byte[] pszPosX, byte[] pszPosY, byte[] pszLinhaTexto);

	int leMICR(byte[] pszMICR);

	int leModelo(byte[] pszModelo);

	int leStatusSlip(byte[] pszFlags);

	int acionaGaveta();

	/**
	 * From here to the end, every method reaches its native name through the factory table rather
	 * than by capitalization, so any new method of this family needs an entry there.
	 */
	int epsonNFCeImprimir(byte[] szXML, byte[] szTipo);

	int epsonSATImprimir(byte[] szXML, byte[] szTipo);

	int epsonSATImprimirCancelamento(byte[] szXMLCancelamento, byte[] szQRCodeVenda, byte[] szTeste);

	int epsonNFCeAbrir(byte[] szCPF, byte[] szNome, byte[] szEndereco, byte[] szNumero, byte[] szBairro, byte[] szCodMunicipio,
			byte[] szMunicipio, byte[] szUF, byte[] szCep);

	int epsonNFCeAbrirEX(byte[] szCPF, byte[] szNome, byte[] szEndereco, byte[] szNumero, byte[] szBairro, byte[] szCodMunicipio,
			byte[] szMunicipio, byte[] szUF, byte[] szCep, byte[] szNum, byte[] szSerie);

	int epsonNFCeVenderItem(byte[] szCodigo, byte[] szDescricao, byte[] szQuantidade, byte[] szCasasDecimaisQuantidade,
			byte[] szUnidadeDeMedida, byte[] szPrecoUnidade, byte[] szCasasDecimaisPreco, byte[] szAliquotas);

	int epsonNFCeVenderItemEX(byte[] szCodigo, byte[] szDescricao, byte[] szQuantidade, byte[] szCasasDecimaisQuantidade,
			byte[] szUnidadeDeMedida, byte[] szPrecoUnidade, byte[] szCasasDecimaisPreco, byte[] szAliquotas, byte[] szNcm, byte[] szCst,
			byte[] szPis, byte[] szCofins, byte[] szCfop);

	int epsonNFCeDescontoAcrescimoItem(byte[] szNumeroItem, byte[] szOperacao, byte[] szTipo, byte[] szValor, byte[] szCasasDecimaisValor);

	int epsonNFCeCancelarItem(byte[] szNumeroItem);

	int epsonNFCeCancelarItemParcial(byte[] szNumeroItem, byte[] szQuantidade, byte[] szCasasDecimaisQuantidade);

	int epsonNFCeCancelarDescontoAcrescimoItem(byte[] szNumeroItem, byte[] szOperacao);

	int epsonNFCePagamento(byte[] szFormaPagamento, byte[] szValor, byte[] szCasasDecimaisValor);

	int epsonNFCeEstornoPagamento(byte[] szEstornada, byte[] szEfetivada, byte[] szValor, byte[] szCasasDecimaisValor);

	int epsonNFCeDadosConsumidor(byte[] szCPF, byte[] szNome, byte[] szEndereco, byte[] szNumero, byte[] szBairro, byte[] szCodMunicipio,
			byte[] szMunicipio, byte[] szUF, byte[] szCep, byte[] szEmail);

	int epsonNFCeDadosLeiImposto(byte[] szValorMunicipal, byte[] szPercMun, byte[] szValorEstadual, byte[] szPercEst, byte[] szValorFederal,
			byte[] szPercFed, byte[] szUF, byte[] szTabela);

	int epsonNFCeDadosLeiImpostoEX(byte[] szMensagem);

	int epsonNFCeFechar(byte[] szImprime);

	/**
	 * Takes no arguments, so only the returned int carries the outcome.
	 */
	int epsonNFCeReimprimir();

	int epsonNFCeCancelar(byte[] szNumero, byte[] szSerie, byte[] szChave, byte[] szProtocolo, byte[] szJustificativa);

	int epsonNFCeInutilizarNumeros(byte[] szInicial, byte[] szFinal, byte[] szSerie, byte[] szJustificativa);

	/**
	 * When the driver writes into these arrays, JNA copies the written bytes back after the call,
	 * so each array's length must cover that text and its terminating zero.
	 */
	int epsonNFCeObterErro(byte[] szCodigo, byte[] szDescricao);

	int epsonNFCeObterEstado(byte[] szEstado);

	int epsonNFCeVerificaServidor(byte[] szEstado);

	int epsonNFCeImprimirMensagem(byte[] szMensagem);

	int epsonNFCeObterInformacao(byte[] szIndice, byte[] szInformacao);

}
