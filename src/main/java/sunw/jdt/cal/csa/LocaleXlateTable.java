package sunw.jdt.cal.csa;

import java.util.Hashtable;
import java.util.Locale;

import sunw.jdt.cal.util.Debug;

/**
 * The LocaleXlateTable class defines a table mapping Locales to CDE and to
 * the CDE charset encodings
 *
 */

public class LocaleXlateTable
{
  /**
   * Column indices into each mappings row. They must follow the column order of the table.
   */
  static final int CDE_LOCALE       = 0;
  static final int LANG             = 1;
  static final int COUNTRY          = 2;
  static final int CLIENT_ENCODING  = 3;
  static final int OPTIONAL         = 4;
  static final int SERVER_ENCODING  = 5;
  
  /**
   * Filled once in the static block. Values are the mappings rows themselves. fromCDE is keyed by
   * CDE locale; toCDE is keyed by "lang_country" and by "lang" alone.
   */
  static Hashtable toCDE;
  static Hashtable fromCDE;

  /**
   * Each row has: CDE locale, language, country, client charset, "true"/"false" for country
   * optional, and server charset, where "" means none.
   */
  private static final String [][] mappings = 
  { //	 CDE Locale   lang	country   client charset   country optional   server charset
    { "C.ISO-8859-1"	,"en"	, "US", "ISO-8859-1"	, "true"	, ""},
    { "en_US.ISO-8859-1", "en", "US", "ISO-8859-1"    , "true"  , ""},
    { "en_AU.ISO-8859-1", "en", "AU", "ISO-8859-1"    , "false"	, ""},
    { "en_CA.ISO-8859-1", "en", "CA", "ISO-8859-1"    , "false" , ""},
    { "en_IE.ISO-8859-1", "en", "IE", "ISO-8859-1"    , "false" , ""},
    { "en_NZ.ISO-8859-1", "en", "NZ", "ISO-8859-1"    , "false" , ""},
    { "en_UK.ISO-8859-1", "en", "GB", "ISO-8859-1"	, "false" , ""},
    { "en_US.UTF-8"     , "en", "US", "UTF-8"		, "true"  , ""},

    { "cz_CZ.ISO-8859-2", "cs", "CZ", "ISO-8859-2"	, "true"  , ""},

    { "da_DK.ISO-8859-1", "da", "DK", "ISO-8859-1"	, "true"  , ""},

    { "de_DE.ISO-8859-1", "de", "DE", "ISO-8859-1"	, "true"  , ""},
    { "de_AT.ISO-8859-1", "de", "AT", "ISO-8859-1"	, "false" , ""},
    { "de_CH.ISO-8859-1", "de", "CH", "ISO-8859-1"	, "false" , ""},

    { "el_GR.ISO-8859-7", "el", "GR", "ISO-8859-7"	, "true"  , ""},
 
    { "es_ES.ISO-8859-1", "es", "ES", "ISO-8859-1"	, "true" ,  ""}, 
    { "es_AR.ISO-8859-1", "es", "AR", "ISO-8859-1"	, "false" , ""}, 
    { "es_BO.ISO-8859-1", "es", "BO", "ISO-8859-1"	, "false" , ""}, 
    { "es_CL.ISO-8859-1", "es", "CL", "ISO-8859-1"	, "false" , ""}, 
    { "es_CO.ISO-8859-1", "es", "CO", "ISO-8859-1"	, "false" , ""}, 
    { "es_CR.ISO-8859-1", "es", "CR", "ISO-8859-1"	, "false" , ""}, 
    { "es_EC.ISO-8859-1", "es", "EC", "ISO-8859-1"	, "false" , ""}, 
    { "es_GT.ISO-8859-1", "es", "GT", "ISO-8859-1"	, "false" , ""}, 
    { "es_MX.ISO-8859-1", "es", "MX", "ISO-8859-1"	, "false" , ""}, 
    { "es_NI.ISO-8859-1", "es", "NI", "ISO-8859-1"	, "false" , ""}, 
    { "es_PA.ISO-8859-1", "es", "PA", "ISO-8859-1"	, "false" , ""}, 
    { "es_PE.ISO-8859-1", "es", "PE", "ISO-8859-1"	, "false" , ""}, 
    { "es_PY.ISO-8859-1", "es", "PY", "ISO-8859-1"	, "false" , ""}, 
    { "es_SV.ISO-8859-1", "es", "SV", "ISO-8859-1"	, "false" , ""},  
    { "es_UY.ISO-8859-1", "es", "UY", "ISO-8859-1"	, "false" , ""},  
    { "es_VE.ISO-8859-1", "es", "VE", "ISO-8859-1"	, "false" , ""},  

    { "et_EE.ISO-8859-1", "et", "EE", "ISO-8859-1"	, "true"  , ""},  

    { "fr_FR.ISO-8859-1", "fr", "FR", "ISO-8859-1"	, "true"  , ""},  
    { "fr_BE.ISO-8859-1", "fr", "BE", "ISO-8859-1"	, "false" , ""},  
    { "fr_CA.ISO-8859-1", "fr", "CA", "ISO-8859-1"	, "false" , ""},  
    { "fr_CH.ISO-8859-1", "fr", "CH", "ISO-8859-1"	, "false" , ""},  

    { "hu_HU.ISO-8859-2", "hu", "HU", "ISO-8859-2"	, "true" ,  ""},  

    { "it_IT.ISO-8859-1", "it", "IT", "ISO-8859-1"	, "true" ,  ""},  

    { "ja_JP.EUC-JP"    , "ja", "JP", "ISO-2022-JP"	, "true",  "EUC-JP"},  
    { "ja_JP.PCK"       , "ja", "JP", "ISO-2022-JP"     , "true",  "Shift_JIS"},  

    { "ko_KR.EUC-KR"	, "ko", "KR", "EUC-KR"		, "true",  "ISO-2022-KR"},  

    { "lt_LT.ISO-8859-4", "lt", "LT", "ISO-8859-4"	, "true",  ""},  

    { "lv_LV.ISO-8859-4", "lv", "LV", "ISO-8859-4"	, "true" , ""},  

    { "nl_NL.ISO-8859-1", "nl", "NL", "ISO-8859-1"	, "true" , ""},  
    { "nl_BE.ISO-8859-1", "nl", "BE", "ISO-8859-1"	, "false" , ""},  

    { "no_NO.ISO-8859-1", "no", "NO", "ISO-8859-1"	, "true" , ""},  

    { "pl_PL.ISO-8859-2", "pl", "PL", "ISO-8859-2"	, "true" , ""},  

    { "pt_PT.ISO-8859-1", "pt", "PT", "ISO-8859-1"	, "true" , ""},  
    { "pt_BR.ISO-8859-1", "pt", "BR", "ISO-8859-1"	, "false" , ""},  

    { "ru_RU.ISO-8859-5", "ru", "RU", "ISO-8859-5"	, "true" , ""},  

    { "su_FI.ISO-8859-1", "fi", "FI", "ISO-8859-1"	, "true" , ""},  

    { "sv_SE.ISO-8859-1", "sv", "SE", "ISO-8859-1"	, "true" , ""},  

    { "tr_TR.ISO-8859-9", "tr", "TR", "ISO-8859-9"	, "true" , ""},  

    { "zh_CN.EUC-CN"    , "zh", "CN", "GB2312"         , "true" , ""},
    { "zh_TW.EUC-TW"	, "zh", "TW", "CNS11643"	, "true" , "BIG5"},  
    { "zh_TW.BIG5"	, "zh", "TW", "BIG5"		, "true" , ""}  
  };

  /**
   * Later rows overwrite earlier ones for the same key, so row order decides lookups. "en" and
   * "en_US" both end on the en_US.UTF-8 row, "ja_JP" on ja_JP.PCK, and "zh" and "zh_TW" on
   * zh_TW.BIG5.
   */
  static
  {
    fromCDE = new Hashtable (mappings.length);
    for (int i = 0; i < mappings.length; i++)
      fromCDE.put (mappings[i][0], mappings[i]);

    toCDE = new Hashtable (mappings.length);
    for (int i = 0; i < mappings.length; i++)
    {
      // The key is built as language + "_" + country, for example "de_AT".
      toCDE.put (mappings[i][1] + "_" + mappings[i][2], mappings[i]);
      // If the country is optional, map to "lang" as well as "lang_country"
      if (mappings[i][4].equals ("true"))
        toCDE.put (mappings[i][1], mappings[i]);
    }
  }  

  /**
   * get the encoding for a given CDE Locale
   * @param cdeLocale the CDE Locale
   * @param isServer whether to prefer the server side encoding, if one is set
   * @return encoding used
   */
  public static String getEncoding (String cdeLocale, boolean isServer)
  {
    String encoding = null;  
    
    // An unknown CDE locale leaves encoding null. A null cdeLocale makes Hashtable.get throw
    // NullPointerException.
    String [] data = (String [])fromCDE.get (cdeLocale);
    if (data != null)
    {
      encoding = data[CLIENT_ENCODING];
      // The server charset replaces the client one only when asked for and the column is
      // non-blank. For example, "ja_JP.PCK" gives ISO-2022-JP to the client and Shift_JIS to the
      // server.
      if (isServer && !data[SERVER_ENCODING].trim().equals(""))
	encoding = data[SERVER_ENCODING];
    }

    if (Debug.on)
        System.out.println ("LocaleXlateTable.getEncoding: " + cdeLocale + "->" + encoding);
    return encoding;
  }

  /**
   * get the client side encoding for a given CDE Locale
   * @param cdeLocale the CDE Locale
   * @return client side encoding used
   */
  public static String getEncoding (String cdeLocale)
  {
      return getEncoding(cdeLocale, false);
  }

  /**
   * given a cde/jdt locale , return the language-id
   * @param cdeLocale the CDE Locale
   * @return language-id
   */
  static String getLang (String cdeLocale)
  {
    String lang = null;  
    
    String [] data = (String [])fromCDE.get (cdeLocale);
    if (data != null)
      lang = data[LANG];
    
    if (Debug.on)
        System.out.println ("LocaleXlateTable.getLang: " + cdeLocale + "->" + lang);
    return lang;
  }

  /**
   * given a cde/jdt locale , return the country-id
   * @param cdeLocale the CDE Locale
   * @return country-id
   */
  static String getCountry (String cdeLocale)
  {
    String country = null;
    
    String [] data = (String [])fromCDE.get (cdeLocale);
    if (data != null)
      country = data[COUNTRY];

    if (Debug.on)
        System.out.println ("LocaleXlateTable.getCountry: " + cdeLocale + "->" + country);
    return country;
  }


  /**
   * check whether country is optional 
   * @param cdeLocale the CDE Locale
   * @return true if country is optional, false otherwise
   */
  static boolean isCountryOptional (String cdeLocale)
  {
    String [] data = (String [])fromCDE.get (cdeLocale);
    if (data != null) {
      // The optional column is compared as the literal string "true".
      return (data[OPTIONAL].equals ("true"));
    }
    // An unknown CDE locale counts as country not optional.
    return false;
  }


  /**
   * Given a Locale , return cde/jdt equivalent locale
   * @param locale the Locale
   * @return the CDE Locale
   */
  static String getCDELocale (Locale locale)
  {
    if (locale == null)
	return null;
	
    String cdeLocale = null;
    String language = locale.getLanguage ();
    String country = locale.getCountry ();
    String lang;
    
    // A Locale without a country is looked up by language alone. That key exists only for rows
    // marked optional; for example, Locale("fr") maps to fr_FR.ISO-8859-1.
    if (country == null || country.length () == 0)
      lang = language;
    else
      lang = new String (language + "_" + country);
      
    // The match is exact on the Locale's codes. No row gives a null result.
    String [] data = (String [])toCDE.get (lang);
    if (data != null)
      cdeLocale = data[CDE_LOCALE];
    
    if (Debug.on)
        System.out.println ("LocaleXlateTable.getCDELocale: " + lang + " -> " + cdeLocale);
    return cdeLocale;
  }
}
