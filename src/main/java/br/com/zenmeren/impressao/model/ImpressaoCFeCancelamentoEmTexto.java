package br.com.zenmeren.impressao.model;

import org.apache.commons.lang3.StringUtils;

/**
 * Configuracao do cupom fiscal de cancelamento em texto para realizar a impressao.
 */
public class ImpressaoCFeCancelamentoEmTexto extends ImpressaoDFeEmTexto {

    /**
     * Conteudo de cancelamento a ser utilizado no conteudoQrCode.
     */
    private String conteudoQrCodeCancelamento;

    /**
     * Conteudo de cancelamento exibido no documento.
     */
    private String conteudoCancelamento;

    /**
     * Chave de acesso do dado cancelado.
     */
    private String chaveAcessoCancelamento;

    /**
     * Construtor por padrao.<br>
     * Por padrao os textos sao iniciados vazios.
     */
    public ImpressaoCFeCancelamentoEmTexto() {
        // All three start empty, so their getters return an empty string rather than null until
        // set. The inherited chaveAcesso has no initializer and still starts null.
        setConteudoCancelamento(StringUtils.EMPTY);
        this.chaveAcessoCancelamento = StringUtils.EMPTY;
        this.conteudoQrCodeCancelamento = StringUtils.EMPTY;
    }

    /**
     * @return the chaveAcessoCancelamento
     */
    public String getChaveAcessoCancelamento() {
        return chaveAcessoCancelamento;
    }

    /**
     * @param chaveAcessoCancelamento the chaveAcessoCancelamento to set
     */
    public void setChaveAcessoCancelamento(String chaveAcessoCancelamento) {
        this.chaveAcessoCancelamento = chaveAcessoCancelamento;
    }

    /**
     * @return the conteudoQrCodeCancelamento
     */
    public String getConteudoQrCodeCancelamento() {
        return conteudoQrCodeCancelamento;
    }

    /**
     * @param conteudoQrCodeCancelamento the conteudoQrCodeCancelamento
     * to set
     */
    public void setConteudoQrCodeCancelamento(String conteudoQrCodeCancelamento) {
        this.conteudoQrCodeCancelamento = conteudoQrCodeCancelamento;
    }

    /**
     * @return the conteudoCancelamento
     */
    public String getConteudoCancelamento() {
        return conteudoCancelamento;
    }

    /**
     * @param conteudoCancelamento the conteudoCancelamento to set
     */
    public void setConteudoCancelamento(String conteudoCancelamento) {
        // No null check is done, so passing null replaces the empty default with null.
        this.conteudoCancelamento = conteudoCancelamento;
    }


}
