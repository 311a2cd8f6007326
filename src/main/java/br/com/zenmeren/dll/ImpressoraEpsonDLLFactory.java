/*
 * Loads the Epson native driver through JNA and returns a proxy of the facade interface,
 * translating each Java method name to the exported function name. A name found in the static
 * table is used as written. Any other name is sent with only its first letter upper-cased. The
 * singleton holds no state, so reload can be called at any time, and each call goes through
 * Native.load again.
 */
package br.com.zenmeren.dll;

import br.com.zenmeren.dll.facade.ImpressoraEpsonFacade;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import com.sun.jna.FunctionMapper;
import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Carrega o driver InterfaceEpsonNF da Epson atraves do JNA, associando cada
 * metodo de {@link ImpressoraEpsonFacade} a funcao exportada pelo driver.
 */
public class ImpressoraEpsonDLLFactory {

	/**
	 * Funcoes do driver cujo nome nao e o nome do metodo com a primeira letra
	 * maiuscula.
	 */
	private static final Map<String, String> FUNCOES_DO_DRIVER = new HashMap<String, String>();

	static {
		// Table keys must match facade method names exactly. A method whose native name differs
		// from the capitalized form and is missing here is looked up under the capitalized name,
		// and JNA reports a failed lookup as an UnsatisfiedLinkError when the method is first
		// called.
		FUNCOES_DO_DRIVER.put("leStatus", "Le_Status");
		FUNCOES_DO_DRIVER.put("leStatusGaveta", "Le_Status_Gaveta");
		FUNCOES_DO_DRIVER.put("leStatusSlip", "Le_Status_Slip");
		FUNCOES_DO_DRIVER.put("habilitaLog", "Habilita_Log");
		FUNCOES_DO_DRIVER.put("imprimeCodigoQrCode", "ImprimeCodigoQRCODE");
		FUNCOES_DO_DRIVER.put("epsonNFCeImprimir", "EPSON_NFCe_Imprimir");
		FUNCOES_DO_DRIVER.put("epsonSATImprimir", "EPSON_SAT_Imprimir");
		FUNCOES_DO_DRIVER.put("epsonSATImprimirCancelamento", "EPSON_SAT_Imprimir_Cancelamento");
		FUNCOES_DO_DRIVER.put("epsonNFCeAbrir", "EPSON_NFCe_Abrir");
		FUNCOES_DO_DRIVER.put("epsonNFCeAbrirEX", "EPSON_NFCe_AbrirEX");
		FUNCOES_DO_DRIVER.put("epsonNFCeVenderItem", "EPSON_NFCe_Vender_Item");
		FUNCOES_DO_DRIVER.put("epsonNFCeVenderItemEX", "EPSON_NFCe_Vender_ItemEX");
		FUNCOES_DO_DRIVER.put("epsonNFCeDescontoAcrescimoItem", "EPSON_NFCe_Desconto_Acrescimo_Item");
		FUNCOES_DO_DRIVER.put("epsonNFCeCancelarItem", "EPSON_NFCe_Cancelar_Item");
		FUNCOES_DO_DRIVER.put("epsonNFCeCancelarItemParcial", "EPSON_NFCe_Cancelar_Item_Parcial");
		FUNCOES_DO_DRIVER.put("epsonNFCeCancelarDescontoAcrescimoItem", "EPSON_NFCe_Cancelar_Desconto_Acrescimo_Item");
		FUNCOES_DO_DRIVER.put("epsonNFCePagamento", "EPSON_NFCe_Pagamento");
		FUNCOES_DO_DRIVER.put("epsonNFCeEstornoPagamento", "EPSON_NFCe_Estorno_Pagamento");
		FUNCOES_DO_DRIVER.put("epsonNFCeDadosConsumidor", "EPSON_NFCe_Dados_Consumidor");
		FUNCOES_DO_DRIVER.put("epsonNFCeDadosLeiImposto", "EPSON_NFCe_Dados_Lei_Imposto");
		FUNCOES_DO_DRIVER.put("epsonNFCeDadosLeiImpostoEX", "EPSON_NFCe_Dados_Lei_ImpostoEX");
		FUNCOES_DO_DRIVER.put("epsonNFCeFechar", "EPSON_NFCe_Fechar");
		FUNCOES_DO_DRIVER.put("epsonNFCeReimprimir", "EPSON_NFCe_Reimprimir");
		FUNCOES_DO_DRIVER.put("epsonNFCeCancelar", "EPSON_NFCe_Cancelar");
		FUNCOES_DO_DRIVER.put("epsonNFCeInutilizarNumeros", "EPSON_NFCe_Inutilizar_Numeros");
		FUNCOES_DO_DRIVER.put("epsonNFCeObterErro", "EPSON_NFCe_Obter_Erro");
		FUNCOES_DO_DRIVER.put("epsonNFCeObterEstado", "EPSON_NFCe_Obter_Estado");
		FUNCOES_DO_DRIVER.put("epsonNFCeVerificaServidor", "EPSON_NFCe_Verifica_Servidor");
		FUNCOES_DO_DRIVER.put("epsonNFCeImprimirMensagem", "EPSON_NFCe_Imprimir_Mensagem");
		FUNCOES_DO_DRIVER.put("epsonNFCeObterInformacao", "EPSON_NFCe_Obter_Informacao");
	}

	/**
	 * For example, iniciaPorta has no entry and becomes IniciaPorta, while leStatus is found in
	 * the table and becomes Le_Status.
	 */
	private static final FunctionMapper MAPEADOR_FUNCOES = (biblioteca, metodo) -> {
		final String funcao = FUNCOES_DO_DRIVER.get(metodo.getName());
		return funcao != null ? funcao : StringUtils.capitalize(metodo.getName());
	};

	/**
	 * JNA reads the mapper from this options map under its function-mapper key. The map is
	 * immutable and shared by every load.
	 */
	private static final Map<String, Object> OPCOES = Collections.singletonMap(Library.OPTION_FUNCTION_MAPPER, MAPEADOR_FUNCOES);

	private static final ImpressoraEpsonDLLFactory INSTANCIA = new ImpressoraEpsonDLLFactory();

	private ImpressoraEpsonDLLFactory() {
	}

	public static ImpressoraEpsonDLLFactory getInstance() {
		return INSTANCIA;
	}

	/**
	 * Carrega a biblioteca nativa informada.
	 *
	 * @param dll a biblioteca a ser carregada.
	 * @return a interface do driver carregado.
	 * @throws UnsatisfiedLinkError caso a biblioteca nao possa ser carregada.
	 */
	public ImpressoraEpsonFacade reload(final DLL dll) {
		// JNA turns the bare library name into the platform's file name and searches its library
		// path. Each call returns a new proxy, since nothing is cached in this class.
		return Native.load(dll.getNome(), ImpressoraEpsonFacade.class, OPCOES);
	}

}
