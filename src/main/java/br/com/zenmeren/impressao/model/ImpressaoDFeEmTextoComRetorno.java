package br.com.zenmeren.impressao.model;

/**
 * Configuracao do DF-e em texto para realizar a impressao, associado com o retorno da impressao.
 */
public class ImpressaoDFeEmTextoComRetorno {

    private static final String MENSAGEM_ERRO_INSTANCIA_NULA =
    		"A instancia de ImpressaoDFeEmTexto nao pode ser nula.";

    /**
     * O retorno da impressao.
     */
    private String retornoImpressao;

    /**
     * A impressao em texto a ser utilizada.
     */
    private ImpressaoDFeEmTexto impressaoEmTexto;

	/**
	 * Construtor por padrao para esta implementacao.
	 *
	 * @param impressaoEmTexto a impressao em texto a ser utilizada.
	 * @throws IllegalArgumentException caso a impressao em texto seja nula.
	 */
    public ImpressaoDFeEmTextoComRetorno(ImpressaoDFeEmTexto impressaoEmTexto) {
        // The field is assigned only here and has no setter, so getImpressaoEmTexto never returns
        // null.
        if (impressaoEmTexto == null) {
        	throw new IllegalArgumentException(MENSAGEM_ERRO_INSTANCIA_NULA);
        }
		this.impressaoEmTexto = impressaoEmTexto;
    }

    /**
     * @see #retornoImpressao
     * @return o retorno da impressao.
     */
    public String getRetornoImpressao() {
        // Null until setRetornoImpressao is called, because the field has no initializer.
        return this.retornoImpressao;
    }

    /**
     * @param retornoImpressao o retorno da impressao.
     * @see #retornoImpressao
     */
    public void setRetornoImpressao(String retornoImpressao) {
        this.retornoImpressao = retornoImpressao;
    }

    /**
     * Retorna a impressao em texto a ser utilizada.
     * @return o valor de {@link #impressaoEmTexto}.
     */
	public ImpressaoDFeEmTexto getImpressaoEmTexto() {
		return impressaoEmTexto;
	}

}
