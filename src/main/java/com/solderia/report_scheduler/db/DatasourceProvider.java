package com.solderia.report_scheduler.db;

import com.solderia.report_scheduler.ServiceFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.quartz.utils.ConnectionProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Quartz ConnectionProvider built reflectively by Quartz. ServiceFactory must already be
 * initialized, with its data source and configuration, before Quartz starts.
 */
public class DatasourceProvider implements ConnectionProvider {

    private static final Logger LOG = LoggerFactory.getLogger(DatasourceProvider.class);

    private String schemaName;

    private DataSource dataSource;

    public DatasourceProvider() {
        initDataSource();
    }

    private void initDataSource() {
        LOG.info("Initializing custom Quartz DataSource provider.");
        ServiceFactory serviceFactory = ServiceFactory.getInstance();
        if (serviceFactory == null) {
            throw new RuntimeException("Expected service factory to be instantiated.");
        }
        this.dataSource = serviceFactory.getDataSource();
        this.schemaName = serviceFactory.getConfigurationService().getConfig().getDbSchema();

        if (dataSource == null) {
            throw new RuntimeException("Expected data source to be initialized.");
        }
        if (this.schemaName == null) {
            throw new RuntimeException("Expected schema name to be initialized");
        }

    }

    public Connection getConnection() {
        try {
            Connection connection = dataSource.getConnection();
            // Sets the schema on every connection the pool hands out, since pooled connections do
            // not keep the schema that Quartz's tables live in. The schema name is inserted into
            // the SQL text as is. A connection whose schema cannot be set goes back to the pool.
            try (Statement statement = connection.createStatement()) {
                statement.execute("SET SCHEMA " + schemaName);
            } catch (SQLException e) {
                connection.close();
                throw e;
            }
            return connection;
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * The pool is owned by ServiceFactory, so Quartz must not close it.
     */
    public void shutdown() {
        // Do nothing
    }

    public void initialize() {
        // Do nothing
    }

}
