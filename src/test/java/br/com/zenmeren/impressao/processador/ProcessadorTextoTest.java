/*
 * Checks how ProcessadorTexto aligns, wraps and splits text into columns for a paper width given
 * as a TAMANHO_PAPEL or a column count. Each expectation pads every output line to the full width,
 * joins lines with the system line separator and handles null as empty input.
 */
package br.com.zenmeren.impressao.processador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import br.com.zenmeren.impressao.configuracao.ALINHAMENTO;
import br.com.zenmeren.impressao.configuracao.TAMANHO_PAPEL;
import br.com.zenmeren.impressao.model.ColunaComTexto;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;

public class ProcessadorTextoTest {

	private static final String QUEBRA = System.lineSeparator();

	@Test
	public void alinhaTextoNaLarguraDoPapel() {
		final ProcessadorTexto processador = new ProcessadorTexto(TAMANHO_PAPEL.MM_80);

		// MM_80 gives 42 columns. When centring "Cupom", 42 - 5 = 37 spaces split into 18 on the
		// left and 19 on the right. The right-aligned text is trimmed first, so " 9,90 " gets 38
		// leading spaces.
		assertEquals("Total" + StringUtils.repeat(' ', 37), processador.alinharAEsquerda("Total"));
		assertEquals(StringUtils.repeat(' ', 18) + "Cupom" + StringUtils.repeat(' ', 19), processador.alinharAoCentro("Cupom"));
		assertEquals(StringUtils.repeat(' ', 38) + "9,90", processador.alinharADireita(" 9,90 "));
		assertEquals(StringUtils.repeat(' ', 42), processador.alinharAEsquerda(null));
		assertEquals(StringUtils.repeat(' ', 42), processador.alinharAoCentro(null));
		assertEquals(StringUtils.repeat(' ', 42), processador.alinharADireita(null));
	}

	@Test
	public void textoMaiorQueALinhaVaiParaMaisLinhas() {
		final ProcessadorTexto processador = new ProcessadorTexto(10);

		// Lines break at spaces and at explicit "\n", and each line is padded to the width.
		assertEquals("aaa bbbb  " + QUEBRA + "cccc      ", processador.alinharAEsquerda("aaa bbbb cccc", 10));
		assertEquals("um dois   " + QUEBRA + "tres      " + QUEBRA + "quatro    " + QUEBRA + "cinco     ",
				processador.alinharAEsquerda("um dois\ntres quatro cinco"));
		assertEquals("Linha um  " + QUEBRA + "fim       ", processador.alinharAEsquerda("Linha um\nfim"));
		// A word longer than the line is cut every 10 characters, so 22 characters become lines of
		// 10, 10 and 2.
		assertEquals("abcdefghij" + QUEBRA + "abcdefghij" + QUEBRA + "kl        ", processador.alinharAEsquerda("abcdefghijabcdefghijkl"));
		assertEquals("abcdefghij" + QUEBRA + "    kl    ", processador.alinharAoCentro("abcdefghijkl"));
		assertEquals("abcdefghij" + QUEBRA + "        kl", processador.alinharADireita("abcdefghijkl"));
	}

	@Test
	public void textoComUmaColunaAMenosQueALinhaNaoEAlterado() {
		final ProcessadorTexto processador = new ProcessadorTexto(10);

		// Text that fits in one column less than the width (9 of 10) is returned trimmed and
		// without padding. At width 5 the same 9 characters wrap into 5 + 4, and the 4-character
		// line is padded.
		assertEquals("abcdefghi", processador.alinharAEsquerda(" abcdefghi"));
		assertEquals("abcdefghi", processador.alinharAoCentro("abcdefghi"));
		assertEquals("abcdefghi", processador.alinharADireita("abcdefghi"));
		assertEquals("abcde" + QUEBRA + "fghi ", processador.alinharAEsquerda("abcdefghi", 5));
		assertEquals("abcde" + QUEBRA + "fghi ", processador.alinharAoCentro("abcdefghi", 5));
		assertEquals("abcde" + QUEBRA + " fghi", processador.alinharADireita("abcdefghi", 5));
	}

	@Test
	public void criaLinhaEmColunasProporcionais() {
		final ProcessadorTexto processador = new ProcessadorTexto(20);

		// At width 20, 0.5 gives 10 columns and 0.25 gives 5. "arroz integral" wraps into two
		// rows, "2" is right-aligned to "    2" and "9,90" is centred to "9,90 ". Columns with
		// fewer lines are padded with spaces on later rows.
		final String linha = processador.criarTextoEmColunas(new ColunaComTexto(0.5, "arroz integral"),
				new ColunaComTexto(0.25, "2", ALINHAMENTO.DIREITA), new ColunaComTexto(0.25, "9,90", ALINHAMENTO.CENTRO));

		assertEquals("arroz         29,90 " + QUEBRA + "integral            ", linha);
		assertEquals(StringUtils.repeat('-', 20) + QUEBRA, processador.getFinalizacaoLinha());
	}

	@Test
	public void sobraDaLinhaVaiParaAUltimaColunaExtensivelOuParaAUltima() {
		final ProcessadorTexto processador = new ProcessadorTexto(20);

		// 0.3 × 20 gives 6 columns. The 8 columns left over go to the column marked extensible,
		// giving 14 and 6. With no such column, the leftover 2 goes to the last one, giving 6, 6
		// and 8.
		assertArrayEquals(new int[] { 14, 6 },
				processador.obterTamanhosDasColunas(new ColunaComTexto(0.3, "a", true), new ColunaComTexto(0.3, "b")));
		assertArrayEquals(new int[] { 6, 6, 8 }, processador.obterTamanhosDasColunas(new ColunaComTexto(0.3, "a"),
				new ColunaComTexto(0.3, "b"), new ColunaComTexto(0.3, "c")));
	}

	@Test(expected = IllegalArgumentException.class)
	public void colunasMaioresQueALinhaSaoRecusadas() {
		// The proportions add up to 1.2, which exceeds the line, so IllegalArgumentException is
		// expected.
		new ProcessadorTexto(20).criarTextoEmColunas(new ColunaComTexto(0.6, "a"), new ColunaComTexto(0.6, "b"));
	}

}
