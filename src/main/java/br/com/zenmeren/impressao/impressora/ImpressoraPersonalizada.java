package br.com.zenmeren.impressao.impressora;

import br.com.zenmeren.impressao.model.ImpressaoCFeCancelamentoEmTexto;
import br.com.zenmeren.impressao.model.ImpressaoDFeEmTexto;

/**
 * Printer operations with no return value. The POS Cielo implementation rejects every method here
 * with IllegalArgumentException.
 */
public interface ImpressoraPersonalizada {

	/**
	 * Imprime um {@link ImpressaoDFeEmTexto}
	 * 
	 * @param impressao
	 *            Conteudo a ser impresso
	 */
	public void imprimir(final ImpressaoDFeEmTexto impressao);

	/**
	 * Imprime um {@link ImpressaoCFeCancelamentoEmTexto}
	 * 
	 * @param impressao
	 *            Conteudo a ser impresso
	 */
	public void imprimir(final ImpressaoCFeCancelamentoEmTexto impressao);

	/**
	 * Imprime uma String sem formatar.
	 * 
	 * @param textoImpressao
	 *            Conteudo a ser impresso
	 */
	public void imprimir(final String textoImpressao);

	/**
	 * Imprime uma String formatada.
	 * 
	 * @param textoImpressao
	 *            Conteudo a ser impresso
	 */
	public void imprimir(final String textoImpressao, final boolean cortarAoFinal, final boolean abrirGaveta);

	/**
	 * Aciona a abertura da gaveta eletronica instalada
	 */
	public void abrirGaveta();

	/**
	 * Aciona o corte do papel
	 */
	public void cortarPapel();

	/**
	 * Imprime imagem
	 * 
	 * @param caminhoImagem
	 *            Caminho da imagem no disco
	 */
	public void imprimirImagem(final String caminhoImagem);

	/**
	 * Imprime um QrCode
	 * 
	 * @param qrCode
	 *            Conteudo do qr code
	 */
	public void imprimirQRCode(final String qrCode);

	/**
	 * Imprime um codigo de barras
	 * 
	 * @param codigoBarras
	 *            Conteudo do codigo de barras
	 */
	public void imprimirCodigoBarras(final String codigoBarras);

}
