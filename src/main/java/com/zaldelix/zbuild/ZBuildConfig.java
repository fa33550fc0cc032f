/*
 * Holds the build's settings as public static constants and runs no code of its own: identity and
 * version values, messaging keys, build flags, save-file settings, service ids and resource folder
 * lists. The String and primitive fields are compile-time constants, so javac copies their values
 * into every class that reads them, and a change here reaches such a class only once it is
 * recompiled.
 */
package com.zaldelix.zbuild;

public class ZBuildConfig {

	/**
	 * The array fields are final only as references, so their elements can still be reassigned at
	 * run time, and unlike the String and int fields they are not copied into other classes at
	 * compile time.
	 */
	public static final String[] $multiapk     = new String[] {"android_sd"};
	public static final String 	 $app_name     = "@string/app_name_sd";
	public static final String 	 $package_name = "com.zaldelix.timetravel.paid.drateno";
	public static final String 	 $gms_app_id   = "YOUR_GMS_APP_ID"; 
	public static final int    	 $minsdk 	   = 8;
	public static final int    	 $targetsdk    = 17;
	/**
	 * $minsdk and $targetsdk above are ints, but $version_code is a String, so code that needs the
	 * version code as a number has to parse "8" itself.
	 */
	public static final String 	 $version_code = "8";
	public static final String 	 $version_string = "2.4.0";
	public static final String 	 $version_svn  = "7851";
	/**
	 * Each entry is the exact name of a String field in the ids section below, so renaming
	 * id_flurry or id_mixpanel means changing this list to match.
	 */
	public static final String[] $require_id     = new String [] {"id_flurry","id_mixpanel"};
	public static final String   APP_ID          = "com.zaldelix.timetravel";      
	public static final String   APP_SHORT_ID       = "ctr_tt_hd";    
	public static final String   ACHIEVEMENT_PREFIX = "";
	public static final String 	 SELF_APP      	= "^package_name";
	public static final String 	 ORIGINAL_APP   = "com.zaldelix.ctr.paid";
	public static final String 	 EXPERIMENTS_APP= "com.zaldelix.ctrexperiments.google.paid";

	// Messaging config
	public static final String   otherlevels_push_channel_id 		= "YOUR_OTHERLEVELS_PUSH_CHANNEL_ID";
	public static final String   otherlevels_push_channel_id_dev 	= "YOUR_OTHERLEVELS_PUSH_CHANNEL_ID_DEV";
	public static final String   otherlevels_app_id                 = "YOUR_OTHERLEVELS_APP_ID";
	public static final String   otherlevels_app_id_dev              = "YOUR_OTHERLEVELS_APP_ID_DEV";
	public static final String   otherlevels_auth_key               = "YOUR_OTHERLEVELS_AUTH_KEY";
	public static final String   otherlevels_auth_key_dev           = "YOUR_OTHERLEVELS_AUTH_KEY_DEV";
	public static final String   otherlevels_gcm_id                 = "YOUR_OTHERLEVELS_GCM_ID";
	public static final String   otherlevels_gcm_id_dev				= "YOUR_OTHERLEVELS_GCM_ID_DEV";
	public static final String   otherlevels_activity_to_start      = "com.zaldelix.ctrtt.CTRTTActivity"; 
	
	// Languages
	public static final String[] SUPPORTED_LANGS = new String[] {"zh"};

	// Build settings
	public static final String   target             = "release";
	public static final String   version            = "paid"; 
	public static final String   build_name         = "ctr_tt_full";
	public static final String   codename         = "TIMETRAVEL";
	public static final String   buildmarketname   = "Cut the Rope: Time Travel Premium";
	public static final boolean  ads                = false;
	public static final String   interstitials_on_demand = "";
	public static final boolean  offerwall          = false;
	public static final boolean  billing            = true;
	public static final String   keystore           = "drateno.keystore";
	public static final boolean  online             = true;
	public static final String   market             = "drateno";
	public static final String   market_link        = "market://details?id=%@";
	public static final boolean  googleplayservices_cloud = false;

	// Apk flags
	public static final String[] apk_flags       = new String[] {"kiip"};
	
	// Pregeneration
	public static final String[] assets_pregen 	 = new String[] {"Kiip"};

	// extra defines
	public static final String[] defines = new String[] {"ZSTRING_USE_STDIO"};

	public static final String savemanager_key  = "CUTTHEROPETIMETRAVEL";
	public static final String savemanager_value= "YOUR_SAVEMANAGER_VALUE";
	public static final String savemanager_file = "ctr-timetravel.zsf";
	public static final String savemanager_folder = "Cut the Rope - Time Travel";
	public static final String library 	      = "timetravel";
	
	// Available ids and keys
	public static final String id_scoreloop       = "YOUR_SCORELOOP_ID";
	public static final String id_flurry          = "YOUR_FLURRY_ID"; 
	public static final String id_mixpanel		  = "YOUR_MIXPANEL_ID";
	public static final String id_kiip_key		  = "YOUR_KIIP_KEY";
	public static final String id_kiip_secret	  = "YOUR_KIIP_SECRET";
	public static final String google_publickey	  = "YOUR_GOOGLE_PUBLIC_KEY";
	public static final int      chartboost 	  = 0;
	/**
	 * The leading zero makes 00 an octal literal whose value is still zero, the same value as the
	 * next field.
	 */
	public static final int	     interstitial_rules_period = 00;
	public static final int	     interstitial_rules_first  = 00;


	// resource folders
	public static final String[] resources = new String[] {"icons/sd","res_includable/res_kiip"};
	/**
	 * Holds the same single name as the profiles String on the next line, so the two must be
	 * edited together to agree.
	 */
	public static final String[] profile   = new String[] {"full_paid_drateno"};
	public static final String   profiles  = "full_paid_drateno";

}
