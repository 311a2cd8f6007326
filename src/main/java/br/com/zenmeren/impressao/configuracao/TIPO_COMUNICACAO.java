/*
 * Connection types, each named exactly as its constant. padrao() returns IP, and stringValues()
 * returns a fresh list of the names in declaration order: IP, USB, COM, LPT.
 */
package br.com.zenmeren.impressao.configuracao;

import java.util.ArrayList;
import java.util.List;

public enum TIPO_COMUNICACAO {

	IP("IP"), USB("USB"), COM("COM"), LPT("LPT");

	private String nome;

	private TIPO_COMUNICACAO(String nome) {
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}

	public static TIPO_COMUNICACAO padrao() {
		return IP;
	}

	public static List<String> stringValues() {
		List<String> stringValues = new ArrayList<String>();
		for (TIPO_COMUNICACAO tipoComunicacao : TIPO_COMUNICACAO.values()) {
			stringValues.add(tipoComunicacao.getNome());
		}
		return stringValues;
	}

}
