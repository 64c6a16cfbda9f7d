/*
 * Supplies the Japanese text for the TCP/IP configuration tool: dialog and button labels, notebook
 * tab captions, status and confirmation messages, validation errors and warnings, and one-line
 * explanations of NFS settings. Every method returns either a fixed literal or a literal joined
 * with the numbers or text passed in, so the class keeps no state beyond one constant and one
 * instance can be shared by all callers. The ID_MESSAGE texts keep their %s and %u markers for the
 * caller to fill. The err, wrn and strExpl methods build or pick their final text themselves from
 * 0-based indices.
 */
package com.ibm.vse.navigator.plugin.tcpip;

/**
 * Callers typed to ConfigTcpipNLS get Japanese text from this class. It declares no constructor,
 * so Java supplies the public no-argument one. No field changes after class loading, so one
 * instance can be shared across threads without locking.
 */
public class ConfigTcpipJapanese implements ConfigTcpipNLS {

    /**
     * Being public static final and set from a literal, this is a compile-time constant, so the
     * Java compiler copies its value into any class that reads it; a change here reaches those
     * classes only after they are recompiled.
     */
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /**
     * The four %u markers stand, in order, for the counts of JCL lines, definitions, comment lines
     * and parsed statements. %u is not a conversion that java.util.Formatter knows, so the caller
     * must replace the markers itself; passing this text to String.format would throw
     * UnknownFormatConversionException. Because it returns a literal, every call yields the same
     * interned String instance.
     */
    public String ID_MESSAGE001() {
        return "ファイルは正しく解析され、読み取られました。%u の JCL 行、%u の定義、および %u のコメント行が見つかりました。合計 %u の ステートメントが解析されました。すべての行を解釈しました。";  //$NON-NLS-1$
    }

    public String ID_MESSAGE002() {
        return "入力ファイルを構文解析できませんでした。入力ファイルで TCP/IP ステートメントを調べてください。"; //$NON-NLS-1$
    }

    /**
     * Takes a single %s, the file name, near the end. The text names three possible causes
     * together (open failure, no file given, write-protected drive), so it does not tell the user
     * which one occurred.
     */
    public String ID_MESSAGE003() {
        return "ファイルのオープン中のエラーか、ファイルが与えられていないか、またはドライブが書き込み保護されています。File name() { return %s"; //$NON-NLS-1$
    }

    /**
     * The same condition, reported against one Telnet table entry instead of as a general warning,
     * is produced by wrn01.
     */
    public String ID_MESSAGE004() {
        return "警告: POOL=YES の Telnet デーモンが存在しますが、Telnet デーモン・バッファーの数が 0 になっています。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE005() {
        return "ID の先頭文字はアルファベットでなければなりません。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE006() {
        return "構文と意味のチェックにパスしました。エラーは見つかりませんでした。"; //$NON-NLS-1$
    }

    /**
     * Filled with a %s for the member name first and then a %u for the number of definitions
     * written. For example, a member name and the value 25 yield a sentence saying that 25
     * definitions were written to the file.
     */
    public String ID_MESSAGE007() {
        return "初期設定メンバー %s が正しく作成されました。%u の定義がファイルに書き込まれました。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE008() {
        return "内部エラー: ノートブック・ページを挿入できません。"; //$NON-NLS-1$
    }

    /**
     * The only substitution is the %u page number at the end; the rest is fixed text.
     */
    public String ID_MESSAGE009() {
        return "内部エラー: ページ・ダイアログをロードできません。Page number() { return %u"; //$NON-NLS-1$
    }

    public String ID_MESSAGE010() {
        return "内部エラー: メイン・ダイアログをロードできません。"; //$NON-NLS-1$
    }

    /**
     * The routine name is part of the literal in this message and in the two that follow, so these
     * carry no placeholder at all.
     */
    public String ID_MESSAGE011() {
        return "内部エラー: ヘルプを初期設定できません。Routine() { return SetHelpInfo"; //$NON-NLS-1$
    }

    public String ID_MESSAGE012() {
        return "内部エラー: ヘルプ・インスタンスを関連付けることができません。Routine() { return SetHelpInfo"; //$NON-NLS-1$
    }

    public String ID_MESSAGE013() {
        return "内部エラー: ヘルプ・インスタンスを作成できません。Routine() { return InitHelp"; //$NON-NLS-1$
    }

    /**
     * ID_MESSAGE014, 015 and 016 are questions with no placeholders that differ only in the action
     * they confirm: quitting, loading new data, or overwriting the file.
     */
    public String ID_MESSAGE014() {
        return "最新のデータは保管されていません。終了しますか?"; //$NON-NLS-1$
    }

    public String ID_MESSAGE015() {
        return "最新のデータは保管されていません。新しいデータをロードしますか?"; //$NON-NLS-1$
    }

    public String ID_MESSAGE016() {
        return "最新のデータは変更されていません。ファイルを上書きしますか?"; //$NON-NLS-1$
    }

    /**
     * Extends ID_MESSAGE001 with a fifth %u for the number of lines that could not be interpreted,
     * then asks whether to show them. With counts 10, 40, 5, 55 and 3, the caller fills the
     * markers in that order, and the last sentence refers to 3 invalid lines. Those lines appear
     * on the tab captioned by TAB_Unknown.
     */
    public String ID_MESSAGE017() {
        return "ファイルは正しく解析され、読み取られました。%u の JCL 行、%u の定義、および %u のコメント行が見つかりました。合計 %u の ステートメントが解析されました。%u の 行を解釈できませんでした。無効な行を表示しますか?"; //$NON-NLS-1$
    }

    public String ID_MESSAGE018() {
        return "このリスト・ボックス・エントリーを削除しますか?"; //$NON-NLS-1$
    }

    public String ID_MESSAGE019() {
        return "ストリング形式は、ライブラリアン・ファイルにのみ許可されています。"; //$NON-NLS-1$
    }

    /**
     * The three %s markers take, in order, the page name (shown in quotes), the list box entry
     * number and the parameter name. Because all three are %s, the caller passes the entry number
     * as text. ID_MESSAGE021 adds a fourth %s for the offending value.
     */
    public String ID_MESSAGE020() {
        return "必須値が見つかりません。Page() { return '%s', listbox entry number() { return %s, parameter() { return %s"; //$NON-NLS-1$
    }

    public String ID_MESSAGE021() {
        return "値が範囲外です。Page() { return '%s', listbox entry number() { return %s, parameter() { return %s, value() { return %s"; //$NON-NLS-1$
    }

    /**
     * The page and sub-page names are fixed in the literal and match the captions from TAB_Links
     * and TAB_Adapter. If those captions are retranslated, this sentence must change with them, or
     * it will name tabs the user cannot find.
     */
    public String ID_MESSAGE022() {
        return "ページ「リンク」の中のサブページ「アダプター」で、アダプター番号が重複しています。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE023() {
        return "旧ファイル %s に上書きしますか?"; //$NON-NLS-1$
    }

    /**
     * The single %s is the name of the job that was written. The same report can also be built
     * from jobCreated1 and jobCreated2 around a name.
     */
    public String ID_MESSAGE024() {
        return "TCP/IP 始動ジョブ %s が正しく作成されました。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE025() {
        return "エディターが見つかりません。EPM.EXE と E.EXE で試みました。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE026() {
        return "ヘルプ・ファイル %s が見つかりません。ヘルプは使用できません。"; //$NON-NLS-1$
    }

    /**
     * Takes one %s, the member name. The second sentence states that one APPL statement per
     * defined Telnet daemon was added. ID_MESSAGE051 and noTelnetds cover the case with no
     * daemons, in which no file is written.
     */
    public String ID_MESSAGE027() {
        return "Telnet 3270 セッション用の VTAM 定義 B-book %s が正しく作成されました。定義された Telnet デーモンごとに APPL ステートメントが追加されています。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE028() {
        return "CICS 定義ジョブ %s が正しく作成されました。"; //$NON-NLS-1$
    }

    /**
     * The %s is the page whose extra definitions could not get storage. The text says processing
     * continues, so it reads as a warning rather than a stop.
     */
    public String ID_MESSAGE029() {
        return "ページ「%s」の追加定義に記憶域を再割り振りすることができませんでした。処理は続行します。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE030() {
        return "無効な文字が記号名にあります。引用符、コンマ、ブランクは使用できません。"; //$NON-NLS-1$
    }

    /**
     * The %s is the name of the batch file created for uploading every output file to the host.
     */
    public String ID_MESSAGE031() {
        return "出力ファイルをすべて VSE/ESA ホストにアップロードするためのバッチ・ファイル %s が正しく作成されました。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE032() {
        return "エラー: FCLNBW.DLL をロードできません。終了しています..."; //$NON-NLS-1$
    }

    /**
     * Filled with the page and the list box entry, like ID_MESSAGE034. The rule it states, about
     * fragmentation on a 3172 link that has adapters, is also reported per link entry by err26.
     */
    public String ID_MESSAGE033() {
        return "少なくとも 1 つのアダプターをもつ 3172 リンクに断片化が指定されています。この場合、関連するアダプター定義に断片化を指定しなければなりません。Page() { return '%s', listbox entry number() { return %s"; //$NON-NLS-1$
    }

    public String ID_MESSAGE034() {
        return "アダプターは 3172 リンクにのみ定義できます。Page() { return '%s', listbox entry number() { return %s"; //$NON-NLS-1$
    }

    /**
     * A warning that carries page and entry placeholders and says processing continues. wrn04
     * reports the same missing-link case for a route table entry, with the route text included.
     */
    public String ID_MESSAGE035() {
        return "警告: 経路にリンク定義が見つかりません。Page() { return '%s', listbox entry number() { return %s: 処理は続行しますが、別の初期設定メンバーに関連リンクが定義されていることを確認してください。"; //$NON-NLS-1$
    }

    /**
     * Per-entry counterpart of wrn02. Both only recommend LRECL for SAM files and say processing
     * continues, so neither should be treated as blocking.
     */
    public String ID_MESSAGE036() {
        return "警告: SAM ファイルには LRECL を指定するようお勧めします。Page() { return '%s', listbox entry number() { return %s: 処理は続行します。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE037() {
        return "ファイル名が与えられていません。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE038() {
        return "重複する定義が見つかりました。"; //$NON-NLS-1$
    }

    /**
     * The first %s is the page where the required value is missing and the second is the output
     * file that will not be created. Callers must keep that order, since the markers carry no
     * position index.
     */
    public String ID_MESSAGE039() {
        return "必須値がページ「%s」に見つかりません。出力ファイル '%s' は作成されません。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE040() {
        return "必須値がありません。%s を入力してください。"; //$NON-NLS-1$
    }

    /**
     * Filled with the field name, the page and the entry. ID_MESSAGE042 gives the same complaint
     * without page or entry, and ID_MESSAGE043 allows dots as well as digits, as an IP address
     * needs.
     */
    public String ID_MESSAGE041() {
        return "無効な文字が %s にあります。ページ %s, エントリー %s: 許可されているのは数値だけです。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE042() {
        return "無効な文字が %s にあります。許可されているのは数値だけです。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE043() {
        return "無効な文字が %s にあります。許可されているのは数値とドットだけです。"; //$NON-NLS-1$
    }

    /**
     * The page name is fixed in the literal and matches TAB_Performance. err09 reports the same
     * rule in the error list format.
     */
    public String ID_MESSAGE044() {
        return "無効な文字がページ「パフォーマンス」にあります。許可されているのは数値だけです。"; //$NON-NLS-1$
    }

    /**
     * Quotes the button label returned by saveAs(). The two strings must be kept in step so the
     * instruction names a button that exists.
     */
    public String ID_MESSAGE045() {
        return "初期設定メンバー名として使用されるファイル名が与えられていません。まず「別名保管...」ボタンを押して、ファイル名を指定してください。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE046() {
        return "警告: Telnet デーモン・バッファーの数が、Telnet デーモンの数よりも大きくなっています。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE047() {
        return "必須値が見つかりません: CLAW タイプ・リンクの場合、ホスト名、ワークステーション名、およびアプリケーションを指定しなければなりません。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE048() {
        return "必須値が見つかりません。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE049() {
        return "必須値が見つかりません: タイプ CGI のファイルの場合、ドライバーが必要です。"; //$NON-NLS-1$
    }

    /**
     * The first %s is the field and the second is the page. ID_MESSAGE057 and 058 instead put the
     * offending value first and the page second.
     */
    public String ID_MESSAGE050() {
        return "%s (ページ「%s」) には、数値しか許可されていません。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE051() {
        return "Telnet デーモンが定義されていないため、ファイルは作成されません。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE052() {
        return "NFS 構成メンバー %s が正しく作成されました。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE053() {
        return "NFS タイプ・メンバー %s が正しく作成されました。"; //$NON-NLS-1$
    }

    /**
     * The page name matches TAB_Translation. err93 states the same one-default rule with the two
     * clashing table entries.
     */
    public String ID_MESSAGE054() {
        return "すでにページ「変換」にデフォルト・エントリーが定義されています。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE055() {
        return "変換エントリー名は固有でなければなりません。"; //$NON-NLS-1$
    }

    /**
     * SINGLE and DOUBLE stay in Latin letters because they are statement values the user types.
     * Only the page name is substituted.
     */
    public String ID_MESSAGE056() {
        return "ページ「%s」の変換エントリー・タイプは、SINGLE または DOUBLE でなければなりません。"; //$NON-NLS-1$
    }

    /**
     * The first %s is the rejected address text and the second is the page. ID_MESSAGE058 uses the
     * same order for a device number.
     */
    public String ID_MESSAGE057() {
        return "無効な IP アドレス '%s' が指定されています。(ページ「%s」)"; //$NON-NLS-1$
    }

    public String ID_MESSAGE058() {
        return "無効な装置番号 (cuu) '%s' が指定されています。(ページ「%s」)"; //$NON-NLS-1$
    }

    public String ID_MESSAGE059() {
        return "タイプ ICCF のファイルはつねに読み取り専用です。(ページ「%s」)"; //$NON-NLS-1$
    }

    /**
     * The first %s is the page and the second is the public name. This is the reverse of
     * ID_MESSAGE061, which puts the file first.
     */
    public String ID_MESSAGE060() {
        return "後で変更できるのは、すでに定義済みのファイルだけです。(ページ「%s」、公用名 '%s')"; //$NON-NLS-1$
    }

    /**
     * The file name comes before the page name. The question asks whether matching list entries
     * should be deleted on both pages, so the caller needs the user's yes or no before removing
     * anything.
     */
    public String ID_MESSAGE061() {
        return "ファイル '%s' が、ページ「%s」の少なくとも 1 つのリスト・エントリーで変更されました。両方のページで関連するリスト・エントリーをすべて削除しますか?"; //$NON-NLS-1$
    }

    public String ID_MESSAGE062() {
        return "TCP/IP for VSE/ESA 1.4 を実行していて SEC=YES で IPL する場合、ID ステートメントが必要です。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE063() {
        return "ID ステートメントにパスワードが指定されていません。"; //$NON-NLS-1$
    }

    public String ID_MESSAGE064() {
        return "「ネットワーク」の「続く...」ページで DNS タイムアウトに無効な値が指定されました。"; //$NON-NLS-1$
    }

    /**
     * Same rule as err24, but without a table entry number, for use where no table position is
     * known.
     */
    public String ID_MESSAGE065() {
        return "TYPE=DOUBLE であれば、エントリー名が必要です。"; //$NON-NLS-1$
    }

    /**
     * TAB_ methods return notebook tab captions. Protocol and component names such as DNS, FTP,
     * HTTP, NFS and Telnet are returned in Latin letters and are not translated.
     */
    public String TAB_Adapter() {
        return "アダプター"; //$NON-NLS-1$
    }

    public String TAB_DFiles() {
        return "ファイルの定義"; //$NON-NLS-1$
    }

    public String TAB_DNS() {
        return "DNS";
    }

    public String TAB_Daemons() {
        return "デーモン";
    }

    public String TAB_Events() {
        return "イベント";
    }

    public String TAB_FTP() {
        return "FTP";
    }

    public String TAB_Files() {
        return "ファイル";
    }

    public String TAB_Filesys() {
        return "ファイル・システム";
    }

    public String TAB_GPS() {
        return "GPS";
    }

    public String TAB_Gopher() {
        return "Gopher";
    }

    public String TAB_Gps() {
        return "GPS";
    }

    public String TAB_HTTP() {
        return "HTTP";
    }

    public String TAB_Include() {
        return "メンバーの組み込み";
    }

    public String TAB_Job() {
        return "始動ジョブ";
    }

    public String TAB_Links() {
        return "リンク";
    }

    public String TAB_Lpd() {
        return "ライン・プリンター (LPD)";
    }

    public String TAB_MFiles() {
        return "ファイルの変更";
    }

    public String TAB_Menu() {
        return "メニュー";
    }

    public String TAB_Messages() {
        return "メッセージ";
    }

    public String TAB_Misc() {
        return "各種設定";
    }

    public String TAB_Modfile() {
        return "ファイルの変更";
    }

    public String TAB_NFS() {
        return "NFS";
    }

    public String TAB_NFSCFG() {
        return "NFS 構成";
    }

    public String TAB_NFSD() {
        return "NFS";
    }

    public String TAB_Names() {
        return "名前";
    }

    public String TAB_Network() {
        return "ネットワーク";
    }

    public String TAB_Operation() {
        return "操作";
    }

    public String TAB_Options() {
        return "オプション";
    }

    public String TAB_Performance() {
        return "パフォーマンス";
    }

    public String TAB_Printer() {
        return "プリンター";
    }

    public String TAB_Routing() {
        return "経路指定";
    }

    public String TAB_SSL() {
        return "SSL/TLS";
    }

    public String TAB_Security() {
        return "セキュリティー";
    }

    public String TAB_StartupJob() {
        return "始動ジョブ";
    }

    public String TAB_Telnet() {
        return "Telnet";
    }

    public String TAB_Translation() {
        return "変換";
    }

    /**
     * Captions the tab listing input lines that could not be interpreted, the lines ID_MESSAGE017
     * offers to show.
     */
    public String TAB_Unknown() {
        return "無効な行";
    }

    public String TAB_Upload() {
        return "アップロード";
    }

    public String TAB_Users() {
        return "ユーザー";
    }

    public String TAB_VTAM() {
        return "VTAM";
    }

    /**
     * ID_YES and ID_NO return the two answer words for the confirmation questions above.
     */
    public String ID_YES() {
        return "はい";
    }

    public String ID_NO() {
        return "いいえ";
    }

    /**
     * Returns one of 32 fixed explanations of NFS configuration settings, chosen by a 0-based
     * index. For example, strExpl(0) returns the line about writing debug output to SYSLOG, and
     * strExpl(20) the line about minutes added to or subtracted from GMT. Any index below 0 or
     * above 31 makes the array access throw ArrayIndexOutOfBoundsException. The returned text is
     * not checked against any setting, so the order of the entries must match the caller's
     * numbering.
     */
    public String strExpl(int strIdx) {
        // The array is rebuilt on every call, so nothing a caller does can change the table seen
        // by later calls. The cost is one 32-element allocation per lookup.
        String[] strExpl = {
                "デバッグ結果を SYSLOG に書き込みます。 通常は NO にしてください。", //$NON-NLS-1$
                "キャッシュに常駐する各ディレクトリーの デフォルト・サイズです。", //$NON-NLS-1$
                "受信時よりも小さいパケットにある ディレクトリー・エントリーを表示", //$NON-NLS-1$
                "DIRLIST 出口を指定します。出口を与えて いる場合のみ適用可能です。", //$NON-NLS-1$
                "空のファイルを表示します。例: 新しく 定義した VSAM ファイル", //$NON-NLS-1$
                "ESDS クラスターのみを表示。これらだけが 読み取りおよび編集可能。", //$NON-NLS-1$
                "使用可能なマウント・ポイントのテーブルを 作成します。(変更不可)", //$NON-NLS-1$
                "LISTEXPORTS オプションの関連出力を コンソールに表示します。", //$NON-NLS-1$
                "LISTEXPORTS オプションの関連出力を コンソールに表示します。", //$NON-NLS-1$
                "NFS 制御ブロックの割り振り中に許容できる GETVIS エラーの数です。", //$NON-NLS-1$
                "マウント・ポイントのリストが入っている データグラムのサイズ (変更不可)", //$NON-NLS-1$
                "割り振ることができる NFS 要求ブロックの 最大数です。", //$NON-NLS-1$
                "IDCAMS 出力を SYSLST に書き込みます。", //$NON-NLS-1$
                "記憶域に保管されている NFS 要求ブロック数", //$NON-NLS-1$
                "アクセスがないときにキャッシュ・ エントリーが解放されるまでの時間", //$NON-NLS-1$
                "ユーザー定義のセキュリティー出口 ルーチンを与えます。", //$NON-NLS-1$
                "活動中の POWER 待ち行列エントリーを 表示します。", //$NON-NLS-1$
                "1 つのデータグラムに適合しないマウント・ ポイントを表示します。", //$NON-NLS-1$
                "メンバー・タイプ .PHASE のメンバーを 表示します。", //$NON-NLS-1$
                "コンソール上で RPC デーモンの警告を 抑制します。", //$NON-NLS-1$
                "GMT との間で加算や減算を行う数値 (分)", //$NON-NLS-1$
                "ファイルの切り捨てを許可します。", //$NON-NLS-1$
                "VSE/ESA テキスト・ファイルを UNIX ユーザーに読み取り可能にします。", //$NON-NLS-1$
                "ユーザーが表示できる VSAM エントリーの 最大数", //$NON-NLS-1$
                "キャッシュ検査の秒数", //$NON-NLS-1$
                "ディレクトリー・キャッシュの割り振り または割り振り解除時にメッセージ", //$NON-NLS-1$
                "読み取りキャッシュの割り振りまたは割り 振り解除時にメッセージ", //$NON-NLS-1$
                "クライアントからの READ 要求を表示します。 (デバッグ目的のみ)", //$NON-NLS-1$
                "書き込みキャッシュの割り振りまたは割り 振り解除時にメッセージ", //$NON-NLS-1$
                "クライアントからの WRITE 要求を表示 します。(デバッグ目的のみ)", //$NON-NLS-1$
                "不正な順序で受信したデータ・パケットを キャッシュするインターバル", //$NON-NLS-1$
                "XDR ユーザー出口ルーチンを指定 (出口を 指定した場合のみ適用可能)" }; //$NON-NLS-1$

        // The element is returned directly, so the result is one of the interned literals above.
        return strExpl[strIdx];
    }

    /**
     * Caption for the NFS configuration member group. defNfscfg returns the same words followed by
     * a space.
     */
    public String ID_GROUP28() {
        return "NFS 構成メンバーの定義"; //$NON-NLS-1$
    }

    /**
     * Every errNN method starts its text with "*** エラー: " and every wrnNN method with "警告: ", so
     * the two kinds differ in their first characters. The no-argument ones from here to err16 name
     * the page in parentheses at the end instead of a table entry.
     */
    public String err01() {
        return "*** エラー: デフォルト・ドメインの先頭文字は英字でなければなりません。(DNS)"; //$NON-NLS-1$
    }

    public String err02() {
        return "*** エラー: IP アドレスが見つかりません。(ネットワーク)"; //$NON-NLS-1$
    }

    /**
     * Reports the same problem as dnsTimeoutIncorr and ID_MESSAGE064 in the error list format,
     * with the DNS page named at the end.
     */
    public String err03() {
        return "*** エラー: 無効な DNS タイムアウト値が指定されました。(DNS)"; //$NON-NLS-1$
    }

    public String err04() {
        return "*** エラー: 無効な IP アドレス (ネットワーク)"; //$NON-NLS-1$
    }

    public String err05() {
        return "*** エラー: 無効な IP アドレスが指定されました。(DNS)"; //$NON-NLS-1$
    }

    public String err06() {
        return "*** エラー: 無効なリンク再試行インターバルが指定されました。"; //$NON-NLS-1$
    }

    public String err07() {
        return "*** エラー: 無効な Telnet バッファーの数が指定されました。"; //$NON-NLS-1$
    }

    /**
     * The allowed range is not in this text; maxsegOutOfRange carries it.
     */
    public String err08() {
        return "*** エラー: 最大セグメントが範囲外 (ネットワーク)"; //$NON-NLS-1$
    }

    public String err09() {
        return "*** エラー: 各種設定の値に使用できるのは数値だけです。(パフォーマンス)"; //$NON-NLS-1$
    }

    public String err10() {
        return "*** エラー: IP アドレスに使用できるのは数値とドットだけです。(ネットワーク)"; //$NON-NLS-1$
    }

    public String err11() {
        return "*** エラー: IPADDR に使用できるのは数値とドットだけです。(DNS)"; //$NON-NLS-1$
    }

    public String err12() {
        return "*** エラー: 最大セグメントに使用できるのは数値とドットだけです。(ネットワーク)"; //$NON-NLS-1$
    }

    public String err13() {
        return "*** エラー: サブネット・マスクに使用できるのは数値とドットだけです。(ネットワーク)"; //$NON-NLS-1$
    }

    public String err14() {
        return "*** エラー: サブネット・マスクが見つかりません。(ネットワーク)"; //$NON-NLS-1$
    }

    /**
     * err15 and err16 have range-bearing counterparts in maxbufOutOfRange and transbufOutOfRange,
     * which state the limits in the text.
     */
    public String err15() {
        return "*** エラー: 最大バッファーの値が範囲外 (パフォーマンス)"; //$NON-NLS-1$
    }

    public String err16() {
        return "*** エラー: 転送バッファーの値が範囲外 (パフォーマンス)"; //$NON-NLS-1$
    }

    /**
     * idx is the 0-based table position, shown 1-based. For idx 0 the text ends in "テーブル・エントリー
     * 1)". The parentheses around idx + 1 are needed: without them, Java would append idx and then
     * the digit 1 as text, so idx 4 would print "41" instead of "5". idx equal to
     * Integer.MAX_VALUE overflows to Integer.MIN_VALUE and prints -2147483648. Each //$NON-NLS-n$
     * marker makes the Eclipse externalization check skip the n-th literal on the line, and this
     * line has two literals.
     */
    public String err20(int idx) {
        return "*** エラー: アダプター番号が見つかりません。(テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err21(int idx) {
        return "*** エラー: アダプター・タイプが見つかりません。(テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Lists the four file types (ESDS, KSDS, LIBRARY, SAM) that require a DLBL, fixed in the
     * literal. The entry number is shifted by one as in err20.
     */
    public String err22(int idx) {
        return "*** エラー: TYPE=ESDS, KSDS, LIBRARY, または SAM の場合、DLBL が必要です。(「ファイルの定義」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err23(int idx) {
        return "*** エラー: CGI ファイルにはドライバーを指定しなければなりません。(「ファイルの定義」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err24(int idx) {
        return "*** エラー: TYPE=DOUBLE であれば、エントリー名が必要です。(「変換」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err25(int idx) {
        return "*** エラー: 論理名が割り当てられていれば、テーブル内にエントリー名が必要です。(「変換」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Per-link form of the fragmentation rule in ID_MESSAGE033, so the same condition can appear
     * both as a dialog message and in the error list.
     */
    public String err26(int idx) {
        return "*** エラー: このリンクにはアダプターが指定されていますが、FRAGMENT=YES が指定されました。(リンク・テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err27(int idx) {
        return "*** エラー: 先頭文字は英字でなければなりません。(Gopher テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err28(int idx) {
        return "*** エラー: 先頭文字は英字でなければなりません。(HTTP テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err29(int idx) {
        return "*** エラー: GPSD ID の先頭文字は英字でなければなりません。(GPSD テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err30(int idx) {
        return "*** エラー: リンク ID の先頭文字は英字でなければなりません。(リンク・テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * err31 to err36 share one sentence and differ only in the table named in the parentheses. A
     * new table of IDs would follow the same pattern with its own method.
     */
    public String err31(int idx) {
        return "*** エラー: ID が見つかりません。(FTP テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err32(int idx) {
        return "*** エラー: ID が見つかりません。(Gopher テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err33(int idx) {
        return "*** エラー: ID が見つかりません。(HTTP テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err34(int idx) {
        return "*** エラー: ID が見つかりません。(LPD テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err35(int idx) {
        return "*** エラー: ID が見つかりません。(LPR テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err36(int idx) {
        return "*** エラー: ID が見つかりません。(Telnet テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Raised for a names entry that has neither an IP address nor a script, so either one
     * satisfies it.
     */
    public String err37(int idx) {
        return "*** エラー: IPADDR または SCRIPT が見つかりません。(「名前」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err38(int idx) {
        return "*** エラー: IP アドレスが無効です。(GPSD テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err39(int idx) {
        return "*** エラー: IP アドレスが無効です。(リンク・テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err40(int idx) {
        return "*** エラー: 経路定義で IP アドレスが無効です。(テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err41(int idx) {
        return "*** エラー: 無効な IP アドレスが指定されました。(Telnet テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err42(int idx) {
        return "*** エラー: アダプターに無効な IP アドレスが指定されました。(テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err43(int idx) {
        return "*** エラー: IPADDR が無効です。(「名前」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err44(int idx) {
        return "*** エラー: 装置番号が無効です。(リンク・テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err45(int idx) {
        return "*** エラー: アダプターのリンク ID が見つかりません。(テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err46(int idx) {
        return "*** エラー: メンバー名が見つかりません。(「組み込み」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err47(int idx) {
        return "*** エラー: メニュー ID が見つかりません。(「メニュー」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err48(int idx) {
        return "*** エラー: メニュー・メンバーが見つかりません。(「メニュー」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err49(int idx) {
        return "*** エラー: IP アドレスが見つかりません。(GPSD テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err50(int idx) {
        return "*** エラー: 経路定義に IP アドレスが見つかりません。(テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err51(int idx) {
        return "*** エラー: 経路定義にリンク ID が見つかりません。(テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err52(int idx) {
        return "*** エラー: 経路 ID が見つかりません。(テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Takes no index because it refers to a single field on the NFS page rather than to a table
     * row.
     */
    public String err53() {
        return "*** エラー: NFS デーモン ID が見つかりません。(NFS)"; //$NON-NLS-1$
    }

    public String err54(int idx) {
        return "*** エラー: 名前が見つかりません。(「名前」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err55(int idx) {
        return "*** エラー: 記号名に引用符、ブランク、コンマがありません。(「名前」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err56(int idx) {
        return "*** エラー: ユーザー ID に使用できるのは英数字だけです。(「ユーザー」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err57(int idx) {
        return "*** エラー: メニュー・メンバー名に使用できるのは文字と数字だけです。(「メニュー」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err58(int idx) {
        return "*** エラー: MTU サイズに使用できるのは数値だけです。(アダプター・テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err59(int idx) {
        return "*** エラー: IPADDR に使用できるのは数値とドットだけです。(「名前」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err60(int idx) {
        return "*** エラー: リンク再試行時間に使用できるのは数字だけです。(リンク・テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err61(int idx) {
        return "*** エラー: プリンターが見つかりません。(GPSD テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err62(int idx) {
        return "*** エラー: 公用名が見つかりません。(「ファイルの定義」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err63(int idx) {
        return "*** エラー: 待ち行列が見つかりません。(LPD テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Names RECFM as the only setting valid for librarian files, matching the ID_MESSAGE019 dialog
     * text about string format.
     */
    public String err64(int idx) {
        return "*** エラー: ライブラリアン・ファイルには RECFM だけが有効です。(「ファイルの定義」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err65(int idx) {
        return "*** エラー: 経路が見つかりません。(Gopher テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err66(int idx) {
        return "*** エラー: 経路が見つかりません。(HTTP テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err67(int idx) {
        return "*** エラー: 記憶域パラメーターが見つかりません。(GPSD テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err68(int idx) {
        return "*** エラー: ターゲットが見つかりません。(Telnet テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err69(int idx) {
        return "*** エラー: 端末名が見つかりません。(GPSD テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err70(int idx) {
        return "*** エラー: 端末名が見つかりません。(Telnet テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err71(int idx) {
        return "*** エラー: タイプが見つかりません。(「ファイルの定義」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err72(int idx) {
        return "*** エラー: ユーザー ID が見つかりません。(「ユーザー」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err73(int idx) {
        return "*** エラー: 装置が見つかりません。(リンク・テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err74(int idx) {
        return "*** エラー: リンク・タイプが見つかりません。(リンク・テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err75(int idx) {
        return "*** エラー: MTU サイズに使用できるのは数値だけです。(リンク・テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String err76(int idx) {
        return "*** エラー: システム ID が見つかりません。(リンク・テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Both indices are shifted by one separately and printed in the order given, with no sorting.
     * err80(2, 5) ends in "エントリー 3 および 6)". Each (i + 1) is parenthesized for the same reason as
     * in err20. The three literals explain the three markers.
     */
    public String err80(int i1, int i2) {
        return "*** エラー: GPSD ID が重複しています。(GPSD テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * err81 to err93 and err97 repeat the two-index pattern of err80. Only the table name and the
     * problem wording change.
     */
    public String err81(int i1, int i2) {
        return "*** エラー: 定義が重複しています。(「ファイルの定義」テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err82(int i1, int i2) {
        return "*** エラー: 定義が重複しています。(FTP テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err83(int i1, int i2) {
        return "*** エラー: 定義が重複しています。(Gopher テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err84(int i1, int i2) {
        return "*** エラー: 定義が重複しています。(HTTP テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err85(int i1, int i2) {
        return "*** エラー: 定義が重複しています。(「組み込み」テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err86(int i1, int i2) {
        return "*** エラー: 定義が重複しています。(LPD テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err87(int i1, int i2) {
        return "*** エラー: 定義が重複しています。(LPR テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err88(int i1, int i2) {
        return "*** エラー: 定義が重複しています。(「名前」テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err89(int i1, int i2) {
        return "*** エラー: 定義が重複しています。(Telnet テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err90(int i1, int i2) {
        return "*** エラー: 定義が重複しています。(「変換」テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err91(int i1, int i2) {
        return "*** エラー: 定義が重複しています。(「変換」テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err92(int i1, int i2) {
        return "*** エラー: 重複するリンク ID が指定されました。(リンク・テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Used when a second default translation entry is found. The earlier and later positions both
     * appear, so the user can decide which one keeps the default flag.
     */
    public String err93(int i1, int i2) {
        return "*** エラー: 許可されているデフォルト・エントリーは 1 つだけです。(「変換」テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * itmp is the rejected MTU value and is printed unchanged. Only i4, the link table position,
     * is shifted by one. err94(70000, 1) gives "範囲外: 70000 (リンク・テーブル・エントリー 2)". A negative itmp
     * prints with its minus sign. The allowed limits are not part of this text.
     */
    public String err94(int itmp, int i4) {
        return "*** エラー: MTU サイズが範囲外: " + itmp + " (リンク・テーブル・エントリー " + (i4 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err95(int itmp, int i4) {
        return "*** エラー: MTU サイズが範囲外: " + itmp + " (リンク・テーブル・エントリー " + (i4 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String err96(int itmp, int i4) {
        return "*** エラー: MTU サイズが範囲外: " + itmp + " (リンク・テーブル・エントリー " + (i4 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Same two-index duplicate pattern, for the file system table. The table name is in English
     * inside the Japanese sentence.
     */
    public String err97(int i1, int i2) {
        return "*** エラー: 定義が重複しています。(File System テーブル・エントリー " + (i1 + 1) + " および " + (i2 + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Per-entry form of ID_MESSAGE004, pointing at the Telnet table row that has POOL=YES while
     * the buffer count is 0.
     */
    public String wrn01(int idx) {
        return "警告: Telnet バッファーの数が 0 であれば、POOL=YES の Telnet デーモンはあり得ません。(Telnet テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String wrn02(int idx) {
        return "警告: すべての SAM ファイルに LRECL が推奨されます。(「ファイルの定義」テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Per-entry form of ID_MESSAGE046 about more Telnet buffers than Telnet daemons.
     */
    public String wrn03(int idx) {
        return "警告: Telnet バッファーの数を Telnet デーモンの数よりも大きくすることはできません。(Telnet テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * ip is inserted unchanged between the word for route and the entry number. By Java string
     * concatenation, a null ip prints as "null" and an empty one leaves two spaces. For ip "R1"
     * and idx 2 the text reads "経路 R1 (テーブル・エントリー 3)".
     */
    public String wrn04(String ip, int idx) {
        return "警告: リンクが定義されていません。経路 " + ip + " (テーブル・エントリー " + (idx + 1) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * The leading spaces and trailing ": " let a caller append a count directly. This label,
     * commentLines, jclLines, notInterpreted and totalLines are padded so that their colons line
     * up when printed one above another in a fixed-width font.
     */
    public String Definitions() {
        return "  読み取られた定義       : "; //$NON-NLS-1$
    }

    public String action() {
        return "アクション"; //$NON-NLS-1$
    }

    public String adapterNumMissing() {
        return "アダプター番号が見つかりません。"; //$NON-NLS-1$
    }

    /**
     * The range 0 to 99 appears only in this text. Whatever code checks the adapter number decides
     * the real limits, so the two must be changed together.
     */
    public String adapterNumOutOfRange() {
        return "アダプター番号が範囲外 (0...99)"; //$NON-NLS-1$
    }

    public String adapterTypeMissing() {
        return "アダプター・タイプが見つかりません。"; //$NON-NLS-1$
    }

    public String add() {
        return "追加"; //$NON-NLS-1$
    }

    public String addAdapter() {
        return "アダプターの追加"; //$NON-NLS-1$
    }

    public String addEvent() {
        return "イベントの追加"; //$NON-NLS-1$
    }

    public String addFile() {
        return "ファイルの追加"; //$NON-NLS-1$
    }

    public String addFilesys() {
        return "ファイル・システムの追加"; //$NON-NLS-1$
    }

    public String addFtpd() {
        return "FTP デーモンの追加"; //$NON-NLS-1$
    }

    public String addGopherd() {
        return "Gopher デーモンの追加"; //$NON-NLS-1$
    }

    public String addGpsd() {
        return "GPS デーモンの追加"; //$NON-NLS-1$
    }

    public String addHttpd() {
        return "HTTP デーモンの追加"; //$NON-NLS-1$
    }

    public String addLink() {
        return "通信リンクの追加"; //$NON-NLS-1$
    }

    public String addLpd() {
        return "LPD の追加"; //$NON-NLS-1$
    }

    public String addMenu() {
        return "メニューの追加"; //$NON-NLS-1$
    }

    public String addRoute() {
        return "経路の追加"; //$NON-NLS-1$
    }

    public String addSSLDaemon() {
        return "SSL/TLS デーモンの追加"; //$NON-NLS-1$
    }

    public String addSymName() {
        return "記号名の追加"; //$NON-NLS-1$
    }

    public String addTelnetd() {
        return "Telnet デーモンの追加"; //$NON-NLS-1$
    }

    public String addTranslation() {
        return "変換の追加"; //$NON-NLS-1$
    }

    public String addUser() {
        return "許可ユーザーの追加"; //$NON-NLS-1$
    }

    public String after() {
        return "後に挿入"; //$NON-NLS-1$
    }

    public String afterDaemons() {
        return "デーモンの後"; //$NON-NLS-1$
    }

    public String afterFiles() {
        return "ファイルの後"; //$NON-NLS-1$
    }

    public String afterLinks() {
        return "リンクの後"; //$NON-NLS-1$
    }

    public String afterPrinters() {
        return "プリンターの後"; //$NON-NLS-1$
    }

    public String allbound() {
        return "すべてバインド"; //$NON-NLS-1$
    }

    public String allowFTPs() {
        return "リモート・ユーザーからの FTP ファイル転送を許可しない";
    }

    public String allowsite() {
        return "サイトを許可"; //$NON-NLS-1$
    }

    public String altlen() {
        return "代替の長さ"; //$NON-NLS-1$
    }

    public String appl() {
        return "アプリケーション"; //$NON-NLS-1$
    }

    public String arpSec() {
        return "ARP セキュリティー"; //$NON-NLS-1$
    }

    /**
     * bbookCreated1 and bbookCreated2 are a prefix and a suffix. The caller joins them around the
     * member name, and the trailing space in the prefix keeps the name apart from the word before
     * it.
     */
    public String bbookCreated1() {
        return "B-Book "; //$NON-NLS-1$
    }

    public String bbookCreated2() {
        return " が正しく作成されました。"; //$NON-NLS-1$
    }

    public String beginOfFile() {
        return "ファイルの先頭"; //$NON-NLS-1$
    }

    public String blocksize() {
        return "ブロック・サイズ"; //$NON-NLS-1$
    }

    public String browseMember() {
        return "メンバーの表示"; //$NON-NLS-1$
    }

    public String buffers() {
        return "バッファー"; //$NON-NLS-1$
    }

    public String cancel() {
        return "取り消し"; //$NON-NLS-1$
    }

    /**
     * The trailing ": " in this and the next two messages lets the caller append the file or
     * member name directly.
     */
    public String cannotCreateFile() {
        return "ファイルを作成できません: "; //$NON-NLS-1$
    }

    public String cannotCreateMember() {
        return "メンバーを作成できません: "; //$NON-NLS-1$
    }

    public String cannotDisplayHelp() {
        return "ヘルプを表示できません。ブラウザーが構成されていないか、またはヘルプ・ファイルがありません。"; //$NON-NLS-1$
    }

    public String cannotEditFile() {
        return "ファイルを編集できません: "; //$NON-NLS-1$
    }

    public String certLib() {
        return "鍵リング・ライブラリー"; //$NON-NLS-1$
    }

    public String certMember() {
        return "認証メンバー名"; //$NON-NLS-1$
    }

    public String cfgNameMissing() {
        return "NFS 構成メンバー名が見つかりません。"; //$NON-NLS-1$
    }

    public String change() {
        return "変更"; //$NON-NLS-1$
    }

    public String changeAdapter() {
        return "アダプターの変更"; //$NON-NLS-1$
    }

    public String changeEvent() {
        return "イベントの変更"; //$NON-NLS-1$
    }

    public String changeFile() {
        return "ファイルの変更"; //$NON-NLS-1$
    }

    public String changeFilesys() {
        return "ファイル・システムの変更"; //$NON-NLS-1$
    }

    public String changeFtpd() {
        return "FTP デーモンの変更"; //$NON-NLS-1$
    }

    public String changeGopherd() {
        return "Gopher デーモンの変更"; //$NON-NLS-1$
    }

    public String changeGpsd() {
        return "GPS デーモンの変更"; //$NON-NLS-1$
    }

    public String changeHttpd() {
        return "HTTP デーモンの変更"; //$NON-NLS-1$
    }

    public String changeLink() {
        return "通信リンクの変更"; //$NON-NLS-1$
    }

    public String changeLpd() {
        return "LPD の変更"; //$NON-NLS-1$
    }

    public String changeMenu() {
        return "メニューの変更"; //$NON-NLS-1$
    }

    public String changeRoute() {
        return "経路の変更"; //$NON-NLS-1$
    }

    public String changeSSLDaemon() {
        return "SSL/TLS デーモンの変更"; //$NON-NLS-1$
    }

    public String changeSymName() {
        return "記号名の変更"; //$NON-NLS-1$
    }

    public String changeTelnetd() {
        return "Telnet デーモンの変更"; //$NON-NLS-1$
    }

    public String changeTranslation() {
        return "変換の変更"; //$NON-NLS-1$
    }

    public String changeUser() {
        return "許可ユーザーの変更"; //$NON-NLS-1$
    }

    public String ciphers() {
        return "許可されている暗号スイート"; //$NON-NLS-1$
    }

    public String classname() {
        return "クラス"; //$NON-NLS-1$
    }

    public String clawParams() {
        return "CLAW 仕様パラメーター"; //$NON-NLS-1$
    }

    public String clawSpecifics() {
        return "CLAW 仕様..."; //$NON-NLS-1$
    }

    public String closeToActivateLang() {
        return "変更をアクティブにするにはダイアログを閉じます。"; //$NON-NLS-1$
    }

    /**
     * Same padding scheme as Definitions. Changing the number of leading or trailing spaces in one
     * label breaks the column alignment with the others.
     */
    public String commentLines() {
        return "  読み取られたコメント行 : "; //$NON-NLS-1$
    }

    public String configTcpip() {
        return "TCP/IP の構成"; //$NON-NLS-1$
    }

    public String configTcpipTitle() {
        return "TCP/IP 構成"; //$NON-NLS-1$
    }

    public String confine() {
        return "限定"; //$NON-NLS-1$
    }

    public String connectSeq() {
        return "接続シーケンス"; //$NON-NLS-1$
    }

    public String count() {
        return "カウント"; //$NON-NLS-1$
    }

    public String createDefault() {
        return "デフォルトの作成"; //$NON-NLS-1$
    }

    public String createJob() {
        return "ジョブの作成"; //$NON-NLS-1$
    }

    public String createJobTitle() {
        return "TCP/IP 始動ジョブの作成"; //$NON-NLS-1$
    }

    public String createLogfile() {
        return "ログ・ファイルの作成"; //$NON-NLS-1$
    }

    public String createMember() {
        return "メンバーの作成"; //$NON-NLS-1$
    }

    public String createVtamDefs() {
        return "VTAM 定義の作成"; //$NON-NLS-1$
    }

    public String critical() {
        return "致命的"; //$NON-NLS-1$
    }

    public String ctcaParams() {
        return "CTCA 仕様パラメーター"; //$NON-NLS-1$
    }

    public String ctcaSpecifics() {
        return "CTCA 仕様..."; //$NON-NLS-1$
    }

    public String daemon() {
        return "デーモン"; //$NON-NLS-1$
    }

    public String data() {
        return "データ"; //$NON-NLS-1$
    }

    public String datapath() {
        return "データ・パス"; //$NON-NLS-1$
    }

    public String debugMode() {
        return "デバッグ・モード"; //$NON-NLS-1$
    }

    public String defAdapters() {
        return "3172 および OSA リンク用アダプター・リンクの定義"; //$NON-NLS-1$
    }

    public String defEntry() {
        return "このエントリーをデフォルト変換エントリーにする"; //$NON-NLS-1$
    }

    public String defEvents() {
        return "イベントの定義"; //$NON-NLS-1$
    }

    public String defFiles() {
        return "ファイルの定義"; //$NON-NLS-1$
    }

    public String defFilesys() {
        return "ファイル・システムの定義"; //$NON-NLS-1$
    }

    public String defFtpds() {
        return "FTP デーモンの定義"; //$NON-NLS-1$
    }

    public String defGopherds() {
        return "Gopher デーモンの定義"; //$NON-NLS-1$
    }

    public String defGpsds() {
        return "汎用プリンター・サーバー (GPS) の定義"; //$NON-NLS-1$
    }

    public String defHttpds() {
        return "HTTP デーモンの定義"; //$NON-NLS-1$
    }

    public String defIpaddr() {
        return "IP アドレスの定義"; //$NON-NLS-1$
    }

    public String defLinks() {
        return "通信リンクの定義"; //$NON-NLS-1$
    }

    public String defLpds() {
        return "ライン・プリンター・デーモンの定義"; //$NON-NLS-1$
    }

    public String defMenus() {
        return "Telnet デーモン・メニューの定義"; //$NON-NLS-1$
    }

    public String defNFSD() {
        return "ネットワーク・ファイル・システム・デーモンの定義"; //$NON-NLS-1$
    }

    public String defNetParam() {
        return "ネットワーク・パラメーターの定義"; //$NON-NLS-1$
    }

    public String defNfscfg() {
        return "NFS 構成メンバーの定義 "; //$NON-NLS-1$
    }

    public String defPerfParam() {
        return "パフォーマンス・パラメーターの定義"; //$NON-NLS-1$
    }

    public String defRoutes() {
        return "経路指定情報の定義"; //$NON-NLS-1$
    }

    public String defScript() {
        return "スクリプトの定義"; //$NON-NLS-1$
    }

    public String defSecParams() {
        return "セキュリティー・パラメーターの定義"; //$NON-NLS-1$
    }

    public String defSymNames() {
        return "記号名の定義"; //$NON-NLS-1$
    }

    public String defTranslation() {
        return "変換の定義"; //$NON-NLS-1$
    }

    public String defUsers() {
        return "許可ユーザーの定義"; //$NON-NLS-1$
    }

    public String defaultDomain() {
        return "デフォルト・ドメイン"; //$NON-NLS-1$
    }

    public String defaultname() {
        return "デフォルト"; //$NON-NLS-1$
    }

    public String delay() {
        return "遅延"; //$NON-NLS-1$
    }

    public String delete() {
        return "削除"; //$NON-NLS-1$
    }

    public String deselAll() {
        return "すべて選択解除"; //$NON-NLS-1$
    }

    public String device() {
        return "装置"; //$NON-NLS-1$
    }

    public String disp() {
        return "後処理"; //$NON-NLS-1$
    }

    public String displayPingMsg() {
        return "PING メッセージの表示"; //$NON-NLS-1$
    }

    public String disptime() {
        return "ディスパッチ時間"; //$NON-NLS-1$
    }

    public String dnsTimeoutIncorr() {
        return "DNS タイムアウトの値が無効です。";
    }

    /**
     * The unit is 1/300 of a second, so a timeout value of 300 means one second and 600 means two.
     */
    public String dnsTimeouts() {
        return "DNS サーバーとそのタイムアウト値 (1/300 秒)"; //$NON-NLS-1$
    }

    public String dnsTitle() {
        return "DNS サーバーとデフォルト・ドメイン"; //$NON-NLS-1$
    }

    public String downloading() {
        return "IPINIT メンバーをダウンロードしています..."; //$NON-NLS-1$
    }

    public String driver() {
        return "ドライバー"; //$NON-NLS-1$
    }

    public String driver_ssl() {
        return "ドライバー (SSL)"; //$NON-NLS-1$
    }

    public String dynRoute() {
        return "動的経路指定を設定"; //$NON-NLS-1$
    }

    public String edit() {
        return "編集"; //$NON-NLS-1$
    }

    public String editJob() {
        return "ジョブの編集"; //$NON-NLS-1$
    }

    public String editMember() {
        return "メンバーの編集"; //$NON-NLS-1$
    }

    public String editor() {
        return "エディター"; //$NON-NLS-1$
    }

    public String editorNotDefined() {
        return "エディターが定義されていません。「オプション」を調べてください..."; //$NON-NLS-1$
    }

    public String endOfFile() {
        return "ファイルの終わり"; //$NON-NLS-1$
    }

    public String enterIpaddr() {
        return "IP アドレスを入力してください。"; //$NON-NLS-1$
    }

    /**
     * Shows the expected form of an IPINIT member name, four parts separated by dots, as a hint
     * beside the input field.
     */
    public String enterLike() {
        return "例: PRD2.CONFIG.IPINIT00.L"; //$NON-NLS-1$
    }

    public String enterSubnet() {
        return "サブネット・マスクを入力してください。"; //$NON-NLS-1$
    }

    public String entry() {
        return "エントリー"; //$NON-NLS-1$
    }

    /**
     * errorFile1 and errorFile2 wrap a file name in the same prefix-and-suffix way as
     * bbookCreated1 and 2. The prefix carries the "*** " marker used by the error lines.
     */
    public String errorFile1() {
        return "*** ファイル "; //$NON-NLS-1$
    }

    public String errorFile2() {
        return " が保管されましたが、エラーがあります。"; //$NON-NLS-1$
    }

    public String errorList() {
        return "エラーおよび警告メッセージのリスト"; //$NON-NLS-1$
    }

    public String errorLoadingOpts() {
        return "オプションのロード中にエラーが発生しました。"; //$NON-NLS-1$
    }

    public String errorReadingInputFile() {
        return "入力ファイルの読み取り中にエラーが発生しました。"; //$NON-NLS-1$
    }

    public String errorReceiving() {
        return "IPINIT メンバーの受信中にエラーが発生しました。"; //$NON-NLS-1$
    }

    public String errorSavingFile() {
        return "ファイルの保管中にエラーが発生しました。"; //$NON-NLS-1$
    }

    public String errors() {
        return "エラー"; //$NON-NLS-1$
    }

    public String escape() {
        return "エスケープ"; //$NON-NLS-1$
    }

    public String event() {
        return "イベント"; //$NON-NLS-1$
    }

    public String explanation() {
        return "説明"; //$NON-NLS-1$
    }

    public String file() {
        return "ファイル"; //$NON-NLS-1$
    }

    public String fileCreatedOK() {
        return "ファイルが正しく作成されました。"; //$NON-NLS-1$
    }

    public String findBrowser() {
        return "ブラウザーの検索..."; //$NON-NLS-1$
    }

    public String findEditor() {
        return "エディターの検索..."; //$NON-NLS-1$
    }

    public String firstCharAlphaForDomain() {
        return "デフォルト・ドメインの先頭文字は英字でなければなりません。"; //$NON-NLS-1$
    }

    public String fixedRetrans() {
        return "固定再送を設定"; //$NON-NLS-1$
    }

    public String force() {
        return "VSE コンソール応答 ID の強制"; //$NON-NLS-1$
    }

    public String forward() {
        return "ネットワーク間の伝送を転送 (ゲートウェイ)"; //$NON-NLS-1$
    }

    public String frame() {
        return "フレーム"; //$NON-NLS-1$
    }

    public String gateway() {
        return "ゲートウェイ"; //$NON-NLS-1$
    }

    public String generalOpts() {
        return "一般オプション"; //$NON-NLS-1$
    }

    public String generateSingle() {
        return "シングル・スペース出力の生成"; //$NON-NLS-1$
    }

    public String gopherID() {
        return "Gopher ID"; //$NON-NLS-1$
    }

    public String help() {
        return "ヘルプ"; //$NON-NLS-1$
    }

    public String helpBrowser() {
        return "ヘルプ・ブラウザー"; //$NON-NLS-1$
    }

    public String helpBrowserNotDefined() {
        return "ヘルプ・ブラウザーが定義されていません。「オプション」を調べてください..."; //$NON-NLS-1$
    }

    public String hostname() {
        return "ホスト名"; //$NON-NLS-1$
    }

    public String hostnames() {
        return "ホスト名"; //$NON-NLS-1$
    }

    public String id() {
        return "ID"; //$NON-NLS-1$
    }

    public String important() {
        return "重要"; //$NON-NLS-1$
    }

    public String inbuffers() {
        return "入力バッファー"; //$NON-NLS-1$
    }

    public String incInitMember() {
        return "IPINIT メンバーの組み込み"; //$NON-NLS-1$
    }

    public String incPos() {
        return "組み込み位置"; //$NON-NLS-1$
    }

    public String inclMember() {
        return "初期メンバーの組み込み"; //$NON-NLS-1$
    }

    public String inclMembers() {
        return "初期設定メンバーの組み込み"; //$NON-NLS-1$
    }

    public String infactor() {
        return "入力サイズ"; //$NON-NLS-1$
    }

    /**
     * infoFile1 plus a name plus infoFile2 forms the success report. For the name
     * PRD2.CONFIG.IPINIT00.L it reads "ファイル PRD2.CONFIG.IPINIT00.L が正しく保管されました。".
     */
    public String infoFile1() {
        return "ファイル "; //$NON-NLS-1$
    }

    public String infoFile2() {
        return " が正しく保管されました。"; //$NON-NLS-1$
    }

    public String information() {
        return "情報"; //$NON-NLS-1$
    }

    public String inputFileReadOK() {
        return "入力ファイルが正しく読み取られました。"; //$NON-NLS-1$
    }

    public String inserts() {
        return "挿入"; //$NON-NLS-1$
    }

    public String insession() {
        return "セッション中"; //$NON-NLS-1$
    }

    public String inspectPUB() {
        return "割り当て済み PUB テーブル・エントリーの検査"; //$NON-NLS-1$
    }

    public String interval() {
        return "インターバル"; //$NON-NLS-1$
    }

    public String invalidChars() {
        return "無効な文字が指定されました。数値 (0...9) だけが許可されています。"; //$NON-NLS-1$
    }

    public String invalidChars2() {
        return "無効な文字が指定されました。数値"; //$NON-NLS-1$
    }

    public String invalidInterval() {
        return "インターバルに無効な値が指定されました。"; //$NON-NLS-1$
    }

    public String invokeFtp() {
        return "FTP の呼び出し"; //$NON-NLS-1$
    }

    public String invokeLpr() {
        return "LPR の呼び出し"; //$NON-NLS-1$
    }

    public String ipSec() {
        return "IP セキュリティー"; //$NON-NLS-1$
    }

    public String ipaddr() {
        return "IP アドレス"; //$NON-NLS-1$
    }

    public String ipaddrIncorr() {
        return "IP アドレスの構文が誤っています。"; //$NON-NLS-1$
    }

    public String ipinitMember() {
        return "IPINIT メンバー"; //$NON-NLS-1$
    }

    public String ipnetParams() {
        return "IPNET 仕様パラメーター"; //$NON-NLS-1$
    }

    public String ipnetSpecifics() {
        return "IPNET 仕様..."; //$NON-NLS-1$
    }

    /**
     * Padded like Definitions and totalLines so the JCL line count lines up with the other read
     * totals.
     */
    public String jclLines() {
        return "  読み取られた JCL 行    : "; //$NON-NLS-1$
    }

    /**
     * jobCreated1 and jobCreated2 surround the job file name, giving the same report as
     * ID_MESSAGE024 without a placeholder.
     */
    public String jobCreated1() {
        return "ジョブ・ファイル "; //$NON-NLS-1$
    }

    public String jobCreated2() {
        return " が正しく作成されました。"; //$NON-NLS-1$
    }

    public String jobname() {
        return "ジョブ名"; //$NON-NLS-1$
    }

    public String language() {
        return "言語"; //$NON-NLS-1$
    }

    public String lib() {
        return "Lib"; //$NON-NLS-1$
    }

    public String library() {
        return "ライブラリー"; //$NON-NLS-1$
    }

    public String linelen() {
        return "行の長さ"; //$NON-NLS-1$
    }

    public String linkID() {
        return "リンク ID"; //$NON-NLS-1$
    }

    public String linkIDMissing() {
        return "リンク ID が見つかりません。"; //$NON-NLS-1$
    }

    public String linkRetryInterval() {
        return "リンク再試行時間インターバル"; //$NON-NLS-1$
    }

    public String listQueue() {
        return "リスト待ち行列"; //$NON-NLS-1$
    }

    public String location() {
        return "位置"; //$NON-NLS-1$
    }

    public String location_colon() {
        return "位置:"; //$NON-NLS-1$
    }

    public String logmode() {
        return "ログモード"; //$NON-NLS-1$
    }

    /**
     * logmode3, logmode4 and logmode5 append a digit to the logmode label to tell numbered fields
     * apart.
     */
    public String logmode3() {
        return "ログモード3"; //$NON-NLS-1$
    }

    public String logmode4() {
        return "ログモード4"; //$NON-NLS-1$
    }

    public String logmode5() {
        return "ログモード5"; //$NON-NLS-1$
    }

    public String mainTitle() {
        return "TCP/IP 構成"; //$NON-NLS-1$
    }

    public String maxbuf() {
        return "最大バッファー"; //$NON-NLS-1$
    }

    /**
     * The range 0 to 65535 is fixed in this text and must match the check that produces err15.
     */
    public String maxbufOutOfRange() {
        return "最大バッファーの値が範囲外 (0...65535)"; //$NON-NLS-1$
    }

    public String maxchars() {
        return "最大文字数"; //$NON-NLS-1$
    }

    public String maxidle() {
        return "最大アイドル"; //$NON-NLS-1$
    }

    public String maxlines() {
        return "最大行数"; //$NON-NLS-1$
    }

    public String maxpages() {
        return "最大ページ数"; //$NON-NLS-1$
    }

    public String maxseg() {
        return "最大セグメント"; //$NON-NLS-1$
    }

    /**
     * The range 576 to 32684 is fixed in this text and must match the check behind err08.
     */
    public String maxsegOutOfRange() {
        return "最大セグメントが範囲外 (576 ... 32684)"; //$NON-NLS-1$
    }

    public String member() {
        return "メンバー"; //$NON-NLS-1$
    }

    public String menu() {
        return "メニュー"; //$NON-NLS-1$
    }

    public String menuID() {
        return "メニュー ID"; //$NON-NLS-1$
    }

    public String minversion() {
        return "最小バージョン"; //$NON-NLS-1$
    }

    public String minversion2() {
        return "最小バージョン"; //$NON-NLS-1$
    }

    public String modFile() {
        return "ファイルの変更"; //$NON-NLS-1$
    }

    /**
     * The trailing space lets this marker be placed directly before a title or file name.
     */
    public String modified() {
        return "[変更あり] "; //$NON-NLS-1$
    }

    public String modifyFiles() {
        return "ファイルの変更"; //$NON-NLS-1$
    }

    public String monitoring() {
        return "モニター"; //$NON-NLS-1$
    }

    public String msgEnabling() {
        return "メッセージを可能にする"; //$NON-NLS-1$
    }

    public String mtusize() {
        return "MTU サイズ"; //$NON-NLS-1$
    }

    public String name() {
        return "名前"; //$NON-NLS-1$
    }

    public String portname() {
        return "ポート名"; //$NON-NLS-1$
    }

    public String nfsConfigMember() {
        return "NFS 構成メンバー (パラメーターについては、次のページを参照)"; //$NON-NLS-1$
    }

    public String nfsTimer() {
        return "NFS タイマー"; //$NON-NLS-1$
    }

    public String nfsTypesMember() {
        return "NFS タイプ・メンバー"; //$NON-NLS-1$
    }

    public String nfsdID() {
        return "NFS デーモン ID"; //$NON-NLS-1$
    }

    public String nfsdidMissing() {
        return "NFS デーモンが見つかりません。"; //$NON-NLS-1$
    }

    public String noCfgNameSpecified() {
        return "ページ「NFS」に NFS 構成メンバーが指定されていません。"; //$NON-NLS-1$
    }

    public String noFileLoaded() {
        return "ロードされているファイルはありません。"; //$NON-NLS-1$
    }

    public String noFilenameGiven() {
        return "ファイル名が与えられていません。"; //$NON-NLS-1$
    }

    public String noJobNameGiven() {
        return "ジョブ名が与えられていません。"; //$NON-NLS-1$
    }

    public String noNameForCfgMember() {
        return "NFS 構成メンバーに名前が与えられていません。"; //$NON-NLS-1$
    }

    public String noNameForTypesMember() {
        return "NFS タイプ・メンバーに名前が与えられていません。"; //$NON-NLS-1$
    }

    public String noTelnetds() {
        return "Telnet デーモンが定義されていないため、ファイルは作成されません。"; //$NON-NLS-1$
    }

    public String noeject() {
        return "ページ替えなし"; //$NON-NLS-1$
    }

    /**
     * Padded like the other read-summary labels so that the count of uninterpreted lines lines up
     * beneath them.
     */
    public String notInterpreted() {
        return "  解釈されていない       : "; //$NON-NLS-1$
    }

    public String notRequired() {
        return "必要なし"; //$NON-NLS-1$
    }

    public String nowait() {
        return "待機なし"; //$NON-NLS-1$
    }

    public String numTelnetBufs() {
        return "Telnet バッファーの数"; //$NON-NLS-1$
    }

    public String number() {
        return "番号"; //$NON-NLS-1$
    }

    /**
     * off and on return the Latin keywords unchanged, so the shown value matches what the user
     * enters.
     */
    public String off() {
        return "OFF"; //$NON-NLS-1$
    }

    public String ok() {
        return "了解";
    }

    public String on() {
        return "ON"; //$NON-NLS-1$
    }

    public String onlyNumForIpaddr() {
        return "IP アドレスに使用できるのは数値とドットだけです。"; //$NON-NLS-1$
    }

    public String onlyNumForMTU() {
        return "MTU サイズに使用できるのは数値だけです。"; //$NON-NLS-1$
    }

    public String onlyNumForMaxseg() {
        return "最大セグメントに使用できるのは数値だけです。"; //$NON-NLS-1$
    }

    public String onlyNumForSubnet() {
        return "サブネット・マスクに使用できるのは数値とドットだけです。"; //$NON-NLS-1$
    }

    public String open() {
        return "オープン..."; //$NON-NLS-1$
    }

    public String openInitMember() {
        return "IPINIT メンバーのオープン..."; //$NON-NLS-1$
    }

    public String operAndInit() {
        return "操作および初期設定"; //$NON-NLS-1$
    }

    public String operation() {
        return "操作"; //$NON-NLS-1$
    }

    public String optParam() {
        return "オプション・パラメーター"; //$NON-NLS-1$
    }

    public String optsFile() {
        return "オプション・ファイル"; //$NON-NLS-1$
    }

    public String optsFileNotFound() {
        return "オプション・ファイルが見つかりません。"; //$NON-NLS-1$
    }

    public String osaParams() {
        return "OSA 仕様パラメーター"; //$NON-NLS-1$
    }

    public String osaSpecifics() {
        return "OSA/OSAX 仕様..."; //$NON-NLS-1$
    }

    public String osaxParams() {
        return "OSA Express 仕様パラメーター"; //$NON-NLS-1$
    }

    public String outbuffers() {
        return "出力バッファー"; //$NON-NLS-1$
    }

    public String outfactor() {
        return "出力サイズ"; //$NON-NLS-1$
    }

    public String params() {
        return "パラメーター"; //$NON-NLS-1$
    }

    public String passport() {
        return "パスポート"; //$NON-NLS-1$
    }

    public String password() {
        return "パスワード"; //$NON-NLS-1$
    }

    public String port() {
        return "ポート"; //$NON-NLS-1$
    }

    public String printer() {
        return "プリンター"; //$NON-NLS-1$
    }

    public String publicName() {
        return "公用名"; //$NON-NLS-1$
    }

    public String punQueue() {
        return "穿孔待ち行列"; //$NON-NLS-1$
    }

    public String queue() {
        return "待ち行列"; //$NON-NLS-1$
    }

    public String queuing() {
        return "待ち行列化"; //$NON-NLS-1$
    }

    public String quit() {
        return "終了"; //$NON-NLS-1$
    }

    public String readingFile() {
        return "入力ファイルを読み取っています..."; //$NON-NLS-1$
    }

    public String readonly() {
        return "読み取り専用"; //$NON-NLS-1$
    }

    public String record() {
        return "疑似タスクについての情報の記録"; //$NON-NLS-1$
    }

    public String redisp() {
        return "再ディスパッチ時間"; //$NON-NLS-1$
    }

    public String reqParam() {
        return "必須パラメーター"; //$NON-NLS-1$
    }

    public String reqParamMissing() {
        return "必須パラメーターが見つかりません。"; //$NON-NLS-1$
    }

    public String required() {
        return "必須"; //$NON-NLS-1$
    }

    public String retrans() {
        return "再送時間"; //$NON-NLS-1$
    }

    public String retry() {
        return "再試行"; //$NON-NLS-1$
    }

    public String retryCount() {
        return "再試行カウント"; //$NON-NLS-1$
    }

    public String retryTime() {
        return "再試行時間"; //$NON-NLS-1$
    }

    public String root() {
        return "ルート"; //$NON-NLS-1$
    }

    public String routeID() {
        return "経路 ID"; //$NON-NLS-1$
    }

    public String saveAs() {
        return "別名保管..."; //$NON-NLS-1$
    }

    public String saveInitMember() {
        return "IPINIT メンバーの保管..."; //$NON-NLS-1$
    }

    public String scanClass() {
        return "クラスの永続ラベル域のスキャン (TYPE=CLASS)"; //$NON-NLS-1$
    }

    public String scanClassLabels() {
        return "クラスのラベル域のスキャン: "; //$NON-NLS-1$
    }

    public String scanPartition() {
        return "区画のラベル域のスキャン: "; //$NON-NLS-1$
    }

    public String scanPerm() {
        return "永続ラベル域のスキャン (TYPE=PERM)"; //$NON-NLS-1$
    }

    public String scanSystem() {
        return "システム・ラベル域のスキャン"; //$NON-NLS-1$
    }

    public String scanTcpipPart() {
        return "TCP/IP 区画の一時ラベル域のスキャン"; //$NON-NLS-1$
    }

    public String scanTemp() {
        return "一時ラベル域のスキャン (TYPE=TEMP)"; //$NON-NLS-1$
    }

    public String script() {
        return "スクリプト"; //$NON-NLS-1$
    }

    public String search() {
        return "検索..."; //$NON-NLS-1$
    }

    public String sec() {
        return "秒"; //$NON-NLS-1$
    }

    public String secDriver() {
        return "セキュリティー・ドライバー"; //$NON-NLS-1$
    }

    public String secSettings() {
        return "セキュリティー設定"; //$NON-NLS-1$
    }

    /**
     * The 1 to 99 range is part of the label text only.
     */
    public String seconds_1_99() {
        return "秒 (1 ... 99)"; //$NON-NLS-1$
    }

    public String security() {
        return "セキュリティー"; //$NON-NLS-1$
    }

    public String selAll() {
        return "すべて選択"; //$NON-NLS-1$
    }

    public String selectCiphers() {
        return "複数の暗号を選択できます。"; //$NON-NLS-1$
    }

    public String selectedLines() {
        return "選択された行が出力ファイルに追加されます。"; //$NON-NLS-1$
    }

    public String sendFragmented() {
        return "断片化された IP データグラムの送信"; //$NON-NLS-1$
    }

    public String sharePool() {
        return "他の Telnet デーモンとのバッファー・プールの共用"; //$NON-NLS-1$
    }

    public String shutdown() {
        return "OSA アダプターに SHUTDOWN コマンドを送信"; //$NON-NLS-1$
    }

    public String specifyInputFile() {
        return "入力ファイルを指定してください。"; //$NON-NLS-1$
    }

    public String specifyName() {
        return "IPINIT メンバーの名前と位置を指定してください。"; //$NON-NLS-1$
    }

    /**
     * The four SSL/TLS daemon types are numbered 0 to 3 in this order: client with authentication,
     * server without client authentication, server with client authentication, and client without
     * authentication. The numbering does not group clients and servers, so a caller mapping a type
     * code must use these exact suffixes.
     */
    public String ssld_type0() {
        return "認証のあるクライアント"; //$NON-NLS-1$
    }

    public String ssld_type1() {
        return "クライアント認証のないサーバー"; //$NON-NLS-1$
    }

    public String ssld_type2() {
        return "クライアント認証のあるサーバー"; //$NON-NLS-1$
    }

    public String ssld_type3() {
        return "認証のないクライアント"; //$NON-NLS-1$
    }

    public String sslTitle() {
        return "SSL/TLS デーモンの定義"; //$NON-NLS-1$
    }

    public String stoplan() {
        return "OSA アダプターに STOPLAN コマンドを送信"; //$NON-NLS-1$
    }

    public String stopped() {
        return "停止"; //$NON-NLS-1$
    }

    public String storage() {
        return "記憶域"; //$NON-NLS-1$
    }

    public String sublib() {
        return "Sublib"; //$NON-NLS-1$
    }

    public String sublibrary() {
        return "サブライブラリー"; //$NON-NLS-1$
    }

    public String subnet() {
        return "サブネット・マスク"; //$NON-NLS-1$
    }

    public String subnetIncorr() {
        return "サブネット・マスクの構文が誤っています。"; //$NON-NLS-1$
    }

    public String suspend() {
        return "イベントが発生するまで初期設定を中断"; //$NON-NLS-1$
    }

    public String syntaxErrorsFound() {
        return "構文エラーが見つかりました。それでも保管して終了する場合、「ファイル」ボタンを押してください。"; //$NON-NLS-1$
    }

    public String sysid() {
        return "システム ID"; //$NON-NLS-1$
    }

    public String tab() {
        return "タブ"; //$NON-NLS-1$
    }

    public String target() {
        return "ターゲット"; //$NON-NLS-1$
    }

    public String tcpip() {
        return "TCP/IP"; //$NON-NLS-1$
    }

    public String termname() {
        return "端末名"; //$NON-NLS-1$
    }

    public String timeout() {
        return "タイムアウト"; //$NON-NLS-1$
    }

    /**
     * Padded like Definitions and the other read-summary labels, with the total placed last in the
     * aligned block.
     */
    public String totalLines() {
        return "  読み取られた合計行     : "; //$NON-NLS-1$
    }

    public String trParams() {
        return "トークンリング仕様パラメーター"; //$NON-NLS-1$
    }

    public String trSpecifics() {
        return "TR 仕様..."; //$NON-NLS-1$
    }

    public String transbuf() {
        return "転送バッファー"; //$NON-NLS-1$
    }

    /**
     * The range 1 to 65535 is fixed in this text and must match the check that produces err16.
     */
    public String transbufOutOfRange() {
        return "転送バッファーの値が範囲外 (1...65535)"; //$NON-NLS-1$
    }

    public String translate() {
        return "変換"; //$NON-NLS-1$
    }

    public String translateTable() {
        return "変換テーブル"; //$NON-NLS-1$
    }

    public String type() {
        return "タイプ"; //$NON-NLS-1$
    }

    public String type_colon() {
        return "タイプ:"; //$NON-NLS-1$
    }

    public String typesNameMissing() {
        return "NFS タイプ・メンバー名が見つかりません。"; //$NON-NLS-1$
    }

    public String unixMode() {
        return "各セッションを UNIX モードで開始"; //$NON-NLS-1$
    }

    public String unknownLines() {
        return "解釈できなかった入力行"; //$NON-NLS-1$
    }

    /**
     * Starts with ": " so it can follow a title directly. For example, mainTitle() + untitled()
     * gives "TCP/IP 構成: 無題".
     */
    public String untitled() {
        return ": 無題"; //$NON-NLS-1$
    }

    public String uppercase_dbcs() {
        return "メッセージの大文字変換 (DBCS)"; //$NON-NLS-1$
    }

    public String uploadMember() {
        return "メンバーのアップロード"; //$NON-NLS-1$
    }

    public String userid() {
        return "ユーザー ID"; //$NON-NLS-1$
    }

    public String value() {
        return "値"; //$NON-NLS-1$
    }

    public String vital() {
        return "重大"; //$NON-NLS-1$
    }

    public String vmreset() {
        return "VM リセットの抑制"; //$NON-NLS-1$
    }

    public String vtamAppl() {
        return "VTAM アプリケーション"; //$NON-NLS-1$
    }

    public String vtamNote() {
        return "注: 定義の保管中に、新しくメンバーが作成されます。"; //$NON-NLS-1$
    }

    public String waitIP() {
        return "TCP/IP 初期設定が完了してからメンバーを実行"; //$NON-NLS-1$
    }

    public String waitInterval() {
        return "待機時間インターバル:"; //$NON-NLS-1$
    }

    public String waitIpnet() {
        return "メイン TCP/IP 区画が使用可能になるまで待機"; //$NON-NLS-1$
    }

    public String waitVtam() {
        return "VTAM がログオンを受け入れるまで待機"; //$NON-NLS-1$
    }

    public String warning() {
        return "警告"; //$NON-NLS-1$
    }

    public String window() {
        return "ウィンドウ"; //$NON-NLS-1$
    }

    public String wsnames() {
        return "ワークステーション名"; //$NON-NLS-1$
    }

    public String xpbridging() {
        return "Synoptics Transparent Bridging"; //$NON-NLS-1$
    }

    public String zeroerr() {
        return "空のファイル受信時にエラーを検出"; //$NON-NLS-1$
    }

    /**
     * gid and uid return the Latin abbreviations unchanged.
     */
    public String gid() {
        return "GID";
    }

    public String uid() {
        return "UID";
    }

    public String invokeEmail() {
        return "E メールの呼び出し";
    }

    public String terminal() {
        return "端末";
    }

    public String defTelnetd() {
        return "Telnet デーモンの定義";
    }

    /**
     * Asks the user to press the button labeled by quit() a second time to leave while the file
     * has unsaved changes.
     */
    public String pressQuitAgain() {
        return "ファイルが変更されました。終了するには、もう一度「終了」を押してください。";
    }
}
