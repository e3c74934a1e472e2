/*
 * Holds the application's shared global state as public static fields: database and
 * mobile-operator connection settings, registration and printer parameters, printer status flags,
 * and references to frames, loggers, the Ecr device and the Spring context. Nearly every field is
 * non-final, so any class can read or overwrite it, and a reader sees whatever value was last
 * assigned. Object references start as null and stay null until other code assigns them. Only the
 * socket counter and the socket lock object come with a way to coordinate threads.
 */
package ecr.utils;

import ecr.ecrcommunication.Ecr;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.entities.Operator;
import ecr.entities.ecr.Fiscalization;
import ecr.enums.AppModeEnum;
import ecr.enums.DeviceTypePrefixEnum;
import ecr.httpclient.EcrHttpClient;
import ecr.loggers.EcrLogger;
import ecr.ui.Mainframe;
import ecr.ui.SocketFrame;
import ecr.ui.UpdateFrame;
import ecr.ui.components.ArticlesTable;
import ecr.ui.dialogs.LogDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.ftp.FTPFile;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class Constants {
    //Database Connection parameters
    public static String DB_IP_ADDRESS = "localhost";
    /**
     * Non-final, so these connection values can be replaced at runtime, and later reads see the
     * new values.
     */
    public static String DB_PORT = "3306";
    public static String DB_NAME = "ecr";
    public static String DB_USERNAME = "root";
    public static String DB_PASSWORD = "<DB_PASSWORD>";

    /**
     * A second, independent connection configuration with its own driver field below, so the two
     * databases can point at different hosts and schemas.
     */
    public static String DB_IP_ADDRESS_COLLAB = "10.10.1.3";
    public static String DB_PORT_COLLAB = "3306";
    public static String DB_NAME_COLLAB = "accentcollab2";
    public static String DB_USERNAME_COLLAB = "root";
    public static String DB_PASSWORD_COLLAB = "<DB_PASSWORD_COLLAB>";


    // OPERATOR CONNECTION PARAMETERS
    public static String APN_TMOBILE = "UJP";
    public static String APN_TMOBILE_USERNAME = "";
    public static String APN_TMOBILE_PASSWORD = "";
    public static String APN_ONE = "IN1FISKALNI";
    public static String APN_ONE_USERNAME = "";
    public static String APN_ONE_PASSWORD = "";
    public static String APN_VIP = "UJP.VO";
    public static String APN_VIP_USERNAME = "UJP.VO";
    public static String APN_VIP_PASSWORD = "<APN_VIP_PASSWORD>";

    public static String SIM_PIN_T_MOBILE = "";
    public static String SIM_PIN_ONE = "";
    public static String SIM_PIN_VIP = "";

    //Registration parameters
    public static String EMPTY_SERIAL_NUMBER_PRINTER = "XX00000000";
    public static String EMPTY_TAX_NUMBER_PRINTER = "0000000000";
    public static String EMPTY_SERIAL_NUMBER_CASH_REGISTER = "АС110000000";
    public static String EMPTY_TAX_NUMBER_CASH_REGISTER = "0000000000000";
    /**
     * 240 hours is 10 days.
     */
    public static int HOURS_TO_BLOCK_NO_CONNECTION=240;
    public static boolean BLOCK_WITHOUT_DISPLAY = true;
    /**
     * The defaults differ on purpose per device family: blocking without a display is on in
     * general but off for the PF700 variant.
     */
    public static boolean BLOCK_WITHOUT_DISPLAY_PF700 = false;
    public static boolean PRINT_FM_NUMBER = true;
    public static boolean PRINT_LOGO = true;
    public static int Z_REPORT_RESTRICTIONS = 1;
    public static int SETTINGS_PF550_ROUNDING = 5;
    public static int SETTINGS_PF550_DECIMALS = 2;
    public static String SETTINGS_PF550_CURRENCY = "Ден";
    public static String TAX_FREE_VAT_NUMBER = "";
    public static String REGISTRATION_SERVER_ADDRESS = "10.99.51.101";
    public static String REGISTRATION_SERVER_PORT = "4747";
    public static String COMMUNICATION_SERVER_ADDRESS = "10.99.51.101";
    public static String COMMUNICATION_SERVER_PORT = "4545";
    public static int COLLAB_UPLOAD_TIMEOUT = 1000;
    public static int SOCKET_NETPRINT_PORT = 9870;
    public static String PRINTER_COM = "COM5";
    public static int PRINTER_BAUD = 9600;
    public static int SERVICE_CONTRACT_EXTEND_PERIOD_CASH_REGISTER = 2;
    public static int SERVICE_CONTRACT_EXTEND_PERIOD_PRINTER = 2;

    //Drivers
    public static String DB_JDBC_DRIVER_COLLAB = "com.mysql.jdbc.Driver";
    public static String DB_JDBC_DRIVER = "com.mysql.jdbc.Driver";

    /**
     * Null until a port list is assigned, so code must check for null before iterating it.
     */
    public static ArrayList<String> comPortList = null;

    //printer failures
    public static boolean  PRINTER_FAILURE_IN_PRINTING_MECHANISM = false;
    public static boolean  PRINTER_CLOCK_NOT_SET = false;
    public static boolean  PRINTER_INCOMING_DATA_NOT_VALID=false;

    public static boolean  PRINTER_NO_PAPER=false;
    public static boolean  PRINTER_MEMORY_ERROR=false;
    public static boolean  PRINTER_MEMORY_READ_ONLY=false;
    /**
     * Unlike the other status flags, this one starts true, so the printer counts as offline until
     * something clears the flag.
     */
    public static boolean  PRINTER_OFFLINE=true;

    public static boolean  PRINTER_FISCALIZED=false;
    public static boolean  PRINTER_HAS_SET_VATS=false;
    public static boolean  PRINTER_REGISTERED=false;
    public static boolean  PRINTER_DEREGISTERED=false;

    public static boolean  PRINTER_JOURNAL_NOT_RESPONDING=false;
    public static boolean  PRINTER_JOURNAL_FORMATTED=false;
    public static boolean  PRINTER_JOURNAL_READ_ONLY=false;
    public static boolean  PRINTER_SERVICE_CONTRACT_EXPIRED=false;

    public static boolean  PRINTER_NO_CRYPTO_MODULE=false;
    public static boolean  PRINTER_PRINTER_DEREGISTERED=false;
    public static boolean  PRINTER_NO_CRYPTO_MODULE_AFTER_BLOCKING_DATE=false;
    public static boolean  PRINTER_NO_SUCCESSFULL_CONNECTION_AFTER_BLOCKING_DATE=false;

    public static boolean  PRINTER_240_HOURS_NOT_SENT_TO_SERVER=false;
    public static boolean  PRINTER_Z_REPORT_SHOULD_BE_PRINTED=false;


    public static Mainframe MAIN_FRAME = null;

    /**
     * Every logger starts null, so logging through one before it is assigned throws a
     * NullPointerException.
     */
    public static EcrLogger APPLICATION_LOGGER = null;
    public static EcrLogger COMMUNICATION_LOGGER = null;
    public static EcrLogger FISCALIZATION_LOGGER = null;
    public static EcrLogger CHANGE_LOGGER = null;
    public static EcrLogger DEREGISTRATION_LOGGER = null;
    public static EcrLogger SYNCHRONIZATION_LOGGER = null;
    public static EcrLogger SOCKET_LOGGER = null;
    public static EcrLogger UPDATER_LOGGER = null;

    public static Ecr ECR = null;

    public static int PRINT_FISCAL_TIMEOUT = 240000;

    /**
     * Starts as UNKNOWN rather than null, so switches and comparisons on it work before detection
     * runs.
     */
    public static DeviceTypeEnum deviceType = DeviceTypeEnum.UNKNOWN;

    /**
     * Final string literals are compile-time constants, so other classes get the value copied in
     * when they are compiled.
     */
    public final static String tabSeparator = "\t";
    public final static String commaSeparator = ",";

    public static ArticlesTable articlesTable = null;

    /**
     * Compile-time constants as well, so other classes hold their own copy of 1100 and 800, and
     * changing them means recompiling every user.
     */
    public final static int WIDTH=1100;
    public final static int HEIGHT=800;

    public static String SERVICE_CODE_ID = "20151127";

    /**
     * A non-ASCII char, so any text carrying it must be encoded in a charset that can represent
     * it.
     */
    public static char SETTINGS_SEPARATOR='»';

    public static AnnotationConfigApplicationContext APPLICATION_CONTEXT = null;

    public static DeviceTypePrefixEnum PREFIX = DeviceTypePrefixEnum.UNKNOWN;

    public static Fiscalization FISCALIZATION = null;

    public static SynchonizedUploadInCollab synchonizedUploadInCollab = null;

    /**
     * The app starts in MIN_VERSION mode unless other code changes this.
     */
    public static AppModeEnum MODE = AppModeEnum.MIN_VERSION;

    public static boolean OPENED_FISCAL__OR_VOID_RECEIPT=false;
    public static boolean OPENED_VOID_RECEIPT=false;

    public static int numberOfArticlesProgrammed=0;
    public static int numberOfArticlesInTable=0;

    public static String FW = "";

    /**
     * Starts at 0, which is below the minimum of 18 in the next field.
     */
    public static int FW_MINOR = 0;

    public static int FW_MINOR_MIN_FOR_SERVICE_CODE20 = 18;

    public static int PRINTER_TIMEOUT_RETRIES_COUNT = 10;
    public static int PRINTER_RETRIES_COUNT = 2;

    /**
     * Read once when the class loads: "\r\n" on Windows, "\n" on most other systems.
     */
    public static String NEW_LINE=System.getProperty("line.separator");

    /**
     * Used only as a monitor. Threads exclude each other only while they synchronize on the same
     * object, so this reference must not be replaced once in use.
     */
    public static Object SOCKET_LOCKER = new Object();
    public static SocketFrame SOCKET_FRAME = null;

    /**
     * Starts at 0; the limit of 10 below is a separate plain int, so comparing the two is up to
     * the caller.
     */
    public static SynchronizedInteger SOCKET_CONNECTIONS_NUMBER = new SynchronizedInteger(0);

    public static int SOCKET_MAX_CONNECTIONS = 10;

    public static double vatA = 18;
    public static double vatB = 5;
    public static double vatV = 0;
    public static double vatG = 0;

    /**
     * Boxed Integer holding 10*1000 = 10000, unboxed automatically wherever an int is needed.
     */
    public static Integer ONE_SERVICE_TIMEOUT = 10*1000;
    public static Integer ONE_SIM_ACTIVATION_PERIOD = 12;

    public static Integer TMOBILE_SERVICE_TIMEOUT = 10*1000;

    public static boolean UPDATE_AVAILABLE = false;

    public static boolean UPDATE_STARTED_SYSTEM_TRAY = false;

    public static String UPDATE_FILE_LOCATION = "\\\\10.10.0.50\\users\\ecrUpdate";

    public static boolean UPDATE = false;
    public static boolean FORCE_UPDATE = false;
    public static int UPDATES_CHECKER_SLEEP = 10000;//10s

    public static UpdateFrame UPDATE_FRAME = null;
    public static int UPDATE_VERSION = 0;
    public static boolean UPDATE_CHECKED = false;

    public static String UPDATE_FTP_HOSTNAME = "10.10.0.50";
    public static int UPDATE_FTP_PORT = 21;
    public static String UPDATE_FTP_USERNAME = "update";
    public static String UPDATE_FTP_PASSWORD = "<UPDATE_FTP_PASSWORD>";

    /**
     * An Apache Commons Net FTPFile entry, null until a listed file is stored here.
     */
    public static FTPFile UPDATE_FTP_FILE = null;

    /**
     * Two-digit prefixes kept as strings, so matching is by text; the arrays are non-final and
     * their elements can be changed.
     */
    public static String VIP_PREFIXES[] = new String[]{"77","78"};
    public static String TELEKOM_PREFIXES[] = new String[]{"70","71","72"};
    public static String ONE_PREFIXES[] = new String[]{"75","76"};

    /**
     * Each operator object starts null, and its USE_ flag below starts false.
     */
    public static Operator VIP_OPERATOR = null;
    public static Operator TELEKOM_OPERATOR = null;
    public static Operator ONE_OPERATOR = null;

    public static boolean USE_VIP_OPERATOR = false;
    public static boolean USE_TELEKOM_OPERATOR = false;
    public static boolean USE_ONE_OPERATOR = false;

    public static String COLLAB_SIM_SERVLET_LOCATION = "";
    public static int COLLAB_SIM_SERVLET_SOCKET_TIMEOUT = 10000;
    public static int COLLAB_SIM_SERVLET_CONNECTION_TIMEOUT = 10000;
    public static EcrHttpClient COLLAB_SIM_SERVLET = null;

    /**
     * Maps a key to a list of firmware strings; null until loaded, so lookups must check for null
     * first.
     */
    public static Map<String, List<String>> ALLOWED_FIRMWARES = null;

    public static String FUCKING_SUCCESS_RESPONSE_VIP = "Success";

    public static String FAKE_REGISTRATION_SERVER_IP = "13.13.13.13";

    /**
     * The warning threshold of 100 days is larger than the error threshold of 10 days, so a
     * warning comes well before an error.
     */
    public static int CRYPTO_CARD_EXPIRATION_YEARS = 3;
    public static int CRYPTO_CARD_WARNING_DAYS = 100;
    public static int CRYPTO_CARD_ERROR_DAYS = 10;

    public static int TELEKOM_NOT_ACTIVE_SIM_DAYS = 365;
    public static int TELEKOM_DEFAULT_SIM_DAYS = 365;
    public static int VIP_DEFAULT_SIM_DAYS = 365;
    public static int SIM_EXPIRATION_WARNING_DAYS = 90;

    /**
     * Here the warning value of 10 is smaller than the error value of 30.
     */
    public static int SIM_CONTRACT_DIFFERENCE_WARNING = 10;
    public static int SIM_CONTRACT_DIFFERENCE_ERROR = 30;

    /**
     * Each accepted-response list is null until filled, so a contains check before then throws a
     * NullPointerException.
     */
    public static List<String> VALID_SIM_RESPONSE_CODE_TELEKOM = null;
    public static List<String> VALID_SIM_RESPONSE_MESSAGE_TELEKOM = null;

    public static List<String> VALID_SIM_RESPONSE_CODE_VIP = null;
    public static List<String> VALID_SIM_RESPONSE_MESSAGE_VIP = null;

    public static List<String> VALID_SIM_RESPONSE_CODE_ONE = null;
    public static List<String> VALID_SIM_RESPONSE_MESSAGE_ONE = null;

    public static List<String> FIRST_ACTIVATION_RESPONSE_CODE_TELEKOM = null;
    public static List<String> FIRST_ACTIVATION_RESPONSE_CODE_VIP = null;

    public static int DEVICE_TEST_THREAD_SLEEP = 5000;

    public static LogDialog LOG_DIALOG = null;
}
