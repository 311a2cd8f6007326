package br.com.zenmeren.dll;

/**
 * Bibliotecas nativas do driver InterfaceEpsonNF da Epson, por arquitetura.
 */
public enum DLL {
	EPSON("InterfaceEpsonNF"), EPSON_64("InterfaceEpsonNF64");

	private String nome;

	private DLL(String nome) {
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}

}
