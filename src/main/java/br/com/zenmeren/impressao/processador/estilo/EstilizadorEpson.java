/*
 * Epson variant in which converterEmTextoEstilizado turns the generic bold tags into <b></b> and
 * the condensed ones into <c></c>, leaving the rest of the text unchanged.
 */
package br.com.zenmeren.impressao.processador.estilo;

public class EstilizadorEpson extends Estilizador {

    /**
     * These hide the parent's fields of the same name rather than override them; the inherited
     * wrapping methods still emit <negrito> and <condensado>, which the getters below map to these
     * values.
     */
    public static final String INICIO_TAG_NEGRITO = "<b>";
    public static final String FIM_TAG_NEGRITO = "</b>";
    
    public static final String INICIO_TAG_TEXTO_REDUZIDO = "<c>";
    public static final String FIM_TAG_TEXTO_REDUZIDO = "</c>";

    /**
     * Same values as the parent's, so QR code output matches the base class.
     */
    public static final String INICIO_TAG_ALINHAR_AO_LADO_QR_CODE = "<texto_qrcode>";
    public static final String FIM_TAG_ALINHAR_AO_LADO_QR_CODE = "</texto_qrcode>";

    public static final String INICIO_TAG_QR_CODE = "<qrcode>";
    public static final String FIM_TAG_QR_CODE = "</qrcode>";
    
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
    
    @Override
    public String getTagInicioTextQrCode() {
        return INICIO_TAG_ALINHAR_AO_LADO_QR_CODE;
    }

    @Override
    public String getTagFimTextQrCode() {
        return FIM_TAG_ALINHAR_AO_LADO_QR_CODE;
    }

    @Override
    public String getInicioTagQrCode() {
        return INICIO_TAG_QR_CODE;
    }
    
    @Override
    public String getFimTagQrCode() {
        return FIM_TAG_QR_CODE;
    }

}
