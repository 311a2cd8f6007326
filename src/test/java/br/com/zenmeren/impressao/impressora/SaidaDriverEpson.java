package br.com.zenmeren.impressao.impressora;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Le os registros que o substituto do driver Epson (stubs/epson) grava no
 * arquivo da variavel de ambiente EPSON_SAIDA, uma linha por chamada.
 */
final class SaidaDriverEpson {

	/**
	 * EPSON_SAIDA must be set. Without it, Paths.get receives null and loading this class fails.
	 */
	private static final Path ARQUIVO = Paths.get(System.getenv("EPSON_SAIDA"));

	private SaidaDriverEpson() {
	}

	static void limpar() throws IOException {
		Files.deleteIfExists(ARQUIVO);
	}

	static String ler() throws IOException {
		// An absent file means no call was made. ISO-8859-1 maps each byte to one char, so
		// accented text reads back intact.
		return Files.exists(ARQUIVO) ? new String(Files.readAllBytes(ARQUIVO), StandardCharsets.ISO_8859_1) : "";
	}

	static String registros(final String... chamadas) {
		// Every record ends in a line break, the last one included. With no arguments this returns
		// "\n", not the "" read from an absent file.
		return String.join("\n", chamadas) + "\n";
	}

}
