/*
 * Builds receipt text marked with generic tags for bold, condensed, QR code and text beside a QR
 * code, and ends each wrapped piece with the platform line separator. converterEmTextoEstilizado
 * then swaps the generic bold and condensed tags for whatever the package-private getters return,
 * so a subclass chooses the printer's markup. Here those getters return empty strings, which
 * strips the tags.
 */
package br.com.zenmeren.impressao.processador.estilo;

public class Estilizador {
    
    /**
     * Appended after every wrapped piece, so each call yields one whole line; the value depends on
     * the running platform.
     */
    protected static final String QUEBRA_DE_LINHA = System.lineSeparator();

    public static final String INICIO_TAG_NEGRITO = "<negrito>";
    public static final String FIM_TAG_NEGRITO = "</negrito>";
    
    public static final String INICIO_TAG_TEXTO_REDUZIDO = "<condensado>";
    public static final String FIM_TAG_TEXTO_REDUZIDO = "</condensado>";
    
    public static final String INICIO_TAG_ALINHAR_AO_LADO_QR_CODE = "<texto_qrcode>";
    public static final String FIM_TAG_ALINHAR_AO_LADO_QR_CODE = "</texto_qrcode>";

    public static final String INICIO_TAG_QR_CODE = "<qrcode>";
    public static final String FIM_TAG_QR_CODE = "</qrcode>";
    
    /**
     * Replacement for the generic bold opening tag in converterEmTextoEstilizado; this empty
     * default deletes the tag.
     */
    String getTagInicioNegrito() {
        return "";
    }

    String getTagFimNegrito() {
        return "";
    }

    String getTagInicioTextoCondensado() {
        return "";
    }

    String getTagFimTextoCondensado() {
        return "";
    }

    String getTagInicioTextQrCode() {
        return INICIO_TAG_ALINHAR_AO_LADO_QR_CODE;
    }

    String getTagFimTextQrCode() {
        return FIM_TAG_ALINHAR_AO_LADO_QR_CODE;
    }

    public String getInicioTagQrCode() {
        return INICIO_TAG_QR_CODE;
    }
    
    public String getFimTagQrCode() {
        return FIM_TAG_QR_CODE;
    }

    /**
     * Always uses this class's generic tags, even on a subclass, because static fields are not
     * overridden; for Total it gives <negrito>Total</negrito> plus a line break.
     */
    public String aplicarEstiloNegrito(String texto) {
        return new StringBuilder(INICIO_TAG_NEGRITO)
                .append(texto)
                .append(FIM_TAG_NEGRITO)
                .append(QUEBRA_DE_LINHA)
                .toString();
    }
    
    public String aplicarEstiloReduzido(String texto) {
        return new StringBuilder(INICIO_TAG_TEXTO_REDUZIDO)
                .append(texto)
                .append(FIM_TAG_TEXTO_REDUZIDO)
                .append(QUEBRA_DE_LINHA)
                .toString();
    }
    
    public String converterEmTextoEstilizado(String textoOriginal) {
        // replaceAll reads both tag and replacement as regular expressions; the current values
        // have no special characters, so they match literally. QR code tags are left as they are,
        // and a null input throws NullPointerException.
        String textoEstilizado = textoOriginal.replaceAll(INICIO_TAG_NEGRITO, getTagInicioNegrito());
        textoEstilizado = textoEstilizado.replaceAll(FIM_TAG_NEGRITO, getTagFimNegrito());
        textoEstilizado = textoEstilizado.replaceAll(INICIO_TAG_TEXTO_REDUZIDO, getTagInicioTextoCondensado());
        textoEstilizado = textoEstilizado.replaceAll(FIM_TAG_TEXTO_REDUZIDO, getTagFimTextoCondensado());
        return textoEstilizado;
    }
    
    /**
     * Unlike the bold and condensed helpers, this goes through overridable getters, so a subclass
     * can change the surrounding tags.
     */
    public String alinharAoLadoDoQrCode(String texto) {
        return new StringBuilder(getTagInicioTextQrCode())
                .append(texto)
                .append(getTagFimTextQrCode())
                .append(QUEBRA_DE_LINHA)
                .toString();
    }

    public String aplicarTagsQrCode(String texto) {
        return new StringBuilder(getInicioTagQrCode())
                .append(texto)
                .append(getFimTagQrCode())
                .append(QUEBRA_DE_LINHA)
                .toString();
    }
    
}
