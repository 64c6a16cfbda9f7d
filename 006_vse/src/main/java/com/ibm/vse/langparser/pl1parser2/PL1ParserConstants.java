/*
 * Gives a fixed integer kind to every token the parser recognises, and pairs each kind with a
 * printable image in tokenImage at the index equal to that kind. Most constants are keywords, many
 * in both a full and an abbreviated spelling, followed by a few bracket-imaged tokens such as
 * identifiers and constants. Punctuation and operators appear only as tokenImage entries past the
 * last named kind. ParseException looks these images up by kind when it builds its "Encountered
 * ... Was expecting" message, so the numbers here and the array positions must stay in step.
 */
package com.ibm.vse.langparser.pl1parser2;

/**
 * Interface fields are implicitly public, static and final, so each kind is a compile-time
 * constant inlined into the code that uses it. Renumbering a kind therefore means recompiling
 * every class that refers to it.
 */
public interface PL1ParserConstants {

  /**
   * Kind 0 marks end of input. ParseException stops listing found tokens at kind 0, and leaves out
   * the trailing "..." after an expected sequence whose last kind is 0.
   */
  int EOF = 0;
  /**
   * Kinds 1 to 7 have no named constant. tokenImage gives 1 to 6 as space, tab, newline, carriage
   * return and two backslash-newline forms, and gives 7 only as "<token of kind 7>", so an error
   * message naming one of these shows that text.
   */
  int CONVERSION = 8;
  /**
   * Full and abbreviated spellings are separate kinds, here CONVERSION 8 and CONV 9, so a rule
   * that accepts either form has to list both kinds.
   */
  int CONV = 9;
  int FIXEDOVERFLOW = 10;
  int FOFL = 11;
  int OVERFLOW = 12;
  int OFL = 13;
  int UNDERFLOW = 14;
  int UFL = 15;
  int ZERODIVIDE = 16;
  int ZDIV = 17;
  /**
   * The NO-prefixed forms, 18 to 22, are kinds of their own rather than a modifier applied to
   * kinds 8 to 17.
   */
  int NOCONVERSION = 18;
  int NOFIXEDOVERFLOW = 19;
  int NOOVERFLOW = 20;
  int NOUNDERFLOW = 21;
  int NOZERODIVIDE = 22;
  int SIZE = 23;
  int SUBSCRIPTRANGE = 24;
  int SUBRG = 25;
  int STRINGRANGE = 26;
  int STRG = 27;
  int STRINGSIZE = 28;
  int STRZ = 29;
  int NOSIZE = 30;
  int NOSUBSCRIPTRANGE = 31;
  int NOSTRINGRANGE = 32;
  int NOSTRINGSIZE = 33;
  int AREA = 34;
  int CONDITION = 35;
  int ENDFILE = 36;
  int ENDPAGE = 37;
  int ERROR = 38;
  int FINISH = 39;
  int KEY = 40;
  int NAME = 41;
  int RECORD = 42;
  int TRANSMIT = 43;
  int UNDEFINEDFILE = 44;
  int UNDF = 45;
  int PROCEDURE = 46;
  int PROC = 47;
  int STATEMENT = 48;
  int RETURNS = 49;
  int CHARACTER = 50;
  int CHAR = 51;
  int FIXED = 52;
  int END = 53;
  int REAL = 54;
  int COMPLEX = 55;
  int CPLX = 56;
  int FLOAT = 57;
  int BINARY = 58;
  int DECIMAL = 59;
  int TASK = 60;
  int PRINT = 61;
  int KEYED = 62;
  int EXCLUSIVE = 63;
  int EXCL = 64;
  int ENVIRONMENT = 65;
  int ENV = 66;
  int BACKWARDS = 67;
  int BUFFERED = 68;
  int BUF = 69;
  int UNBUFFERED = 70;
  int UNBUF = 71;
  int DIRECT = 72;
  int SEQUENTIAL = 73;
  int SEQL = 74;
  int TRANSIENT = 75;
  int INPUT = 76;
  int OUTPUT = 77;
  int UPDATE = 78;
  int STREAM = 79;
  int FILE = 80;
  int GENERIC = 81;
  int WHEN = 82;
  int BUILTIN = 83;
  int IRREDUCIBLE = 84;
  int IRRED = 85;
  int REDUCIBLE = 86;
  int RED = 87;
  int OPTIONS = 88;
  int ENTRY = 89;
  int INITIAL = 90;
  int INIT = 91;
  int CONNECTED = 92;
  int CONN = 93;
  int POSITION = 94;
  int POS = 95;
  int DEFINED = 96;
  int DEF = 97;
  int OFFSET = 98;
  int REFER = 99;
  int POINTER = 100;
  int BASED = 101;
  int CONTROLLED = 102;
  int CTL = 103;
  int AUTOMATIC = 104;
  int AUTO = 105;
  int STATIC = 106;
  int INTERNAL = 107;
  int INT = 108;
  int EXTERNAL = 109;
  int EXT = 110;
  int LIKE = 111;
  int ALIGNED = 112;
  int UNALIGNED = 113;
  int VARIABLE = 114;
  int LABEL = 115;
  int EVENT = 116;
  int BIT = 117;
  int GRAPHIC = 118;
  int VARYING = 119;
  int PICTURE = 120;
  int OPTIONAL = 121;
  int ISUB = 122;
  int RECURSIVE = 123;
  int ORDER = 124;
  int REORDER = 125;
  int CHARGRAPHIC = 126;
  int CHARG = 127;
  int NOCHARGRAPHIC = 128;
  int NOCHARG = 129;
  int ADDBUFF = 130;
  int CTL360 = 131;
  int LEAVE = 132;
  int SCALARVARYING = 133;
  int ASCII = 134;
  int DSN = 135;
  int LIMCT = 136;
  int SIS = 137;
  int BKWD = 138;
  int EXTENTNUMBER = 139;
  int MEDIUM = 140;
  /**
   * Only the constant name has the leading underscore; tokenImage[141] is the quoted word SKIP, so
   * messages show SKIP.
   */
  int _SKIP = 141;
  int BLKSIZE = 142;
  int F = 143;
  int FB = 144;
  int NOFEED = 145;
  int TOTAL = 146;
  int BUFFERS = 147;
  int FILESEC = 148;
  int NOLABEL = 149;
  int TRKOFL = 150;
  int BUFND = 151;
  int GENKEY = 152;
  int NOTAPEMK = 153;
  int U = 154;
  int D = 155;
  int DB = 156;
  int BUFNI = 157;
  int NOWRITE = 158;
  int UNLOAD = 159;
  int BUFOFF = 160;
  int HIGHINDEX = 161;
  int OFLTRACKS = 162;
  int V = 163;
  int VB = 164;
  int VS = 165;
  int VBS = 166;
  int BUFSP = 167;
  int INDEXAREA = 168;
  int PASSWORD = 169;
  int VERIFY = 170;
  int CMDCHN = 171;
  int INDEXED = 172;
  int RECSIZE = 173;
  int VOLSEQ = 174;
  int COBOL = 175;
  int INDEXMULTIPLE = 176;
  int REGIONAL = 177;
  int VSAM = 178;
  int CONSECUTIVE = 179;
  int KEYLENGTH = 180;
  int REREAD = 181;
  int WRTPROT = 182;
  int CTLASA = 183;
  int KEYLOC = 184;
  int REUSE = 185;
  int FETCH = 186;
  int NOTE = 187;
  int IF = 188;
  int THEN = 189;
  int ELSE = 190;
  int DO = 191;
  int TO = 192;
  int BY = 193;
  /**
   * GO_TO (194), GO (289) and GOTO (290) are three distinct kinds. The image of 194 is the quoted
   * text GO_TO with its underscore.
   */
  int GO_TO = 194;
  int DECLARE = 195;
  int DCL = 196;
  int DEACTIVATE = 197;
  int DEACT = 198;
  int ACTIVATE = 199;
  int ACT = 200;
  int RESCAN = 201;
  int NORESCAN = 202;
  int RETURN = 203;
  int EXIT = 204;
  int NOPRINT = 205;
  int PAGE = 206;
  int INCLUDE = 207;
  int SIGNAL = 208;
  int ATTENTION = 209;
  int CHECK = 210;
  int COND = 211;
  int PENDING = 212;
  int REVERT = 213;
  int ON = 214;
  int SNAP = 215;
  int SYSTEM = 216;
  /**
   * As with _SKIP, the underscore is only in the name; the image of kind 217 is the quoted word
   * DEFAULT. This constant is unrelated to the DEFAULT constant further down.
   */
  int _DEFAULT = 217;
  int DFT = 218;
  int RANGE = 219;
  int DESCRIPTORS = 220;
  int VALUE = 221;
  int WHILE = 222;
  int UNTIL = 223;
  int REPEAT = 224;
  int FORMAT = 225;
  int R = 226;
  int P = 227;
  int LINE = 228;
  int E = 229;
  int COLUMN = 230;
  int C = 231;
  int X = 232;
  int A = 233;
  int B = 234;
  int G = 235;
  int OTHERWISE = 236;
  int OTHER = 237;
  int SELECT = 238;
  int BEGIN = 239;
  int BIN = 240;
  int PTR = 241;
  int PIC = 242;
  int DEC = 243;
  int BYADDR = 244;
  int BYVALUE = 245;
  int ASSEMBLER = 246;
  int ASM = 247;
  int INTER = 248;
  int RETCODE = 249;
  int NOMAP = 250;
  int NOMAPIN = 251;
  int NOMAPOUT = 252;
  int VAR = 253;
  int FETCHABLE = 254;
  int MAIN = 255;
  int NOEXECOPS = 256;
  int REENTRANT = 257;
  /**
   * Kinds 258 to 264 have images in angle brackets, such as <PUTSTRING>, rather than a quoted
   * word. A parse error therefore describes them by that bracketed name, and the matched source
   * text follows as it does for every token.
   */
  int PUTSTRING = 258;
  int PUT = 259;
  int LIST = 260;
  int DATA = 261;
  int EDIT = 262;
  int GETSTRING = 263;
  int GET = 264;
  int COPY = 265;
  int UNLOCK = 266;
  int DELETE = 267;
  int LOCATE = 268;
  int SET = 269;
  int KEYFROM = 270;
  /**
   * The image is the quoted text REWRITE_FILE, underscore included, like GO_TO.
   */
  int REWRITE_FILE = 271;
  int FROM = 272;
  int WRITE = 273;
  int KEYTO = 274;
  int READ = 275;
  int INTO = 276;
  int NOLOCK = 277;
  int IGNORE = 278;
  int CLOSE = 279;
  int OPEN = 280;
  int TITLE = 281;
  int LINESIZE = 282;
  int PAGESIZE = 283;
  int CALL = 284;
  int PRIORITY = 285;
  int FORTRAN = 286;
  int WAIT = 287;
  int STOP = 288;
  int GO = 289;
  int GOTO = 290;
  int DISPLAY = 291;
  int REPLY = 292;
  int DELAY = 293;
  int FREE = 294;
  int ALLOCATE = 295;
  int ALLOC = 296;
  int RELEASE = 297;
  /**
   * PROCESS and EXEC_CICS (298, 299) are also bracket-imaged, and so are the four kinds after
   * them.
   */
  int PROCESS = 298;
  int EXEC_CICS = 299;
  int IDENTIFIER = 300;
  int LETTER = 301;
  int DIGIT = 302;
  /**
   * CONSTANT, 303, is the last named kind. tokenImage goes on with 27 more entries for punctuation
   * and operators, which can be reached only by position: "(" is 304, "," 305, ";" 308, "=" 310,
   * "->" 314, "**" 317, and the last, "^", is 330, so the array has 331 entries.
   */
  int CONSTANT = 303;

  /**
   * DEFAULT is not a token kind, because the DEFAULT keyword is _DEFAULT, 217. This 0 only shares
   * its value with EOF, so testing a token kind against it would match end of input.
   */
  int DEFAULT = 0;

  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\\\\\r\\n\"",
    "\"\\\\\\n\"",
    "\"\\r\"",
    "<token of kind 7>",
    "\"CONVERSION\"",
    "\"CONV\"",
    "\"FIXEDOVERFLOW\"",
    "\"FOFL\"",
    "\"OVERFLOW\"",
    "\"OFL\"",
    "\"UNDERFLOW\"",
    "\"UFL\"",
    "\"ZERODIVIDE\"",
    "\"ZDIV\"",
    "\"NOCONVERSION\"",
    "\"NOFIXEDOVERFLOW\"",
    "\"NOOVERFLOW\"",
    "\"NOUNDERFLOW\"",
    "\"NOZERODIVIDE\"",
    "\"SIZE\"",
    "\"SUBSCRIPTRANGE\"",
    "\"SUBRG\"",
    "\"STRINGRANGE\"",
    "\"STRG\"",
    "\"STRINGSIZE\"",
    "\"STRZ\"",
    "\"NOSIZE\"",
    "\"NOSUBSCRIPTRANGE\"",
    "\"NOSTRINGRANGE\"",
    "\"NOSTRINGSIZE\"",
    "\"AREA\"",
    "\"CONDITION\"",
    "\"ENDFILE\"",
    "\"ENDPAGE\"",
    "\"ERROR\"",
    "\"FINISH\"",
    "\"KEY\"",
    "\"NAME\"",
    "\"RECORD\"",
    "\"TRANSMIT\"",
    "\"UNDEFINEDFILE\"",
    "\"UNDF\"",
    "\"PROCEDURE\"",
    "\"PROC\"",
    "\"STATEMENT\"",
    "\"RETURNS\"",
    "\"CHARACTER\"",
    "\"CHAR\"",
    "\"FIXED\"",
    "\"END\"",
    "\"REAL\"",
    "\"COMPLEX\"",
    "\"CPLX\"",
    "\"FLOAT\"",
    "\"BINARY\"",
    "\"DECIMAL\"",
    "\"TASK\"",
    "\"PRINT\"",
    "\"KEYED\"",
    "\"EXCLUSIVE\"",
    "\"EXCL\"",
    "\"ENVIRONMENT\"",
    "\"ENV\"",
    "\"BACKWARDS\"",
    "\"BUFFERED\"",
    "\"BUF\"",
    "\"UNBUFFERED\"",
    "\"UNBUF\"",
    "\"DIRECT\"",
    "\"SEQUENTIAL\"",
    "\"SEQL\"",
    "\"TRANSIENT\"",
    "\"INPUT\"",
    "\"OUTPUT\"",
    "\"UPDATE\"",
    "\"STREAM\"",
    "\"FILE\"",
    "\"GENERIC\"",
    "\"WHEN\"",
    "\"BUILTIN\"",
    "\"IRREDUCIBLE\"",
    "\"IRRED\"",
    "\"REDUCIBLE\"",
    "\"RED\"",
    "\"OPTIONS\"",
    "\"ENTRY\"",
    "\"INITIAL\"",
    "\"INIT\"",
    "\"CONNECTED\"",
    "\"CONN\"",
    "\"POSITION\"",
    "\"POS\"",
    "\"DEFINED\"",
    "\"DEF\"",
    "\"OFFSET\"",
    "\"REFER\"",
    "\"POINTER\"",
    "\"BASED\"",
    "\"CONTROLLED\"",
    "\"CTL\"",
    "\"AUTOMATIC\"",
    "\"AUTO\"",
    "\"STATIC\"",
    "\"INTERNAL\"",
    "\"INT\"",
    "\"EXTERNAL\"",
    "\"EXT\"",
    "\"LIKE\"",
    "\"ALIGNED\"",
    "\"UNALIGNED\"",
    "\"VARIABLE\"",
    "\"LABEL\"",
    "\"EVENT\"",
    "\"BIT\"",
    "\"GRAPHIC\"",
    "\"VARYING\"",
    "\"PICTURE\"",
    "\"OPTIONAL\"",
    "\"ISUB\"",
    "\"RECURSIVE\"",
    "\"ORDER\"",
    "\"REORDER\"",
    "\"CHARGRAPHIC\"",
    "\"CHARG\"",
    "\"NOCHARGRAPHIC\"",
    "\"NOCHARG\"",
    "\"ADDBUFF\"",
    "\"CTL360\"",
    "\"LEAVE\"",
    "\"SCALARVARYING\"",
    "\"ASCII\"",
    "\"DSN\"",
    "\"LIMCT\"",
    "\"SIS\"",
    "\"BKWD\"",
    "\"EXTENTNUMBER\"",
    "\"MEDIUM\"",
    "\"SKIP\"",
    "\"BLKSIZE\"",
    "\"F\"",
    "\"FB\"",
    "\"NOFEED\"",
    "\"TOTAL\"",
    "\"BUFFERS\"",
    "\"FILESEC\"",
    "\"NOLABEL\"",
    "\"TRKOFL\"",
    "\"BUFND\"",
    "\"GENKEY\"",
    "\"NOTAPEMK\"",
    "\"U\"",
    "\"D\"",
    "\"DB\"",
    "\"BUFNI\"",
    "\"NOWRITE\"",
    "\"UNLOAD\"",
    "\"BUFOFF\"",
    "\"HIGHINDEX\"",
    "\"OFLTRACKS\"",
    "\"V\"",
    "\"VB\"",
    "\"VS\"",
    "\"VBS\"",
    "\"BUFSP\"",
    "\"INDEXAREA\"",
    "\"PASSWORD\"",
    "\"VERIFY\"",
    "\"CMDCHN\"",
    "\"INDEXED\"",
    "\"RECSIZE\"",
    "\"VOLSEQ\"",
    "\"COBOL\"",
    "\"INDEXMULTIPLE\"",
    "\"REGIONAL\"",
    "\"VSAM\"",
    "\"CONSECUTIVE\"",
    "\"KEYLENGTH\"",
    "\"REREAD\"",
    "\"WRTPROT\"",
    "\"CTLASA\"",
    "\"KEYLOC\"",
    "\"REUSE\"",
    "\"FETCH\"",
    "\"NOTE\"",
    "\"IF\"",
    "\"THEN\"",
    "\"ELSE\"",
    "\"DO\"",
    "\"TO\"",
    "\"BY\"",
    "\"GO_TO\"",
    "\"DECLARE\"",
    "\"DCL\"",
    "\"DEACTIVATE\"",
    "\"DEACT\"",
    "\"ACTIVATE\"",
    "\"ACT\"",
    "\"RESCAN\"",
    "\"NORESCAN\"",
    "\"RETURN\"",
    "\"EXIT\"",
    "\"NOPRINT\"",
    "\"PAGE\"",
    "\"INCLUDE\"",
    "\"SIGNAL\"",
    "\"ATTENTION\"",
    "\"CHECK\"",
    "\"COND\"",
    "\"PENDING\"",
    "\"REVERT\"",
    "\"ON\"",
    "\"SNAP\"",
    "\"SYSTEM\"",
    "\"DEFAULT\"",
    "\"DFT\"",
    "\"RANGE\"",
    "\"DESCRIPTORS\"",
    "\"VALUE\"",
    "\"WHILE\"",
    "\"UNTIL\"",
    "\"REPEAT\"",
    "\"FORMAT\"",
    "\"R\"",
    "\"P\"",
    "\"LINE\"",
    "\"E\"",
    "\"COLUMN\"",
    "\"C\"",
    "\"X\"",
    "\"A\"",
    "\"B\"",
    "\"G\"",
    "\"OTHERWISE\"",
    "\"OTHER\"",
    "\"SELECT\"",
    "\"BEGIN\"",
    "\"BIN\"",
    "\"PTR\"",
    "\"PIC\"",
    "\"DEC\"",
    "\"BYADDR\"",
    "\"BYVALUE\"",
    "\"ASSEMBLER\"",
    "\"ASM\"",
    "\"INTER\"",
    "\"RETCODE\"",
    "\"NOMAP\"",
    "\"NOMAPIN\"",
    "\"NOMAPOUT\"",
    "\"VAR\"",
    "\"FETCHABLE\"",
    "\"MAIN\"",
    "\"NOEXECOPS\"",
    "\"REENTRANT\"",
    "<PUTSTRING>",
    "<PUT>",
    "<LIST>",
    "<DATA>",
    "<EDIT>",
    "<GETSTRING>",
    "<GET>",
    "\"COPY\"",
    "\"UNLOCK\"",
    "\"DELETE\"",
    "\"LOCATE\"",
    "\"SET\"",
    "\"KEYFROM\"",
    "\"REWRITE_FILE\"",
    "\"FROM\"",
    "\"WRITE\"",
    "\"KEYTO\"",
    "\"READ\"",
    "\"INTO\"",
    "\"NOLOCK\"",
    "\"IGNORE\"",
    "\"CLOSE\"",
    "\"OPEN\"",
    "\"TITLE\"",
    "\"LINESIZE\"",
    "\"PAGESIZE\"",
    "\"CALL\"",
    "\"PRIORITY\"",
    "\"FORTRAN\"",
    "\"WAIT\"",
    "\"STOP\"",
    "\"GO\"",
    "\"GOTO\"",
    "\"DISPLAY\"",
    "\"REPLY\"",
    "\"DELAY\"",
    "\"FREE\"",
    "\"ALLOCATE\"",
    "\"ALLOC\"",
    "\"RELEASE\"",
    "<PROCESS>",
    "<EXEC_CICS>",
    "<IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "<CONSTANT>",
    "\"(\"",
    "\",\"",
    "\")\"",
    "\":\"",
    "\";\"",
    "\"%\"",
    "\"=\"",
    "\"*\"",
    "\"+\"",
    "\"-\"",
    "\"->\"",
    "\".\"",
    "\"/\"",
    "\"**\"",
    "\">\"",
    "\"\\u00ac>\"",
    "\">=\"",
    "\"\\u00ac=\"",
    "\"<=\"",
    "\"<\"",
    "\"\\u00ac<\"",
    "\"\\u00ac\"",
    "\"&\"",
    "\"|\"",
    "\"||\"",
    "\"^=\"",
    "\"^\"",
  };

}
