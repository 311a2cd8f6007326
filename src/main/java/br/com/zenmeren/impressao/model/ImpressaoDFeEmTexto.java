package br.com.zenmeren.impressao.model;

import org.apache.commons.lang3.StringUtils;

/**
 * Configuracao do DF-e em texto para realizar a impressao.
 */
public class ImpressaoDFeEmTexto {

    /**
     * O caminho do logo a ser utilizado no cabecalho.
     */
    private String caminhoLogoInicial = StringUtils.EMPTY;

    /**
     * Cabecalho do documento.
     */
    private String cabecalho = StringUtils.EMPTY;

    /**
     * Texto dos produtos da venda.
     */
    private String produtos = StringUtils.EMPTY;

    /**
     * Texto da parte de acumulo de valores e emissao do documento.
     */
    private String totalizadoresEEmissao = StringUtils.EMPTY;

    /**
     * Texto da parte final do documento.
     */
    private String finalizacao = StringUtils.EMPTY;

    /**
     * Texto que sera a base para gerar o QR Code.
     */
    private String conteudoQrCode = StringUtils.EMPTY;

    /**
     * O conteudo do QR Code reduzido.
     */
    private String dadosQrCodeReduzido = StringUtils.EMPTY;

    /**
     * Flag indicando se deve gerar o codigo de barras do conteudo da chave
     * de acesso.
     */
    private boolean gerarCodigoDeBarrasDaChaveDeAcesso;

    /**
     * O conteudo da chave de acesso.
     */
    private String chaveAcesso;

    /**
     * @see #caminhoLogoInicial
     * @return o caminho do logo a ser utilizado.
     */
    public String getCaminhoLogoInicial() {
        // Starts as an empty string, like every text field of this class, so it is not null until
        // a setter stores null.
        return caminhoLogoInicial;
    }

    /**
     * @param caminhoLogo o caminho do logo para utilizar.
     * @see #caminhoLogoInicial
     */
    public void setCaminhoLogoInicial(String caminhoLogo) {
        // No check is done, so null or an empty path is stored as given.
        this.caminhoLogoInicial = caminhoLogo;
    }

    /**
     * @see #cabecalho
     * @return o texto do cabecalho do documento.
     */
    public String getCabecalho() {
        return cabecalho;
    }

    /**
     * @param cabecalho o texto do cabecalho do documento.
     * @see #cabecalho
     */
    public void setCabecalho(String cabecalho) {
        this.cabecalho = cabecalho;
    }

    /**
     * @see #produtos
     * @return o texto dos produtos vendidos.
     */
    public String getProdutos() {
        return produtos;
    }

    /**
     * @param produtos o texto dos produtos vendidos.
     * @see #produtos
     */
    public void setProdutos(String produtos) {
        this.produtos = produtos;
    }

    /**
     * @see #totalizadoresEEmissao
     * @return o texto dos totalizadores e dados da parte de emissao.
     */
    public String getTotalizadoresEEmissao() {
        return totalizadoresEEmissao;
    }

    /**
     * @param totalizadoresEEmissao o texto dos totalizadores e dados da
     * parte de emissao.
     * @see #totalizadoresEEmissao
     */
    public void setTotalizadoresEEmissao(String totalizadoresEEmissao) {
        this.totalizadoresEEmissao = totalizadoresEEmissao;
    }

    /**
     * @see #finalizacao
     * @return o texto de finalizacao do documento.
     */
    public String getFinalizacao() {
        return finalizacao;
    }

    /**
     * @param finalizacao o texto de finalizacao do documento.
     * @see #finalizacao
     */
    public void setFinalizacao(String finalizacao) {
        this.finalizacao = finalizacao;
    }

    /**
     * @see #conteudoQrCode
     * @return o texto do QR Code para ser utilizado no gerador.
     */
    public String getConteudoQrCode() {
        return conteudoQrCode;
    }

    /**
     * @param conteudoQrCode o texto do QR Code para ser utilizado no gerador.
     * @see #conteudoQrCode
     */
    public void setConteudoQrCode(String conteudoQrCode) {
        // Independent of dadosQrCodeReduzido. Setting one never updates the other.
        this.conteudoQrCode = conteudoQrCode;
    }

    /**
     * @see #gerarCodigoDeBarrasDaChaveDeAcesso
     * @return the gerarCodigoDeBarrasDaChaveDeAcesso
     */
    public boolean isGerarCodigoDeBarrasDaChaveDeAcesso() {
        // False unless set, because the field has no initializer.
        return gerarCodigoDeBarrasDaChaveDeAcesso;
    }

    /**
     * @param gerarCodigoDeBarrasDaChaveDeAcesso the
     * gerarCodigoDeBarrasDaChaveDeAcesso to set
     * @see #gerarCodigoDeBarrasDaChaveDeAcesso
     */
    public void setGerarCodigoDeBarrasDaChaveDeAcesso(
        boolean gerarCodigoDeBarrasDaChaveDeAcesso) {
        this.gerarCodigoDeBarrasDaChaveDeAcesso = gerarCodigoDeBarrasDaChaveDeAcesso;
    }

    /**
     * @see #chaveAcesso
     * @return o conteudo da chave de acesso.
     */
    public String getChaveAcesso() {
        // Unlike the text fields, chaveAcesso has no initializer and returns null until it is set.
        return chaveAcesso;
    }

    /**
     * @param chaveAcesso o conteudo da chave de acesso.
     * @see #chaveAcesso
     */
    public void setChaveAcesso(String chaveAcesso) {
        this.chaveAcesso = chaveAcesso;
    }

    /**
     * @see #dadosQrCodeReduzido
     * @return conteudo do QR Code reduzido.
     */
	public String getDadosQrCodeReduzido() {
		return dadosQrCodeReduzido;
	}

	/**
	 * @param dadosQrCodeReduzido o conteudo do QR Code reduzido.
	 * @see #dadosQrCodeReduzido
	 */
	public void setDadosQrCodeReduzido(String dadosQrCodeReduzido) {
		// Kept apart from conteudoQrCode. Nothing here derives one from the other.
		this.dadosQrCodeReduzido = dadosQrCodeReduzido;
	}
}
