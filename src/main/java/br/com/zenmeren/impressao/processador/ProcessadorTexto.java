package br.com.zenmeren.impressao.processador;

import br.com.zenmeren.impressao.configuracao.ALINHAMENTO;
import br.com.zenmeren.impressao.configuracao.TAMANHO_PAPEL;
import br.com.zenmeren.impressao.model.ColunaComTexto;

import org.apache.commons.lang3.StringUtils;

/**
 * Processador responsavel por gerenciar as posicoes dos textos em cada linha
 * de acordo com a quantidade de colunas de uma impressora.
 */
public class ProcessadorTexto {

    /**
     * Splits on CRLF, CR, LF or the two characters backslash and n. CRLF is listed first so it
     * counts as one break instead of leaving an empty piece between CR and LF.
     */
    private static final String REGEX_SPLIT_QUEBRA_LINHA = "\r\n|\r|\n|\\\\n";
    private static final String REGEX_POSSUI_QUEBRA_LINHA = "(?s).*[\\n\\r\\\\n].*";
    /**
     * A regex for one whitespace character, so consecutive spaces yield empty words.
     */
    private static final String CODIGO_ESPACO = "\\s";
    /**
     * These are the two characters backslash and n, matched literally by startsWith and indexOf,
     * not a newline.
     */
    private static final String QUEBRA_LINHA = "\\n";
    private static final String ESPACO = StringUtils.SPACE;
    private static final String TRACINHO = "-";
    private static final int PRIMEIRA_POSICAO = 0;
	private static final int NUMERO_UM = 1;

    /**
     * A quebra de linha do sistema operacional em execucao.
     */
    private static final String QUEBRA_DE_LINHA = System.lineSeparator();

	private int quantidadeColunasMaximaNaLinha;
    private int quantidadeColunasMaximaNaLinhaComoLength;

    /**
     * Construtor com o tamanho da impressora.
     *
     * @param tamanhoPapel
     *            o tamanho da impressora.
     */
    public ProcessadorTexto(TAMANHO_PAPEL tamanhoPapel) {
        // tamanhoPapel must not be null.
        this(tamanhoPapel.getQuantidadeColunas());
    }

    /**
     * Construtor com a quantidade de colunas.
     *
     * @param quantidadeColunas
     *            a quantidade de colunas disponiveis na impressora.
     */
    public ProcessadorTexto(int quantidadeColunas) {
        this.quantidadeColunasMaximaNaLinha = quantidadeColunas;
        // Printer width minus one, for example 47 for 48 columns. The align methods use it to
        // return an unpadded text.
        this.quantidadeColunasMaximaNaLinhaComoLength = quantidadeColunas - NUMERO_UM;
    }

    /**
     * Alinha o texto ao centro do tamanho da linha e retorna o valor em um novo
     * tamanho de texto.<br>
     * Essa funcao ignora completamente qualquer tag ou html, ela calcula apenas
     * conforme o tamanho do texto em caractere.<br>
     * Se o tamanho do texto for maior do que o permitido na linha, ele ira
     * truncar o texto e fazer o trim a esquerda e a direita do texto a ser
     * truncado, repetindo o processo recursivamente para o restante do texto.
     *
     * @param texto
     *            o texto a ser corrigido o tamanho.
     * @return o texto alinhado.
     */
    public String alinharAoCentro(String texto) {
    	if (texto == null) {
    		// A null text becomes a full line of spaces. The two-argument overload has no such
    		// guard.
    		return this.alinharAoCentro(StringUtils.EMPTY, this.quantidadeColunasMaximaNaLinha);
    	}
        return this.alinharAoCentro(texto, this.quantidadeColunasMaximaNaLinha);
    }

    /**
     * O mesmo que {@link #alinharAoCentro(String)} porem define o tamanho da
     * linha.
     *
     * @param texto
     *            o texto a ser corrigido o tamanho.
     * @param quantidadeColunas
     *            a quantidade de colunas do texto de destino.
     * @see #alinharAoCentro(String)
     */
    public String alinharAoCentro(String texto, int quantidadeColunas) {
        // texto must not be null. For non-blank text, quantidadeColunas must be at least 1,
        // otherwise the remainder below never gets shorter.
        String textoTratado = texto.trim();
        int tamanhoTexto = textoTratado.length();

        /* Texto com uma coluna a menos que a linha, se cabe na coluna, e retornado sem alteracao */
        if (tamanhoTexto == this.quantidadeColunasMaximaNaLinhaComoLength && tamanhoTexto < quantidadeColunas) {
            // The test compares against the printer width, not quantidadeColunas. With 48 printer
            // columns, a 47-character text asked for 48 comes back 47 long, with no padding.
            return textoTratado;
        } else if (tamanhoTexto > quantidadeColunas) {
            // This is a hard cut at the width, ignoring word boundaries. The head is trimmed here
            // and the remainder by the recursive call. For example, width 5 and "abcdefgh" give
            // "abcde" and then "fgh" centered.
            String novoTexto = textoTratado.substring(PRIMEIRA_POSICAO, quantidadeColunas).trim();
            String textoAdicional = textoTratado.substring(quantidadeColunas);
			// Pieces are joined with the system separator, the same string criarTextoEmColunas
			// splits on.
			return this.alinharAoCentro(novoTexto, quantidadeColunas) + QUEBRA_DE_LINHA
                + this.alinharAoCentro(textoAdicional, quantidadeColunas);
        } else {
            // center puts the odd extra space on the right, so "abc" in 8 gets two spaces before
            // it and three after.
            return StringUtils.center(textoTratado, quantidadeColunas);
        }
    }

    /**
     * Calcula a quantidade de colunas para o texto de destino, e monta em uma
     * string.<br>
     * O valor montado vai respeitar a linha, buscando os valores proporcionais
     * de acordo com a quantidade de colunas definidas em
     * {@link #quantidadeColunasMaximaNaLinha}.<br>
     * Nos cenarios que o calculo da quantidade da coluna somada totalizar
     * menos colunas que {@link #quantidadeColunasMaximaNaLinha} ele ira
     * acrescentar a diferenca na ultima coluna extensivel, ou na ultima coluna
     * caso nenhuma seja extensivel.
     *
     *
     * @param colunas
     *            as colunas a serem utilizadas.
     * @return a string formatada.
     * @throws IllegalArgumentException
     *            caso a soma das colunas seja superior a quantidade de colunas
     *            para esta impressora.
     */
    public String criarTextoEmColunas(ColunaComTexto... colunas) {
        String[][] mapaDeColunas = new String[colunas.length][];

        // Sizes are computed first, so an overflowing row throws before any text is aligned.
        int[] tamanhosDasColunas = this.obterTamanhosDasColunas(colunas);

        /* Laco para extrair as linhas de todas as colunas */
        int maiorQuantidadeDeLinhas = 0;
		for (int indiceColuna = PRIMEIRA_POSICAO; indiceColuna < colunas.length; indiceColuna++) {
            ColunaComTexto coluna = colunas[indiceColuna];
            int tamanhoDaColuna = tamanhosDasColunas[indiceColuna];

            String textoAlinhado = this.obterTextoConformeAlinhamento(coluna, tamanhoDaColuna);
            // The separator is used as a regex, which matches literally because neither LF nor
            // CRLF contains metacharacters. split drops trailing empty pieces.
            mapaDeColunas[indiceColuna] = textoAlinhado.split(QUEBRA_DE_LINHA);
            if (mapaDeColunas[indiceColuna].length > maiorQuantidadeDeLinhas) {
                maiorQuantidadeDeLinhas = mapaDeColunas[indiceColuna].length;
            }
        }

        StringBuilder sb = new StringBuilder();

        int quantidadeColunas = mapaDeColunas.length;
        /* Loop para montar os textos das colunas */
		for (int linha = PRIMEIRA_POSICAO; linha < maiorQuantidadeDeLinhas; linha++) {
            StringBuilder conteudoLinha = new StringBuilder();
			for (int coluna = PRIMEIRA_POSICAO; coluna < quantidadeColunas; coluna++) {
                // A column with fewer lines is filled with spaces of its own width, so the columns
                // after it stay in place.
                if (linha < mapaDeColunas[coluna].length) {
                    conteudoLinha.append(mapaDeColunas[coluna][linha]);
                } else {
                    /* E preciso criar uma quantidade de espacos para a coluna */
                    conteudoLinha.append(this.getStringVazia(tamanhosDasColunas[coluna]));
                }
            }
            // No separator follows the last row.
            if (!this.isUltimaPosicao(maiorQuantidadeDeLinhas, linha)) {
                conteudoLinha.append(QUEBRA_DE_LINHA);
            }
            sb.append(conteudoLinha);
        }

        return sb.toString();
    }

    /**
     * Calcula os tamanhos das colunas para se adequar com a quantidade de
     * colunas da linha.
     *
     * @param colunas
     *            colunas para calcular o tamanho.
     * @return o tamanho das colunas conforme a distribuicao da linha.
     */
    public int[] obterTamanhosDasColunas(ColunaComTexto... colunas) {
        // Each size is the printer width times tamanho, truncated. For example, 48 columns with
        // 0.3, 0.3 and 0.4 give 14, 14 and 19, which total 47, and the missing 1 goes to the
        // extensible column.
        int[] tamanhosDasColunas = new int[colunas.length];
        int tamanhoTotalDasColunas = 0;

        Integer posicaoDaColunaExtensivel = null;
		for (int indiceColuna = PRIMEIRA_POSICAO; indiceColuna < colunas.length; indiceColuna++) {
            ColunaComTexto coluna = colunas[indiceColuna];
            /* Guarda a ultima posicao extensivel para adicionar a diferenca */
            if (coluna.isPodeSerExtendido()) {
                // This is overwritten on each match, so the last extensible column wins.
                posicaoDaColunaExtensivel = indiceColuna;
            }

            int tamanhoDaColuna = this.getTamanhoDaColunaProporcionalALinha(coluna);
            tamanhosDasColunas[indiceColuna] = tamanhoDaColuna;

            tamanhoTotalDasColunas += tamanhoDaColuna;
        }

        /**
         * A quantidade de colunas foi detectada como superior, isso nao pode
         * ocorrer
         */
        if (tamanhoTotalDasColunas > this.quantidadeColunasMaximaNaLinha) {
            // For example, 0.6 and 0.6 on 48 columns give 28 and 28, which total 56 and exceed 48.
            throw new IllegalArgumentException(
                "A quantidade de colunas definidas foi superior a quantidade de colunas suportadas "
                    + "na linha da impressora");

            /**
             * Caso a soma total das colunas seja inferior a quantidade de
             * colunas
             */
        } else if (tamanhoTotalDasColunas < this.quantidadeColunasMaximaNaLinha) {
            int diferencaTamanho = this.quantidadeColunasMaximaNaLinha - tamanhoTotalDasColunas;
            /**
             * Nenhuma coluna extensivel foi definida pelo cliente, entao
             * utilizar a ultima
             */
            if (posicaoDaColunaExtensivel == null) {
                // With an empty colunas array this index is -1 and the addition below throws
                // ArrayIndexOutOfBoundsException, so at least one column is required.
                posicaoDaColunaExtensivel = colunas.length - 1;
            }

            /* Adicionando a diferenca no tamanho da coluna extensivel */
            tamanhosDasColunas[posicaoDaColunaExtensivel] += diferencaTamanho;
        }

        return tamanhosDasColunas;
    }

    private String obterTextoConformeAlinhamento(ColunaComTexto coluna, int tamanhoDaColuna) {
        String textoAlinhado = null;
        // Any value other than ESQUERDA or DIREITA, including null, is centered.
        if (ALINHAMENTO.ESQUERDA == coluna.getAlinhamento()) {
            textoAlinhado = alinharAEsquerda(coluna.getTexto(), tamanhoDaColuna);
        } else if (ALINHAMENTO.DIREITA == coluna.getAlinhamento()) {
            textoAlinhado = alinharADireita(coluna.getTexto(), tamanhoDaColuna);
        } else {
            textoAlinhado = alinharAoCentro(coluna.getTexto(), tamanhoDaColuna);
        }
        return textoAlinhado;
    }

    /**
     * Alinha o texto a direita do tamanho da linha e retorna o valor em um novo
     * tamanho de texto.<br>
     * Essa funcao ignora completamente qualquer tag ou html, ela calcula apenas
     * conforme o tamanho do texto em caractere.<br>
     * Se o tamanho do texto for maior do que o permitido na linha, ele ira
     * truncar o texto e fazer o trim a esquerda e a direita do texto a ser
     * truncado, repetindo o processo recursivamente para o restante do texto.
     *
     * @param texto
     *            o texto a ser corrigido o tamanho.
     * @return o texto alinhado.
     */
    public String alinharADireita(String texto) {
    	if (texto == null) {
    		// Same null handling as alinharAoCentro: null becomes a line of spaces.
    		return this.alinharADireita(StringUtils.EMPTY, this.quantidadeColunasMaximaNaLinha);
    	}
        return this.alinharADireita(texto, this.quantidadeColunasMaximaNaLinha);
    }

    /**
     * O mesmo que {@link #alinharADireita(String)} porem define o tamanho da
     * linha.
     *
     * @param texto
     *            o texto a ser corrigido o tamanho.
     * @param quantidadeColunas
     *            a quantidade de colunas do texto de destino.
     * @see #alinharADireita(String)
     */
    public String alinharADireita(String texto, int quantidadeColunas) {
        // Same preconditions and printer-width exception as alinharAoCentro.
        String textoTratado = texto.trim();
        int tamanhoTexto = textoTratado.length();

        /* Texto com uma coluna a menos que a linha, se cabe na coluna, e retornado sem alteracao */
        if (tamanhoTexto == this.quantidadeColunasMaximaNaLinhaComoLength && tamanhoTexto < quantidadeColunas) {
            return textoTratado;
        } else if (tamanhoTexto > quantidadeColunas) {
            String novoTexto = textoTratado.substring(PRIMEIRA_POSICAO, quantidadeColunas).trim();
            String textoAdicional = textoTratado.substring(quantidadeColunas);
			return this.alinharADireita(novoTexto, quantidadeColunas) + QUEBRA_DE_LINHA
                + this.alinharADireita(textoAdicional, quantidadeColunas);
        } else {
            // leftPad pushes the text to the right edge, so "abc" in 6 becomes three spaces
            // followed by abc.
            return StringUtils.leftPad(textoTratado, quantidadeColunas);
        }
    }


    /**
     * Alinha o texto a esquerda do tamanho da linha e retorna o valor em um novo
     * tamanho de texto.<br>
     * Essa funcao ignora completamente qualquer tag ou html, ela calcula apenas
     * conforme o tamanho do texto em caractere.<br>
     * Se o tamanho do texto for maior do que o permitido na linha, ele ira
     * truncar o texto e fazer o trim a esquerda e a direita do texto a ser
     * truncado.<br>
     * No processo de truncagem, ele ira buscar quebrar o texto em espacos e
     * encher a linha com os espacos dentro do texto.<br>
     * Caso ele nao possua espacos, faz a mesma logica do {@link #alinharADireita(String)}
     * no processo de truncagem.<br>
     * No processo de truncagem, quando tera quebras de linhas, ele ira
     * considera-las e fara o mesmo processo recursivamente para as novas linhas
     * contendo quebras de linhas.
     *
     * @param texto
     *            o texto a ser corrigido o tamanho.
     * @return o texto alinhado.
     */
    public String alinharAEsquerda(String texto) {
    	if (texto == null) {
    		// A null text becomes a full line of spaces.
    		return this.alinharAEsquerda(StringUtils.EMPTY, this.quantidadeColunasMaximaNaLinha);
    	}
        return this.alinharAEsquerda(texto, this.quantidadeColunasMaximaNaLinha);
    }

    /**
     * O mesmo que {@link #alinharAEsquerda(String)} porem define o tamanho da
     * linha.
     *
     * @param texto
     *            o texto a ser corrigido o tamanho.
     * @param quantidadeColunas
     *            a quantidade de colunas do texto de destino.
     * @see #alinharAEsquerda(String)
     */
    public String alinharAEsquerda(String texto, int quantidadeColunas) {
        String textoTratado = texto.trim();
        int tamanhoTexto = textoTratado.length();

        /* Texto com uma coluna a menos que a linha, se cabe na coluna, e retornado sem alteracao */
        if (tamanhoTexto == this.quantidadeColunasMaximaNaLinhaComoLength && tamanhoTexto < quantidadeColunas) {
            return textoTratado;
        } else if (tamanhoTexto > quantidadeColunas) {
            // The text is trimmed, so a space within the first quantidadeColunas characters means
            // the first word is shorter than the width. Without such a space the text is cut hard.
            if (textoTratado.substring(PRIMEIRA_POSICAO, quantidadeColunas).contains(ESPACO)) {
                if (this.isTextoQuebraLinha(textoTratado)) {
                    return this.alinharAEsquerdaQuebrandoPorLinhasEPalavras(quantidadeColunas, textoTratado);
                }
                return this.alinharAEsquerdaQuebrandoPorPalavras(quantidadeColunas, textoTratado);
            }
            return alinharAEsquerdaFazendoTrim(quantidadeColunas, textoTratado);
        } else {
            // rightPad fills the line on the right, so "abc" in 6 becomes abc followed by three
            // spaces.
            return StringUtils.rightPad(textoTratado, quantidadeColunas);
        }
    }

	private String alinharAEsquerdaQuebrandoPorLinhasEPalavras(int quantidadeColunas, String texto) {
		// A leading literal backslash-n is dropped first, so the split below does not produce an
		// empty first line.
		texto  = this.tratarTextoIniciaQuebraLinha(texto);
		TextoTratado textoQuebrado = this.quebrarTexto(texto);
		// Only the first line is split into words. Later lines wait in the remainder.
		TextoTratado textoTratadoPalavras = this.tratarQuebraTextoPalavras(textoQuebrado.getNovoTexto(), quantidadeColunas);

		// Words that overflowed the first line go before the remaining lines. When none
		// overflowed, the trim in the recursive call strips the leading separator.
		return this.alinharAEsquerda(textoTratadoPalavras.getNovoTexto(), quantidadeColunas) + QUEBRA_DE_LINHA +
			this.alinharAEsquerda(textoTratadoPalavras.getTextoAdicional() + textoQuebrado.getTextoAdicional(), quantidadeColunas);
	}

	private TextoTratado quebrarTexto(String texto) {
		// Limit 2 keeps everything after the first break intact for the recursion. The break
		// itself is replaced by the system separator.
		String[] textoQuebrado = texto.split(REGEX_SPLIT_QUEBRA_LINHA, 2);
        String novoTexto = textoQuebrado[PRIMEIRA_POSICAO];
        String textoAdicional = StringUtils.EMPTY;
		if (textoQuebrado.length > NUMERO_UM) {
            textoAdicional = QUEBRA_DE_LINHA + textoQuebrado[NUMERO_UM];
        }
		return new TextoTratado(novoTexto, textoAdicional);
	}

	private TextoTratado tratarQuebraTextoPalavras(String texto, int quantidadeColunas) {
		String[] palavras = texto.split(CODIGO_ESPACO);
        StringBuilder novoTexto = new StringBuilder();
        StringBuilder textoAdicional = new StringBuilder();
        boolean limiteAtingido = false;
		for (String palavra : palavras) {
            // This equals the trimmed line length after adding the word, because novoTexto's
            // leading space stands in for the separating space. For example, width 10 and "abc
            // defg hij" give 3, then 8, then 12, which is over 10, so the line is "abc defg" and
            // "hij" overflows.
            int tamanhoNovaString = novoTexto.length() + palavra.length();
            if (limiteAtingido || tamanhoNovaString > quantidadeColunas) {
                // Once one word overflows, every later word follows it, even a short one that
                // would fit, so word order is kept.
                limiteAtingido = true;
                textoAdicional.append(ESPACO + palavra);
            } else {
                // Each word carries a leading space. The recursive alinharAEsquerda trims it from
                // the start of the line.
                novoTexto.append(ESPACO + palavra);
            }
        }
		return new TextoTratado(novoTexto.toString(), textoAdicional.toString());
	}

	private String tratarTextoIniciaQuebraLinha(String textoTratado) {
		boolean isComecaQuebraLinha = textoTratado.startsWith(QUEBRA_LINHA);
		if (isComecaQuebraLinha) {
			textoTratado = this.removerPrimeiraOcorrenciaQuebraLinha(textoTratado);
		}
		return textoTratado;
	}

	private String removerPrimeiraOcorrenciaQuebraLinha(String textoTratado) {
		// This is only called when the text starts with the sequence, so indexOf is 0 and only
		// that leading occurrence is removed.
		return StringUtils.replaceOnce(textoTratado.substring(textoTratado.indexOf(QUEBRA_LINHA)), QUEBRA_LINHA, StringUtils.EMPTY);
	}

	private boolean isTextoQuebraLinha(String textoTratado) {
		return textoTratado.matches(REGEX_POSSUI_QUEBRA_LINHA);
	}

	private String alinharAEsquerdaFazendoTrim(int quantidadeColunas, String textoTratado) {
		// With no space to break on, the cut is hard at the width, as in the other alignments.
		String novoTexto = textoTratado.substring(PRIMEIRA_POSICAO, quantidadeColunas).trim();
		String textoAdicional = textoTratado.substring(quantidadeColunas);
		return this.alinharAEsquerda(novoTexto, quantidadeColunas) + QUEBRA_DE_LINHA
                + this.alinharAEsquerda(textoAdicional, quantidadeColunas);
	}

	private String alinharAEsquerdaQuebrandoPorPalavras(int quantidadeColunas, String texto) {
		TextoTratado textoTratado = tratarQuebraTextoPalavras(texto, quantidadeColunas);
		return this.alinharAEsquerda(textoTratado.getNovoTexto(), quantidadeColunas) + QUEBRA_DE_LINHA
                + this.alinharAEsquerda(textoTratado.getTextoAdicional(), quantidadeColunas);
	}

    private int getTamanhoDaColunaProporcionalALinha(ColunaComTexto coluna) {
        // The cast truncates toward zero, so 48 times 0.1, about 4.8, gives 4.
        // obterTamanhosDasColunas hands out the lost columns.
        return (int) (this.quantidadeColunasMaximaNaLinha * coluna.getTamanho());
    }

    private boolean isUltimaPosicao(int quantidadeLinhas, int indiceLinha) {
        if (quantidadeLinhas == indiceLinha + NUMERO_UM) {
            return true;
        }
        return false;
    }

    /**
     * Retorna uma linha de tracos com o tamanho da linha da impressora.
     *
     * @return a linha finalizada.
     */
    public String getFinalizacaoLinha() {
        // For example, 48 columns give 48 dashes followed by the system line separator.
        return StringUtils.leftPad(StringUtils.EMPTY, this.quantidadeColunasMaximaNaLinha, TRACINHO)
            + QUEBRA_DE_LINHA;
    }

    /**
     * @param tamanho o tamanho desejado da string.
     * @return a string com espacos em branco com o tamanho informado.
     */
    public String getStringVazia(int tamanho) {
        // A size of zero or less gives an empty string.
        return StringUtils.leftPad(StringUtils.EMPTY, tamanho);
    }

    /**
     * Pairs the text for the current line with the remainder still to be laid out.
     */
    private class TextoTratado {
    	private String novoTexto;
    	private String textoAdicional;
    	public TextoTratado(String novoTexto, String textoAdicional) {
    		this.novoTexto = novoTexto;
    		this.textoAdicional = textoAdicional;
    	}
		public String getNovoTexto() {
			return novoTexto;
		}
		public String getTextoAdicional() {
			return textoAdicional;
		}
    }
}
