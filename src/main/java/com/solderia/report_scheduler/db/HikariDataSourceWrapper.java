/*
 * Wraps a HikariCP connection pool built from a driver class, JDBC URL, credentials and pool size.
 * The pool is only created by start, so getDataSource returns null before that call; close shuts
 * the pool and logs any failure rather than throwing it.
 */
package com.solderia.report_scheduler.db;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.util.IsolationLevel;

import java.io.Closeable;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HikariDataSourceWrapper implements Closeable {

    private static final Logger LOG = LoggerFactory.getLogger(HikariDataSourceWrapper.class);

    private String driverClassName;
    private String connectionUrl;
    private String username;
    private String password;
    private int poolSize;
    private HikariDataSource dataSource;

    public HikariDataSourceWrapper(String driverClassName, String connectionUrl, String username, String password, int poolSize) {
        this.driverClassName = driverClassName;
        this.connectionUrl = connectionUrl;
        this.username = username;
        this.password = password;
        this.poolSize = poolSize;
    }

    public void start() {
        LOG.info("Initializing datasource.");
        HikariConfig config = new HikariConfig();
        config.setDriverClassName(driverClassName);
        config.setJdbcUrl(connectionUrl);
        config.setMaximumPoolSize(poolSize);
        // Every pooled connection uses READ_COMMITTED isolation; HikariCP takes the enum's name
        // string here.
        config.setTransactionIsolation(IsolationLevel.TRANSACTION_READ_COMMITTED.toString());

        // Credentials are passed as driver properties, with null replaced by an empty string.
        if (username != null) {
            config.addDataSourceProperty("user", username);
        } else {
            config.addDataSourceProperty("user", "");
        }
        if (password != null) {
            config.addDataSourceProperty("password", password);
        } else {
            config.addDataSourceProperty("password", "");
        }
        dataSource = new HikariDataSource(config);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void close() {
        try {
            // Before start the pool is null; the resulting exception is caught and logged like any
            // other close failure.
            dataSource.close();
            LOG.info("Datasource closed successfully.");
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
    }
}
