/*
 * Supplies the Spanish text for the TCP/IP configurator's user interface by implementing
 * ConfigTcpipNLS with one method per message, tab title, error, warning, label and help entry,
 * each returning a fixed string. Code that holds a ConfigTcpipNLS reference gets Spanish output
 * just by being given an instance of this class, because no method reads or changes state and the
 * only field is a static constant. Methods without parameters return literal text, some of it
 * carrying %s or %u placeholders that the caller must fill in the written order. The errNN and
 * wrnNN methods that take int parameters instead splice in zero-based table indexes shifted by
 * one, so users see 1-based entry numbers. The help method strExpl builds a 32-element array on
 * every call and indexes it, so only 0 through 31 are valid and any other index throws
 * ArrayIndexOutOfBoundsException.
 */
package com.ibm.vse.navigator.plugin.tcpip;

/**
 * This is the Java version of a National Language specific resource file
 * 
 *  The Tcpip Plugin TCP/IP Configurator is an application for creating and modifying 
 *  VSE/ESA startup member IPINIT(nn).L to configure TCP/IP for VSE/ESA.
 *  Additional it helps to configure important VTAM definitions and
 *  to configure the CICS transactional server for WEB communications.
 *
 * Messages, titles and tooltips are declared in {@link ConfigTcpipNLS}.
 */
public class ConfigTcpipSpanish implements ConfigTcpipNLS{

    /**
     * The pieces are joined with + between literals only, so the result is a compile-time
     * constant. The compiler copies its value into any class that reads it, and no method in this
     * class refers to it.
     */
    public static final String copyright_notice = 
        "Licensed Materials - Property of Examplesoft " +
        "(C) Copyright Examplesoft 2004 " +
        "   All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    
    
    // ------- Messages/translations
	public String ID_MESSAGE001() { return "Archivo analizado y le\u00eddo satisfactoriamente. Encontradas %u l\u00edneas JCL, %u definiciones y %u l\u00edneas de comentario. Total %u sentencias analizadas. Se pudieron interpretar todas las l\u00edneas."; }
	/**
	 * Each ID_MESSAGE method takes no arguments and returns text whose %s and %u tokens are left
	 * for the caller to fill. Java's String.format has no %u conversion and throws
	 * UnknownFormatConversionException on it. Any text that contains %u therefore needs a
	 * substitution step that understands that token. The message just above expects four counts in
	 * the order JCL lines, definitions, comment lines, total statements, and the caller must pass
	 * them in that order.
	 */
	public String ID_MESSAGE002() { return "El an\u00e1lisis del archivo de entra ha fallado completamente. Comprobar si el archivo de entrada tiene sentencias TCP/IP v\u00e1lidas."; }
	/**
	 * The single %s near the end takes the file name that could not be opened. The text also
	 * covers the case where no name was supplied at all, so an empty name can be passed.
	 */
	public String ID_MESSAGE003() { return "Error al abrir archivo, o no se ha proporcionado archivo o unidad de grabaci\u00f3n protegida.  File name() { return %s"; }
	/**
	 * Reports the pool condition at the level of the whole configuration and has no placeholder.
	 * wrn01 further down words the same condition for a single Telnet table entry and inserts that
	 * entry's number.
	 */
	public String ID_MESSAGE004() { return "Aviso: el n\u00famero de almacenamientos intermedios del daemon telnet es cero aunque hay daemons telnet con POOL=YES"; }
	/**
	 * Stated as a general rule without naming a field. The per-table variants err27 through err30
	 * and err01 name the table or page the rule applies to.
	 */
	public String ID_MESSAGE005() { return "El primer car\u00e1cter de los ID debe ser alfab\u00e9tico."; }
	public String ID_MESSAGE006() { return "Pasadas comprobaciones sem\u00e1nticas y sint\u00e1cticas. No se han encontrado errores."; }
	/**
	 * Takes two values in order: %s is the name of the member that was written, and %u is the
	 * number of definitions written into it.
	 */
	public String ID_MESSAGE007() { return "Miembro de inicializaci\u00f3n %s creado satisfactoriamente. Grabadas %u definiciones en el archivo."; }
	public String ID_MESSAGE008() { return "Error interno: no se puede insertar p\u00e1gina cuaderno."; }
	/**
	 * The one %u is a page number, so the value passed must be numeric text or whatever the
	 * caller's %u handling accepts.
	 */
	public String ID_MESSAGE009() { return "Error interno: no se puede cargar el di\u00e1logo de p\u00e1gina. Page number() { return %u"; }
	public String ID_MESSAGE010() { return "Error interno: no se puede cargar el di\u00e1logo principal."; }
	/**
	 * These three help-initialisation errors carry no placeholders. The routine name is fixed
	 * inside the text, so the same string is produced whatever the call site.
	 */
	public String ID_MESSAGE011() { return "Error interno: no se puede inicializar las ayudas.  Routine() { return SetHelpInfo"; }
	public String ID_MESSAGE012() { return "Error interno: no se puede asociar instancia de ayuda. Routine() { return SetHelpInfo"; }
	public String ID_MESSAGE013() { return "Error interno: no se puede crear instancia de ayuda. Routine() { return InitHelp"; }
	/**
	 * This message and the next two are yes/no questions. They open with the Spanish inverted
	 * question mark, written as a Unicode escape so the source stays ASCII whatever encoding the
	 * file is saved in.
	 */
	public String ID_MESSAGE014() { return "No se han guardado los datos actuales. \u00bfAbandonar?"; }
	public String ID_MESSAGE015() { return "No se han guardado los datos actuales. \u00bfCargar los nuevos datos de todas formas.?"; }
	public String ID_MESSAGE016() { return "No se han cambiado los datos actuales. \u00bfGrabar encima del archivo de todas formas?"; }
	/**
	 * The same report as the success message, with a fifth %u added. The order is JCL lines,
	 * definitions, comment lines, total statements, then the count of lines that could not be
	 * interpreted. The question at the end asks whether to show those lines.
	 */
	public String ID_MESSAGE017() { return "Archivo analizado y le\u00eddo satisfactoriamente. Encontradas %u l\u00edneas JCL, %u definiciones y %u l\u00edneas de comentario. Total %u sentencias analizadas. No se pudieron interpretar %u l\u00ednea(s). \u00bfVisualizar l\u00edneas desconocidas?"; }
	public String ID_MESSAGE018() { return "\u00bfEsta seguro de suprimir esta entrada del recuadro de lista?"; }
	public String ID_MESSAGE019() { return "S\u00f3lo est\u00e1 permitido un formato de serie para los archivos del Bibliotecario."; }
	/**
	 * Three %s in order: page name (quoted), list box entry number, parameter name. All three are
	 * strings, so the entry number has to be converted to text before it is substituted.
	 */
	public String ID_MESSAGE020() { return "Falta valor necesario. Page() { return '%s', listbox entry number() { return %s, parameter() { return %s"; }
	/**
	 * Same three %s as the missing-value message, plus a fourth %s for the rejected value itself.
	 */
	public String ID_MESSAGE021() { return "Valor fuera de rango. Page() { return '%s', listbox entry number() { return %s, parameter() { return %s, value() { return %s"; }
	public String ID_MESSAGE022() { return "N\u00fameros de adaptador duplicados encontrados en subp\u00e1gina 'Adaptador' bajo la p\u00e1gina 'Enlaces'."; }
	/**
	 * The %s is the name of the existing file that would be overwritten. The leading inverted
	 * question mark is followed by a space, as is the closing mark.
	 */
	public String ID_MESSAGE023() { return "\u00bf Sobregrabar archivo antiguo %s ?"; }
	/**
	 * The %s receives the startup job name. The CICS job message and the upload batch file message
	 * below follow the same single-name pattern.
	 */
	public String ID_MESSAGE024() { return "Se ha creado satisfactoriamente el trabajo de arranque %s de TCP/IP."; }
	public String ID_MESSAGE025() { return "No se puede encontrar editor. Se intent\u00f3 con EPM.EXE y E.EXE"; }
	public String ID_MESSAGE026() { return "No se puede encontrar archivo de ayuda %s. La ayuda no estar\u00e1 disponible."; }
	/**
	 * The %s is the B-book name. The text states that one APPL statement was added for each
	 * defined Telnet daemon, so the wording assumes at least one daemon exists.
	 */
	public String ID_MESSAGE027() { return "Se ha creado satisfactoriamente el libro-B de definiciones VTAM %s para sesiones Telnet-3270. Para cada daemon Telnet definido se ha a\u00f1adido una sentencia APPL."; }
	public String ID_MESSAGE028() { return "Trabajo %s de definiciones del CICS creado satisfactoriamente."; }
	/**
	 * The %s takes the name of the page whose additional definitions did not fit. The text says
	 * processing continues, so it reports a warning, not a stop.
	 */
	public String ID_MESSAGE029() { return "No se puede reasignar almacenamiento para definiciones adicionales de la p\u00e1gina '%s'. El proceso continuar\u00e1."; }
	public String ID_MESSAGE030() { return "Car\u00e1cter(es) no v\u00e1lido(s) en nombre simb\u00f3lico. Sin ap\u00f3strofos, comas ni blancos."; }
	public String ID_MESSAGE031() { return "Archivo de proceso por lotes %s para subir todos los archivos de salida al sistema principal VSE/ESA creado satisfactoriamente."; }
	public String ID_MESSAGE032() { return "Error: No se puede cargar FCLNBW.DLL. Saliendo..."; }
	/**
	 * Two %s: page name (quoted), then list box entry number. The messages on the next three lines
	 * use the same pair in the same order.
	 */
	public String ID_MESSAGE033() { return "Fragmentaci\u00f3n especificada en un enlace 3172 con al menos un adaptador. En este caso la fragmentaci\u00f3n debe especificarse en la definici\u00f3n del adaptador relacionado. Page() { return '%s', listbox entry number() { return %s"; }
	public String ID_MESSAGE034() { return "Los adaptadores solo pueden definirse para un enlace 3172. Page() { return '%s', listbox entry number() { return %s"; }
	public String ID_MESSAGE035() { return "Aviso: No se ha encontrado definici\u00f3n de enlace para ruta.  Page() { return '%s', listbox entry number() { return %s. El proceso continuar\u00e1, pero aseg\u00farese de que ha definido el enlace relacionado en otro miembro de inicializaci\u00f3n."; }
	public String ID_MESSAGE036() { return "Aviso: Se recomienda especificar un LRECL para archivos SAM.  Page() { return '%s', listbox entry number() { return %s. El proceso continuar\u00e1."; }
	public String ID_MESSAGE037() { return "No se ha proporcionado nombre de archivo."; }
	public String ID_MESSAGE038() { return "Definici\u00f3n duplicada."; }
	/**
	 * Two %s in order: first the page whose required values are missing, then the output file that
	 * was not written.
	 */
	public String ID_MESSAGE039() { return "Falta(n) valor(es) necesario(s) en p\u00e1gina '%s'. No se ha creado el archivo de salida '%s'."; }
	/**
	 * The single %s names the value the user must enter, and it is inserted after the indefinite
	 * article "un".
	 */
	public String ID_MESSAGE040() { return "Falta(n) valor(es) necesario(s). Entrar un %s."; }
	/**
	 * Three %s in order: field name, page name, entry. Numeric-only input is the rule stated.
	 */
	public String ID_MESSAGE041() { return "Car\u00e1cter(es) no v\u00e1lido(s) en %s en la p\u00e1gina %s, entrada %s. S\u00f3lo se permiten caracteres num\u00e9ricos."; }
	/**
	 * One %s naming the field. The next message uses the same pattern for digits and dots, the
	 * character set of dotted IP addresses.
	 */
	public String ID_MESSAGE042() { return "Car\u00e1cter(es) no v\u00e1lido(s) en %s. S\u00f3lo se permiten caracteres alfanum\u00e9ricos."; }
	public String ID_MESSAGE043() { return "Car\u00e1cter(es) no v\u00e1lido(s) en %s. S\u00f3lo se permiten caracteres num\u00e9ricos y puntos."; }
	public String ID_MESSAGE044() { return "Car\u00e1cter(es) no v\u00e1lido(s) en p\u00e1gina 'Rendimiento'. S\u00f3lo se permiten caracteres num\u00e9ricos."; }
	public String ID_MESSAGE045() { return "Todav\u00eda no se ha proporcionado un nombre de archivo como nombre del miembro de inicializaci\u00f3n. Pulsar el bot\u00f3n 'Guardar como...' y especificar primero un nombre de archivo."; }
	public String ID_MESSAGE046() { return "Aviso: El n\u00famero de almacenamientos intermedios del daemon telnet es mayor que el n\u00famero de daemons telnet."; }
	public String ID_MESSAGE047() { return "Falta(n) valor(es) necesario(s): Para un tipo de enlace CLAW debe especificarse un nombre de estaci\u00f3n de trabajo y de sistema principal y aplicaci\u00f3n."; }
	public String ID_MESSAGE048() { return "Falta valor necesario."; }
	public String ID_MESSAGE049() { return "Falta valor necesario: Para un archivo de tipo CGI es necesario un controlador."; }
	/**
	 * Two %s: field name first, page name second, which is the reverse of the order used by the
	 * missing-value messages above.
	 */
	public String ID_MESSAGE050() { return "S\u00f3lo se permiten valores num\u00e9ricos para %s en p\u00e1gina %s."; }
	public String ID_MESSAGE051() { return "No se ha creado archivo porque actualmente no hay daemons telnet definidos."; }
	/**
	 * The %s is the NFS configuration member name. The types-member message on the next line takes
	 * its member name the same way.
	 */
	public String ID_MESSAGE052() { return "Miembro de configuraci\u00f3n NFS %s creado satisfactoriamente."; }
	public String ID_MESSAGE053() { return "Miembro de tipos NFS %s creado satisfactoriamente."; }
	public String ID_MESSAGE054() { return "Ya existe una entrada por omisi\u00f3n definida."; }
	public String ID_MESSAGE055() { return "El nombre de entrada de conversi\u00f3n debe ser exclusivo."; }
	/**
	 * The %s is the page name. The two allowed type values, SINGLE and DOUBLE, are written
	 * literally in the text and are not filled in.
	 */
	public String ID_MESSAGE056() { return "El tipo de entrada de conversi\u00f3n de la p\u00e1gina '%s' puede ser SINGLE o DOUBLE."; }
	/**
	 * Two %s: the rejected IP address first, then the page name. The device-number message on the
	 * next line uses the same value-then-page order.
	 */
	public String ID_MESSAGE057() { return "Direcci\u00f3n de IP '%s' no v\u00e1lida especificada en la p\u00e1gina '%s'."; }
	public String ID_MESSAGE058() { return "N\u00famero de dispositivo no v\u00e1lido (cuu) '%s' especificado en la p\u00e1gina '%s'."; }
	public String ID_MESSAGE059() { return "Los archivos de tipo ICCF siempre son de s\u00f3lo lectura. (P\u00e1gina '%s')."; }
	/**
	 * Two %s: page name, then the public name that was not previously defined.
	 */
	public String ID_MESSAGE060() { return "S\u00f3lo los archivos definidos previamente se pueden definir m\u00e1s adelante. (P\u00e1gina '%s', Nombre p\u00fablico '%s'.)"; }
	/**
	 * Two %s: the file name, then the page that still refers to it. The question asks whether
	 * entries on both pages should be deleted.
	 */
	public String ID_MESSAGE061() { return "El archivo '%s' est\u00e1 modificado como m\u00ednimo en una entrada de lista en la p\u00e1gina '%s'. \u00bfSuprimir todas las entradas de lista relacionadas en ambas p\u00e1ginas?"; }
	public String ID_MESSAGE062() { return "Se necesita un par\u00e1metro SEC si se est\u00e1 ejecutando TCP/IP para VSE/ESA 1.4 y se realiza IPL con SEC=YES."; }
	public String ID_MESSAGE063() { return "Contrase\u00f1a no especificada para el par\u00e1metro SEC."; }
	public String ID_MESSAGE064() { return "Se ha especificado un valor no v\u00e1lido de tiempo de espera DNS en la p\u00e1gina 'Red', 'M\u00e1s...'."; }
	public String ID_MESSAGE065() { return "Nombre de entrada necesario si TYPE=DOUBLE."; }

	/**
	 * The TAB_ methods return tab titles with no placeholders. Several pairs return identical
	 * text, so renaming one tab's Spanish title means checking its twin as well.
	 */
	public String TAB_Adapter() { return "Adaptador"; }
	public String TAB_DFiles() { return "Definir archivos"; }
	public String TAB_DNS() { return "DNS"; }
	public String TAB_Daemons() { return "Daemons"; }
	public String TAB_Events() { return "Sucesos"; }
	public String TAB_FTP() { return "FTP"; }
	public String TAB_Files() { return "Archivos"; }
	public String TAB_Filesys() { return "Sistema de archivos"; }
	/**
	 * Returns the same acronym as TAB_Gps two lines below. The two names differ only in letter
	 * case, and Java treats them as separate methods.
	 */
	public String TAB_GPS() { return "GPS"; }
	public String TAB_Gopher() { return "Gopher"; }
	public String TAB_Gps() { return "GPS"; }
	public String TAB_HTTP() { return "HTTP"; }
	/**
	 * The accented letter is written as a Unicode escape. The compiler turns it into the real
	 * character, so the returned string holds the accented letter and the escape text never
	 * reaches the screen.
	 */
	public String TAB_Include() { return "Miembros de inclusi\u00f3n"; }
	/**
	 * Returns the same title as TAB_StartupJob.
	 */
	public String TAB_Job() { return "Trabajo de arranque"; }
	public String TAB_Links() { return "Enlaces"; }
	public String TAB_Lpd() { return "Impresora de l\u00edneas (LPD)"; }
	public String TAB_MFiles() { return "Modificar archivos"; }
	public String TAB_Menu() { return "Men\u00fa"; }
	public String TAB_Messages() { return "Mensajes"; }
	public String TAB_Misc() { return "Varios"; }
	public String TAB_Modfile() { return "Modificar archivo"; }
	/**
	 * Returns the same title as TAB_NFSD; TAB_NFSCFG is the distinct title for the NFS
	 * configuration page.
	 */
	public String TAB_NFS() { return "NFS"; }
	public String TAB_NFSCFG() { return "Configuraci\u00f3n NFS"; }
	public String TAB_NFSD() { return "NFS"; }
	public String TAB_Names() { return "Nombres"; }
	public String TAB_Network() { return "Red"; }
	public String TAB_Operation() { return "Operaci\u00f3n"; }
	public String TAB_Options() { return "Opciones"; }
	public String TAB_Performance() { return "Rendimiento"; }
	public String TAB_Printer() { return "Impresora"; }
	public String TAB_Routing() { return "Direccionamiento"; }
	public String TAB_SSL() { return "SSL/TLS"; }
	public String TAB_Security() { return "Seguridad"; }
	public String TAB_StartupJob() { return "Trabajo de arranque"; }
	public String TAB_Telnet() { return "Telnet"; }
	public String TAB_Translation() { return "Conversi\u00f3n"; }
	/**
	 * Title for the page that lists input lines the parser could not interpret. It pairs with the
	 * unknownLines() label.
	 */
	public String TAB_Unknown() { return "Desconocidas"; }
	public String TAB_Upload() { return "Subir"; }
	public String TAB_Users() { return "Usuarios"; }
	public String TAB_VTAM() { return "VTAM"; }

	/**
	 * The confirmation answers. ID_NO happens to be spelled the same as its English counterpart.
	 */
	public String ID_YES() { return "S\u00ed"; }
	public String ID_NO() { return "No"; }

	/**
	 * err01 through err16 take no arguments and refer to a page-level field. The page name in
	 * parentheses at the end tells the user where to look, and each text starts with the same "***
	 * Error:" marker.
	 */
	public String err01() { return "*** Error: El primer car\u00e1cter del dominio por omisi\u00f3n debe ser alfab\u00e9tico (DNS)"; }
	public String err02() { return "*** Error: Falta la direcci\u00f3n IP (Red)"; }
	public String err03() { return "*** Error: Se ha especificado valores no v\u00e1lidos de tiempo de espera DNS (DNS)"; }
	public String err04() { return "*** Error: Direcci\u00f3n IP no v\u00e1lida (Red)"; }
	public String err05() { return "*** Error: Se ha especificado una direcci\u00f3n IP no v\u00e1lida (DNS)"; }
	public String err06() { return "*** Error: Se ha especificado un intervalo de tiempo para reintentar enlace no v\u00e1lido."; }
	public String err07() { return "*** Error: Se ha especificado un n\u00famero de almacenamientos intermedios de telnet no v\u00e1lido."; }
	/**
	 * Reports the out-of-range condition only. The numeric bounds appear in maxsegOutOfRange()
	 * further down and are not repeated here.
	 */
	public String err08() { return "*** Error: Segmento m\u00e1x. fuera de rango (Red)"; }
	public String err09() { return "*** Error: Solo se permiten n\u00fameros para valores varios (Rendimiento)"; }
	public String err10() { return "*** Error: Solo se permiten n\u00fameros y puntos para la direcci\u00f3n IP (Red)"; }
	public String err11() { return "*** Error: Solo se permiten n\u00fameros y puntos para IPADDR (DNS)"; }
	public String err12() { return "*** Error: Solo se permiten n\u00fameros y puntos para segmento m\u00e1x. (Red)"; }
	public String err13() { return "*** Error: Solo se permiten n\u00fameros y puntos para m\u00e1scara de subred (Red)"; }
	public String err14() { return "*** Error: Falta la m\u00e1scara de subred (Red)"; }
	/**
	 * The bounds for this value and for the next message are stated in maxbufOutOfRange() and
	 * transbufOutOfRange(), not here.
	 */
	public String err15() { return "*** Error: Valor fuera de rango para m\u00e1x. almacenamientos intermedios (Rendimiento)"; }
	public String err16() { return "*** Error: Valor fuera de rango para almacenamientos intermedios de transferencia (Rendimiento)"; }
	/**
	 * From err20 on, each method takes n as a zero-based table index and prints n+1, so n=0 gives
	 * "entrada de tabla 1." and n=4 gives 5. The parentheses matter: without them the
	 * concatenation would append "0" and then "1", giving "01". A value of Integer.MAX_VALUE wraps
	 * to a negative number under int addition.
	 */
	public String err20( int n) { return "*** Error: Falta el n\u00famero de adaptador para el adaptador (entrada de tabla " + (n+1) + ".)"; }
	public String err21( int n) { return "*** Error: Falta el tipo de adaptador para el adaptador (entrada de tabla " + (n+1) + ".)"; }
	/**
	 * Lists the four file types that need a DLBL. The index shown is the row in the Define Files
	 * table, so n must come from that table's ordering.
	 */
	public String err22( int n) { return "*** Error: Se necesita DLBL si TYPE=ESDS, KSDS, LIBRARY o SAM (entrada de tabla de Definir archivos " + (n+1) + ")."; }
	public String err23( int n) { return "*** Error: El controlador debe especificarse para archivos CGI (entrada de tabla de Definir archivos " + (n+1) + ")."; }
	public String err24( int n) { return "*** Error: Se necesita el nombre de entrada si TYPE=DOUBLE (entrada de tabla de Conversiones " + (n+1) + ")."; }
	public String err25( int n) { return "*** Error: Se necesita el nombre de entrada en la tabla si se asigna un nombre l\u00f3gico (entrada de tabla de Conversiones " + (n+1) + ")."; }
	/**
	 * Reports the table-level form of the fragmentation conflict that ID_MESSAGE033 describes for
	 * a page and list box entry.
	 */
	public String err26( int n) { return "*** Error: Se ha especificado FRAGMENT=YES sin embargo hay adaptadores especificados para este enlace (entrada de tabla de Enlaces " + (n+1) + ".)"; }
	public String err27( int n) { return "*** Error: El primer car\u00e1cter debe ser alfab\u00e9tico (entrada de tabla de Gopher " + (n+1) + ")."; }
	public String err28( int n) { return "*** Error: El primer car\u00e1cter debe ser alfab\u00e9tico (entrada de tabla de HTTP " + (n+1) + ")."; }
	public String err29( int n) { return "*** Error: El primer car\u00e1cter del ID de GPSD debe ser alfab\u00e9tico (entrada de tabla GPSD " + (n+1) + ")."; }
	public String err30( int n) { return "*** Error: El primer car\u00e1cter del ID de enlace debe ser alfab\u00e9tico (entrada de tabla de Enlaces " + (n+1) + ".)"; }
	/**
	 * err31 through err36 differ only in the table name inside the parentheses. Each reports a
	 * missing ID and shifts n by one.
	 */
	public String err31( int n) { return "*** Error: Falta el ID (entrada de tabla de FTP " + (n+1) + ")."; }
	public String err32( int n) { return "*** Error: Falta el ID (entrada de tabla de Gopher " + (n+1) + ")."; }
	public String err33( int n) { return "*** Error: Falta el ID (entrada de tabla de HTTP " + (n+1) + ")."; }
	public String err34( int n) { return "*** Error: Falta el ID (entrada de tabla de LPD " + (n+1) + ")."; }
	public String err35( int n) { return "*** Error: Falta el ID (entrada de tabla de LPR " + (n+1) + ")."; }
	public String err36( int n) { return "*** Error: Falta el ID (entrada de tabla de Telnet " + (n+1) + ")."; }
	/**
	 * The condition is met only when both IPADDR and SCRIPT are absent. The text names the Names
	 * table, so n must be an index into that table.
	 */
	public String err37( int n) { return "*** Error: Falta IPADDR o SCRIPT (entrada de tabla de Nombres " + (n+1) + ")."; }
	public String err38( int n) { return "*** Error: Direcci\u00f3n IP no v\u00e1lida (entrada de tabla de GPSD " + (n+1) + ")."; }
	public String err39( int n) { return "*** Error: Direcci\u00f3n IP no v\u00e1lida (entrada de tabla de Enlaces " + (n+1) + ".)"; }
	/**
	 * Route errors name no table, only "entrada de tabla", so the row number is the only locating
	 * detail the user receives.
	 */
	public String err40( int n) { return "*** Error: Direcci\u00f3n IP no v\u00e1lida en la definici\u00f3n de ruta (entrada de tabla " + (n+1) + ".)"; }
	public String err41( int n) { return "*** Error: Se ha especificado una direcci\u00f3n IP no v\u00e1lida (entrada de tabla de Telnet " + (n+1) + ")."; }
	public String err42( int n) { return "*** Error: Se ha especificado una direcci\u00f3n IP no v\u00e1lida para el adaptador (entrada de tabla " + (n+1) + ".)"; }
	public String err43( int n) { return "*** Error: IPADDR no v\u00e1lida (entrada de tabla de Nombres " + (n+1) + ")."; }
	public String err44( int n) { return "*** Error: N\u00famero de dispositivo no v\u00e1lido (entrada de tabla de Enlaces " + (n+1) + ".)"; }
	public String err45( int n) { return "*** Error: Falta el ID de enlace para el adaptador (entrada de tabla " + (n+1) + ".)"; }
	public String err46( int n) { return "*** Error: Falta el nombre de miembro (entrada de tabla de Inclusiones " + (n+1) + ")."; }
	public String err47( int n) { return "*** Error: Falta el ID de men\u00fa (entrada de tabla de Men\u00fas " + (n+1) + ")."; }
	public String err48( int n) { return "*** Error: Falta el miembro de men\u00fa (entrada de tabla de Men\u00fas " + (n+1) + ")."; }
	public String err49( int n) { return "*** Error: Falta la direcci\u00f3n IP (entrada de tabla de GPSD " + (n+1) + ")."; }
	public String err50( int n) { return "*** Error: Falta la direcci\u00f3n IP en la definici\u00f3n de ruta (entrada de tabla " + (n+1) + ".)"; }
	public String err51( int n) { return "*** Error: Falta el ID de enlace en la definici\u00f3n de ruta (entrada de tabla " + (n+1) + ".)"; }
	public String err52( int n) { return "*** Error: Falta el ID de ruta (entrada de tabla " + (n+1) + ".)"; }
	/**
	 * Unlike its neighbours, err53 has no index parameter because there is a single NFS daemon ID
	 * field. The page name sits in parentheses instead.
	 */
	public String err53() { return "*** Error: Falta el ID de daemon NFS (NFS)"; }
	public String err54( int n) { return "*** Error: Falta el nombre (entrada de tabla de Nombres " + (n+1) + ")."; }
	/**
	 * The forbidden characters listed here match those in ID_MESSAGE030, which gives the same rule
	 * without a table entry number.
	 */
	public String err55( int n) { return "*** Error: Sin comillas, sin blancos, sin comas en nombres simb\u00f3licos (entrada de tabla de Nombres " + (n+1) + ")."; }
	public String err56( int n) { return "*** Error: Solo se permiten caracteres alfanum\u00e9ricos para el ID de usuario (entrada de tabla de Usuarios " + (n+1) + ")."; }
	public String err57( int n) { return "*** Error: Solo se permiten letras y d\u00edgitos para los nombres de miembros de men\u00fa (entrada de tabla de Men\u00fas " + (n+1) + ")."; }
	/**
	 * The same digits-only rule as err75 further down, but for the Adapters table rather than the
	 * Links table.
	 */
	public String err58( int n) { return "*** Error: Solo se permiten n\u00fameros para el tama\u00f1o MTU (entrada de tabla de Adaptadores " + (n+1) + ".)"; }
	public String err59( int n) { return "*** Error: Solo se permiten n\u00fameros y puntos para IPADDR (entrada de tabla de Nombres " + (n+1) + ")."; }
	public String err60( int n) { return "*** Error: Solo se permiten caracteres num\u00e9ricos para tiempo para reintentar enlace (entrada de tabla de Enlaces " + (n+1) + ".)"; }
	public String err61( int n) { return "*** Error: Falta la impresora (entrada de tabla de GPSD " + (n+1) + ")."; }
	public String err62( int n) { return "*** Error: Falta el nombre p\u00fablico (entrada de tabla de Definir archivos " + (n+1) + ")."; }
	public String err63( int n) { return "*** Error: Falta la cola (entrada de tabla de LPD " + (n+1) + ")."; }
	/**
	 * States that RECFM applies only to librarian files, matching ID_MESSAGE019's rule about the
	 * record format of those files.
	 */
	public String err64( int n) { return "*** Error: RECFM solo es v\u00e1lido para archivos del Bibliotecario (entrada de tabla de Definir archivos " + (n+1) + ")."; }
	public String err65( int n) { return "*** Error: Falta el directorio ra\u00edz (entrada de tabla de Gopher " + (n+1) + ")."; }
	public String err66( int n) { return "*** Error: Falta el directorio ra\u00edz (entrada de tabla de HTTP " + (n+1) + ")."; }
	public String err67( int n) { return "*** Error: Falta el par\u00e1metro de almacenamiento (entrada de tabla de GPSD " + (n+1) + ")."; }
	public String err68( int n) { return "*** Error: Falta el destino (entrada de tabla de Telnet " + (n+1) + ")."; }
	public String err69( int n) { return "*** Error: Falta el nombre de terminal (entrada de tabla de GPSD " + (n+1) + ")."; }
	public String err70( int n) { return "*** Error: Falta el nombre de terminal (entrada de tabla de Telnet " + (n+1) + ")."; }
	public String err71( int n) { return "*** Error: Falta el tipo (entrada de tabla de Definir archivos " + (n+1) + ")."; }
	public String err72( int n) { return "*** Error: Falta el ID usuario (entrada de tabla de Usuarios " + (n+1) + ")."; }
	public String err73( int n) { return "*** Error: Falta el dispositivo (entrada de tabla de Enlaces " + (n+1) + ".)"; }
	public String err74( int n) { return "*** Error: Falta el tipo de enlace (entrada de tabla de Enlaces " + (n+1) + ".)"; }
	public String err75( int n) { return "*** Error: Solo se permiten n\u00fameros para el tama\u00f1o MTU (entrada de tabla de Enlaces " + (n+1) + ")."; }
	public String err76( int n) { return "*** Error: Falta el ID sistema (entrada de tabla de Enlaces " + (n+1) + ".)"; }
	/**
	 * From err80 the methods take two zero-based indexes of conflicting rows and shift both by
	 * one, so n1=2 and n2=5 print "3 y 6". Callers decide which row goes first, and the text
	 * prints them in the order given.
	 */
	public String err80( int n1, int n2) { return "*** Error: ID de GPSD duplicado (entradas de tabla de GPSD " + (n1+1) + " y " + (n2+1) + ")."; }
	public String err81( int n1, int n2) { return "*** Error: Definiciones duplicadas (entradas de tabla de Definir archivos " + (n1+1) + " y " + (n2+1) + ")."; }
	public String err82( int n1, int n2) { return "*** Error: Definiciones duplicadas (entradas de tabla de FTP " + (n1+1) + " y " + (n2+1) + ")."; }
	public String err83( int n1, int n2) { return "*** Error: Definiciones duplicadas (entradas de tabla de Gophers " + (n1+1) + " y " + (n2+1) + ")."; }
	public String err84( int n1, int n2) { return "*** Error: Definiciones duplicadas (entradas de tabla de HTTP " + (n1+1) + " y " + (n2+1) + ")."; }
	public String err85( int n1, int n2) { return "*** Error: Definiciones duplicadas (entradas de tabla de Inclusiones " + (n1+1) + " y " + (n2+1) + ")."; }
	public String err86( int n1, int n2) { return "*** Error: Definiciones duplicadas (entradas de tabla de LPD " + (n1+1) + " y " + (n2+1) + ")."; }
	public String err87( int n1, int n2) { return "*** Error: Definiciones duplicadas (entradas de tabla de LPR " + (n1+1) + " y " + (n2+1) + ")."; }
	public String err88( int n1, int n2) { return "*** Error: Definiciones duplicadas (entradas de tabla de Nombres " + (n1+1) + " y " + (n2+1) + ")."; }
	public String err89( int n1, int n2) { return "*** Error: Definiciones duplicadas (entradas de tabla de Telnet " + (n1+1) + " y " + (n2+1) + ")."; }
	/**
	 * Returns the same text as err91 on the next line. Either can be used for a duplicate pair in
	 * the translation table.
	 */
	public String err90( int n1, int n2) { return "*** Error: Definiciones duplicadas (entradas de tabla de Conversiones " + (n1+1) + " y " + (n2+1) + ")."; }
	public String err91( int n1, int n2) { return "*** Error: Definiciones duplicadas (entradas de tabla de Conversiones " + (n1+1) + " y " + (n2+1) + ")."; }
	public String err92( int n1, int n2){ return "*** Error: Se han especificado IDs de enlace duplicados (entrada de tabla de Enlaces " + (n1+1) + " y " + (n2+1) + ".)"; }
	/**
	 * The two indexes are the rows that both claim to be the default translation entry, matching
	 * the single-default rule in ID_MESSAGE054.
	 */
	public String err93( int n1, int n2) { return "*** Error: Solo se permite una entrada por omisi\u00f3n (entrada de tabla de Conversiones " + (n1+1) + " y " + (n2+1) + ")."; }
	/**
	 * Here n1 is the MTU value itself and is printed without adjustment, while n2 is the table
	 * index and gets the +1. For example n1=70000 and n2=0 yield "70000 (entrada de tabla de
	 * Enlaces 1)". The next two methods format the same way.
	 */
	public String err94( int n1, int n2) { return "*** Error: Tama\u00f1o MTU fuera de rango: " + n1 + " (entrada de tabla de Enlaces " + (n2+1) + ")."; }
	public String err95( int n1, int n2) { return "*** Error: Tama\u00f1o MTU fuera de rango: " + n1 + " (entrada de tabla de Enlaces " + (n2+1) + ")."; }
	public String err96( int n1, int n2) { return "*** Error: Tama\u00f1o MTU fuera de rango: " + n1 + " (entrada de tabla de Enlaces " + (n2+1) + ")."; }
	/**
	 * The file system table duplicate report, following the same two-index pattern as err81
	 * through err90.
	 */
	public String err97( int n1, int n2) { return "*** Error: Definiciones duplicadas (entradas de tabla del Sistema de archivos " + (n1+1) + " y " + (n2+1) + ")."; }

	/**
	 * Warnings share the index convention of the errors, with n+1 printed, but begin with "Aviso:"
	 * instead of the error marker, so the two kinds can be told apart in the error list.
	 */
	public String wrn01( int n) { return "Aviso: Si el n\u00famero de almacenamientos intermedios de telnet es cero, no habr\u00e1 ning\u00fan daemon telnet con POOL=YES. (entrada de tabla de Telnet " + (n+1) + ")."; }
	public String wrn02( int n) { return "Aviso: LRECL recomendado para todos los archivos SAM (entrada de tabla de Definir archivos "+ (n+1) + ")."; }
	/**
	 * The condition here is the table-entry form of ID_MESSAGE046: more Telnet buffers than Telnet
	 * daemons.
	 */
	public String wrn03( int n) { return "Aviso: El n\u00famero de almacenamientos intermedios de telnet no debe ser mayor que el n\u00famero de daemons telnet (entrada de tabla de Telnet " + (n+1) + ")."; }
	/**
	 * The string s, the route, is inserted verbatim. String concatenation turns a null into the
	 * four letters "null", so callers need to pass a real route name to get meaningful text.
	 */
	public String wrn04( String s, int n) { return "Aviso: no hay enlaces definidos para ruta "+ s +" (entrada de tabla "+ (n+1) + ".)"; }
	/**
	 * Starts with two spaces and ends with ": " so that a count appended by the caller lines up
	 * beside the other report lines. Those lines are commentLines(), jclLines(), totalLines() and
	 * notInterpreted().
	 */
	public String Definitions() { return "  Lectura de definiciones   : "; }
	public String action() { return "Acci\u00f3n"; }
	/**
	 * The three adapter texts here are short field-level versions. The range in
	 * adapterNumOutOfRange is 0 to 99, written only as text, and nothing in this class checks it.
	 */
	public String adapterNumMissing() { return "Falta el n\u00famero de adaptador."; }
	public String adapterNumOutOfRange() { return "N\u00famero de adaptador fuera de rango (0...99)"; }
	public String adapterTypeMissing() { return "Falta el tipo de adaptador."; }
	/**
	 * Generic button label ending in an ellipsis, like change(), open(), search() and saveAs().
	 * The specific addX titles that follow carry no ellipsis.
	 */
	public String add() { return "A\u00f1adir..."; }
	/**
	 * Every addX title from here to addUser() has a changeX counterpart with the same suffix
	 * further down. Translating one side of a pair without the other leaves the add and change
	 * dialogs worded differently.
	 */
	public String addAdapter() { return "A\u00f1adir adaptador"; }
	public String addEvent() { return "A\u00f1adir suceso"; }
	public String addFile() { return "A\u00f1adir archivo"; }
	public String addFilesys() { return "A\u00f1adir sistema de archivos"; }
	public String addFtpd() { return "A\u00f1adir daemon FTP"; }
	public String addGopherd() { return "A\u00f1adir daemon Gopher"; }
	public String addGpsd() { return "A\u00f1adir daemon GPS"; }
	public String addHttpd() { return "A\u00f1adir daemon HTTP"; }
	public String addLink() { return "A\u00f1adir enlace de comunicaciones"; }
	public String addLpd() { return "A\u00f1adir LPD"; }
	public String addMenu() { return "A\u00f1adir men\u00fa"; }
	public String addRoute() { return "A\u00f1adir ruta"; }
	public String addSSLDaemon() { return "A\u00f1adir daemon SSL/TLS"; }
	public String addSymName() { return "A\u00f1adir nombre simb\u00f3lico"; }
	public String addTelnetd() { return "A\u00f1adir daemon Telnet"; }
	public String addTranslation() { return "A\u00f1adir conversi\u00f3n"; }
	public String addUser() { return "A\u00f1adir usuarios permitidos"; }
	/**
	 * after() and the afterX labels name include positions relative to daemons, files, links and
	 * printers, offered together with incPos().
	 */
	public String after() { return "Despu\u00e9s"; }
	public String afterDaemons() { return "Despu\u00e9s daemons"; }
	public String afterFiles() { return "Despu\u00e9s archivos"; }
	public String afterLinks() { return "Despu\u00e9s enlaces"; }
	public String afterPrinters() { return "Despu\u00e9s impresoras"; }
	public String allbound() { return "Todos enlazados"; }
	public String allowFTPs() { return "No permitir transferencias de archivos FTP desde usuarios remotos"; }
	public String allowsite() { return "Permitir Site"; }
	public String altlen() { return "Longitud alternativa"; }
	public String appl() { return "Aplicaci\u00f3n"; }
	public String arpSec() { return "Seguridad ARP"; }
	/**
	 * The two halves are meant to surround a member name. The first ends with a space and the
	 * second begins with one, so plain concatenation such as bbookCreated1() + name +
	 * bbookCreated2() reads correctly.
	 */
	public String bbookCreated1() { return "B-Book "; }
	public String bbookCreated2() { return " creado satisfactoriamente."; }
	public String beginOfFile() { return "Comienzo de archivo"; }
	public String blocksize() { return "Tama\u00f1o bloque"; }
	public String browseMember() { return "Examinar miembro"; }
	public String buffers() { return "Almacenamientos intermedios"; }
	public String cancel() { return "Cancelar"; }
	/**
	 * These four messages end with ": " and have no placeholder. The caller appends the file or
	 * member name after the colon.
	 */
	public String cannotCreateFile() { return "No se puede crear el archivo: "; }
	public String cannotCreateMember() { return "No se puede crear el miembro: "; }
	public String cannotDisplayHelp() { return "No se puede visualizar la ayuda. Examinador no configurado o falta el archivo de ayuda."; }
	public String cannotEditFile() { return "No se puede editar el archivo: "; }
	/**
	 * Labels for the SSL key-ring library and certificate member fields. They sit next to the
	 * ciphers() and selectCiphers() texts used by the SSL/TLS daemon setup.
	 */
	public String certLib() { return "Biblioteca de conjunto de claves"; }
	public String certMember() { return "Nombre de miembro de certificado"; }
	public String cfgNameMissing() { return "Falta el nombre del miembro de configuraci\u00f3n NFS."; }
	public String change() { return "Cambiar..."; }
	public String changeAdapter() {	return "Cambiar adaptador"; }
	public String changeEvent() { return "Cambiar suceso"; }
	public String changeFile() { return "Cambiar archivo"; }
	public String changeFilesys() { return "Cambiar sistema de archivos"; }
	public String changeFtpd() { return "Cambiar daemon FTP"; }
	public String changeGopherd() { return "Cambiar daemon Gopher"; }
	public String changeGpsd() { return "Cambiar daemon GPS"; }
	public String changeHttpd() { return "Cambiar daemon HTTP"; }
	public String changeLink() { return "Cambiar enlace de comunicaciones"; }
	public String changeLpd() { return "Cambiar LPD"; }
	public String changeMenu() { return "Cambiar men\u00fa"; }
	public String changeRoute() { return "Cambiar ruta"; }
	public String changeSSLDaemon() { return "Cambiar daemon SSL/TLS"; }
	public String changeSymName() { return "Cambiar nombre simb\u00f3lico"; }
	public String changeTelnetd() {	return "Cambiar daemon Telnet"; }
	public String changeTranslation() {	return "Cambiar conversi\u00f3n"; }
	public String changeUser() { return "Cambiar usuarios permitidos"; }
	/**
	 * Ends with a colon because it is a caption placed before a list. selectCiphers() further down
	 * tells the user several entries may be chosen.
	 */
	public String ciphers() { return "Series de cifrado permitidas:"; }
	public String classname() { return "Clase"; }
	public String clawParams() { return "Par\u00e1metros espec\u00edficos CLAW"; }
	public String clawSpecifics() { return "Espec\u00edficos CLAW..."; }
	/**
	 * No placeholder. The text tells the user that language changes take effect only after the
	 * dialog is closed.
	 */
	public String closeToActivateLang() { return "Cerrar el di\u00e1logo para activar los cambios."; }
	/**
	 * Part of the padded summary block; the caller appends the count of comment lines read.
	 */
	public String commentLines() { return "  Lectura de l\u00edneas de comentarios : "; }
	public String configTcpip() { return "Configurar TCP/IP"; }
	public String configTcpipTitle() { return "Configuraci\u00f3n de TCP/IP"; }
	public String confine() { return "Confinar"; }
	public String connectSeq() { return "Secuencia de conexi\u00f3n"; }
	public String count() { return "N\u00famero"; }
	public String createDefault() {	return "Crear miembro"; }
	public String createJob() {	return "Crear trabajo"; }
	public String createJobTitle() { return "Crear trabajo de arranque TCP/IP"; }
	public String createLogfile() {	return "Crear archivo de anotaciones"; }
	public String createMember() {	return "Crear miembro"; }
	public String createVtamDefs() { return "Crear definiciones VTAM"; }
	public String critical() { return "Cr\u00edtico"; }
	public String ctcaParams() { return "Par\u00e1metros espec\u00edficos CTCA"; }
	public String ctcaSpecifics() { return "Espec\u00edficos CTCA..."; }
	public String daemon() { return "Daemon"; }
	public String data() { return "Datos"; }
	public String datapath() { return "V\u00eda de acceso a datos"; }
	public String debugMode() {	return "Modalidad de depuraci\u00f3n"; }
	/**
	 * The defX texts from here to defUsers() are page or dialog headings. Some repeat a TAB_ title
	 * exactly, for example defFiles() and TAB_DFiles().
	 */
	public String defAdapters() { return "Definir adaptador para 3172 y enlaces OSA"; }
	public String defEntry() { return "Hacer que sea la entrada de conversi\u00f3n por omisi\u00f3n"; }
	public String defEvents() {	return "Definir sucesos"; }
	public String defFiles() { return "Definir archivos"; }
	public String defFilesys() { return "Definir sistema de archivos"; }
	public String defFtpds() {	return "Definir daemons FTP"; }
	public String defGopherds()	{ return "Definir daemons Gopher"; }
	public String defGpsds() { return "Definir servidor de impresi\u00f3n general (GPS)"; }
	public String defHttpds() {	return "Definir daemons HTTP"; }
	public String defIpaddr() { return "Definir direcci\u00f3n IP"; }
	public String defLinks() { return "Definir enlaces de comunicaci\u00f3n"; }
	public String defLpds() { return "Definir daemons de impresora de l\u00edneas"; }
	public String defMenus() { return "Definir men\u00fas del daemon Telnet"; }
	public String defNFSD()	{ return "Definir daemon del sistema de archivos de red"; }
	public String defNetParam() { return "Definir par\u00e1metros de red"; }
	public String defNfscfg() {	return "Definir miembro de configuraci\u00f3n NFS"; }
	public String defPerfParam() { return "Definir par\u00e1metros de rendimiento"; }
	public String defRoutes() { return "Definir informaci\u00f3n de direccionamiento"; }
	public String defScript() { return "Definir Script"; }
	public String defSecParams() { return "Definir par\u00e1metros de seguridad"; }
	public String defSymNames()	{ return "Definir nombres simb\u00f3licos"; }
	public String defTranslation() { return "Definir conversi\u00f3n"; }
	public String defUsers() { return "Definir usuarios permitidos"; }
	public String defaultDomain() { return "Dominio por omisi\u00f3n"; }
	public String defaultname()	{ return "Por omisi\u00f3n"; }
	public String delay() {	return "Retardo"; }
	/**
	 * delete() is a plain verb label. The confirmation shown before a list box entry is removed is
	 * ID_MESSAGE018.
	 */
	public String delete() { return "Suprimir"; }
	public String deselAll() { return "Deseleccionar todo"; }
	public String device() {	return "Dispositivo"; }
	public String disp() { return "Disposici\u00f3n"; }
	public String displayPingMsg() { return "Visualizar mensajes de sondeo"; }
	public String disptime() { return "Tiempo para despachar"; }
	/**
	 * Field-level form of the DNS timeout error. err03 and ID_MESSAGE064 report the same problem
	 * with the page name attached.
	 */
	public String dnsTimeoutIncorr() { return "Se han entregado valor(es) no v\u00e1lido(s) para tiempo de espera DNS."; }
	/**
	 * The heading states the timeout unit as 1/300 of a second, so a value of 300 stands for one
	 * second.
	 */
	public String dnsTimeouts() { return "Servidores DNS y sus tiempos de espera (1/300 seg.)"; }
	public String dnsTitle() { return "Servidores DNS y dominio por omisi\u00f3n"; }
	public String downloading() { return "Descargando miembro IPINIT..."; }
	public String driver() { return "Controlador"; }
	public String driver_ssl() { return "Controlador (SSL)"; }
	public String dynRoute() { return "Definir direccionamiento din\u00e1mico"; }
	public String edit()	{ return "Editar"; }
	public String editJob()	{ return "Editar trabajo"; }
	public String editMember() { return "Editar miembro"; }
	public String editor() { return "Editor"; }
	public String editorNotDefined() { return "Editor no definido. Ver opciones..."; }
	public String endOfFile() {	return "Fin de archivo"; }
	public String enterIpaddr() { return "Entre una direcci\u00f3n IP"; }
	/**
	 * An example of the expected dataset-style name for the IPINIT member, shown as a prompt and
	 * not parsed anywhere in this class.
	 */
	public String enterLike() {	return "Entre por ejemplo PRD2.CONFIG.IPINIT00.L"; }
	public String enterSubnet()	{ return "Entre una m\u00e1scara de subred"; }
	public String entry() {	return "Entrada"; }
	/**
	 * The two halves wrap a file name with the same "***" prefix used by the errNN texts. The
	 * first ends with a space and the second begins with one.
	 */
	public String errorFile1() { return "*** Archivo "; }
	public String errorFile2() { return " guardado con errores."; }
	public String errorList() { return "Lista de errores y mensajes de aviso"; }
	public String errorLoadingOpts() { return "Error al cargar las opciones."; }
	public String errorReadingInputFile() { return "Error al leer el archivo de entrada."; }
	public String errorReceiving() { return "Error al recibir el miembro IPINIT."; }
	public String errorSavingFile() { return "Error al guardar el archivo."; }
	public String errors() {	return "Errores"; }
	public String escape() { return "Escape"; }
	public String event() {	return "Suceso"; }
	public String explanation()	{ return "Explicaci\u00f3n"; }
	/**
	 * Returns the same text as ok() further down, so the file button and the OK button read alike
	 * in Spanish.
	 */
	public String file() { return "Bien"; }
	public String fileCreatedOK() {	return "Archivo creado satisfactoriamente."; }
	public String findBrowser(){ return "Encontrar Navegador ..."; }
	public String findEditor() { return "Encontrar Editor ..."; }
	public String firstCharAlphaForDomain()	{ return "El primer car\u00e1cter del dominio por omisi\u00f3n debe ser alfab\u00e9tico."; }
	public String fixedRetrans() { return "Definir retransmisi\u00f3n fija"; }
	public String force() {	return "Forzar ID de respuesta de consola VSE"; }
	public String forward() { return "Reenviar transmisiones entre redes (GATEWAY)"; }
	public String frame() {	return "Trama"; }
	public String gateway()	{ return "Pasarela"; }
	public String generalOpts()	{ return "Opciones generales"; }
	public String generateSingle() { return "Generar salida con espacio \u00fanico"; }
	public String gopherID() { return "ID Gopher"; }
	public String help() { return "Ayuda"; }
	public String helpBrowser()	{ return "Navegador ayuda"; }
	public String helpBrowserNotDefined() {	return "Navegador de ayuda no definido. Ver opciones..."; }
	/**
	 * A shortened form of hostnames() on the next line, abbreviated for a narrow column or field.
	 */
	public String hostname() { return "Nombre sist. princ."; }
	public String hostnames() {	return "Nombres sistemas principales"; }
	public String id() { return "ID"; }
	public String important() {	return "Importante"; }
	public String inbuffers() { return "Almacenamientos intermedios de entrada"; }
	public String incInitMember()  { return "Miembro de inclusi\u00f3n IPINIT"; }
	public String incPos() { return "Posici\u00f3n de inclusi\u00f3n:"; }
	public String inclMember() { return "Incluir miembro de inicializaci\u00f3n"; }
	public String inclMembers()	{ return "Incluir miembros de inicializaci\u00f3n"; }
	public String infactor() { return "Factor de entrada"; }
	/**
	 * Success counterpart of errorFile1() and errorFile2(). The name goes between the two halves,
	 * and the spaces at the joins are already included.
	 */
	public String infoFile1() { return "Archivo "; }
	public String infoFile2() { return " guardado satisfactoriamente."; }
	public String information()	{ return "Informaci\u00f3n"; }
	public String inputFileReadOK()	{ return "Lectura de archivo de entrada satisfactoria."; }
	public String inserts()	{ return "Inserciones"; }
	public String insession() {	return "En sesi\u00f3n"; }
	public String inspectPUB() { return "Inspeccionar entrada asignada a tabla PUB"; }
	public String interval() { return "Intervalo"; }
	/**
	 * States that only the digits 0 to 9 are allowed. invalidChars2() gives the same report
	 * without naming the allowed set.
	 */
	public String invalidChars() { return "Se han especificado caracteres no v\u00e1lidos. S\u00f3lo se permiten los n\u00fameros (0...9)."; }
	public String invalidChars2() { return "Se han especificado caracteres no v\u00e1lidos."; }
	public String invalidInterval()	{ return "Se ha especificado un valor no v\u00e1lido para el intervalo de tiempo."; }
	public String invokeFtp() {	return "Invocar FTP"; }
	public String invokeLpr() {	return "Invocar LPR"; }
	public String ipSec() {	return "Seguridad IP"; }
	public String ipaddr() { return "Direcci\u00f3n IP"; }
	public String ipaddrIncorr() { return "La sintaxis de la direcci\u00f3n IP no es correcta."; }
	public String ipinitMember() { return "Miembro IPINIT"; }
	public String ipnetParams() { return "Par\u00e1metros espec\u00edficos de red IP"; }
	public String ipnetSpecifics() { return "Espec\u00edficos IPNET..."; }
	/**
	 * Part of the padded summary block; the caller appends the number of JCL lines read.
	 */
	public String jclLines() { return "  Lectura de l\u00edneas de JCL     : "; }
	/**
	 * Another prefix and suffix pair for a job file name, built the same way as bbookCreated1()
	 * and bbookCreated2().
	 */
	public String jobCreated1() { return "Archivo de trabajo "; }
	public String jobCreated2() { return " creado satisfactoriamente."; }
	public String jobname() { return "Nombre trabajo"; }
	public String language() { return "Idioma"; }
	public String lib() { return "Bibl."; }
	public String library()	{ return "Biblioteca"; }
	public String linelen()	{ return "Longitud l\u00ednea"; }
	public String linkID() { return "ID de enlace"; }
	public String linkIDMissing() {	return "Falta el ID de enlace."; }
	public String linkRetryInterval() { return "Tiempo para reintentar enlace"; }
	public String listQueue() {	return "Cola impresi\u00f3n"; }
	public String location() { return "Ubicaci\u00f3n"; }
	/**
	 * Same word as location() with a trailing colon for use as a caption. type_colon() and type()
	 * follow the same pattern.
	 */
	public String location_colon() { return "Ubicaci\u00f3n:"; }
	public String logmode()	{ return "Modalidad de conexi\u00f3n"; }
	public String logmode3() { return "Modalidad de conexi\u00f3n 3"; }
	public String logmode4() { return "Modalidad de conexi\u00f3n 4"; }
	public String logmode5() { return "Modalidad de conexi\u00f3n 5"; }
	public String mainTitle() {	return "Configuraci\u00f3n de TCP/IP"; }
	public String maxbuf() { return "Max. almacenamientos intermedios"; }
	/**
	 * The range 0 to 65535 is the span of an unsigned 16-bit value. The text only states it, and
	 * no bound is checked here.
	 */
	public String maxbufOutOfRange() { return "Valor para max. almacenamientos intermedios fuera de rango (0...65535)"; } 
	public String maxchars() { return "M\u00e1x. caracteres"; }
	public String maxidle()	{ return "M\u00e1x. desocupado"; }
	public String maxlines() { return "M\u00e1x. l\u00edneas"; }
	public String maxpages() { return "M\u00e1x. p\u00e1ginas"; } 
	public String maxseg() { return "Segmento m\u00e1x."; }
	/**
	 * Gives the allowed maximum segment range as 576 to 32684 in text form only. err08 reports the
	 * same condition without the numbers.
	 */
	public String maxsegOutOfRange() { return "Segmento m\u00e1x. est\u00e1 fuera de rango (576 ... 32684)."; }
	public String member() { return "Miembro"; }
	public String menu() { return "Men\u00fa"; }
	public String menuID() { return "ID de men\u00fa"; }
	public String minversion() { return "Versi\u00f3n m\u00edn."; }
	public String minversion2()	{ return "Versi\u00f3n m\u00ednima"; }
	public String modFile()	{ return "Modificar archivo"; }
	/**
	 * Ends with a space so it can be placed directly in front of a title or file name.
	 */
	public String modified() { return "[Modificado] "; }
	public String modifyFiles() { return "Modificar archivos"; }
	public String monitoring() { return "Supervisi\u00f3n"; }
	public String msgEnabling()	{ return "Habilitaci\u00f3n de mensajes"; }
	public String mtusize()	{ return "Tama\u00f1o MTU"; }
	public String name() { return "Nombre"; }
	public String portname() { return "Nombre de boca"; }
	public String nfsConfigMember()	{ return "Miembro de configuraci\u00f3n NFS (ver los par\u00e1metros en la p\u00e1gina siguiente)"; }
	public String nfsTimer() { return "Temporizador NFS"; }
	public String nfsTypesMember() { return "Miembro de tipos NFS"; }
	public String nfsdID() { return "ID de daemon NFS"; }
	public String nfsdidMissing() {	return "Falta el ID del daemon NFS."; }
	public String noCfgNameSpecified() { return "No se ha especificado el nombre de miembro de configuraci\u00f3n NFS en la p\u00e1gina 'NFS'."; }
	public String noFileLoaded() { return "Actualmente, no hay ning\u00fan archivo cargado."; }
	public String noFilenameGiven()	{ return "No se ha proporcionado el nombre de archivo."; }
	public String noJobNameGiven() { return "No se ha proporcionado el nombre de trabajo."; }
	public String noNameForCfgMember()	{ return "No se ha proporcionado el nombre de miembro de configuraci\u00f3n NFS."; }
	public String noNameForTypesMember() { return "No se han proporcionado el nombre del miembro de tipos NFS."; }
	public String noTelnetds() { return "No se ha creado archivo porque actualmente no hay daemons telnet definidos."; }
	public String noeject()	{ return "Sin expulsi\u00f3n"; }
	/**
	 * Part of the padded summary block; the caller appends how many lines could not be
	 * interpreted.
	 */
	public String notInterpreted() { return "  No interpretado    : "; }
	public String notRequired()	{ return "no necesario"; }
	public String nowait() { return "Sin espera"; }
	/**
	 * Abbreviated label; the full wording of this count appears in err07, wrn01 and wrn03.
	 */
	public String numTelnetBufs() { return "N\u00famero de almac. interm. telnet"; }
	public String number() { return "N\u00famero"; }
	public String off()	{ return "OFF"; }
	public String ok() { return "Bien"; }
	public String on() { return "ON"; }
	public String onlyNumForIpaddr() { return "Solo se permiten n\u00fameros y puntos para la direcci\u00f3n IP."; }
	public String onlyNumForMTU() {	return "Solo se permiten n\u00fameros para el tama\u00f1o MTU."; }
	public String onlyNumForMaxseg() { return "Solo se permiten n\u00fameros para segmento m\u00e1x."; }
	public String onlyNumForSubnet() { return "Solo se permiten n\u00fameros y puntos para la m\u00e1scara de subred."; }
	public String open() { return "Abrir..."; }
	public String openInitMember() { return "Abrir miembro IPINIT ..."; }
	public String operAndInit()	{ return "Operaci\u00f3n e inicializaci\u00f3n"; }
	public String operation() { return "Operaci\u00f3n"; }
	public String optParam() { return "Par\u00e1metros opcionales"; }
	/**
	 * Ends with ": " so the options file path can be appended; optsFileNotFound() on the next line
	 * reports a missing file.
	 */
	public String optsFile() { return "Archivo opciones: "; }
	public String optsFileNotFound() { return "No se ha encontrado el archivo de opciones."; }
	public String osaParams() {	return "Par\u00e1metros espec\u00edficos OSA"; }
	public String osaSpecifics() { return "Espec\u00edficos OSA/OSAX..."; }
	public String osaxParams() { return "Par\u00e1metros espec\u00edficos de OSA Express"; }
	public String outbuffers() { return "Almacenamientos intermedios de salida"; }
	public String outfactor() { return "Factor de salida"; }
	public String params() { return "Par\u00e1metros"; }
	public String passport() { return "Pasaporte"; }
	public String password() { return "Contrase\u00f1a"; }
	public String port() { return "Boca"; }
	public String printer() { return "Impresora"; }
	public String publicName() { return "Nombre p\u00fablico"; }
	public String punQueue() { return "Cola perforaci\u00f3n"; }
	public String queue() {	return "Cola"; }
	public String queuing()	{ return "Poner en cola"; }
	public String quit() { return "Salir"; }
	public String readingFile() { return "Leyendo el archivo de entrada ..."; }
	public String readonly() { return "S\u00f3lo lectura"; }
	public String record() { return "Registrar informaci\u00f3n acerca de pseudotareas"; }
	public String redisp() { return "Tiempo para redespachar"; }
	public String reqParam() { return "Par\u00e1metros necesarios"; }
	public String reqParamMissing()	{ return "Faltan par\u00e1metros necesarios."; }
	public String required() { return "necesario"; }
	public String retrans()	{ return "Tiempo para retransmitir"; }
	public String retry() {	return "Reintentar"; }
	public String retryCount() { return "N\u00famero reintentos"; }
	public String retryTime() {	return "Tiempo para reintentar"; }
	public String root() {	return "Ra\u00edz"; }
	public String routeID()	{ return "ID de ruta"; }
	public String saveAs() { return "Guardar como..."; }
	public String saveInitMember() { return "Guardar miembro IPINIT ..."; }
	public String scanClass() {	return "Explorar el \u00e1rea de etiquetas permanente de clase (TYPE=CLASS)"; }
	public String scanClassLabels()	{ return "Explorar el \u00e1rea de etiquetas de clase: "; }
	public String scanPartition() {	return "Explorar el \u00e1rea de etiquetas de partici\u00f3n: "; }
	public String scanPerm() { return "Explorar el \u00e1rea de etiquetas permanente (TYPE=PERM)"; }
	public String scanSystem() { return "Explorar \u00e1rea etiquetas sistema"; }
	public String scanTcpipPart() {	return "Explorar el \u00e1rea de etiquetas temporal de partici\u00f3n TCP/IP"; }
	public String scanTemp() { return "Explorar el \u00e1rea de etiquetas temporal (TYPE=TEMP)"; }
	public String script() { return "Script"; }
	public String search() { return "Buscar..."; }
	public String sec()	{ return "seg."; }
	public String secDriver() {	return "Controlador de seguridad"; }
	public String secSettings()	{ return "Valores de seguridad"; }
	/**
	 * Unit label that states the accepted range 1 to 99 as text only.
	 */
	public String seconds_1_99() { return "segundos (1 ... 99)"; }
	public String security() { return "Seguridad"; }
	public String selAll() { return "Seleccionar todo"; }
	public String selectCiphers() {	return "Puede seleccionar m\u00faltiples cifrados."; }
	public String selectedLines() {	return "Las l\u00edneas seleccionadas se a\u00f1adir\u00e1n al archivo de salida"; }
	public String sendFragmented() { return "Enviar datagramas IP fragmentados"; }
	public String sharePool() {	return "Compartir agrupaci\u00f3n almacenamientos intermedios con otros daemons telnet"; }
	public String shutdown() { return "Enviar mandato SHUTDOWN a adaptador OSA"; }
	public String specifyInputFile() { return "Especificar el archivo de entrada."; }
	public String specifyName() { return "Especificar el nombre y la ubicaci\u00f3n del miembro IPINIT"; }
	/**
	 * The four SSL daemon modes are indexed by the digit in the method name: 0 client with
	 * authentication, 1 server without client authentication, 2 server with client authentication,
	 * 3 client without authentication. Keep the numbering if a mode is added.
	 */
	public String ssld_type0() { return "Cliente con autentificaci\u00f3n"; }
	public String ssld_type1() { return "Servidor sin autentificaci\u00f3n de cliente"; }
	public String ssld_type2() { return "Servidor con autentificaci\u00f3n de cliente"; }
	public String ssld_type3() { return "Cliente sin autentificaci\u00f3n"; }
	public String sslTitle() { return "Definir daemons SSL/TLS"; }
	public String stoplan() { return "Enviar mandato STOPLAN a adaptador OSA"; }
	public String stopped()	{ return "Parado"; }
	public String storage()	{ return "Almacenamiento"; }
	public String sublib()	{ return "Subbib."; }
	public String sublibrary() { return "Subbiblioteca"; }
	public String subnet() { return "M\u00e1scara de subred"; }
	public String subnetIncorr() { return "La sintaxis de la direcci\u00f3n de subred no es correcta."; }
    public String suspend()	{ return "Suspender inicializaci\u00f3n hasta que se haya producido el suceso"; }
	/**
	 * Refers to the button by the Spanish word 'Archivo', so the wording depends on file() keeping
	 * that meaning for the user.
	 */
	public String syntaxErrorsFound() {	return "Se han encontrado errores de sintaxis. Pulsar nuevamente el bot\u00f3n 'Archivo' para guardar y salir en cualquier caso."; }
	public String sysid() {	return "ID de sistema"; }
	public String tab() { return "Tabulaci\u00f3n"; }
	public String target() { return "Destino"; }
	public String tcpip() {	return "TCP/IP"; }
	public String termname() { return "Nombre terminal"; }
	public String timeout()	{ return "Tiempo de espera"; }
	/**
	 * Part of the padded summary block; the caller appends the total line count. Its spacing
	 * differs slightly from jclLines(), which affects column alignment.
	 */
	public String totalLines() { return "  Lectura del total de l\u00edneas   : "; }
	public String trParams() { return "Par\u00e1metros espec\u00edficos de Red en Anillo"; }
	public String trSpecifics()	{ return "Espec\u00edficos TR..."; }
	public String transbuf() { return "Almac. interm. de transferencia"; }
	/**
	 * The range 1 to 65535 is text only. Unlike maxbufOutOfRange(), the lower bound is 1, not 0.
	 */
	public String transbufOutOfRange() { return "Valor de almacenamientos intermedios de transferencia fuera de rango (1...65535)"; } 
	public String translate() { return "Convertir"; }
	public String translateTable() { return "Tabla conversi\u00f3n"; }
	public String type() { return "Tipo"; }
	public String type_colon() { return "Tipo:"; }
	public String typesNameMissing() { return "Falta el nombre del miembro de tipos NFS."; }
	public String unixMode() { return "Iniciar cada sesi\u00f3n en modalidad UNIX"; }
	public String unknownLines() {  return "L\u00edneas de entrada que no se pudieron interpretar"; }
	/**
	 * Begins with " : " so it can follow a program title directly, giving a title bar text for a
	 * document with no name.
	 */
	public String untitled() { return " : .Sin t\u00edtulo"; }
	public String uppercase_dbcs() { return "Conversi\u00f3n a may\u00fasculas para mensajes (DBCS)"; }
	public String uploadMember() { return "Subir miembro"; }
	public String userid() { return "ID de usuario"; }
	public String value() { return "Valor"; }
	public String vital() { return "Vital"; }
	public String vmreset()	{ return "Suprimir restauraci\u00f3n VM"; }
	public String vtamAppl() { return "Aplicaci\u00f3n VTAM de destino"; }
	/**
	 * Warns that the VTAM member is regenerated on each save, so hand edits made to it are
	 * replaced.
	 */
	public String vtamNote() { return "Nota: el miembro se crear\u00e1 nuevamente al guardar las definiciones"; }
	public String waitIP() { return "Ejecutar miembro despu\u00e9s de completar la inicializaci\u00f3n TCP/IP"; }
	public String waitInterval() { return "Intervalo de tiempo espera"; }
	public String waitIpnet() {	return "Esperar hasta que est\u00e9 lista la partici\u00f3n principal TCP/IP"; }
	public String waitVtam() { return "Esperar hasta que VTAM acepte las conexiones"; }
	public String warning()	{ return "Aviso"; }
	public String window()	{ return "Ventana"; }
	public String wsnames()	{ return "Nombres de estaci\u00f3n de trabajo"; }
	public String xpbridging() { return "Puenteado transparente sin\u00f3pticos"; }
	public String zeroerr()	{ return "Indicar error si se recibe un archivo vac\u00edo"; }
	public String gid() { return "GID"; }
	public String uid()	{ return "UID"; }
	public String invokeEmail() { return "Invocar e-mail"; }
	public String terminal() { return "Terminal"; }
	public String defTelnetd() { return "Definir daemons Telnet"; }
	/**
	 * Asks for a second press of Quit when the file has been changed. It parallels
	 * syntaxErrorsFound(), which asks for a second press of the file button.
	 */
	public String pressQuitAgain() { return "Archivo modificado. Pulsar 'Salir' de nuevo para finalizar."; }
	
	// ------- Help texts
	public String strExpl( int n) { return 
		new String [] { "Grabar salida de depuraci\u00f3n en SYSLOG. Normalmente debe ser NO.",
			"Tama\u00f1o por omisi\u00f3n de cada directorio que residir\u00e1 en antememoria.",
			"Visualizar entradas de directorios en paquetes m\u00e1s peque\u00f1os cuando entran.",
			"Especificar salida DIRLIST. S\u00f3lo aplicable si hay una salida.",
			"Visualizar archivos vac\u00edos. Por ej., los archivos VSAM reci\u00e9n definidos.",
			"Visualizar s\u00f3lo clusters ESDS. S\u00f3lo se pueden leer y modificar estos.",
			"Crear tabla de puntos de montaje disponibles. No cambiar.",
			"Visualizar salida relacionada de opci\u00f3n LISTEXPORTS en la consola.",
			"Visualizar salida relacionada de opci\u00f3n LISTEXPORTS en la consola.",
			"N\u00famero errores de GETVIS tolerados al asignar bloques de control NFS.",
			"Tama\u00f1o de un datagrama que contiene una lista de puntos de montaje. No cambiar.",
			"N\u00famero m\u00e1ximo de bloques de petici\u00f3n NFS permitidos.",
			"Imprimir salida de IDCAMS en SYSLST.",
			"N\u00famero de bloques de petici\u00f3n NFS conservados en almacenamiento.",
			"Tiempo hasta que se libera una entrada de antememoria si no hay acceso.",
			"Proporcionar rutina de salida de seguridad definida por el usuario.",
			"Visualizar entradas de cola POWER activas.",
			"Mostrar los puntos de montaje que no caben en un datagrama.",
			"Visualizar miembros con tipo miembro .PHASE.",
			"Suprimir avisos de daemon RPC en la consola.",
			"N\u00famero de minutos a a\u00f1adir o restar a/de GMT.",
			"Permitir truncamiento de archivos.",
			"Hacer legibles los archivos de texto VSE/ESA para usuarios UNIX.",
			"N\u00famero m\u00e1ximo de entradas VSAM que el usuario puede ver.",
			"N\u00famero de segundos para comprobaci\u00f3n de antememoria.",
			"Emitir mensajes cuando se asigne o desasigne antememoria de directorio.",
			"Emitir mensajes cuando se asigne o desasigne antememoria de lectura.",
			"S\u00f3lo para depuraci\u00f3n. Visualizar peticiones READ procedentes de un cliente.",
			"Emitir mensajes cuando se asigne o desasigne antememoria de grabaci\u00f3n.",
			"S\u00f3lo para depuraci\u00f3n. Visualizar peticiones WRITE procedentes de un cliente.",
			"Tiempo para paquetes de datos de antememoria que llegan fuera de secuencia.",
			"Especificar salida de usuario XDR. S\u00f3lo aplicable si se ha especificado una salida."
			} [ n] ; }

    /**
     * Returns exactly the same heading as defNfscfg(), so both places show identical text for the
     * NFS configuration member page.
     */
    public String ID_GROUP28() { return "Definir miembro de configuraci\u00f3n NFS"; }
    
} // public class ConfigTcpipSpanish
