/*
 * Cielo POS variant whose getters return empty strings, so converterEmTextoEstilizado deletes the
 * generic bold and condensed tags; for example <negrito>Total</negrito> becomes Total.
 */
package br.com.zenmeren.impressao.processador.estilo;

public class EstilizadorPosCielo extends Estilizador {

    public static final String INICIO_TAG_NEGRITO = "";
    public static final String FIM_TAG_NEGRITO = "";
    
    public static final String INICIO_TAG_TEXTO_REDUZIDO = "";
    public static final String FIM_TAG_TEXTO_REDUZIDO = "";

    /**
     * Gives the same result as the inherited defaults, and QR code tags are still kept.
     */
    @Override
    String getTagInicioNegrito() {
        return INICIO_TAG_NEGRITO;
    }

    @Override
    String getTagFimNegrito() {
        return FIM_TAG_NEGRITO;
    }

    @Override
    String getTagInicioTextoCondensado() {
        return INICIO_TAG_TEXTO_REDUZIDO;
    }

    @Override
    String getTagFimTextoCondensado() {
        return FIM_TAG_TEXTO_REDUZIDO;
    }

}
