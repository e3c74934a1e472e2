/*
 * Makes sure the local MySQL database and its tables are present before the program uses them.
 * check() runs the steps in a fixed order. It first connects to the server without naming a
 * database so the database can be created, then reconnects to that database with auto-commit off.
 * It then creates the fiscalization and setting tables when SHOW TABLES finds them missing, adds
 * any missing fiscalization columns, commits and closes. All steps share one connection, statement
 * and result set held in fields, plus a single result flag that a failing step sets to false; the
 * two table steps skip their work once it is false.
 */
package ecr.utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * This class will check if a database exist or if any of the table are in
 * database. If any db or table are missing it will create it.
 *
 *
 */
public class DBChecker {

    /**
     * Outcome returned by check(). createDBIfNotExists sets it to true first, and each step that
     * catches an error sets it to false.
     */
    private boolean result = false;
    /**
     * Set by the INFORMATION_SCHEMA lookup; while it stays false the database is created.
     */
    private boolean dbExists = false;
    /**
     * Reused by both phases: first a server-level connection without a database name, then one
     * bound to the database. closeConnection closes whichever is current.
     */
    private Connection connection = null;
    /**
     * Set by the SHOW TABLES check in each table method and reset to false at its start, so a
     * value left by the previous table never decides the next one.
     */
    private boolean createTable = false;
    /**
     * Shared by all queries. closeStatement and closeResultSet close these fields and swallow
     * errors; finally blocks may close an already closed handle, which JDBC treats as having no
     * effect.
     */
    private Statement statement = null;
    private ResultSet resultSet = null;

    /**
     * Returns the result flag. openConnection and the commit throw instead of setting the flag, so
     * a connection or commit failure reaches the caller as an exception rather than as false.
     */
    public boolean check() throws Exception {

        // Must run before openConnection, because that connection URL names the database and
        // cannot succeed until the database exists.
        createDBIfNotExists();

        // Opens the database connection with auto-commit off; every later step uses it until the
        // commit below.
        openConnection();

        createTableIfNotExistsFiscalization();

        createTableIfNotExistsSetting();

        // Runs after table creation so that a freshly created fiscalization table also receives
        // the five columns its CREATE script leaves out.
        updateTableFiscalizaion();

        commitConnectionTransactions();

        closeConnection();

        return this.result;
    }

    /**
     * Adds five columns to fiscalization when they are absent, one call per column. All calls
     * share one try block, so the first failure is logged, sets result to false and skips the
     * remaining columns.
     */
    private void updateTableFiscalizaion() {

        try {

            // For example, this call issues ALTER TABLE `fiscalization` ADD `operation` INT(11)
            // DEFAULT 1; and does so only when the metadata does not list that column.
            updateTableColumn(this.connection, "fiscalization", "operation", "INT(11)", "1");
            updateTableColumn(this.connection, "fiscalization", "date_deregistered", "DATETIME", "NULL");
            updateTableColumn(this.connection, "fiscalization", "try_count", "INT(11)", "0");
            updateTableColumn(this.connection, "fiscalization", "firmware", "VARCHAR(50)", "NULL");
            updateTableColumn(this.connection, "fiscalization", "sim_expire_date", "DATETIME", "NULL");

        } catch (Exception e) {
            this.result = false;
            Constants.APPLICATION_LOGGER.error("updateTableFiscalizaion", e);
        }
    }

    private void openConnection() throws Exception {

        try {

            // Unlike in createDBIfNotExists, the database name is part of this URL. The user and
            // password are passed as URL query parameters.
            this.connection = DriverManager
                    .getConnection("jdbc:mysql://" + Constants.DB_IP_ADDRESS + ":" + Constants.DB_PORT + "/" + Constants.DB_NAME + "?user="
                            + Constants.DB_USERNAME + "&password=" + Constants.DB_PASSWORD + "");
            // Auto-commit is off so that changes wait for commitConnectionTransactions at the end
            // of check().
            this.connection.setAutoCommit(false);

        } catch (Exception e) {
            this.result = false;
            // Rethrown with the driver message appended, which aborts check() before any table
            // step runs.
            throw new Exception("Can not open connection to local DB - " + e.getMessage());
        }

    }

    /*
     * Command:
     * 
     * SHOW TABLES LIKE 'yourtablename
     */
    private void createTableIfNotExistsSetting() {

        // Cleared first so that a value left by the fiscalization check never carries over into
        // this table's decision.
        this.createTable = false;

        if (this.result) {
            try {
                this.statement = this.connection.createStatement();
                this.resultSet = this.statement.executeQuery("SHOW TABLES LIKE 'setting'");
                // Any row means SHOW TABLES found a matching table; no row means the table must be
                // created.
                if (this.resultSet.next()) {
                    this.createTable = false;
                } else {
                    this.createTable = true;
                }
            } catch (Exception e) {
                this.result = false;
                Constants.APPLICATION_LOGGER.error("createTableIfNotExistsSetting", e);
            } finally {
                closeResultSet();
                closeStatement();
            }
        }

        if (this.result && this.createTable) {

            try {
                this.statement = this.connection.createStatement();
                // This CREATE has no IF NOT EXISTS, so it relies on the lookup above having found
                // no table.
                this.statement.executeUpdate(createTableSettingsString());
                this.result = true;
            } catch (Exception e) {
                this.result = false;
                Constants.APPLICATION_LOGGER.error("createTableIfNotExistsSetting", e);
            } finally {
                closeStatement();
            }
        }

    }

    /*
     * Command:
     * 
     * SHOW TABLES LIKE 'yourtablename
     */
    private void createTableIfNotExistsFiscalization() {

        // Reset for the same reason as in createTableIfNotExistsSetting.
        this.createTable = false;

        if (this.result) {
            try {
                this.statement = this.connection.createStatement();
                this.resultSet = this.statement.executeQuery("SHOW TABLES LIKE 'fiscalization'");
                if (this.resultSet.next()) {
                    this.createTable = false;
                } else {
                    this.createTable = true;
                }
            } catch (Exception e) {
                this.result = false;
                Constants.APPLICATION_LOGGER.error("createTableIfNotExistsFiscalization", e);
            } finally {
                closeResultSet();
                closeStatement();
            }
        }

        if (this.result && this.createTable) {

            try {
                this.statement = this.connection.createStatement();
                // The script uses IF NOT EXISTS, so an already existing table is left unchanged.
                this.statement.executeUpdate(createTableFiscalizationString());
                this.result = true;
            } catch (Exception e) {
                this.result = false;
                Constants.APPLICATION_LOGGER.error("createTableIfNotExistsFiscalization", e);
            } finally {
                closeStatement();
            }
        }

    }

    /*
     * Checks INFORMATION_SCHEMA.SCHEMATA for the database name; if it is not
     * found, the database is created.
     */
    private void createDBIfNotExists() {

        try {
            this.connection = null;
            // Starts the run with result true. Later assignments of true happen only while it is
            // still true, so in practice a step can only keep it or clear it.
            this.result = true;
            this.dbExists = false;
            // Loads the JDBC driver class named in Constants before DriverManager is asked for a
            // connection.
            Class.forName(Constants.DB_JDBC_DRIVER);

            // No database appears in this URL, so the connection works even when the database is
            // missing.
            this.connection = DriverManager.getConnection("jdbc:mysql://" + Constants.DB_IP_ADDRESS + ":" + Constants.DB_PORT + "/?user="
                    + Constants.DB_USERNAME + "&password=" + Constants.DB_PASSWORD + "");

            this.connection.setAutoCommit(true);

            // Returns one row whose found column is 1 when a schema with that name exists and 0
            // otherwise.
            String checkSql = "SELECT IF('" + Constants.DB_NAME + "' IN(SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA), 1, 0) AS found;";

            this.statement = this.connection.createStatement();
            this.resultSet = this.statement.executeQuery(checkSql);

            if (this.resultSet.next()) {
                // The value is compared as a string. "1" marks the database as present; any other
                // value leaves dbExists false and leads to the create below.
                if (this.resultSet.getString("found").equals("1")) {
                    this.dbExists = true;
                    this.result = true;
                } else {
                    this.dbExists = false;
                }
            }

            // Closed here so the shared fields can take the create statement; the finally block
            // closes them again.
            closeResultSet();
            closeStatement();

            if (!this.dbExists) {

                this.statement = this.connection.createStatement();
                // executeUpdate reports a count of 1 when the database is created. Any other count
                // is treated as a failure and thrown, and the catch turns that into result false.
                int sqlResult = this.statement.executeUpdate("CREATE DATABASE IF NOT EXISTS " + Constants.DB_NAME);

                if (sqlResult != 1) {
                    throw new Exception("Can not create database: " + Constants.DB_NAME);
                }
                this.result = true;
            }

        } catch (Exception e) {
            this.result = false;
            Constants.APPLICATION_LOGGER.error("createDBIfNotExists", e);
        } finally {
            closeResultSet();
            closeStatement();
            // Closing this server-level connection leaves the field for openConnection to replace
            // with a connection to the named database.
            closeConnection();
        }
    }

    private String createTableFiscalizationString() {

        // Only id, fm_number and serial_number are NOT NULL, and timestamp defaults to the insert
        // time. The five columns added by updateTableFiscalizaion are absent here, so a new table
        // gets them through that method.
        String result = "CREATE TABLE IF NOT EXISTS `fiscalization` (\r\n" + "  `id` int(11) NOT NULL AUTO_INCREMENT,\r\n"
                + "  `fm_number` varchar(20) NOT NULL,\r\n" + "  `apn` varchar(50) DEFAULT NULL,\r\n"
                + "  `apn_password` varchar(50) DEFAULT NULL,\r\n" + "  `apn_username` varchar(50) DEFAULT NULL,\r\n"
                + "  `company_address` varchar(50) DEFAULT NULL,\r\n" + "  `company_name` varchar(50) DEFAULT NULL,\r\n"
                + "  `crypto_card_serial_number` varchar(50) DEFAULT NULL,\r\n" + "  `crypto_module_serial_number` varchar(50) DEFAULT NULL,\r\n"
                + "  `crypto_card_expiration_date` datetime DEFAULT NULL,\r\n" + "  `service_contract_expiration_date` datetime DEFAULT NULL,\r\n"
                + "  `gprs_imei` varchar(50) DEFAULT NULL,\r\n" + "  `last_fiscal_closure_date` datetime DEFAULT NULL,\r\n"
                + "  `last_fiscal_closure_number` int(11) DEFAULT NULL,\r\n" + "  `last_fiscal_receipt_date` datetime DEFAULT NULL,\r\n"
                + "  `last_fiscal_receipt_number` int(11) DEFAULT NULL,\r\n" + "  `registration_server_address` varchar(20) DEFAULT NULL,\r\n"
                + "  `registration_server_port` varchar(10) DEFAULT NULL,\r\n" + "  `sd_card_serial_number` varchar(20) DEFAULT NULL,\r\n"
                + "  `serial_number` varchar(20) NOT NULL,\r\n" + "  `server_address` varchar(20) DEFAULT NULL,\r\n"
                + "  `server_address_port` varchar(10) DEFAULT NULL,\r\n" + "  `service_id_tax_number` varchar(20) DEFAULT NULL,\r\n"
                + "  `sim_iccid` varchar(50) DEFAULT NULL,\r\n" + "  `sim_phone_number` varchar(20) DEFAULT NULL,\r\n"
                + "  `tax_number` varchar(20) DEFAULT NULL,\r\n" + "  `vat_number` varchar(20) DEFAULT NULL,\r\n"
                + "  `fiscalization_status` int(11) DEFAULT NULL,\r\n" + "  `updated_in_collab` tinyint(1) DEFAULT NULL,\r\n"
                + "  `business_unit_no` varchar(10) DEFAULT NULL,\r\n" + "  `business_unit_no_cr` varchar(20) DEFAULT NULL,\r\n"
                + "  `contract_to` datetime DEFAULT NULL,\r\n" + "  `use_vat_a` bit(1) DEFAULT NULL,\r\n" + "  `use_vat_b` bit(1) DEFAULT NULL,\r\n"
                + "  `use_vat_g` bit(1) DEFAULT NULL,\r\n" + "  `use_vat_v` bit(1) DEFAULT NULL,\r\n" + "  `vat_a` double DEFAULT NULL,\r\n"
                + "  `vat_b` double DEFAULT NULL,\r\n" + "  `vat_g` double DEFAULT NULL,\r\n" + "  `vat_v` double DEFAULT NULL,\r\n"
                + "  `sim_pin` varchar(4) DEFAULT NULL,\r\n" + "  `date_fiscalized` datetime DEFAULT NULL,\r\n"
                + "  `date_registered` datetime DEFAULT NULL,\r\n" + "  `timestamp` timestamp DEFAULT CURRENT_TIMESTAMP,\r\n"
                + "  PRIMARY KEY (`id`)\r\n" + ") ENGINE=InnoDB DEFAULT CHARSET=utf8;";

        return result;
    }

    private String createTableSettingsString() {

        // The key and value columns are backquoted because KEY is a reserved word in MySQL.
        String result = "CREATE TABLE `setting` (\r\n" + "  `id` INTEGER(11) NOT NULL AUTO_INCREMENT,\r\n"
                + "  `key` VARCHAR(50) DEFAULT NULL,\r\n" + "  `value` VARCHAR(50) DEFAULT NULL,\r\n" + "  PRIMARY KEY (`id`)\r\n"
                + ") ENGINE=InnoDB DEFAULT CHARSET=utf8;";

        return result;
    }

    /**
     * Closes the shared statement and ignores any error. The field keeps its reference, so each
     * use assigns a new statement before running a query.
     */
    private void closeStatement() {
        if (this.statement != null) {
            try {
                this.statement.close();
            } catch (Exception e) {
            }
        }
    }

    private void closeResultSet() {

        if (this.resultSet != null) {
            try {
                this.resultSet.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * A commit failure is thrown on to check() rather than recorded in result.
     */
    private void commitConnectionTransactions() throws Exception {
        this.connection.commit();
    }

    /**
     * Errors on close are ignored because the method runs in finally blocks and at the end of
     * check().
     */
    private void closeConnection() {

        if (this.connection != null) {
            try {
                this.connection.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adds the column only when the table exists and the column does not, judged from JDBC
     * metadata. It does nothing if the table is missing, and passes any SQL error up to
     * updateTableFiscalizaion.
     */
    private void updateTableColumn(Connection conn, String table, String column, String fieldType, String defaultValue) throws Exception {

        DatabaseMetaData md = conn.getMetaData();

        // Null catalog and schema patterns leave the match to the table name alone.
        ResultSet tables = md.getTables(null, null, table, null);

        if (tables.next()) {
            this.resultSet = md.getColumns(null, null, table, column);

            boolean columnExists = false;

            // A row from getColumns means the column is already present.
            if (this.resultSet.next()) {
                columnExists = true;
            }

            if (!columnExists) {

                this.statement = conn.createStatement();
                // defaultValue is written into the SQL as given, so values such as NULL or 0
                // become the DEFAULT clause literally.
                this.statement.executeUpdate("ALTER TABLE `" + table + "` ADD `" + column + "` " + fieldType + " DEFAULT " + defaultValue + ";");
            }

            closeResultSet();
            closeStatement();
        }

        // The metadata table result set is a local, closed here on its own rather than through the
        // shared fields.
        tables.close();
    }

}
