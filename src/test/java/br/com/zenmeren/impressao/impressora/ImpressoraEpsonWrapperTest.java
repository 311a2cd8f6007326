/*
 * Tests how ImpressoraEpsonWrapper picks and loads the native library, and checks its calls that
 * go straight to the driver. The wrapper(...) helper builds anonymous subclasses that fix the
 * reported architecture, note each library tried and throw UnsatisfiedLinkError for libraries
 * marked unavailable. This simulates loading without any native code. Other tests use the real
 * WRAPPER, whose calls are recorded and read back through SaidaDriverEpson. A reflection test
 * confirms that every facade method maps to an exported native function.
 */
package br.com.zenmeren.impressao.impressora;

import static br.com.zenmeren.impressao.impressora.SaidaDriverEpson.ler;
import static br.com.zenmeren.impressao.impressora.SaidaDriverEpson.registros;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import br.com.zenmeren.dll.DLL;
import br.com.zenmeren.dll.ImpressoraEpsonDLLFactory;
import br.com.zenmeren.dll.facade.ImpressoraEpsonFacade;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.sun.jna.FunctionMapper;
import com.sun.jna.Library;
import com.sun.jna.NativeLibrary;

public class ImpressoraEpsonWrapperTest {

	/**
	 * Created once when the class loads, so it loads the driver through the default path and is
	 * shared by every test that calls it directly.
	 */
	private static final ImpressoraEpsonWrapper WRAPPER = new ImpressoraEpsonWrapper();
	private static final ImpressoraEpsonFacade DRIVER_EM_MEMORIA = driverQueResponde(1);

	/** Driver em memoria que responde sempre o valor informado, sem gravar registros. */
	private static ImpressoraEpsonFacade driverQueResponde(final int retorno) {
		// The handler ignores which method is called and its arguments, and answers the same boxed
		// int to every call.
		return (ImpressoraEpsonFacade) Proxy.newProxyInstance(ImpressoraEpsonFacade.class.getClassLoader(),
				new Class<?>[] { ImpressoraEpsonFacade.class }, (proxy, metodo, argumentos) -> retorno);
	}

	@Before
	public void limparSaida() throws IOException {
		SaidaDriverEpson.limpar();
	}

	/** Wrapper de uma arquitetura em que so as bibliotecas informadas carregam; anota as tentadas. */
	private static ImpressoraEpsonWrapper wrapper(final String arquitetura, final List<DLL> tentadas, final DLL... disponiveis) {
		return new ImpressoraEpsonWrapper() {
			@Override
			protected String getArchFromSystem() {
				return arquitetura;
			}

			@Override
			protected ImpressoraEpsonFacade epsonDllReload(final DLL dll) {
				tentadas.add(dll);
				if (!Arrays.asList(disponiveis).contains(dll)) {
					throw new UnsatisfiedLinkError(dll.name());
				}
				return DRIVER_EM_MEMORIA;
			}
		};
	}

	@Test
	public void escolheODriverPelaArquitetura() {
		final List<DLL> tentadas64 = new ArrayList<DLL>();
		final List<DLL> tentadas32 = new ArrayList<DLL>();

		// With architecture "64" and only EPSON available, the wrapper tries EPSON_64 first, falls
		// back to EPSON, and stores that result in the epson field. With "32" and both libraries
		// available, it stops after the first success, EPSON.
		assertSame(DRIVER_EM_MEMORIA, wrapper("64", tentadas64, DLL.EPSON).epson);
		wrapper("32", tentadas32, DLL.EPSON, DLL.EPSON_64);

		assertEquals(Arrays.asList(DLL.EPSON_64, DLL.EPSON), tentadas64);
		assertEquals(Arrays.asList(DLL.EPSON), tentadas32);
	}

	@Test
	public void lancaOUltimoErroQuandoNenhumDriverCarrega() {
		try {
			// With nothing available on "32", the wrapper tries EPSON and then EPSON_64, and
			// rethrows the error of the last attempt, EPSON_64.
			wrapper("32", new ArrayList<DLL>());
			fail();
		} catch (final UnsatisfiedLinkError e) {
			assertEquals("EPSON_64", e.getMessage());
		}
	}

	@Test
	public void cadaMetodoDaFachadaChamaUmaFuncaoDoDriver() {
		// Loads the real library, takes JNA's NativeLibrary from the proxy's handler, and uses the
		// configured FunctionMapper to turn each facade method into its native symbol. getFunction
		// throws if a symbol is missing. The count of 56 makes adding or removing a facade method
		// change this test.
		final ImpressoraEpsonFacade driver = ImpressoraEpsonDLLFactory.getInstance().reload(DLL.EPSON);
		final NativeLibrary biblioteca = ((Library.Handler) Proxy.getInvocationHandler(driver)).getNativeLibrary();
		final FunctionMapper mapeador = (FunctionMapper) biblioteca.getOptions().get(Library.OPTION_FUNCTION_MAPPER);

		final Method[] metodos = ImpressoraEpsonFacade.class.getDeclaredMethods();
		for (final Method metodo : metodos) {
			biblioteca.getFunction(mapeador.getFunctionName(biblioteca, metodo));
		}
		assertEquals(56, metodos.length);
	}

	@Test
	public void chamaODriverDiretamente() throws IOException {
		WRAPPER.imprimeTexto("Ação");
		WRAPPER.formataTX("T\u00edtulo", 1, 0, 0, 1, 1);
		WRAPPER.comandoTX(new byte[] { 27, 'E' }, 2);
		WRAPPER.imprimeCodigoBarrasEAN13("7891234567895");
		WRAPPER.imprimeCodigoBarrasPDF417(1, 2, 3, 4, "pdf");
		WRAPPER.imprimeCodigoQrCode(2, 4, 0, 10, 1, "qr");
		WRAPPER.imprimeCheque("1", "10,00", "10/12/2026", "Jo\u00e3o", "S\u00e3o Paulo", "");
		WRAPPER.imprimeAutenticacao("1", "2", "Autentica\u00e7\u00e3o");
		WRAPPER.leStatus();

		assertEquals(registros("ImprimeTexto(\"A\u00e7\u00e3o\")", "FormataTX(\"T\u00edtulo\", 1, 0, 0, 1, 1)",
				"ComandoTX(\"\u001bE\", 2)", "ImprimeCodigoBarrasEAN13(\"7891234567895\")", "ImprimeCodigoBarrasPDF417(1, 2, 3, 4, \"pdf\")",
				"ImprimeCodigoQRCODE(2, 4, 0, 10, 1, \"qr\")", "ImprimeCheque(\"1\", \"10,00\", \"10/12/2026\", \"Jo\u00e3o\", \"S\u00e3o Paulo\", \"\")",
				"ImprimeAutenticacao(\"1\", \"2\", \"Autentica\u00e7\u00e3o\")",
				"Le_Status()"), ler());
		assertArrayEquals(new byte[] { 'A', (byte) 0xE7, 0 }, WRAPPER.finalizarEConverterString("A\u00e7"));
		assertEquals("Stand-in InterfaceEpsonNF", WRAPPER.leModelo());
	}

	@Test
	public void leiturasComFalhaDoDriverDevolvemAMensagemPadrao() {
		// Overriding initializeImpressoraEpsonFacade makes every driver call answer 0. The read
		// methods treat that as failure and return their fixed messages instead of driver data.
		final ImpressoraEpsonWrapper wrapper = new ImpressoraEpsonWrapper() {
			@Override
			protected ImpressoraEpsonFacade initializeImpressoraEpsonFacade() {
				return driverQueResponde(0);
			}
		};

		assertEquals("Modelo nao pode ser obtido", wrapper.leModelo());
		assertEquals("LeMICR nao pode ser obtido", wrapper.leMICR());
		assertEquals("Erro da NFCe nao pode ser obtido", wrapper.epsonNFCeObterErro());
		assertEquals("Informacao de NFCe nao pode ser obtida", wrapper.epsonNFCeObterInformacao("1"));
	}

	@Test
	public void emiteNFCePeloDriver() throws IOException {
		// The NFC-e calls go out in order (open, item, payment, close), each with its arguments
		// unchanged.
		WRAPPER.epsonNFCeAbrir("12345678909", "Fulano", "Rua A", "10", "Centro", "2611606", "Recife", "PE", "50000000");
		WRAPPER.epsonNFCeVenderItem("001", "Pao", "1", "0", "UN", "1,00", "2", "F");
		WRAPPER.epsonNFCePagamento("01", "1,00", "2");
		WRAPPER.epsonNFCeFechar("1");
		WRAPPER.epsonSATImprimirCancelamento("<CFeCanc/>", "qr", "0");

		assertEquals(registros(
				"EPSON_NFCe_Abrir(\"12345678909\", \"Fulano\", \"Rua A\", \"10\", \"Centro\", \"2611606\", \"Recife\", \"PE\", \"50000000\")",
				"EPSON_NFCe_Vender_Item(\"001\", \"Pao\", \"1\", \"0\", \"UN\", \"1,00\", \"2\", \"F\")",
				"EPSON_NFCe_Pagamento(\"01\", \"1,00\", \"2\")", "EPSON_NFCe_Fechar(\"1\")",
				"EPSON_SAT_Imprimir_Cancelamento(\"<CFeCanc/>\", \"qr\", \"0\")"), ler());
		// The error text is built as "Codigo: <code> - Descricao: <description>" from the two
		// values the driver fills in. epsonNFCeObterInformacao returns the driver's text as is.
		assertEquals("Codigo: stub - Descricao: Stand-in InterfaceEpsonNF", WRAPPER.epsonNFCeObterErro());
		assertEquals("Stand-in InterfaceEpsonNF", WRAPPER.epsonNFCeObterInformacao("1"));
	}

}
