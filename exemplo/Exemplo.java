/*
 * Builds one small receipt as styled text for 80 mm paper and sends the same receipt object to two
 * outputs in turn: first the Epson driver over USB, then a Cielo POS virtual printer whose result
 * is read back from a wrapper and printed.
 */
import br.com.zenmeren.impressao.configuracao.ALINHAMENTO;
import br.com.zenmeren.impressao.configuracao.TAMANHO_PAPEL;
import br.com.zenmeren.impressao.configuracao.TIPO_COMUNICACAO;
import br.com.zenmeren.impressao.impressora.ImpressoraEpson;
import br.com.zenmeren.impressao.impressora.ImpressoraVirtualPosCielo;
import br.com.zenmeren.impressao.model.ColunaComTexto;
import br.com.zenmeren.impressao.model.ImpressaoDFeEmTexto;
import br.com.zenmeren.impressao.model.ImpressaoDFeEmTextoComRetorno;
import br.com.zenmeren.impressao.processador.ProcessadorTexto;
import br.com.zenmeren.impressao.processador.estilo.Estilizador;

/**
 * Exemplo: monta um cupom pequeno, imprime na impressora Epson (driver
 * configurado em jna.library.path) e gera o HTML da maquina POS Cielo.
 */
public class Exemplo {

	public static void main(final String[] args) {
		final ProcessadorTexto processador = new ProcessadorTexto(TAMANHO_PAPEL.MM_80);
		final Estilizador estilizador = new Estilizador();

		final ImpressaoDFeEmTexto cupom = new ImpressaoDFeEmTexto();
		cupom.setCabecalho(estilizador.aplicarEstiloNegrito(processador.alinharAoCentro("Padaria São João")));
		// Each item row splits the width 0.6 + 0.2 + 0.2 = 1.0, right-aligns quantity and price,
		// and ends with its own line break.
		cupom.setProdutos(processador.criarTextoEmColunas(new ColunaComTexto(0.6, "Pão francês", true),
				new ColunaComTexto(0.2, "2 UN", ALINHAMENTO.DIREITA), new ColunaComTexto(0.2, "1,00", ALINHAMENTO.DIREITA))
				+ "\n" + processador.criarTextoEmColunas(new ColunaComTexto(0.6, "Café", true),
						new ColunaComTexto(0.2, "1 UN", ALINHAMENTO.DIREITA), new ColunaComTexto(0.2, "2,50", ALINHAMENTO.DIREITA)) + "\n");
		// Only the total row gets the reduced style. The processor's line ending is put in front
		// of it, and 0.5 + 0.5 gives two equal halves.
		cupom.setTotalizadoresEEmissao(processador.getFinalizacaoLinha()
				+ estilizador.aplicarEstiloReduzido(processador.criarTextoEmColunas(new ColunaComTexto(0.5, "Total"),
						new ColunaComTexto(0.5, "3,50", ALINHAMENTO.DIREITA))));
		cupom.setGerarCodigoDeBarrasDaChaveDeAcesso(true);
		cupom.setChaveAcesso("35200812345678000190590000123450001234567890");
		cupom.setConteudoQrCode("http://localhost/consulta?chave=35200812345678000190590000123450001234567890");
		cupom.setFinalizacao(processador.alinharAoCentro("Obrigado pela preferência"));

		System.out.println("== Chamadas ao driver Epson ==");
		// An exception thrown here ends main before the Cielo step runs.
		new ImpressoraEpson(TIPO_COMUNICACAO.USB, null).imprimir(cupom);

		System.out.println("== HTML para a maquina POS Cielo ==");
		// Wrapping the already-filled receipt gives the virtual printer a place to leave its
		// output for getRetornoImpressao.
		final ImpressaoDFeEmTextoComRetorno impressaoCielo = new ImpressaoDFeEmTextoComRetorno(cupom);
		new ImpressoraVirtualPosCielo().imprimir(impressaoCielo);
		System.out.println(impressaoCielo.getRetornoImpressao());
	}

}
