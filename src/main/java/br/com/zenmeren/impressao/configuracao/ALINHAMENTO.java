/*
 * Three alignment constants, ESQUERDA, CENTRO and DIREITA, with no other state or behavior.
 */
package br.com.zenmeren.impressao.configuracao;

public enum ALINHAMENTO {
	ESQUERDA, CENTRO, DIREITA
}
