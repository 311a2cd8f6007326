/*
 * Printer brand constants, each carrying a display name. padrao() returns EPSON as the default,
 * and stringValues() builds a new list of display names in declaration order, so Epson comes
 * before Cielo.
 */
package br.com.zenmeren.impressao.configuracao;

import java.util.ArrayList;
import java.util.List;

public enum MARCA_IMPRESSORA {
	EPSON("Epson"), CIELO("Cielo");

	private String nome;

	private MARCA_IMPRESSORA(String nome) {
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}

	public static MARCA_IMPRESSORA padrao() {
		return EPSON;
	}

	public static List<String> stringValues() {
		List<String> stringValues = new ArrayList<String>();
		for (MARCA_IMPRESSORA marcaImpressora : MARCA_IMPRESSORA.values()) {
			stringValues.add(marcaImpressora.getNome());
		}
		return stringValues;
	}

}
