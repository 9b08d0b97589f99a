/*
 * Keeps a two-way lookup between market-data field codes, held as decimal strings, and their
 * upper-case field names. Both tables are public static maps that the whole program shares.
 * loadFieldNames fills them by parsing one embedded JSON literal through JsonUtils and copying
 * each code/name pair into both maps. Callers must run loadFieldNames before reading either map:
 * until then both are empty and every lookup returns null. Once both maps hold entries, later
 * calls return without doing anything, so every code path that needs the tables can call it first.
 */
package market.fields;

import com.alibaba.fastjson.JSONObject;

import app.sky.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state and one static method, so no instance is needed; nothing here reads or
 * writes instance fields. The code set is sparse. It runs from "1" to "50000" with many gaps, so
 * code "51" or "52" has no entry even though "50" and "53" do. Any code outside the embedded
 * literal is unknown to both maps. A lookup for such a code returns null rather than failing, and
 * callers must handle that null.
 */
public class FieldMapping {

    /**
     * Maps a code string to its upper-case name, for example "8" to "VOLUME" and "50000" to
     * "_DELAY_MINUTE". Keys are Strings, so a lookup must pass the code as text. HashMap.get
     * accepts any Object, so get(8) with an Integer compiles but never matches and returns null.
     * The map is public and mutable, so any caller can add or remove entries. If a caller empties
     * it, the next loadFieldNames call sees it empty and refills it from the literal.
     */
    public static final Map<String, String> codeToName = new HashMap<>();
    /**
     * Inverse of codeToName: maps an upper-case name back to its code string. Lookups are
     * case-sensitive, so get("VOLUME") returns "8" but get("volume") returns null. The literal
     * spells code "234" in lower case, and it is stored here only as "LATESTNETGROWTHRATE". If two
     * codes ever carried the same name, only one of them would survive as that name's value. This
     * map would then hold fewer entries than codeToName.
     */
    public static final Map<String, String> nameToCode = new HashMap<>();

    // Fills both lookup tables (field code <-> upper-case field name) unless already filled
    public static void loadFieldNames() {
        // The OR means a refill happens when either map is empty. For example, if a caller clears
        // only nameToCode, both maps are written again. Re-putting into the map that still has
        // entries overwrites each key with the same value, so no duplicates build up. The guard
        // checks emptiness only, not completeness. A map that has lost some entries but still
        // holds at least one is left as it is.
        if (codeToName.isEmpty() || nameToCode.isEmpty()) {
            // One JSON object written as concatenated string pieces. Each key is a field code in
            // quotes and each value is the field name, with pairs in rising code order. To add a
            // field, insert a "code":"name" pair with escaped quotes and a separating comma. The
            // whole text must stay valid JSON for parseObject to build the object the loop below
            // reads. Each code appears once here, and that is what keeps codeToName one-to-one.
            String fieldNamesString = "{\"1\":\"TRADINGDATE\",\"2\":\"TIME\",\"3\":\"MATCH\",\"4\":\"PRECLOSE\",\"5\":\"OPEN\","
                    + "\"6\":\"HIGH\",\"7\":\"LOW\",\"8\":\"VOLUME\",\"9\":\"DELTAAMOUNT\",\"10\":\"DELTAVOLUME\",\"11\":\"BIDPRC1\","
                    + "\"12\":\"BIDPRC2\",\"13\":\"BIDPRC3\",\"14\":\"BIDPRC4\",\"15\":\"BIDPRC5\",\"16\":\"BIDPRC6\",\"17\":\"BIDPRC7\","
                    + "\"18\":\"BIDPRC8\",\"19\":\"BIDPRC9\",\"20\":\"BIDPRC10\",\"21\":\"ASKPRC1\",\"22\":\"ASKPRC2\",\"23\":\"ASKPRC3\","
                    + "\"24\":\"ASKPRC4\",\"25\":\"ASKPRC5\",\"26\":\"ASKPRC6\",\"27\":\"ASKPRC7\",\"28\":\"ASKPRC8\",\"29\":\"ASKPRC9\","
                    + "\"30\":\"ASKPRC10\",\"31\":\"BIDVOL1\",\"32\":\"BIDVOL2\",\"33\":\"BIDVOL3\",\"34\":\"BIDVOL4\",\"35\":\"BIDVOL5\","
                    + "\"36\":\"BIDVOL6\",\"37\":\"BIDVOL7\",\"38\":\"BIDVOL8\",\"39\":\"BIDVOL9\",\"40\":\"BIDVOL10\",\"41\":\"ASKVOL1\","
                    + "\"42\":\"ASKVOL2\",\"43\":\"ASKVOL3\",\"44\":\"ASKVOL4\",\"45\":\"ASKVOL5\",\"46\":\"ASKVOL6\",\"47\":\"ASKVOL7\","
                    + "\"48\":\"ASKVOL8\",\"49\":\"ASKVOL9\",\"50\":\"ASKVOL10\",\"53\":\"SPREADPRICE\",\"54\":\"TOTALBIDVOLUME\","
                    + "\"55\":\"TOTALASKVOLUME\",\"59\":\"TURNOVER\",\"61\":\"BIDORD1\",\"62\":\"BIDORD2\",\"63\":\"BIDORD3\",\"64\":\"BIDORD4\","
                    + "\"65\":\"BIDORD5\",\"66\":\"ASKORD1\",\"67\":\"ASKORD2\",\"68\":\"ASKORD3\",\"69\":\"ASKORD4\",\"70\":\"ASKORD5\","
                    + "\"71\":\"MATCHITEMS\",\"72\":\"LOTSIZE\",\"74\":\"SETTLEMENT\",\"75\":\"PRESETTLEMENT\",\"76\":\"POSITION\","
                    + "\"77\":\"PREPOSITION\",\"78\":\"POSITIONCHANGE\",\"79\":\"AVERAGEPRICE\",\"80\":\"CHANGE\",\"81\":\"CHANGERANGE\","
                    + "\"82\":\"CHANGERANGE5MIN\",\"92\":\"DELTAMATCHITEMS\",\"97\":\"TRADINGSTATUS\",\"110\":\"BIDORD6\",\"111\":\"BIDORD7\","
                    + "\"112\":\"BIDORD8\",\"113\":\"BIDORD9\",\"114\":\"BIDORD10\",\"115\":\"ASKORD6\",\"116\":\"ASKORD7\",\"117\":\"ASKORD8\","
                    + "\"118\":\"ASKORD9\",\"119\":\"ASKORD10\",\"130\":\"WINDCODE\",\"131\":\"NAME\",\"133\":\"WINDTYPE\",\"135\":\"MKTNAME\","
                    + "\"137\":\"CURRENCYCODE\",\"160\":\"PRE5CLOSE\",\"161\":\"PRE10CLOSE\",\"162\":\"PRE20CLOSE\",\"163\":\"PRE60CLOSE\","
                    + "\"164\":\"PRE120CLOSE\",\"165\":\"PRE250CLOSE\",\"166\":\"LASTYEARCLOSE\",\"167\":\"IPOPRICE\",\"168\":\"IPODATE\","
                    + "\"169\":\"AVEVOLUMELAST5DAYS\",\"170\":\"AVEVOLUMELAST30DAYS\",\"171\":\"CURRENCYCAPITAL\",\"172\":\"TOTALCAPITAL\","
                    + "\"173\":\"NETPROFIT\",\"174\":\"EPS_TTM_LC\",\"176\":\"FORECASTEARNINGSPERSHARE1\",\"177\":\"NETASSETS\","
                    + "\"178\":\"NETASSETSPERSHARE\",\"179\":\"TOTALASSETS\",\"180\":\"FORECASTEARNINGSPERSHARE2\",\"181\":\"PB\","
                    + "\"182\":\"PB_MRQ\",\"184\":\"RATING\",\"185\":\"RATINGAGENCIESCOUNT\",\"186\":\"LATESTANNUALREPORTYEAR\","
                    + "\"187\":\"CHANGEHANDRATE\",\"188\":\"LIANGBI\",\"189\":\"WEIBI\",\"190\":\"FLUCTUATION\",\"191\":\"CHANGE5DAYS\","
                    + "\"192\":\"CHANGE10DAYS\",\"193\":\"CHANGE20DAYS\",\"194\":\"CHANGE60DAYS\",\"195\":\"CHANGE120DAYS\","
                    + "\"196\":\"CHANGE250DAYS\",\"197\":\"CHANGEYEARBEGIN\",\"198\":\"CAPITALMARKETVALUE\",\"199\":\"LISTEDMARKETVALUE\","
                    + "\"200\":\"WEEK52HIGH\",\"201\":\"WEEK52LOW\",\"205\":\"PE_TTM\",\"206\":\"PE_LYR\",\"207\":\"PE_PORJECTED\","
                    + "\"209\":\"ESTIMATESETTLEMENT\",\"210\":\"DAILYPOSITIONCHANGE\",\"211\":\"HIGHLIMIT\",\"212\":\"LOWLIMIT\","
                    + "\"213\":\"WEICHA\",\"214\":\"BIDORDER_TOTALVOLUME_L2\",\"215\":\"ASKORDER_TOTALVOLUME_L2\",\"216\":\"CALLPRICE\","
                    + "\"217\":\"UPTOTAL\",\"218\":\"DOWNTOTAL\",\"219\":\"SAMETOTAL\",\"228\":\"STOCKCHANGEHANDRATE\",\"229\":\"WARRANTPRICE\","
                    + "\"230\":\"NETVALUE\",\"231\":\"FORWARDDISCOUNT\",\"232\":\"SHARES\",\"233\":\"PREVNETVALUE\",\"234\":\"latestnetgrowthrate\","
                    + "\"235\":\"GROWTHRATETHISYEAR\",\"236\":\"GROWTHRATEFROMDAY1\",\"237\":\"GROWTHRATELASTWEEK\","
                    + "\"238\":\"GROWTHRATELASTMONTH\",\"239\":\"GROWTHRATELASTSEASON\",\"240\":\"GROWTHRATELAST6MONTHS\","
                    + "\"241\":\"GROWTHRATELASTYEAR\",\"243\":\"ACCUMULATEDNETVALUE\",\"244\":\"ACCUMULATEDBONUS\","
                    + "\"246\":\"PREIOPV\",\"250\":\"SUBSCRIPTIONSTATUS\",\"251\":\"PREMIUMDISCOUNT\",\"252\":\"PREMIUMDISCOUNTRATE\","
                    + "\"257\":\"FP_NEWPRICE\",\"258\":\"NP_NEWPRICE\",\"259\":\"YTM_NEWPRICE\",\"260\":\"AI\",\"261\":\"YTM\","
                    + "\"262\":\"REMAININGYEARS\",\"263\":\"MACAULAYDURATION\",\"264\":\"MODIFIEDDURATION\",\"265\":\"CONVEXITY\","
                    + "\"266\":\"LATESTISSURERCREDITRATING\",\"267\":\"LATESTCREDIT\",\"269\":\"FP_PREVCLOSE\",\"270\":\"CONVERSIONPRICE\","
                    + "\"271\":\"CONVERSIONRATIO\",\"272\":\"CONVERSIONVALUE\",\"273\":\"OVERFLOWRATIO\",\"274\":\"ARBITRAGESPACE\","
                    + "\"275\":\"REMAININGCIRCULATION\",\"276\":\"REMAINDERRATIO\",\"279\":\"WARRANTPCR\",\"280\":\"THEORETICALPRICE\","
                    + "\"281\":\"IMPLIEDVOLATILITY\",\"282\":\"STRIKERPRICE\",\"283\":\"INTRINSICVALUE\",\"284\":\"TIMEVALUE\","
                    + "\"285\":\"WARRANTOVERFLOWRATIO\",\"286\":\"INOUT\",\"287\":\"LEVELTIMES\",\"288\":\"ACTUALLEVELTIMES\","
                    + "\"289\":\"DELTA\",\"290\":\"GAMA\",\"291\":\"VEGA\",\"292\":\"THETA\",\"293\":\"RHO\",\"294\":\"TYPE\","
                    + "\"295\":\"STRIKERTYPE\",\"297\":\"STRIKERRATIO\",\"298\":\"WARRANTEXERCISEDATE\",\"299\":\"WARRANTSTOCKPRICE\","
                    + "\"300\":\"WARRANTSTOCKRANGE\",\"301\":\"REMAINDAY\",\"303\":\"WARRANTLASTTRADINGDAY\",\"305\":\"REMAINDER\","
                    + "\"306\":\"PREMIUMPB\",\"307\":\"PJDJ\",\"308\":\"CONVERTIBLEBONDTYPE\",\"309\":\"PUREBEBTVALUE\","
                    + "\"310\":\"WEIGHTEDAVERAGEPRICE\",\"313\":\"WEIGHTEDPRECLOSE\",\"315\":\"PREAVERAGEPRICEYTM\",\"316\":\"TODAYOPEN_YTM\","
                    + "\"317\":\"TODAYHIGH_YTM\",\"318\":\"TODAYLOW_YTM\",\"324\":\"SETTLEDATE\",\"332\":\"LATESTMATCH\","
                    + "\"334\":\"DEALDIRECTION\",\"340\":\"BIDORDER_TOTALVOLUME\",\"341\":\"ASKORDER_TOTALVOLUME\","
                    + "\"351\":\"IND_L2_VOLUME1_IN\",\"352\":\"IND_L2_VOLUME1_OUT\",\"353\":\"IND_L2_VOLUME2_IN\",\"354\":\"IND_L2_VOLUME2_OUT\","
                    + "\"355\":\"IND_L2_VOLUME3_IN\",\"356\":\"IND_L2_VOLUME3_OUT\",\"357\":\"IND_L2_VOLUME4_IN\",\"358\":\"IND_L2_VOLUME4_OUT\","
                    + "\"359\":\"IND_L2_VOLUME1_NETIN\",\"360\":\"IND_L2_VOLUME2_NETIN\",\"361\":\"IND_L2_VOLUME3_NETIN\",\"362\":\"IND_L2_VOLUME4_NETIN\","
                    + "\"363\":\"ORDER1_IN\",\"364\":\"ORDER1_OUT\",\"365\":\"ORDER2_IN\",\"366\":\"ORDER2_OUT\",\"367\":\"ORDER3_IN\","
                    + "\"368\":\"ORDER3_OUT\",\"369\":\"ORDER4_IN\",\"370\":\"ORDER4_OUT\",\"373\":\"L2_MF_DAY\",\"379\":\"L2_MONEY1_NETIN\","
                    + "\"380\":\"L2_MONEY2_NETIN\",\"381\":\"L2_MONEY3_NETIN\",\"382\":\"L2_MONEY4_NETIN\",\"383\":\"HISTORICALHIGHDAYS\","
                    + "\"388\":\"LINGXIAN\",\"389\":\"L2_CONT_NETIN_DAYS\",\"390\":\"L2_MONEY_1D_NETIN\",\"391\":\"L2_MONEY_1D_NETIN_RATIO\","
                    + "\"392\":\"L2_MONEY_5D_NETIN\",\"393\":\"L2_MONEY_5D_NETIN_RATIO\",\"394\":\"L2_MONEY_5D_NETIN_DAYS\","
                    + "\"395\":\"L2_MONEY_10D_NETIN\",\"396\":\"L2_MONEY_10D_NETIN_RATIO\",\"397\":\"L2_MONEY_10D_NETIN_DAYS\","
                    + "\"398\":\"L2_MONEY_20D_NETIN\",\"399\":\"L2_MONEY_20D_NETIN_RATIO\",\"400\":\"L2_MONEY_20D_NETIN_DAYS\","
                    + "\"401\":\"L2_MONEY_60D_NETIN\",\"402\":\"L2_MONEY_60D_NETIN_RATIO\",\"403\":\"L2_MONEY_60D_NETIN_DAYS\","
                    + "\"409\":\"DELIVERYMONTH\",\"410\":\"MACD\",\"411\":\"MACD_DIFF\",\"412\":\"KDJ_K\",\"413\":\"KDJ_D\",\"414\":\"KDJ_J\","
                    + "\"415\":\"RSI6\",\"416\":\"RSI12\",\"417\":\"SAR\",\"418\":\"BOLL_MID\",\"419\":\"BOLL_UPPER\",\"420\":\"BOLL_LOWER\","
                    + "\"421\":\"MA_5\",\"422\":\"MA_10\",\"423\":\"MA_20\",\"424\":\"MA_60\",\"425\":\"MA_120\",\"426\":\"MA_250\","
                    + "\"427\":\"SERIESUPDAYS\",\"428\":\"L2_MONEY_3D_NETIN\",\"430\":\"BIAS5\",\"431\":\"CCI14\",\"432\":\"CR26\","
                    + "\"433\":\"PSY12\",\"434\":\"WR10\",\"435\":\"B36\",\"436\":\"AR26\",\"437\":\"BR26\",\"438\":\"L2_MONEY_3D_NETIN_DAYS\","
                    + "\"447\":\"RPS_5\",\"448\":\"RPS_20\",\"449\":\"RPS_120\",\"450\":\"RPS_250\",\"455\":\"INDEXSWATCHVOLUMN\","
                    + "\"463\":\"VIND_L2_AMOUNT1_IN\",\"464\":\"VIND_L2_AMOUNT1_OUT\",\"465\":\"VIND_L2_AMOUNT2_IN\",\"466\":\"VIND_L2_AMOUNT2_OUT\","
                    + "\"467\":\"VIND_L2_AMOUNT3_IN\",\"468\":\"VIND_L2_AMOUNT3_OUT\",\"469\":\"VIND_L2_AMOUNT4_IN\",\"470\":\"VIND_L2_AMOUNT4_OUT\","
                    + "\"471\":\"VCHANGERANGE1MIN\",\"472\":\"VCHANGERANGE3MIN\",\"473\":\"VSPREAD\",\"487\":\"TERM\","
                    + "\"491\":\"RELATIVERANGE_1MIN\",\"492\":\"RELATIVERANGE_3MINS\",\"493\":\"RELATIVERANGE_5MINS\","
                    + "\"494\":\"RELATIVERANGE_15MINS\",\"495\":\"RELATIVERANGE_30MINS\",\"501\":\"WARRANTBULLTOTAL\","
                    + "\"502\":\"WARRANTBEARTOTAL\",\"503\":\"WARRANTPRICEDIFF\",\"504\":\"TODAYOPEN_FP\",\"505\":\"TODAYOPEN_NP\","
                    + "\"506\":\"TODAYHIGH_FP\",\"507\":\"TODAYHIGH_NP\",\"508\":\"TODAYLOW_FP\",\"509\":\"TODAYLOW_NP\","
                    + "\"510\":\"PREVCLOSE_NP\",\"511\":\"PREVCLOSE_YTM\",\"512\":\"AVERAGEPRICEYTM\",\"513\":\"COUPON\","
                    + "\"514\":\"CHANGEBP\",\"515\":\"YTMBP5DAY\",\"516\":\"YTMBP10DAY\",\"517\":\"YTMBP20DAY\",\"518\":\"YTMBP60DAY\","
                    + "\"519\":\"YTMBP120DAY\",\"520\":\"YTMBP250DAY\",\"521\":\"BIDPRICEYTM1\",\"522\":\"BIDPRICEYTM2\",\"523\":\"BIDPRICEYTM3\","
                    + "\"524\":\"BIDPRICEYTM4\",\"525\":\"BIDPRICEYTM5\",\"526\":\"BIDPRICEYTM6\",\"527\":\"BIDPRICEYTM7\",\"528\":\"BIDPRICEYTM8\","
                    + "\"529\":\"BIDPRICEYTM9\",\"530\":\"BIDPRICEYTM10\",\"531\":\"ASKPRICEYTM1\",\"532\":\"ASKPRICEYTM2\",\"533\":\"ASKPRICEYTM3\","
                    + "\"534\":\"ASKPRICEYTM4\",\"535\":\"ASKPRICEYTM5\",\"536\":\"ASKPRICEYTM6\",\"537\":\"ASKPRICEYTM7\",\"538\":\"ASKPRICEYTM8\","
                    + "\"539\":\"ASKPRICEYTM9\",\"540\":\"ASKPRICEYTM10\",\"547\":\"FUNDOVERALLPREMIUMRATE\",\"548\":\"FUNDRATING\","
                    + "\"549\":\"MORNINGSTARFUNDRATING\",\"550\":\"WINDFUNDRATING\",\"551\":\"GROWTHRATELAST2YEARS\","
                    + "\"552\":\"GROWTHRATELAST3YEARS\",\"553\":\"GROWTHRATELAST5YEARS\",\"554\":\"FUNDSIZE\",\"555\":\"ANNUALIZEDRATE7DAYS\","
                    + "\"556\":\"PREINCOMEOF10000COPIES\",\"557\":\"PREANNUALIZEDATE7DAYS\",\"558\":\"INCOMEOF10000COPIES\",\"559\":\"IOPV\","
                    + "\"561\":\"BIDCLEANPRICE\",\"562\":\"BIDYTM\",\"563\":\"BIDVOLUME\",\"564\":\"BIDORG\",\"565\":\"ASKCLEANPRICE\","
                    + "\"566\":\"ASKYTM\",\"567\":\"ASKVOLUME\",\"568\":\"ASKORG\",\"570\":\"OPENCHANGERANGE\",\"571\":\"OPENCHANGE\","
                    + "\"572\":\"EXTTYPE\",\"573\":\"TRADETYPE\",\"581\":\"POSITIONCHANGERANGE\",\"582\":\"REGISTRATION\",\"583\":\"VIE\","
                    + "\"584\":\"LISTINITIAL\",\"585\":\"TURNOVER7DAYSAVERAGE\",\"586\":\"HUGEBUYAMOUNT\",\"587\":\"BIGBUYAMOUNT\","
                    + "\"588\":\"MIDBUYAMOUNT\",\"589\":\"SMALLBUYAMOUNT\",\"590\":\"HUGEBUYVOLUME\",\"591\":\"BIGBUYVOLUME\","
                    + "\"592\":\"MIDBUYVOLUME\",\"593\":\"SMALLBUYVOLUME\",\"594\":\"HUGESELLAMOUNT\",\"595\":\"BIGSELLAMOUNT\","
                    + "\"596\":\"MIDSELLAMOUNT\",\"597\":\"SMALLSELLAMOUNT\",\"598\":\"HUGESELLVOLUME\",\"599\":\"BIGSELLVOLUME\","
                    + "\"600\":\"MIDSELLVOLUME\",\"601\":\"SMALLSELLVOLUME\",\"602\":\"BUYTOTALAMOUNT\",\"603\":\"BUYTOTALVOLUME\","
                    + "\"604\":\"SELLTOTALAMOUNT\",\"605\":\"SELLTOTALVOLUME\",\"606\":\"CAPITALFLOWSRATIO\","
                    + "\"607\":\"NETCAPITALINFLOWVOLUME\",\"608\":\"NETCAPITALINFLOWAMOUNT\",\"609\":\"CAPITALFLOWRATIOAMOUNT\","
                    + "\"615\":\"NETBULLPOSITION\",\"616\":\"NETBEARPOSITION\",\"617\":\"BULLBEARPOSITION\",\"618\":\"MONEYPOSITION\","
                    + "\"622\":\"L2_MONEYFLOW_NETIN_RATIO\",\"623\":\"VIND_L2_AMOUNT_LARGE_IN\",\"624\":\"VIND_L2_AMOUNT_LARGE_OUT\","
                    + "\"625\":\"LSEXPECTATIONS\",\"626\":\"BULLRATIO\",\"627\":\"BEARRATIO\",\"665\":\"PROFIT\","
                    + "\"666\":\"VOTINGRIGHTS\",\"668\":\"BUYUNDERLYING\",\"669\":\"SELLUNDERLYING\",\"671\":\"PREVDAYCHANGERANGE\","
                    + "\"673\":\"TURNOVER1MIN\",\"674\":\"TURNOVER3MIN\",\"675\":\"TURNOVER5MIN\",\"676\":\"PREVCLOSE_YTCP\","
                    + "\"677\":\"TODAYOPEN_YTCP\",\"678\":\"NEWPRICE_YTCP\",\"681\":\"BIDPRICEYTCP1\",\"682\":\"BIDPRICEYTCP2\","
                    + "\"683\":\"BIDPRICEYTCP3\",\"684\":\"BIDPRICEYTCP4\",\"685\":\"BIDPRICEYTCP5\",\"686\":\"BIDPRICEYTCP6\","
                    + "\"687\":\"BIDPRICEYTCP7\",\"688\":\"BIDPRICEYTCP8\",\"689\":\"BIDPRICEYTCP9\",\"690\":\"BIDPRICEYTCP10\","
                    + "\"691\":\"ASKPRICEYTCP1\",\"692\":\"ASKPRICEYTCP2\",\"693\":\"ASKPRICEYTCP3\",\"694\":\"ASKPRICEYTCP4\","
                    + "\"695\":\"ASKPRICEYTCP5\",\"696\":\"ASKPRICEYTCP6\",\"697\":\"ASKPRICEYTCP7\",\"698\":\"ASKPRICEYTCP8\","
                    + "\"699\":\"ASKPRICEYTCP9\",\"700\":\"ASKPRICEYTCP10\",\"701\":\"BIDPRICEYCU1\",\"702\":\"BIDPRICEYCU2\","
                    + "\"703\":\"BIDPRICEYCU3\",\"704\":\"BIDPRICEYCU4\",\"705\":\"BIDPRICEYCU5\",\"706\":\"BIDPRICEYCU6\","
                    + "\"707\":\"BIDPRICEYCU7\",\"708\":\"BIDPRICEYCU8\",\"709\":\"BIDPRICEYCU9\",\"710\":\"BIDPRICEYCU10\","
                    + "\"711\":\"ASKPRICEYCU1\",\"712\":\"ASKPRICEYCU2\",\"713\":\"ASKPRICEYCU3\",\"714\":\"ASKPRICEYCU4\","
                    + "\"715\":\"ASKPRICEYCU5\",\"716\":\"ASKPRICEYCU6\",\"717\":\"ASKPRICEYCU7\",\"718\":\"ASKPRICEYCU8\","
                    + "\"719\":\"ASKPRICEYCU9\",\"720\":\"ASKPRICEYCU10\",\"721\":\"TODAYHIGH_YTCP\",\"722\":\"TODAYLOW_YTCP\","
                    + "\"723\":\"AVERAGEPRICEYTCP\",\"725\":\"MACAULAYDURATION_YTCP\",\"726\":\"MODIFIEDDURATION_YTCP\","
                    + "\"727\":\"CONVEXITY_YTCP\",\"728\":\"NEWPRICE_YCU\",\"731\":\"TODAYOPEN_YCU\",\"732\":\"TODAYHIGH_YCU\","
                    + "\"733\":\"TODAYLOW_YCU\",\"734\":\"PREVCLOSE_YCU\",\"735\":\"AVERAGEPRICEYCU\",\"737\":\"MACAULAYDURATION_YCU\","
                    + "\"738\":\"MODIFIEDDURATION_YCU\",\"739\":\"CONVEXITY_YCU\",\"747\":\"YTCPBP\",\"748\":\"YTCP5_BP\","
                    + "\"749\":\"YTCP10_BP\",\"750\":\"YTCP20_BP\",\"751\":\"YTCP60_BP\",\"752\":\"YTCP120_BP\",\"753\":\"YTCP250_BP\","
                    + "\"754\":\"YCUBP\",\"755\":\"YCU5_BP\",\"756\":\"YCU10_BP\",\"757\":\"YCU20_BP\",\"758\":\"YCU60_BP\","
                    + "\"759\":\"YCU120_BP\",\"760\":\"YCU250_BP\",\"768\":\"MARKETMAKERCOUNT\",\"770\":\"OPTIONVOLUME\","
                    + "\"773\":\"VOLUMEPCR\",\"775\":\"OPTIONPOSITION\",\"776\":\"IMPLIEDVOLATILITY_BID1\","
                    + "\"777\":\"IMPLIEDVOLATILITY_BID2\",\"778\":\"IMPLIEDVOLATILITY_BID3\",\"779\":\"IMPLIEDVOLATILITY_BID4\","
                    + "\"780\":\"IMPLIEDVOLATILITY_BID5\",\"781\":\"IMPLIEDVOLATILITY_BID6\",\"782\":\"IMPLIEDVOLATILITY_BID7\","
                    + "\"783\":\"IMPLIEDVOLATILITY_BID8\",\"784\":\"IMPLIEDVOLATILITY_BID9\",\"785\":\"IMPLIEDVOLATILITY_BID10\","
                    + "\"786\":\"IMPLIEDVOLATILITY_ASK1\",\"787\":\"IMPLIEDVOLATILITY_ASK2\",\"788\":\"IMPLIEDVOLATILITY_ASK3\","
                    + "\"789\":\"IMPLIEDVOLATILITY_ASK4\",\"790\":\"IMPLIEDVOLATILITY_ASK5\",\"791\":\"IMPLIEDVOLATILITY_ASK6\","
                    + "\"792\":\"IMPLIEDVOLATILITY_ASK7\",\"793\":\"IMPLIEDVOLATILITY_ASK8\",\"794\":\"IMPLIEDVOLATILITY_ASK9\","
                    + "\"795\":\"IMPLIEDVOLATILITY_ASK10\",\"796\":\"OPTION_VALUESTATUS\",\"797\":\"MARGIN\",\"798\":\"NORISKRATE\","
                    + "\"810\":\"BEFOREPRICE\",\"811\":\"BEFORECHANGE\",\"812\":\"BEFORECHANGERATIO\",\"813\":\"BEFOREVOLUME\","
                    + "\"814\":\"AFTERPRICE\",\"815\":\"AFTERCHANGE\",\"816\":\"AFTERCHANGERATIO\",\"817\":\"AFTERVOLUME\","
                    + "\"820\":\"BBQBIDPRICEBEST\",\"821\":\"BBQASKPRICEBEST\",\"843\":\"BBQDEALTIME\",\"866\":\"CONTRIBUTION\","
                    + "\"867\":\"CONTRIBUTION_5MINS\",\"868\":\"UPSTAYINGTIME\",\"869\":\"DOWNSTAYINGTIME\",\"878\":\"CAPITALMARKETVALUE2\","
                    + "\"879\":\"DIVIDENDYIELDRATIO\",\"898\":\"ESTIMATEMATCH\",\"899\":\"SUSPENDTOTAL\",\"901\":\"F5FLAG\","
                    + "\"911\":\"MANAGEMENTCOMPANY\",\"912\":\"INDUSTRY\",\"929\":\"CATALOG\",\"948\":\"BIDORGNAMEUNMATCH1\","
                    + "\"949\":\"ASKORGNAMEUNMATCH1\",\"960\":\"EXTNAME\",\"963\":\"TERMNOTE2\",\"1027\":\"PRETIME\","
                    + "\"1028\":\"AFTERTRADETIME\",\"1030\":\"AFTERDELTAVOLUME\",\"1181\":\"ROCKETING\",\"1182\":\"HIGHDIVING\","
                    + "\"1183\":\"RISETOP\",\"1184\":\"DROPBOTTOM\",\"1185\":\"OPENTOP\",\"1186\":\"OPENBOTTOM\",\"1187\":\"PERCENT3UP\","
                    + "\"1188\":\"PERCENT3DOWN\",\"1189\":\"RECENTLYHIGH\",\"1190\":\"RECENTLYLOW\",\"1191\":\"MACDGOLDENCROSS\","
                    + "\"1192\":\"MACDDEADCROSS\",\"1193\":\"MAINFORCEBUYORDER\",\"1194\":\"MAINFORCESELLORDER\","
                    + "\"1195\":\"MAINFORCECANCELBUY\",\"1196\":\"MAINFORCECANCELSELL\",\"1201\":\"BBQBIDPRICE\","
                    + "\"1202\":\"BBQASKPRICE\",\"1203\":\"BBQBIDVOLUME\",\"1204\":\"BBQASKVOLUME\",\"1205\":\"BBQTRADEPRICE\","
                    + "\"1206\":\"BBQSTATUSSTR\",\"1208\":\"BBQCNBDCHANGE\",\"1209\":\"BBQCSICHANGE\",\"1210\":\"BBQQUOTETIME\","
                    + "\"1212\":\"BONDTYPE_CNBD\",\"1213\":\"MATURITYGAPDAYS\",\"1214\":\"ETFBUYNUMBER\",\"1215\":\"ETFSELLNUMBER\","
                    + "\"1216\":\"ETFBUYAMOUNT\",\"1217\":\"ETFSELLAMOUNT\",\"1218\":\"ETFBUYMONEY\",\"1219\":\"ETFSELLMONEY\","
                    + "\"1222\":\"PREAMOUNT\",\"1224\":\"PRE5MINCHANGERATE\",\"1225\":\"PREFLUCTUATION\",\"1226\":\"PREWEIBI\","
                    + "\"1227\":\"PREUPTOTAL\",\"1228\":\"PREDOWNTOTAL\",\"1229\":\"PRESAMETOTAL\",\"1230\":\"PREWEICHA\","
                    + "\"1231\":\"PREBIDPRC1\",\"1232\":\"PREBIDPRC2\",\"1236\":\"PREASKPRC1\",\"1237\":\"PREASKPRC2\","
                    + "\"1241\":\"PREBIDVOL1\",\"1242\":\"PREBIDVOL2\",\"1246\":\"PREASKVOL1\",\"1247\":\"PREASKVOL2\","
                    + "\"1256\":\"RO\",\"1257\":\"AFTERMATCHITEMS\",\"1258\":\"AFTERTURNOVER\",\"1270\":\"VIRTUALVOL\","
                    + "\"1271\":\"WLIANGBI\",\"1273\":\"IMPLIEDVOLATILITYPREV\",\"1274\":\"IMPLIEDVOLATILITYCHANGERANGE\","
                    + "\"1275\":\"VIRTUALTURNOVER\",\"1276\":\"ASKBIDSPREAD\",\"1277\":\"CHANGEIPO\",\"1279\":\"ESTIMATEPRECLOSE\","
                    + "\"1285\":\"ESTIMATECHANGERANGE\",\"1286\":\"TIMEVALUES\",\"1287\":\"IMPLIEDVOLATILITYMID\","
                    + "\"1292\":\"CHANGECLOSE\",\"1293\":\"CHANGERANGECLOSE\",\"1294\":\"ESTIMATECHANGE\",\"1302\":\"CHANGE3YEARS\","
                    + "\"1303\":\"CHANGE5YEARS\",\"1304\":\"CHANGE10YEARS\",\"1305\":\"CHANGE20YEARS\",\"1306\":\"CHANGE30YEARS\","
                    + "\"1353\":\"BBQTIME\",\"1390\":\"MATCHINGSTATUS\",\"1403\":\"VOLUMEUNMATCH\",\"1410\":\"TURNOVERUNMATCH\","
                    + "\"1442\":\"MATCHPRICE\",\"1443\":\"MATCHPRICE_YTM\",\"1444\":\"MATCHPRICE_YTCP\",\"1446\":\"MATCHVOLUME\","
                    + "\"1447\":\"MATCHTURNOVER\",\"1474\":\"PUTVOLUME\",\"1475\":\"CALLVOLUME\",\"1476\":\"CALLPOSITION\","
                    + "\"1477\":\"PUTPOSITION\",\"1478\":\"CALLTURNOVER\",\"1479\":\"PUTTURNOVER\",\"1498\":\"BIDCNBDBESTYTMBPUNMATCH\","
                    + "\"1499\":\"CNBDOFRBESTYTMBPUNMATCH\",\"1500\":\"BIDCNBDBESTYTCPBPUNMATCH\","
                    + "\"1501\":\"CNBDOFRBESTYTCPBPUNMATCH\",\"1502\":\"BIDCSIBESTYTMBPUNMATCH\",\"1503\":\"CSIOFRBESTYTMBPUNMATCH\","
                    + "\"1504\":\"BIDCSIBESTYTCPBPUNMATCH\",\"1505\":\"CSIOFRBESTYTCPBPUNMATCH\",\"1515\":\"COUPONRATE\","
                    + "\"1527\":\"RATEOFSTDBND\",\"1528\":\"IMPLICITDEFAULTRATE_CSI\",\"1534\":\"CORPORATERATINGKEYV2\","
                    + "\"1535\":\"BONDRATINGKEYV2\",\"1536\":\"IMPLICITRATINGKEY_CNBD\",\"1537\":\"IMPLICITRATINGKEY_CSI\","
                    + "\"1551\":\"BIDVOLUNMATCH1\",\"1555\":\"ASKVOLUNMATCH1\",\"1560\":\"YIELD_CNBD_MATURITY\","
                    + "\"1561\":\"YIELD_CSI\",\"1562\":\"YIELD_CNBD_EXERCISE\",\"1563\":\"YIELD_CSI_EXERCISE\","
                    + "\"1564\":\"YIELD_CSI_RECOMMEND\",\"1572\":\"YIELD_CNBD\",\"1574\":\"BIDPRICEYTMUNMATCH1\","
                    + "\"1575\":\"BIDPRICEYTCPUNMATCH1\",\"1576\":\"BIDPRICEUNMATCH1\",\"1577\":\"ASKPRICEUNMATCH1\","
                    + "\"1578\":\"ASKPRICEYTCPUNMATCH1\",\"1579\":\"ASKPRICEYTMUNMATCH1\",\"1600\":\"PRICEYTMUNMATCH\","
                    + "\"1602\":\"PRICEYTCPUNMATCH\",\"1631\":\"L2_MONEY_30D_NETIN_DAYS\",\"1632\":\"L2_MONEY_30D_NETIN\","
                    + "\"1633\":\"DELTACASH\",\"1634\":\"GAMACASH\",\"1787\":\"VEGACASH\",\"1788\":\"THETACASH\",\"1789\":\"RHOCASH\","
                    + "\"1790\":\"IMPLIEDPAYOUT\",\"10047\":\"TERMNOTE\",\"10069\":\"UNDERLYINGCODE\",\"10072\":\"EUROAMERICANBERMUDA\","
                    + "\"10077\":\"INDUSTRYLEVEL4\",\"10117\":\"RZVALUE\",\"10118\":\"RQVALUE\",\"10129\":\"CALLPUT\",\"10132\":\"PTMDAY\","
                    + "\"10134\":\"UNDERLYINGHISVOL60DAYS\",\"10135\":\"UNDERLYINGHISVOL30DAYS\",\"10136\":\"UNDERLYINGHISVOL90DAYS\","
                    + "\"10138\":\"PTMTRADEDAY\",\"11339\":\"STOCKCODE\",\"50000\":\"_DELAY_MINUTE\"}";
            // Turns the literal into a fastjson JSONObject, which is a Map of String keys to
            // Object values. The values here come back as the name strings from the literal. The
            // text is parsed again on every call that passes the guard, so a refill after clearing
            // costs a full parse.
            JSONObject fieldNames = JsonUtils.parseObject(fieldNamesString);
            // When the parse gives null, the loop is skipped and neither map gains entries. On a
            // first load both maps stay empty, so the next call passes the guard and tries again.
            // Nothing here catches an exception thrown while parsing. Such an exception would
            // reach the caller of loadFieldNames and leave the maps as they were.
            if (fieldNames != null) {
                // Visits each code/name pair once. The visiting order comes from the JSONObject's
                // backing map and may differ from the order in the literal. Keys are distinct, so
                // order has no effect on codeToName. It would only decide which code nameToCode
                // keeps if two codes shared a name.
                for (Map.Entry<String, Object> entry : fieldNames.entrySet()) {
                    // The code key is stored unchanged while the name is upper-cased. Calling
                    // toString on a String value returns the same text. For example,
                    // "234":"latestnetgrowthrate" becomes "234" mapped to "LATESTNETGROWTHRATE".
                    // Names already in upper case, such as "TRADINGDATE", are stored as written.
                    codeToName.put(entry.getKey(), entry.getValue().toString().toUpperCase());
                    // Uses the same upper-cased name as the line above, so both maps agree on
                    // casing. This gives a round trip: codeToName.get("130") yields "WINDCODE",
                    // and nameToCode.get("WINDCODE") yields "130". A name taken from codeToName
                    // therefore finds its code here, provided no two codes share that name.
                    nameToCode.put(entry.getValue().toString().toUpperCase(), entry.getKey());
                }
            }
        }
    }

}
