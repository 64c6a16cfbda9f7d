/*
 * Declares a set of accessors that each return a String. The members fall into several groups:
 * numbered ID_MESSAGE accessors, TAB_ accessors, err and wrn accessors, and a long run of named
 * accessors with no parameters. No behavior is defined here, so callers depend only on these
 * signatures and the implementing class decides how each String is produced. A few accessors take
 * int values, or a String and an int in the case of wrn04, and the implementation receives these
 * on every call. Because every method is abstract, each implementing class must define all of them
 * as public methods, so adding, removing or renaming one here forces the same change in every
 * implementation.
 */
package com.ibm.vse.navigator.plugin.tcpip;

/**
 * Java treats every method in an interface as public and abstract, so the explicit public
 * modifiers below change nothing. No member has a default body, so none of these accessors can be
 * called without an instance of an implementing class.
 */
public interface ConfigTcpipNLS {

	/**
	 * ID_MESSAGE001 through ID_MESSAGE065 form 65 parameterless accessors. Each suffix is
	 * zero-padded to three digits, and the padding is part of the identifier, so a caller must
	 * write ID_MESSAGE007 and not ID_MESSAGE7. Nothing in the interface looks up one of these by
	 * number at run time.
	 */
	public String ID_MESSAGE001();

	public String ID_MESSAGE002();

	public String ID_MESSAGE003();

	public String ID_MESSAGE004();

	public String ID_MESSAGE005();

	public String ID_MESSAGE006();

	public String ID_MESSAGE007();

	public String ID_MESSAGE008();

	public String ID_MESSAGE009();

	public String ID_MESSAGE010();

	public String ID_MESSAGE011();

	public String ID_MESSAGE012();

	public String ID_MESSAGE013();

	public String ID_MESSAGE014();

	public String ID_MESSAGE015();

	public String ID_MESSAGE016();

	public String ID_MESSAGE017();

	public String ID_MESSAGE018();

	public String ID_MESSAGE019();

	public String ID_MESSAGE020();

	public String ID_MESSAGE021();

	public String ID_MESSAGE022();

	public String ID_MESSAGE023();

	public String ID_MESSAGE024();

	public String ID_MESSAGE025();

	public String ID_MESSAGE026();

	public String ID_MESSAGE027();

	public String ID_MESSAGE028();

	public String ID_MESSAGE029();

	public String ID_MESSAGE030();

	public String ID_MESSAGE031();

	public String ID_MESSAGE032();

	public String ID_MESSAGE033();

	public String ID_MESSAGE034();

	public String ID_MESSAGE035();

	public String ID_MESSAGE036();

	public String ID_MESSAGE037();

	public String ID_MESSAGE038();

	public String ID_MESSAGE039();

	public String ID_MESSAGE040();

	public String ID_MESSAGE041();

	public String ID_MESSAGE042();

	public String ID_MESSAGE043();

	public String ID_MESSAGE044();

	public String ID_MESSAGE045();

	public String ID_MESSAGE046();

	public String ID_MESSAGE047();

	public String ID_MESSAGE048();

	public String ID_MESSAGE049();

	public String ID_MESSAGE050();

	public String ID_MESSAGE051();

	public String ID_MESSAGE052();

	public String ID_MESSAGE053();

	public String ID_MESSAGE054();

	public String ID_MESSAGE055();

	public String ID_MESSAGE056();

	public String ID_MESSAGE057();

	public String ID_MESSAGE058();

	public String ID_MESSAGE059();

	public String ID_MESSAGE060();

	public String ID_MESSAGE061();

	public String ID_MESSAGE062();

	public String ID_MESSAGE063();

	public String ID_MESSAGE064();

	public String ID_MESSAGE065();

	/**
	 * The TAB_ accessors run from TAB_Adapter to TAB_VTAM, 40 in all, and none takes a parameter.
	 * Their suffixes mix upper and lower case, and a caller must match that case exactly.
	 */
	public String TAB_Adapter();

	public String TAB_DFiles();

	public String TAB_DNS();

	public String TAB_Daemons();

	public String TAB_Events();

	public String TAB_FTP();

	public String TAB_Files();

	public String TAB_Filesys();

	/**
	 * TAB_GPS here and TAB_Gps below differ only in letter case, and Java identifiers are
	 * case-sensitive, so they are two distinct methods. An implementation must supply both, and
	 * nothing in the signatures ties them to the same result.
	 */
	public String TAB_GPS();

	public String TAB_Gopher();

	public String TAB_Gps();

	public String TAB_HTTP();

	public String TAB_Include();

	public String TAB_Job();

	public String TAB_Links();

	public String TAB_Lpd();

	public String TAB_MFiles();

	public String TAB_Menu();

	public String TAB_Messages();

	public String TAB_Misc();

	public String TAB_Modfile();

	public String TAB_NFS();

	public String TAB_NFSCFG();

	public String TAB_NFSD();

	public String TAB_Names();

	public String TAB_Network();

	public String TAB_Operation();

	public String TAB_Options();

	public String TAB_Performance();

	public String TAB_Printer();

	public String TAB_Routing();

	public String TAB_SSL();

	public String TAB_Security();

	public String TAB_StartupJob();

	public String TAB_Telnet();

	public String TAB_Translation();

	public String TAB_Unknown();

	public String TAB_Upload();

	public String TAB_Users();

	public String TAB_VTAM();

	/**
	 * ID_YES and ID_NO are declared as a pair of parameterless accessors, separate from the
	 * ID_MESSAGE series, even though they share the ID_ prefix.
	 */
	public String ID_YES();

	public String ID_NO();

	/**
	 * strExpl takes a plain int, and the signature sets no range on it, so any int, including zero
	 * or a negative value, compiles. Which values give a meaningful String is left to the
	 * implementation.
	 */
	public String strExpl(int i);

	public String ID_GROUP28();

	/**
	 * err01 through err16 take no parameters, unlike most of the err accessors that follow.
	 */
	public String err01();

	public String err02();

	public String err03();

	public String err04();

	public String err05();

	public String err06();

	public String err07();

	public String err08();

	public String err09();

	public String err10();

	public String err11();

	public String err12();

	public String err13();

	public String err14();

	public String err15();

	public String err16();

	/**
	 * From err20 to err52, each accessor takes exactly one int. A call with no argument, or with
	 * two, will not compile.
	 */
	public String err20(int i);

	public String err21(int i);

	public String err22(int i);

	public String err23(int i);

	public String err24(int i);

	public String err25(int i);

	public String err26(int i);

	public String err27(int i);

	public String err28(int i);

	public String err29(int i);

	public String err30(int i);

	public String err31(int i);

	public String err32(int i);

	public String err33(int i);

	public String err34(int i);

	public String err35(int i);

	public String err36(int i);

	public String err37(int i);

	public String err38(int i);

	public String err39(int i);

	public String err40(int i);

	public String err41(int i);

	public String err42(int i);

	public String err43(int i);

	public String err44(int i);

	public String err45(int i);

	public String err46(int i);

	public String err47(int i);

	public String err48(int i);

	public String err49(int i);

	public String err50(int i);

	public String err51(int i);

	public String err52(int i);

	/**
	 * err53 breaks the pattern of its neighbours by taking no parameter, so err53(i) is a compile
	 * error even though err52(i) and err54(i) are valid.
	 */
	public String err53();

	/**
	 * The single int parameter resumes here and continues through err76.
	 */
	public String err54(int i);

	public String err55(int i);

	public String err56(int i);

	public String err57(int i);

	public String err58(int i);

	public String err59(int i);

	public String err60(int i);

	public String err61(int i);

	public String err62(int i);

	public String err63(int i);

	public String err64(int i);

	public String err65(int i);

	public String err66(int i);

	public String err67(int i);

	public String err68(int i);

	public String err69(int i);

	public String err70(int i);

	public String err71(int i);

	public String err72(int i);

	public String err73(int i);

	public String err74(int i);

	public String err75(int i);

	public String err76(int i);

	/**
	 * err80 through err97 each take two ints. Both parameters have the same type, so the compiler
	 * cannot catch arguments passed in the wrong order: err80(3, 5) and err80(5, 3) both compile.
	 */
	public String err80(int i, int j);

	public String err81(int i, int j);

	public String err82(int i, int j);

	public String err83(int i, int j);

	public String err84(int i, int j);

	public String err85(int i, int j);

	public String err86(int i, int j);

	public String err87(int i, int j);

	public String err88(int i, int j);

	public String err89(int i, int j);

	public String err90(int i, int j);

	public String err91(int i, int j);

	public String err92(int i, int j);

	public String err93(int i, int j);

	public String err94(int i, int j);

	public String err95(int i, int j);

	public String err96(int i, int j);

	public String err97(int i, int j);

	/**
	 * wrn01 through wrn03 each take a single int, the same shape as err20 to err76.
	 */
	public String wrn01(int i);

	public String wrn02(int i);

	public String wrn03(int i);

	/**
	 * wrn04 is the only accessor whose signature mixes a String with an int. The type system
	 * accepts null for s, and the signature alone says nothing about how that case is handled.
	 */
	public String wrn04(String s, int i);

	/**
	 * From here down, the accessors take no parameters. Definitions starts with an upper-case
	 * letter while the rest start in lower case. The names run in rough alphabetical order up to
	 * zeroerr, and the last few after it are not in that order, so a maintainer searching for a
	 * name should scan to the end.
	 */
	public String Definitions();

	public String action();

	public String adapterNumMissing();

	public String adapterNumOutOfRange();

	public String adapterTypeMissing();

	/**
	 * add and change form parallel families. For each of Event, File, Filesys, Ftpd, Gopherd,
	 * Gpsd, Httpd, Link, Lpd, Menu, Route, SSLDaemon, SymName, Telnetd, Translation and User,
	 * there is both an addX and a changeX accessor. addAdapter and changeAdapter are declared
	 * separately near the end of the interface.
	 */
	public String add();

	public String addEvent();

	public String addFile();

	public String addFilesys();

	public String addFtpd();

	public String addGopherd();

	public String addGpsd();

	public String addHttpd();

	public String addLink();

	public String addLpd();

	public String addMenu();

	public String addRoute();

	public String addSSLDaemon();

	public String addSymName();

	public String addTelnetd();

	public String addTranslation();

	public String addUser();

	public String after();

	public String afterDaemons();

	public String afterFiles();

	public String afterLinks();

	public String afterPrinters();

	public String allbound();

	public String allowFTPs();

	public String allowsite();

	public String altlen();

	public String appl();

	public String arpSec();

	/**
	 * bbookCreated1 and bbookCreated2 are two separate accessors rather than one accessor with an
	 * index. The same split appears in errorFile1 and errorFile2, infoFile1 and infoFile2, and
	 * jobCreated1 and jobCreated2.
	 */
	public String bbookCreated1();

	public String bbookCreated2();

	public String beginOfFile();

	public String blocksize();

	public String browseMember();

	public String buffers();

	public String cancel();

	public String cannotCreateFile();

	public String cannotCreateMember();

	public String cannotDisplayHelp();

	public String cannotEditFile();

	public String certLib();

	public String certMember();

	public String cfgNameMissing();

	public String change();

	public String changeEvent();

	public String changeFile();

	public String changeFilesys();

	public String changeFtpd();

	public String changeGopherd();

	public String changeGpsd();

	public String changeHttpd();

	public String changeLink();

	public String changeLpd();

	public String changeMenu();

	public String changeRoute();

	public String changeSSLDaemon();

	public String changeSymName();

	public String changeTelnetd();

	public String changeTranslation();

	public String changeUser();

	public String ciphers();

	public String classname();

	public String clawParams();

	public String clawSpecifics();

	public String closeToActivateLang();

	public String commentLines();

	public String configTcpip();

	public String configTcpipTitle();

	public String confine();

	public String connectSeq();

	public String count();

	public String createDefault();

	public String createJob();

	public String createJobTitle();

	public String createLogfile();

	public String createMember();

	public String createVtamDefs();

	public String critical();

	public String ctcaParams();

	public String ctcaSpecifics();

	public String daemon();

	public String data();

	public String datapath();

	public String debugMode();

	/**
	 * The def-prefixed accessors, from defAdapters to defUsers, are parameterless like the rest of
	 * this run. defTelnetd is declared apart from them, near the end.
	 */
	public String defAdapters();

	public String defEntry();

	public String defEvents();

	public String defFiles();

	public String defFilesys();

	public String defFtpds();

	public String defGopherds();

	public String defGpsds();

	public String defHttpds();

	public String defIpaddr();

	public String defLinks();

	public String defLpds();

	public String defMenus();

	public String defNFSD();

	public String defNetParam();

	public String defNfscfg();

	public String defPerfParam();

	public String defRoutes();

	public String defScript();

	public String defSecParams();

	public String defSymNames();

	public String defTranslation();

	public String defUsers();

	public String defaultDomain();

	public String defaultname();

	public String delay();

	public String delete();

	public String deselAll();

	public String device();

	public String disp();

	public String displayPingMsg();

	public String disptime();

	public String dnsTimeoutIncorr();

	public String dnsTimeouts();

	public String dnsTitle();

	public String downloading();

	public String driver();

	public String driver_ssl();

	public String dynRoute();

	public String edit();

	public String editJob();

	public String editMember();

	public String editor();

	public String editorNotDefined();

	public String endOfFile();

	public String enterIpaddr();

	public String enterLike();

	public String enterSubnet();

	public String entry();

	public String errorFile1();

	public String errorFile2();

	public String errorList();

	public String errorLoadingOpts();

	public String errorReadingInputFile();

	public String errorReceiving();

	public String errorSavingFile();

	public String errors();

	public String escape();

	public String event();

	public String explanation();

	public String file();

	public String fileCreatedOK();

	public String findBrowser();

	public String findEditor();

	public String firstCharAlphaForDomain();

	public String fixedRetrans();

	public String force();

	public String forward();

	public String frame();

	public String gateway();

	public String generalOpts();

	public String generateSingle();

	public String gopherID();

	public String help();

	public String helpBrowser();

	public String helpBrowserNotDefined();

	public String hostname();

	public String hostnames();

	public String id();

	public String important();

	public String inbuffers();

	public String incInitMember();

	public String incPos();

	public String inclMember();

	public String inclMembers();

	public String infactor();

	public String infoFile1();

	public String infoFile2();

	public String information();

	public String inputFileReadOK();

	public String inserts();

	public String insession();

	public String inspectPUB();

	public String interval();

	public String invalidChars();

	public String invalidChars2();

	public String invalidInterval();

	public String invokeFtp();

	public String invokeLpr();

	public String ipSec();

	public String ipaddr();

	public String ipaddrIncorr();

	public String ipinitMember();

	public String ipnetParams();

	public String ipnetSpecifics();

	public String jclLines();

	public String jobCreated1();

	public String jobCreated2();

	public String jobname();

	public String language();

	public String lib();

	public String library();

	public String linelen();

	public String linkID();

	public String linkIDMissing();

	public String linkRetryInterval();

	public String listQueue();

	public String location();

	/**
	 * location and location_colon are two distinct accessors, and type and type_colon below repeat
	 * that pairing. An implementation must supply each one, and a caller picks one or the other
	 * explicitly.
	 */
	public String location_colon();

	public String logmode();

	/**
	 * logmode3, logmode4 and logmode5 are separate parameterless methods. A caller holding the
	 * number 3, 4 or 5 must branch to the matching method, because none of them accepts it as an
	 * argument.
	 */
	public String logmode3();

	public String logmode4();

	public String logmode5();

	public String mainTitle();

	public String maxbuf();

	public String maxbufOutOfRange();

	public String maxchars();

	public String maxidle();

	public String maxlines();

	public String maxpages();

	public String maxseg();

	public String maxsegOutOfRange();

	public String member();

	public String menu();

	public String menuID();

	/**
	 * minversion and minversion2 are independent accessors, so changing one has no effect on what
	 * the other returns.
	 */
	public String minversion();

	public String minversion2();

	public String modFile();

	public String modified();

	public String modifyFiles();

	public String monitoring();

	public String msgEnabling();

	public String mtusize();

	public String name();

	public String portname();

	public String nfsConfigMember();

    public String nfsTimer();
	
	public String nfsTypesMember();

	public String nfsdID();

	public String nfsdidMissing();

	public String noCfgNameSpecified();

	public String noFileLoaded();

	public String noFilenameGiven();

	public String noJobNameGiven();

	public String noNameForCfgMember();

	public String noNameForTypesMember();

	public String noTelnetds();

	public String noeject();

	public String notInterpreted();

	public String notRequired();

	public String nowait();

	public String numTelnetBufs();

	public String number();

	public String off();

	public String ok();

	public String on();

	public String onlyNumForIpaddr();

	public String onlyNumForMTU();

	public String onlyNumForMaxseg();

	public String onlyNumForSubnet();

	public String open();

	public String openInitMember();

	public String operAndInit();

	public String operation();

	public String optParam();

	public String optsFile();

	public String optsFileNotFound();

	public String osaParams();

	public String osaSpecifics();

	public String osaxParams();

	public String outbuffers();

	public String outfactor();

	public String params();

	public String passport();

	public String password();

	public String port();

	public String printer();

	public String publicName();

	public String punQueue();

	public String queue();

	public String queuing();

	public String quit();

	public String readingFile();

	public String readonly();

	public String record();

	public String redisp();

	public String reqParam();

	public String reqParamMissing();

	public String required();

	public String retrans();

	public String retry();

	public String retryCount();

	public String retryTime();

	public String root();

	public String routeID();

	public String saveAs();

	public String saveInitMember();

	public String scanClass();

	public String scanClassLabels();

	public String scanPartition();

	public String scanPerm();

	public String scanSystem();

	public String scanTcpipPart();

	public String scanTemp();

	public String script();

	public String search();

	public String sec();

	public String secDriver();

	public String secSettings();

	public String seconds_1_99();

	public String security();

	public String selAll();

	public String selectCiphers();

	public String selectedLines();

	public String sendFragmented();

	public String sharePool();

	public String shutdown();

	public String specifyInputFile();

	public String specifyName();

	/**
	 * ssld_type0 through ssld_type3 are four parameterless accessors. Unlike strExpl, none takes
	 * an index, so a caller holding the value 2 must call ssld_type2() itself.
	 */
	public String ssld_type0();

	public String ssld_type1();

	public String ssld_type2();

	public String ssld_type3();

	public String sslTitle();

	public String stoplan();

	public String stopped();

	public String storage();

	public String sublib();

	public String sublibrary();

	public String subnet();

	public String subnetIncorr();

	public String suspend();

	public String syntaxErrorsFound();

	public String sysid();

	public String tab();

	public String target();

	public String tcpip();

	public String termname();

	public String timeout();

	public String totalLines();

	public String trParams();

	public String trSpecifics();

	public String transbuf();

	public String transbufOutOfRange();

	public String translate();

	public String translateTable();

	public String type();

	/**
	 * type_colon is paired with type, in the same way that location_colon is paired with location.
	 */
	public String type_colon();

	public String typesNameMissing();

	public String unixMode();

	public String unknownLines();

	public String untitled();

	public String uppercase_dbcs();

	public String uploadMember();

	public String userid();

	public String value();

	public String vital();

	public String vmreset();

	public String vtamAppl();

	public String vtamNote();

	public String waitIP();

	public String waitInterval();

	public String waitIpnet();

	public String waitVtam();

	public String warning();

	public String window();

	public String wsnames();

	public String xpbridging();

	public String zeroerr();

	/**
	 * gid and the accessors after it fall outside the alphabetical order of the run above. Each
	 * still needs its own public implementation.
	 */
	public String gid();
	
	public String uid();

	public String invokeEmail();

	public String terminal();

	public String defTelnetd();

	public String addAdapter();

	public String changeAdapter();

	/**
	 * pressQuitAgain is the last declaration. Any accessor appended after it becomes another
	 * abstract method that every implementing class must define before it will compile.
	 */
	public String pressQuitAgain();
}
