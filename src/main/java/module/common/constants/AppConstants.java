/*
 * Gathers app-wide constants (messages, status codes, timing values) together with mutable static
 * fields that act as shared state between screens. Any class can read or assign the non-final
 * fields directly, with no synchronization, so values persist only for as long as the process
 * lives. The list and bean fields start as null and hold data only once something assigns them.
 */
package module.common.constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import module.posts.AllLinksBean;
import module.posts.DealBean;
import module.posts.InfoBean;
import module.posts.PostBean;

public class AppConstants 
{
	public static final String TAG_APP="VerifiedTricks";
	public static final String DEFAULT_NAME="- Please Select -";
	public static final String DEFAULT_ID="-100";
	/**
	 * 60 × 1000 = 60000 ms; A_SECOND is 1000 ms on the same scale.
	 */
	public static final long A_MINUTE = 60 * 1000;// in milliseconds
	public static final long A_SECOND = 1000;
	
	public static final String DEFAULT_NAME_CITY="-Please Select City-";
	public static final String DEFAULT_NAME_STATE="-Please Select State-";
	
	/**
	 * 5 × 60000 = 300000 ms, that is five minutes between location updates.
	 */
	public static  final long  LOCATION_UPDATE_INTERVAL = (A_MINUTE*5);
	
	public static final String No_Data_Found="No Data Found.";
	public static final String Failed_To_Connect="Failed to connect. Please check internet connection settings in your mobile.";
	public static final String Failed_To_Parse="Failed to parse";
	
	public static final int MAX_ZOOM_LEVEL = 8;
	
	/**
	 * Status values are kept as strings, so callers compare them with equals, not with ==.
	 */
	public static final String STATUS_1 = "1";
	public static final String STATUS_0 = "0";
	public static final String STATUS_MINUS_1 = "-1";
	
	public static final String NO_LIMITATION = "0";
	
	public static final String MY_LOCATION = "My Location";
	
	public static final String MY_LOCATION_MSG = "<p style='color:#5E5E5E; font-size:12px;'>You are here !</p>";
	
	public static final int INT_STATUS_SUCCESS = 1;
	
	/**
	 * Failure codes are negative and distinct from one another, so a single int can report success
	 * (1) or the kind of failure.
	 */
	public static final int  INT_STATUS_FAILED_DOWNLOAD = -10;
	public static final int  INT_STATUS_FAILED_CLIENT = -11;
	public static final int  INT_STATUS_FAILED_IO = -12;
	public static final int  INT_STATUS_FAILED_TIMEOUT = -13;
	
	/**
	 * Null until something assigns the device or registration id at runtime.
	 */
	public static  String DEVICE_ID =null ;
	public static  String REG_ID =null ;
	public static int  INT_PRICE_TOTAL =0 ;
	
	public static int Notificationrequestcode=0;
	public static String NotificationString="";

	public static String keySecret = "YOUR_SECRET_KEY";
	public static String notify_is_popular=null;
	public static boolean exit=false;
	public static boolean backBest=false;
	/**
	 * Set to true by the page-dot adapter just before it starts the main activity.
	 */
	public static boolean startap=false;
	public static final String PATH_SEPERATOR = File.separator;
	public static ArrayList<Integer> space_vehicle_type_list=null;
	public static String VEHICLE_ID="0";
	public static String SPACE_ID="0";
	public static String SPACE_MODE="Add";
	public static String VEHICLE_MODE="Add";
	public static ArrayList<String>shown_space_conting=null;
	public static String STATE_NAME=null;
	public static String CITY_NAME=null;
	public static String internetcheck="";
	public static String net_error="0";
	public static String net_error_msg="0";
	/**
	 * Cached post, deal and info data are null until assigned, so a reader must check for null
	 * before using them.
	 */
	public static List<PostBean> storeList = null;
	public static List<PostBean> storeByCatList = null;
	public static List<PostBean> favList = null;
	public static List<PostBean> serviceList = null;
	public static AllLinksBean all_static_link_list = null;
	public static List<DealBean> popularDeals = null;
	public static List<DealBean> latestDeals = null;
	public static InfoBean info_bean = null;
}
