package br.com.zenmeren.impressao.model;

import br.com.zenmeren.impressao.configuracao.ALINHAMENTO;

/**
 * A classe e utilizada para montar a coluna de uma linha.
 */
public class ColunaComTexto {

    /**
     * O tamanho em porcentagem (Usar valores de 0 a 1) que esta coluna ocupara
     * em uma linha.<br>
     * Se possivel, utilizar valores nao quebraveis, como: <code>0.3, 0.5, 0.8,
     * 1</code>.<br>
     * Se o texto for grande, o conteudo do texto sera distribuido em mais
     * linhas, o que pode atrapalhar a visualizacao.<br>
     * Quando utilizamos um tamanho menor do que o texto a ser exibido, o
     * processo utilizado para exibir e: Exibimos o texto e quebramos cada palavra com um espaco, quando necessario.
     */
    private double tamanho;

    /**
     * Texto a ser exibido na linha.
     */
    private String texto;

    /**
     * O alinhamento a ser utilizado para esta coluna da linha, por padrao e
     * esquerda.
     */
    private ALINHAMENTO alinhamento = ALINHAMENTO.ESQUERDA;

    /**
     * Parametro que indica que esta coluna pode ser extendida, caso o calculo
     * dos tamanhos das colunas nao totaliza o tamanho maximo da linha.
     */
    private boolean podeSerExtendido;

    /**
     * Construtor da classe que recebe o tamanho e o texto.
     * @param tamanho o tamanho da coluna.
     * @param texto o texto a ser exibido na coluna.
     */
    public ColunaComTexto(double tamanho, String texto) {
        // tamanho is a fraction of the printer line. ProcessadorTexto multiplies it by the column
        // count and truncates, so 0.3 on 48 columns gives 14.4, which becomes 14. Alignment keeps
        // its ESQUERDA default here and podeSerExtendido stays false.
        this.tamanho = tamanho;
        this.texto = texto;
    }

    /**
     * Construtor da classe que recebe o tamanho, o texto e o alinhamento.
     * @param tamanho o tamanho da coluna.
     * @param texto o texto a ser exibido na coluna.
     * @param alinhamento o alinhamento a ser utilizado conforme
     * o {@link ALINHAMENTO}.
     */
    public ColunaComTexto(double tamanho, String texto,
        ALINHAMENTO alinhamento) {
        // A null alinhamento is stored as given, and ProcessadorTexto centers such a column
        // because it only tests ESQUERDA and DIREITA.
        this.tamanho = tamanho;
        this.texto = texto;
        this.alinhamento = alinhamento;
    }

    /**
     * Construtor da classe que recebe o tamanho, o texto e a flag de extensao.
     * @param tamanho o tamanho da coluna.
     * @param texto o texto a ser exibido.
     * @param podeSerExtendido flag que define se a coluna pode ser extendida.
     */
    public ColunaComTexto(double tamanho, String texto,
        boolean podeSerExtendido) {
        // Alignment keeps the ESQUERDA default.
        this.tamanho = tamanho;
        this.texto = texto;
        this.podeSerExtendido = podeSerExtendido;
    }

    /**
     * Construtor da classe que recebe o tamanho, o texto, o alinhamento
     * e a flag de extensao.
     * @param tamanho o tamanho da coluna.
     * @param texto o texto a ser exibido.
     * @param alinhamento o alinhamento do texto.
     * @see #setAlinhamento(ALINHAMENTO)
     * @param podeSerExtendido flag que define se a coluna pode ser extendida.
     */
    public ColunaComTexto(double tamanho, String texto,
        ALINHAMENTO alinhamento, boolean podeSerExtendido) {
        this.tamanho = tamanho;
        this.texto = texto;
        this.alinhamento = alinhamento;
        this.podeSerExtendido = podeSerExtendido;
    }

    /**
     * @see #tamanho
     * @return o tamanho da coluna
     */
    public double getTamanho() {
        return tamanho;
    }

    /**
     * @param tamanho o tamanho da coluna
     * @see #tamanho
     */
    public void setTamanho(double tamanho) {
        // No range check is done here. When the truncated sizes of one row add up to more than the
        // printer columns, obterTamanhosDasColunas throws IllegalArgumentException.
        this.tamanho = tamanho;
    }

    /**
     * @see #texto
     * @return o texto a ser exibido
     */
    public String getTexto() {
        return texto;
    }

    /**
     * @param texto o texto a ser exibido
     * @see #texto
     */
    public void setTexto(String texto) {
        // Must not be null when the column goes through ProcessadorTexto.criarTextoEmColunas,
        // because the text is trimmed there.
        this.texto = texto;
    }

    /**
     * @see #alinhamento
     * @return o alinhamento do texto.
     */
    public ALINHAMENTO getAlinhamento() {
        return alinhamento;
    }

    /**
     * @param alinhamento o alinhamento do texto.
     * @see #alinhamento
     */
    public void setAlinhamento(ALINHAMENTO alinhamento) {
        this.alinhamento = alinhamento;
    }

    /**
     * @see #podeSerExtendido
     * @return se a coluna pode ser extendida, caso o calculo das colunas nao
     * totalize o tamanho total.
     */
    public boolean isPodeSerExtendido() {
        return podeSerExtendido;
    }

    /**
     * @param podeSerExtendido flag que define se a coluna pode ser extendida.
     * @see #podeSerExtendido
     */
    public void setPodeSerExtendido(boolean podeSerExtendido) {
        // When several columns of a row are flagged, only the last flagged one receives the
        // leftover columns.
        this.podeSerExtendido = podeSerExtendido;
    }

}
