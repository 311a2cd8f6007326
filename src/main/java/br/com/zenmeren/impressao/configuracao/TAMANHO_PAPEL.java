/*
 * Paper sizes, each with a description and two column counts, one for normal and one for condensed
 * text; for example MM_80 fits 42 normal or 56 condensed columns. Both 80 mm constants share the
 * description "80 mm", so the description alone does not identify a constant.
 */
package br.com.zenmeren.impressao.configuracao;

public enum TAMANHO_PAPEL {
	MM_80_DENSIDADE_ALTA("80 mm", 48, 64), MM_80("80 mm", 42, 56), MAQUINA_POS_CIELO("Maquina POS Cielo", 42, 42);

	private String descricao;
	private int quantidadeColunas;
	private int quantidadeColunasCondensado;

	private TAMANHO_PAPEL(String descricao, int quantidadeColunas, int quantidadeColunasCondensado) {
		this.descricao = descricao;
		this.quantidadeColunas = quantidadeColunas;
		this.quantidadeColunasCondensado = quantidadeColunasCondensado;
	}

	public String getDescricao() {
		return descricao;
	}

	public int getQuantidadeColunas() {
		return quantidadeColunas;
	}

	public int getQuantidadeColunasCondensado() {
		return quantidadeColunasCondensado;
	}

}
