/*
 * Stand-in for Epson's native driver InterfaceEpsonNF and the printer behind it.
 * Not Epson's code: it exports the driver's functions with their signatures, so that
 * the library runs whole through JNA where neither the driver nor a printer can be had.
 * Each call appends one record to the file named by the environment variable EPSON_SAIDA
 * (standard output when it is not set): the export's name and each argument as received,
 * strings as their bytes between quotes and numbers as numbers, as in
 *     ImprimeTextoTag("texto")
 * and returns 1 (success). The reads write a short text that names the stand-in.
 * Build: gcc -shared -fPIC -o libInterfaceEpsonNF.so InterfaceEpsonNF.c
 */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define NOME "Stand-in InterfaceEpsonNF"

typedef const char *S;

/* tipos: 's' texto, 'i' numero, 'c' bytes seguidos do seu tamanho (int) */
static int registrar(S nome, S tipos, ...)
{
	S caminho = getenv("EPSON_SAIDA");
	FILE *saida = caminho ? fopen(caminho, "ab") : stdout;
	va_list args;
	if (saida == NULL)
		return 1;
	fprintf(saida, "%s(", nome);
	va_start(args, tipos);
	for (S t = tipos; *t; t++) {
		if (t != tipos)
			fputs(", ", saida);
		if (*t == 'i') {
			fprintf(saida, "%d", va_arg(args, int));
		} else if (*t == 'c') {
			S bytes = va_arg(args, S);
			int tamanho = va_arg(args, int);
			fputc('"', saida);
			if (bytes != NULL && tamanho > 0)
				fwrite(bytes, 1, (size_t) tamanho, saida);
			fprintf(saida, "\", %d", tamanho);
		} else {
			S texto = va_arg(args, S);
			if (texto == NULL)
				fputs("NULL", saida);
			else
				fprintf(saida, "\"%s\"", texto);
		}
	}
	va_end(args);
	fputs(")\n", saida);
	if (saida == stdout)
		fflush(saida);
	else
		fclose(saida);
	return 1;
}

/* Escreve um texto no buffer de saida alocado por quem chama */
static int ler(char *buffer, S texto)
{
	strcpy(buffer, texto);
	return 1;
}

int ConfiguraTaxaSerial(int dwTaxa) { return registrar(__func__, "i", dwTaxa); }
int IniciaPorta(S pszPorta) { return registrar(__func__, "s", pszPorta); }
int FechaPorta(void) { return registrar(__func__, ""); }
int ImprimeTexto(S pszTexto) { return registrar(__func__, "s", pszTexto); }
int ImprimeTextoTag(S pszTexto) { return registrar(__func__, "s", pszTexto); }
int FormataTX(S pszTexto, int dwTipoLetra, int dwItalico, int dwSublinhado, int dwExpandido, int dwEnfatizado)
{
	return registrar(__func__, "siiiii", pszTexto, dwTipoLetra, dwItalico, dwSublinhado, dwExpandido, dwEnfatizado);
}
int AcionaGuilhotina(int dwTipoCorte) { return registrar(__func__, "i", dwTipoCorte); }
int ComandoTX(S pszComando, int dwTamanho) { return registrar(__func__, "c", pszComando, dwTamanho); }
int Le_Status(void) { return registrar(__func__, ""); }
int Le_Status_Gaveta(void) { return registrar(__func__, ""); }
int ConfiguraCodigoBarras(int dwAltura, int dwLargura, int dwHRI, int dwFonte, int dwMargem)
{
	return registrar(__func__, "iiiii", dwAltura, dwLargura, dwHRI, dwFonte, dwMargem);
}
int ImprimeCodigoBarrasCODABAR(S pszCodigo) { return registrar(__func__, "s", pszCodigo); }
int ImprimeCodigoBarrasCODE128(S pszCodigo) { return registrar(__func__, "s", pszCodigo); }
int ImprimeCodigoBarrasCODE39(S pszCodigo) { return registrar(__func__, "s", pszCodigo); }
int ImprimeCodigoBarrasCODE93(S pszCodigo) { return registrar(__func__, "s", pszCodigo); }
int ImprimeCodigoBarrasEAN13(S pszCodigo) { return registrar(__func__, "s", pszCodigo); }
int ImprimeCodigoBarrasEAN8(S pszCodigo) { return registrar(__func__, "s", pszCodigo); }
int ImprimeCodigoBarrasITF(S pszCodigo) { return registrar(__func__, "s", pszCodigo); }
int ImprimeCodigoBarrasUPCA(S pszCodigo) { return registrar(__func__, "s", pszCodigo); }
int ImprimeCodigoBarrasUPCE(S pszCodigo) { return registrar(__func__, "s", pszCodigo); }
int ImprimeCodigoBarrasPDF417(int dwCorrecao, int dwAltura, int dwLargura, int dwColunas, S pszCodigo)
{
	return registrar(__func__, "iiiis", dwCorrecao, dwAltura, dwLargura, dwColunas, pszCodigo);
}
int ImprimeCodigoQRCODE(int dwRestauracao, int dwModulo, int dwTipo, int dwVersao, int dwModo, S pszCodigo)
{
	return registrar(__func__, "iiiiis", dwRestauracao, dwModulo, dwTipo, dwVersao, dwModo, pszCodigo);
}
int GerarQRCodeArquivo(S pszFileName, S pszDados) { return registrar(__func__, "ss", pszFileName, pszDados); }
int ImprimeBmpEspecial(S pszFileName, int dwX, int dwY, int dwAngulo)
{
	return registrar(__func__, "siii", pszFileName, dwX, dwY, dwAngulo);
}
int Habilita_Log(int dwEstado, S pszCaminho) { return registrar(__func__, "is", dwEstado, pszCaminho); }
int ImprimeCheque(S szIndice, S szValor, S szData, S szPara, S szCidade, S szAdicional)
{
	return registrar(__func__, "ssssss", szIndice, szValor, szData, szPara, szCidade, szAdicional);
}
int ImprimeAutenticacao(S pszPosX, S pszPosY, S pszLinhaTexto)
{
	return registrar(__func__, "sss", pszPosX, pszPosY, pszLinhaTexto);
}
int LeMICR(char *pszMICR) { registrar(__func__, "s", pszMICR); return ler(pszMICR, NOME); }
int LeModelo(char *pszModelo) { registrar(__func__, "s", pszModelo); return ler(pszModelo, NOME); }
int Le_Status_Slip(char *pszFlags) { registrar(__func__, "s", pszFlags); return ler(pszFlags, "stub"); }
int AcionaGaveta(void) { return registrar(__func__, ""); }

int EPSON_NFCe_Imprimir(S szXML, S szTipo) { return registrar(__func__, "ss", szXML, szTipo); }
int EPSON_SAT_Imprimir(S szXML, S szTipo) { return registrar(__func__, "ss", szXML, szTipo); }
int EPSON_SAT_Imprimir_Cancelamento(S szXML, S szQRCodeVenda, S szTeste)
{
	return registrar(__func__, "sss", szXML, szQRCodeVenda, szTeste);
}
int EPSON_NFCe_Abrir(S a, S b, S c, S d, S e, S f, S g, S h, S i)
{
	return registrar(__func__, "sssssssss", a, b, c, d, e, f, g, h, i);
}
int EPSON_NFCe_AbrirEX(S a, S b, S c, S d, S e, S f, S g, S h, S i, S j, S k)
{
	return registrar(__func__, "sssssssssss", a, b, c, d, e, f, g, h, i, j, k);
}
int EPSON_NFCe_Vender_Item(S a, S b, S c, S d, S e, S f, S g, S h)
{
	return registrar(__func__, "ssssssss", a, b, c, d, e, f, g, h);
}
int EPSON_NFCe_Vender_ItemEX(S a, S b, S c, S d, S e, S f, S g, S h, S i, S j, S k, S l, S m)
{
	return registrar(__func__, "sssssssssssss", a, b, c, d, e, f, g, h, i, j, k, l, m);
}
int EPSON_NFCe_Desconto_Acrescimo_Item(S a, S b, S c, S d, S e)
{
	return registrar(__func__, "sssss", a, b, c, d, e);
}
int EPSON_NFCe_Cancelar_Item(S a) { return registrar(__func__, "s", a); }
int EPSON_NFCe_Cancelar_Item_Parcial(S a, S b, S c) { return registrar(__func__, "sss", a, b, c); }
int EPSON_NFCe_Cancelar_Desconto_Acrescimo_Item(S a, S b) { return registrar(__func__, "ss", a, b); }
int EPSON_NFCe_Pagamento(S a, S b, S c) { return registrar(__func__, "sss", a, b, c); }
int EPSON_NFCe_Estorno_Pagamento(S a, S b, S c, S d) { return registrar(__func__, "ssss", a, b, c, d); }
int EPSON_NFCe_Dados_Consumidor(S a, S b, S c, S d, S e, S f, S g, S h, S i, S j)
{
	return registrar(__func__, "ssssssssss", a, b, c, d, e, f, g, h, i, j);
}
int EPSON_NFCe_Dados_Lei_Imposto(S a, S b, S c, S d, S e, S f, S g, S h)
{
	return registrar(__func__, "ssssssss", a, b, c, d, e, f, g, h);
}
int EPSON_NFCe_Dados_Lei_ImpostoEX(S szMensagem) { return registrar(__func__, "s", szMensagem); }
int EPSON_NFCe_Fechar(S szImprime) { return registrar(__func__, "s", szImprime); }
int EPSON_NFCe_Reimprimir(void) { return registrar(__func__, ""); }
int EPSON_NFCe_Cancelar(S a, S b, S c, S d, S e) { return registrar(__func__, "sssss", a, b, c, d, e); }
int EPSON_NFCe_Inutilizar_Numeros(S a, S b, S c, S d) { return registrar(__func__, "ssss", a, b, c, d); }
int EPSON_NFCe_Obter_Erro(char *szCodigo, char *szDescricao)
{
	registrar(__func__, "ss", szCodigo, szDescricao);
	ler(szCodigo, "stub");
	return ler(szDescricao, NOME);
}
int EPSON_NFCe_Obter_Estado(char *szEstado) { registrar(__func__, "s", szEstado); return ler(szEstado, "S"); }
int EPSON_NFCe_Verifica_Servidor(char *szEstado) { registrar(__func__, "s", szEstado); return ler(szEstado, "stub"); }
int EPSON_NFCe_Imprimir_Mensagem(S szMensagem) { return registrar(__func__, "s", szMensagem); }
int EPSON_NFCe_Obter_Informacao(S szIndice, char *szInformacao)
{
	registrar(__func__, "ss", szIndice, szInformacao);
	return ler(szInformacao, NOME);
}
